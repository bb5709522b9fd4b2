/*
 * Main screen after sign-in: a view pager of three fragments, with tabs titled from TABS and
 * linked to the pager.
 */
package com.app.cricko;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public class Dashboard extends AppCompatActivity {

    /**
     * This order sets both the page count and the titles, and getItem must map the same positions,
     * so a new tab needs both changed.
     */
    static final String[] TABS = {"Matches", "Profile", "Ranking"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // A new fragment is built on each call, and every position from 2 up gets ranking.
                return position == 0 ? new matches() : position == 1 ? new profile() : new ranking();
            }

            @Override
            public int getCount() {
                return TABS.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TABS[position];
            }
        });
        TabLayout tabs = findViewById(R.id.tabs);
        // Comes after setAdapter because the tabs are built from the adapter's page titles.
        tabs.setupWithViewPager(pager);
    }
}
