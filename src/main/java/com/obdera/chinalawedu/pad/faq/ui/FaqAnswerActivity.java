/*
 * Shows one question with its answer and lets the user score it. initData reads the question,
 * position and an evaluation flag from the intent, plus a data bundle when the flag is 0. loadData
 * sends a signed request; the AnswerListParser result reaches onAnswersLoaded through
 * loadCallback. scoreAnswer sends a score whose success reaches onScoreSaved through
 * submitCallback. Touches feed a GestureDetector, and a rightward fling plays the base exit
 * animation.
 */
package com.obdera.chinalawedu.pad.faq.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.app.ui.ModelApplication;
import com.obdera.chinalawedu.pad.faq.adapter.FaqAnswerAdapter;
import com.obdera.chinalawedu.pad.faq.model.FaqAnswer;
import com.obdera.chinalawedu.pad.faq.model.FaqRequest;
import com.obdera.chinalawedu.pad.faq.model.Question;
import com.obdera.chinalawedu.pad.faq.parser.AnswerListParser;
import com.obdera.chinalawedu.pad.faq.parser.SuccessMessageParser;
import com.obdera.crypto.Md5Util;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.widget.ToastUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaqAnswerActivity extends BaseUiActivity implements GestureDetector.OnGestureListener 
{
  Context context;
  private GestureDetector gestureDetector;
  ListView listView;
  ModelApplication app;
  FaqAnswerAdapter adapter;
  Question question;
  int score;
  List questions = new ArrayList();
  Bundle data;
  private TextView titleView;
  private TextView sourceView;
  private int position;
  int evaluation;
  private LoadCallback loadCallback = new FaqAnswerLoadCallback(this);
  
  private LoadCallback submitCallback = new FaqAnswerSubmitCallback(this);

  // 评分提交成功后提示并刷新列表中的分数
  void onScoreSaved(String message)
  {
    // score is the value stored by the last scoreAnswer call; it is written into the first list
    // entry, which is the only one onAnswersLoaded adds.
    ToastUtil.showToast(this.context, message);
    ((Question)this.questions.get(0)).getAnswer().setFaqScore(this.score);
    this.adapter.notifyDataSetChanged();
  }

  void onAnswersLoaded(List list)
  {
    // When the result is empty the question is still added, just without an answer set.
    if (list.size() > 0)
      this.question.setAnswer((FaqAnswer)list.get(0));
    this.questions.add(this.question);
    // A new adapter on each load; evaluation and data are passed through unchanged.
    this.adapter = new FaqAnswerAdapter(this.context, this.questions, this.evaluation, ModelApplication.getUserName(), this.data);
    this.listView.setAdapter(this.adapter);
  }

  @Override
  protected final void initData()
  {
    this.context = this;
    this.app = ((ModelApplication)getApplicationContext());
    this.gestureDetector = new GestureDetector(this);
    this.position = getIntent().getIntExtra("position", 0);
    this.question = ((Question)getIntent().getSerializableExtra("question"));
    // Defaults to 1, so the data bundle is read only when the caller passes 0.
    this.evaluation = getIntent().getIntExtra("pingjia", 1);
    if (this.evaluation == 0)
      this.data = getIntent().getBundleExtra("data");
  }

  public final void scoreAnswer(Question question, int askPosition, int score)
  {
    // Kept in fields because onScoreSaved runs later and reads this.score.
    this.position = askPosition;
    this.score = score;
    Map params = new HashMap();
    String time = DateUtil.format(new Date());
    params.put("time", time);
    // pkey is the MD5 hex of the formatted time followed by a fixed key string; the same time is
    // also sent as its own parameter.
    params.put("pkey", Md5Util.md5Hex(new StringBuilder(String.valueOf(time)).append("SCORE_KEY_PLACEHOLDER").toString()));
    params.put("uid", this.app.getMajorId());
    // The numbers are turned into strings so that every params value is a string.
    params.put("faqID", new StringBuilder(String.valueOf(question.getFaqId())).toString());
    params.put("boardID", new StringBuilder(String.valueOf(question.getCourseId())).toString());
    params.put("score", new StringBuilder(String.valueOf(this.score)).toString());
    FaqRequest request = new FaqRequest();
    request.params = params;
    request.url = concatStrings("http://member.faq-portal.example", "/pfaq/phone/saveScore.shtm");
    request.parser = new SuccessMessageParser();
    executeRequest(request, this.submitCallback);
  }

  @Override
  protected final void initViews()
  {
    this.listView = ((ListView)findViewById(R.id.faq_answer_list));
    this.titleView = ((TextView)findViewById(R.id.faq_answer_title));
    this.sourceView = ((TextView)findViewById(R.id.faq_answer_source));
    this.titleView.setText(this.question.getTitle());
    this.sourceView.setText(this.getString(R.string.faq_answer_source) + this.question.getSource());
  }

  @Override
  protected final void initListeners()
  {
  }

  @Override
  protected final void loadData()
  {
    Map params = new HashMap();
    String time = DateUtil.format(new Date());
    // faqStr is a JSON object keyed by the faq id with an empty value, so id 12 gives {"12":""},
    // which is URL-encoded before sending.
    params.put("faqStr", URLEncoder.encode("{\"" + this.question.getFaqId() + "\":\"\"}"));
    params.put("time", time);
    // Signed like the score request: MD5 hex of time followed by a fixed key string.
    params.put("pkey", Md5Util.md5Hex(time + "FAQ_KEY_PLACEHOLDER"));
    params.put("uid", this.app.getMajorId());
    FaqRequest request = new FaqRequest();
    request.params = params;
    request.parser = new AnswerListParser();
    request.url = concatStrings("http://member.faq-portal.example", "/newApi/faq/phone/getUpdFaqList.shtm");
    executeRequest(request, this.loadCallback);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev)
  {
    // Passed to the detector before normal dispatch so flings are seen even over the list, while
    // children still receive every event.
    this.gestureDetector.onTouchEvent(ev);
    return super.dispatchTouchEvent(ev);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    setContentView(R.layout.faq_activity_answer);
    super.onCreate(savedInstanceState);
  }

  @Override
  public boolean onDown(MotionEvent e)
  {
    return false;
  }

  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
  {
    // Only horizontal travel counts: a swipe from x=100 to x=200 (100 > 70) starts the exit, while
    // a leftward or shorter swipe does not; the method returns false either way.
    if (e2.getX() - e1.getX() > 70.0F)
    {
      this.rootView.setBackgroundResource(R.drawable.faq_app_layout_background);
      this.contentView.setAnimation(this.exitAnimation);
      this.backButton.setAnimation(this.exitAnimation);
      this.exitAnimation.startNow();
    }
    return false;
  }

  @Override
  public void onLongPress(MotionEvent e)
  {
  }

  @Override
  protected void onResume()
  {
    super.onResume();
  }

  @Override
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
  {
    return false;
  }

  @Override
  public void onShowPress(MotionEvent e)
  {
  }

  @Override
  public boolean onSingleTapUp(MotionEvent e)
  {
    return false;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    this.gestureDetector.onTouchEvent(event);
    return super.onTouchEvent(event);
  }
}
