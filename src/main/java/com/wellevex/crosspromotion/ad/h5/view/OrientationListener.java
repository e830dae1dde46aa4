package com.wellevex.crosspromotion.ad.h5.view;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Handler;

public final class OrientationListener implements SensorEventListener {
    public final H5AdView host;

    public OrientationListener(H5AdView view) {
        host = view;
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        // Sensor events arrive often. Only a change in display rotation schedules work, and the
        // new rotation is stored first, so repeats of the same rotation are ignored.
        if (host.rotation != host.activity.getWindowManager().getDefaultDisplay().getRotation()) {
            host.rotation = host.activity.getWindowManager().getDefaultDisplay().getRotation();
            Handler handler = host.handler;
            if (handler != null) {
                // Applied 100 ms later. With no handler, the rotation is recorded but
                // updateRotation is never called.
                handler.postDelayed(() -> applyRotation(host), 100L);
            }
        }
    }

    public static final void applyRotation(final H5AdView view) {
        view.updateRotation(view.rotation);
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
