// Stand-in for the Dallero ad SDK's init callback (not served by any registry).
package com.dallero.sdk.core.network;

public interface InitCallback {

    void onResult(int code);
}
