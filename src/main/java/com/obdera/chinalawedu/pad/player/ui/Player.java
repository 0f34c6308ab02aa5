/*
 * Plays one section of a course, either from a downloaded encrypted file or from a network URL,
 * inside an activity that also shows synchronized lecture text, notes and the course list.
 * onCreate builds the controller, DAOs, paper views and listeners. surfaceCreated or onResume then
 * calls startPlayback, which picks the local or network route and prepares a MediaPlayer.
 * onPrepared hands off to restoreAndPlay, which seeks to the saved position and starts; timer
 * ticks drive updateProgress, and onCompletion moves to the next section. The methods coordinate
 * through shared flags such as playing, preparing, needsReload and resumeOnReturn. savePlayState
 * must run before the controller is reset, because it reads the title and position being cleared.
 */
package com.obdera.chinalawedu.pad.player.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.app.prefs.AppConstants;
import com.obdera.chinalawedu.pad.app.prefs.AppPreferences;
import com.obdera.chinalawedu.pad.app.service.CwareDao;
import com.obdera.chinalawedu.pad.app.task.MobileKeyTask;
import com.obdera.chinalawedu.pad.app.ui.LoginActivity;
import com.obdera.chinalawedu.pad.app.ui.ModelApplication;
import com.obdera.chinalawedu.pad.course.playback.PlaybackState;
import com.obdera.chinalawedu.pad.course.database.CourseVideoDao;
import com.obdera.chinalawedu.pad.course.database.DownloadDao;
import com.obdera.chinalawedu.pad.course.database.FavoriteDao;
import com.obdera.chinalawedu.pad.course.database.HistoryDao;
import com.obdera.chinalawedu.pad.download.paper.PaperKeyTask;
import com.obdera.chinalawedu.pad.exam.ui.CenterPaperActivity;
import com.obdera.chinalawedu.pad.faq.ui.FaqFromActivity;
import com.obdera.chinalawedu.pad.player.adapter.CourseListAdapter;
import com.obdera.chinalawedu.pad.player.adapter.ItemActionListener;
import com.obdera.chinalawedu.pad.player.adapter.PlaylistAdapter;
import com.obdera.chinalawedu.pad.player.model.Note;
import com.obdera.chinalawedu.pad.player.playback.NoteList;
import com.obdera.chinalawedu.pad.player.playback.PlaybackController;
import com.obdera.chinalawedu.pad.player.playback.TimePointParser;
import com.obdera.chinalawedu.pad.player.data.NoteDao;
import com.obdera.chinalawedu.pad.player.listener.CallStateListener;
import com.obdera.chinalawedu.pad.player.listener.HeadPhonePlugReceiver;
import com.obdera.chinalawedu.pad.player.paper.PaperData;
import com.obdera.chinalawedu.pad.player.paper.PaperView;
import com.obdera.chinalawedu.pad.player.paper.SyncPlayerListener;
import com.obdera.chinalawedu.pad.player.network.NodeListTask;
import com.obdera.chinalawedu.pad.player.network.InsertNodeTask;
import com.obdera.crypto.AesUtil;
import com.obdera.crypto.Md5Util;
import com.obdera.crypto.UrlCodec;
import com.obdera.lib.device.DeviceUtil;
import com.obdera.lib.net.NetworkUtil;
import com.obdera.lib.device.VersionUtils;
import com.obdera.lib.log.LogUtil;
import com.obdera.html.UrlResolver;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.FileUtil;
import com.obdera.lib.util.StringUtil;
import com.obdera.lib.util.TimeFormatter;
import com.obdera.lib.widget.DialogUtils;
import com.obdera.lib.widget.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is its own listener for every MediaPlayer callback, for the surface holder and for
 * paper-view sync requests. The player state those callbacks change lives in the fields below.
 */
