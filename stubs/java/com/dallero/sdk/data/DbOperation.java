// Stand-in for the Dallero ad SDK's database operation kinds (not served by any registry).
package com.dallero.sdk.data;

public enum DbOperation { UPDATE }
