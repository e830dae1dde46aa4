/*
 * Lets Unity check whether the device's location settings meet a high-accuracy request and, when
 * they don't, shows Google Play services' own dialog for fixing them. CheckAndPromptPermission
 * moves to the UI thread of UnityPlayer.currentActivity, returns silently if Play services is not
 * usable, then sends a LocationSettingsRequest and attaches success and failure listeners scoped
 * to that activity. The dialog's outcome reaches the activity's onActivityResult tagged with
 * REQUEST_CHECK_SETTINGS.
 */
package com.netease.tools;

import android.content.Context;
import android.content.IntentSender;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.unity3d.player.UnityPlayer;

public class LocationServiceUtils {

    public static final String TAG = "Unity";

    /**
     * Request code the settings dialog result comes back with; it must not clash with other
     * request codes of the same activity.
     */
    public static final int REQUEST_CHECK_SETTINGS = 89757;

    public static void CheckAndPromptPermission() {
        // The Play services check, the settings request and the listener registration all run on
        // the activity's UI thread.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                if(!isGooglePlayServicesAvailable(UnityPlayer.currentActivity)) {
                    return;
                }

                CheckAndPromptPermissionInternal();
            }
        });
    }

    public static boolean isGooglePlayServicesAvailable(Context context) {
        // Starts at -1 so it can never equal SUCCESS; any exception from the check also means
        // unavailable.
        int status = -1;
        try {
            status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        } catch (Exception e) {
            Log.e(TAG, "!!! isGooglePlayServicesAvailable e: " + e);
            return false;
        }
        // Only a full SUCCESS counts; states such as needing an update or being disabled return
        // false.
        return status == ConnectionResult.SUCCESS;
    }

    private static void CheckAndPromptPermissionInternal() {
        LocationRequest locationRequest = new LocationRequest();
        // The settings check asks whether high-accuracy location is possible, so a device that
        // only allows lower accuracy fails it.
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        Task<LocationSettingsResponse> task =
                LocationServices.getSettingsClient(UnityPlayer.currentActivity)
                        .checkLocationSettings(builder.build());

        // Listeners registered with an activity are removed when that activity stops, so a result
        // arriving later is dropped.
        task.addOnSuccessListener(UnityPlayer.currentActivity, new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                Log.d(TAG, "!!! HIGH_ACCURACY Location services");
            }
        });

        task.addOnFailureListener(UnityPlayer.currentActivity, new OnFailureListener() {

            public void onFailure(Exception e) {        
                Log.d(TAG, "!!! LOW_ACCURACY Location services");
                // Failures that cannot be resolved by a dialog are only logged.
                if (e instanceof ResolvableApiException) {
                    // Location settings are not satisfied, but this can be fixed
                    // by showing the user a dialog.
                    try {
                        // Show the dialog by calling startResolutionForResult(),
                        // and check the result in onActivityResult().
                        ResolvableApiException resolvable = (ResolvableApiException) e;    
                        resolvable.startResolutionForResult(UnityPlayer.currentActivity,REQUEST_CHECK_SETTINGS);
                    } catch (IntentSender.SendIntentException sendEx) {
                        sendEx.printStackTrace();
                        // Ignore the error.
                    }
                }
            }

        });
    }
}
