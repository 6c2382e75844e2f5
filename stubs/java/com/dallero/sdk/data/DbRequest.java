// Stand-in for the Dallero ad SDK's database request (not served by any registry).
package com.dallero.sdk.data;

public class DbRequest {
    private DbOperation operation;
    private DbTable table;

    public DbRequest(DbOperation operation, DbTable table) {
        this.operation = operation;
        this.table = table;
    }
}
