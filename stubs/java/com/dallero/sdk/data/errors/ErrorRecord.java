// Stand-in for the Dallero ad SDK's stored error record (not served by any registry).
package com.dallero.sdk.data.errors;

public class ErrorRecord {
    int id;
    String error, createdAt;

    public int getId() { return id; }
    public String getError() { return error; }
    public String getCreatedAt() { return createdAt; }
}
