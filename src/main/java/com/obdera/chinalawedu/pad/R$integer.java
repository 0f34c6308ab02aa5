/*
 * Holds one integer resource identifier: package 0x7f, type 0x08, entry 0.
 */
package com.obdera.chinalawedu.pad;

public final class R$integer {
    public static final int main_course_class_weith = 0x7f080000;
}
