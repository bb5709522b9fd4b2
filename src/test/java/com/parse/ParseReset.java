package com.parse;

/** Lets each Robolectric test start Parse anew: the SDK keeps the first Application in statics. */
public final class ParseReset {
    private ParseReset() {
    }

    public static void reset() {
        if (Parse.isInitialized()) {
            Parse.destroy();
        }
    }
}
