/*
 * Hosts one exam paper session. onCreate reads the paper id, view id, names and command from the
 * intent, titles the screen and passes them to an ExamController. The cmd value decides whether
 * leaving asks for confirmation, both for the back key and for the title-bar back button. The
 * sendCommand methods start an UpdateTask with this activity's handler and a command code, and the
 * static helpers format durations for display. A wake lock is held from onStart to onStop.
 */
package com.obdera.chinalawedu.pad.exam.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.app.ui.BaseActivity;
import com.obdera.chinalawedu.pad.app.ui.ModelApplication;
import com.obdera.chinalawedu.pad.exam.controller.ExamController;
import com.obdera.chinalawedu.pad.exam.task.UpdateTask;

import java.util.HashMap;
import java.util.Map;

public class ExamActivity extends BaseActivity
{
  private Handler handler;
  private ExamActivity activity;
  private ModelApplication app;
  ExamController controller;
  /**
   * Command from the intent, 0 when absent; the value 1 lets the user leave without the exit
   * dialog.
   */
  int cmd;
  private Button stopButton;
  private TextView titleView;
  private View loadingView;
  private PowerManager.WakeLock wakeLock;
  private String paperName;
  private String centerName;
  /**
   * Created with the instance, before onCreate, and attached to stopButton there.
   */
  private View.OnClickListener backListener = new ExamBackClickListener(this);
  private int paperId;
  private String paperViewId;

  /**
   * Splits seconds into hours, minutes and seconds and appends each non-zero part with its unit
   * suffix. For example, 3725 gives 1 hour, 2 minutes and 5 seconds, while 3605 gives only hours
   * and seconds. Zero or negative input returns an empty string.
   */
  public static String formatDurationCn(int seconds)
  {
    int hours = 0;
    StringBuffer buffer = new StringBuffer();
    int minutes;
    if (seconds >= 60)
    {
      minutes = seconds / 60;
      seconds %= 60;
    }
    else
    {
      minutes = 0;
    }
    if (minutes >= 60)
    {
      hours = minutes / 60;
      minutes %= 60;
    }
    if (hours > 0)
      buffer.append(hours + "小时");
    if (minutes > 0)
      buffer.append(minutes + "分");
    if (seconds > 0)
      buffer.append(seconds + "秒");
    return buffer.toString();
  }

  /**
   * Under an hour it returns MM:SS, so 125 gives "02:05". Otherwise it returns HH:MM:SS: 3725 is
   * 62 total minutes, giving "01:02:05". Zero or negative input gives "00:00", and 100 hours or
   * more is capped at "99:59:59".
   */
  public static String formatClock(int totalSeconds)
  {
    if (totalSeconds <= 0)
      return "00:00";
    int totalMinutes = totalSeconds / 60;
    if (totalMinutes < 60)
    {
      int seconds = totalSeconds % 60;
      return padTwoDigits(totalMinutes) + ":" + padTwoDigits(seconds);
    }
    int hours = totalMinutes / 60;
    if (hours > 99)
      return "99:59:59";
    int minutes = totalMinutes % 60;
    int seconds = totalSeconds - hours * 3600 - minutes * 60;
    return padTwoDigits(hours) + ":" + padTwoDigits(minutes) + ":" + padTwoDigits(seconds);
  }

  private static String padTwoDigits(int value)
  {
    // Only 0 to 9 get a leading zero; larger values are returned as they are.
    return (value >= 0) && (value < 10) ? "0" + Integer.toString(value) : "" + value;
  }

  final void showExitDialog()
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
    builder.setTitle("您是否要停止做题？");
    builder.setPositiveButton("取消", new ExamCancelListener(this));
    builder.setNegativeButton("暂停做题", new ExamExitListener(this));
    AlertDialog dialog = builder.create();
    WindowManager windowManager = (WindowManager)this.activity.getSystemService("window");
    int width = windowManager.getDefaultDisplay().getWidth();
    int height = windowManager.getDefaultDisplay().getHeight();
    dialog.show();
    // After it is shown, the dialog is sized to two-thirds of the screen each way, so 1280×800
    // gives 853×533.
    dialog.getWindow().setLayout(width * 2 / 3, height * 2 / 3);
  }

  public final void hideLoading()
  {
    this.loadingView.setVisibility(8);
  }

  /**
   * The sendCommand methods differ only in the code passed to UpdateTask. Each sends the paper
   * view id, or the text "null" if it is absent, plus a fixed updateTime.
   */
  public final void sendCommand9()
  {
    HashMap params = new HashMap();
    UpdateTask task = new UpdateTask(this.activity, this.handler, 9);
    params.put("paperViewID", new StringBuilder(String.valueOf(this.paperViewId)).toString());
    params.put("updateTime", "1999-12-12 10:10:01");
    task.execute(new Map[] { params });
  }

  public final void sendCommand10()
  {
    HashMap params = new HashMap();
    UpdateTask task = new UpdateTask(this.activity, this.handler, 10);
    params.put("paperViewID", new StringBuilder(String.valueOf(this.paperViewId)).toString());
    params.put("updateTime", "1999-12-12 10:10:01");
    task.execute(new Map[] { params });
  }

  public final void sendCommand11()
  {
    HashMap params = new HashMap();
    UpdateTask task = new UpdateTask(this.activity, this.handler, 11);
    params.put("paperViewID", new StringBuilder(String.valueOf(this.paperViewId)).toString());
    params.put("updateTime", "1999-12-12 10:10:01");
    task.execute(new Map[] { params });
  }

  @Override
  public void onBackPressed()
  {
    if (this.cmd != 1)
      showExitDialog();
    else
      finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.exam_layout);
    this.titleView = ((TextView)findViewById(R.id.titlebarTextView));
    this.loadingView = findViewById(R.id.loading_dialog);
    this.stopButton = ((Button)findViewById(R.id.backButton));
    this.stopButton.setOnClickListener(this.backListener);
    this.handler = new ExamLoadHandler(this);
    this.app = ((ModelApplication)getApplicationContext());
    this.activity = this;
    this.paperId = getIntent().getIntExtra("paperId", 0);
    this.paperViewId = getIntent().getStringExtra("paperViewId");
    this.paperName = getIntent().getStringExtra("paperName");
    this.centerName = getIntent().getStringExtra("centerName");
    this.cmd = getIntent().getIntExtra("cmd", 0);
    this.titleView.setText(new StringBuilder(String.valueOf(this.paperName)).append("(").append(this.centerName).append(")").toString());
    this.controller = new ExamController(this.activity, this.cmd, this.paperId, this.paperViewId);
  }

  @Override
  protected void onStart()
  {
    // Acquired on every start and released in onStop, so the lock is held only while the exam is
    // visible; its tag is this class's local name.
    this.wakeLock = ((PowerManager)getSystemService("power")).newWakeLock(536870922, getLocalClassName());
    this.wakeLock.acquire();
    super.onStart();
  }

  @Override
  protected void onStop()
  {
    // The null check and reset keep a second onStop from releasing the lock twice.
    if (this.wakeLock != null)
    {
      this.wakeLock.release();
      this.wakeLock = null;
    }
    super.onStop();
  }
}
