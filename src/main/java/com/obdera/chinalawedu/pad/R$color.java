/*
 * Color resource IDs held as int constants under the shared 0x7f06 high half, with one distinct
 * value per name. Each field is a static final int set to a literal, so Java inlines the value
 * into any class that reads it. A changed number here therefore reaches those classes only after
 * they are recompiled.
 */
package com.obdera.chinalawedu.pad;

/**
 * Stores only the ID for each color, not the color itself; Android resolves the actual color from
 * these IDs through its resources at run time.
 */
public final class R$color {
        /**
         * Low halves start at 0x0000 here and cover every value through 0x003a exactly once, with
         * list_line, paper_bg, exam_background_color and exam_time_blue filling 0x0009, 0x000e,
         * 0x0025 and 0x002c.
         */
        public static final int black=0x7f060000;
        public static final int trans=0x7f060001;
        public static final int trans_half=0x7f060002;
        public static final int trans_eight=0x7f060003;
        public static final int red=0x7f060004;
        public static final int green=0x7f060005;
        public static final int white=0x7f060006;
        public static final int gray=0x7f060007;
        public static final int list_bg=0x7f060008;
        /** 
  list边框颜色
 */
        public static final int list_line=0x7f060009;
        /**
         * body_text_first_color through boby_text_forth_color take four consecutive values, 0x000a
         * to 0x000d.
         */
        public static final int body_text_first_color=0x7f06000a;
        public static final int boby_text_second_color=0x7f06000b;
        public static final int boby_text_third_color=0x7f06000c;
        public static final int boby_text_forth_color=0x7f06000d;
        /** 
  纸条背景
 */
        public static final int paper_bg=0x7f06000e;
        public static final int player_time_text=0x7f06000f;
        public static final int player_note_btn_press=0x7f060010;
        public static final int main_classlist_selected=0x7f060011;
        public static final int main_classlist_teacher_normal=0x7f060012;
        public static final int main_classlist_teacher_press=0x7f060013;
        public static final int main_videolist_last=0x7f060014;
        public static final int main_videolist_yes=0x7f060015;
        public static final int main_videolist_no=0x7f060016;
        public static final int item_down=0x7f060017;
        public static final int item_up=0x7f060018;
        public static final int setting_down=0x7f060019;
        public static final int setting_username=0x7f06001a;
        public static final int retrieve_text=0x7f06001b;
        public static final int transparent_background=0x7f06001c;
        public static final int transparent_back=0x7f06001d;
        public static final int major_topic_layout=0x7f06001e;
        /**
         * Declaration order breaks from value order here: major_button_text takes 0x0020 while
         * blue on the next line takes 0x001f, so the next free ID cannot be read off the last line
         * alone.
         */
        public static final int major_button_text=0x7f060020;
        public static final int blue=0x7f06001f;
        /**
         * Values resume in order from 0x0021 up to 0x003a on the last field, making 0x7f06003b the
         * next unused value.
         */
        public static final int croci=0x7f060021;
        public static final int crocii=0x7f060022;
        public static final int order_text_color=0x7f060023;
        public static final int exam_text_color=0x7f060024;
        /** 
  考试室的背景颜色
 */
        public static final int exam_background_color=0x7f060025;
        public static final int global_bg=0x7f060026;
        public static final int exam_center_bg_color=0x7f060027;
        public static final int exam_result_bg=0x7f060028;
        public static final int exam_result_title=0x7f060029;
        public static final int exam_result_text=0x7f06002a;
        public static final int exam_text=0x7f06002b;
        /** 
  考试室的剩余时间文字的颜色
 */
        public static final int exam_time_blue=0x7f06002c;
        public static final int shop_name_normal=0x7f06002d;
        public static final int shop_title_txt=0x7f06002e;
        public static final int shop_select_name_normal=0x7f06002f;
        public static final int shop_name_select=0x7f060030;
        public static final int shop_introduce_btn_txt=0x7f060031;
        public static final int shop_title_btn_txt=0x7f060032;
        public static final int shop_bottom_txt_gray=0x7f060033;
        public static final int shop_tutor_txt_gray=0x7f060034;
        public static final int shop_bottom_txt_yellow=0x7f060035;
        public static final int shop_prompt_bg=0x7f060036;
        public static final int exam_cmd_button_down=0x7f060037;
        public static final int exam_button_text=0x7f060038;
        public static final int exam_cmd_number=0x7f060039;
        public static final int exam_cmd_text=0x7f06003a;
    }
