/*
 * Rebuilds a RawText from the single string that writeToParcel stored, and makes typed arrays for
 * the Parcelable framework.
 */
package com.a.a.a;

import android.os.Parcel;
import android.os.Parcelable;

final class RawTextCreator
  implements Parcelable.Creator
{
  public final Object createFromParcel( Parcel in )
  {
    return new RawText( in.readString() );
  }

  public final Object[] newArray( int size )
  {
    return new RawText[size];
  }
}
