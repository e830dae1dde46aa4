/*
 * Seven orientation constants, named after Android's screen orientation modes.
 */
package com.wellevex.nosdk.web;

public enum OmniWebOrientation {
    SENSOR,
    FULL_SENSOR,
    LANDSCAPE,
    PORTRAIT,
    SENSOR_LANDSCAPE,
    SENSOR_PORTRAIT,
    NO_SENSOR
}
