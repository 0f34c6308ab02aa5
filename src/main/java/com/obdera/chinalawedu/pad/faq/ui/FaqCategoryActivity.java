/*
 * Fetches the ask categories for a board and lists them. Choosing one opens FaqAskActivity with a
 * new question carrying the board and category ids. loadData builds a signed request parsed by
 * CategoryListParser, and categoryCallback hands the parsed list to showCategories.
 */
package com.obdera.chinalawedu.pad.faq.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.app.ui.ModelApplication;
import com.obdera.chinalawedu.pad.faq.adapter.TextListAdapter;
import com.obdera.chinalawedu.pad.faq.model.FaqRequest;
import com.obdera.chinalawedu.pad.faq.model.Question;
import com.obdera.chinalawedu.pad.faq.parser.CategoryListParser;
import com.obdera.crypto.Md5Util;
import com.obdera.lib.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaqCategoryActivity extends BaseUiActivity
{
  Context context;
  List categories = new ArrayList();
  ListView listView;
  TextListAdapter adapter;
  private ModelApplication app;
  private String boardId;
  private LoadCallback categoryCallback = new FaqCategoryLoadCallback(this);

  // 选中分类后进入提问页面
  void startAsk(String boardId, String categoryId)
  {
    Intent intent = new Intent(this, FaqAskActivity.class);
    Question question = new Question();
    question.setCourseId(boardId);
    question.setCategoryId(categoryId);
    intent.putExtra("question", question);
    // Type 0 is neither FaqAskActivity's edit nor its resume value, so the ask screen opens as a
    // new question.
    intent.putExtra("type", 0);
    startActivity(intent);
    // Finishing here removes the category screen, so back from the ask screen skips it.
    finish();
  }

  void showCategories(List list)
  {
    // The first list becomes the adapter's data; later calls only notify, so they show only
    // changes made to that first list.
    if (this.adapter == null)
    {
      this.adapter = new TextListAdapter(this.context, list);
      this.listView.setAdapter(this.adapter);
    }
    else
    {
      this.adapter.notifyDataSetChanged();
      this.listView.invalidate();
    }
  }

  @Override
  protected final void initData()
  {
    this.context = this;
    this.app = ((ModelApplication)getApplicationContext());
    // boardId takes the application's device token value.
    this.boardId = this.app.getDeviceToken();
  }

  @Override
  protected final void initViews()
  {
    this.listView = ((ListView)findViewById(R.id.faq_category_list));
  }

  @Override
  protected final void initListeners()
  {
    this.listView.setOnItemClickListener(new FaqCategoryItemClickListener(this));
  }

  @Override
  protected final void loadData()
  {
    Map params = new HashMap();
    FaqRequest request = new FaqRequest();
    request.params = params;
    request.parser = new CategoryListParser();
    request.url = concatStrings("http://member.faq-portal.example", "/newApi/faq/phone/getBoardAskCategoryList.shtm");
    String time = DateUtil.format(new Date());
    params.put("boardID", this.boardId);
    // pkey is the MD5 hex of boardId, then time, then a fixed key string; the time itself is sent
    // as ptime.
    params.put("pkey", Md5Util.md5Hex(new StringBuilder(String.valueOf(this.boardId)).append(time).append("FAQ_KEY_PLACEHOLDER").toString()));
    params.put("ptime", time);
    executeRequest(request, this.categoryCallback);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    // The layout is set before super.onCreate so initViews can find the list.
    super.setContentView(R.layout.faq_activity_category);
    super.onCreate(savedInstanceState);
  }
}
