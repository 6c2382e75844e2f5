// Stand-in for the Dallero ad SDK's table kinds (not served by any registry).
package com.dallero.sdk.data;

public enum DbTable { UNIT_MODEL }
