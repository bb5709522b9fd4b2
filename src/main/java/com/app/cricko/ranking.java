/*
 * Fragment that shows every user as a leaderboard ordered by Reward, highest first. onCreateView
 * clears five parallel lists, queries ParseUser sorted descending on Reward, and appends each
 * user's username, runs, position, UID and Reward at the same index. The inner rankadapter binds
 * those lists to rows and loads each user's profile picture by UID from the Facebook Graph picture
 * endpoint.
 */
package com.app.cricko;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ranking extends Fragment {

    /**
     * Parallel lists: index k in each describes the same user, and rankadapter reads all five by
     * position, so they must stay the same length.
     */
    final ArrayList<String> names = new ArrayList<>();
    final ArrayList<String> scores = new ArrayList<>();
    final ArrayList<String> ranks = new ArrayList<>();
    final ArrayList<String> dp = new ArrayList<>();
    final ArrayList<String> rewards = new ArrayList<>();
    /**
     * Next rank to hand out, starting at 1 for the highest Reward.
     */
    int i ;
    int iruns;
    rankadapter adapter;
    RecyclerView recyclerView;
    View view;



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.ranking,container,false);
        recyclerView = view.findViewById(R.id.rankshow);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The lists are fields, so they survive view recreation; clearing them keeps a second
        // onCreateView from appending a duplicate set of users.
        names.clear();
        scores.clear();
        ranks.clear();
        dp.clear();
        rewards.clear();

        ParseQuery<ParseUser> userParseQuery = ParseUser.getQuery();
        userParseQuery.addDescendingOrder("Reward");
        userParseQuery.findInBackground(new FindCallback<ParseUser>() {
            @Override
            public void done(List<ParseUser> objects, ParseException e) {
                if (e == null){
                    if (objects.size() > 0 ){
                        // Ranks follow list order, so users with equal Reward still get distinct
                        // consecutive ranks.
                        i = 1;
                        Log.i("parse user size", String.valueOf(objects.size())+" "+ranks.size() );
                        for (ParseUser user : objects){
                            Log.i("parse runse", String.valueOf(user.get("runs")));
                            names.add(user.getUsername());
                            // runs and Reward are read with toString, so every returned user needs
                            // both fields set.
                            scores.add(user.get("runs").toString());
                            ranks.add(String.valueOf(i));
                            dp.add((String) user.get("UID"));
                            rewards.add(user.get("Reward").toString());
                            Log.i("parse final", "in " +i);
                            i++;
                            // A new adapter over the same lists is set on each iteration; after
                            // the loop the last one covers every user.
                            adapter = new rankadapter(names, scores, ranks, dp,rewards);
                            recyclerView.setAdapter(adapter);

                        }
                    }


                }
                else {
                    // On a query error the list stays empty and the message is shown as a toast.
                    e.printStackTrace();
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });









        return view;
    }

    /**
     * Stores references to the fragment's lists rather than copies, so later additions to them
     * change what it shows.
     */
    public class rankadapter extends RecyclerView.Adapter<rankadapter.rankadapterloader> {

        private ArrayList<String> name,score,rank,dp,rewards;

        public rankadapter(ArrayList<String> name, ArrayList<String> score, ArrayList<String> rank,ArrayList<String> dp,ArrayList<String> rew) {
            this.name = name;
            this.score = score;
            this.rank = rank;
            this.dp = dp;
            this.rewards  = rew;
        }

        @NonNull
        @Override
        public rankadapter.rankadapterloader onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View view = layoutInflater.inflate(R.layout.rankinglayout,parent,false);
            return new rankadapterloader(view);
        }

        @Override
        public void onBindViewHolder(@NonNull rankadapter.rankadapterloader holder, int position) {
            holder.name.setText(name.get(position));
            holder.score.setText(score.get(position));
            holder.ranks.setText(rank.get(position));
            holder.points.setText(rewards.get(position));
            // The picture URL uses the UID at the same position, so pictures match names only
            // while the lists stay aligned.
            String imgurl = "https://graph.facebook.com/"+dp.get(position)+"/picture?type=normal";
            // Glide is tied to the host activity, so binding needs the fragment to still be
            // attached.
            Glide.with(getActivity()).load(imgurl).into(holder.picture);






        }

        @Override
        public int getItemCount() {
            // The count comes from the name list alone and relies on the other four lists having
            // the same size.
            return name.size();
        }

        /**
         * Looks up the row's text views and picture once at creation, so onBindViewHolder only
         * sets text and starts an image load.
         */
        public class rankadapterloader extends RecyclerView.ViewHolder{
            TextView name,score,ranks,points;
            CircleImageView picture;
            public rankadapterloader(@NonNull View itemView) {
                super(itemView);

                name = itemView.findViewById(R.id.name);
                score = itemView.findViewById(R.id.score);
                ranks = itemView.findViewById(R.id.ranks);
                points = itemView.findViewById(R.id.points);
                picture = itemView.findViewById(R.id.qwer);
            }
        }
    }
}
