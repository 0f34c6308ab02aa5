/*
 * Handles message 1 posted by AnswerCardController. While the static cellHeight is not positive,
 * it redraws every grid adapter and re-posts itself every 100 ms. Once cellHeight is positive, it
 * sets each grid's height to fit its rows, hides the loading indicator and ends the loop.
 */
package com.obdera.chinalawedu.pad.exam.controller;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

final class CardRefreshHandler extends Handler
{

    final AnswerCardController owner;

    CardRefreshHandler(AnswerCardController answercardcontroller)
    {
        super();
        owner = answercardcontroller;
    }

    @Override
    public final void handleMessage(Message message)
    {
        switch (message.what)
        {
        case 1:
            if (AnswerCardController.cellHeight > 0)
            {
                // resize every grid to fit its rows once the cell height is known
                for (int i = 0; i < owner.gridViews.size(); i++)
                {
                    ViewGroup.LayoutParams layoutparams = ((GridView) owner.gridViews.get(i))
                            .getLayoutParams();
                    int count = ((GridView) owner.gridViews.get(i)).getAdapter().getCount();
                    if (count > 0)
                    {
                        int rows = count / 4;
                        // The row count is the item count divided by 4, rounded up, and each row
                        // is cellHeight plus 8 pixels tall: 10 items with cellHeight 60 give 3
                        // rows and 3 * 68 = 204.
                        layoutparams.height = ((count % 4 == 0 ? 0 : 1) + rows)
                                * (AnswerCardController.cellHeight + 8);
                    } else
                    {
                        layoutparams.height = 0;
                    }
                    ((GridView) owner.gridViews.get(i)).setLayoutParams(layoutparams);
                }

                owner.activity.hideLoading();
                break;
            }
            for (int l = 0; l < owner.gridViews.size(); l++)
            {
                ((BaseAdapter) ((GridView) owner.gridViews.get(l)).getAdapter())
                        .notifyDataSetChanged();
            }

            // The loop ends only once cellHeight becomes positive; nothing else stops it.
            owner.refreshHandler.sendEmptyMessageDelayed(1, 100L);
            break;
        default:
            break;
        }
    }
}
