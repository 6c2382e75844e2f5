// Stand-in for the Dallero ad SDK's session starter (not served by any registry): the ad network is
// not rebuilt; the stand-in network answers the session start with the one init answer below.
package com.dallero.sdk.init;

import android.content.Context;

import com.dallero.sdk.data.prefs.DeviceIdStore;
import com.dallero.sdk.logging.Logger;

public class SessionStarter {

    // Its video unit is the place id the app asks for (R.string.advertise_dallero_video_key).
    private static final String INIT_ANSWER = "{\"time\":\"12:00:00\",\"date\":\"2026-12-16\",\"responseCode\":200,"
            + "\"responseMessage\":\"OK\",\"deviceId\":1024,\"cacheTime\":24,\"trackTime\":48,\"SDKFont\":\"vazir\","
            + "\"SDKBaseURL\":\"http://127.0.0.1/sdk/\",\"responseTime\":\"12:00:00\",\"responseDate\":\"2026-12-16\","
            + "\"duplicationCheck\":true,\"startPicURL\":\"\",\"intervalProcess\":60,\"displayExitDialog\":false,"
            + "\"callToAction_download_count\":3,\"creative\":{\"style\":1},"
            + "\"units\":[{\"adUnitId\":\"dallero-video-place\",\"name\":\"video\",\"type\":\"VIDEO\",\"count\":1,"
            + "\"isForTime\":false,\"closeEnable\":false,\"rewardingValue\":\"search\",\"adType\":1,\"popupEnable\":false}],"
            + "\"SDKColor\":{\"end_pic_background\":\"#FFFFFF\",\"video_player_background\":\"#000000\","
            + "\"loading_view_background\":\"#222222\",\"image_stroke\":\"#CCCCCC\",\"remaining_time\":\"#FFFFFF\","
            + "\"progress_background\":\"#555555\",\"PROGRESS_indicator\":\"#3F51B5\",\"COLOR_PRIMARY\":\"#3F51B5\","
            + "\"WAITING_TEXT_COLOR\":\"#FFFFFF\"},"
            + "\"SDKSize\":{\"margin_5\":5,\"margin_4\":4,\"icon_size\":48,\"icon_size_large\":64,\"end_pic_stroke\":2,"
            + "\"end_pic_padding\":8,\"progress_size\":20,\"progress_size_large\":40,\"progress_height\":4},"
            + "\"SDKMessages\":{\"loadingText\":\"لطفا صبر کنید\",\"endPicLabel\":\"نصب\"}}";

    public static void start(Context context) {
        Logger.log("session start " + context.getPackageName());
        DeviceIdStore.setDeviceId(context, new InitResponse().parseInitResponse(context, INIT_ANSWER).getDeviceId());
        InitializeParser.parseSdkConfig(context, INIT_ANSWER);
    }
}
