package com.app.cricko.stubs;

/**
 * Stand-in for the payment gateway, a billing service that is not rebuilt here. It answers unpaid; only a
 * test's own call to answerPaid(true) makes it answer paid.
 */
public final class Billing {

    public interface Callback {
        void onResult(boolean paid);
    }

    private static boolean paid;

    private Billing() {
    }

    /** For tests only. */
    public static void answerPaid(boolean answer) {
        paid = answer;
    }

    public static void charge(String custid, String orderid, int price, Callback callback) {
        callback.onResult(paid);
    }
}
