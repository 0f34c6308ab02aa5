/*
 * Title and time views of one faq_realtime_item row, stored as its tag.
 */
package com.obdera.chinalawedu.pad.faq.adapter;

import android.widget.TextView;

/**
 * FAQ列表条目的UI控件集合
 *
 */
final class FaqSummaryHolder {

    TextView title;
    TextView summary;

}
