/*
 * Runnable that performs one setup pass. It sets two config entries, hands the name and channel to
 * Main's shared parameter objects, then passes their string forms to Main.run. Exceptions are
 * printed, not rethrown.
 */
package cn.shuzilm.core;

import android.content.Context;

final class InitTask implements Runnable {
	private final Context context;
	private final String name;
	private final String channel;

	InitTask(Context context, String name, String channel) {
		this.context = context;
		this.name = name;
		this.channel = channel;
	}

	@Override
	public final void run() {
		try {
			Main.setConfig("type", "0");
			Main.setConfig("apiKey", Main.apiKey);
			Main.putName(this.context, Main.initParams, this.name);
			Main.access$4500(Main.channelParams, this.channel);
			// Comes last so the serialized parameters reflect the calls above.
			Main.run(this.context, Main.initParams.toString(), Main.channelParams.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
