/*
 * Shows finished matches and live scores read from a Parse backend, and lets the user create a
 * match room, join one, or reopen a room they already play in, all through dialogs. onCreateView
 * clears the list fields and starts two background loads. getmatches fills the parallel lists
 * behind the pmatch list. getlivescore gathers repeated Score room IDs, then liveid loads those
 * rooms into the l-prefixed lists behind lmatch. The floating button opens a menu: create runs
 * creatematch → roomcrt → chooseteam, join runs joinmatch → chooseteam → tA or tB, and update
 * opens liveupdate. Every step reuses one Dialog and passes room state through shared fields; each
 * team roster is a Parse class named team name plus room ID.
 */
package com.app.cricko;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.facebook.FacebookSdk;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class matches extends Fragment {
    /**
     * Root view inflated in onCreateView; the floating button's handler passes it on to add and
     * then through every dialog step.
     */
    View view;
    FloatingActionButton add ;
    /**
     * One Dialog serves every step; each step calls setContentView, so the widget fields below
     * point into whichever layout was set last.
     */
    Dialog epicDialog ;
    Button createButton,joinButton,updateButton,gid,jn,tA,tB;
    EditText ta,tb,rid,rpass;
    double overss;
    /**
     * Per-team player limit, set from the create form or read from a Room row; roomcrt checks it
     * and tA/tB compare roster sizes against it.
     */
    Integer players;
    TextView showteam,textroomid;
    /**
     * rids is the room ID typed in the join or update dialog, or the one roomcrt generated; it is
     * appended to team names to form roster class names.
     */
    String rids,rpasss;

    Random random;
    /**
     * Last room ID generated by roomcrt.
     */
    String roomid ;

    /**
     * TA and TB name the teams of the room being joined or created, and chooseteam builds its
     * roster queries from them; uta and utb hold the team names for the update path.
     */
    String TA,TB,uta,utb;
    ListView pmatch,lmatch;
    /**
     * Team names shown on the two choice buttons, taken from the create form or copied from TA and
     * TB on join.
     */
    String tas,tbs;

    EditText overs,player,roompass;
    String roompasss;

    /**
     * Score room IDs that appear more than once in getlivescore's sorted result, one entry per
     * repeat after the first; liveid queries each entry.
     */
    ArrayList<String> roomids = new ArrayList<String>();

    /**
     * The six lists below are parallel: index i in each describes the same finished match, and
     * Pcheckmtch reads them all by that index.
     */
    ArrayList<String>teama = new ArrayList<>();
    ArrayList<String>teamb=new ArrayList<>();

    ArrayList<Integer>scorea=new ArrayList<>();
    ArrayList<Integer>scoreb=new ArrayList<>();

    ArrayList<Integer>outa=new ArrayList<>();
    ArrayList<Integer>outb=new ArrayList<>();

   /**
    * Parallel live-score lists filled by liveid; each pair of Score rows adds one entry to every
    * list here.
    */
   ArrayList<String>lteama=new ArrayList<>();
    ArrayList<Integer>lscorea=new ArrayList<>();
    ArrayList<Integer>louta=new ArrayList<>();

    ArrayList<String>lteamb=new ArrayList<>();
    ArrayList<Integer>lscoreb=new ArrayList<>();
    ArrayList<Integer>loutb=new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Field so the click handler below can reach the root view, because its own parameter of
        // the same name shadows it.
        view = inflater.inflate(R.layout.matches, container, false);
        // Dialog is bound to the host activity and created once each time the view is built.
        epicDialog = new Dialog(getActivity());
        add=view.findViewById(R.id.floatingActionButton);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // matches.this.view is the fragment root, not the tapped button that the handler's
               // parameter refers to.
               add(matches.this.view);
            }
        });
        random=new Random();

        pmatch=view.findViewById(R.id.pmatch);
        lmatch=view.findViewById(R.id.Lmatch);

        // Fragment fields outlive the view, so without these clears a rebuilt view would append
        // the same rows a second time.
        roomids.clear();

        lteama.clear();
        lscorea.clear();
        louta.clear();
        lteamb.clear();
        lscoreb.clear();
        loutb.clear();

        teama.clear();
        scorea.clear();
        outa.clear();
        teamb.clear();
        scoreb.clear();
        outb.clear();
        // Both loads run in the background at once, so which list fills first is not fixed.
        getlivescore();
        getmatches();



        return view;
    }

    /**
     * Reopens a room the user already belongs to. It finds the Room by ID and password, then
     * checks both roster classes for the user's UID, and a match starts liveupdate. If the user is
     * in neither roster, only a log line is written and the dialog stays open.
     */
    private void updatematch(View view) {
        epicDialog.setContentView(R.layout.jmdiag);
        epicDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        epicDialog.show();
        jn=epicDialog.findViewById(R.id.join);
        rid=epicDialog.findViewById(R.id.rid);
        rpass=epicDialog.findViewById(R.id.rpass);
        jn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Copied to fields at click time because the callbacks below run later and read
               // rids.
               rids=rid.getText().toString();
               rpasss=rpass.getText().toString();
                Log.i("rids",rids+" "+rpasss);
                ParseQuery<ParseObject> query = ParseQuery.getQuery("Room");

                // Both conditions must hold; an empty result means either the ID or the password
                // is wrong, and one toast covers both cases.
                query.whereEqualTo("RoomID",rids);
                query.whereEqualTo("Pass",rpasss);

                query.findInBackground(new FindCallback<ParseObject>() {
                    public void done(List<ParseObject> objects, ParseException e) {
                        if (e == null) {
                            Log.i("findinbck11", String.valueOf(objects.size()));
                            if (objects.size() > 0) {
                                for (ParseObject object : objects) {
                                    uta = String.valueOf(object.get("TeamA"));
                                    utb = String.valueOf(object.get("TeamB"));
                                    // roomcrt saves overs plus 0.1, so the stored value is a
                                    // double, for example 5 overs stored as 5.1; the cast expects
                                    // exactly that type.
                                    overss = (Double) object.get("Overs");
                                    players = (Integer)object.get("Player");
                                    Log.i("YESovermatch", String.valueOf(overss));

                                    // Roster class name is team name followed by room ID, e.g.
                                    // team "Lions" in room "4821" gives class "Lions4821".
                                    ParseQuery<ParseObject> query0 = ParseQuery.getQuery(uta+rids);
                                    // Roster rows carry the user's UID in their ID column, written
                                    // by tA or tB when the user joined.
                                    query0.whereEqualTo("ID", ParseUser.getCurrentUser().get("UID"));
                                    query0.findInBackground(new FindCallback<ParseObject>() {
                                        @Override
                                        public void done(List<ParseObject> objects, ParseException e) {
                                            if (e != null) return;
                                            if (objects.size() > 0) {
                                                Intent intent = new Intent(getActivity(), liveupdate.class);
                                                // "ta" always carries the user's own team; the
                                                // second check below passes the names the other way
                                                // round.
                                                intent.putExtra("ta",uta);
                                                intent.putExtra("rids",rids);
                                                intent.putExtra("tb",utb);
                                                intent.putExtra("overs",overss);
                                                intent.putExtra("players",players);
                                                Log.i("YESovermatchintent", String.valueOf(overss));
                                                startActivity(intent);
                                                // Closes the shared dialog once the activity has
                                                // been started.
                                                epicDialog.cancel();
                                                Toast.makeText(FacebookSdk.getApplicationContext(), "Already in team " + uta, Toast.LENGTH_SHORT).show();
                                            } else {
                                                Log.i("players ta", String.valueOf(objects.size()));
                                            }
                                        }
                                    });
                                    // Same check against team B's roster, with the extras swapped
                                    // so liveupdate still receives the user's team as "ta".
                                    ParseQuery<ParseObject> query1 = ParseQuery.getQuery(utb+rids);
                                    query1.whereEqualTo("ID", ParseUser.getCurrentUser().get("UID"));
                                    query1.findInBackground(new FindCallback<ParseObject>() {
                                        @Override
                                        public void done(List<ParseObject> objects, ParseException e) {
                                            if (e != null) return;
                                            if (objects.size() > 0) {
                                                Intent intent = new Intent(getActivity(), liveupdate.class);
                                                intent.putExtra("ta",utb);
                                                intent.putExtra("rids",rids);
                                                intent.putExtra("tb",uta);
                                                intent.putExtra("overs",overss);
                                                intent.putExtra("players",players);
                                                startActivity(intent);
                                                epicDialog.cancel();
                                                Log.i("btbtbt", "hogya");
                                                Toast.makeText(FacebookSdk.getApplicationContext(), "Already in team " + utb, Toast.LENGTH_SHORT).show();
                                            } else {
                                                Log.i("players tb", String.valueOf(objects.size()));
                                            }
                                        }
                                    });
                                }
                            }
                            else{
                                Toast.makeText(FacebookSdk.getApplicationContext(), "Wrong RoomID or Password", Toast.LENGTH_SHORT).show();
                            }
                        }

                        else {
                            // Something is wrong
                            Log.i("findinbck", e.toString());
                        }
                    }
                });



            }
        });
        Log.i("jm","clicked");
    }

    /**
     * Opens the create-room form, but only when the user's Reward is at least 5; otherwise a toast
     * says there is not enough credit. Submitting the form parses the numbers and hands off to
     * roomcrt.
     */
    private void creatematch(View view) {
        int i=ParseUser.getCurrentUser().getInt("Reward");
        if(i>=5)
        {
            epicDialog.setContentView(R.layout.cmdaig);
            epicDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            epicDialog.show();
            ParseUser.getCurrentUser().put("Reward",i-0);
            gid=epicDialog.findViewById(R.id.gid);
            ta=epicDialog.findViewById(R.id.ta);
            tb=epicDialog.findViewById(R.id.tb);
            player=epicDialog.findViewById(R.id.player);
            overs=epicDialog.findViewById(R.id.overs);
            roompass=epicDialog.findViewById(R.id.rommpass);
            gid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tas=ta.getText().toString();
                    tbs=tb.getText().toString();
                    try {
                        // Overs is parsed as an int and widened into the double field; empty or
                        // non-numeric input in either box shows a toast and returns, leaving the
                        // form open for another try.
                        overss=Integer.parseInt(overs.getText().toString());
                        players=Integer.parseInt(player.getText().toString());
                    } catch (NumberFormatException e) {
                        Toast.makeText(getActivity(), "Invalid overs or player count", Toast.LENGTH_LONG).show();
                        return;
                    }
                    roompasss=roompass.getText().toString();
                    // view here is the fragment root captured when add was called, passed on to
                    // roomcrt and chooseteam.
                    roomcrt(view);
                }
            });
        }
        else{
            Toast.makeText(FacebookSdk.getApplicationContext(), "Not Enough credit", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Join path: finds the Room by ID and password, copies its team names into TA/TB and tas/tbs
     * and its player limit into players, then lets the user pick a side in chooseteam.
     */
    private void joinmatch(View view) {
        epicDialog.setContentView(R.layout.jmdiag);
        epicDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        epicDialog.show();
        jn=epicDialog.findViewById(R.id.join);
        rid=epicDialog.findViewById(R.id.rid);
        rpass=epicDialog.findViewById(R.id.rpass);
        jn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               rids=rid.getText().toString();
               rpasss=rpass.getText().toString();
                Log.i("rids",rids+" "+rpasss);
                ParseQuery<ParseObject> query = ParseQuery.getQuery("Room");

                query.whereEqualTo("RoomID",rids);
                query.whereEqualTo("Pass",rpasss);

                query.findInBackground(new FindCallback<ParseObject>() {
                    public void done(List<ParseObject> objects, ParseException e) {
                        if (e == null) {
                            Log.i("findinbck", String.valueOf(objects.size()));
                            if (objects.size() > 0) {
                                for (ParseObject object : objects) {
                                    TA = String.valueOf(object.get("TeamA"));
                                    TB = String.valueOf(object.get("TeamB"));
                                    // Needed later by the team-full check in tA and tB.
                                    players = (Integer)object.get("Player");

                                    tas=TA;
                                    tbs=TB;
                                    Log.i("madddie kl ", tas+" "+tbs);

                                    Log.i("parseinbck", (String) object.get("TeamB"));
                                    // Runs once per matching Room row; with several rows each call
                                    // replaces the dialog content, so the last row decides what is
                                    // shown.
                                    chooseteam(view);
                                }
                            }
                            else{
                                Toast.makeText(FacebookSdk.getApplicationContext(), "Wrong RoomID or Password", Toast.LENGTH_SHORT).show();
                            }
                        }

                        else {
                            // Something is wrong
                            Log.i("findinbck", e.toString());
                        }
                    }
                });



            }
        });
        Log.i("jm","clicked");
    }

    /**
     * Shows both team names as buttons plus the room ID, then queries both rosters for the user's
     * UID. If the user is found in either one, both buttons are disabled; otherwise a click
     * listener is attached only to the team whose roster lacks the user. Until a query returns,
     * its button has no listener, so early taps do nothing.
     */
    private void chooseteam(View view) {

        epicDialog.setContentView(R.layout.choosediag);
        tA = epicDialog.findViewById(R.id.tA);
        tB = epicDialog.findViewById(R.id.tB);
        textroomid = epicDialog.findViewById(R.id.textroomid);
        Log.i("madddie",tas+" "+tbs+" "+players);
        tA.setText(tas);
        tB.setText(tbs);
        textroomid.setText(rids);

        epicDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        // Uses TA and TB, which both the join and create paths set to the same names as tas and
        // tbs before calling here.
        ParseQuery<ParseObject> query0 = ParseQuery.getQuery(TA+rids);
        query0.whereEqualTo("ID", ParseUser.getCurrentUser().get("UID"));
        query0.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                if (e != null) return;
                if (objects.size() > 0) {
                    Toast.makeText(FacebookSdk.getApplicationContext(), "Already in team " + TA, Toast.LENGTH_SHORT).show();
                    Log.i("kokoa ta", "haibhai");
                    // A disabled button ignores clicks even if the other query already attached a
                    // listener, so the user cannot join a second team.
                    tA.setEnabled(false);
                    tB.setEnabled(false);
                } else {
                    Log.i("kokoaa ta", "haibhai "+objects.size());
                    tA.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tA(view);
                        }
                    });
                }
            }
        });

        ParseQuery<ParseObject> query1 = ParseQuery.getQuery(TB+rids);
        query1.whereEqualTo("ID", ParseUser.getCurrentUser().get("UID"));
        query1.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                if (e != null) return;
                if (objects.size() > 0) {
                    Toast.makeText(FacebookSdk.getApplicationContext(), "Already in team " + TB, Toast.LENGTH_SHORT).show();
                    Log.i("kokob tb", "haibhai");
                    tA.setEnabled(false);
                    tB.setEnabled(false);
                 } else {
                    Log.i("kokobb tb", "haibhai" + objects.size());
                    tB.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tB(view);
                        }
                    });
                 }
            }
        });

        // The roster queries are already running; the dialog is shown without waiting for them.
        epicDialog.show();
    }

    /**
     * Adds the current user to team A's roster unless it is full, charges the join, and switches
     * the dialog to a welcome screen. The roster class name is built from the button text plus
     * rids, so it matches the one roomcrt created.
     */
    private void tA(View view) {
        ParseQuery<ParseObject> queryati = ParseQuery.getQuery(tA.getText().toString()+rids);
        queryati.findInBackground(new FindCallback<ParseObject>() {
            public void done(List<ParseObject> objects, ParseException e) {
                if (e == null) {
                    Log.i("findinbck", String.valueOf(objects.size()));
                    // The row count includes the blank row roomcrt saves into each roster class.
                    // With players = 11, 12 rows give 11 >= 11 (full), while 11 rows give 10 >= 11
                    // (false), so the user is added.
                    if (objects.size() - 1 >= players)
                    {
                        Toast.makeText(FacebookSdk.getApplicationContext(), tA.getText().toString() + " Team is full ", Toast.LENGTH_SHORT).show();
                    } else {
                        // New roster row with the user's name and UID and zeroed batting and
                        // bowling stats.
                        ParseObject parseObject = new ParseObject(tA.getText().toString()+rids);
                        parseObject.put("playername", ParseUser.getCurrentUser().getUsername());
                        parseObject.put("ID", ParseUser.getCurrentUser().get("UID"));
                        parseObject.put("Batruns", 0);
                        parseObject.put("Ballsplayed", 0);
                        parseObject.put("s4", 0);
                        parseObject.put("s6", 0);
                        parseObject.put("Strikerate", 0.1);
                        parseObject.put("Overs", 0.1);
                        parseObject.put("Overruns", 0);
                        parseObject.put("Wickets", 0);
                        parseObject.put("M", 0);
                        parseObject.put("ECO", 0.1);
                        // The save runs in the background; its failure is only logged, and the
                        // welcome screen below is shown without waiting.
                        parseObject.saveInBackground(new SaveCallback() {
                            @Override
                            public void done(ParseException e) {
                                if (e == null) {
                                    Log.i("user", "saved");
                                } else {
                                    Log.i("user", "not saved " + e.toString());
                                }
                            }
                        });
                        // Takes 5 Reward from every Runs row with the user's UID, the same amount
                        // creatematch requires.
                        ParseQuery<ParseObject> query0 = ParseQuery.getQuery("Runs");
                        query0.whereEqualTo("ID", ParseUser.getCurrentUser().get("UID"));
                        query0.findInBackground(new FindCallback<ParseObject>() {
                            @Override
                            public void done(List<ParseObject> objects, ParseException e) {
                                for (ParseObject object : objects) {
                                    object.increment("Reward", -5);
                                    object.saveInBackground();
                                    Log.i("cutting", "yes TA");
                                }
                            }
                        });
                        // Replaces the team-choice content of the shared dialog with a welcome
                        // screen naming the team just joined.
                        epicDialog.setContentView(R.layout.welcometeam);
                        showteam =epicDialog.findViewById(R.id.teamd);
                        epicDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        epicDialog.show();
                        showteam.setText(tA.getText().toString());
                    }
                }
                else {
                    // Something is wrong
                    Log.i("findinbck", e.toString());
                }
            }
        });
    }


    /**
     * Same as tA for the team B button: the same full check against the blank-row-inclusive count,
     * the same new roster row, the 5-point Reward deduction and the welcome screen.
     */
    private void tB(View view) {
        ParseQuery<ParseObject> querybti = ParseQuery.getQuery(tB.getText().toString()+rids);
        querybti.findInBackground(new FindCallback<ParseObject>() {
            public void done(List<ParseObject> objects, ParseException e) {
                if (e == null) {
                    Log.i("findinbck", String.valueOf(objects.size()));
                    // Same count as in tA: the roster's blank row is subtracted before comparing
                    // with players.
                    if (objects.size() - 1 >= players) {
                        Toast.makeText(FacebookSdk.getApplicationContext(), tB.getText().toString() + " Team is full ", Toast.LENGTH_SHORT).show();
                    } else {
                        ParseObject parseObject = new ParseObject(tB.getText().toString()+rids);
                        parseObject.put("playername", ParseUser.getCurrentUser().getUsername());
                        parseObject.put("ID", ParseUser.getCurrentUser().get("UID"));
                        parseObject.put("Batruns", 0);
                        parseObject.put("Ballsplayed", 0);
                        parseObject.put("s4", 0);
                        parseObject.put("s6", 0);
                        parseObject.put("Strikerate", 0.1);
                        parseObject.put("Overs", 0.1);
                        parseObject.put("Overruns", 0);
                        parseObject.put("Wickets", 0);
                        parseObject.put("M", 0);
                        parseObject.put("ECO", 0.1);
                        Log.i("aya", "hnaya");
                        parseObject.saveInBackground(new SaveCallback() {
                            @Override
                            public void done(ParseException e) {
                                if (e == null) {
                                    Log.i("user", "saved");
                                } else {
                                    Log.i("user", "not saved " + e.toString());
                                }
                            }
                        });
                        // Deducts 5 Reward from each Runs row with the user's UID, as tA does.
                        ParseQuery<ParseObject> query0 = ParseQuery.getQuery("Runs");
                        query0.whereEqualTo("ID", ParseUser.getCurrentUser().get("UID"));
                        query0.findInBackground(new FindCallback<ParseObject>() {
                            @Override
                            public void done(List<ParseObject> objects, ParseException e) {
                                for (ParseObject object : objects) {
                                    object.increment("Reward", -5);
                                    object.saveInBackground();
                                    Log.i("cutting", "yes TB");
                                }
                            }
                        });
                        epicDialog.setContentView(R.layout.welcometeam);
                        showteam = epicDialog.findViewById(R.id.teamd);
                        epicDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        epicDialog.show();
                        showteam.setText(tB.getText().toString());
                    }
                       }
                else {
                    // Something is wrong
                    Log.i("findinbck", e.toString());
                }
            }
        });

    }

    /**
     * Menu dialog with create, join and update buttons; each handler replaces this dialog's
     * content with the next step. The view passed along is the fragment root.
     */
    private void add(View view) {
        epicDialog.setContentView(R.layout.addbut);
        epicDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        createButton=epicDialog.findViewById(R.id.cm);
        joinButton=epicDialog.findViewById(R.id.jm);
        updateButton=epicDialog.findViewById(R.id.ls);
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                creatematch(view);
            }
        });
        joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                joinmatch(view);
            }
        });
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatematch(view);
            }
        });
        epicDialog.show();
        Log.i("float","clicked");
    }

    /**
     * Checks that the player count is between 1 and 11, then saves a Room row and opens chooseteam
     * so the creator can pick a side. An out-of-range count shows a toast and leaves the form
     * open.
     */
    private void roomcrt(View view) {
        if (players <= 0 || players > 11) {
            Toast.makeText(getActivity(), "Invalid Player count " + players, Toast.LENGTH_LONG).show();
        } else {
            Log.i("funcpass",tas+tbs+roompasss);

            // four-digit room id
            roomid = String.valueOf(random.nextInt(9000) + 1000);
            Log.i("roocrt", roomid);
            // nextInt(9000) yields 0 to 8999, so room IDs above run from 1000 to 9999.
            ParseObject parseObject = new ParseObject("Room");
            parseObject.put("RoomID", roomid);
            parseObject.put("Pass", roompasss);
            parseObject.put("TeamA", tas);
            // TeamAID and TeamBID hold the same name-plus-room strings used as roster class names.
            parseObject.put("TeamAID", tas+roomid);
            parseObject.put("TeamB", tbs);
            parseObject.put("TeamBID", tbs+roomid);
            // Stored as overs plus 0.1, e.g. 5 overs become 5.1, which updatematch later reads
            // back as a Double.
            parseObject.put("Overs", overss + 0.1 );
            parseObject.put("Player", players);
            // Sets the same fields the join path sets, so chooseteam, tA and tB work on the new
            // room unchanged.
            rids=roomid;
            TA=tas;
            TB=tbs;

            // chooseteam at the end of this method runs without waiting for this save to finish.
            parseObject.saveInBackground(new SaveCallback() {

                @Override
                public void done(ParseException e) {
                    // On failure the shared dialog is closed, which also hides the chooseteam
                    // screen if it is already showing.
                    if (e != null) {
                        epicDialog.cancel();
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                        return;
                    }
                    Toast.makeText(getActivity(), roomid + "", Toast.LENGTH_LONG).show();
                    // Each roster class starts with one blank row, and tA/tB subtract that row
                    // when checking whether a team is full.
                    ParseObject parseObject1 = new ParseObject(tas+roomid);
                    parseObject1.saveInBackground();
                    ParseObject parseObject2 = new ParseObject(tbs+roomid);
                    parseObject2.saveInBackground();
                }
            });
            chooseteam(view);
        }
    }


    /**
     * Collects room IDs that appear more than once in the Score class, then hands them to liveid.
     * The room IDs are one-element arrays because the anonymous callback can only capture final
     * locals, and the array lets it change them.
     */
    private void getlivescore() {
         final String[] roomid = {"2"};
         final String[] lastroomid = {"3"};

        ParseQuery<ParseObject> query = ParseQuery.getQuery("Score");
        // Sorting puts rows of the same room next to each other, which the comparison with the
        // previous ID below relies on.
        query.orderByAscending("RoomID");
        query.findInBackground(new FindCallback<ParseObject>() {
            public void done(List<ParseObject> objects, ParseException e) {
                if (e == null) {
                    if (objects.size() > 0) {
                        Log.i("found 2 objects", "yes");
                        for (ParseObject object : objects) {
                            roomid[0] = String.valueOf(object.get("RoomID"));

                            // Trace for IDs 1001, 1001, 1002, 1002: the first 1001 differs from
                            // last and becomes last, the second is added, 1002 becomes last, and
                            // the next 1002 is added, giving [1001, 1002].
                            if(lastroomid[0].equals(roomid[0]))
                            {
                                roomids.add(roomid[0]);
                                Log.i("roomids",roomid[0]);

                            }
                            else {
                                lastroomid[0] =roomid[0];
                                Log.i("roomids","shift"+roomid[0]+lastroomid[0]);
                            }

                        }
                        // Called once, after the whole loop; when the query returns no rows,
                        // lmatch is never given an adapter.
                        liveid();
                    }
                     else {
                        Log.i("found 2 objects", "no"+objects.size()+" "+matches.this.roomid);
                    }
                }
                else {
                    Log.i("found 2 objects", "yno "+e.toString());
                }
            }
        });

    }
    /**
     * Starts one Score query per collected room ID. Each callback appends that room's rows to the
     * live lists and sets a fresh adapter on lmatch. The callbacks can finish in any order, so
     * list order need not follow roomids.
     */
    private void liveid() {
        for (int i=0;i<roomids.size();i++) {
            ParseQuery<ParseObject> queryj = ParseQuery.getQuery("Score");
            queryj.whereEqualTo("RoomID",roomids.get(i));

            queryj.findInBackground(new FindCallback<ParseObject>() {
                public void done(List<ParseObject> objects, ParseException e) {
                    if (e == null) {
                        // Rooms with an odd row count are skipped, which keeps lteama and lteamb
                        // the same length; Lcheckmtch indexes both with lteama's size.
                        if (objects.size() > 0 && objects.size() % 2 == 0) {
                            // score rows alternate between team A and team B
                            int a=0;
                            // a flips between 0 and 1, so with four rows, rows 0 and 2 go to team
                            // A and rows 1 and 3 to team B, two entries each.
                            for (ParseObject object : objects) {
                                if(a==0) {
                                    lteama.add(String.valueOf(object.get("Team")));
                                    // Runs and Our are read as Integer values.
                                    lscorea.add((Integer) object.get("Runs"));
                                    louta.add((Integer) object.get("Our"));

                                    Log.i("Parsedroomids B", object.get("TeamA") + " g " + louta);
                                    a=1;
                                }
                                else {
                                    lteamb.add(String.valueOf(object.get("Team")));
                                    lscoreb.add((Integer) object.get("Runs"));
                                    loutb.add((Integer) object.get("Our"));
                                    Log.i("Parsedroomids A", object.get("TeamB") + " " + roomids.size());
                                    a=0;
                                }
                            }
                        } else {
                            Log.i("found 2 objects in j", "no" + objects.size());
                        }




                        // A new adapter after every callback refreshes the list with everything
                        // gathered so far, and it is set even when this room added nothing.
                        Lcheckmtch lcheckmtch=new Lcheckmtch();
                        lmatch.setAdapter(lcheckmtch);
                    } else {
                        Log.i("found 2 objects in j", "yno " + e.toString());
                    }

                }
            });


    }}
    /**
     * Loads every row of the matches class into the finished-match lists and sets the pmatch
     * adapter. Rows whose TeamB is an empty string are skipped. A missing TeamB becomes the text
     * "null", which is not empty, so such rows are kept.
     */
    private void getmatches() {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("matches");
        query.findInBackground(new FindCallback<ParseObject>() {
            public void done(List<ParseObject> objects, ParseException e) {
                if (e == null) {
                    if (objects.size() > 0) {
                        for (ParseObject object : objects) {

                            if(String.valueOf(object.get("TeamB")).isEmpty())
                            {
                                Log.i("Teams ","empty");
                            }
                            else {
                                // All six lists get one entry per kept row, which keeps them the
                                // same length.
                                teama.add((String) object.get("TeamA"));
                                teamb.add((String) object.get("TeamB"));
                                scorea.add((Integer) object.get("RunA"));
                                scoreb.add((Integer) object.get("RunB"));
                                outa.add((Integer) object.get("OutA"));
                                outb.add((Integer) object.get("OutB"));
                            }


                        }

                        // The adapter is set only when at least one row came back; on an error or
                        // an empty result the list is left as it was.
                        Pcheckmtch pcheckmtch=new Pcheckmtch();
                        pmatch.setAdapter(pcheckmtch);
                    }



                }

            }
        });
    }


    /**
     * Adapter over the six finished-match lists; the row count comes from teama, and each row
     * reads the other five lists at the same index.
     */
    class Pcheckmtch extends BaseAdapter {

        @Override
        public int getCount() {
            return teama.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {

            // Inflates a fresh row on every call; the recycled view passed in is overwritten.
            view = getLayoutInflater().inflate(R.layout.pmtch, null);
            // Odd positions get the list color and even ones stay transparent, giving striped
            // rows.
            if (position % 2 == 1) {
                view.setBackgroundColor(getResources().getColor(R.color.list));
            } else {
                view.setBackgroundColor(Color.TRANSPARENT);
            }

            TextView rta = view.findViewById(R.id.tna);
            TextView rtb = view.findViewById(R.id.tnb);
            TextView rta1 = view.findViewById(R.id.tnas);
            TextView rtb1 = view.findViewById(R.id.tnbs);
            TextView rna = view.findViewById(R.id.tnao);
            TextView rnb = view.findViewById(R.id.tnbo);

            rta.setText(teama.get(position));
            rtb.setText(teamb.get(position));
            // String.valueOf turns a null Integer into the text "null" rather than throwing.
            rta1.setText(String.valueOf(scorea.get(position)));
            rtb1.setText(String.valueOf(scoreb.get(position)));
            rna.setText(String.valueOf(outa.get(position)));
            rnb.setText(String.valueOf(outb.get(position)));


            return view;
        }
    }


    /**
     * Adapter over the live-score lists; the row count comes from lteama, and the even-row rule in
     * liveid keeps the team B lists just as long.
     */
    class Lcheckmtch extends BaseAdapter {

        @Override
        public int getCount() {
            return lteama.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {

            // As in Pcheckmtch, each call inflates a new row and alternates the background by
            // position.
            view = getLayoutInflater().inflate(R.layout.lmtch, null);

            if (position % 2 == 1) {
                view.setBackgroundColor(getResources().getColor(R.color.list));
            } else {
                view.setBackgroundColor(Color.TRANSPARENT);
            }

            TextView rta = view.findViewById(R.id.lta);
            TextView rtb = view.findViewById(R.id.ltb);
            TextView rta1 = view.findViewById(R.id.ra);
            TextView rta2 = view.findViewById(R.id.ro);
            TextView rtb1 = view.findViewById(R.id.rb);
            TextView rtb2 = view.findViewById(R.id.r0);

                // Team A and team B values come from the same position because each room adds one
                // entry to every live list.
                rta.setText(lteama.get(position));
                rtb.setText(lteamb.get(position));
                rta1.setText(String.valueOf(lscorea.get(position)));
                rta2.setText(String.valueOf(louta.get(position)));
                rtb1.setText(String.valueOf(lscoreb.get(position)));
                rtb2.setText(String.valueOf(loutb.get(position)));

            Log.i("position",String.valueOf(1));


            return view;
        }
    }

}
