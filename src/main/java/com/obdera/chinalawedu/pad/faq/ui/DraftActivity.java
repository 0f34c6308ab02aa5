/*
 * Lists the current user's stored draft questions in a grid, read from QuestionDao by majorId, and
 * shows an empty layout when there are none. initData registers a content observer on
 * QuestionDao.CHANGE_URI, and onDestroy unregisters it. reloadQuestions refills the same questions
 * list in place and binds a new adapter. Selection mode shows a bottom bar whose delete and move
 * buttons share one listener. selectFlags marks chosen rows by index, and the two build methods
 * turn rows into parenthesised, comma-separated id lists.
 */
package com.obdera.chinalawedu.pad.faq.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.app.ui.MainActivity;
import com.obdera.chinalawedu.pad.app.ui.ModelApplication;
import com.obdera.chinalawedu.pad.faq.adapter.MarkedFaqAdapter;
import com.obdera.chinalawedu.pad.faq.dao.QuestionDao;
import com.obdera.chinalawedu.pad.faq.model.Question;
import com.obdera.lib.widget.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DraftActivity extends BaseUiActivity
{
  ModelApplication app;
  private Button broadcastButton;
  private Button categoryButton;
  private Button cancelSelectButton;
  /**
   * The same instance is attached to both the delete and the move button in initListeners.
   */
  private View.OnClickListener actionClickListener = new DraftActionClickListener(this);
  private DraftContentObserver contentObserver;
  Context context;
  AlertDialog.Builder dialogBuilder;
  String deviceToken;
  private Button deleteButton;
  RelativeLayout emptyLayout;
  MarkedFaqAdapter adapter;
  GridView gridView;
  private Button moveButton;
  private Button navButton;
  Map params = new HashMap();
  QuestionDao questionDao;
  List questions;
  RelativeLayout listLayout;
  /**
   * Indexed in step with questions; an entry of 1 marks that row as selected.
   */
  int[] selectFlags;
  Map<Integer, Integer> selectedItems = new HashMap<Integer, Integer>();
  View selectBar;
  String courseId;
  String majorId;
  private Button selectModeButton;

  // 拼出已选中问题的ID列表，形如 (1,2,3)
  String buildSelectedIds()
  {
    // With flags {1,0,1} and row ids 5,6,7 the buffer becomes "(5,7," and is trimmed to "(5,7)".
    StringBuffer buffer = new StringBuffer();
    buffer.append("(");
    for (int index = 0; index < this.questions.size(); index++)
    {
      if (this.selectFlags[index] == 1)
        buffer.append(((Question)this.questions.get(index)).getRowId() + ",");
    }
    String ids = buffer.toString();
    // The trim runs only when something follows the "(", so with nothing selected the result is
    // just "(".
    if (ids.length() > 1)
      ids = ids.substring(0, ids.lastIndexOf(",")) + ")";
    return ids;
  }

  void showEmptyView()
  {
    // 8 is View.GONE and 0 is View.VISIBLE, so this swaps the list for the empty layout.
    this.listLayout.setVisibility(8);
    this.emptyLayout.setVisibility(0);
  }

  // 拼出全部问题的ID列表，形如 (1,2,3)
  String buildAllIds()
  {
    // Same format as buildSelectedIds but covers every row: ids 5 and 6 give "(5,6)", and an empty
    // list gives "(".
    StringBuffer buffer = new StringBuffer();
    buffer.append("(");
    for (int index = 0; index < this.questions.size(); index++)
      buffer.append(((Question)this.questions.get(index)).getRowId() + ",");
    String ids = buffer.toString();
    if (ids.length() > 1)
      ids = ids.substring(0, ids.lastIndexOf(",")) + ")";
    return ids;
  }

  void reloadQuestions()
  {
    List userQuestions = this.questionDao.queryByUser(this.majorId);
    // Cleared and refilled rather than replaced, so the list object handed to adapters stays the
    // same one.
    this.questions.clear();
    this.questions.addAll(userQuestions);
    this.adapter = new MarkedFaqAdapter(this.context, this.questions, this.selectFlags);
    this.gridView.setAdapter(this.adapter);
    // Picks the list or the empty layout from the refreshed count.
    if (this.questions.size() > 0)
      showListView();
    else
      showEmptyView();
  }

  void showListView()
  {
    this.listLayout.setVisibility(0);
    this.emptyLayout.setVisibility(8);
  }

  void bindAdapter(boolean marksVisible)
  {
    // Builds a new adapter on each call; marksVisible decides whether selection marks are drawn.
    this.adapter = new MarkedFaqAdapter(this, this.questions, this.selectFlags);
    this.adapter.setMarksVisible(marksVisible);
    this.gridView.setAdapter(this.adapter);
  }

  // 进入选择模式：显示底部的删除栏
  static void updateToolbar(DraftActivity activity)
  {
    // A static helper that takes the activity explicitly; it only shows the bar and leaves
    // selectedItems untouched.
    activity.selectBar.setVisibility(0);
  }

  // 退出选择模式：隐藏底部的删除栏并清空已选项
  void exitSelectMode()
  {
    this.selectBar.setVisibility(8);
    // Clearing here means the next selection mode starts with nothing chosen.
    this.selectedItems.clear();
  }

  private void updateSelectButton()
  {
    // The select-mode button stays hidden while there is nothing to select, including before
    // loadData has created the list.
    if ((this.questions == null) || (this.questions.size() == 0))
    {
      this.selectModeButton.setVisibility(8);
      return;
    }
    this.selectModeButton.setVisibility(0);
  }

  @Override
  protected final void initData()
  {
    this.context = this;
    this.questionDao = new QuestionDao(this);
    this.app = ((ModelApplication)getApplicationContext());
    this.dialogBuilder = new AlertDialog.Builder(this);
    // Read once here; majorId is the key for every draft query in this screen.
    this.majorId = this.app.getMajorId();
    this.courseId = this.app.getCourseId();
    this.deviceToken = this.app.getDeviceToken();
    this.contentObserver = new DraftContentObserver(this, new Handler());
    // true also reports changes to descendant URIs; the Handler is created on this thread.
    getContentResolver().registerContentObserver(QuestionDao.CHANGE_URI, true, this.contentObserver);
  }

  @Override
  protected final void initViews()
  {
    this.broadcastButton = ((Button)findViewById(R.id.faq_draft_broadcast_button));
    this.gridView = ((GridView)findViewById(R.id.faq_draft_content_list));
    ((TextView)findViewById(R.id.faq_activity_title)).setText(this.app.getCourseName() + getString(R.string.faq_draft_title));
    findViewById(R.id.faq_activity_more_button).setVisibility(8);
    this.navButton = ((Button)findViewById(R.id.faq_activity_nav_button));

    // The label comes from the static MainActivity.isFromMajor flag.
    if (MainActivity.isFromMajor)
    	this.navButton.setText(R.string.faq_return_my_major);
    else
    	this.navButton.setText(R.string.faq_course_center_title);
    
    this.selectModeButton = ((Button)findViewById(R.id.faq_draft_select_mode_button));
    this.cancelSelectButton = ((Button)findViewById(R.id.faq_bottom_cancel_select));
    this.deleteButton = ((Button)findViewById(R.id.faq_bottom_delete_button));
    this.moveButton = ((Button)findViewById(R.id.faq_bottom_move_button));
    this.categoryButton = ((Button)findViewById(R.id.faq_delete_category_button));
    this.listLayout = ((RelativeLayout)findViewById(R.id.faq_draft_list_layout));
    this.emptyLayout = ((RelativeLayout)findViewById(R.id.faq_draft_empty_layout));
    this.selectBar = findViewById(R.id.faq_draft_select_bar);
  }

  @Override
  protected final void initListeners()
  {
    this.gridView.setOnItemClickListener(new DraftItemClickListener(this));
    this.broadcastButton.setOnClickListener(new DraftBroadcastClickListener(this));
    this.selectModeButton.setOnClickListener(new DraftSelectModeClickListener(this));
    this.cancelSelectButton.setOnClickListener(new DraftCancelSelectClickListener(this));
    this.deleteButton.setOnClickListener(this.actionClickListener);
    this.moveButton.setOnClickListener(this.actionClickListener);
    this.categoryButton.setOnClickListener(new DraftCategoryClickListener(this));
    this.navButton.setOnClickListener(new DraftNavClickListener(this));
  }

  @Override
  protected final void loadData()
  {
    List userQuestions = this.questionDao.queryByUser(this.majorId);
    this.questions = new ArrayList();
    this.questions.clear();
    // With drafts, the adapter starts with marks hidden; with none, a toast and the empty view
    // appear and an adapter is bound over the empty list.
    if (userQuestions.size() > 0)
    {
      this.questions.addAll(userQuestions);
      List questionList = this.questions;
      this.adapter = new MarkedFaqAdapter(this, questionList, this.selectFlags);
      this.adapter.setMarksVisible(false);
      this.gridView.setAdapter(this.adapter);
    }
    else
    {
      ToastUtil.showToast(this, R.string.faq_nofaqnonet);
      showEmptyView();
      bindAdapter(false);
    }
    // Runs after questions is set, so the button matches the loaded count.
    updateSelectButton();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    // The layout is set before super.onCreate so the base lookups and the init hooks find their
    // views.
    setContentView(R.layout.faq_activity_draft);
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void onResume()
  {
    // Checks the select button's visibility again each time the screen comes back to the front.
    super.onResume();
    updateSelectButton();
    this.selectFlags = null;
  }

  @Override
  protected void onDestroy()
  {
    // Pairs with the registration in initData.
    getContentResolver().unregisterContentObserver(this.contentObserver);
    super.onDestroy();
  }
}
