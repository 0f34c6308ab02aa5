/*
 * Sets up the exam record screen for the application's current course. It shows the course name,
 * puts the loading views into their first state, and builds a RecordDetailController and a
 * RecordListController that share a RecordHandler. Package-private fields such as courseId and
 * dataSource are left for those controllers, and showEmptyState and hideProgress let them switch
 * the loading views.
 */
package com.obdera.chinalawedu.pad.exam.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.app.ui.BaseActivity;
import com.obdera.chinalawedu.pad.app.ui.ModelApplication;
import com.obdera.chinalawedu.pad.exam.controller.RecordDetailController;
import com.obdera.chinalawedu.pad.exam.controller.RecordListController;
import com.obdera.chinalawedu.pad.exam.data.PaperDao;

public class RecordActivity extends BaseActivity
{
  private RecordActivity activity;
  ModelApplication app;
  String courseId;
  private String countText;
  RecordListController recordController;
  RecordDetailController recordView;
  PaperDao dataSource;
  private Handler handler;
  protected String centerId;
  public int index = -1;
  private TextView countView;
  private View progressView;
  private View contentView;
  private View emptyView;

  /**
   * Keeps the progress view shown, hides the content view and shows the empty view.
   */
  public final void showEmptyState()
  {
    this.progressView.setVisibility(0);
    this.contentView.setVisibility(8);
    this.emptyView.setVisibility(0);
  }

  public final void hideProgress()
  {
    this.progressView.setVisibility(8);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.exam_record_layout);
    this.handler = new RecordHandler(this);
    this.app = ((ModelApplication)getApplicationContext());
    this.activity = this;
    this.dataSource = new PaperDao();
    this.progressView = findViewById(R.id.loading_dialog);
    this.contentView = findViewById(R.id.progressBar);
    this.emptyView = findViewById(R.id.loadTextView);
    this.progressView.setVisibility(0);
    this.contentView.setVisibility(0);
    this.emptyView.setVisibility(8);
    this.courseId = this.app.getCourseId();
    // With no course selected, courseId becomes "-1", so it is never null.
    if (this.courseId == null)
      this.courseId = "-1";
    this.countText = this.app.getCourseName();
    this.countView = ((TextView)this.activity.findViewById(R.id.centerTextView));
    if (this.countText != null)
      this.countView.setText(this.countText);
    // The detail controller is built first because the list controller takes it as a constructor
    // argument.
    this.recordView = new RecordDetailController(this.activity, this.handler);
    this.recordController = new RecordListController(this.activity, this.handler, this.recordView);
  }
}
