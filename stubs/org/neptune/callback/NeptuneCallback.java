/*
 * Stand-in for the Neptune cloud-config/activation SDK's callback interface.
 */
package org.neptune.callback;

import org.neptune.bean.ActivationBean;
import org.neptune.bean.RemoteConfigUpdateBean;

public interface NeptuneCallback {
    void onRemoteConfigUpdate(RemoteConfigUpdateBean remoteConfig);

    void onFileUpdate(String path);

    void onActivateSuccess(ActivationBean activationBean);
}
