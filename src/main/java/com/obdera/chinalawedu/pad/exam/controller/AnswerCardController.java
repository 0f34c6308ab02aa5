/*
 * Builds the answer-card panel of the exam screen: for each paper section it adds a heading and a
 * four-column grid of question ids to a container. In result mode (viewMode 1) it also fills the
 * score, time, count and correct-rate fields from intent extras or from the score store. The
 * constructors gather state and call setupViews, which picks a title and then either builds the
 * result layout or calls buildCardList. A delayed message 1 to CardRefreshHandler later sizes the
 * grids. Taps go through CardItemClickListener to the ExamController, and setSelected keeps
 * selectedIds, the grids and the progress count in step.
 */
package com.obdera.chinalawedu.pad.exam.controller;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.app.ui.ModelApplication;
import com.obdera.chinalawedu.pad.exam.adapter.ExamStatusAdapter;
import com.obdera.chinalawedu.pad.exam.adapter.PaperStatusAdapter;
import com.obdera.chinalawedu.pad.exam.data.ExamScoreDao;
import com.obdera.chinalawedu.pad.exam.entity.PaperPart;
import com.obdera.chinalawedu.pad.exam.entity.QuestionInfo;
import com.obdera.chinalawedu.pad.exam.ui.ExamActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 答题卡
 */
public final class AnswerCardController
{
    /**
     * Height of one grid cell in pixels, shared by all instances; while it stays 0,
     * CardRefreshHandler keeps polling instead of sizing the grids.
     */
    public static int cellHeight = 0;
    public Handler refreshHandler;
    /**
     * One GridView per non-empty section, in the order added; it is rebuilt in setupViews or
     * buildCardList and read by CardRefreshHandler and refreshGrids.
     */
    ArrayList gridViews;
    private LinearLayout container;
    /**
     * Card kind taken from the "cmd_record" extra, falling back to viewMode; it only selects the
     * title text.
     */
    private int recordMode;
    private TextView titleView;
    private View resultPanel;
    private View answerPanel;
    /**
     * Ids of the questions marked as answered; the second constructor replaces this list with the
     * caller's list, so changes made by setSelected are visible through that same list object.
     */
    public ArrayList selectedIds = new ArrayList();
    private AdapterView.OnItemClickListener itemClickListener = new CardItemClickListener(this);
    ExamActivity activity;
    private ModelApplication app;
    private int viewMode;
    private String paperId;
    private String paperTitle;
    private ArrayList questionIds;

    private int paperScoreId;
    private ExamScoreDao dataStore;
    private ArrayList sections;
    ExamController callback;
    private HashMap questionMap;

    /**
     * Starts with an empty selectedIds list; paperId is kept as its decimal string, which is the
     * form passed to getPartList.
     */
    public AnswerCardController(ExamActivity activity1, int mode, ExamController examController,
            int paperId1, String paperTitle1, ArrayList questionIds1, HashMap questionMap1)
    {
        activity = activity1;
        app = (ModelApplication) activity1.getApplicationContext();
        viewMode = mode;
        paperId = (new StringBuilder()).append(paperId1).toString();
        paperTitle = paperTitle1;
        questionIds = questionIds1;
        // A missing "paperScoreID" extra gives -1, and that value is then used for the store
        // lookups in result mode.
        paperScoreId = activity1.getIntent().getIntExtra("paperScoreID", -1);
        dataStore = new ExamScoreDao();
        sections = dataStore.getPartList(paperId);
        callback = examController;
        questionMap = questionMap1;
        setupViews();
    }

