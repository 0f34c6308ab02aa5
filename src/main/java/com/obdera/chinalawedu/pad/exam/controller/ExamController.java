/*
 * Runs one exam paper screen. The constructor binds the question header, footer, buttons and both
 * option views to this object as listener, then starts a loading thread. loadSavedProgress, a
 * static entry that takes the controller, builds the answer card, starts the one-second timer and
 * shows the question at currentIndex. Shared state is the ordered questionIds with currentIndex
 * and currentQuestionId, plus selectedAnswers (question id to chosen option positions) and
 * typedAnswers (question id to text for type-4 questions). The navigation, submit and show-answer
 * handlers first copy the input box into typedAnswers, because showQuestion resets it. In mode 0
 * the answer maps are serialized to a per-user file by saveProgress and read back once; in mode 1
 * each shown question also displays its recorded result.
 */
package com.obdera.chinalawedu.pad.exam.controller;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.app.dialog.PurchasePrompt;
import com.obdera.chinalawedu.pad.app.ui.ModelApplication;
import com.obdera.chinalawedu.pad.exam.adapter.HtmlTextAdapter;
import com.obdera.chinalawedu.pad.exam.adapter.ImageTextAdapter;
import com.obdera.chinalawedu.pad.exam.data.QuestionDao;
import com.obdera.chinalawedu.pad.exam.entity.ChoiceItem;
import com.obdera.chinalawedu.pad.exam.entity.Question;
import com.obdera.chinalawedu.pad.exam.entity.QuestionInfo;
import com.obdera.chinalawedu.pad.exam.entity.QuestionResult;
import com.obdera.chinalawedu.pad.exam.task.ExamPrefs;
import com.obdera.chinalawedu.pad.exam.ui.ExamActivity;
import com.obdera.chinalawedu.pad.faq.ui.FaqFromActivity;
import com.obdera.lib.util.FileUtil;
import com.obdera.lib.widget.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as the click listener for each button and both side arrows. It is also the item listener
 * for both option views, which show the same choiceItems list, one as a list and one as a grid.
 */
public final class ExamController implements View.OnClickListener, AdapterView.OnItemClickListener {

	ExamActivity activity;
	public SQLiteDatabase database;
	/**
	 * Set only by showQuestion from questionStore. It is null until the first question is shown,
	 * which is why the handlers check it before reading its type.
	 */
	private Question currentQuestion;
	int paperId;
	/**
	 * Mode 0 saves and restores progress and offers to submit at the last question; mode 1
	 * overlays the recorded result on each question shown.
	 */
	int examMode;
	String currentQuestionId;
	/**
	 * Index of currentQuestionId in questionIds. The prev and next handlers move it by one, and
	 * showQuestion may reset it when it drops questions.
	 */
	int currentIndex;
	int lastIndex;
	int subjectId;
	/**
	 * Maps a question id to the QuestionInfo whose serial, section, part name and sub count build
	 * the headings in showQuestion.
	 */
	HashMap questionSummaries;
	/**
	 * Type-5 questions are removed from this list when reached, so its size can shrink while the
	 * paper is open.
	 */
	ArrayList questionIds;
	/**
	 * Question id to an ArrayList of Integer option positions. An entry is removed once its list
	 * empties, so size() counts answered choice questions for the progress display and the
	 * all-answered check.
	 */
	HashMap selectedAnswers = new HashMap();
	/**
	 * Question id to the non-empty text typed for a type-4 question; clearing the input removes
	 * the entry.
	 */
	HashMap typedAnswers = new HashMap();
	AnswerCardController answerCard;
	private ListView optionListView, answerGridView;
	private TextView questionNumberText, analysisText, questionTitleText;
	private EditText answerInput;
	private TextView resultText, correctAnswerText, explanationText;
	private View answerPanel, explanationPanel, slidePanel;
	private ImageView panelToggleImage;
	private Button favoriteButton, faqButton, prevButton,
			showAnswerButton, errorButton, analysisButton;
	Button submitButton;
	Button nextButton;
	TextView timerText, progressText;
	private TextView totalText;
	CheckBox autoNextCheckBox;
	private HtmlTextAdapter optionListAdapter;
	private ImageTextAdapter optionGridAdapter;
	/**
	 * Both adapters read this list. showQuestion points it at the current question's own items, so
	 * setState marks those items directly.
	 */
	private ArrayList choiceItems = new ArrayList();
	/**
	 * Holds the current question's parent id. A non-null value whose question has a title puts
	 * that title above the question.
	 */
	private String subQuestionId;
	QuestionDao questionStore;
	/**
	 * True while the answer and explanation panels are open; the show-answer button toggles it.
	 */
	boolean answerShown;
	/**
	 * Option taps do nothing while this is false.
	 */
	boolean choiceEnabled;
	/**
	 * Ids that have a recorded result. showAnsweredState reads questionResults at the same index,
	 * so the two lists must stay aligned.
	 */
	ArrayList answeredIds = new ArrayList();
	ArrayList questionResults;
	public ProgressDialog progressDialog;
	Html.ImageGetter imageGetter = new ExamImageGetter(this);
	/**
	 * Receives message 1 300 ms after a single-choice pick when auto-next is checked.
	 */
	private Handler autoNextHandler = new ButtonClickHandler(this);
	/**
	 * Created in loadSavedProgress. It is absent before questions load, which is why release
	 * checks it for null.
	 */
	Handler timerHandler;
	/**
	 * Written to and restored from the progress file alongside the answers.
	 */
	int progressCount = 0;
	String paperViewId;
	String userId;
	Handler uiHandler;
	/**
	 * Posted one second after questions load; release removes it to stop the clock.
	 */
	Runnable timerTask = new ElapsedTimeRunnable(this);
	ModelApplication app;
	String centerId;
	
