// Stand-in for the Tapsell ads SDK (not served by any registry): request options, unused by the stand-in.
package ir.tapsell.sdk;

public class TapsellAdRequestOptions {
    public TapsellAdRequestOptions(int cacheType) {
    }
}
