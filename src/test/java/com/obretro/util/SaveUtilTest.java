/*
 * Checks that SaveUtil keeps strings and booleans in the SPACE_SHOOTER shared preferences, that
 * new instances read them back, and that a saved affiliate id shows up in RequestUtil's aid
 * segment.
 */
package com.obretro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SaveUtilTest
{
  @Test
  public void keepsValuesAndAffiliateId()
  {
    Context context = RuntimeEnvironment.getApplication();
    SaveUtil save = new SaveUtil(context);
    // Keys that were never set read back as null and false.
    assertNull(save.getStringValue("name"));
    assertFalse(save.getBooleanValue("sound"));

    save.setStringValue("name", "ann");
    save.setBooleanValue("sound", true);
    save.setStringValue(SaveUtil.KEY_AFFILIATE_ID, "A/7");
    assertEquals("ann", context.getSharedPreferences("SPACE_SHOOTER", Context.MODE_PRIVATE).getString("name", null));
    // New instances see the values, so they come from the stored preferences, not from the first
    // object.
    assertEquals("ann", new SaveUtil(context).getStringValue("name"));
    assertTrue(new SaveUtil(context).getBooleanValue("sound"));
    // The saved id A/7 is URL-encoded as A%2F7.
    assertTrue(RequestUtil.getRequestUrl(context, "G", 0, null).contains("/aid/A%2F7/"));
  }
}