    /**
     * Same as the first constructor, but it shares the given selection list, so the card starts
     * with the caller's existing marks.
     */
    public AnswerCardController(ExamActivity activity1, int mode, ExamController examController,
            int paperId1, String paperTitle1, ArrayList questionIds1, HashMap questionMap1,
            ArrayList selectedIds1)
    {
        activity = activity1;
        app = (ModelApplication) activity1.getApplicationContext();
        viewMode = mode;
        paperId = (new StringBuilder()).append(paperId1).toString();
        paperTitle = paperTitle1;
        questionIds = questionIds1;
        paperScoreId = activity1.getIntent().getIntExtra("paperScoreID", -1);
        dataStore = new ExamScoreDao();
        sections = dataStore.getPartList(paperId);
        callback = examController;
        questionMap = questionMap1;
        // Must be assigned before setupViews, because buildCardList hands selectedIds to each
        // PaperStatusAdapter.
        selectedIds = selectedIds1;
        setupViews();
    }

    /**
     * Adds a four-column grid below whatever the container already holds and records it in
     * gridViews; the caller's params get 20 px side margins, and their 200 px starting height is
     * later replaced by CardRefreshHandler.
     */
    private GridView createGridView(LinearLayout.LayoutParams layoutparams)
    {
        GridView gridview = new GridView(activity);
        // Mode 2 is GridView.STRETCH_COLUMN_WIDTH, so the four columns share the spare width.
        gridview.setStretchMode(2);
        gridview.setNumColumns(4);
        gridview.setHorizontalSpacing(8);
        gridview.setVerticalSpacing(7);
        gridview.setSelector(android.R.color.transparent);
        gridview.setOnItemClickListener(itemClickListener);
        layoutparams.bottomMargin = 5;
        layoutparams.leftMargin = 20;
        layoutparams.rightMargin = 20;
        container.addView(gridview, layoutparams);
        gridViews.add(gridview);
        return gridview;
    }

    /**
     * Returns the entry of a 13-entry table for 0 to 12 and plain decimal digits otherwise; for
     * example, 13 gives "13" and -1 gives "-1".
     */
    public static String toChineseNumber(int i)
    {
        String numbers[] = {"\u96F6", "\u4E00", "\u4E8C", "\u4E09", "\u56DB", "\u4E94", "\u516D", "\u4E03",
                "\u516B", "\u4E5D", "\u5341", "\u5341\u4E00", "\u5341\u4E8C"};
        if (i >= 0 && i < numbers.length)
            return numbers[i];
        else
            return (new StringBuilder()).append(i).toString();
    }

