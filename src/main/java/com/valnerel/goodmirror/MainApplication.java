package com.valnerel.goodmirror;

import android.app.Application;

import tracking.TrackingEvents;

public class MainApplication extends Application {

    /**
     * Stays empty until onCreate runs; gallery activities append it to the DCIM path.
     */
    public static String folderName = "";

    @Override
    public void onCreate() {
        super.onCreate();
        // Sub-folder of DCIM where the gallery looks for photos
        folderName = "/Magnifier";
        TrackingEvents.init(this);

    }
}
