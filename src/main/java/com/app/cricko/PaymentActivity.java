/*
 * Charges for a coin pack. It turns the coin amount from the intent into a price, passes it to
 * Billing with the customer and order ids, and if payment goes through, opens Dashboard with the
 * price in the extra amt. Paid or not, the screen then closes.
 */
package com.app.cricko;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.cricko.stubs.Billing;

public class PaymentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        Intent intent = getIntent();
        // The amount extra must be a decimal string, since parseInt throws on anything else before
        // any charge is made.
        final int price = price(Integer.parseInt(intent.getStringExtra("amount")));
        Billing.charge(intent.getStringExtra("custid"), intent.getStringExtra("orderid"), price, new Billing.Callback() {
            @Override
            public void onResult(boolean paid) {
                if (paid) {
                    Intent dashboard = new Intent(PaymentActivity.this, Dashboard.class);
                    dashboard.putExtra("amt", price);
                    startActivity(dashboard);
                } else {
                    ((TextView) findViewById(R.id.paystatus)).setText("Payment did not go through");
                    Toast.makeText(PaymentActivity.this, "Payment did not go through", Toast.LENGTH_LONG).show();
                }
                // Runs on both branches, after the new screen is started or the failure is shown.
                finish();
            }
        });
    }

    /** The price of a pack of coins: the amounts that profile's switch knows. */
    private static int price(int coins) {
        // For example, "600" gives 120, and an amount not listed here, such as 500, falls through
        // to 900.
        switch (coins) {
            case 200: return 40;
            case 600: return 120;
            case 1000: return 180;
            case 1200: return 200;
            case 3000: return 500;
            default: return 900;
        }
    }
}
