/*
 * Maps each of the app's layout resources to the integer ID that Android APIs such as
 * Activity.setContentView and LayoutInflater.inflate take to build screens, list rows and dialogs.
 * Each value follows Android's resource ID form 0xPPTTEEEE: package byte 0x7f, type byte 0x03
 * (layouts here), and a 16-bit entry index. The index rises by one per field in alphabetical name
 * order. Because every field is a static final int with a constant initializer, Java inlines the
 * number into each caller, so any change needs every dependent class recompiled and must match the
 * packaged resource table.
 */
package com.obdera.chinalawedu.pad;

/**
 * Only static constants live here, so callers use the class name alone, as in
 * R$layout.login_layout. Being final, it cannot be subclassed.
 */
public final class R$layout {
    /**
     * The entry index starts at 0: activation_item is entry 0x0000, giving 0x7f030000. Each later
     * field adds one, and no two fields share a value.
     */
    public static final int activation_item=0x7f030000;
    public static final int activation_layout=0x7f030001;
    public static final int activity_main=0x7f030002;
    public static final int course_history_item=0x7f030003;
    public static final int course_history_layout=0x7f030004;
    public static final int course_list_item=0x7f030005;
    public static final int course_main_class_item=0x7f030006;
    public static final int course_main_layout=0x7f030007;
    public static final int course_main_video_item=0x7f030008;
    public static final int download_button_dialog=0x7f030009;
    public static final int download_detail_grid_item=0x7f03000a;
    public static final int download_detail_layout=0x7f03000b;
    public static final int download_list_detail=0x7f03000c;
    public static final int download_list_detail_left=0x7f03000d;
    public static final int download_list_detail_top=0x7f03000e;
    public static final int download_mediatype_dialog=0x7f03000f;
    public static final int download_vedio_list_item=0x7f030010;
    public static final int exam_center_item=0x7f030011;
    public static final int exam_center_listview=0x7f030012;
    public static final int exam_center_toolbar=0x7f030013;
    public static final int exam_examination_layout=0x7f030014;
    public static final int exam_footer_layout=0x7f030015;
    public static final int exam_header_layout=0x7f030016;
    public static final int exam_help_dialog=0x7f030017;
    public static final int exam_layout=0x7f030018;
    public static final int exam_loading_dialog=0x7f030019;
    public static final int exam_main_layout=0x7f03001a;
    public static final int exam_opions_help_item=0x7f03001b;
    public static final int exam_opions_item=0x7f03001c;
    public static final int exam_paper_header=0x7f03001d;
    public static final int exam_paper_item=0x7f03001e;
    public static final int exam_paper_listview=0x7f03001f;
    public static final int exam_questionlist_item=0x7f030020;
    public static final int exam_record_center_listview=0x7f030021;
    public static final int exam_record_header=0x7f030022;
    public static final int exam_record_item=0x7f030023;
    public static final int exam_record_layout=0x7f030024;
    public static final int exam_record_paper_listview=0x7f030025;
    public static final int exam_result_view=0x7f030026;
    public static final int faq_answer_layout=0x7f030027;
    public static final int faq_ask_layout=0x7f030028;
    public static final int faq_category_item=0x7f030029;
    public static final int faq_category_layout=0x7f03002a;
    public static final int faq_category_text=0x7f03002b;
    public static final int faq_childitem=0x7f03002c;
    public static final int faq_draft_activity=0x7f03002d;
    public static final int faq_draft_grid_item=0x7f03002e;
    public static final int faq_from_fooder=0x7f03002f;
    public static final int faq_from_item=0x7f030030;
    public static final int faq_from_layout=0x7f030031;
    public static final int faq_groupitem=0x7f030032;
    public static final int faq_main_activity=0x7f030033;
    public static final int faq_main_grid_item=0x7f030034;
    public static final int faq_mycourse_child_item=0x7f030035;
    public static final int faq_mycourse_group_item=0x7f030036;
    public static final int faq_mycourse_layout=0x7f030037;
    public static final int faq_pingjia=0x7f030038;
    public static final int faq_question_item=0x7f030039;
    public static final int faq_question_layout=0x7f03003a;
    public static final int faq_scale=0x7f03003b;
    public static final int faq_spinner_item=0x7f03003c;
    public static final int history_spinner_item=0x7f03003d;
    /**
     * Entry 0x3e is index 62, so 0x7f03003e is the sixty-third layout. Passing an ID that is
     * absent from the packaged resources makes the framework throw Resources.NotFoundException
     * when the layout is looked up.
     */
    public static final int login_layout=0x7f03003e;
    public static final int major_item=0x7f03003f;
    public static final int major_layout=0x7f030040;
    public static final int major_listview_item=0x7f030041;
    public static final int major_namechange_layout=0x7f030042;
    public static final int major_search_layout=0x7f030043;
    public static final int major_search_listview=0x7f030044;
    public static final int msg_grid_item=0x7f030045;
    public static final int msg_layout=0x7f030046;
    public static final int msg_spinner_item=0x7f030047;
    public static final int mysubject_item=0x7f030048;
    public static final int mysubject_layout=0x7f030049;
    public static final int new_course_grid_item=0x7f03004a;
    public static final int new_course_layout=0x7f03004b;
    /**
     * Entry 0x4c, index 76. The type byte 0x03 sets this apart from IDs of other resource types
     * that may share the same low bits.
     */
    public static final int path=0x7f03004c;
    public static final int path_item=0x7f03004d;
    public static final int player_delete_dialog=0x7f03004e;
    public static final int player_layout=0x7f03004f;
    public static final int player_note_item=0x7f030050;
    public static final int player_videolist_item=0x7f030051;
    public static final int register_edittext_layout=0x7f030052;
    public static final int register_layout=0x7f030053;
    public static final int retrieve_code_layout=0x7f030054;
    public static final int retrieve_main_layout=0x7f030055;
    public static final int retrieve_paw_layout=0x7f030056;
    public static final int setting_about=0x7f030057;
    public static final int setting_feedback=0x7f030058;
    public static final int setting_layout=0x7f030059;
    public static final int setting_main_layout=0x7f03005a;
    public static final int setting_papersize=0x7f03005b;
    public static final int setting_question=0x7f03005c;
    public static final int setting_question_childitem=0x7f03005d;
    public static final int setting_question_groupitem=0x7f03005e;
    public static final int setting_update=0x7f03005f;
    /**
     * Entry 0x60, index 96. The shopping_ names sort together, so their IDs run in one unbroken
     * stretch from 0x7f030060 to 0x7f03006d.
     */
    public static final int shopping_center=0x7f030060;
    public static final int shopping_center_course_item=0x7f030061;
    public static final int shopping_center_list_item=0x7f030062;
    public static final int shopping_has_selected=0x7f030063;
    public static final int shopping_introduce=0x7f030064;
    public static final int shopping_introduce_item=0x7f030065;
    public static final int shopping_list_foot=0x7f030066;
    public static final int shopping_list_head=0x7f030067;
    public static final int shopping_order_layout=0x7f030068;
    public static final int shopping_prompt=0x7f030069;
    public static final int shopping_selected_item=0x7f03006a;
    public static final int shopping_topic_item=0x7f03006b;
    public static final int shopping_tutoring=0x7f03006c;
    public static final int shopping_tutoring_item=0x7f03006d;
    public static final int splash_layout=0x7f03006e;
    public static final int title_bar=0x7f03006f;
    public static final int topic_item=0x7f030070;
    /**
     * This is the last entry, at index 0x71 (113), so the class holds 114 layout IDs numbered 0
     * through 113 with no gaps.
     */
    public static final int video_making_layout=0x7f030071;
}
