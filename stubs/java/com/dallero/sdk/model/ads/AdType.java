// Stand-in for the Dallero ad SDK's ad kinds (not served by any registry).
package com.dallero.sdk.model.ads;

public enum AdType { VIDEO, BANNER }
