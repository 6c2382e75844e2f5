// Stand-in for the Dallero ad SDK's stored-model marker (not served by any registry).
package com.dallero.sdk.data;

public interface DbModel {
}
