/*
 * Runnable that forwards its stored context, name and channel to the static Main.report on
 * whichever thread runs it. Any exception is printed and swallowed, so the executing thread never
 * sees it.
 */
package cn.shuzilm.core;

import android.content.Context;

final class ReportTask implements Runnable {
	final Main owner;
	private final Context context;
	private final String name;
	private final String channel;
	private final String extra;
	private final Callback callback;

	/**
	 * Takes every argument into a final field.
	 */
	ReportTask(Main owner, Context context, String name, String channel, String extra,
	           Callback callback) {
		this.owner = owner;
		this.context = context;
		this.name = name;
		this.channel = channel;
		this.extra = extra;
		this.callback = callback;
	}

	@Override
	public final void run() {
		try {
			Main.report(this.context, this.name, this.channel);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
