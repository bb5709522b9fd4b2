/*
 * Sets up the app process: connects the Parse client to the app id and server URL held in string
 * resources, then starts the Facebook SDK.
 */
package com.app.cricko;

import android.app.Application;

import com.facebook.FacebookSdk;
import com.parse.Parse;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_app_id))
                .server(getString(R.string.parse_server_url))
                .build());
        FacebookSdk.sdkInitialize(getApplicationContext());
    }
}
