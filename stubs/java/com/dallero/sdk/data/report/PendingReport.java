// Stand-in for the Dallero ad SDK's pending report (not served by any registry).
package com.dallero.sdk.data.report;

public class PendingReport {
    private String payload;

    PendingReport(String payload) {
        this.payload = payload;
    }

    public String getPayload() {
        return payload;
    }

    @Override
    public String toString() {
        return "PendingReport " + payload;
    }
}
