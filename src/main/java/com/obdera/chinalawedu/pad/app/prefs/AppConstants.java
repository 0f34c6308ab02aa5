/*
 * Holds one global, mutable key string, which stays null until some code assigns it.
 */
package com.obdera.chinalawedu.pad.app.prefs;

/** 应用常量 */
public final class AppConstants {
	public static String appKey;
}
