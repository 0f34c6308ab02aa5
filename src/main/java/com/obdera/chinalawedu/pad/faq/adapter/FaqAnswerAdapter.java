/*
 * List adapter that draws each Question, with its FaqAnswer when present, as one faq_answer_item
 * row. getView fills the question part and decodes HTML through two image getters, which write
 * into the current holder and the shared image field. For answered questions it wires the score
 * button to ReplyClickListener and the comment button to AskClickListener. These helper classes
 * read the adapter's package-private fields directly. The score listeners cast context to
 * FaqAnswerActivity, so scoring needs the adapter to be built with that activity as its context.
 */
package com.obdera.chinalawedu.pad.faq.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.faq.model.FaqAnswer;
import com.obdera.chinalawedu.pad.faq.model.Question;
import com.obdera.chinalawedu.pad.faq.util.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * FAQ问题和答案（如果有）的适配器
 * 
 */
public final class FaqAnswerAdapter extends BaseAdapter {

    /**
     * Question objects: getView casts each item to Question, and AskClickListener sends them as
     * Serializable.
     */
    List answers;
    /**
     * Score popup, created by ReplyClickListener on the first tap and then shared by every row.
     */
    PopupWindow popup;
    LayoutInflater inflater;
    private String author;
    /**
     * Both getters read holder when they are called, so they draw into the row that getView bound
     * most recently.
     */
    private Html.ImageGetter answerImageGetter = new AnswerImageGetter(FaqAnswerAdapter.this);
    private Html.ImageGetter questionImageGetter = new QuestionImageGetter(FaqAnswerAdapter.this);
    Context context;
    /**
     * Ends with a separator so a file name can be appended directly, for example
     * /sdcard/chinalawedu/image/ when external storage is /sdcard.
     */
    String imageDir;
    Bundle extras;
    /**
     * Last score picked in the popup; each ScoreOption listener sets it before it calls
     * scoreAnswer.
     */
    int score = 0;
    /**
     * 0 hides the accept button and, together with extras, makes the ask screen open with type 3.
     */
    int mode;
    /**
     * Holder of the row being bound; the image getters write into it while Html.fromHtml runs.
     */
    AnswerViewHolder holder = null;
    final ArrayList pendingItems = new ArrayList();
    final ArrayList history = new ArrayList();
    /**
     * Bitmap decoded most recently by either image getter.
     */
    Bitmap image;

    /**
     * 创建该适配器
     * 
     * @param context 应用程序上下文
     * @param answers 包含问题和（可选）答案
     * @param mode 为0时隐藏评分按钮
     * @param author 题干用户名称
     * @param extras 附加数据
     */
    public FaqAnswerAdapter(Context context, List answers, int mode, String author, Bundle extras) {
        this.context = context;
        // 用于问题条目点击事件中除了mode的其他数据
        this.extras = extras;
        this.mode = mode;
        this.answers = answers;
        this.author = author;
        inflater = LayoutInflater.from(context);
        // 图片文件夹的绝对路径
        imageDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "chinalawedu/image"
                + File.separator;
    }

    public int getCount() {
        return answers.size();
    }

    public Object getItem(int position) {
        return answers.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // 利用模板获得视图以提高效率
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.faq_answer_item, null);
            holder = new AnswerViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.answer_question_title);
            holder.author = (TextView) convertView.findViewById(R.id.answer_question_author);
            holder.date = (TextView) convertView.findViewById(R.id.answer_question_date);
            holder.content = (TextView) convertView.findViewById(R.id.answer_question_content);
            holder.image = (ImageView) convertView.findViewById(R.id.answer_question_image);
            holder.answerLayout = (LinearLayout) convertView.findViewById(R.id.answer_answer_layout);
            holder.answerText = (TextView) convertView.findViewById(R.id.answer_answer_text);
            holder.answerImage = (ImageView) convertView.findViewById(R.id.answer_answer_image);
            holder.extraLayout = (LinearLayout) convertView.findViewById(R.id.answer_extra_layout);
            holder.answerDate = (TextView) convertView.findViewById(R.id.answer_date);
            holder.answerTime = (TextView) convertView.findViewById(R.id.answer_time);
            holder.acceptButton = (Button) convertView.findViewById(R.id.answer_accecpt);
            holder.commentButton = (Button) convertView.findViewById(R.id.answer_comment);
            // The tag lets the else branch reuse this holder for recycled views.
            convertView.setTag(holder);
        } else {
            holder = (AnswerViewHolder) convertView.getTag();
        }
        // getAnswer returning null marks the question as unanswered.
        Question question = (Question) answers.get(position);
        FaqAnswer answer = question.getAnswer();
        // 显示问题信息
        Date date = ImageUtils.parseDateTime(question.getCreateTime());
        // The title view shows the creation time relative to now, and every row shows the same
        // author.
        holder.title.setText(ImageUtils.formatRelativeTime(date));
        holder.author.setText(author);
        // Question content uses answerImageGetter, so its images land in holder.image.
        holder.content.setText(Html.fromHtml(question.getContent(), answerImageGetter, null));
        // 如果没有答案则隐藏答案相图列表项
        if (answer == null) {
            holder.answerLayout.setVisibility(View.GONE);
            holder.extraLayout.setVisibility(View.GONE);
            convertView.findViewById(R.id.answer_answer_title).setVisibility(View.GONE);
        } else {
            holder.answerLayout.setVisibility(View.VISIBLE);
            holder.extraLayout.setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.answer_answer_title).setVisibility(View.VISIBLE);
            holder.answerDate.setText(answer.getAnswererName() + context.getString(R.string.faq_say));
            Date answerDate = ImageUtils.parseDateTime(answer.getAnswerTime());
            holder.answerTime.setText(ImageUtils.formatRelativeTime(answerDate));
            // Answer content uses questionImageGetter, so its images land in holder.answerImage.
            holder.answerText.setText(Html.fromHtml(answer.getAnswer(), questionImageGetter, null));
            // mode is fixed per adapter, so the button is hidden in every row or keeps its
            // inflated visibility.
            if (mode == 0) {
                holder.acceptButton.setVisibility(View.INVISIBLE);
            }
            // 按已给的分数显示按钮文字
            switch (answer.getFaqScore()) {
            case 30:
                holder.acceptButton.setText(R.string.point_30);
                break;
            case 60:
                holder.acceptButton.setText(R.string.point_60);
                break;
            case 80:
                holder.acceptButton.setText(R.string.point_80);
                break;
            case 90:
                holder.acceptButton.setText(R.string.point_90);
                break;
            }
            // 设置按钮事件
            holder.acceptButton.setOnClickListener(new ReplyClickListener(FaqAnswerAdapter.this, answer, question,
                    position));
            holder.commentButton.setOnClickListener(new AskClickListener(FaqAnswerAdapter.this, position));
        }
        return convertView;
    }

}
