/*
 * Declares one callback, onUpdate, which receives an UpdateResult from its caller.
 */
package com.cyroza.engine.update;

import com.cyroza.engine.update.common.UpdateResult;

public interface UpdateListener {

    void onUpdate(UpdateResult result);
}
