// Stand-in for Google Play services' LocationRequest: the wanted accuracy.
package com.google.android.gms.location;

public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    int priority = 102; // balanced power accuracy

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }
}
