/*
 * Drives the list of exam records on the record screen and hands the chosen record to
 * RecordDetailController. The constructor wires up the list and the back button, reads the
 * starting position from the "position" extra and posts message 21 to request the records.
 * showRecords then fills the list, highlights that position and selects its record, while taps
 * change the selection.
 */
package com.obdera.chinalawedu.pad.exam.controller;

import android.os.Handler;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.exam.adapter.ColoredTextAdapter;
import com.obdera.chinalawedu.pad.exam.entity.Center;
import com.obdera.chinalawedu.pad.exam.ui.RecordActivity;

import java.util.ArrayList;

public final class RecordListController
    implements View.OnClickListener,
    AdapterView.OnItemClickListener
{

    private int selectedPosition;
    private RecordActivity activity;
    private ListView listView;
    private Button backButton;
    RecordDetailController presenter;

    public RecordListController(RecordActivity recordactivity, Handler handler,
            RecordDetailController recordpapercontroller)
    {
        selectedPosition = 0;
        activity = recordactivity;
        presenter = recordpapercontroller;
        listView = (ListView) activity.findViewById(R.id.examCenterListView);
        listView.setOnItemClickListener(this);
        backButton = (Button) activity.findViewById(R.id.backButton);
        backButton.setOnClickListener(this);
        // Defaults to the first row when the extra is missing; the value must lie within the
        // record list that is later passed to showRecords.
        selectedPosition = recordactivity.getIntent().getIntExtra("position", 0);
        handler.sendEmptyMessage(21);
    }

    public final void showRecords(ArrayList arraylist)
    {
        // With no records nothing is selected, so the progress indicator is hidden here instead of
        // in loadAdapter.
        if (!arraylist.isEmpty())
        {
            Center center = (Center) arraylist.get(selectedPosition);
            presenter.selectRecord(center);
        } else
        {
            activity.hideProgress();
        }
        ColoredTextAdapter coloredtextadapter = new ColoredTextAdapter(activity, arraylist);
        listView.setAdapter(coloredtextadapter);
        coloredtextadapter.setSelectedIndex(selectedPosition);
    }

    @Override
    public final void onClick(View view)
    {
        switch (view.getId())
        {
        case R.id.backButton:
            activity.finish();
            break;
        default:
            break;
        }
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // The position is remembered so that the highlight and the selection follow the tapped
        // row.
        selectedPosition = i;
        ((ColoredTextAdapter) adapterview.getAdapter()).setSelectedIndex(i);
        Center center = (Center) ((Adapter) adapterview.getAdapter()).getItem(i);
        presenter.selectRecord(center);
    }
}
