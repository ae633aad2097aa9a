/*
 * Pins the tracking URL that RequestUtil builds from device identity faked through
 * TelephonyManager and Settings.Secure, the default locale, an app id, a type and an optional
 * message map.
 */
package com.obretro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RequestUtilTest
{
  Context context;

  @Before
  public void setUp()
  {
    context = RuntimeEnvironment.getApplication();
    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    shadowOf(tm).setDeviceId("dev");
    shadowOf(tm).setSimSerialNumber("sim");
    shadowOf(tm).setNetworkOperatorName("My Op");
    Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "andr");
    // This locale becomes the ln segment, fr_CA.
    Locale.setDefault(new Locale("fr", "CA"));
  }

  @Test
  public void buildsTrackingAddress()
  {
    HashMap msg = new HashMap();
    msg.put("k", "v");
    // Worked numbers: "dev" hashes to 99349 and "sim" to 113879, so the low half is 99349 shifted
    // left by 32 bits and ORed with 113879, while the high half is the hash of "andr".
    String uid = new UUID("andr".hashCode(), ((long) "dev".hashCode() << 32) | "sim".hashCode()).toString();
    // The app id is URL-encoded (G/1 becomes G%2F1), the operator name loses its space, aid is 0
    // because no affiliate id was saved, and the type argument 2 is passed through.
    assertEquals("https://ads.example/tracking/gcid/G%2F1/uid/" + uid + "/aid/0/type/2/os/" + Build.VERSION.RELEASE
        + "/op/MyOp/ln/fr_CA/et/eyJrIjoidiJ9%0A",
        RequestUtil.getRequestUrl(context, "G/1", 2, msg));
  }

  @Test
  public void noMessagesGiveNoEt()
  {
    // A null map and an empty map both leave out the et segment.
    assertFalse(RequestUtil.getRequestUrl(context, "G", 0, null).contains("/et/"));
    assertFalse(RequestUtil.getRequestUrl(context, "G", 0, new HashMap()).contains("/et/"));
  }
}
