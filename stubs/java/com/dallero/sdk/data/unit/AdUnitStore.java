// Stand-in for the Dallero ad SDK's ad unit store interface (not served by any registry).
package com.dallero.sdk.data.unit;

public interface AdUnitStore {

    AdUnit findByAdUnitId(String adUnitId);

    boolean insert(AdUnit adUnit);

    int update(AdUnit adUnit);
}
