/*
 * Writes its fields to a Parcel in a fixed order, which the Parcel constructor reads back: the
 * type, four strings, four flags and the orientation. Enums travel as their ordinals and booleans
 * as 1 or 0.
 */
package com.wellevex.nosdk.web;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How a web page is shown: page type, colours (as "#RRGGBB" text), menu items, back handling,
 * safe margins and orientation. Also crosses processes to a web view service.
 */
public class OmniWebOptions implements Parcelable {
    private OmniWebType type = OmniWebType.NORMAL;
    private String topBarColor = "";
    private String titleColor = "";
    private String backgroundColor = "#FFFFFF";
    private String interceptConfig = "";
    /**
     * Back handling starts on; the refresh and share menu items and the safe margin start off.
     */
    private boolean enableWebBack = true;
    private boolean showRefreshMenuItem = false;
    private boolean showShareMenuItem = false;
    private boolean openSafeMargin = false;
    private OmniWebOrientation orientation = OmniWebOrientation.SENSOR;

    public OmniWebOptions() {
    }

    protected OmniWebOptions(Parcel in) {
        // The ordinal indexes values(), so sender and receiver need the same enum order; an
        // ordinal past the end throws.
        type = OmniWebType.values()[in.readInt()];
        topBarColor = in.readString();
        titleColor = in.readString();
        backgroundColor = in.readString();
        interceptConfig = in.readString();
        // Any nonzero int reads as true, though writeToParcel writes only 1 or 0.
        enableWebBack = in.readInt() != 0;
        showRefreshMenuItem = in.readInt() != 0;
        showShareMenuItem = in.readInt() != 0;
        openSafeMargin = in.readInt() != 0;
        orientation = OmniWebOrientation.values()[in.readInt()];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type.ordinal());
        dest.writeString(topBarColor);
        dest.writeString(titleColor);
        dest.writeString(backgroundColor);
        dest.writeString(interceptConfig);
        dest.writeInt(enableWebBack ? 1 : 0);
        dest.writeInt(showRefreshMenuItem ? 1 : 0);
        dest.writeInt(showShareMenuItem ? 1 : 0);
        dest.writeInt(openSafeMargin ? 1 : 0);
        dest.writeInt(orientation.ordinal());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this public static field by the name CREATOR when reading an OmniWebOptions
     * from a Parcel.
     */
    public static final Creator<OmniWebOptions> CREATOR = new Creator<OmniWebOptions>() {
        @Override
        public OmniWebOptions createFromParcel(Parcel in) {
            return new OmniWebOptions(in);
        }

        @Override
        public OmniWebOptions[] newArray(int size) {
            return new OmniWebOptions[size];
        }
    };

    public OmniWebType getType() {
        return type;
    }

    public String getTopBarColor() {
        return topBarColor;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getInterceptConfig() {
        return interceptConfig;
    }

    public boolean getEnableWebBack() {
        return enableWebBack;
    }

    public void setEnableWebBack(boolean enableWebBack) {
        this.enableWebBack = enableWebBack;
    }

    public boolean getShowRefreshMenuItem() {
        return showRefreshMenuItem;
    }

    public boolean getShowShareMenuItem() {
        return showShareMenuItem;
    }

    public boolean getOpenSafeMargin() {
        return openSafeMargin;
    }

    public OmniWebOrientation getOrientation() {
        return orientation;
    }

    /**
     * A null orientation makes writeToParcel throw on ordinal().
     */
    public void setOrientation(OmniWebOrientation orientation) {
        this.orientation = orientation;
    }
}
