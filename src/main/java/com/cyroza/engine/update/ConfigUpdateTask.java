/*
 * Runnable that asks its ConfigUpdater for a fresh SdkConfig on the executor thread and applies it
 * to the owner's module when one is returned.
 */
package com.cyroza.engine.update;

final class ConfigUpdateTask implements Runnable {

    final ConfigUpdater owner;

    ConfigUpdateTask(ConfigUpdater owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        SdkConfig conf = owner.postConfigRequest();
        if (conf != null) {
            SdkConfig.applyConf(owner.module, conf);
        }
    }
}
