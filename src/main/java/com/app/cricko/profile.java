/*
 * Fragment that shows the signed-in user's match stats and reward coins, and lets them claim a
 * daily coin, buy coins or cash coins out. On creation it reads an "amt" extra from the host
 * activity's intent and queries the user's Runs rows by the UID stored on the ParseUser. When amt
 * matches one of the listed amounts it adds a bonus to each row's Reward, then passes the rows to
 * showprofile, which fills the stat views and copies runs and Reward onto the ParseUser. The daily
 * button compares the user's Date field with today's date. The add button opens a dialog whose
 * tiles start PaymentActivity, and whose sell path leads to sellreward, which saves a Payment
 * record and then deducts the coins from the Runs row.
 */
package com.app.cricko;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.facebook.FacebookSdk;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Date;
import java.util.List;
import java.util.Random;

public class profile extends Fragment {

    TextView proname, mp, lost, win;
    String sproname, savedDateTime, dateString;
    /**
     * Stat values copied from the last Runs row seen by showprofile; they keep their previous
     * values when a query returns no rows.
     */
    int imp, ilost, iwin, iruns, ireward;
    TextView re, buy, sell, upiitext;
    ImageView pty, upi;
    TextView mobtext;
    ConstraintLayout buylayout, selllayout;

    /**
     * The three dialogs are created once in onCreateView and reused; each open resets the content
     * view, so the views inside are looked up again every time.
     */
    Dialog rewardDialog;
    Dialog sellDialog;
    Dialog doneDialog;
    Random random;
    /**
     * Amount read from the host intent in onCreateView; it selects the bonus applied to the Runs
     * rows and is 0 when the extra is absent.
     */
    int amt;
    /**
     * Both are rebuilt by Payment_mode on each tile click and passed to PaymentActivity.
     */
    String orderid = "";
    String custid = "";
    Button sell2, sellc;
    ConstraintLayout cl1, cl2, cl3, cl4, cl5, cl6;
    EditText coiner;
    View view;
    // profile view
    ImageButton reward;
    CircleImageView circleImageView;
    ImageView addrewardButton;
    /**
     * Last Reward shown in the re label; set both after the profile save and after a daily claim.
     */
    int shownReward;
    /**
     * spp holds the "reward" and "time" keys written by getreward.
     */
    SharedPreferences sp,spp;
    /**
     * Working copy of one Runs row's Reward while the bonus is added; overwritten for each row in
     * the loop.
     */
    int amtr;
    int rewardCount;
    /**
     * Renders the stat views from a list of Runs rows; called by the onCreateView query after the
     * bonus step, not registered as its own query.
     */
    FindCallback<ParseObject> showprofile;


