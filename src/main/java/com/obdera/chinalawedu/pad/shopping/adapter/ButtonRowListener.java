/*
 * Callback that receives the ElectiveCourse behind a tapped button in a ButtonRowAdapter row.
 */
package com.obdera.chinalawedu.pad.shopping.adapter;

import com.obdera.chinalawedu.pad.shopping.model.ElectiveCourse;

public interface  ButtonRowListener {
    void onItemSelected(ElectiveCourse item);
}
