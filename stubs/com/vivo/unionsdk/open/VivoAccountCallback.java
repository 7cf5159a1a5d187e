// Stand-in for vivo's union SDK (not served by any registry): the account callback.
package com.vivo.unionsdk.open;

public interface VivoAccountCallback {
    void onVivoAccountLogin(String username, String uid, String authToken);

    void onVivoAccountLogout(int code);

    void onVivoAccountLoginCancel();
}