    /**
     * Runs after all constructor fields are set, because it reads sections, questionIds,
     * questionMap and dataStore; it creates refreshHandler before any grid can post to it.
     */
    private void setupViews()
    {
        refreshHandler = new CardRefreshHandler(this);
        Activity host = activity;
        resultPanel = host.findViewById(R.id.aboutExamLayout);
        answerPanel = host.findViewById(R.id.countLayout);
        container = (LinearLayout) host.findViewById(R.id.questionListLayout);
        titleView = (TextView) host.findViewById(R.id.questionListTitleTextView);
        // The extra is -1 when absent, so any negative value falls back to viewMode; 0 and 1 share
        // the plain answer-card title, and values outside 0 to 4 leave the title unchanged.
        recordMode = activity.getIntent().getIntExtra("cmd_record", -1);
        if (recordMode < 0)
            recordMode = viewMode;
        switch (recordMode)
        {
        case 0:
        case 1:
            titleView.setText(R.string.answer_card);
            break;
        case 2:
            titleView.setText(R.string.wrong_question_card);
            break;
        case 3:
            titleView.setText(R.string.undone_question_card);
            break;
        case 4:
            titleView.setText(R.string.favorite_question_card);
            break;
        default:
            break;
        }
        // Result mode shows the summary panel, hides the counter panel and fills the statistics;
        // every other mode goes to the answer card below.
        if (viewMode == 1)
        {
            resultPanel.setVisibility(0);
            answerPanel.setVisibility(8);
            container.addView(LayoutInflater.from(activity).inflate(R.layout.exam_result_view, null));
            ArrayList rightIds = activity.getIntent().getStringArrayListExtra("rightQuestionIds");
            ArrayList errorIds = activity.getIntent().getStringArrayListExtra("errorQuestionIds");
            ArrayList doneIds = activity.getIntent().getStringArrayListExtra("doneQuestionIds");
            // Only rightIds is checked: when it is absent, all three lists are reloaded from the
            // store by paperScoreId, replacing any error or done lists the intent held.
            if (rightIds == null)
            {
                rightIds = dataStore.getRightQuestionIds(paperScoreId);
                errorIds = dataStore.getWrongQuestionIds(paperScoreId);
                doneIds = dataStore.getHalfRightQuestionIds(paperScoreId);
            }
            int useTime = activity.getIntent().getIntExtra("useTime", -1);
            String totalScore = activity.getIntent().getStringExtra("totalScore");
            int doneNums = activity.getIntent().getIntExtra("doneNums", -1);
            int errorCount = errorIds.size();
            int rightCount = rightIds.size();
            // In the same way, useTime being -1 is the only trigger for reloading the time, score
            // and answered count from the store.
            if (useTime == -1)
            {
                useTime = dataStore.getSpendTime(paperScoreId);
                totalScore = dataStore.getTotalScore(paperScoreId);
                doneNums = dataStore.countPaperQuestions(paperScoreId);
            }
            TextView timeView = (TextView) activity.findViewById(R.id.usedTimeTextView);
            TextView scoreView = (TextView) activity.findViewById(R.id.scoreTextView);
            TextView doneView = (TextView) activity.findViewById(R.id.doneNumsTextView);
            TextView rightView = (TextView) activity.findViewById(R.id.rightTextView);
            TextView errorView = (TextView) activity.findViewById(R.id.wrongTextView);
            TextView rateView = (TextView) activity.findViewById(R.id.rightRateTextView);
            callback.showElapsedTime(useTime);
            timeView.setText(ExamActivity.formatDurationCn(useTime));
            scoreView.setText((new StringBuilder()).append(totalScore).toString());
            doneView.setText((new StringBuilder()).append(doneNums).toString());
            rightView.setText((new StringBuilder()).append(rightCount).toString());
            errorView.setText((new StringBuilder()).append(errorCount).toString());
            gridViews = new ArrayList();
            // questions that count towards the correct rate, counted during the first section pass
            int countedTotal = 0;
            // Questions are matched to a section by part name, so a question whose part matches no
            // section appears in no grid.
            for (int i = 0; i < sections.size(); i++)
            {
                ArrayList sectionIds = new ArrayList();
                for (int j = 0; j < questionIds.size(); j++)
                {
                    String questionId = (String) questionIds.get(j);
                    if (((QuestionInfo) questionMap.get(questionId)).getPartName().equals(
                            ((PaperPart) sections.get(i)).getName()))
                        sectionIds.add(questionId);
                    // Counting only while i is 0 tallies each question of the whole list once, not
                    // just the questions in the first section.
                    if (i == 0 && !dataStore.isType4Question(questionId))
                        countedTotal++;
                }

                // Empty sections get no heading or grid, but numbering still uses i+1, so if the
                // second section is empty the third keeps the number 3.
                if (sectionIds.isEmpty())
                    continue;
                LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-1, -2);
                LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(-1, 200);
                TextView textview = createTitleView(titleParams);
                GridView gridview = createGridView(gridParams);
                int size = sectionIds.size();
                // The per-question score shown in the heading is read from the last id of the
                // section only.
                String score = dataStore.getQuestionScore((String) sectionIds.get(sectionIds.size() - 1));
                String heading = toChineseNumber(i + 1);
                textview.setText((new StringBuilder()).append(heading).append("\u3001")
                        .append(((PaperPart) sections.get(i)).getName()).toString()
                        + (new StringBuilder()).append("(").append(size).append("\u9898\uFF0C\u6BCF\u9898")
                                .append(score).append("\u5206)").toString());
                // Result-mode grids colour each question using the right, error and done lists.
                gridview.setAdapter(new ExamStatusAdapter(sectionIds, activity,
                        rightIds, errorIds, doneIds, questionMap));
            }

            // Rounds to two decimals: 7 right out of 9 counted gives 77.777..., times 100 rounds
            // to 7778, and divided by 100 gives 77.78; with no right or wrong answers the rate is
            // 0.0.
            double rate = (int) Math.round((errorCount + rightCount > 0 ? rightCount * 100.0 / countedTotal : 0.0)
                    * 100.0) / 100.0;
            rateView.setText((new StringBuilder()).append(rate).append("%").toString());
            // The first sizing message goes out one second later and only when some grid exists,
            // since the handler works only through gridViews.
            if (!gridViews.isEmpty())
                refreshHandler.sendEmptyMessageDelayed(1, 1000L);
            return;
        }
        resultPanel.setVisibility(8);
        answerPanel.setVisibility(0);
        buildCardList();
    }

    /**
     * Adds a section heading to the container just before its grid, so headings and grids
     * alternate in section order.
     */
    private TextView createTitleView(LinearLayout.LayoutParams linearlayoutparams)
    {
        TextView textview = new TextView(activity);
        textview.setTextColor(-16777216);
        textview.setTextAppearance(activity, R.style.exam_card_section_title);
        linearlayoutparams.leftMargin = 20;
        linearlayoutparams.topMargin = 20;
        linearlayoutparams.bottomMargin = 10;
        container.addView(textview, linearlayoutparams);
        return textview;
    }

    /**
     * Answer mode uses the same section grouping and headings as result mode, but each grid uses
     * PaperStatusAdapter, which is given the shared selectedIds list to show which questions are
     * marked.
     */
    private void buildCardList()
    {
        gridViews = new ArrayList();
        for (int i = 0; i < sections.size(); i++)
        {
            ArrayList arraylist = new ArrayList();
            for (int j = 0; j < questionIds.size(); j++)
                if (((QuestionInfo) questionMap.get((String) questionIds.get(j))).getPartName()
                        .equals(((PaperPart) sections.get(i)).getName()))
                    arraylist.add((String) questionIds.get(j));

            if (arraylist.size() <= 0)
                continue;
            LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(-1, -2);
            LinearLayout.LayoutParams layoutparams1 = new LinearLayout.LayoutParams(-1, 200);
            TextView textview = createTitleView(layoutparams);
            GridView gridview = createGridView(layoutparams1);
            int k = arraylist.size();
            String s1 = dataStore.getQuestionScore((String) arraylist.get(arraylist.size() - 1));
            String s = toChineseNumber(i + 1);
            textview.setText((new StringBuilder()).append(s).append("\u3001")
                    .append(((PaperPart) sections.get(i)).getName()).toString()
                    + (new StringBuilder()).append("(").append(k).append("\u9898\uFF0C\u6BCF\u9898")
                            .append(s1).append("\u5206)").toString());
            gridview.setAdapter(new PaperStatusAdapter(arraylist, activity, selectedIds,
                    questionMap));
        }

        if (!gridViews.isEmpty())
            refreshHandler.sendEmptyMessageDelayed(1, 1000L);
    }

    /**
     * Makes every grid adapter redraw, so a single change to selectedIds shows in all sections.
     */
    private void refreshGrids()
    {
        for (int i = 0; i < gridViews.size(); i++)
        {
            ((BaseAdapter) ((GridView) gridViews.get(i)).getAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * Adds s when flag is true and removes it when flag is false; the grids redraw only if the
     * list actually changed, so duplicates never enter, but the progress count is reported to the
     * ExamController on every call.
     */
    public final void setSelected(String s, boolean flag)
    {
        if (!flag)
        {
            if (selectedIds.contains(s))
            {
                selectedIds.remove(s);
                refreshGrids();
            }
        } else
        if (!selectedIds.contains(s))
        {
            selectedIds.add(s);
            refreshGrids();
        }
        callback.updateProgress(selectedIds.size());
    }

}
