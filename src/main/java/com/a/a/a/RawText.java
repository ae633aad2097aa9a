/*
 * Wraps one string so it can be written as is to a Writer, compared and hashed by its content, and
 * passed through an Android Parcel. writeToParcel stores only that string, and RawTextCreator
 * reads it back to build an equal instance.
 */
package com.a.a.a;

import android.os.Parcel;
import android.os.Parcelable;

import com.tapjoy.internal.br;

import java.io.IOException;
import java.io.Writer;

public class RawText implements Parcelable, br
{
  public static final Parcelable.Creator CREATOR = new RawTextCreator();
  public final String value;

  public RawText(String value )
  {
    this.value = value;
  }

  public final void a( Writer wr )
    throws IOException
  {
    wr.write( this.value );
  }

  public int describeContents()
  {
    return 0;
  }

  /**
   * Two instances are equal only when their strings match, which fits hashCode and toString being
   * built from the same field.
   */
  public boolean equals( Object obj )
  {
    boolean ret = false;
    if ( this == obj )
      ret = true;
    else if ( obj instanceof RawText )
    {
      RawText txt = (RawText)obj;
      ret = this.value.equals( txt.value );
    }
    return ret;
  }

  public int hashCode()
  {
    return this.value.hashCode();
  }

  public String toString()
  {
    return this.value;
  }

  public void writeToParcel( Parcel out, int flags )
  {
    out.writeString( this.value );
  }
}
