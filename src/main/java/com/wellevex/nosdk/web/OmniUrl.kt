package com.wellevex.nosdk.web

import android.os.Parcel
import android.os.Parcelable

/**
 * A page to open in the SDK's web activity. An SDK router page may use the SDK's own links;
 * its resources may be served from the local cache, and it is told it runs on Android.
 */
class OmniUrl(
    val url: String,
    val isSdkRouter: Boolean = false,
    val enableWebInterceptorRequest: Boolean = false,
    val appendAndroidPlatformParam: Boolean = false
) : Parcelable {

    private constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readInt() == 1,
        parcel.readInt() == 1,
        parcel.readInt() == 1
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
        dest.writeInt(if (isSdkRouter) 1 else 0)
        dest.writeInt(if (enableWebInterceptorRequest) 1 else 0)
        dest.writeInt(if (appendAndroidPlatformParam) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<OmniUrl> {
        override fun createFromParcel(parcel: Parcel): OmniUrl = OmniUrl(parcel)

        override fun newArray(size: Int): Array<OmniUrl?> = arrayOfNulls(size)
    }
}
