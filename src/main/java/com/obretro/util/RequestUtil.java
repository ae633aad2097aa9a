/*
 * Builds the ad request URL as a path of encoded name/value segments after a fixed server address.
 * The helpers below gather the device, locale, carrier and saved affiliate data for it. For
 * example, gcid "g1" and type 0 give .../gcid/g1/uid/<uuid>/aid/0/type/0/os/..., and an et segment
 * is added only when the message map is not empty.
 */
package com.obretro.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONObject;

public class RequestUtil {
	private static final String TRACKING_CODE_SERVER_URL="https://ads.example/tracking";
	
	static final String getAid(Context context) {
		SaveUtil saveUtil = new SaveUtil(context);
		String value = saveUtil.getStringValue(SaveUtil.KEY_AFFILIATE_ID);
		// Falls back to "0" when no affiliate id is saved in SaveUtil's preferences.
		return (value == null ? "0" : value);
	}
	static final String getEt(HashMap msg) {
		JSONObject obj = new JSONObject(msg);
		// Base64.DEFAULT adds line breaks, which URLEncoder later turns into %0A, along with
		// escapes for +, / and =.
		return Base64.encodeToString(obj.toString().getBytes(), Base64.DEFAULT);
	}
	static final String getLn() {
		Locale locale = Locale.getDefault();
		// Gives a form like en_US; an empty country gives en_.
		return locale.getLanguage() + "_" + locale.getCountry();
	}
	static final String getOp(Context c) {
		TelephonyManager telephonyManager = (TelephonyManager) c
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Spaces are removed, so "Foo Bar" becomes "FooBar".
		return telephonyManager.getNetworkOperatorName().replaceAll(" ", "");
	}
	static final String getOs() {
		return String.valueOf(Build.VERSION.RELEASE);
	}
	public static final String getRequestUrl(Context context, String gcid, int type, HashMap msg){
		StringBuilder builder = new StringBuilder();
		builder.append(TRACKING_CODE_SERVER_URL);
		try {
			builder.append("/").append(URLEncoder.encode("gcid", "UTF-8")).
			append("/").
			append(URLEncoder.encode(gcid, "UTF-8"));
			builder.append("/").append(URLEncoder.encode("uid", "UTF-8")).
			append("/").
			append(URLEncoder.encode(getUid(context), "UTF-8"));
			builder.append("/").append(URLEncoder.encode("aid", "UTF-8")).
			append("/").
			append(URLEncoder.encode(getAid(context), "UTF-8"));
			builder.append("/").append(URLEncoder.encode("type", "UTF-8")).
			append("/").
			append(URLEncoder.encode(type+"", "UTF-8"));
			builder.append("/").append(URLEncoder.encode("os", "UTF-8")).
			append("/").
			append(URLEncoder.encode(getOs(), "UTF-8"));
			builder.append("/").append(URLEncoder.encode("op", "UTF-8")).
			append("/").
			append(URLEncoder.encode(getOp(context), "UTF-8"));
			builder.append("/").append(URLEncoder.encode("ln", "UTF-8")).
			append("/").
			append(URLEncoder.encode(getLn(), "UTF-8"));
			if(msg != null && msg.size() > 0){
				builder.append("/").append(URLEncoder.encode("et", "UTF-8")).
				append("/").
				append(URLEncoder.encode(getEt(msg), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			// On an encoding failure, the URL holds only the segments appended so far.
			e.printStackTrace();
		}
		return builder.toString();
	}
	static final String getUid(Context context) {
		TelephonyManager manager =  (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		final String tmDevice, tmSerial, androidId;
		tmDevice  = ""+manager.getDeviceId();
		tmSerial  = ""+manager.getSimSerialNumber();
		androidId = ""+Settings.Secure.getString(context.getContentResolver(), 
				Settings.Secure.ANDROID_ID);

		// Builds a 128-bit UUID: the Android id hash gives the high 64 bits, and the device id
		// hash, shifted left 32, is combined with the serial hash for the low 64. A null value
		// becomes the text "null" through string concatenation.
		UUID deviceUuid = new UUID(androidId.hashCode(), 
				((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
		return deviceUuid.toString();
	}
}
