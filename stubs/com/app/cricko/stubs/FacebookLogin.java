package com.app.cricko.stubs;

/**
 * Stand-in for Facebook Login, a sign-in service that is not rebuilt here. It hands back the Facebook id and
 * name that the settings cricko.facebook.id and cricko.facebook.name (system properties) give, and refuses
 * when either is not set.
 */
public final class FacebookLogin {

    public interface Callback {
        void onSuccess(String facebookId, String name);

        void onError(String message);
    }

    private FacebookLogin() {
    }

    public static void logIn(Callback callback) {
        String id = System.getProperty("cricko.facebook.id", "");
        String name = System.getProperty("cricko.facebook.name", "");
        if (id.isEmpty() || name.isEmpty()) {
            callback.onError("No Facebook account is set");
        } else {
            callback.onSuccess(id, name);
        }
    }
}
