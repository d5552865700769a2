/*
 * Runs work on new background threads and hands the results to the main thread. run starts a
 * thread that calls RunBack.back and packs the result and the RunUI callback into a two-slot
 * array. It sends that array in a message with what 1000 to a Handler bound to the main Looper,
 * which then calls ui with the result. Each newSync call creates a separate instance with its own
 * Handler.
 */
package com.dallavo.dallavo.tools;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class SyncUtil {

	public interface RunBack {
		Object back();
	}

	public interface RunUI {
		void ui(Object value);
	}

	public static SyncUtil newSync() {
		return new SyncUtil();
	}

	private Handler handler;

	private SyncUtil() {
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Only messages tagged 1000 are handled; slot 0 holds the result and slot 1 holds
				// the callback.
				if (msg.what == 1000) {
					Object[] obs = (Object[]) msg.obj;
					RunUI t = (RunUI) obs[1];
					t.ui(obs[0]);
				}
			}
		};
	}

	public void back(Runnable runnable) {
		// A null runnable is ignored; otherwise each call starts its own thread.
		if (runnable != null) {
			new Thread(runnable).start();
		}
	}

	public void run(final RunBack task, final RunUI uit) {
		final Object[] obs = new Object[2];
		obs[0] = task;
		obs[1] = uit;
		new Thread(new Runnable() {
			@Override
			public void run() {
				Object obj = ((RunBack) obs[0]).back();
				Message msg = Message.obtain(handler, 1000);
				// The task is read from slot 0 before it is overwritten here, so the same array
				// carries the result back.
				obs[0] = obj;
				msg.obj = obs;
				handler.sendMessage(msg);
			}
		}).start();
	}
}
