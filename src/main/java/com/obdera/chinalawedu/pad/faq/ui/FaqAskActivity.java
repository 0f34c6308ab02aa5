/*
 * Composes a question with an optional image, then submits it or saves it as a local draft.
 * loadData picks a mode from the intent's type. typeEdit restores a draft's time, text, image and
 * the values kept in the "fal_exam_listen" preferences. typeResume copies a bundle into
 * savedValues and those preferences. Any other type starts fresh, and saving its draft clears the
 * preferences. submitQuestion uses UploadPictureTask when an image is set and SaveFaqTask
 * otherwise, both reporting to resultHandler. time is the draft's timestamp and also names the
 * compressed image file.
 */
package com.obdera.chinalawedu.pad.faq.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.app.ui.ModelApplication;
import com.obdera.chinalawedu.pad.faq.dao.QuestionDao;
import com.obdera.chinalawedu.pad.faq.model.Question;
import com.obdera.chinalawedu.pad.faq.task.SaveFaqTask;
import com.obdera.chinalawedu.pad.faq.task.UploadPictureTask;
import com.obdera.chinalawedu.pad.faq.util.ImageUtils;
import com.obdera.crypto.Md5Util;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.widget.ToastUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FaqAskActivity extends BaseUiActivity
{
  /**
   * Static, so the mode loaded last is shared by all instances and visible to other classes.
   */
  public static int type;
  public static int typeEdit = 1;
  public static int typeResume = 3;
  public static int typeNew = 2;
  private Button addImageButton;
  private Bitmap bitmap;
  TextView bodyView;
  Context context;
  private Button submitButton;
  String imagePath;
  Uri imageUri;
  ImageView imageView;
  boolean hasImage;
  String majorId;
  Question question;
  Map savedValues = null;
  SharedPreferences prefs;
  TextView titleView;
  String time = DateUtil.format(new Date());
  /**
   * Set to false for new questions, which makes saveDraft wipe the stored preferences.
   */
  boolean keepSaved = true;
  QuestionDao questionStore;
  Handler resultHandler = new FaqAskResultHandler(this);

  // 标题最多保留19个字符，正文取自输入框
  void fillQuestion(String title)
  {
    // Titles under 20 characters are kept; longer ones are cut to the first 19, so both a 20- and
    // a 25-character title end up 19 long.
    if (title.length() < 20)
      this.question.setTitle(title);
    else
      this.question.setTitle(title.substring(0, 19));
    this.question.setContent(this.bodyView.getText().toString());
  }

  void submitQuestion()
  {
    this.question.setCreateTime(this.time);
    if (this.imageUri != null)
    {
      Map map = new HashMap();
      String now = DateUtil.format(new Date());
      map.put("origin", "FAQ");
      map.put("time", now);
      // securecode is the MD5 hex of a fixed string followed by the current time.
      map.put("securecode", Md5Util.md5Hex("SECURE_CODE_PLACEHOLDER" + now));
      this.question.setQuestionImage(this.imageUri.getPath());
      this.question.setMajorId(this.majorId);
      // The image is compressed into a file whose path is built from time before the upload
      // starts.
      this.imagePath = ImageUtils.buildImageFilePath(this.time);
      ImageUtils.compressImageToFile(this, this.imageUri, this.imagePath);
      // The task receives two maps: the upload parameters first, then savedValues.
      new UploadPictureTask(this, this.resultHandler, this.imagePath, this.question).execute(new Map[] { map, this.savedValues });
    }
    else
    {
      new SaveFaqTask(this, this.resultHandler, this.question).execute(new Map[] { this.savedValues });
    }
  }

  // 保存为草稿
  void saveDraft()
  {
    if (this.imageUri != null)
    {
      String path = ImageUtils.buildImageFilePath(this.time);
      ImageUtils.compressImageToFile(this, this.imageUri, path);
      this.question.setQuestionImage(path);
    }
    // For a fresh question the stored values are cleared, so they do not carry over into later
    // drafts.
    if (!this.keepSaved)
    {
      SharedPreferences.Editor editor = this.prefs.edit();
      editor.clear();
      editor.commit();
    }
    // The id is reset to 0 before replaceQuestion stores the draft.
    this.question.setQuestionId(0);
    this.question.setCreateTime(this.time);
    this.question.setMajorId(this.majorId);
    this.question.setUserId(this.majorId);
    new QuestionDao(this).replaceQuestion(this.question);
    ToastUtil.showToast(this.context, R.string.faq_draft_saved);
    finish();
  }

  final void releaseBitmap()
  {
    // The guard lets clearImage, resetView and onDestroy all call this without recycling twice;
    // the field is nulled afterwards.
    if ((this.bitmap != null) && (!this.bitmap.isRecycled()))
    {
      this.bitmap.recycle();
      this.bitmap = null;
    }
  }

  // 去掉已添加的图片
  void clearImage()
  {
    this.imageUri = null;
    this.hasImage = false;
    this.question.setQuestionImage(null);
    // Puts back the placeholder resource in place of the removed picture.
    this.imageView.setImageResource(R.drawable.tab_bg);
    releaseBitmap();
  }

  // 清除显示中的图片
  void resetView()
  {
    this.imageView.setImageBitmap(null);
    releaseBitmap();
  }

  static void clearInputs(FaqAskActivity activity)
  {
    activity.titleView.setText("");
    activity.bodyView.setText("");
  }

  static void resetState(FaqAskActivity activity)
  {
    activity.imageUri = null;
    activity.hasImage = false;
  }

  // 已存入草稿箱，之后的提问按新的草稿计时
  static void refreshDraft(FaqAskActivity activity)
  {
    // A new timestamp gives the next draft its own time and image file name.
    activity.time = DateUtil.format(new Date());
  }

  @Override
  protected final void initData()
  {
    this.context = this;
    this.majorId = ((ModelApplication)getApplicationContext()).getMajorId();
    this.questionStore = new QuestionDao(this);
    this.savedValues = new HashMap();
  }

  @Override
  protected final void initViews()
  {
    this.titleView = ((TextView)findViewById(R.id.faq_ask_title));
    this.bodyView = ((TextView)findViewById(R.id.faq_ask_body));
    this.imageView = ((ImageView)findViewById(R.id.faq_ask_upload_image));
    this.submitButton = ((Button)findViewById(R.id.faq_ask_submit_button));
    this.addImageButton = ((Button)findViewById(R.id.faq_ask_add_image_button));
  }

  @Override
  protected final void initListeners()
  {
    this.submitButton.setOnClickListener(new FaqAskSubmitClickListener(this));
    this.imageView.setOnClickListener(new FaqAskToggleClickListener(this));
    this.addImageButton.setOnClickListener(new FaqAskCheckClickListener(this));
  }

  @Override
  protected final void loadData()
  {
    Intent intent = getIntent();
    type = intent.getIntExtra("type", 0);
    // Mode 0 is Context.MODE_PRIVATE.
    this.prefs = getSharedPreferences("fal_exam_listen", 0);
    if (type == typeEdit)
    {
      this.question = ((Question)intent.getSerializableExtra("question"));
      // Keeps the draft's original timestamp rather than the one set when this activity was
      // created.
      this.time = this.question.getCreateTime();
      releaseBitmap();
      this.titleView.setText(this.question.getTitle());
      this.bodyView.setText(this.question.getContent());
      this.imagePath = this.question.getQuestionImage();
      if (this.imagePath != null)
      {
        this.bitmap = ImageUtils.decodeSampledBitmap(this.imagePath);
        this.imageView.setBackgroundDrawable(null);
        this.imageView.setImageBitmap(this.bitmap);
        // Setting imageUri marks an image as present, so a later submit or save compresses it
        // again.
        this.imageUri = Uri.parse(this.question.getQuestionImage());
        this.hasImage = true;
      }
      Map all = this.prefs.getAll();
      if ((all != null) && (all.size() > 0))
      {
        this.keepSaved = true;
        this.savedValues = new HashMap();
        Iterator iterator = all.entrySet().iterator();
        while (iterator.hasNext())
        {
          Map.Entry<String, Object> entry = (Map.Entry)iterator.next();
          this.savedValues.put((String) entry.getKey(), (String) entry.getValue());
        }
      }
    }
    else if (type == typeResume)
    {
      this.question = ((Question)intent.getSerializableExtra("question"));
      Bundle bundle = intent.getBundleExtra("data");
      SharedPreferences.Editor editor = this.prefs.edit();
      // The clear is only committed inside the bundle branch, so without a bundle the preferences
      // stay as they were.
      editor.clear();
      if (bundle != null)
      {
        for (String key : bundle.keySet())
        {
          String value = bundle.getString(key);
          this.savedValues.put(key, value);
          editor.putString(key, value);
        }
        editor.commit();
      }
    }
    else
    {
      this.keepSaved = false;
      this.question = ((Question)intent.getSerializableExtra("question"));
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // Every result, including a cancel, replaces imageUri; hasImage becomes true only when a Uri
    // comes back, and is not reset otherwise.
    this.imageUri = ImageUtils.resolveImageUri(this.time, this.context, this.imageView, data);
    if (this.imageUri != null)
      this.hasImage = true;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    setContentView(R.layout.faq_activity_ask);
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    // Frees the decoded bitmap after the platform teardown.
    releaseBitmap();
  }

  public final void showConfirmDialog()
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(R.string.faq_submit_title);
    builder.setPositiveButton(R.string.faq_submit_ok_button_text, new FaqAskConfirmListener(this)).setNegativeButton(R.string.cancel, new FaqAskDismissListener(this));
    builder.create().show();
  }
}