    @SuppressLint("SetTextI18n")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.profile, container, false);
        amt = getActivity().getIntent().getIntExtra("amt", 0);
        // The extra is removed right after reading, so a later read from the same intent returns
        // the default 0 and applies no bonus.
        getActivity().getIntent().removeExtra("amt");
        spp = getActivity().getSharedPreferences("com.luciee.facrbooklogin.time", Context.MODE_PRIVATE);
        sp = getActivity().getSharedPreferences("com.luciee.facrbooklogin.user", Context.MODE_PRIVATE);
        ParseUser userCheck = ParseUser.getCurrentUser();
        proname = view.findViewById(R.id.proname);
        mp = view.findViewById(R.id.mp);
        lost = view.findViewById(R.id.lost);
        win = view.findViewById(R.id.won);


        rewardDialog = new Dialog(getActivity());
        sellDialog = new Dialog(getActivity());
        doneDialog = new Dialog(getActivity());
        random = new Random();

        Log.i("AMY", String.valueOf(amt));
        // Runs rows are linked to the user by comparing the row's ID column with the UID field on
        // the current ParseUser.
        ParseQuery<ParseObject> parseQueryy = ParseQuery.getQuery("Runs");
        parseQueryy.whereEqualTo("ID", ParseUser.getCurrentUser().get("UID"));
        parseQueryy.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> object, ParseException e) {

                // On error or an empty result the bonus step is skipped, but showprofile below
                // still receives the same list and error.
                if (e == null && object.size() > 0) {
                    for (final ParseObject runsRow : object) {
                        // Requires each matched row to hold an integer Reward, since the Object
                        // from get is cast and unboxed to int.
                        amtr = (int) runsRow.get("Reward");

                        // Bonus table keyed by the exact amount: 40 adds 20, 120 adds 60, 180 adds
                        // 100, 200 adds 120, 500 adds 300, 900 adds 500; any other value,
                        // including the default 0, leaves the row unchanged. For example Reward 35
                        // with amt 120 becomes 95.
                        switch (amt){
                            case 40 : amtr = amtr + 20;
                                Log.i("amt", String.valueOf(amtr));
                                runsRow.put("Reward",amtr);
                                // The save result is only logged; the displayed values come from
                                // showprofile, not from this callback.
                                runsRow.saveInBackground(new SaveCallback() {
                                    @Override
                                    public void done(ParseException e) {
                                        if(e==null){
                                            Log.i("amt","Done");
                                        }else{
                                            Log.i("amt",e.toString());
                                        }
                                    }
                                });break;
                            case 120 : amtr = amtr + 60;
                                Log.i("amt", String.valueOf(amtr));
                                runsRow.put("Reward",amtr);
                                runsRow.saveInBackground(new SaveCallback() {
                                    @Override
                                    public void done(ParseException e) {
                                        if(e==null){
                                            Log.i("amt","Done");
                                        }else{
                                            Log.i("amt",e.toString());
                                        }
                                    }
                                });
                                break;
                            case 180 : amtr = amtr + 100;
                                Log.i("amt", String.valueOf(amtr));
                                runsRow.put("Reward",amtr);
                                runsRow.saveInBackground(new SaveCallback() {
                                    @Override
                                    public void done(ParseException e) {
                                        if(e==null){
                                            Log.i("amt","Done");
                                        }else{
                                            Log.i("amt",e.toString());
                                        }
                                    }
                                });
                                break;
                            case 200 : amtr = amtr + 120;
                                Log.i("amt", String.valueOf(amtr));
                                runsRow.put("Reward",amtr);
                                runsRow.saveInBackground(new SaveCallback() {
                                    @Override
                                    public void done(ParseException e) {
                                        if(e==null){
                                            Log.i("amt","Done");
                                        }else{
                                            Log.i("amt",e.toString());
                                        }
                                    }
                                });
                                break;
                            case 500 : amtr = amtr + 300;
                                Log.i("amt", String.valueOf(amtr));
                                runsRow.put("Reward",amtr);
                                runsRow.saveInBackground(new SaveCallback() {
                                    @Override
                                    public void done(ParseException e) {
                                        if(e==null){
                                            Log.i("amt","Done");
                                        }else{
                                            Log.i("amt",e.toString());
                                        }
                                    }
                                });
                                break;
                            case 900 : amtr = amtr + 500;
                                Log.i("amt", String.valueOf(amtr));
                                runsRow.put("Reward",amtr);
                                runsRow.saveInBackground(new SaveCallback() {
                                    @Override
                                    public void done(ParseException e) {
                                        if(e==null){
                                            Log.i("amt","Done");
                                        }else{
                                            Log.i("amt",e.toString());
                                        }
                                    }
                                });
                                break;
                        }

                    }
                }
                // Because put already changed the rows in memory, showprofile reads the
                // bonus-adjusted Reward even while the saves are pending. showprofile is assigned
                // further down this method and must be set by the time this callback runs.
                showprofile.done(object, e);
            }

        });

        circleImageView = view.findViewById(R.id.profile_image);

        reward = view.findViewById(R.id.reward);
        addrewardButton = view.findViewById(R.id.addreward);

        re = view.findViewById(R.id.rew);

        showprofile = new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> object, ParseException e) {
                if (e == null) {
                    if (object.size() > 0) {
                        // With several rows the last one wins, because each iteration overwrites
                        // the same fields.
                        for (final ParseObject runsRow : object) {
                            sproname = ParseUser.getCurrentUser().getUsername();
                            imp = runsRow.getInt("mp");
                            ilost = runsRow.getInt("lost");
                            iwin = runsRow.getInt("win");
                            iruns = runsRow.getInt("runs");
                            ireward = runsRow.getInt("Reward");
                        }
                    }
                    proname.setText(sproname);
                    mp.setText(String.valueOf(imp));
                    lost.setText(String.valueOf(ilost));
                    win.setText(String.valueOf(iwin));
                    final ParseUser userUpdate = ParseUser.getCurrentUser();

                    // Copies the row's runs and Reward onto the user object, which is what the
                    // ranking fragment queries and sorts by Reward.
                    userUpdate.put("runs", iruns);
                    userUpdate.put("Reward", ireward);
                    // saveEventually can defer the save while offline; the reward label is updated
                    // only once the save succeeds, reading the value back from the ParseUser.
                    userUpdate.saveEventually(new SaveCallback() {
                        @Override
                        public void done(ParseException e) {
                            if (e == null) {

                                shownReward = ParseUser.getCurrentUser().getInt("Reward");
                                rewardCount = shownReward;
                                re.setText(shownReward + "");

                            }
                        }
                    });
                } else {

                    // On a query error no view is updated and the failure is only logged.
                    Log.i("Profile find error", e.toString());
                }
            }

        };

        // The user's UID is placed in the Facebook Graph picture endpoint so Glide can load the
        // public profile image into the round view.
        String pf = (String) ParseUser.getCurrentUser().get("UID");
        String imgurl = "https://graph.facebook.com/" + pf + "/picture?type=normal";
        Glide.with(this).load(imgurl).into(circleImageView);

        reward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getreward(v);
            }
        });

        addrewardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addreward(v);

            }
        });
        return view;
    }



    /**
     * Runs on every click of the add button: the dialog's content view is set again, so every view
     * and listener inside is looked up and attached anew each time.
     */
    private void addreward(View v) {
        Log.i("addreward", "clicked");
        rewardDialog.setContentView(R.layout.getred);
        rewardDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        rewardDialog.show();
        buy = rewardDialog.findViewById(R.id.buy);
        sell = rewardDialog.findViewById(R.id.sell);
        buylayout = rewardDialog.findViewById(R.id.buylayout);
        selllayout = rewardDialog.findViewById(R.id.selllayout);
        cl1 = rewardDialog.findViewById(R.id.cl1);
        cl2 = rewardDialog.findViewById(R.id.cl2);
        cl3 = rewardDialog.findViewById(R.id.cl3);
        cl4 = rewardDialog.findViewById(R.id.cl4);
        cl5 = rewardDialog.findViewById(R.id.cl5);
        cl6 = rewardDialog.findViewById(R.id.cl6);
        sellc = rewardDialog.findViewById(R.id.sellc);
        coiner = rewardDialog.findViewById(R.id.coiner);



        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("addreward", "buy");
                // The hidden layout becomes INVISIBLE at once, while the shown layout fades its
                // alpha to 1 over 900 ms and is made visible.
                selllayout.animate().alpha(0).setDuration(900);
                selllayout.setVisibility(View.INVISIBLE);
                buylayout.animate().alpha(1).setDuration(900);
                buylayout.setVisibility(View.VISIBLE);
            }
        });


        sell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("addreward", "sell");
                buylayout.animate().alpha(0).setDuration(900);
                buylayout.setVisibility(View.INVISIBLE);
                selllayout.animate().alpha(1).setDuration(900);
                selllayout.setVisibility(View.VISIBLE);
            }
        });


        // Each tile starts a payment for a fixed amount: cl1 200, cl2 600, cl3 1000, cl4 1200, cl5
        // 3000, cl6 5000.
        cl1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Payment_mode(200);

            }
        });
        cl2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Payment_mode(600);
            }
        });
        cl3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Payment_mode(1000);
            }
        });
        cl4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Payment_mode(1200);
            }
        });
        cl5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Payment_mode(3000);
            }
        });

        cl6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Payment_mode(5000);
            }
        });


        sellc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The balance comes from the Reward on the in-memory ParseUser, converted through
                // its string form; sellreward updates this same value after a sale.
                int checkamount = Integer.valueOf(String.valueOf(ParseUser.getCurrentUser().get("Reward")));
                Log.i("ghu", String.valueOf(checkamount));

                // Selling requires a balance of at least 500 before the entered amount is
                // examined.
                if (checkamount >= 500 ){
                    Log.i("ghu in ", String.valueOf(checkamount));
                    int coins;
                    try {
                        // 100 is subtracted from the entered number before the checks; text that
                        // is not an integer becomes 0 and is rejected. For example, entering 700
                        // with a balance of 650 gives 600, which is between 500 and 650, so the
                        // sale proceeds; entering 550 gives 450 and shows the toast.
                        coins = Integer.valueOf(String.valueOf(coiner.getText())) - 100;
                    } catch (NumberFormatException e) {
                        coins = 0;
                    }
                    if (coins >= 500 && coins <= checkamount){
                        // The buy/sell dialog is closed before sellreward opens the payout dialog,
                        // and the fragment's root view is passed along.
                        rewardDialog.cancel();
                        sellreward(view,coins);
                    }
                    else {
                        Toast.makeText(FacebookSdk.getApplicationContext(), "Coins are less than 500", Toast.LENGTH_LONG).show();
                    }


                }
                else {
                    Toast.makeText(FacebookSdk.getApplicationContext(), "Coins are less than 500", Toast.LENGTH_LONG).show();
                }



            }
        });


    }

    /**
     * Grants one coin when the user's Date field differs from today's date formatted as
     * MM/dd/yyyy, or is the empty string; otherwise it only shows a toast. The new count goes to
     * the label, the spp prefs, the ParseUser and, through increment, every matching Runs row.
     */
    private void getreward(View v) {
        Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);

        // String.valueOf turns a missing Date into the text "null", which is not equal to "", so
        // that case takes the date-comparison branch below.
        savedDateTime = String.valueOf(ParseUser.getCurrentUser().get("Date"));
        Log.i("savedatetime", savedDateTime);

        ParseQuery<ParseObject> parseQuery = ParseQuery.getQuery("Runs");
        parseQuery.whereEqualTo("ID", ParseUser.getCurrentUser().get("UID"));


        if ("".equals(savedDateTime)) {
            // New count is the cached ParseUser Reward plus one, stored in spp and read back for
            // display; for example Reward 41 shows and saves 42.
            rewardCount = ParseUser.getCurrentUser().getInt("Reward") + 1;
            Log.i("Reward", "if");
            spp.edit().putInt("reward",rewardCount).apply();
            shownReward = spp.getInt("reward", 0);
            re.setText(shownReward + "");
            final ParseUser userUpdate = ParseUser.getCurrentUser();
            dateString = DateFormat.format("MM/dd/yyyy", new Date()).toString();
            spp.edit().putString("time", dateString).apply();
            userUpdate.put("Reward", shownReward);
            userUpdate.put("Date", dateString);

            userUpdate.saveInBackground();



            // Runs rows use increment rather than a fixed value, so each row gains one on top of
            // whatever it already holds, independent of the user's Reward.
            parseQuery.findInBackground(new FindCallback<ParseObject>() {
                @Override
                public void done(List<ParseObject> object, ParseException e) {
                    if (e != null) return;
                    for (ParseObject runsRow : object) {
                        runsRow.increment("Reward");
                        runsRow.saveInBackground();
                    }
                }
            });


            // A 100 ms vibration confirms a successful claim; the already-claimed path does not
            // vibrate.
            vibrator.vibrate(100);
        }

        else {
            String currentdate = DateFormat.format("MM/dd/yyyy", new Date()).toString();
            Log.i("Reward", "else");
            // The comparison is on the formatted day string, so one claim is allowed per calendar
            // day by the device's clock.
            if (savedDateTime.equals(currentdate)) {
                Toast.makeText(FacebookSdk.getApplicationContext(), "Come next day to collect reward", Toast.LENGTH_SHORT).show();
                Log.i("Reward", " else if");
            } else {
                // Same grant steps as the empty-date branch; here the "time" key is written after
                // the Runs query is started instead of before.
                rewardCount = ParseUser.getCurrentUser().getInt("Reward") + 1;
                spp.edit().putInt("reward",rewardCount).apply();
                shownReward = spp.getInt("reward", 0);
                re.setText(shownReward + "");
                Log.i("Reward", "else else");
                final ParseUser userUpdate = ParseUser.getCurrentUser();
                dateString = DateFormat.format("MM/dd/yyyy", new Date()).toString();

                userUpdate.put("Reward", shownReward);
                userUpdate.put("Date", dateString);

                userUpdate.saveInBackground();





                parseQuery.findInBackground(new FindCallback<ParseObject>() {
                    @Override
                    public void done(List<ParseObject> object, ParseException e) {
                        if (e != null) return;
                        for (ParseObject runsRow : object) {
                            runsRow.increment("Reward");
                            runsRow.saveInBackground();
                        }
                    }
                });

                spp.edit().putString("time", dateString).apply();


                vibrator.vibrate(100);
            }


        }





    }

    /**
     * Starts PaymentActivity with the UID as customer id, an order id made of the UID, an
     * underscore and a random number from 0 to 98998, and the amount as a string. For example UID
     * "u1" with 600 gives an order id such as "u1_4821" and amount "600". The parameter hides the
     * amt field.
     */
    private void Payment_mode(int amt) {
        custid = (String) ParseUser.getCurrentUser().get("UID");
        orderid = custid + "_" + random.nextInt(99000);
        Intent intent = new Intent(getActivity(), PaymentActivity.class);
        intent.putExtra("custid", custid);
        intent.putExtra("orderid", orderid);
        intent.putExtra("amount", String.valueOf(amt));
        startActivity(intent);
        Log.i("Card Pressed", "yes  " + orderid + " " + custid +" "+amt);

    }

    /**
     * Payout dialog: the pty and upi icons choose which input field is visible, and sell2 saves
     * the visible field's text under Paytm or Upi in a new Payment record along with the coin
     * count.
     */
    private void sellreward(View v,int coin) {
        sellDialog.setContentView(R.layout.sellr);
        sellDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        sellDialog.show();

        pty = sellDialog.findViewById(R.id.pty);
        upi = sellDialog.findViewById(R.id.upi);
        mobtext = sellDialog.findViewById(R.id.mobtext);
        upiitext = sellDialog.findViewById(R.id.upiitext);
        sell2 = sellDialog.findViewById(R.id.button2sell);

        // Showing one field always hides the other, so at most one of them is visible after a
        // choice; if neither is visible, sell2 does nothing.
        pty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobtext.setVisibility(View.VISIBLE);
                upiitext.setVisibility(View.GONE);
            }
        });
        upi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upiitext.setVisibility(View.VISIBLE);
                mobtext.setVisibility(View.GONE);
            }
        });


        sell2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ParseObject sellcoins = new ParseObject("Payment");
                if (mobtext.getVisibility() == View.VISIBLE){
                    sellcoins.put("coins",coin);
                    sellcoins.put("Paytm",String.valueOf(mobtext.getText()));
                    // Coins are deducted only after the Payment record saves, and only when
                    // exactly one Runs row matches the UID.
                    sellcoins.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(ParseException e) {
                            if (e == null){
                                ParseQuery<ParseObject> parseQuery = ParseQuery.getQuery("Runs");
                                parseQuery.whereEqualTo("ID", ParseUser.getCurrentUser().get("UID"));
                                parseQuery.findInBackground(new FindCallback<ParseObject>() {
                                    @Override
                                    public void done(List<ParseObject> objects, ParseException e) {
                                       if (e==null && objects.size() == 1){
                                           for (ParseObject getc : objects){
                                               int tcoin = getc.getInt("Reward");
                                               // For example Reward 800 selling 600 leaves 200; the
                                               // same value goes onto the in-memory ParseUser so
                                               // the next sell check in addreward sees it.
                                               tcoin = tcoin - coin;
                                               getc.put("Reward",tcoin);
                                               ParseUser.getCurrentUser().put("Reward",tcoin);
                                               getc.saveInBackground();
                                               // The payout dialog closes and the confirmation
                                               // opens only on the deduction path; a failed Payment
                                               // save just prints the stack trace.
                                               sellDialog.cancel();
                                               Donediag();

                                           }
                                       }
                                    }
                                });
                            }
                            else {
                                e.printStackTrace();
                            }
                        }
                    });



                }
                else if(upiitext.getVisibility() == View.VISIBLE) {
                    sellcoins.put("coins",coin);
                    sellcoins.put("Upi",String.valueOf(upiitext.getText()));

                    sellcoins.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(ParseException e) {
                            if (e == null){
                                ParseQuery<ParseObject> parseQuery = ParseQuery.getQuery("Runs");
                                parseQuery.whereEqualTo("ID", ParseUser.getCurrentUser().get("UID"));
                                parseQuery.findInBackground(new FindCallback<ParseObject>() {
                                    @Override
                                    public void done(List<ParseObject> objects, ParseException e) {
                                        if (e==null && objects.size() == 1){
                                            for (ParseObject getc : objects){
                                                int tcoin = getc.getInt("Reward");
                                                tcoin = tcoin - coin;
                                                getc.put("Reward",tcoin);
                                                ParseUser.getCurrentUser().put("Reward",tcoin);
                                                getc.saveInBackground();
                                                sellDialog.cancel();
                                                Donediag();

                                            }
                                        }
                                    }
                                });
                            }
                            else {
                                e.printStackTrace();
                            }
                        }
                    });


                }
            }
        });
    }

    /**
     * Confirmation shown after a sale's deduction; nothing is attached to its views here.
     */
    private void Donediag(){
        doneDialog.setContentView(R.layout.done);
        doneDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        doneDialog.show();



    }
}
