// Stand-in for the Dallero ad SDK's creative handler (not served by any registry): keeps the creative
// JSON in SharedPreferences "dallero_creative", key "creative".
package com.dallero.sdk.data.creative;

import android.content.Context;

public class CreativeHandler {
    private Context context;
    private String creative;

    public CreativeHandler(Context context, String creative) {
        this.context = context;
        this.creative = creative;
    }

    public void process() {
        context.getSharedPreferences("dallero_creative", Context.MODE_PRIVATE).edit().putString("creative", creative).apply();
    }
}
