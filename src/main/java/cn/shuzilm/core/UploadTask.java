/*
 * Runnable that hands Main.instance, not its own owner field, to a static Main helper together
 * with its context, name and channel. Exceptions are printed and swallowed.
 */
package cn.shuzilm.core;

import android.content.Context;

final class UploadTask implements Runnable {
	final Main owner;
	private final Context context;
	private final String name;
	private final String channel;
	private final Callback callback;

	UploadTask(Main owner, Context context, String name, String channel,
	           Callback callback) {
		this.owner = owner;
		this.context = context;
		this.name = name;
		this.channel = channel;
		this.callback = callback;
	}

	@Override
	public final void run() {
		try {
			Main.access$2800(Main.instance, this.context, this.name, this.channel);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
