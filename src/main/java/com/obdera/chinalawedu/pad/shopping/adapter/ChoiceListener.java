/*
 * Callback that receives the CartItem behind a tapped button in a ChoiceRowAdapter row.
 */
package com.obdera.chinalawedu.pad.shopping.adapter;

import com.obdera.chinalawedu.pad.shopping.model.CartItem;

public interface ChoiceListener {
	void onChoiceSelected(CartItem item);
}
