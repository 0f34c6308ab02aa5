/*
 * Shows the papers of one selected exam record in a list with a header row. selectRecord stores
 * the record and posts message 32 with its id on the given handler. When the papers come back,
 * loadAdapter fills the list, but only if they belong to the record that is still selected.
 */
package com.obdera.chinalawedu.pad.exam.controller;

import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.ListView;

import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.exam.adapter.PaperListAdapter;
import com.obdera.chinalawedu.pad.exam.entity.Center;
import com.obdera.chinalawedu.pad.exam.ui.RecordActivity;

import java.util.ArrayList;

/**
 * 考试结果控制层
 */
public final class RecordDetailController
{

    private RecordActivity activity;
    private ListView listView;
    private Center currentRecord;
    private PaperListAdapter adapter;
    private Handler handler;

    public RecordDetailController(RecordActivity activity1, Handler handler1)
    {
        activity = activity1;
        handler = handler1;
        listView = (ListView) activity.findViewById(R.id.examPaperRecordListView);
        listView.addHeaderView(LayoutInflater.from(activity).inflate(R.layout.exam_record_header, null));
        listView.setVisibility(0);
    }

    public final void selectRecord(Center center)
    {
        currentRecord = center;
        handler.sendMessage(handler.obtainMessage(32, currentRecord.getCenterId()));
    }

    public final void loadAdapter(String centerId, ArrayList papers)
    {
        // A result for an earlier selection is dropped: if A and then B is chosen, A's papers
        // arriving later leave the list and the progress indicator untouched.
        if (centerId.equals(currentRecord.getCenterId()))
        {
            activity.hideProgress();
            adapter = new PaperListAdapter(activity, papers, currentRecord);
            listView.setAdapter(adapter);
        }
    }
}