public class Player extends Activity implements
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener,
		MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback,
		SyncPlayerListener {

	/**
	 * Set in onCreate to the newest instance. It is used as the Context for intents, toasts,
	 * dialogs and network checks throughout the class.
	 */
	static Player self;

	private Button decreaseFontButton;
	ImageView hideNoteBarIcon;

	private RelativeLayout overlayLayout;
	private LinearLayout headerLayout;
	private LinearLayout footerLayout;

	private TextView faqText, downloadText;

	private LinearLayout mediaPanel;

	private Button lectureButton, noteButton;

	private ImageView miniPlayIcon;

	private TextView controlText, playText;

	private ListView courseListView;

	Button hideKeyboardButton;
	private View noteBar;

	ImageView favoriteImage;

	LinearLayout overlayPanel;
	Button resumeButton;

	PaperView notesPaper;
	PaperView videoPaper;

	private AlertDialog pendingDialog, noticeDialog, promptDialog, recoverDialog;
	Dialog deleteDialog;

	String durationText;
	/**
	 * Holds the candidate keys that recoverVideo tries in order; urlIndex points at the one in
	 * use. startPlayback resets urlIndex to 0 before offering recovery.
	 */
	String[] playUrls;
	int urlIndex;
	ArrayList videoList;
	String currentNodeId;

	private CourseVideoDao courseVideoDao;
	HistoryDao historyDao;
	DownloadDao downloadDao;
	NoteDao noteDao;
	PlayerAnimator animator;
	FavoriteDao favoriteDao;

	ProgressBar loadingBar;
	private Button retryButton;

	// use the alternative url
	private boolean useInternalUrl;

	CwareDao courseService;

	private Dialog buyDialog;
	ProgressDialog progressDialog;

	private SurfaceView surfaceView;
	SurfaceHolder surfaceHolder;

	/**
	 * Tracks whether the header and footer are slid in. showControls and refreshControls test it
	 * so each slide animation runs once per change.
	 */
	boolean controlsShown;
	/**
	 * onStop sets this after releasing the player. Whichever of onResume or surfaceCreated sees it
	 * first clears it and rebuilds the player through startPlayback rather than resuming.
	 */
	boolean needsReload;
	/**
	 * Mirrors whether playback was started, through setPlayingState and setPausedState. Most UI
	 * paths test this flag instead of asking MediaPlayer.
	 */
	boolean playing;
	/**
	 * onCompletion sets this, so savePlayState stores position 0 and the section starts from the
	 * beginning next time.
	 */
	boolean completed;
	/**
	 * When true, refreshControls re-arms its ten-second delay instead of hiding the controls.
	 * onSyncPlayer and savePlayState clear it.
	 */
	boolean keepControls;
	boolean paperCached;

	ModelApplication app;

	String cwId, cwareId, cwareUrl, cwareName;

	private TimerTask progressTimerTask, playTimerTask;
	private Timer timer;

	Handler handler;
	MediaPlayer mediaPlayer;
	PaperData paperData;
	PlaybackController playbackController;
	TimePointParser timePointParser;
	NoteList noteList;

	String videoPath;
	String lastUrl;

	private TelephonyManager telephonyManager;
	private AlertDialog messageDialog;
	private PowerManager.WakeLock wakeLock;
	private KeyguardManager.KeyguardLock keyguardLock;
	private HeadPhonePlugReceiver headsetReceiver;

	CallStateListener callStateListener;

	private ImageView playIcon;
	LinearLayout videoPanel;
	private ImageView nextIcon, previousIcon;

	SeekBar seekBar;

	private TextView courseNameText;
	TextView progressText;

	private Button toggleViewButton;

	private ListView playlistView;

	private LinearLayout notesPanel;

	private Button switchButton;

	PlaylistAdapter playlistAdapter;

	LinearLayout toolbar;

	private Button notesTabButton, playlistTabButton;

	CourseListAdapter courseListAdapter;

	EditText noteEditText;

	private LinearLayout bottomPanel;

	private Button pauseButton, increaseFontButton;

	int retryCount = 0;
	/**
	 * While true, startPlayback skips the downloaded-file branch and takes a network video URL,
	 * and showAudioMode stops restarting playback. It is set for media type 0 and cleared by
	 * onStop and the section-restart paths.
	 */
	boolean preparing = false;
	// FAQ link is sent in the KCJYGET tag form
	boolean useKcjyTag = false;
	/**
	 * Set when the activity leaves with playback to restore (openLogin, onStop). onResume acts on
	 * it and then clears it.
	 */
	boolean resumeOnReturn = false;
	/**
	 * When true, restoreAndPlay still seeks to the saved position but shows no resume toast and
	 * does not start the player. onResume clears it.
	 */
	boolean resumedSilently = false;
	/** 播放列表中章节位置 **/
	int currentIndex = 1;
	/**
	 * lastPosition is compared with the next tick's position in updateProgress. onInfo resets it,
	 * together with stallCount, when buffering starts.
	 */
	int lastPosition = 0;
	int stallCount = 0;
	/**
	 * Guards hideToolbar so its slide-out and delayed message run once while this stays true.
	 */
	boolean toolbarHidden = false;
	/**
	 * When true, saveNote keeps the existing currentNodeId and skips merging with a note already
	 * stored for the node now playing.
	 */
	boolean skipNodeLookup = false;

	/**
	 * Each listener is built once around this activity during field initialization and attached to
	 * its view in onCreate.
	 */
	private TextWatcher noteTextWatcher = new NoteTextWatcher(this);
	private AdapterView.OnItemClickListener noteItemClickListener = new NoteItemClickListener(
			this);
	private ItemActionListener itemActionListener = new NoteActionListener(this);
	private View.OnClickListener faqClickListener = new FaqClickListener(this);
	private AdapterView.OnItemClickListener courseItemListener = new CourseItemClickListener(
			this);
	private View.OnClickListener playClickListener = new PlayClickListener(this);
	private View.OnClickListener controlClickListener = new ControlClickListener(
			this);
	private View.OnClickListener downloadClickListener = new DownloadClickListener(
			this);
	private View.OnClickListener playerActionListener = new PlayerActionClickListener(this);
	private View.OnClickListener panelToggleListener = new PanelToggleClickListener(
			this);
	private View.OnClickListener lectureClickListener = new LectureClickListener(
			this);
	private View.OnClickListener noteButtonListener = new NoteButtonListener(this);
	private View.OnClickListener downloadButtonListener = new DownloadButtonListener(
			this);
	private View.OnClickListener recordButtonListener = new RecordButtonListener(
			this);
	private View.OnClickListener miniPlayClickListener = new MiniPlayClickListener(this);
	private View.OnClickListener resumeClickListener = new ResumeClickListener(this);
	private View.OnClickListener pauseClickListener = new PauseClickListener(this);
	private View.OnClickListener showControlsListener = new ShowControlsListener(
			this);
	private View.OnClickListener hideKeyboardListener = new HideKeyboardListener(
			this);
	private DialogInterface.OnClickListener dialogConfirmListener = new DialogConfirmListener(
			this);
	private View.OnClickListener playPauseListener = new PlayPauseClickListener(this);
	private View.OnClickListener nextSectionListener = new NextSectionClickListener(
			this);
	private View.OnClickListener previousSectionListener = new PreviousSectionClickListener(
			this);
	private View.OnClickListener favoriteClickListener = new FavoriteClickListener(this);
	private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBarListener(this);
	private View.OnTouchListener touchPlayListener = new TouchPlayListener(this);
	private View.OnClickListener toggleViewListener = new ToggleViewClickListener(
			this);
	private View.OnClickListener emptyClickListener = new EmptyClickListener(this);
	private View.OnClickListener increaseFontListener = new IncreaseFontClickListener(this);
	private View.OnClickListener decreaseFontListener = new DecreaseFontClickListener(this);

	/**
	 * Sends a signed request for the current section through NodeListTask, with the reply arriving
	 * on handler. showNoteListPanel calls this when notes are not yet loaded and a network is
	 * available.
	 */
	final void reportPlayProgress() {
		String time = DateUtil.format(new Date());
		String userId = app.getMajorId();
		String cwareId = this.cwareId;
		String videoId = playbackController.getTitle();
		String key = "YOUR_CWARE_KEY";
		// Pkey is the MD5 hex of user id, cware id, timestamp and key joined in that order. ptime
		// carries the same timestamp string so both sides hash identical input.
		String hexKey = Md5Util.md5Hex(new StringBuilder().append(userId)
				.append(cwareId).append(time).append(key).toString());

		Map params = new HashMap();
		params.put("UserID", userId);
		params.put("CwareID", cwareId);
		params.put("ptime", time);
		params.put("Pkey", hexKey);
		params.put("VideoID", videoId);

		new NodeListTask(handler).execute(new Map[] { params });
	}

	/**
	 * Both buttons share one ElectiveCenterClickListener. The positive button holds the decline
	 * label and the negative button the buy-now label, so that listener sees which index was
	 * pressed.
	 */
	final void showBuyDialog() {
		ElectiveCenterClickListener dialogListener = new ElectiveCenterClickListener(
				this);
		buyDialog = new AlertDialog.Builder(this).setMessage("您需要购买课程后才能使用。").setTitle("提示")
				.setPositiveButton("暂不", dialogListener)
				.setNegativeButton("立刻购买", dialogListener)
				.create();
		buyDialog.show();
	}

	final void openLogin() {
		// A prepared, playing player is paused, and resumeOnReturn is set so onResume can restart
		// this same player after login. onActivityResult only delegates to super, so the request
		// code 0 result is not read here.
		if (playbackController.isPrepared() && playing) {
			mediaPlayer.pause();
			resumeOnReturn = true;
		}
		Intent intent = new Intent(self, LoginActivity.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("canBack", true);
		intent.putExtras(bundle);
		startActivityForResult(intent, 0);
	}

	/**
	 * Opens the FAQ form with the board id, the normalized section title and a locator for the
	 * node at the current position, so a question is tied to the moment being watched.
	 */
	final void openFaq() {
		Intent intent = new Intent(self, FaqFromActivity.class);
		intent.putExtra("siteCourseID", courseService.queryBoardIdByCwId(cwId));
		intent.putExtra("QNo",
				StringUtil.normalize(playbackController.getTitle()));
		String nodeId = getCurrentNodeId();
		String videoId = playbackController.getTitle();
		String url;
		// With useKcjyTag the locator is a bracketed tag, e.g. cwId "5", video "12", node "n3"
		// gives "[KCJYGET,5,12,n3]". Otherwise a page URL is built whose suffix depends on a
		// marker in cwareUrl.
		if (useKcjyTag) {
			url = "[KCJYGET," + cwId + "," + videoId + "," + nodeId + "]";
		} else {
			String suffix = cwareUrl.contains("Netwangxiao") ? "/kcjzjy/m0203.shtmx$$"
					: "/kcjzjy/m0203.shtm$$";
			url = "http://class.example" + cwareUrl + suffix + nodeId;
		}
		intent.putExtra("url", url);
		intent.putExtra("type", 2);
		intent.putExtra("from",
				"<<" + cwareName + ">>" + playbackController.getVideoName());
		startActivity(intent);
	}

	/**
	 * Slides the footer in on the notes tab and hides the course overlay. refreshControls may then
	 * slide the player controls out if they are idle.
	 */
	final void showLecturePanel() {
		animator.slideFooterIn();
		toolbar.setVisibility(View.VISIBLE);
		showNotesTab();
		hideOverlay();
		refreshControls();
	}

	/**
	 * Same as showLecturePanel but on the list tab. The first time, notes are loaded: online
	 * through reportPlayProgress with results on handler, offline straight from NoteDao with the
	 * adapter bound at once.
	 */
	final void showNoteListPanel() {
		animator.slideFooterIn();
		toolbar.setVisibility(View.VISIBLE);
		showPlaylistTab();
		hideOverlay();
		refreshControls();
		if (!noteList.isLoaded()) {
			if (NetworkUtil.isNetworkAvailable(self)) {
				reportPlayProgress();
			} else {
				saveNoteLocal();
				setupPlaylist();
			}
		}
	}

	/**
	 * Runs once while toolbarHidden stays true. It also closes the soft keyboard attached to
	 * noteEditText, then posts message 33 one second later.
	 */
	final void hideToolbar() {
		if (!toolbarHidden) {
			toolbarHidden = true;
			animator.slideFooterOut();
			toolbar.setVisibility(View.GONE);
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(noteEditText.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
			handler.sendEmptyMessageDelayed(33, 1000L);
		}
	}

	final void saveNote() {
		String content = noteEditText.getText().toString();
		// Text made only of spaces and newlines counts as empty: "  \n " gets the enter-content
		// toast. The note is only built and sent while a network is available.
		if (StringUtil.isNotEmpty(content)
				&& content.replace(" ", "").replace("\n", "").length() > 0) {
			if (NetworkUtil.isNetworkAvailable(self)) {
				// The note is keyed to the node playing now. If a note already exists for that
				// node, its text is placed in front of the new text with six spaces between them.
				if (!skipNodeLookup) {
					currentNodeId = getCurrentNodeId();
					Note nodeNote = noteList.findNoteByNodeId(currentNodeId);
					if (nodeNote != null) {
						content = nodeNote.getContent() + "      " + content;
					}
				}
				Note note = new Note(cwareId, playbackController.getTitle(),
						currentNodeId, "笔记", content, app.getMajorId());
				noteList.add(note);
				if (NetworkUtil.isNetworkAvailable(self)) {
					String time = DateUtil.format(new Date());
					// The request fields come from the note returned by getNote(-1) and are signed
					// the same way as in reportPlayProgress. InsertNodeTask reports back on
					// handler.
					Note lastNote = noteList.getNote(-1);
					String userId = lastNote.getUserId();
					String noteCwareId = lastNote.getCwareId();
					String videoId = lastNote.getVideoId();
					String nodeId = lastNote.getNodeId();
					String nodeTitle = lastNote.getTitle();
					String nodeContent = lastNote.getContent();
					String hexKey = Md5Util.md5Hex(new StringBuilder()
							.append(userId).append(noteCwareId).append(time)
							.append("YOUR_CWARE_KEY").toString());

					Map params = new HashMap();
					params.put("UserID", userId);
					params.put("CwareID", noteCwareId);
					params.put("ptime", time);
					params.put("Pkey", hexKey);
					params.put("VideoID", StringUtil.normalize(videoId));
					params.put("NodeID", nodeId);
					params.put("NodeTitle", nodeTitle);
					params.put("NodeContent", nodeContent);
					new InsertNodeTask(handler).execute(new Map[] { params });
				}
			} else {
				ToastUtil.showToast(self, "请连接网络");
			}
		} else {
			ToastUtil.showToast(self, "请输入笔记内容");
		}
	}

	/**
	 * Runs only over a non-mobile network. ptime has its spaces removed before hashing, pkey is
	 * md5HexNoPad of the prefix plus that ptime, and MobileKeyTask posts its result to handler.
	 */
	final void checkDevice() {
		if (NetworkUtil.isNetworkAvailable(self) && !NetworkUtil.isMobileNetwork(self)) {
			String time = DateUtil.format(new Date()).replace(" ", "");
			String key = Md5Util.md5HexNoPad("YOUR_DEVICE_KEY" + time);
			Map params = new HashMap();
			params.put("ptime", time);
			params.put("pkey", key);
			params.put("uid", app.getMajorId());
			params.put("deviceid", DeviceUtil.getDeviceId(self));
			new MobileKeyTask(handler).execute(new Map[] { params });
		}
	}

	/**
	 * Values outside [0, max) are ignored. With max 180000, both -1 and 180000 leave the bar where
	 * it was.
	 */
	private void setSeekBarProgress(int position) {
		if (position < 0 || position >= seekBar.getMax())
			return;
		seekBar.setProgress(position);
	}

	/**
	 * Resets the controller, then begins asynchronous preparation of a network URL; onPrepared
	 * continues the flow. An empty playUrl does only the reset and creates no player.
	 */
	final void playSource(int type, String playUrl) {
		try {
			playbackController.reset();
			if (StringUtil.isNotEmpty(playUrl)) {
				createMediaPlayer();

				String url = "";
				// The test looks at the raw playUrl, not the resolved one. "v.mp4" becomes the
				// resolved URL + "?sid=S", and "v.mp4?a=1" becomes the resolved URL + "&sid=S".
				if (playUrl.contains("?")) {
					url = UrlResolver.resolve(playUrl) + "&sid="
							+ app.getSubjectName();
				} else {
					url = UrlResolver.resolve(playUrl) + "?sid="
							+ app.getSubjectName();
				}
				this.mediaPlayer.setDataSource(url);
				LogUtil.info("Player", "playHttp,url=" + url);
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.prepareAsync();
				// Type 0 draws on the surface. preparing is set before showAudioMode, so that call
				// only switches panels and does not re-enter resetPlayback and startPlayback.
				if (type == 0) {
					mediaPlayer.setDisplay(surfaceHolder);
					preparing = true;
					showAudioMode();
				} else {
					showVideoMode();
				}
			}
		} catch (IllegalArgumentException e) {
			ToastUtil.showToast(self, "视频无法播放");
			dismissProgress();
			e.printStackTrace();
		} catch (IllegalStateException e) {
			ToastUtil.showToast(self, R.string.illegal_state);
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			ToastUtil.showToast(self, R.string.file_not_found);
			e.printStackTrace();
		} catch (SecurityException e) {
			ToastUtil.showToast(self, R.string.security_exception);
			e.printStackTrace();
		} catch (EOFException e) {
			ToastUtil.showToast(self, R.string.eof_exception);
			e.printStackTrace();
		} catch (IOException e) {
			ToastUtil.showToast(self, R.string.io_exception);
			e.printStackTrace();
		} catch (Exception e) {
			ToastUtil.showToast(self, "视频无法播放");
			dismissProgress();
			e.printStackTrace();
		}
	}

	/**
	 * Moves both paper views to the same node. Null or empty ids are ignored.
	 */
	final void syncPapers(String nodeId) {
		if (StringUtil.isNotEmpty(nodeId)) {
			notesPaper.syncPaper(nodeId);
			videoPaper.syncPaper(nodeId);
		}
	}

	/**
	 * Loads the paper text with the given key and hands the same URL-encoded text to both views. A
	 * missing path or key skips loading, so the views keep their previous content.
	 */
	private void loadPaperData(String path, String key) {
		if (StringUtil.isNotEmpty(path) && StringUtil.isNotEmpty(key)) {
			String paperText = paperData.loadPaper(path, key);
			notesPaper.loadPaper(UrlCodec.encode(paperText));
			videoPaper.loadPaper(UrlCodec.encode(paperText));
		}
	}

	/**
	 * Acts only when prepared and playing. The player position is copied into the controller
	 * first, because getCurrentNodeId and the seek bar both read the controller.
	 */
	final void updateProgress() {
		if (playbackController.isPrepared() && playing) {
			playbackController.setPosition(mediaPlayer.getCurrentPosition());
			setSeekBarProgress(playbackController.getPosition());
			String nodeId = getCurrentNodeId();
			// Papers are synced only when the node differs from paperData's current node, so each
			// crossing into a new node triggers one sync rather than one per tick.
			if (nodeId != null && !nodeId.equals(paperData.getCurrentNode())) {
				paperData.setCurrentNode(nodeId);
				notesPaper.syncPaper(nodeId);
				videoPaper.syncPaper(nodeId);
			}
			progressText.setText(TimeFormatter.formatSeconds(playbackController
					.getPosition() / 1000) + "/" + durationText);
			// Any tick where the position moved past the previous tick's value ends up hiding the
			// loading bar. A tick without movement leaves the bar as onInfo set it.
			if (lastPosition < mediaPlayer.getCurrentPosition()) {
				stallCount++;
			} else {
				stallCount = 0;
			}
			lastPosition = mediaPlayer.getCurrentPosition();
			// playback moved on, so buffering has ended
			if (stallCount > 0) {
				stallCount = 0;
				if (loadingBar.getVisibility() == View.VISIBLE) {
					loadingBar.setVisibility(View.GONE);
				}
			}
		}
	}

	final void showSubmitProgress() {
		progressDialog = DialogUtils.createProgressDialog(self, "数据提交中。。。");
		progressDialog.show();
	}

	/**
	 * Checks against the player's own duration, while setSeekBarProgress checks against the bar
	 * max, which onPrepared may have set to its three-minute fallback.
	 */
	final void seekPlayer(int position) {
		// 如果位置是无效时间
		if (position < 0 || position >= mediaPlayer.getDuration()) {
			return;
		}
		mediaPlayer.seekTo(position);
	}

	/**
	 * Both buttons share one ReportClickListener, which receives the pressed button index.
	 */
	final void showDeleteDialog(String message) {
		ReportClickListener dialogListener = new ReportClickListener(
				this);
		deleteDialog = new AlertDialog.Builder(this).setMessage(message)
				.setTitle("提示").setPositiveButton("删除", dialogListener)
				.setNegativeButton("取消", dialogListener).create();
		deleteDialog.show();
	}

	final void showMessageDialog(String message) {
		messageDialog = null;

		if (messageDialog == null) {
			messageDialog = new AlertDialog.Builder(this).create();
			messageDialog.setTitle(message);
			messageDialog.setButton("ok", new DialogCancelListener(this));
		}
		messageDialog.show();
	}

	/**
	 * Cancels and nulls both tasks so startPlayback's null check can schedule a fresh
	 * PlayTimerTask. purge drops cancelled tasks from the queue while the timer stays usable;
	 * onDestroy cancels the timer itself.
	 */
	final void cancelTimers() {
		if (playTimerTask != null) {
			playTimerTask.cancel();
			playTimerTask = null;
		}
		if (progressTimerTask != null) {
			progressTimerTask.cancel();
			progressTimerTask = null;
		}
		if (timer != null) {
			timer.purge();
		}
	}

	/**
	 * Hides videoPanel, which holds videoPaper, and relabels the switch. If preparing is false, it
	 * sets it and restarts playback, sending startPlayback down its network-video branch; callers
	 * that set preparing first get only the panel change.
	 */
	final void showAudioMode() {
		videoPanel.setVisibility(View.GONE);
		switchButton.setText("音频");
		if (!preparing) {
			preparing = true;
			resetPlayback();
			startPlayback();
			ToastUtil.showToast(self, "音频切换视频将加载视频文件");
		}
	}

	/**
	 * Rebuilds a downloaded section using the supplied key. It applies the same path rules as
	 * startPlayback, repairs the playable file, then prepares the player synchronously.
	 */
	final void recoverVideo(String key) {
		// tries each key in turn until the local file can be decrypted
		while (true) {
			// The title is parsed to an int and back, so "007" is looked up as "7". A non-numeric
			// title throws before the try block is reached.
			String url = downloadDao.getDownloadPath(cwareId, String.valueOf(Integer
					.parseInt(playbackController.getTitle())));
			String datPath = null;
			boolean playFromDir;
			if (url.endsWith("dat")) {
				if (!url.contains("videofile.dat")) {
					datPath = url;
					playFromDir = true;
				} else {
					playFromDir = false;
				}
				url = url.substring(0, url.lastIndexOf("/"));
			} else {
				playFromDir = false;
			}
			String dir = url + File.separator;
			loadPaperData(dir, key);
			paperData.setCwareId(dir);
			timePointParser.loadFromDir(dir);
			File src;
			File dst;
			if (playFromDir) {
				src = new File(datPath);
				dst = new File(datPath.substring(0, datPath.length() - 3) + "mp4");
			} else {
				src = new File(dir, "videofile.dat");
				dst = new File(dir, "videofile.mp4");
			}
			videoPath = dst.getAbsolutePath();
			try {
				if (!src.exists()) {
					src.createNewFile();
				}
				// After repairing, the source file is decrypted with the supplied key and
				// re-encrypted in place with AppConstants.appKey. Later startPlayback calls, which
				// always use the app key, can then read it.
				AesUtil.repairFile(src, new RandomAccessFile(dst, "rwd"),
						DeviceUtil.getDeviceId(this), key);
				AesUtil.encryptBytesToFile(
						AesUtil.decryptBytes(FileUtil.readBytes(src), key), src,
						AppConstants.appKey);
				createMediaPlayer();
				mediaPlayer.setDataSource(videoPath);
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				if (playbackController.getMediaType() == 0) {
					mediaPlayer.setDisplay(surfaceHolder);
					preparing = true;
					showAudioMode();
				} else {
					showVideoMode();
				}
				mediaPlayer.prepare();
			} catch (Exception e) {
				e.printStackTrace();
				// On failure the next entry of playUrls becomes the key and the loop runs again.
				// Once the last entry fails, the player is released and the section reset; the
				// return after the try ends the loop on success.
				if (urlIndex < playUrls.length - 1) {
					urlIndex++;
					key = playUrls[urlIndex];
					continue;
				}
				ToastUtil.showToast(self, "恢复失败");
				releasePlayer();
				resetPlayback();
			}
			return;
		}
	}

	final void showVideoMode() {
		videoPanel.setVisibility(View.VISIBLE);
		switchButton.setText("视频");
	}

	final void showNotesTab() {
		notesPanel.setVisibility(View.VISIBLE);
		playlistView.setVisibility(View.GONE);
		notesTabButton.setBackgroundResource(R.drawable.left_selected);
		notesTabButton.setTextColor(getResources()
				.getColor(R.color.text_highlight));
		playlistTabButton.setBackgroundResource(R.drawable.right_unselected);
		playlistTabButton.setTextColor(getResources()
				.getColor(R.color.text_primary));
	}

	/**
	 * If the note box holds non-blank text while playing, playback is paused and the loading bar
	 * hidden before the list replaces the notes panel.
	 */
	final void showPlaylistTab() {
		notesPanel.setVisibility(View.GONE);
		playlistView.setVisibility(View.VISIBLE);
		String note = noteEditText.getText().toString();
		if (StringUtil.isNotEmpty(note)) {
			String filteredNote = note.replace(" ", "").replace("\n", "");
			if (filteredNote.length() > 0 && playing) {
				mediaPlayer.pause();
				setPausedState();
				if (loadingBar.getVisibility() == View.VISIBLE) {
					loadingBar.setVisibility(View.GONE);
				}
			}
		}
		notesTabButton.setBackgroundResource(R.drawable.left_unselected);
		notesTabButton.setTextColor(getResources().getColor(
				R.color.text_primary));
		playlistTabButton.setBackgroundResource(R.drawable.right_selected);
		playlistTabButton.setTextColor(getResources().getColor(
				R.color.text_highlight));
	}

	final void hideOverlay() {
		overlayPanel.setVisibility(View.GONE);
		resumeButton.setVisibility(View.GONE);
	}

	/**
	 * Showing the overlay highlights the current section in the course list. Hiding it removes any
	 * pending message 1 and queues a new one ten seconds out, so only one is ever pending.
	 */
	final void toggleOverlay() {
		if (overlayPanel.getVisibility() == View.GONE) {
			overlayPanel.setVisibility(View.VISIBLE);
			resumeButton.setVisibility(View.VISIBLE);
			courseListAdapter.setSelectedPosition(playbackController.getIndex());
		} else {
			overlayPanel.setVisibility(View.GONE);
			resumeButton.setVisibility(View.GONE);
			handler.removeMessages(1);
			handler.sendEmptyMessageDelayed(1, 10 * 1000L);
		}
	}

	final String getCurrentNodeId() {
		// Controller position is in milliseconds but time points are keyed by whole seconds:
		// 125400 ms looks up second 125.
		return timePointParser.getNodeIdAt(playbackController.getPosition() / 1000);
	}

	/**
	 * Replaces noteList's contents with the notes stored on the device for this course, section
	 * and user. It reads the database and writes nothing.
	 */
	final void saveNoteLocal() {
		String courseId = cwareId;
		String videoName = playbackController.getTitle();
		String userId = app.getMajorId();
		noteList.setNotes(noteDao
				.queryNotes(courseId, videoName, userId));
	}

	final void refreshControls() {
		// Acts only when controls are shown, playing and the overlay is hidden. keepControls
		// pushes the auto-hide back ten seconds; otherwise the controls slide out, and the bottom
		// panel stays visible only while videoPanel is visible.
		if (controlsShown && playing && overlayPanel.getVisibility() == View.GONE) {
			boolean focused = keepControls;
			if (focused) {
				handler.removeMessages(1);
				handler.sendEmptyMessageDelayed(1, 10 * 1000L);
			} else {
				controlsShown = false;
				animator.slideOut();
				if (videoPanel.getVisibility() == View.VISIBLE) {
					bottomPanel.setVisibility(View.VISIBLE);
				} else {
					bottomPanel.setVisibility(View.GONE);
				}
			}
		}
	}

	final void showControls() {
		// Guarded by controlsShown so repeated calls do not restart the animation. Each real show
		// re-arms message 1 for ten seconds and hides the bottom panel.
		if (!controlsShown) {
			controlsShown = true;
			animator.slideIn();
			handler.removeMessages(1);
			handler.sendEmptyMessageDelayed(1, 10 * 1000L);
			bottomPanel.setVisibility(View.GONE);
		}
	}

	final void resetPlayback() {
		// savePlayState runs first because it reads the title, position and completed flag that
		// the following lines clear.
		savePlayState();
		completed = false;
		needsReload = false;
		paperData.clear();
		timePointParser.clear();
		playbackController.reset();
		noteList.clear();
		callStateListener.clearCallState();
	}

	/**
	 * Besides the header blanking, writes the history position when prepared (0 after completion),
	 * reloads the saved position as the next start time, clears the play flags and cancels every
	 * dialog the player may have open.
	 */
	final void savePlayState() {
		// Blanks again the 1024 header bytes that startPlayback or recoverVideo decrypted into the
		// downloaded mp4, so the plain header exists only while it is being played.
		if (videoPath != null && new File(videoPath).exists()) {
			try {
				RandomAccessFile header = new RandomAccessFile(videoPath, "rw");
				header.write(new byte[1024]);
				header.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (playbackController.isPrepared()) {
			if (playbackController.getCurrentCourse() != null) {
				int playPosition = 0;
				if (!completed) {
					playPosition = playbackController.getPosition();
				}
				historyDao.updateHistory(
						String.valueOf(Integer.parseInt(playbackController.getTitle())), cwareId,
						playPosition, app.getMajorId(), app.getCourseId());
			}
		}
		controlsShown = false;
		playing = false;
		keepControls = false;
		retryCount = 0;
		// Read back after the update, so the start time reflects what was just written for this
		// section.
		int startPosition = historyDao.getLastPlayPosition(
				String.valueOf(Integer.parseInt(playbackController.getTitle())), cwareId,
				app.getMajorId());
		playbackController.setStartTime(startPosition);
		paperData.reset();
		paperData.setCurrentNode(null);
		if (pendingDialog != null)
			pendingDialog.cancel();
		if (noticeDialog != null)
			noticeDialog.cancel();
		if (promptDialog != null)
			promptDialog.cancel();
		if (recoverDialog != null)
			recoverDialog.cancel();
		if (deleteDialog != null)
			deleteDialog.cancel();
		if (buyDialog != null)
			buyDialog.cancel();
		dismissProgress();
	}

	/**
	 * Shows controls and a non-cancelable loading dialog, starts the once-a-second play timer if
	 * none is running, then prepares either the downloaded file or a network URL. The dialog is
	 * closed later by dismissProgress in restoreAndPlay, onSeekComplete or a failure path.
	 */
	final void startPlayback() {
		showControls();
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = DialogUtils.createProgressDialog(self,
					this.getString(R.string.loading));
			progressDialog.setCancelable(false);
			progressDialog.setOnKeyListener(new PlayerBackKeyListener(this));
			progressDialog.show();
		} else {
			progressDialog.setMessage(this.getString(R.string.loading));
		}
		retryCount = 0;
		if (playTimerTask == null) {
			playTimerTask = new PlayTimerTask(this);
			timer.schedule(playTimerTask, 1000L, 1000L);
		}
		// The download type is -1 when the section is not downloaded. In that case, or while
		// preparing is true, playback goes down the network branch below.
		playbackController.setMediaType(downloadDao.getDownloadType(
				cwareId, String.valueOf(Integer.parseInt(playbackController
						.getTitle()))));
		String mp3Path = "";
		String url = "";
		String path;
		if (playbackController.getMediaType() != -1 && !preparing) {
			playbackController.setLocal(true);
			url = downloadDao.getDownloadPath(
					cwareId,
					String.valueOf(Integer.parseInt(playbackController.getTitle())));
			boolean playFromDir = false;
			// Path rule: ".../videofile.dat" means a folder layout holding videofile.dat and
			// videofile.mp4. Another ".dat" such as ".../12/3.dat" plays from that file into
			// ".../12/3.mp4". Any other value is treated as the folder itself.
			if (url.endsWith("dat")) {
				if (url.contains("videofile.dat")) {
					playFromDir = false;
				} else {
					playFromDir = true;
					mp3Path = url;
				}
				path = url.substring(0, url.lastIndexOf("/"));
			} else {
				playFromDir = false;
				path = url;
			}
			loadPaperData(path, AppConstants.appKey);
			timePointParser.loadFromDir(path);

			File src;
			File dst;
			if (playFromDir) {
				src = new File(mp3Path);
				dst = new File(mp3Path.substring(0, mp3Path.length() - 3) + "mp4");
			} else {
				src = new File(path, "videofile.dat");
				dst = new File(path, "videofile.mp4");
			}
			if (src.exists()) {
				videoPath = dst.getAbsolutePath();
				try {
					// Mode "rwd" makes each write to the file's content go to storage
					// synchronously, so the repaired media is on disk before the player opens
					// videoPath.
					RandomAccessFile out = new RandomAccessFile(dst, "rwd");
					String appKey = AppConstants.appKey;
					AesUtil.repairFile(src, out, DeviceUtil.getDeviceId(this), appKey);
					createMediaPlayer();
					mediaPlayer.setDataSource(videoPath);
					mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					if (playbackController.getMediaType() == 0) {
						mediaPlayer.setDisplay(surfaceHolder);
						preparing = true;
						showAudioMode();
					} else {
						showVideoMode();
					}
					// Prepared synchronously, unlike playSource, because the source is a local
					// file.
					mediaPlayer.prepare();
				} catch (Exception e) {
					e.printStackTrace();
					// If the repaired file is missing, the user is told to download again.
					// Otherwise a recovery dialog is offered with urlIndex back at 0. Either way
					// the play timer is stopped.
					File rightSrc = new File(videoPath);
					if (!rightSrc.exists()) {
						ToastUtil.showToast(this, "视频丢失，请重新下载!");
					} else {
						urlIndex = 0;
						if (recoverDialog == null) {
							recoverDialog = new AlertDialog.Builder(self)
									.setTitle("提示")
									.setMessage("视频无法播放，请开启网络并恢复")
									.setPositiveButton(R.string.sure,
											dialogConfirmListener).create();
						}
						recoverDialog.show();
					}
					if (playTimerTask != null) {
						playTimerTask.cancel();
						playTimerTask = null;
					}
				}
			}
		} else {
			playbackController.setLocal(false);
			if (NetworkUtil.isNetworkAvailable(self)) {
				AppPreferences.getInstance();
				playbackController.setMediaType(AppPreferences.getMediaCheck());
				// Off Wi-Fi, UMTS, HSDPA and EVDO rev 0/A keep the preferred media type. GPRS,
				// EDGE or CDMA force type 1 with a toast; other network types keep the preference.
				if (!NetworkUtil.isWifiConnected(self)) {
					boolean threeG = false;
					TelephonyManager tm = (TelephonyManager) self
							.getSystemService(TELEPHONY_SERVICE);
					if (tm != null) {
						int netType = tm.getNetworkType();
						if (netType == TelephonyManager.NETWORK_TYPE_UMTS
								|| netType == TelephonyManager.NETWORK_TYPE_HSDPA
								|| netType == TelephonyManager.NETWORK_TYPE_EVDO_0
								|| netType == TelephonyManager.NETWORK_TYPE_EVDO_A) {
							threeG = true;
						} else {
							threeG = false;
						}
					}
					if (!threeG) {
						boolean twoG = false;
						TelephonyManager tm2 = (TelephonyManager) self
								.getSystemService(TELEPHONY_SERVICE);
						if (tm2 != null) {
							int netType2 = tm2.getNetworkType();
							if (netType2 == TelephonyManager.NETWORK_TYPE_GPRS
									|| netType2 == TelephonyManager.NETWORK_TYPE_EDGE
									|| netType2 == TelephonyManager.NETWORK_TYPE_CDMA) {
								twoG = true;
							} else {
								twoG = false;
							}
						}
						if (twoG) {
							playbackController.setMediaType(1);
							ToastUtil.showToast(self,
									R.string.course_text_test_pic_mode);
						}
					}
				}
				String playUrl = "";
				if (preparing) {
					AppPreferences.getInstance();
					// Preference "1" prefers the preferred video URL and falls back to the plain
					// video URL when that is null or empty. useInternalUrl records which one was
					// chosen.
					if ("1".equals(AppPreferences.getPlayVideoType())) {
						playUrl = playbackController.getPreferredVideoUrl();
						useInternalUrl = true;
						if (playUrl == null || "".equals(playUrl)) {
							playUrl = playbackController.getVideoUrl();
							useInternalUrl = false;
						}
					} else {
						playUrl = playbackController.getVideoUrl();
						useInternalUrl = false;
					}
					playSource(0, playUrl);
				} else {
					// Type 0 sets preparing before playSource, so the showAudioMode call inside
					// playSource only swaps panels.
					if (playbackController.getMediaType() == 0) {
						preparing = true;
					}
					if (playbackController.getMediaType() == 0) {
						AppPreferences.getInstance();
						if ("1".equals(AppPreferences.getPlayVideoType())) {
							playUrl = playbackController.getPreferredVideoUrl();
							useInternalUrl = true;
							if (playUrl == null || "".equals(playUrl)) {
								playUrl = playbackController.getVideoUrl();
								useInternalUrl = false;
							}
						} else {
							playUrl = playbackController.getVideoUrl();
							useInternalUrl = false;
						}
					} else {
						playUrl = playbackController.getAudioUrl();
					}
					playSource(playbackController.getMediaType(), playUrl);
				}
			} else {
				// With no network, the player and per-section state are dropped and the timers
				// stopped before the error dialog appears.
				releasePlayer();
				resetPlayback();
				cancelTimers();
				showMessageDialog("加载失败，请检查网络！");
			}
		}
	}

	private void restoreAndPlay() {
		if (playbackController.isPrepared()) {
			// On the first play of this section, a history row is added. If the section is not yet
			// stored, its three URLs are also saved, each encrypted with AppConstants.appKey; if
			// encryption throws, the URLs not yet encrypted are stored as empty strings.
			if (!historyDao.hasRecordForSubject(String
					.valueOf(Integer.parseInt(playbackController.getTitle())), cwareId,
					app.getMajorId(), app.getCourseId())) {
				historyDao.insertHistory(String.valueOf(Integer.parseInt(playbackController.getTitle())),
						app.getMajorId(), cwareId, app.getCourseId());
				if (!courseVideoDao.hasVideo(String.valueOf(Integer.parseInt(playbackController.getTitle())), cwareId)) {
					String playUrl = "";
					String httpUrl2 = "";
					String ckplayUrl = "";
					try {
						playUrl = AesUtil
								.encrypt(AppConstants.appKey,
										playbackController.getAudioUrl());

						httpUrl2 = AesUtil.encrypt(
								AppConstants.appKey,
								playbackController.getVideoUrl());
						ckplayUrl = AesUtil.encrypt(
								AppConstants.appKey,
								playbackController.getPreferredVideoUrl());
					} catch (Exception e) {
						e.printStackTrace();
					}
					courseVideoDao.insertOfflineVideo(String.valueOf(Integer
							.parseInt(playbackController.getTitle())), cwareId,
							playbackController.getVideoName(), playUrl, httpUrl2,
							ckplayUrl, DateUtil.format(new Date()));
				}
			}

			int startTime = historyDao.getLastPlayPosition(String
					.valueOf(Integer.parseInt(playbackController.getTitle())), cwareId,
					app.getMajorId());

			// Saved positions of 0 or 1 ms, or any position at or beyond the duration, are
			// ignored, so playback starts from the top.
			if (startTime > 1 && startTime < mediaPlayer.getDuration()) {
				mediaPlayer.seekTo(startTime);
				if (!resumedSilently) {
					ToastUtil.showToast(self, R.string.course_text_play_resume_toast);
				}
			}
			playbackController.setStartTime(System.currentTimeMillis());
			if (!resumedSilently) {
				mediaPlayer.start();
			}
			courseNameText.setText(playbackController.getVideoName());
			// The favorite icon is swapped according to whether this section is already in the
			// user's favorites.
			if (favoriteDao.isFavorite(playbackController.getTitle(), cwareId,
					app.getMajorId())) {
				favoriteImage.setImageResource(R.drawable.ic_unfavorite);
			} else {
				favoriteImage.setImageResource(R.drawable.ic_favorite);
			}
			setPlayingState();
			dismissProgress();
			refreshControls();
		}
	}

	private void resumePlayback() {
		// A prepared player only needs restoring. Otherwise the section is reset and rebuilt from
		// scratch with preparing cleared.
		if (playbackController.isPrepared()) {
			restoreAndPlay();
		} else {
			resetPlayback();
			preparing = false;
			startPlayback();
		}
	}

	final void releasePlayer() {
		// The field is nulled after release so later null checks know no player exists.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	final void exitPlayer() {
		// resetPlayback saves history and blanks the decrypted header before the player is
		// released and the activity finishes.
		resetPlayback();
		releasePlayer();
		finish();
	}

	final void createMediaPlayer() {
		// Always builds a fresh player, releasing any previous one, and routes every callback back
		// to this activity.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnBufferingUpdateListener(this);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnSeekCompleteListener(this);
		mediaPlayer.setOnVideoSizeChangedListener(this);
		mediaPlayer.setOnErrorListener(this);
		mediaPlayer.setOnInfoListener(this);
	}

	final void setPlayingState() {
		playing = true;
		playIcon.setBackgroundResource(R.drawable.media_pause_selector);
	}

	final void setPausedState() {
		playing = false;
		playIcon.setBackgroundResource(R.drawable.media_play_selector);
	}

	final void dismissProgress() {
		// Nulling the field lets startPlayback build a new dialog rather than reuse a cancelled
		// one.
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}
	}

	protected final void openCenterPaper() {
		Intent intent = new Intent(self, CenterPaperActivity.class);
		intent.putExtra("fromPlayer", true);
		startActivity(intent);
		overridePendingTransition(R.anim.rise_from_bottom, 0);
	}

	@Override
	public final void onSyncPlayer(String checkPoint) {
		Log.i("onSyncPlayer", "onSyncPlayer");
		paperData.setCurrentNode(null);
		keepControls = false;
		if (playbackController.isPrepared()) {
			if (playing) {
				try {
					int start = timePointParser
							.getStartTimeOfNode(checkPoint);
					seekPlayer(start * 1000);
					setSeekBarProgress(start * 1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Binds the list to noteList's current notes, with itemActionListener handling item actions.
	 * It does nothing when noteList is null.
	 */
	protected final void setupPlaylist() {
		if (noteList != null) {
			playlistAdapter = new PlaylistAdapter(this,
					noteList.getNotes());
			playlistView.setAdapter(playlistAdapter);
			playlistAdapter.setActionListener(itemActionListener);
		}
	}

	public final void pausePlayer() {
		// Acts only when prepared, playing and a player exists. The prompt toast shows before
		// pausing.
		if (playbackController.isPrepared()) {
			if (playing && mediaPlayer != null) {
				ToastUtil.showToast(self, R.string.player_pause_prompt);
				mediaPlayer.pause();
				setPausedState();
			}
		}
	}

	public final void resumePlayer() {
		// Returns early when already playing or when no player exists, so the toast appears only
		// on a real resume.
		if (playbackController.isPrepared()) {
			if (playing || mediaPlayer == null) {
				return;
			}
			ToastUtil.showToast(self,
					R.string.player_resume_prompt);
			mediaPlayer.start();
			setPlayingState();
			refreshControls();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		Log.i("onCompletion", "onCompletion");
		completed = true;
		if (playbackController.isLast()) {
			setPausedState();
			showControls();
			ToastUtil.showToast(self, "已是最后一节");
		} else {
			PlaybackState nextVideo = playbackController.getNextCourse();
			if (nextVideo != null && !app.isFirstLogin()
					&& "0".equals(nextVideo.getSpeed())) {
				if (app.isLoggedInFlag()) {
					showBuyDialog();
				} else {
					ToastUtil.showToast(self, R.string.login_tip_first_play_tip);
					openLogin();
				}
			} else {
				if (playbackController.isPrepared()) {
					savePlayState();
					playbackController.moveToNext();
					// A next section that is not downloaded needs a network, and also Wi-Fi when
					// the Wi-Fi-only preference is on. Failing either check steps the controller
					// back and stops.
					if (downloadDao
							.getDownloadType(cwareId,
									String.valueOf(Integer
											.parseInt(playbackController.getTitle()))) == -1) {
						if (!NetworkUtil.isNetworkAvailable(self)) {
							playbackController.moveToPrevious();
							ToastUtil.showToast(self, "请连接网络");
							return;
						}
						AppPreferences.getInstance();
						if (AppPreferences.isPlayCheck()
								&& !NetworkUtil.isWifiConnected(self)) {
							playbackController.moveToPrevious();
							ToastUtil.showToast(self, "请修改只在wifi下播放设置");
							return;
						}
					}
					// The reset steps are inlined because savePlayState already ran for the
					// finished section. Calling resetPlayback here would run it again against the
					// next section's title.
					completed = false;
					needsReload = false;
					paperData.clear();
					timePointParser.clear();
					playbackController.reset();
					noteList.clear();
					callStateListener.clearCallState();
					if (playbackController.getCurrentCourse() != null) {
						currentIndex = playbackController.getIndex();
						courseListAdapter.setSelectedPosition(currentIndex);
						preparing = false;
						startPlayback();
					}
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle save) {
		super.onCreate(save);
		setContentView(R.layout.player);
		KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
		keyguardLock = keyguardManager.newKeyguardLock(getLocalClassName());
		telephonyManager = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE));
		if (callStateListener == null)
			callStateListener = new CallStateListener(this);
		// The call-state listener is registered here and unregistered in onDestroy.
		telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		cwId = bundle.getString("cwID");
		cwareId = bundle.getString("cwareID");
		cwareUrl = bundle.getString("cwareUrl");
		cwareName = bundle.getString("cName");
		currentIndex = bundle.getInt("index");
		videoList = (ArrayList) bundle
				.getSerializable("videos");

		playbackController = new PlaybackController(currentIndex,
				videoList);

		self = this;
		app = (ModelApplication) getApplicationContext();
		courseVideoDao = new CourseVideoDao();
		historyDao = new HistoryDao();
		downloadDao = new DownloadDao();
		noteDao = new NoteDao();

		courseService = new CwareDao();

		favoriteDao = new FavoriteDao();

		animator = new PlayerAnimator();

		timePointParser = new TimePointParser();
		paperData = new PaperData();
		noteList = new NoteList();
		timer = new Timer();

		progressTimerTask = new ProgressTimerTask(this);
		timer.schedule(progressTimerTask, 1000L, 1000L);

		handler = new PlayerHandler(this);
		notesPaper = new PaperView(self);
		notesPaper.getSettings()
				.setTextSize(WebSettings.TextSize.LARGER);
		videoPaper = new PaperView(self);
		WebSettings.TextSize textsize = WebSettings.TextSize.LARGER;
		AppPreferences.getInstance();
		// Preference 0 to 3 maps to SMALLER, NORMAL, LARGER, LARGEST. Any other value keeps
		// LARGER, which notesPaper always uses.
		switch (AppPreferences.getPaperTextSize()) {
		case 0:
			textsize = WebSettings.TextSize.SMALLER;
			break;
		case 1:
			textsize = WebSettings.TextSize.NORMAL;
			break;
		case 2:
			textsize = WebSettings.TextSize.LARGER;
			break;
		case 3:
			textsize = WebSettings.TextSize.LARGEST;
			break;
		default:
			break;
		}
		videoPaper.getSettings().setTextSize(textsize);

		playIcon = (ImageView) findViewById(R.id.media_play);
		courseNameText = (TextView) findViewById(R.id.course_name);
		progressText = (TextView) findViewById(R.id.media_duration);
		seekBar = (SeekBar) findViewById(R.id.player_seek);
		toggleViewButton = (Button) findViewById(R.id.player_video);
		nextIcon = (ImageView) findViewById(R.id.media_next);
		previousIcon = (ImageView) findViewById(R.id.media_prev);

		surfaceView = (SurfaceView) findViewById(R.id.surface);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		notesPanel = (LinearLayout) findViewById(R.id.note_layout);
		notesPanel.addView(notesPaper);
		switchButton = (Button) findViewById(R.id.player_header_switch);
		videoPanel = (LinearLayout) findViewById(R.id.player_media);
		videoPanel.addView(videoPaper);
		faqText = (TextView) findViewById(R.id.player_faq);
		downloadText = (TextView) findViewById(R.id.player_download);
		overlayPanel = (LinearLayout) findViewById(R.id.player_overlay);
		playlistView = (ListView) findViewById(R.id.play_list);
		noteEditText = (EditText) findViewById(R.id.note_edit);
		hideKeyboardButton = (Button) findViewById(R.id.hide_keyboard);
		noteBar = findViewById(R.id.note_bar);
		mediaPanel = (LinearLayout) findViewById(R.id.media_control);
		toolbar = (LinearLayout) findViewById(R.id.toolbar);
		lectureButton = (Button) findViewById(R.id.media_lecture);
		noteButton = (Button) findViewById(R.id.media_note);
		notesTabButton = (Button) findViewById(R.id.list_notes);
		playlistTabButton = (Button) findViewById(R.id.list_video);
		miniPlayIcon = (ImageView) findViewById(R.id.mini_play);
		resumeButton = (Button) findViewById(R.id.player_resume);
		bottomPanel = (LinearLayout) findViewById(R.id.bottom_panel);
		increaseFontButton = (Button) findViewById(R.id.increase);
		decreaseFontButton = (Button) findViewById(R.id.decrease);
		pauseButton = (Button) findViewById(R.id.button_pause);
		retryButton = (Button) findViewById(R.id.button_retry);
		courseListView = (ListView) findViewById(R.id.course_list);
		courseListAdapter = new CourseListAdapter(self, playbackController
				.getItems());
		courseListView.setAdapter(courseListAdapter);
		controlText = (TextView) findViewById(R.id.course_control);
		playText = (TextView) findViewById(R.id.course_play);
		overlayLayout = (RelativeLayout) findViewById(R.id.screen_layout);
		headerLayout = (LinearLayout) findViewById(R.id.player_header);
		footerLayout = (LinearLayout) findViewById(R.id.player_footer);
		favoriteImage = (ImageView) findViewById(R.id.favorite_img);
		loadingBar = (ProgressBar) findViewById(R.id.loading_progress);

		hideNoteBarIcon = (ImageView) findViewById(R.id.hide_bar);
		hideNoteBarIcon.setOnClickListener(new HideNoteBarListener(this));
		AppPreferences.getInstance();
		if (AppPreferences.getPlayer() == 0) {
			hideNoteBarIcon.setVisibility(View.VISIBLE);
		}

		overlayLayout.setOnClickListener(emptyClickListener);
		headerLayout.setOnClickListener(emptyClickListener);
		switchButton.setOnClickListener(panelToggleListener);
		faqText.setOnClickListener(faqClickListener);
		downloadText.setOnClickListener(downloadClickListener);
		findViewById(R.id.exam_btn).setOnClickListener(playerActionListener);
		mediaPanel.setOnClickListener(miniPlayClickListener);
		lectureButton.setOnClickListener(lectureClickListener);
		noteButton.setOnClickListener(noteButtonListener);
		notesTabButton.setOnClickListener(downloadButtonListener);
		playlistTabButton.setOnClickListener(recordButtonListener);
		miniPlayIcon.setOnClickListener(miniPlayClickListener);
		resumeButton.setOnClickListener(resumeClickListener);
		pauseButton.setOnClickListener(pauseClickListener);
		retryButton.setOnClickListener(showControlsListener);
		courseListView.setOnItemClickListener(courseItemListener);
		controlText.setOnClickListener(controlClickListener);
		playText.setOnClickListener(playClickListener);
		playIcon.setOnClickListener(playPauseListener);
		seekBar.setOnSeekBarChangeListener(seekBarListener);
		toggleViewButton.setOnClickListener(toggleViewListener);
		nextIcon.setOnClickListener(nextSectionListener);
		previousIcon.setOnClickListener(previousSectionListener);
		notesPaper.setOnSyncPlayerListener(this);
		videoPaper.setOnSyncPlayerListener(this);
		surfaceView.setOnTouchListener(touchPlayListener);
		favoriteImage.setOnClickListener(favoriteClickListener);
		playlistView.setOnItemClickListener(noteItemClickListener);
		increaseFontButton.setOnClickListener(increaseFontListener);
		decreaseFontButton.setOnClickListener(decreaseFontListener);
		noteEditText.addTextChangedListener(noteTextWatcher);
		animator.setViews(headerLayout, overlayLayout, footerLayout, toolbar);
		// After first login, the hide-keyboard button and panel switch are active. Otherwise the
		// note bar and switch are hidden.
		if (app.isFirstLogin()) {
			hideKeyboardButton.setOnClickListener(hideKeyboardListener);
			switchButton.setVisibility(View.VISIBLE);
		} else {
			noteBar.setVisibility(View.GONE);
			switchButton.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		Log.i("onDestroy", "onDestroy");
		resetPlayback();
		releasePlayer();
		cancelTimers();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}

	@Override
	public boolean onError(MediaPlayer mediaplayer, int arg1, int arg2) {
		resetPlayback();
		ToastUtil.showToast(self, "视频无法播放");
		return true;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int arg1, int arg2) {
		Log.i("onInfo", "onInfo");
		switch (arg1) {
		// Buffering start shows the loading bar and records the position, so updateProgress can
		// hide the bar once playback moves past it.
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			if (loadingBar.getVisibility() == View.GONE) {
				loadingBar.setVisibility(View.VISIBLE);
			}
			lastPosition = mp.getCurrentPosition();
			stallCount = 0;
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			if (loadingBar.getVisibility() == View.VISIBLE) {
				loadingBar.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			showControls();
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitPlayer();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		Log.i("onPause", "onPause");
		showControls();
		if (playbackController.isPrepared()) {
			savePlayState();
		}
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		Log.i("onPrepared", "onPrepared");
		int duration = mediaPlayer.getDuration();
		if (duration == 0) {
			duration = 3 * 60 * 1000;
		}
		durationText = TimeFormatter
				.formatSeconds(duration / 1000);
		seekBar.setMax(duration);
		playbackController.setPrepared(true);
		restoreAndPlay();
		if (!playbackController.isLocal()) {
			if (NetworkUtil.isNetworkAvailable(self)) {
				if (!paperData.isModified()) {
					new Thread(new PaperKeyTask(handler, new String(
							playbackController.getTitle()),
							new String(cwareId), timePointParser
									.getTimePoints())).start();
				}
			}
		}
	}

	@Override
	protected void onResume() {
		Log.i("onResume", "onResume");
		if (resumeOnReturn) {
			if (mediaPlayer != null && playbackController.isPrepared()) {
				mediaPlayer.start();
				setPlayingState();
			} else {
				try {
					if (needsReload) {
						needsReload = false;
						resumeOnReturn = false;
						playbackController.setPrepared(false);
						preparing = false;
						startPlayback();
					} else {
						resumePlayback();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			playing = true;
		}
		resumedSilently = false;
		resumeOnReturn = false;
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onSeekComplete(MediaPlayer arg0) {
		Log.i("onSeekComplete", "onSeekComplete");
		if (!playing) {
			mediaPlayer.start();
			setPlayingState();
		}
		dismissProgress();

	}

	@Override
	protected void onStart() {
		Log.i("onStart", "onStart");
		PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, getLocalClassName());
		wakeLock.acquire();
		headsetReceiver = new HeadPhonePlugReceiver(this);
		IntentFilter receiverFilter = new IntentFilter();
		receiverFilter.addAction("android.intent.action.HEADSET_PLUG");
		registerReceiver(headsetReceiver, receiverFilter);
		super.onStart();
	}

	@Override
	protected void onStop() {
		Log.i("onStop", "onStop");
		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
		preparing = false;
		if (playbackController.isPrepared() && mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
			setPausedState();
		}
		if (playbackController.isPrepared()) {
			savePlayState();
		} else {
			resetPlayback();
		}
		needsReload = true;
		resumeOnReturn = true;
		unregisterReceiver(headsetReceiver);
		super.onStop();
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		Log.i("onVideoSizeChanged", "onVideoSizeChanged");
		if ((width == 0 || height == 0) && preparing) {
			preparing = false;
			startPlayback();
		}
		int longer = 0;
		int shorter = 0;
		int aWidth = VersionUtils.getScreenWidth(self);
		int aHeight = VersionUtils.getScreenHeight(self);
		if (aWidth > aHeight) {
			longer = aWidth;
			shorter = aHeight;
		} else {
			longer = aHeight;
			shorter = aWidth;
		}
		float scaleW = (float) longer / width;
		float scaleH = (float) shorter / height;
		float scaleL = (float) longer / shorter;
		float ratio = (float) width / height;
		// On a 1280x800 screen, 640x360 video (ratio 1.78 > 1.6) scales by 2 to 1280x720. 640x480
		// (ratio 1.33 < 1.6) scales by 800/480 to 1066x800.
		if (scaleL > ratio) {
			width = (int) (width * scaleH);
			height = (int) (height * scaleH);
		} else {
			width = (int) (width * scaleW);
			height = (int) (height * scaleW);
		}
		ViewGroup.LayoutParams param = surfaceView.getLayoutParams();
		param.width = width;
		param.height = height;
		surfaceView.setLayoutParams(param);
	}

	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder arg0) {
		Log.i("onSeekComplete", "surfaceCreated");
		try {
			if (needsReload) {
				needsReload = false;
				playbackController.setPrepared(false);
				preparing = false;
				startPlayback();
			} else {
				resumePlayback();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {
	}
}
