/*
 * Animation resource IDs held as int constants, each sharing the 0x7f04 high half with a distinct
 * low half.
 */
package com.obdera.chinalawedu.pad;

public final class R$anim {
        /**
         * Low halves run 0x0000 to 0x000b in declaration order with no gaps, so the next unused
         * value is 0x7f04000c.
         */
        public static final int activity_down_out=0x7f040000;
        public static final int activity_left_in=0x7f040001;
        public static final int activity_left_out=0x7f040002;
        public static final int activity_open=0x7f040003;
        public static final int activity_up_in=0x7f040004;
        public static final int exam_help_close=0x7f040005;
        public static final int exam_help_show=0x7f040006;
        public static final int faq_grid_alpha=0x7f040007;
        public static final int faq_grid_anim=0x7f040008;
        public static final int major_anim=0x7f040009;
        public static final int setting_activity_left_in=0x7f04000a;
        public static final int setting_activity_left_out=0x7f04000b;
    }
