package com.app.cricko;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.facebook.FacebookSdk;
import com.parse.ParseReset;

/** Robolectric's test Application: resets the SDKs that keep the previous test's Application, then starts as App does. */
public class TestApp extends App {

    @Override
    public void onCreate() {
        shadowOf(this).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        ParseReset.reset();
        try {
            java.lang.reflect.Field initialized = FacebookSdk.class.getDeclaredField("sdkInitialized");
            initialized.setAccessible(true);
            initialized.set(null, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
