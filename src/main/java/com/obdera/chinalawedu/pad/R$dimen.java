/*
 * Dimension resource IDs held as int constants under the shared 0x7f07 high half. Fields are
 * grouped by screen area rather than by value, so the low halves jump about: the file opens at
 * 0x001b and ends at 0x0036. Taken together the low halves cover 0x0000 through 0x00ab, each value
 * once, so the next unused ID is 0x7f0700ac. Each field is a static final int set from a literal,
 * so Java inlines it into every reader, and a changed value only reaches those readers once they
 * are recompiled.
 */
package com.obdera.chinalawedu.pad;

/**
 * Stores ID handles only; the sizes themselves are resolved from these IDs through Android
 * resources at run time.
 */
public final class R$dimen {
        /**
         * The exam text sizes occupy 0x001a to 0x001d, though they are declared out of order:
         * 0x001b, 0x001a, then 0x001c and 0x001d.
         */
        public static final int exam_bigger_size=0x7f07001b;
        public static final int exam_title_size=0x7f07001a;
        /**
         * download_bigger_padding at 0x0030 sits among the exam entries, but in value it pairs
         * with the download picture sizes at 0x0031 and 0x0032.
         */
        public static final int download_bigger_padding=0x7f070030;
        /** 
  考试室字体大小
 */
        public static final int exam_font_size=0x7f07001c;
        public static final int exam_small_size=0x7f07001d;
        /**
         * exam_result_padding 0x001e follows straight on from the exam text sizes, and the padding
         * below it with the repeated description takes 0x001f.
         */
        public static final int exam_result_padding=0x7f07001e;
        /** 
  考试室中的内边距
 */
        public static final int exam_quesnum_padding=0x7f07001f;
        /** 
  考试室中的内边距
 */
        public static final int exam_small_padding=0x7f070022;
        /**
         * Within the exam padding group, values go 0x0022, 0x0020, 0x0021 in declaration order, so
         * exam_small_padding is not the lowest of the three even though it is listed first.
         */
        public static final int exam_bigger_padding=0x7f070020;
        public static final int exam_normal_padding=0x7f070021;
        /** 
  考试室table布局的内边距
 */
        public static final int exam_table_padding=0x7f070023;
        /** 
  中间内容布局的宽度
 */
        public static final int exam_center_width=0x7f070024;
        /** 
  题号列表宽度
 */
        public static final int exam_questionlist_width=0x7f070025;
        /** 
  题号的宽度
 */
        public static final int exam_quesnum_width=0x7f070026;
        /**
         * Width pairs such as exam_usernum_width and exam_usernum_width_last take adjacent values,
         * 0x0027 and 0x0028, as do the datetime widths at 0x0029 and 0x002a.
         */
        public static final int exam_usernum_width=0x7f070027;
        public static final int exam_usernum_width_last=0x7f070028;
        public static final int exam_datetime_width=0x7f070029;
        public static final int exam_datetime_width_last=0x7f07002a;
        /** 
  帮助界面布局宽度
 */
        public static final int exam_help_width=0x7f07002b;
        /**
         * The help layout sizes run 0x002b to 0x002f without gaps, ending just before
         * download_bigger_padding at 0x0030.
         */
        public static final int exam_help_width_1=0x7f07002c;
        public static final int exam_help_height_bottom=0x7f07002d;
        public static final int exam_help_margin_bottom=0x7f07002e;
        public static final int exam_help_image_margin_bottom=0x7f07002f;
        /**
         * The two download picture sizes, 0x0031 and 0x0032, come after the help sizes' top value
         * 0x002f only because download_bigger_padding takes 0x0030.
         */
        public static final int download_pic_with_size=0x7f070031;
        public static final int download_pic_height_size=0x7f070032;
        /**
         * course_gridview_padding 0x0019 and faq_ask_detail 0x0018 fill the two values just below
         * the exam range, which starts at 0x001a.
         */
        public static final int course_gridview_padding=0x7f070019;
        public static final int faq_ask_detail=0x7f070018;
        /** 
  三个角的长度
 */
        public static final int faq_three_corner=0x7f07000e;
        /**
         * FAQ text sizes continue from faq_three_corner at 0x000e up to faq_question_button at
         * 0x0017 in declaration order.
         */
        public static final int faq_grid_title=0x7f07000f;
        public static final int faq_grid_time=0x7f070010;
        public static final int faq_title_button=0x7f070011;
        public static final int faq_question_title=0x7f070012;
        public static final int faq_question_title_time=0x7f070013;
        public static final int faq_question_second_title=0x7f070014;
        public static final int faq_question_content=0x7f070015;
        public static final int faq_question_answer=0x7f070016;
        public static final int faq_question_button=0x7f070017;
        /**
         * The lowest values, 0x0000 to 0x000d, belong to the course, main list and player sizes
         * declared here in the middle of the file.
         */
        public static final int course_main_left_text_big=0x7f070000;
        public static final int course_main_left_text_normal=0x7f070001;
        public static final int course_main_left_text_small=0x7f070002;
        public static final int course_main_left_text_magin=0x7f070003;
        /** 
  全部课程的文字宽度
 */
        public static final int course_main_all_class_width=0x7f070004;
        /**
         * The all-class image width and height take 0x0005 and 0x0006, right after
         * course_main_all_class_width at 0x0004.
         */
        public static final int course_main_all_class_image_width=0x7f070005;
        public static final int course_main_all_class_image_high=0x7f070006;
        public static final int course_main_left_text_padding=0x7f070007;
        /**
         * main_button 0x0008 through player_btn_left 0x000d close the low block, leaving 0x000e
         * for faq_three_corner.
         */
        public static final int main_button=0x7f070008;
        public static final int main_analysis_textsize=0x7f070009;
        public static final int main_videolist_item_textsize=0x7f07000a;
        public static final int player_time_textsize=0x7f07000b;
        public static final int player_btn_space=0x7f07000c;
        public static final int player_btn_left=0x7f07000d;
        /**
         * From here values run in order from 0x0037 up to 0x007c, across the order, shop, course
         * title bar, player and navigation sizes.
         */
        public static final int faq_my_course_drop=0x7f070037;
        public static final int faq_ask_edit=0x7f070038;
        public static final int order_text_small_size=0x7f070039;
        /** 
  字体大小
 */
        public static final int order_text_big_size=0x7f07003a;
        /** 
  字体大小
 */
        public static final int order_text_max_size=0x7f07003b;
        /** 
  标题字体
 */
        public static final int shop_title_text_size=0x7f07003c;
        /** 
  标题字体
 */
        public static final int shop_title_right_text_size=0x7f07003d;
        /** 
  全部下载字体
 */
        public static final int shop_right_down_btn_text_size=0x7f07003e;
        public static final int shop_down_text_size=0x7f07003f;
        /** 
  全部下载数目字体
 */
        public static final int shop_down_num_text_size=0x7f070040;
        /** 
  推荐课程标题文字大小
 */
        public static final int shop_totic_title_text_size=0x7f070041;
        /** 
  推荐课程标题查看全部文字大小
 */
        public static final int shop_totic_look_text_size=0x7f070042;
        public static final int shop_course_text_size=0x7f070043;
        public static final int shop_ikown_text_size=0x7f070044;
        /** 
  名称显示字体大小
 */
        public static final int shop_select_name_text_size=0x7f070045;
        /** 
  选择查看来源文字大小
 */
        public static final int shop_select_from_text_size=0x7f070046;
        /** 
  简介背景的 margin
 */
        public static final int shop_bg_margin_bottom=0x7f070047;
        /** 
  简介背景的 margin
 */
        public static final int shop_bg_margin_left=0x7f070048;
        /** 
  简介背景的 margin
 */
        public static final int shop_bg_margin_right=0x7f070049;
        /** 
  简介背景的 margin
 */
        public static final int shop_bg_margin_top=0x7f07004a;
        /**
         * shop_select_img_margin 0x004b follows the four shop background margins, 0x0047 to
         * 0x004a, which all carry the same description.
         */
        public static final int shop_select_img_margin=0x7f07004b;
        /** 
  搜索区域padding_left
 */
        public static final int shop_seach_padding_left=0x7f07004c;
        /** 
  提示标题字体大小
 */
        public static final int shop_prompt_title=0x7f07004d;
        /**
         * Course title bar, study panel, video and class list, player and navigation sizes from
         * here to main_navg_navg_setting_bottom take consecutive values with no reordering.
         */
        public static final int course_titlebar_textSize=0x7f07004e;
        /** 按钮字体大小 */
        public static final int course_titlebar_btn_textSize=0x7f07004f;
        public static final int course_titlebar_titlebarButton_paddingBottom=0x7f070050;
        public static final int course_titlebar_titlebarButton_paddingLeft=0x7f070051;
        public static final int course_titlebar_pading=0x7f070052;
        public static final int course_getLastPlay_height=0x7f070053;
        public static final int course_getLastPlay_top=0x7f070054;
        public static final int course_left_study_title=0x7f070055;
        public static final int course_left_study_text_top=0x7f070056;
        public static final int course_left_study_layout_top=0x7f070057;
        public static final int course_left_study_layout_padding=0x7f070058;
        public static final int course_left_study_layout1_top=0x7f070059;
        public static final int course_video_list_title=0x7f07005a;
        public static final int course_video_list_item=0x7f07005b;
        public static final int course_video_list_item_length=0x7f07005c;
        public static final int course_video_list_item_title=0x7f07005d;
        public static final int course_left_last_study_text=0x7f07005e;
        public static final int course_class_list_title=0x7f07005f;
        public static final int course_class_list_year=0x7f070060;
        public static final int course_class_list_item_classname=0x7f070061;
        public static final int course_class_list_item_teachername=0x7f070062;
        public static final int course_class_studyinfo_pad5ing=0x7f070063;
        public static final int main_course_class_item_icon_width=0x7f070064;
        public static final int main_course_class_item_icon_height=0x7f070065;
        public static final int main_videoname_layout_paddingBottom=0x7f070066;
        public static final int main_videoname_layout_paddingLeft=0x7f070067;
        public static final int main_videoname_layout_paddingTop=0x7f070068;
        public static final int player_back_btn=0x7f070069;
        public static final int player_title_textsize=0x7f07006a;
        public static final int player_tool_layout_width=0x7f07006b;
        public static final int player_tool_layout_height=0x7f07006c;
        public static final int player_tool_textSize=0x7f07006d;
        public static final int player_tool_text_top=0x7f07006e;
        public static final int player_video_list_item_title=0x7f07006f;
        public static final int player_video_list_item_content=0x7f070070;
        public static final int player_video_list_layout_width=0x7f070071;
        public static final int player_note_layout_paper_btn=0x7f070072;
        public static final int player_note_layout_left=0x7f070073;
        public static final int player_note_layout_top=0x7f070074;
        public static final int player_note_input_note_title=0x7f070075;
        public static final int player_note_input_note_content=0x7f070076;
        public static final int course_study_history_text=0x7f070077;
        public static final int main_navg_container_marginLeft=0x7f070078;
        public static final int main_navg_navg_width=0x7f070079;
        public static final int main_navg_navg_course_top=0x7f07007a;
        public static final int main_navg_navg_faq_top=0x7f07007b;
        public static final int main_navg_navg_setting_bottom=0x7f07007c;
        /**
         * The highest values sit here out of order: course_main_left_height 0x00aa precedes
         * course_main_left_width 0x00a9, and course_main_right_width at 0x00ab is the top value.
         */
        public static final int course_main_left_height=0x7f0700aa;
        public static final int course_main_left_width=0x7f0700a9;
        public static final int course_main_right_width=0x7f0700ab;
        /** 课程搜索 margin 顶部 */
        public static final int course_search_marginTop=0x7f0700a3;
        /**
         * Splash and order sizes continue at 0x00a4 to 0x00a8, after course_search_marginTop at
         * 0x00a3.
         */
        public static final int splash_textsize1=0x7f0700a4;
        public static final int splash_textsize2=0x7f0700a5;
        public static final int order_marginTop=0x7f0700a6;
        public static final int order_marginTop1=0x7f0700a7;
        /** 说明字体大小 */
        public static final int order_text_explain=0x7f0700a8;
        /**
         * The login, register and retrieve block runs in chunks: 0x009d to 0x009f here, then
         * 0x0099, 0x009b and 0x009c, then 0x0096 to 0x0098, then 0x0091 to 0x0095, and finally
         * 0x009a.
         */
        public static final int login_Layout=0x7f07009d;
        public static final int register_Layout=0x7f07009e;
        public static final int retrieve_Layout=0x7f07009f;
        public static final int button_text=0x7f070099;
        public static final int title_text=0x7f07009b;
        public static final int back_button_text=0x7f07009c;
        public static final int edit_text=0x7f070096;
        /** 按钮Margin */
        public static final int register_button_marginTop=0x7f070097;
        public static final int edit_register_text=0x7f070098;
        public static final int login_title_text=0x7f070091;
        public static final int login_text_top=0x7f070092;
        public static final int login_EditText=0x7f070093;
        public static final int login_text_prompt=0x7f070094;
        public static final int login_icon_text=0x7f070095;
        public static final int login_button_code=0x7f07009a;
        /**
         * Message sizes take 0x0086 to 0x0090, with some pairs swapped in declaration order, such
         * as msg_bignumber_text 0x0088 before msg_number_text 0x0087, and msg_grid_Spacing 0x008c
         * before msg_item_padding 0x008b.
         */
        public static final int msg_radio_text=0x7f070086;
        public static final int msg_bignumber_text=0x7f070088;
        public static final int msg_number_text=0x7f070087;
        public static final int msg_item_nameTextView_text=0x7f070089;
        public static final int msg_item_timeTextView_text=0x7f07008a;
        public static final int msg_content_text=0x7f070090;
        public static final int msg_grid_Spacing=0x7f07008c;
        public static final int msg_item_padding=0x7f07008b;
        public static final int msg_grid_padding_top=0x7f07008d;
        public static final int msg_grid_padding_bottom=0x7f07008e;
        public static final int msg_grid_padding_left=0x7f07008f;
        /**
         * Setting sizes are declared in falling order: 0x00a2, 0x00a1, 0x00a0.
         */
        public static final int setting_textsize=0x7f0700a2;
        public static final int setting_layout_main=0x7f0700a1;
        public static final int setting_main_button=0x7f0700a0;
        /**
         * Activation sizes run upward from 0x007d to 0x0085, continuing straight on from
         * main_navg_navg_setting_bottom at 0x007c.
         */
        public static final int activation_messageTextView_text=0x7f07007d;
        public static final int activation_okButton_text=0x7f07007e;
        public static final int activation_item_nameTextView_text=0x7f07007f;
        public static final int activation_item_infoTextView_text=0x7f070080;
        public static final int activation_okButton_margin=0x7f070081;
        public static final int activation_activationList_padding=0x7f070082;
        /** 布局padding */
        public static final int activation_activationList_layout_padding=0x7f070083;
        public static final int activation_item_layout_margin=0x7f070084;
        public static final int activation_item_layout_padding=0x7f070085;
        /**
         * The last four fields take 0x0033 to 0x0036, filling the gap between
         * download_pic_height_size 0x0032 and faq_my_course_drop 0x0037.
         */
        public static final int faq_main_grid_height=0x7f070033;
        public static final int faq_main_grid_margin=0x7f070034;
        public static final int faq_main_from_title=0x7f070035;
        public static final int faq_main_from_answer=0x7f070036;
    }
