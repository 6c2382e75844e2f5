/*
 * Startup screen that asks the server for custom configuration, then opens MainActivity and
 * finishes. On success it sets the preferred ad provider from two order numbers in the response. A
 * failed request, or missing fields, still leads on to MainActivity with the provider left
 * unchanged.
 */
package ir.beldetra.wordfinder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import org.json.JSONException;

import ir.beldetra.wordfinder.e.ApiClient;

public class SplashActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = new Intent(this, MainActivity.class);
        final ApiClient api = new ApiClient("api/configuration/getCustomConfig", this.getApplicationContext());
        api.sendGet();
        // The listener is the only place that navigates on, so the app stays on this screen until
        // a result is delivered.
        api.setListener(new ApiClient.ResponseListener() {
            @Override
            public void onResult(ApiClient.ApiResult result) {
                if (result.success)
                    try {
                        // Each value is turned into text and then parsed as an int, so both
                        // numeric and string-form numbers are accepted.
                        int dallero = Integer.parseInt("" + result.data.get("orderVideoDallero"));
                        int tapsell = Integer.parseInt("" + result.data.get("orderVideoTapsell"));

                        // The higher order wins. For example, 2 vs 1 picks Dallero, and equal
                        // values such as 1 vs 1 give None.
                        AppConfig.preferredAdProvider = dallero > tapsell ? AppConfig.AdProvider.Dallero : tapsell > dallero ? AppConfig.AdProvider.Tapsell : AppConfig.AdProvider.None;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                // Runs whether or not the config was read, so startup never depends on the server
                // answer.
                startActivity(intent);
                finish();
            }
        });
    }
}
