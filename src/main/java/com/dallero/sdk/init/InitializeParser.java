/*
 * Copies the init configuration JSON into persistent settings. The nested objects SDKColor,
 * SDKSize and SDKMessages must all be present; otherwise the outer catch (11160) skips every step.
 * Each key is read in its own try, so a missing or mistyped key skips only that setter and later
 * keys still run. The last steps pass the start-picture URL to StartPicCache and the creative and
 * units strings to their handlers.
 */
package com.dallero.sdk.init;

import android.content.Context;

import com.dallero.sdk.data.ErrorReporter;
import com.dallero.sdk.data.StartPicCache;
import com.dallero.sdk.data.creative.CreativeHandler;
import com.dallero.sdk.data.prefs.SettingsStore;
import com.dallero.sdk.core.model.UnitsHandler;
import com.dallero.sdk.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class InitializeParser {

	/**
	 * Package-private, and steps run top to bottom. Only JSONException is caught, so an unchecked
	 * exception from any setter or handler leaves the method and skips every step after it.
	 */
	static void parseSdkConfig(Context context , String response) {
		try {
			JSONObject json = new JSONObject(response);
			// getJSONObject throws when the key is absent or not an object. All three lookups come
			// before any setter, so one missing group skips even top-level keys such as cacheTime.
			JSONObject sdkColor = json.getJSONObject("SDKColor");
			JSONObject sdkSize = json.getJSONObject("SDKSize");
			JSONObject sdkMessage = json.getJSONObject("SDKMessages");
			try {
				// org.json getInt also accepts a numeric string, so "30" stores 30. Non-numeric
				// values throw and leave this setting unwritten.
				int cacheTime = json.getInt("cacheTime");
				SettingsStore.setCacheTime(context , cacheTime);
			} catch (JSONException e) {
				Logger.log("<<<------ Exception on Ad : Error 11132 ------>>>", 5);
				ErrorReporter.reportException(context, e, "InitializeParser", "parse");
			}
			try {
				int trackTime = json.getInt("trackTime");
				SettingsStore.setTrackTime(context, trackTime);
			} catch (JSONException e) {
				Logger.log("<<<------ Exception on Ad : Error 11133 ------>>>", 5);
				ErrorReporter.reportException(context, e, "InitializeParser", "parse");
			}
			try {
				String sdkFont = json.getString("SDKFont");
				SettingsStore.setFont(context, sdkFont);
			} catch (JSONException e) {
				Logger.log("<<<------ Exception on Ad : Error 11134 ------>>>", 5);
				ErrorReporter.reportException(context, e, "InitializeParser", "parse");
			}
			// Colour keys come from SDKColor and are looked up case-sensitively; note the mixed
			// casing such as "PROGRESS_indicator" and "COLOR_PRIMARY", which must match the server
			// keys exactly.
			try {
				String endPicBackground = sdkColor.getString("end_pic_background");
				SettingsStore.setEndPicBackground(context, endPicBackground);
			} catch (JSONException e) {
				Logger.log("<<<------ Exception on Ad : Error 11135 ------>>>", 5);
				ErrorReporter.reportException(context, e, "InitializeParser", "parse");
			}
			try {
				String videoPlayerBackground = sdkColor.getString("video_player_background");
				SettingsStore.setVideoPlayerBackground(context, videoPlayerBackground);
			} catch (JSONException e) {
				Logger.log("<<<------ Exception on Ad : Error 11136 ------>>>", 5);
				ErrorReporter.reportException(context, e, "InitializeParser", "parse");
			}
			try {
				String loadingViewBackground = sdkColor.getString("loading_view_background");
				SettingsStore.setLoadingViewBackground(context, loadingViewBackground);
			} catch (JSONException e) {
				Logger.log("<<<------ Exception on Ad : Error 11137 ------>>>", 5);
				ErrorReporter.reportException(context, e, "InitializeParser", "parse");
			}
			try {
				String imgStroke = sdkColor.getString("image_stroke");
				SettingsStore.setImageStroke(context, imgStroke);
			} catch (JSONException e) {
				Logger.log("<<<------ Exception on Ad : Error 11138 ------>>>", 5);
				ErrorReporter.reportException(context, e, "InitializeParser", "parse");
			}
			try {
				String remainingTimeColor = sdkColor.getString("remaining_time");
				SettingsStore.setRemainingTimeColor(context, remainingTimeColor);
			} catch (JSONException e) {
				Logger.log("<<<------ Exception on Ad : Error 11139 ------>>>", 5);
				ErrorReporter.reportException(context, e, "InitializeParser", "parse");
			}
			try {
				String progressBackground = sdkColor.getString("progress_background");
				SettingsStore.setProgressBackground(context, progressBackground);
			} catch (JSONException e) {
				Logger.log("<<<------ Exception on Ad : Error 11140 ------>>>", 5);
				ErrorReporter.reportException(context, e, "InitializeParser", "parse");
			}
			try {
				String progressIndicator = sdkColor.getString("PROGRESS_indicator");
				SettingsStore.setProgressIndicator(context, progressIndicator);
			} catch (JSONException e) {
				Logger.log("<<<------ Exception on Ad : Error 11141 ------>>>", 5);
				ErrorReporter.reportException(context, e, "InitializeParser", "parse");
			}
			try {
				String colorPrimary = sdkColor.getString("COLOR_PRIMARY");
				SettingsStore.setColorPrimary(context, colorPrimary);
			} catch (JSONException e) {
				Logger.log("<<<------ Exception on Ad : Error 11142 ------>>>", 5);
				ErrorReporter.reportException(context, e, "InitializeParser", "parse");
			}
			try {
				String waitingTextColor = sdkColor.getString("WAITING_TEXT_COLOR");
				SettingsStore.setWaitingTextColor(context, waitingTextColor);
			} catch (JSONException e) {
				Logger.log("<<<------ Exception on Ad : Error 11143 ------>>>", 5);
				ErrorReporter.reportException(context, e, "InitializeParser", "parse");
			}
			// Size values come from SDKSize as integers; a fractional number is truncated by
			// getInt rather than rejected.
			try {
				int margin5 = sdkSize.getInt("margin_5");
				SettingsStore.setMargin5(context, margin5);
			} catch (JSONException e) {
				Logger.log("<<<------ Exception on Ad : Error 11144 ------>>>", 5);
				ErrorReporter.reportException(context, e, "InitializeParser", "parse");
			}
			try {
				int margin4 = sdkSize.getInt("margin_4");
				SettingsStore.setMargin4(context, margin4);
			} catch (JSONException e) {
				Logger.log("<<<------ Exception on Ad : Error 11145 ------>>>", 5);
				ErrorReporter.reportException(context, e, "InitializeParser", "parse");
			}
			try {
				int iconSize = sdkSize.getInt("icon_size");
				SettingsStore.setIconSize(context, iconSize);
			} catch (JSONException e) {
				Logger.log("<<<------ Exception on Ad : Error 11146 ------>>>", 5);
				ErrorReporter.reportException(context, e, "InitializeParser", "parse");
			}
			try {
				int iconSizeLarge = sdkSize.getInt("icon_size_large");
				SettingsStore.setIconSizeLarge(context, iconSizeLarge);
			} catch (JSONException e) {
				Logger.log("<<<------ Exception on Ad : Error 11147 ------>>>", 5);
				ErrorReporter.reportException(context, e, "InitializeParser", "parse");
			}
			try {
				int endPicStroke = sdkSize.getInt("end_pic_stroke");
				SettingsStore.setEndPicStroke(context, endPicStroke);
			} catch (JSONException e) {
				Logger.log("<<<------ Exception on Ad : Error 11148 ------>>>", 5);
				ErrorReporter.reportException(context, e, "InitializeParser", "parse");
			}
			try {
				int endPicPadding = sdkSize.getInt("end_pic_padding");
				SettingsStore.setEndPicPadding(context, endPicPadding);
			} catch (JSONException e) {
				Logger.log("<<<------ Exception on Ad : Error 11149 ------>>>", 5);
				ErrorReporter.reportException(context, e, "InitializeParser", "parse");
			}
			try {
				int progressSize = sdkSize.getInt("progress_size");
				SettingsStore.setProgressSize(context, progressSize);
			} catch (JSONException e) {
				Logger.log("<<<------ Exception on Ad : Error 11150 ------>>>", 5);
				ErrorReporter.reportException(context, e, "InitializeParser", "parse");
			}
			try {
				int progressSizeLarge = sdkSize.getInt("progress_size_large");
				SettingsStore.setProgressSizeLarge(context, progressSizeLarge);
			} catch (JSONException e) {
				Logger.log("<<<------ Exception on Ad : Error 11151 ------>>>", 5);
				ErrorReporter.reportException(context, e, "InitializeParser", "parse");
			}
			try {
				int progressHeight = sdkSize.getInt("progress_height");
				SettingsStore.setProgressHeight(context, progressHeight);
			} catch (JSONException e) {
				Logger.log("<<<------ Exception on Ad : Error 11152 ------>>>", 5);
				ErrorReporter.reportException(context, e, "InitializeParser", "parse");
			}
			// Message texts come from SDKMessages.
			try {
				String loadingText = sdkMessage.getString("loadingText");
				SettingsStore.setLoadingText(context, loadingText);
			} catch (JSONException e) {
				Logger.log("<<<------ Exception on Ad : Error 11153 ------>>>", 5);
				ErrorReporter.reportException(context, e, "InitializeParser", "parse");
			}
			try {
				String endPicLabel = sdkMessage.getString("endPicLabel");
				SettingsStore.setEndPicLabel(context, endPicLabel);
			} catch (JSONException e) {
				Logger.log("<<<------ Exception on Ad : Error 11154 ------>>>", 5);
				ErrorReporter.reportException(context, e, "InitializeParser", "parse");
			}

			// The remaining keys are top-level fields of the response again.
			try {
				String baseUrl = json.getString("SDKBaseURL");
				SettingsStore.setBaseUrl(context, baseUrl);
			} catch (JSONException e) {
				Logger.log("<<<------ Exception on Ad : Error 11155 ------>>>", 5);
				ErrorReporter.reportException(context, e, "InitializeParser", "parse");
			}
			try {
				String responseTime = json.getString("responseTime");
				SettingsStore.setResponseTime(context, responseTime);
			} catch (JSONException e) {
				Logger.log("<<<------ Exception on Ad : Error 11156 ------>>>", 5);
				ErrorReporter.reportException(context, e, "InitializeParser", "parse");
			}
			try {
				String responseDate = json.getString("responseDate");
				SettingsStore.setResponseDate(context, responseDate);
			} catch (JSONException e) {
				Logger.log("<<<------ Exception on Ad : Error 11157 ------>>>", 5);
				ErrorReporter.reportException(context, e, "InitializeParser", "parse");
			}
			try {
				// org.json getBoolean accepts a JSON boolean or the strings "true"/"false" in any
				// case; anything else throws and leaves the stored flag as it was.
				boolean duplicationCheck = json.getBoolean("duplicationCheck");
				SettingsStore.setDuplicationCheck(context, duplicationCheck);
			} catch (JSONException e) {
				Logger.log("<<<------ Exception on Ad : Error 11158 ------>>>", 5);
				ErrorReporter.reportException(context, e, "InitializeParser", "parse");
			}
			// The setting is stored before the cache is updated. If the key is absent, neither
			// call runs, so the cache keeps its current image.
			try {
				String newStartPicUrl = json.getString("startPicURL");
				SettingsStore.setStartPicUrl(context, newStartPicUrl);
				StartPicCache.update(context, newStartPicUrl);
			} catch (JSONException e) {
				Logger.log("<<<------ Exception on Ad : Error 11159 ------>>>", 5);
				ErrorReporter.reportException(context, e, "InitializeParser", "parse");
			}
			// This block and the displayExitDialog block log the same code, so the reported
			// exception, not the log line, tells which key failed.
			try {
				int interval = json.getInt("intervalProcess");
				SettingsStore.setIntervalProcess(context , interval);
			} catch (JSONException e) {
				e.printStackTrace();
				Logger.log("<<<------ Exception on Ad : Error 11161 ------>>>", 5);
				ErrorReporter.reportException(context, e, "InitializeParser", "parse");
			}
			try {
				boolean displayExitDialog = json.getBoolean("displayExitDialog");
				SettingsStore.setDisplayExitDialog(context, displayExitDialog);
			} catch (JSONException e) {
				e.printStackTrace();
				Logger.log("<<<------ Exception on Ad : Error 11161 ------>>>", 5);
				ErrorReporter.reportException(context, e, "InitializeParser", "parse");
			}
			// This block logs 11152, the same code as progress_height, so again only the reported
			// exception tells them apart.
			try {
				int downloadCount = json.getInt("callToAction_download_count");
				SettingsStore.setDownloadCount(context, downloadCount);
			} catch (JSONException e) {
				Logger.log("<<<------ Exception on Ad : Error 11152 ------>>>", 5);
				ErrorReporter.reportException(context, e, "InitializeParser", "parse");
			}
			// The handler is built and processed only when "creative" is present; a JSONException
			// raised inside process is also caught here, and units parsing still runs.
			try {
				String creative = json.getString("creative");
				CreativeHandler creativeHandler = new CreativeHandler(context , creative);
				creativeHandler.process();
			} catch (JSONException e) {
				Logger.log("<<<------ Exception on Ad : Error 11162 ------>>>", 5);
				ErrorReporter.reportException(context, e, "InitializeParser", "parse");
			}
			// Units are handled last, after every setting above has been written.
			try {
				String units = json.getString("units");
				UnitsHandler handler = new UnitsHandler(context , units);
				handler.process();
			} catch (JSONException e) {
				Logger.log("<<<------ Exception on Ad : Error 11163 ------>>>", 5);
				ErrorReporter.reportException(context, e, "InitializeParser", "parse");
			}
		} catch (JSONException e) {
			Logger.log("<<<------ Exception on Ad : Error 11160 ------>>>", 5);
			ErrorReporter.reportException(context, e, "InitializeParser", "parse");
		}

	}

}
