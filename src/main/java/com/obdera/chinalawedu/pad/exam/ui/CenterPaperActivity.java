/*
 * Shows the exam centers and papers for the course chosen in the application, plus the number of
 * answered questions and the correct rate. onCreate builds the views, a CenterPaperHandler, and a
 * presenter and controller that both receive that handler. The handler reads and writes this
 * activity's package-private fields, such as centerId, courseId and dataSource. onResume compares
 * the stored course id and login flag with the application's values to choose between a light
 * refresh and a full reload. onStart and onStop register and unregister the controller's receiver
 * as a pair.
 */
package com.obdera.chinalawedu.pad.exam.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.app.ui.BaseActivity;
import com.obdera.chinalawedu.pad.app.ui.ModelApplication;
import com.obdera.chinalawedu.pad.exam.controller.CenterController;
import com.obdera.chinalawedu.pad.exam.controller.CenterPaperPresenter;
import com.obdera.chinalawedu.pad.exam.data.PaperDao;
import com.obdera.chinalawedu.pad.exam.data.QuestionDao;

import java.util.ArrayList;

public class CenterPaperActivity extends BaseActivity
{
  CenterPaperActivity activity;
  ModelApplication app;
  /**
   * The center currently shown; the handler sets it from incoming messages and ReloadThread reads
   * it.
   */
  protected String centerId;
  CenterController centerController;
  CenterPaperPresenter centerPaperView;
  PaperDao dataSource;
  Handler handler;
  String courseId;
  /**
   * Selected position; it stays -1 until setIndex is called.
   */
  public int index = -1;
  private TextView totalView;
  private TextView rateView;
  private View loadingView;
  private View contentView;
  private View emptyView;
  private TextView countLabel;
  private TextView countView;
  private RelativeLayout panelLayout;
  private Button backButton;
  private Button actionButton;
  private View normalPanel;
  private View playerPanel;
  private QuestionDao statistics;
  /**
   * Login state seen at the last load; a change forces a full reload in onResume.
   */
  private boolean statusFlag;
  private String courseName;

  /**
   * The rate is correct divided by answered as a whole percentage, truncated: 7 correct of 9
   * answered gives 0.777…×100 = 77. With nothing answered, the views keep their previous text,
   * which also skips the division.
   */
  final void updateStats()
  {
    int answeredCount = this.statistics.countAnswered(this.courseId, this.app.getMajorId());
    int correctCount = this.statistics.countCorrect(this.courseId, this.app.getMajorId());
    if (answeredCount > 0)
    {
      this.totalView.setText(String.valueOf(answeredCount));
      this.rateView.setText(String.valueOf((int)((float)correctCount / answeredCount * 100.0F)));
    }
  }

  public final void hideLoading()
  {
    this.loadingView.setVisibility(8);
  }

  /**
   * Makes the loading and content views visible and hides the empty view; it is called before data
   * is loaded.
   */
  public final void showContent()
  {
    this.loadingView.setVisibility(0);
    this.contentView.setVisibility(0);
    this.emptyView.setVisibility(8);
  }

  public final void setIndex(int index)
  {
    this.index = index;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Key code 4 is the back key. It is reported as unhandled without reaching super.onKeyDown,
    // while every other key gets the default handling.
    return keyCode == 4 ? false : super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.exam_main_layout);
    // The handler is created before the presenter and controller, which take it in their
    // constructors.
    this.handler = new CenterPaperHandler(this);
    this.app = ((ModelApplication)getApplicationContext());
    this.activity = this;
    this.statistics = new QuestionDao();
    this.dataSource = new PaperDao();
    this.actionButton = ((Button)this.activity.findViewById(R.id.titlebarButton));
    ((Button)findViewById(R.id.title_buy_class_button)).setVisibility(8);
    this.totalView = ((TextView)findViewById(R.id.total_exam));
    this.rateView = ((TextView)findViewById(R.id.right_exam));
    this.loadingView = findViewById(R.id.loading_dialog);
    this.contentView = findViewById(R.id.progressBar);
    this.emptyView = findViewById(R.id.loadTextView);
    showContent();
    this.statusFlag = this.app.isFirstLogin();
    this.courseId = this.app.getCourseId();
    // Using "-1" keeps courseId non-null, so the equals call in onResume cannot throw.
    if (this.courseId == null)
      this.courseId = "-1";
    this.courseName = this.app.getCourseName();
    this.countView = ((TextView)findViewById(R.id.titlebarText));
    if (this.courseName != null)
      this.countView.setText(String.valueOf(this.app.getCourseName()) + getString(R.string.exam_center_suffix));
    this.centerPaperView = new CenterPaperPresenter(this.activity, this.handler, this.app);
    this.centerController = new CenterController(this.activity, this.handler, this.app, this.centerPaperView);
    this.countLabel = ((TextView)this.activity.findViewById(R.id.centerTextView));
    this.panelLayout = ((RelativeLayout)this.activity.findViewById(R.id.examMainLayout));
    this.normalPanel = this.activity.findViewById(R.id.mainTitleLayout);
    this.playerPanel = this.activity.findViewById(R.id.secondTitleLayout);
    this.backButton = ((Button)this.activity.findViewById(R.id.backButton));
    this.backButton.setOnClickListener(new CenterBackClickListener(this));
    // The fromPlayer extra selects the framed player layout with its own title bar; without it,
    // the normal title bar is shown.
    if (this.activity.getIntent().getBooleanExtra("fromPlayer", false))
    {
      this.panelLayout.setBackgroundResource(R.drawable.exam_player_frame);
      this.panelLayout.setPadding(5, 5, 5, 5);
      this.normalPanel.setVisibility(8);
      this.playerPanel.setVisibility(0);
    }
    else
    {
      this.normalPanel.setVisibility(0);
      this.playerPanel.setVisibility(8);
    }
    if (this.courseName != null)
      this.countLabel.setText(String.valueOf(this.app.getCourseName()) + getString(R.string.exam_center_suffix));
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    // The button label is set from the current login state on every resume.
    if (!this.app.isFirstLogin())
      this.actionButton.setText(R.string.choose_major);
    else
      this.actionButton.setText(R.string.my_subject);
    // With no course selected, the list is cleared with an empty list and the stats are left as
    // they were.
    String str = this.app.getCourseId();
    if (str != null)
    {
      // reload only when the course or login state changed
      if ((this.courseId.equals(str)) && (this.statusFlag == this.app.isFirstLogin()))
      {
        this.centerPaperView.refresh();
      }
      else
      {
        this.statusFlag = this.app.isFirstLogin();
        this.courseId = str;
        this.courseName = this.app.getCourseName();
        if (this.courseName != null)
        {
          this.countView.setText(String.valueOf(this.app.getCourseName()) + getString(R.string.exam_center_suffix));
          this.countLabel.setText(String.valueOf(this.app.getCourseName()) + getString(R.string.exam_center_suffix));
        }
        // The presenter's cache is cleared before loading, so papers from the previous course are
        // not shown under the new one.
        this.centerPaperView.clearCache();
        this.centerController.loadPaper(this.courseId);
      }
      updateStats();
    }
    else
    {
      this.centerController.showPaperList(new ArrayList());
    }
  }

  @Override
  protected void onStart()
  {
    // Registered before super.onStart and unregistered in onStop, so the receiver is active only
    // while the screen is started.
    this.centerController.registerReceiver();
    super.onStart();
  }

  @Override
  protected void onStop()
  {
    this.centerController.unregisterReceiver();
    super.onStop();
  }
}