	/**
	 * 试题控制器
	 * @param activity 界面
	 * @param mode 作答模式
	 */
	public ExamController(ExamActivity activity, int mode, int paperId, String paperViewId) {
		this.activity = activity;
		examMode = mode;
		this.paperId = paperId;
		this.paperViewId = paperViewId;
		app = (ModelApplication) activity
				.getApplicationContext();
		// userId comes from the application's course id and names the per-user folder that holds
		// the progress file.
		userId = app.getCourseId();
		Intent intent = activity.getIntent();
		// If the extra is missing, centerId is null and the progress path contains the text
		// "null". Save and load both build the path the same way, so they still match.
		centerId = intent.getStringExtra("centerId");
		questionStore = new QuestionDao();
		answerGridView = (ListView) activity
				.findViewById(R.id.listv_answer_option_grid);
		optionListView = (ListView) activity
				.findViewById(R.id.listv_answer_option);
		View headerView = LayoutInflater.from(activity).inflate(
				R.layout.view_question_header, null);
		View footerView = LayoutInflater.from(activity).inflate(
				R.layout.view_question_footer, null);
		// Header and footer are added before any adapter is set. They shift option list positions
		// by one, which onItemClick undoes.
		optionListView.addHeaderView(headerView);
		optionListView.addFooterView(footerView);
		questionNumberText = (TextView) headerView
				.findViewById(R.id.text_question_number);
		questionTitleText = (TextView) headerView
				.findViewById(R.id.text_question_title);
		analysisText = (TextView) headerView.findViewById(R.id.text_analysis);
		answerInput = (EditText) footerView.findViewById(R.id.edt_answer_input);
		answerInput.addTextChangedListener(new AnswerTextWatcher(this));
		resultText = (TextView) footerView.findViewById(R.id.text_answer_result);
		correctAnswerText = (TextView) footerView
				.findViewById(R.id.text_correct_answer);
		explanationText = (TextView) footerView
				.findViewById(R.id.text_analysis_full);
		answerPanel = footerView.findViewById(R.id.panel_correct_answer);
		explanationPanel = footerView.findViewById(R.id.panel_analysis);
		submitButton = (Button) activity.findViewById(R.id.btn_submit);
		favoriteButton = (Button) activity.findViewById(R.id.btn_favorite);
		faqButton = (Button) activity.findViewById(R.id.btn_faq);
		prevButton = (Button) activity.findViewById(R.id.btn_prev);
		nextButton = (Button) activity.findViewById(R.id.btn_next);
		showAnswerButton = (Button) activity
				.findViewById(R.id.btn_show_correct_answer);
		errorButton = (Button) activity.findViewById(R.id.btn_show_errors);
		timerText = (TextView) activity.findViewById(R.id.text_timer);
		progressText = (TextView) activity.findViewById(R.id.text_progress);
		totalText = (TextView) activity
				.findViewById(R.id.text_progress_total);
		analysisButton = (Button) headerView.findViewById(R.id.btn_show_analysis);
		analysisButton.setOnClickListener(this);
		panelToggleImage = (ImageView) activity
				.findViewById(R.id.imgview_panel_toggle);
		panelToggleImage.setOnClickListener(this);
		slidePanel = activity.findViewById(R.id.panel_slidecut);
		View imgviewLeftArague = activity
				.findViewById(R.id.imgview_left_arage);
		View imgviewRightArague = activity
				.findViewById(R.id.imgview_right_arage);
		imgviewLeftArague.setOnClickListener(this);
		imgviewRightArague.setOnClickListener(this);
		autoNextCheckBox = (CheckBox) activity.findViewById(R.id.checkbox_auto_next);
		submitButton.setOnClickListener(this);
		favoriteButton.setOnClickListener(this);
		faqButton.setOnClickListener(this);
		prevButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		showAnswerButton.setOnClickListener(this);
		errorButton.setOnClickListener(this);
		optionListView.setOnItemClickListener(this);
		answerGridView.setOnItemClickListener(this);
		optionListView.setOnScrollListener(new FocusScrollListener(this));
		uiHandler = new StateMessageHandler(this);
		// Paper loading runs off the UI thread, so the constructor returns before any question is
		// shown.
		PaperLoadThread loader = new PaperLoadThread(this);
		loader.start();
	}

