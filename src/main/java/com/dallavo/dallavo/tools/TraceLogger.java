/*
 * Singleton reached through the static logger() overload; both instance methods write the event to
 * the Android debug log under the tag "testlog".
 */
package com.dallavo.dallavo.tools;

import android.util.Log;

public class TraceLogger {

	private static TraceLogger instance = new TraceLogger();

	private TraceLogger() {
	}

	public static TraceLogger logger() {
		return instance;
	}

	public void logger(String event) {
		Log.d("testlog", event);
	}

	public void saveLogger(String event) {
		Log.d("testlog", event);
	}
}
