/*
 * Checks that a RawText survives a Parcel round trip with equal value and hash code, differs from
 * other text, and is written through br unchanged.
 */
package com.a.a.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.os.Parcel;

import com.tapjoy.internal.br;

import java.io.StringWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RawTextTest
{
  @Test
  public void travelsThroughParcelAndWriter() throws Exception
  {
    RawText text = new RawText("a <b> & c");
    Parcel parcel = Parcel.obtain();
    text.writeToParcel(parcel, 0);
    // Writing leaves the position at the end, so it must be rewound before CREATOR reads it back.
    parcel.setDataPosition(0);
    Object back = RawText.CREATOR.createFromParcel(parcel);
    parcel.recycle();
    assertEquals(text, back);
    assertEquals(text.hashCode(), back.hashCode());
    assertNotEquals(text, new RawText("other"));

    StringWriter out = new StringWriter();
    ((br) back).a(out);
    // The angle brackets and ampersand come out as they went in, so the writer adds no escaping.
    assertEquals("a <b> & c", out.toString());
  }
}