	/**
	 * Fresh adapters are built on each call because showQuestion swaps choiceItems for another
	 * list object, which the old adapters would not see.
	 */
	private void setupAdapters() {
		optionListAdapter = new HtmlTextAdapter(activity, choiceItems);
		optionListView.setAdapter(optionListAdapter);
		optionGridAdapter = new ImageTextAdapter(activity, choiceItems);
		answerGridView.setAdapter(optionGridAdapter);
	}

	private void showAnsweredState() {
		answerShown = true;
		// Options whose value appears in the recorded answer string are marked selected. The
		// result reads correct for flag 1, wrong for flag 0, and shows the recorded typed answer
		// otherwise. The panels below are shown even without a recorded result.
		int ansIndex = answeredIds.indexOf(currentQuestionId);
		// answeredIds and questionResults are parallel lists, so the index found here picks this
		// question's result.
		if (ansIndex >= 0) {
			QuestionResult questionResult = (QuestionResult) questionResults
					.get(ansIndex);
			answerShown = true;
			// Type-4 questions have no options to mark.
			if (currentQuestion.getType() != 4) {
				for (int i = 0; i < choiceItems.size(); i++) {
					// Matching is by substring of the recorded answer. For example, an answer "AC"
					// against labels "A", "B", "C" marks the first and third items.
					if (questionResult.getUserAnswer().contains(
							((ChoiceItem) choiceItems.get(i)).getLabel()))
						((ChoiceItem) choiceItems.get(i)).setState(3);
					else
						((ChoiceItem) choiceItems.get(i)).setState(0);
				}

				optionListAdapter.notifyDataSetChanged();
				optionGridAdapter.notifyDataSetChanged();
			}

			resultText.setVisibility(0);
			if (questionResult.getStatus() == 1) {
				resultText.setText(R.string.correct_answer);
				resultText.setTextColor(-16082352);
			} else if (questionResult.getStatus() == 0) {
				resultText.setText(R.string.wrong_answer);
				resultText.setTextColor(-65536);
			} else {
				resultText.setText(questionResult.getUserAnswer());
				resultText.setTextColor(-16082352);
			}
			resultText.invalidate();
		}
		// The input box is hidden for every question here, so a typed answer cannot be edited in
		// mode 1.
		answerInput.setVisibility(8);
		answerPanel.setVisibility(0);
		correctAnswerText.setText(Html.fromHtml(currentQuestion
				.getAnswer(), imageGetter, null));
		correctAnswerText.invalidate();
		explanationPanel.setVisibility(0);
		explanationText.setText(Html.fromHtml(currentQuestion
				.getExplanation(), imageGetter, null));
		explanationText.invalidate();
	}

	/**
	 * Restores the saved answers in practice mode, then starts the timer and
	 * shows the current question; closes the screen if there are no questions.
	 */
	static void loadSavedProgress(ExamController controller) {
		// Starts at the first question unless a saved file supplies another index.
		controller.currentIndex = 0;
		if (controller.questionIds != null && controller.questionIds.size() > 0) {
			if (controller.examMode == 0) {
				try {
					// Progress lives at <filesDir>/<userId>/<centerId>-<paperViewId>. With userId "7",
					// centerId "3" and paperViewId "12" that is ".../files/7/3-12". It must match the
					// path built in saveProgress.
					File savedFile = new File((new StringBuilder()).append(
							controller.activity.getFilesDir().getAbsolutePath()).append(
							"/").append(controller.userId).append("/")
							.append(controller.centerId)
							.append("-").append(controller.paperViewId).toString());
					// Objects are read in the exact order saveProgress writes them: selected map,
					// typed map, index, progressCount, answered ids.
					if (savedFile.exists()) {
						FileInputStream fileInputStream = new FileInputStream(savedFile);
						ObjectInputStream objectInputStream;
						try {
							objectInputStream = new ObjectInputStream(fileInputStream);
						} catch (IOException e) {
							fileInputStream.close();
							throw e;
						}
						try {
						controller.selectedAnswers = (HashMap) objectInputStream.readObject();
						controller.typedAnswers = (HashMap) objectInputStream.readObject();
						controller.currentIndex = (Integer) objectInputStream.readObject();
						controller.progressCount = (Integer) objectInputStream.readObject();
						controller.answeredIds = (ArrayList) objectInputStream.readObject();
						} finally {
							objectInputStream.close();
						}
						// Removes the whole per-user folder after a successful read. Saved
						// progress is therefore used only once and must be written again by
						// saveProgress.
						FileUtil.delete(savedFile.getParent());
					}
				} catch (FileNotFoundException filenotfoundexception) {
					filenotfoundexception.printStackTrace();
				} catch (IOException ioexception) {
					ioexception.printStackTrace();
				} catch (Exception exception) {
					exception.printStackTrace();
				}
			}
			// Built after the restore so the card receives the restored answered ids.
			controller.answerCard = new AnswerCardController(controller.activity,
					controller.examMode, controller, controller.paperId,
					controller.paperViewId, controller.questionIds,
					controller.questionSummaries, controller.answeredIds);
			// The answered count is choice answers plus typed answers; for example, 5 picked and 2
			// typed shows 7.
			controller.updateProgress(controller.selectedAnswers.size()
					+ controller.typedAnswers.size());
			controller.timerHandler = new ExamHandler(controller);
			// The first tick comes one second after load.
			controller.timerHandler.postDelayed(controller.timerTask, 1000L);
			controller.currentQuestionId = (String) controller.questionIds
					.get(controller.currentIndex);
			controller.showQuestion(controller.currentQuestionId);
		} else {
			controller.activity.finish();
			ToastUtil.showToast(controller.activity, R.string.no_question_data);
		}
	}

