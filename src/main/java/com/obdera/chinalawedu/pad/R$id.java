/*
 * Maps each view and element name from the app's Android resources to a fixed int identifier, in
 * the form of Android's R.id class. There are no methods, no mutable state and no call order;
 * every member is a public static final int. Each value follows the 0xPPTTEEEE resource format:
 * 0x7f for the application package, 0x09 as the type byte every constant here shares, and the low
 * 16 bits as the entry index. As compile-time constants, the values are copied by javac into each
 * class that reads them, so a changed number reaches those classes only once they are recompiled.
 */
package com.obdera.chinalawedu.pad;

/**
 * Declared final, so no class can extend it. Since no constructor is written, Java supplies a
 * public no-argument one, but an instance would hold nothing because every member is static. The
 * dollar sign is a legal character in a Java identifier, so R$id here is one top-level class name.
 * Java is case-sensitive, so names here that differ only in letter case are separate fields with
 * separate values.
 */
public final class R$id {
    /**
     * Fields are listed by the character codes of their names, and every capital letter sorts
     * before every lowercase one ('B' is 0x42, 'a' is 0x61), so these capitalised names come ahead
     * of aboutButton. List order says nothing about value: the three Button_ question constants
     * sit at entries 0x91 to 0x93, while Button_ask, listed after them, is 0x8d. Moving a field
     * out of this order changes nothing at runtime, since only the name and value matter.
     */
    public static final int Button_LastQuestion = 0x7f090091;
    public static final int Button_NextQuestion = 0x7f090092;
    public static final int Button_SubmitExam = 0x7f090093;
    public static final int Button_ask = 0x7f09008d;
    public static final int Button_favorite = 0x7f09008e;
    public static final int Layout_Bottom = 0x7f09008a;
    /**
     * A worked decoding of the format: 0x7f0901f0 splits into package byte 0x7f, type byte 0x09
     * and entry 0x01f0, which is 1×256 + 15×16 + 0 = 496. Only the entry index varies within this
     * class, so comparing two ids here comes down to comparing their low 16 bits.
     */
    public static final int LearnMoney = 0x7f0901f0;
    public static final int RelativeLayout01 = 0x7f0900b5;
    public static final int RelativeLayout_Excercise = 0x7f090088;
    public static final int aboutButton = 0x7f0901b1;
    public static final int aboutExamLayout = 0x7f0900a8;
    public static final int activatingProgressBar = 0x7f090012;
    public static final int activationList = 0x7f090011;
    public static final int agio = 0x7f0901e9;
    public static final int agioLayout = 0x7f0901e5;
    public static final int allCountTextView = 0x7f0900ab;
    public static final int allNumLayout = 0x7f0900bc;
    public static final int allNumTextView = 0x7f0900bd;
    public static final int all_class_img_button = 0x7f09003e;
    public static final int all_class_progress = 0x7f090046;
    public static final int ancestry = 0x7f090153;
    public static final int answerLayout = 0x7f090096;
    public static final int answer_image = 0x7f09010c;
    public static final int answer_ll = 0x7f09010b;
    public static final int answer_lv = 0x7f090116;
    public static final int appcode = 0x7f090204;
    /**
     * arrow00 through arrow04 hold the consecutive values 0x7f090208 to 0x7f09020c, so arrow00 + 3
     * equals arrow03 in this numbering. Nothing in this class ties those values together, though.
     * A constant added or renumbered elsewhere can break such a run, while a reference to each
     * field by name keeps pointing at the right view whatever the numbers become.
     */
    public static final int arrow00 = 0x7f090208;
    public static final int arrow01 = 0x7f090209;
    public static final int arrow02 = 0x7f09020a;
    public static final int arrow03 = 0x7f09020b;
    public static final int arrow04 = 0x7f09020c;
    public static final int arrowImageView = 0x7f090064;
    public static final int ask_again = 0x7f090114;
    public static final int audio_model = 0x7f090154;
    public static final int autoNextCheckBox = 0x7f0900a6;
    public static final int available = 0x7f0901ce;
    public static final int back = 0x7f090146;
    public static final int backButton = 0x7f090026;
    public static final int btn_exam_next = 0x7f0900a2;
    public static final int btn_exam_previous = 0x7f0900a0;
    public static final int btn_help_show = 0x7f09008c;
    /**
     * button0 to button4 form another consecutive run, entries 0x126 to 0x12a, directly after
     * login_btn_submit at 0x125. The digit in each name matches its offset from button0 in this
     * numbering; for example, button3 is 0x7f090126 + 3 = 0x7f090129.
     */
    public static final int button0 = 0x7f090126;
    public static final int button1 = 0x7f090127;
    public static final int button2 = 0x7f090128;
    public static final int button3 = 0x7f090129;
    public static final int button4 = 0x7f09012a;
    /**
     * Numeric neighbours are often far apart in the list. buyButton is 0x7f090143, majorButton
     * 0x7f090144, contiueButton 0x7f090145 and back 0x7f090146: four consecutive entries whose
     * names fall under b, m, c and b. Finding the name for a given value therefore means searching
     * the whole class for the hex number, not looking near a related name.
     */
    public static final int buyButton = 0x7f090143;
    public static final int buyCourse = 0x7f09012f;
    public static final int callPhoneEditText = 0x7f09017e;
    public static final int callPhoneImageView = 0x7f09017f;
    public static final int cards = 0x7f0901e6;
    public static final int centerTextView = 0x7f0900b0;
    public static final int centerTitleTextView = 0x7f0900c4;
    /**
     * The three check_ constants run backwards against name order. check_all is 0x70,
     * check_downloaded 0x6f and check_downloaded_or_hadsee 0x6e in their low bytes, and
     * download_check_button_layout sits just below at 0x6d. Code that assumes a later name carries
     * a larger id would pick the wrong one here.
     */
    public static final int check_all = 0x7f090070;
    public static final int check_downloaded = 0x7f09006f;
    public static final int check_downloaded_or_hadsee = 0x7f09006e;
    public static final int check_videopart_icon = 0x7f09007b;
    public static final int child_layout = 0x7f0900bb;
    public static final int choosed = 0x7f0901fb;
    public static final int classListView = 0x7f090009;
    public static final int class_download_image_status = 0x7f09007d;
    public static final int class_feature = 0x7f0901d9;
    public static final int class_from = 0x7f0901f9;
    public static final int class_hours = 0x7f0901db;
    public static final int class_image_layout = 0x7f090040;
    public static final int class_image_listlayout = 0x7f090041;
    public static final int class_layout = 0x7f09007f;
    public static final int class_list = 0x7f0901c0;
    public static final int class_name = 0x7f0901d8;
    public static final int class_price = 0x7f0901fa;
    public static final int class_teacher = 0x7f0901dc;
    public static final int class_time = 0x7f0901da;
    public static final int class_title_name_text = 0x7f09003b;
    public static final int class_update = 0x7f09003a;
    public static final int classname = 0x7f09002c;
    public static final int classname_layout = 0x7f09002b;
    public static final int closePaper = 0x7f09016b;
    public static final int close_btn = 0x7f0901f6;
    public static final int codeNameEditText = 0x7f090184;
    public static final int code_btn_repeat = 0x7f090185;
    public static final int code_btn_submit = 0x7f090186;
    public static final int complete = 0x7f0901c1;
    /**
     * container holds entry 0x0000, the smallest value in the class. The next entries go to
     * course_btn (1), faq_btn (2), download_btn (3), practice_btn (4), msg_btn (5) and setting_btn
     * (6). These are spread across the alphabetical list, so the lowest ids cannot be found by
     * reading from the top.
     */
    public static final int container = 0x7f090000;
    public static final int content = 0x7f0901f7;
    public static final int contentLayout = 0x7f0900b2;
    public static final int contentTextView = 0x7f09013a;
    public static final int continue_play_button = 0x7f090033;
    public static final int continue_play_image = 0x7f090034;
    public static final int contiueButton = 0x7f090145;
    public static final int controal_layout = 0x7f09015a;
    public static final int countLayout = 0x7f0900a9;
    public static final int countTextView = 0x7f0900aa;
    public static final int courseMsgCount = 0x7f09001e;
    public static final int course_btn = 0x7f090001;
    public static final int course_introduce = 0x7f0901cf;
    public static final int course_list = 0x7f0900ff;
    public static final int course_list_item = 0x7f09002a;
    public static final int course_name = 0x7f0901c8;
    public static final int course_price = 0x7f0901c9;
    public static final int courses = 0x7f0901d0;
    public static final int cware_layout = 0x7f09002d;
    public static final int cware_view = 0x7f0900cb;
    /**
     * delete (0x176) and delete_see_course (0x175) are adjacent in number but reversed against
     * name order. The run continues through edit_note 0x177, see_course 0x178, videoname 0x179,
     * separator 0x17a, edittext 0x17b and imageicon 0x17c, whose names are scattered from d to v.
     */
    public static final int delete = 0x7f090176;
    public static final int delete_msg = 0x7f090150;
    public static final int delete_see_course = 0x7f090175;
    public static final int deleted_num = 0x7f0901d1;
    public static final int discountMoney = 0x7f0901e8;
    public static final int divider = 0x7f09010a;
    public static final int doneDateTextView = 0x7f0900ca;
    public static final int doneNumsTextView = 0x7f0900cf;
    public static final int down_detail_status_text = 0x7f090081;
    public static final int download_all_button = 0x7f090074;
    public static final int download_btn = 0x7f090003;
    public static final int download_button = 0x7f09003d;
    public static final int download_check = 0x7f09019a;
    public static final int download_check_button_layout = 0x7f09006d;
    public static final int download_complete_button = 0x7f090077;
    public static final int download_default = 0x7f09019b;
    public static final int download_delete_button = 0x7f090076;
    public static final int download_detail_default_button_layout = 0x7f090071;
    public static final int download_detail_delete_button_layout = 0x7f090075;
    public static final int download_detail_gridview = 0x7f09005f;
    public static final int download_detail_title_text = 0x7f090062;
    public static final int download_edit = 0x7f090073;
    public static final int download_gk_button = 0x7f090055;
    public static final int download_mediatype_audio = 0x7f090079;
    public static final int download_mediatype_video = 0x7f090078;
    public static final int download_more_button = 0x7f090072;
    public static final int download_path = 0x7f0901a1;
    public static final int download_setting = 0x7f09019c;
    public static final int download_textview = 0x7f0901a0;
    public static final int download_textview2 = 0x7f0901a4;
    public static final int download_title_back_button = 0x7f090061;
    public static final int download_type_text = 0x7f090063;
    public static final int download_type_textview = 0x7f09007e;
    public static final int download_vedio_listview = 0x7f090065;
    public static final int download_video_isType = 0x7f09019e;
    public static final int download_video_title_name = 0x7f090080;
    public static final int draft_delete = 0x7f0900e9;
    public static final int draft_delete_all = 0x7f0900e8;
    public static final int draft_edit = 0x7f0900e5;
    public static final int draft_edit_layout = 0x7f0900e6;
    public static final int draft_normal_layout = 0x7f0900e2;
    public static final int draft_ok = 0x7f0900e7;
    public static final int editImage = 0x7f090135;
    public static final int edit_class = 0x7f0901d3;
    public static final int edit_note = 0x7f090177;
    public static final int edittext = 0x7f09017b;
    public static final int examCenterListView = 0x7f090083;
    public static final int examMainLayout = 0x7f0900ae;
    public static final int examPaperListView = 0x7f0900c5;
    public static final int examPaperRecordListView = 0x7f0900cc;
    public static final int exam_btn = 0x7f090167;
    public static final int exam_centinuedo_button = 0x7f090084;
    public static final int exam_opions_list = 0x7f0900a1;
    public static final int exam_progress_textview = 0x7f090087;
    public static final int exam_record_button = 0x7f090085;
    public static final int exam_renew_button = 0x7f090086;
    public static final int faq_answer = 0x7f0900d4;
    public static final int faq_answer_hide = 0x7f0900d3;
    public static final int faq_ask_content = 0x7f0900dd;
    public static final int faq_ask_photo = 0x7f0900d9;
    public static final int faq_ask_save = 0x7f0900db;
    public static final int faq_ask_submit = 0x7f0900da;
    public static final int faq_ask_text = 0x7f0900d8;
    public static final int faq_back_btn = 0x7f090118;
    public static final int faq_btn = 0x7f090002;
    public static final int faq_category_listview = 0x7f0900df;
    public static final int faq_category_text = 0x7f0900de;
    public static final int faq_draft_grid = 0x7f0900eb;
    public static final int faq_draft_title = 0x7f0900ea;
    public static final int faq_empty_view = 0x7f0900d6;
    public static final int faq_from_ask_button = 0x7f0900f5;
    public static final int faq_from_content = 0x7f0900f9;
    public static final int faq_from_download_lasttime = 0x7f0900f2;
    public static final int faq_from_download_text = 0x7f0900f1;
    public static final int faq_from_list = 0x7f0900f7;
    public static final int faq_from_photo = 0x7f0900f8;
    public static final int faq_from_submit = 0x7f0900fa;
    public static final int faq_from_teacher = 0x7f0900f3;
    public static final int faq_from_title = 0x7f0900dc;
    public static final int faq_from_top_title = 0x7f0900f4;
    public static final int faq_grid_image = 0x7f0900ee;
    public static final int faq_grid_none = 0x7f0900ed;
    public static final int faq_grid_teacher = 0x7f0900f0;
    public static final int faq_grid_time = 0x7f0900ef;
    public static final int faq_grid_title = 0x7f0900ec;
    public static final int faq_hide = 0x7f0900d7;
    public static final int faq_main_grid = 0x7f0900fd;
    /**
     * faq_pingjia_1 to faq_pingjia_4 are numbered in reverse: _1 is 0x103, _2 is 0x102, _3 is
     * 0x101 and _4 is 0x100. Adding a position to faq_pingjia_1 does not reach the other ratings:
     * faq_pingjia_1 + 1 is 0x7f090104, which is question_ll. Each of these constants has to be
     * chosen by name, for example through a switch or an array written out in the needed order.
     */
    public static final int faq_pingjia_1 = 0x7f090103;
    public static final int faq_pingjia_2 = 0x7f090102;
    public static final int faq_pingjia_3 = 0x7f090101;
    public static final int faq_pingjia_4 = 0x7f090100;
    public static final int faq_title_btn_all = 0x7f0900e4;
    public static final int faq_title_btn_draft = 0x7f0900fb;
    public static final int faq_title_btn_i_want_ask = 0x7f0900e3;
    public static final int faq_view = 0x7f0900d5;
    public static final int favoriteCheckBox = 0x7f0900b8;
    public static final int favoriteNumLayout = 0x7f0900c2;
    public static final int favoriteNumTextView = 0x7f0900c3;
    public static final int favoritesButton = 0x7f090159;
    public static final int feedbackButton = 0x7f0901b0;
    public static final int feedbackConfirmButton = 0x7f0901ac;
    public static final int feedbackMessageEditText = 0x7f09018d;
    public static final int feedbackphoneEditText = 0x7f09018c;
    public static final int folderItemTextView = 0x7f09014e;
    public static final int folderListView = 0x7f09014d;
    public static final int go_on_choose = 0x7f0901d2;
    public static final int grid_class_teaimg = 0x7f090054;
    public static final int grid_title_text = 0x7f090053;
    public static final int gridviewHistory = 0x7f090029;
    public static final int group_radio = 0x7f0900f6;
    public static final int has_used_size_layout = 0x7f09005b;
    public static final int head = 0x7f0901c6;
    public static final int helpImageView = 0x7f090021;
    public static final int helpListView = 0x7f0901b8;
    public static final int help_dialog = 0x7f09008b;
    public static final int hiden_class_text = 0x7f090042;
    public static final int i_know = 0x7f0901f8;
    public static final int iconImageview = 0x7f0900b4;
    public static final int imag = 0x7f090119;
    public static final int image = 0x7f09013b;
    /**
     * image1, image2 and image3 are not consecutive: their entries are 0x195, 0x19d and 0x1a2,
     * with gaps of 8 and 5. Unlike the button and layout runs, the digit in these names gives no
     * offset.
     */
    public static final int image1 = 0x7f090195;
    public static final int image2 = 0x7f09019d;
    public static final int image3 = 0x7f0901a2;
    public static final int imageicon = 0x7f09017c;
    public static final int import_class_ware_button = 0x7f090060;
    public static final int import_path = 0x7f0901a5;
    public static final int infoTextView = 0x7f09000f;
    public static final int inputAnswerEditText = 0x7f090094;
    public static final int is_my_course = 0x7f0901cb;
    public static final int is_selected = 0x7f0901ca;
    public static final int item = 0x7f0901c7;
    public static final int itemAnswerImage = 0x7f0900c8;
    public static final int itemDoneImage = 0x7f0900c6;
    public static final int itemText = 0x7f0900c7;
    public static final int lastPlayLayout = 0x7f090032;
    public static final int layout = 0x7f0900b9;
    /**
     * layout1 to layout5 take entries 0x1b3 to 0x1b7 in order, directly after viewFlipper at 0x1b2
     * and before helpListView at 0x1b8. Their digits track the offset from layout1 here (layout4
     * is 0x7f0901b3 + 3 = 0x7f0901b6), but as with the other numbered runs, that holds only for
     * these values.
     */
    public static final int layout1 = 0x7f0901b3;
    public static final int layout2 = 0x7f0901b4;
    public static final int layout3 = 0x7f0901b5;
    public static final int layout4 = 0x7f0901b6;
    public static final int layout5 = 0x7f0901b7;
    public static final int left = 0x7f090151;
    /**
     * lin0, lin1 and lin2 step by three (0x11c, 0x11f, 0x122) because other constants fill the
     * gaps. relativeLayout1 is at 0x11d, lin_text at 0x11e, userNameEditText at 0x120 and
     * usernameicon at 0x121, followed by pswEditText at 0x123, passwdicon at 0x124 and
     * login_btn_submit at 0x125. A numbered name does not mean its siblings have adjacent numbers.
     */
    public static final int lin0 = 0x7f09011c;
    public static final int lin1 = 0x7f09011f;
    public static final int lin2 = 0x7f090122;
    public static final int lin_text = 0x7f09011e;
    public static final int line = 0x7f090117;
    public static final int loadTextView = 0x7f0900ad;
    public static final int loadingProgressBar = 0x7f09000e;
    public static final int loading_dialog = 0x7f090066;
    /**
     * loginButton (0x7f090131) and loginbutton (0x7f09018f), listed shortly after, differ only in
     * the case of one letter yet name different ids, 305 versus 399 as entry indices, 94 apart.
     * Either compiles wherever the other is used, so a wrong capital produces no error and simply
     * targets another view. login_btn_submit and login_backButton are further separate ids.
     */
    public static final int loginButton = 0x7f090131;
    public static final int loginName = 0x7f09012d;
    public static final int login_backButton = 0x7f090183;
    public static final int login_btn_register = 0x7f09011b;
    public static final int login_btn_submit = 0x7f090125;
    public static final int loginbutton = 0x7f09018f;
    public static final int logo = 0x7f090203;
    public static final int logoImageView = 0x7f09012c;
    public static final int mainTitleLayout = 0x7f090205;
    public static final int main_class_icon_bg = 0x7f09002e;
    public static final int main_class_open = 0x7f090030;
    public static final int main_class_year_layout = 0x7f090043;
    public static final int main_class_year_left = 0x7f090044;
    public static final int main_class_year_right = 0x7f090045;
    public static final int main_history_img = 0x7f090007;
    /**
     * The main_nav_ names come in pairs in which each _lay constant is exactly one below its
     * partner: main_nav_course_lay is 0x14 and main_nav_course is 0x15, then faq 0x16/0x17,
     * download 0x18/0x19, exam 0x1a/0x1b and msg 0x1c/0x1d. The setting pair is 0x1f/0x20, one
     * step further on, because courseMsgCount occupies 0x1e between msg and setting.
     */
    public static final int main_nav_course = 0x7f090015;
    public static final int main_nav_course_lay = 0x7f090014;
    public static final int main_nav_download = 0x7f090019;
    public static final int main_nav_download_lay = 0x7f090018;
    public static final int main_nav_exam = 0x7f09001b;
    public static final int main_nav_exam_lay = 0x7f09001a;
    public static final int main_nav_faq = 0x7f090017;
    public static final int main_nav_faq_lay = 0x7f090016;
    public static final int main_nav_msg = 0x7f09001d;
    public static final int main_nav_msg_lay = 0x7f09001c;
    public static final int main_nav_setting = 0x7f090020;
    public static final int main_nav_setting_lay = 0x7f09001f;
    public static final int main_videopart_icon = 0x7f09007a;
    public static final int majorButton = 0x7f090144;
    public static final int majorListView = 0x7f09012e;
    public static final int major_nameChange = 0x7f090132;
    public static final int messageTextView = 0x7f090010;
    public static final int middle = 0x7f0901c4;
    public static final int mistakeButton = 0x7f09008f;
    public static final int mistakeCheckBox = 0x7f0900b7;
    public static final int mistakeNumLayout = 0x7f0900c0;
    public static final int mistakeNumTextView = 0x7f0900c1;
    public static final int modify_download = 0x7f09019f;
    public static final int modify_import = 0x7f0901a3;
    public static final int msgGridView = 0x7f090141;
    public static final int msg_btn = 0x7f090005;
    public static final int msg_item_layout = 0x7f090139;
    public static final int mySubjectListView = 0x7f090142;
    public static final int mycourse_exp = 0x7f0900fe;
    public static final int nameChange = 0x7f090133;
    public static final int nameTextView = 0x7f09000d;
    public static final int newpswEditText = 0x7f09018a;
    public static final int newpsw_btn_submit = 0x7f09018b;
    public static final int nextButton = 0x7f090161;
    public static final int noQuestionLayout = 0x7f0900b1;
    public static final int noteContent = 0x7f090170;
    public static final int noteListView = 0x7f090173;
    public static final int noteText = 0x7f090174;
    public static final int note_btn = 0x7f09015e;
    public static final int note_input_layout = 0x7f09016f;
    public static final int noteandpaperlayout = 0x7f09016a;
    public static final int number1 = 0x7f09013e;
    public static final int number2 = 0x7f09013f;
    public static final int number3 = 0x7f090140;
    public static final int number_layout = 0x7f09013d;
    public static final int okButton = 0x7f090013;
    public static final int openStudyHistory = 0x7f090039;
    public static final int open_audio_model = 0x7f090162;
    public static final int orderMoney = 0x7f0901f3;
    public static final int order_back = 0x7f0901e0;
    public static final int order_home = 0x7f0901e1;
    public static final int paperLayout = 0x7f090172;
    public static final int paperPartNameTextView = 0x7f09009a;
    public static final int paper_btn = 0x7f09015d;
    public static final int paper_size = 0x7f090197;
    public static final int paper_text_setting = 0x7f090196;
    public static final int parentQuestionTopicTextView = 0x7f09009b;
    public static final int part_layout = 0x7f090047;
    public static final int part_name = 0x7f090048;
    public static final int part_status_layout = 0x7f090049;
    public static final int passwdicon = 0x7f090124;
    public static final int pathTextView = 0x7f09014b;
    public static final int pathcheckbox = 0x7f09014f;
    public static final int pathlayout = 0x7f090147;
    public static final int pathleftlayout = 0x7f090148;
    public static final int pathline = 0x7f09014a;
    public static final int pathrightlayout = 0x7f090149;
    public static final int pay = 0x7f0901d4;
    public static final int pingjia = 0x7f090113;
    public static final int pingjia_ll = 0x7f090112;
    public static final int playButton = 0x7f090160;
    public static final int play_check = 0x7f090192;
    public static final int play_default = 0x7f090193;
    public static final int play_setting = 0x7f090194;
    public static final int play_video_isType = 0x7f090198;
    public static final int player_download_btn = 0x7f090168;
    public static final int player_hide_tool = 0x7f090163;
    public static final int player_note_close = 0x7f09016c;
    public static final int player_show_tool = 0x7f090158;
    public static final int player_tool = 0x7f090164;
    public static final int player_tool_bg = 0x7f090165;
    public static final int player_tools_layout = 0x7f09000b;
    public static final int player_txt_biger = 0x7f090156;
    public static final int player_txt_smaller = 0x7f090157;
    public static final int player_txtsize_tool = 0x7f090155;
    public static final int player_videolist_btn = 0x7f09000a;
    public static final int pop_note = 0x7f09016e;
    public static final int pop_paper = 0x7f09016d;
    public static final int practice_btn = 0x7f090004;
    public static final int previousButton = 0x7f09015f;
    public static final int progressBar = 0x7f090067;
    public static final int progressTextView = 0x7f09015c;
    public static final int progressbar = 0x7f0901d6;
    public static final int pswEditText = 0x7f090123;
    public static final int quantity = 0x7f0901c5;
    public static final int questionButton = 0x7f0901af;
    public static final int questionListLayout = 0x7f0900ac;
    public static final int questionListTitleTextView = 0x7f0900a7;
    public static final int questionResolveTextView = 0x7f090099;
    public static final int questionTopicLinearLayout = 0x7f09009e;
    public static final int questionTopicScrollView = 0x7f09009d;
    public static final int questionTopicTextView = 0x7f09009f;
    public static final int question_content = 0x7f090108;
    public static final int question_down = 0x7f0901b9;
    public static final int question_image = 0x7f090109;
    public static final int question_ll = 0x7f090104;
    public static final int question_name = 0x7f090106;
    public static final int question_opions_list = 0x7f090089;
    public static final int question_second_title = 0x7f090115;
    public static final int question_time = 0x7f090107;
    public static final int question_title_qa = 0x7f090111;
    public static final int question_up = 0x7f0901ba;
    public static final int questionanswerTextView = 0x7f090097;
    public static final int realnameEditText = 0x7f090180;
    public static final int realnameImageView = 0x7f090181;
    /**
     * registerButton (0x130), register_btn (0x182), registerbutton (0x18e) and login_btn_register
     * (0x11b) are four distinct ids. registerButton sits right beside loginButton (0x131), and
     * registerbutton sits just below loginbutton (0x18f). Choosing among them requires knowing
     * which view each one labels in its resource, since the values alone do not say.
     */
    public static final int registerButton = 0x7f090130;
    public static final int register_btn = 0x7f090182;
    public static final int registerbutton = 0x7f09018e;
    public static final int relativeLayout1 = 0x7f09011d;
    public static final int reserveMoney = 0x7f0901ed;
    public static final int resolveLayout = 0x7f090098;
    public static final int result_layout = 0x7f0900cd;
    public static final int retrieve_btn = 0x7f090188;
    public static final int right = 0x7f090152;
    public static final int rightRateTextView = 0x7f0900d2;
    public static final int rightTextView = 0x7f0900d0;
    public static final int right_exam = 0x7f090038;
    public static final int saveNote = 0x7f090171;
    public static final int scoreTextView = 0x7f0900c9;
    public static final int scrollview = 0x7f0900a5;
    /**
     * The sdcard_ constants and has_used_size_layout form one block of five consecutive entries in
     * a different order from their names: sdcard_total_zise 0x5a, has_used_size_layout 0x5b,
     * sdcard_used_zise 0x5c, sdcard_leave_zise 0x5d and sdcard_size_bar 0x5e.
     */
    public static final int sdcard_leave_zise = 0x7f09005d;
    public static final int sdcard_size_bar = 0x7f09005e;
    public static final int sdcard_total_zise = 0x7f09005a;
    public static final int sdcard_used_zise = 0x7f09005c;
    public static final int sdcode_size = 0x7f090199;
    public static final int seach = 0x7f0901ff;
    public static final int seachButton = 0x7f090136;
    public static final int seachEdit = 0x7f090134;
    public static final int seach_bar = 0x7f0901fc;
    public static final int seach_cancel = 0x7f0901fe;
    public static final int seach_edit = 0x7f0901fd;
    public static final int seach_topic_name = 0x7f0901de;
    public static final int seach_topic_view = 0x7f0901dd;
    public static final int seach_tutor_name = 0x7f0901df;
    public static final int second = 0x7f0900e1;
    public static final int secondTitleLayout = 0x7f0900af;
    public static final int see_course = 0x7f090178;
    public static final int selected = 0x7f0901bf;
    public static final int separator = 0x7f09017a;
    public static final int settingButton = 0x7f0901ad;
    public static final int setting_back_button = 0x7f0901a9;
    public static final int setting_btn = 0x7f090006;
    /**
     * setting_left_layout (0x1a7), setting_right_layout (0x1a8) and setting_riget_layout (0x1aa)
     * are three separate constants, with setting_back_button at 0x1a9 between the last two.
     * setting_right_layout and setting_riget_layout are not aliases. Each resolves to its own view
     * id, so replacing one name with the other compiles but looks up a different element.
     */
    public static final int setting_left_layout = 0x7f0901a7;
    public static final int setting_riget_layout = 0x7f0901aa;
    public static final int setting_right_layout = 0x7f0901a8;
    public static final int settinglayout = 0x7f0901a6;
    public static final int shop_center_title = 0x7f0901be;
    public static final int shop_empty_view = 0x7f0901f5;
    public static final int showAnswerButton = 0x7f090090;
    public static final int showParentTitle = 0x7f09009c;
    public static final int sorry = 0x7f090200;
    public static final int start_download_all_button = 0x7f090051;
    public static final int stop_download_all_button = 0x7f090052;
    public static final int storageTextView = 0x7f09014c;
    public static final int student_image = 0x7f090105;
    public static final int submitButton = 0x7f0901f4;
    public static final int surfaceView = 0x7f09000c;
    public static final int teacher_content = 0x7f09010f;
    public static final int teacher_image = 0x7f090110;
    public static final int teacher_img = 0x7f09002f;
    public static final int teacher_is_answer = 0x7f09010d;
    public static final int teacher_time = 0x7f09010e;
    public static final int teachername = 0x7f090031;
    public static final int text1 = 0x7f0901ab;
    /**
     * Names here mix textView and textview. Because uppercase 'V' (0x56) sorts before lowercase
     * 'v' (0x76), the odd-numbered textView fields are listed before the even-numbered textview
     * ones. Their values still interleave: textView1 0x1e2, textview2 0x1e3, textView3 0x1ea,
     * textview4 0x1e7, textView5 0x1eb, textview6 0x1ec, textView7 0x1ee, textview8 0x1ef,
     * textView9 0x1f1 and textview10 0x1f2. In this run, textview4 is even below textView3.
     */
    public static final int textView1 = 0x7f0901e2;
    public static final int textView3 = 0x7f0901ea;
    public static final int textView5 = 0x7f0901eb;
    public static final int textView7 = 0x7f0901ee;
    public static final int textView9 = 0x7f0901f1;
    public static final int textViewCwareName = 0x7f090024;
    public static final int textViewProgress = 0x7f090022;
    public static final int textViewTime = 0x7f090025;
    public static final int textViewVideoName = 0x7f090023;
    public static final int textview = 0x7f090202;
    public static final int textview10 = 0x7f0901f2;
    public static final int textview2 = 0x7f0901e3;
    public static final int textview4 = 0x7f0901e7;
    public static final int textview6 = 0x7f0901ec;
    public static final int textview8 = 0x7f0901ef;
    public static final int textviewLearnTime = 0x7f090028;
    public static final int timeTextView = 0x7f09013c;
    public static final int title = 0x7f0900fc;
    public static final int titleLayout = 0x7f0900e0;
    public static final int titleTextView = 0x7f090082;
    public static final int title_buy_class_button = 0x7f090207;
    public static final int title_layout = 0x7f0900ba;
    public static final int titlebarButton = 0x7f090206;
    public static final int titlebarText = 0x7f090027;
    public static final int titlebarTextView = 0x7f0900a3;
    public static final int titlename = 0x7f09011a;
    public static final int todayStudyTime = 0x7f090035;
    public static final int tools_layout = 0x7f090166;
    public static final int topLayout = 0x7f09012b;
    public static final int topicListView = 0x7f090138;
    /**
     * topic_item_layout holds entry 0x020d, which is 2×256 + 0×16 + 13 = 525, the largest in the
     * class. With container at 0 as the smallest, the class's 526 constants lie within indices 0
     * to 525, so any value outside 0x7f090000 to 0x7f09020d is none of these ids.
     */
    public static final int topic_item_layout = 0x7f09020d;
    public static final int topic_name = 0x7f0901cd;
    public static final int topic_nameChange = 0x7f090137;
    public static final int topic_title = 0x7f0901cc;
    public static final int total = 0x7f0901c3;
    public static final int totalMoney = 0x7f0901e4;
    public static final int totalStudyTime = 0x7f090036;
    public static final int total_class = 0x7f090056;
    public static final int total_class_download_use = 0x7f09006b;
    public static final int total_class_haddownload_num = 0x7f09006c;
    public static final int total_class_isdownload_num = 0x7f090069;
    public static final int total_class_num = 0x7f090058;
    public static final int total_class_undownload_num = 0x7f09006a;
    public static final int total_download = 0x7f090057;
    public static final int total_download_num = 0x7f090059;
    public static final int total_exam = 0x7f090037;
    public static final int total_has_study_class_num = 0x7f090068;
    public static final int trackSeekbar = 0x7f09015b;
    public static final int tutoring_name = 0x7f090201;
    public static final int undoCheckBox = 0x7f0900b6;
    public static final int undoNumLayout = 0x7f0900be;
    public static final int undoNumTextView = 0x7f0900bf;
    public static final int updateBar = 0x7f0901bb;
    public static final int updateButton = 0x7f0901ae;
    public static final int updateSumbit = 0x7f0901bd;
    public static final int updateText = 0x7f0901bc;
    public static final int useTimeTextView = 0x7f0900a4;
    public static final int usedTimeTextView = 0x7f0900ce;
    public static final int userAnswerTextView = 0x7f090095;
    public static final int userCodeEditText = 0x7f090187;
    public static final int userNameEditText = 0x7f090120;
    public static final int userPasswordEditText = 0x7f09017d;
    public static final int userbutton = 0x7f090191;
    public static final int username = 0x7f090190;
    public static final int usernameicon = 0x7f090121;
    public static final int valueTextView = 0x7f0900b3;
    public static final int videoListView = 0x7f090008;
    public static final int video_download_status_icon = 0x7f09004f;
    public static final int video_favoriate_status_icon = 0x7f090050;
    public static final int video_is_making = 0x7f09003f;
    public static final int video_layout = 0x7f09004a;
    public static final int video_length = 0x7f09004d;
    public static final int video_name = 0x7f09004c;
    public static final int video_play_status_icon = 0x7f09004b;
    public static final int video_quality = 0x7f09003c;
    public static final int video_size_text = 0x7f09007c;
    public static final int video_study_percent = 0x7f09004e;
    public static final int videoname = 0x7f090179;
    public static final int videopart_listview = 0x7f090169;
    public static final int viewFlipper = 0x7f0901b2;
    public static final int web_content = 0x7f0901d7;
    public static final int web_title = 0x7f0901d5;
    public static final int window_close = 0x7f090189;
    public static final int wrongTextView = 0x7f0900d1;
    /**
     * yuan is last by name but not by value: 0x01c2 is 1×256 + 12×16 + 2 = 450, inside the range
     * rather than at its end. Its numeric neighbours are complete at 0x1c1 and total at 0x1c3,
     * both listed much earlier.
     */
    public static final int yuan = 0x7f0901c2;
}
