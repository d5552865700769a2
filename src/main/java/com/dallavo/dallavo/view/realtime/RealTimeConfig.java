/*
 * Holds the global up and down text colours that the real-time price views read. initColor picks
 * them from an integer stored under "realtime_color_type" in the "app_config" preferences,
 * defaulting to red-up/green-down. It has to run before any price view colours text, since both
 * static colours are 0 until then.
 */
package com.dallavo.dallavo.view.realtime;

import android.content.Context;

import com.dallavo.dallavo.R;
import com.dallavo.dallavo.utils.SPUtils;

/**
 * 实时价格相关配置
 *
 */
public class RealTimeConfig {

	public static int DOWN_COLOR;
	public static int UP_COLOR;

	private static final int GREEN_DOWN_RED_UP = 0;
	private static final int GREEN_UP_RED_DOWN = 1;
	public static int REAL_TIME_COLORTYPE = GREEN_DOWN_RED_UP;

	public static void initColor(Context context) {
		REAL_TIME_COLORTYPE = new SPUtils(context, "app_config")
				.getInt("realtime_color_type", GREEN_DOWN_RED_UP);
		// A stored value other than 0 or 1 matches neither branch and leaves UP_COLOR and
		// DOWN_COLOR as they were.
		if (REAL_TIME_COLORTYPE == GREEN_DOWN_RED_UP) {
			UP_COLOR = context.getResources().getColor(R.color.red);
			DOWN_COLOR = context.getResources().getColor(R.color.green);
		} else if (REAL_TIME_COLORTYPE == GREEN_UP_RED_DOWN) {
			UP_COLOR = context.getResources().getColor(R.color.green);
			DOWN_COLOR = context.getResources().getColor(R.color.red);
		}
	}
}
