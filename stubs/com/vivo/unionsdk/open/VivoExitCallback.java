// Stand-in for vivo's union SDK (not served by any registry): the exit callback.
package com.vivo.unionsdk.open;

public interface VivoExitCallback {
    void onExitConfirm();

    void onExitCancel();
}