	static void resetCurrentIndex(ExamController controller) {
		controller.currentIndex = 0;
	}

	public final void loadQuestions() {
		// Returns at once; the prefetch work happens on the started thread.
		PaperPrefetchThread prefetchThread = new PaperPrefetchThread(this);
		prefetchThread.start();
	}

	public final void showElapsedTime(int progress) {
		timerText.setText(ExamActivity.formatClock(progress));
	}

	public final void switchQuestion(String id) {
		// The leaving type-4 question's text is saved first, because showQuestion resets the input
		// box.
		try {
			if (currentQuestion != null && currentQuestion.getType() == 4) {
				String text = answerInput.getText().toString();
				if (text != null && !text.equals(""))
					typedAnswers.put(currentQuestionId, text);
				else
					typedAnswers.remove(currentQuestionId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Ids not in questionIds are ignored, and the current question stays.
		if (questionIds.indexOf(id) >= 0) {
			currentQuestionId = id;
			currentIndex = questionIds.indexOf(currentQuestionId);
			showQuestion(currentQuestionId);
		}
	}

	public final void submitExam() {
		ResultSubmitThread resultSubmitThread = new ResultSubmitThread(this);
		resultSubmitThread.start();
	}
	
	/**
	 * With 3 answered out of 20 questions, the two views read "3" and "/20".
	 */
	public final void updateProgress(int current){
		progressText.setText(""+current);
		totalText.setText("/"+questionIds.size());
	}

	public final void showQuestion(String id) {
		// The panels and result line start hidden for each question; mode 1 reopens them at the
		// end.
		answerShown = false;
		resultText.setVisibility(View.GONE);
		answerPanel.setVisibility(View.GONE);
		explanationPanel.setVisibility(View.GONE);
		currentQuestion = questionStore.getQuestion(id);
		QuestionInfo summary = (QuestionInfo) questionSummaries
				.get(id);
		// A type-5 question is dropped from questionIds, and the id that slides into currentIndex
		// is shown instead, recursing past runs of type-5 ids. For example, with [a, b, c], index
		// 1 and b of type 5, the list becomes [a, c] and c is shown.
		if (currentQuestion.getType() == 5) {
			questionIds.remove(id);
			if (questionIds.size() > currentIndex) {
				currentQuestionId = (String) questionIds.get(currentIndex);
				showQuestion(currentQuestionId);
			} else {
				// When the dropped id was last, the index moves to the new last question and that
				// question is shown. The submit dialog or the no-more toast then follows whether
				// or not a question was shown.
				if (currentIndex > 0) {
					currentIndex = questionIds.size() - 1;
					currentQuestionId = (String) questionIds.get(currentIndex);
					showQuestion(currentQuestionId);
				}
				// Compares the number of questions with a choice answer against the remaining
				// question count.
				if (selectedAnswers.size() == questionIds.size())
					showSubmitDialog();
				else
					ToastUtil.showToast(activity, R.string.no_more_questions);
			}
		} else {
			try {
				// If getParentId throws, subQuestionId keeps its value from the previous question.
				subQuestionId = currentQuestion.getParentId();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			if (subQuestionId == null
					|| questionStore.getQuestion(subQuestionId).getTitle() == null) {
				analysisText.setVisibility(View.GONE);
				analysisButton.setVisibility(8);
			} else {
				analysisText
						.setText(Html.fromHtml((new StringBuilder())
								.append(summary.getSerial()).append(".")
								.append(
										questionStore.getQuestion(
												subQuestionId).getTitle())
								.toString(), imageGetter, null));
				// A sub count of 1 shows the parent text open; other counts leave it collapsed
				// behind the button.
				if (summary.getSubCount() == 1) {
					analysisText.setVisibility(0);
					analysisButton.setText(R.string.hide_analysis);
				} else {
					analysisText.setVisibility(View.GONE);
					analysisButton.setText(R.string.show_analysis);
				}
				analysisButton.setVisibility(0);
			}
			if (currentQuestion.getType() != 4) {
				choiceItems = (ArrayList) currentQuestion
						.getChoiceItems();
				// Each option's state is rebuilt from the saved positions. For example, [0, 2]
				// marks the first and third options and clears the rest.
				for (int j1 = 0; j1 < choiceItems.size(); j1++) {
					ChoiceItem choiceItem = (ChoiceItem) choiceItems
							.get(j1);
					if (selectedAnswers.get(id) != null) {
						if (((ArrayList) selectedAnswers.get(id))
								.contains(Integer.valueOf(j1)))
							choiceItem.setState(3);
						else
							choiceItem.setState(0);
					} else {
						choiceItem.setState(0);
					}
				}

				answerInput.setVisibility(View.GONE);
				optionListView.setVisibility(0);
				// The adapters are rebuilt because choiceItems now points at this question's list.
				setupAdapters();
			} else {
				if (typedAnswers.get(id) != null)
					answerInput.setText((CharSequence) typedAnswers
							.get(id));
				else
					answerInput.setText("");
				answerInput.setVisibility(0);
				// Emptying the options leaves only the header and footer in the list. The adapters
				// are notified when they exist, or created if no question has set them up yet.
				choiceItems.clear();
				if (optionListAdapter != null) {
					optionListAdapter.notifyDataSetChanged();
					optionGridAdapter.notifyDataSetChanged();
				} else {
					setupAdapters();
				}
			}
			// Favorites are looked up per major id, so the same question can show differently
			// under another major.
			if (!questionStore.isFavorite(id, app.getMajorId())) {
				favoriteButton
						.setCompoundDrawablesWithIntrinsicBounds(
								null,
								activity.getResources().getDrawable(
										R.drawable.ic_favorite_nor),
								null, null);
				favoriteButton.setText(R.string.add_favorite);
			} else {
				favoriteButton
						.setCompoundDrawablesWithIntrinsicBounds(
								null,
								activity.getResources().getDrawable(
										R.drawable.ic_favorite_sel),
								null, null);
				favoriteButton.setText(R.string.remove_favorite);
			}
			// A negative section shows the part name alone. Otherwise, the section number
			// converted by AnswerCardController.toChineseNumber comes first, followed by "、" and
			// the part name.
			if (summary.getSection() < 0) {
				questionNumberText.setText(summary.getPartName());
			} else {
				questionNumberText
						.setText((new StringBuilder())
								.append(
										AnswerCardController
												.toChineseNumber(summary
														.getSection()))
								.append("、").append(summary.getPartName())
								.toString());
			}
			if (currentQuestion.getTitle() != null) {
				try {
					// When the parent id parses to a positive integer, the title starts with the
					// sub count in angle brackets, e.g. "<2>."; otherwise it starts with the
					// serial, e.g. "12.". A parent id that is not a number lands in the catch and
					// gets the serial form.
					if (subQuestionId != null
							&& ((Integer) Integer.valueOf(subQuestionId))
									.intValue() > 0) {
						questionTitleText.setText(Html.fromHtml("&lt;"
								+ summary.getSubCount() + "&gt;."
								+ currentQuestion.getTitle(), imageGetter,
								null));
					} else {
						questionTitleText.setText(Html.fromHtml(
								(new StringBuilder())
										.append(summary.getSerial())
										.append(".")
										.append(
												currentQuestion
														.getTitle())
										.toString(), imageGetter, null));
					}
				} catch (Exception exception) {
					exception.printStackTrace();
					questionTitleText.setText(Html.fromHtml(
							(new StringBuilder())
									.append(summary.getSerial())
									.append(".")
									.append(currentQuestion.getTitle())
									.toString(), imageGetter, null));
				}
			}
		}
		// Runs after every branch, including after type-5 recursion, so mode 1 shows the recorded
		// result of whichever question ended up shown.
		if (examMode == 1)
			showAnsweredState();
	}
	
	public final void saveProgress(){
		// Only mode 0 keeps progress; mode 1 writes nothing.
		if (examMode == 0) {
			try {
				// The open type-4 question's text is stored first so that it is saved too.
				if (currentQuestion != null && currentQuestion.getType() == 4) {
					String text = answerInput.getText().toString();
					if (text != null && !text.equals(""))
						typedAnswers.put(currentQuestionId, text);
					else
						typedAnswers.remove(currentQuestionId);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				File plistFile = new File((new StringBuilder()).append(
						activity.getFilesDir().getAbsolutePath()).append(
						"/").append(userId).append("/")
						.append(centerId)
						.append("-").append(paperViewId).toString());
				// Deleting the parent folder removes every saved paper of this user, so only the
				// latest paper's progress survives.
				FileUtil.delete(plistFile.getParent());
				FileUtil.createDir(plistFile.getParent());
				plistFile.createNewFile();
				FileOutputStream fileOutputStream = new FileOutputStream(plistFile);
				ObjectOutputStream objectOutputStream;
				try {
					objectOutputStream = new ObjectOutputStream(fileOutputStream);
				} catch (IOException e) {
					fileOutputStream.close();
					throw e;
				}
				try {
				// The write order must match the read order in loadSavedProgress, since the five
				// objects are read back by position.
				objectOutputStream.writeObject(selectedAnswers);
				objectOutputStream.writeObject(typedAnswers);
				objectOutputStream.writeObject(Integer
						.valueOf(currentIndex));
				objectOutputStream.writeObject(Integer.valueOf(progressCount));
				// An empty list is written when the card has no selected ids, so the reader still
				// finds five objects.
				if (answerCard.selectedIds != null) {
					objectOutputStream
							.writeObject(answerCard.selectedIds);
				} else {
					objectOutputStream.writeObject(new ArrayList());
				}
				} finally {
					objectOutputStream.close();
				}
			} catch (FileNotFoundException filenotfoundexception) {
				filenotfoundexception.printStackTrace();
			} catch (IOException ioexception) {
				ioexception.printStackTrace();
			}
		}
	}

	/**
	 * 暂停做题：停止计时并保存进度。题目还没加载完时没有计时和答题卡，只退出。
	 */
	public final void release() {
		if (timerHandler != null)
			timerHandler.removeCallbacks(timerTask);
		if (answerCard != null)
			saveProgress();
	}
	
	private void showSubmitDialog() {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				activity);
		// The dialog is not cancelable, so the user must pick one. "是" submits through
		// SubmitConfirmListener; "否" goes to CloseDialogListener.
		builder.setMessage(R.string.submit_confirm).setCancelable(false)
				.setPositiveButton("是", new SubmitConfirmListener(this)).setNegativeButton(
						"否", new CloseDialogListener(this));
		android.app.AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.imgview_panel_toggle:
			// The toggle icon is swapped to match the panel's new state.
			if (slidePanel.isShown()) {
				com.umeng.a.a_2.a(activity, "312");
				Animation disAnim = AnimationUtils.loadAnimation(activity,
						R.anim.panel_hide);
				slidePanel.startAnimation(disAnim);
				slidePanel.setVisibility(8);
				panelToggleImage
						.setImageResource(R.drawable.ic_answer_panel_show);
			} else {
				com.umeng.a.a_2.a(activity, "304");
				Animation disAnim = AnimationUtils.loadAnimation(activity,
						R.anim.panel_show);
				slidePanel.startAnimation(disAnim);
				slidePanel.setVisibility(0);
				panelToggleImage
						.setImageResource(R.drawable.ic_answer_panel_hide);
			}
			break;

		// The side arrows repeat the logic of the prev and next buttons below.
		case R.id.imgview_left_arage:
			com.umeng.a.a_2.a(activity, "309");
			if (currentQuestion != null && currentQuestion.getType() == 4) {
				String s1 = answerInput.getText().toString();
				if (s1 != null && !s1.equals(""))
					typedAnswers.put(currentQuestionId, s1);
				else
					typedAnswers.remove(currentQuestionId);
			}
			// Moving back needs an index above 0 that is still inside the list.
			if (questionIds.size() > currentIndex
					&& currentIndex > 0) {
				currentIndex--;
				currentQuestionId = (String) questionIds.get(currentIndex);
				showQuestion(currentQuestionId);
			} else {
				ToastUtil.showToast(activity, R.string.first_question);
			}
			break;

		case R.id.imgview_right_arage:
			com.umeng.a.a_2.a(activity, "310");
			if (currentQuestion != null && currentQuestion.getType() == 4) {
				String s2 = answerInput.getText().toString();
				if (s2 != null && !s2.equals(""))
					typedAnswers.put(currentQuestionId, s2);
				else
					typedAnswers.remove(currentQuestionId);
			}
			// At the last question, mode 1 only shows a toast, while mode 0 offers to submit.
			if (questionIds.size() <= currentIndex + 1
					|| currentIndex + 1 <= 0) {
				if (examMode == 1)
					ToastUtil.showToast(activity, R.string.no_more_questions);
				else {
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setTitle("已经是最后一题了，你可以交卷评分了");
					builder.setPositiveButton("暂不", new DismissDialogListener(this));
					builder.setNegativeButton("交卷", new SubmitDialogListener(this));
					AlertDialog dialog = builder.create();
					WindowManager manager = (WindowManager) activity
							.getSystemService(Context.WINDOW_SERVICE);
					@SuppressWarnings("deprecation")
					int width = manager.getDefaultDisplay().getWidth();
					@SuppressWarnings("deprecation")
					int heigth = manager.getDefaultDisplay().getHeight();
					dialog.show();
					// setLayout runs after show so it sizes the created window. On a 1280 by 800
					// screen, the dialog becomes 853 by 533.
					dialog.getWindow().setLayout(width * 2 / 3, heigth * 2 / 3);
				}
			} else {
				currentIndex++;
				currentQuestionId = (String) questionIds.get(currentIndex);
				showQuestion(currentQuestionId);
			}
			break;
		
		case R.id.btn_favorite:
			com.umeng.a.a_2.a(activity, "306");
			try {
				// Uses the id at currentIndex. Any store error is logged, and the button keeps its
				// look.
				if (!questionStore.isFavorite((String) questionIds
						.get(currentIndex), app.getMajorId())) {
					questionStore.addFavorite(userId, subjectId,
							paperViewId,
							(String) questionIds.get(currentIndex), app.getMajorId());
					favoriteButton
							.setCompoundDrawablesWithIntrinsicBounds(
									null,
									activity.getResources().getDrawable(
											R.drawable.ic_favorite_sel),
									null, null);
					favoriteButton.setText(R.string.remove_favorite);
					ToastUtil.showToast(activity, R.string.favorite_added);
				} else {
					questionStore
							.deleteFavorite((String) questionIds
									.get(currentIndex), app.getMajorId());
					favoriteButton
							.setCompoundDrawablesWithIntrinsicBounds(
									null,
									activity.getResources().getDrawable(
											R.drawable.ic_favorite_nor),
									null, null);
					favoriteButton.setText(R.string.add_favorite);
					ToastUtil.showToast(activity,
							R.string.favorite_removed);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case R.id.btn_faq:
			com.umeng.a.a_2.a(activity, "305");
			// When isFirstLogin returns false, the purchase prompt runs instead of the question
			// form.
			if (!app.isFirstLogin()) {
				PurchasePrompt purchasePrompt = new PurchasePrompt(activity);
				purchasePrompt.checkPurchase();
				return;
			}
			Intent intent = new Intent(activity, FaqFromActivity.class);
			// The site course id comes from the stored "exam-" + userId value, falling back to the
			// device token when that value is null or empty.
			String s = new ExamPrefs(activity).getValue("exam-" + userId);
			if (s != null && !s.equals(""))
				intent.putExtra("siteCourseID", s);
			else
				intent.putExtra("siteCourseID", app.getDeviceToken());
			intent.putExtra("QNo", currentQuestionId);
			intent.putExtra("type", 1);
			activity.startActivity(intent);
			break;
			
		case R.id.btn_submit:
			com.umeng.a.a_2.a(activity, "311");
			if (currentQuestion != null && currentQuestion.getType() == 4) {
				String s3 = answerInput.getText().toString();
				if (s3 != null && !s3.equals(""))
					typedAnswers.put(currentQuestionId, s3);
				else
					typedAnswers.remove(currentQuestionId);
			}
			// Submitting needs at least one choice or typed answer.
			if (selectedAnswers.size() > 0 || typedAnswers.size() > 0)
				showSubmitDialog();
			else
				ToastUtil.showToast(activity, R.string.no_answer);
			break;
			
		case R.id.btn_prev:
			com.umeng.a.a_2.a(activity, "309");
			if (currentQuestion != null && currentQuestion.getType() == 4) {
				String s1 = answerInput.getText().toString();
				if (s1 != null && !s1.equals(""))
					typedAnswers.put(currentQuestionId, s1);
				else
					typedAnswers.remove(currentQuestionId);
			}
			if (questionIds.size() > currentIndex
					&& currentIndex > 0) {
				currentIndex--;
				currentQuestionId = (String) questionIds.get(currentIndex);
				showQuestion(currentQuestionId);
			} else {
				ToastUtil.showToast(activity, R.string.first_question);
			}
			break;

		case R.id.btn_next:
			com.umeng.a.a_2.a(activity, "310");
			if (currentQuestion != null && currentQuestion.getType() == 4) {
				String s2 = answerInput.getText().toString();
				if (s2 != null && !s2.equals(""))
					typedAnswers.put(currentQuestionId, s2);
				else
					typedAnswers.remove(currentQuestionId);
			}
			if (questionIds.size() <= currentIndex + 1
					|| currentIndex + 1 <= 0) {
				if (examMode == 1) {
					ToastUtil.showToast(activity, R.string.no_more_questions);
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setTitle("已经是最后一题了，你可以交卷评分了");
					builder.setPositiveButton("暂不", new DismissDialogListener(this));
					builder.setNegativeButton("交卷", new SubmitDialogListener(this));
					AlertDialog dialog = builder.create();
				    WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
				    int width = windowManager.getDefaultDisplay().getWidth();
				    int heigth = windowManager.getDefaultDisplay().getHeight();
				    dialog.show();
				    dialog.getWindow().setLayout(width*2/3, heigth*2/3);
				}
			} else {
				currentIndex++;
				currentQuestionId = (String) questionIds.get(currentIndex);
				showQuestion(currentQuestionId);
			}
			break;

		case R.id.btn_show_analysis:
			if (analysisText.isShown()) {
				analysisText.setVisibility(View.GONE);
				analysisButton.setText(R.string.show_analysis);
				// Hiding also jumps the list back to the top.
				optionListView.setSelection(0);
			} else {
				analysisText.setVisibility(0);
				analysisButton.setText(R.string.hide_analysis);
			}
			break;

		case R.id.btn_show_correct_answer:
			com.umeng.a.a_2.a(activity, "308");
			// Closing only hides the panels. Opening stores any typed text and fills both panels
			// from the current question.
			if (answerShown) {
				answerShown = false;
				answerPanel.setVisibility(View.GONE);
				explanationPanel.setVisibility(View.GONE);
			} else {
				if (currentQuestion != null && currentQuestion.getType() == 4) {
					String s4 = answerInput.getText().toString();
					if (s4 != null && !s4.equals(""))
						typedAnswers.put(currentQuestionId, s4);
					else
						typedAnswers.remove(currentQuestionId);
				}
				answerShown = true;
				answerPanel.setVisibility(0);
				explanationPanel.setVisibility(0);
				if (currentQuestion != null) {
					correctAnswerText.setText(Html.fromHtml(currentQuestion
							.getAnswer(), imageGetter, null));
					correctAnswerText.invalidate();
					explanationText.setText(Html.fromHtml(currentQuestion
							.getExplanation(), imageGetter, null));
					explanationText.invalidate();
				}
				optionListView.setSelection(optionListView.getBottom());
			}
			break;

		case R.id.btn_show_errors:
			com.umeng.a.a_2.a(activity, "307");
			// The dialog shows how many wrong-answer records the store holds for this question and
			// major.
			ArrayList wrongAnswerHistory = questionStore.getWrongAnswerHistory(
					currentQuestionId, app.getMajorId());
			if (!wrongAnswerHistory.isEmpty()) {
				int numberOfErrors = wrongAnswerHistory.size();
				android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
						activity);
				builder.setTitle(R.string.analysis);
				builder.setMessage("此题出错了： " + numberOfErrors + "次");
				builder.setPositiveButton(activity.getString(R.string.menu_save_result), new SaveResultDialogListener(this));
				builder.setNegativeButton(R.string.cancel, new CancelDialogListener(this));
				AlertDialog analysisDialog = builder.create();
				WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
			    int width = wm.getDefaultDisplay().getWidth();
			    int heigth = wm.getDefaultDisplay().getHeight();
			    analysisDialog.show();
			    analysisDialog.getWindow().setLayout(width*2/3, heigth*2/3);
			} else {
				ToastUtil.showToast(activity, R.string.no_error);
			}
			break;

		default:
			return;
		}
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int position,
			long l) {
		// the option list has a header view, so its positions are shifted by one
		if (adapterview.getId() != R.id.listv_answer_option_grid) {
			position--;
		}
		// Taps outside the options, such as on the footer, are ignored, as are all taps while
		// choiceEnabled is false.
		if (position >= 0 && position < choiceItems.size() && choiceEnabled) {
			if ((ArrayList) selectedAnswers.get(currentQuestionId) != null) {
				// Tapping a chosen option unselects it. An emptied list is removed, so the map
				// holds only answered questions.
				if (((ArrayList) selectedAnswers.get(currentQuestionId))
						.contains(Integer.valueOf(position))) {
					((ArrayList) selectedAnswers.get(currentQuestionId))
							.remove(Integer.valueOf(position));
					((ChoiceItem) choiceItems.get(position)).setState(0);
					if (((ArrayList) selectedAnswers.get(currentQuestionId))
							.isEmpty())
						selectedAnswers.remove(currentQuestionId);
				} else {
					// Types 1 and 3 keep a single pick: with [1] selected, tapping option 3 leaves
					// [3]. Other types grow to [1, 3].
					if ((currentQuestion.getType() == 1 || currentQuestion
							.getType() == 3)
							&& !((ArrayList) selectedAnswers
									.get(currentQuestionId)).isEmpty()) {
						((ChoiceItem) choiceItems
								.get(((Integer) ((ArrayList) selectedAnswers
										.get(currentQuestionId)).get(0))
										.intValue())).setState(0);
						((ArrayList) selectedAnswers.get(currentQuestionId))
								.clear();
					}
					((ArrayList) selectedAnswers.get(currentQuestionId))
							.add(Integer.valueOf(position));
					((ChoiceItem) choiceItems.get(position)).setState(3);
				}
			} else {
				// The first pick for this question creates its list.
				ArrayList arraylist1 = new ArrayList();
				arraylist1.add(Integer.valueOf(position));
				selectedAnswers.put(currentQuestionId, ((Object) (arraylist1)));
				((ChoiceItem) choiceItems.get(position)).setState(3);
			}
			// The answer card marks the question answered while at least one option is chosen.
			if (selectedAnswers.get(currentQuestionId) != null
					&& !((ArrayList) selectedAnswers.get(currentQuestionId))
							.isEmpty())
				answerCard.setSelected(currentQuestionId, true);
			else
				answerCard.setSelected(currentQuestionId, false);
			optionListAdapter.notifyDataSetChanged();
			optionGridAdapter.notifyDataSetChanged();
			if (autoNextCheckBox.isChecked()) {
				ChoiceItem choiceItem = (ChoiceItem) choiceItems.get(position);
				// Auto-next fires only for types 1 and 3, and only when the tapped item's
				// getSelectedFlag() is non-zero.
				if (choiceItem.getSelectedFlag() != 0
						&& (currentQuestion.getType() == 1 || currentQuestion.getType() == 3))
					autoNextHandler.sendEmptyMessageDelayed(1, 300L);
			}
		}
	}
}
