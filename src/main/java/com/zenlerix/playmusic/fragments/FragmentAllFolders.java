/*
 * Shows the library as four pages in a ViewPager with tabs, built from child fragments held in the
 * pages array. The adapter hands out those instances. instantiateItem writes back whatever the
 * child fragment manager actually attaches, so once a page is attached, pages names the fragment
 * on screen. Reselecting a tab looks up that page and calls resetView for the MP3, Ringtone and
 * Album kinds; the Videos page has no reselect action.
 */
package com.zenlerix.playmusic.fragments;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlerix.playmusic.R;
import com.zenlerix.playmusic.childfragment.ChildFragmentAlbum;
import com.zenlerix.playmusic.childfragment.ChildFragmentMp3;
import com.zenlerix.playmusic.childfragment.ChildFragmentRingtone;
import com.zenlerix.playmusic.childfragment.ChildFragmentVideos;

/**
 * The library: MP3, Ringtone, Album and Videos tabs. Reselecting a tab scrolls its list back to
 * the top.
 */
public class FragmentAllFolders extends Fragment {
    /**
     * Tab titles in page order; the array's length also sets the page count.
     */
    private static final String[] TITLES = {"MP3", "Ringtone", "Album", "Videos"};
    private final Fragment[] pages = new Fragment[TITLES.length];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_folders, container, false);

        // newInstance also gives each child the activity as its context, so the pages are made here.
        pages[0] = new ChildFragmentMp3();
        pages[1] = ChildFragmentRingtone.newInstance(1, getActivity());
        pages[2] = ChildFragmentAlbum.newInstance(2, getActivity());
        pages[3] = ChildFragmentVideos.newInstance(3, getActivity());

        ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // Uses the child fragment manager because these pages live inside this fragment.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The manager may hand back a page it already holds; keep the one shown.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                // After recreation the manager returns its restored fragment rather than the fresh
                // one from pages; storing it keeps reselect calls on the fragment the user sees.
                pages[position] = fragment;
                return fragment;
            }
        });

        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        // Extends the pager listener so selecting a tab still switches pages; only reselection
        // adds behaviour.
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Tab positions match pages indexes because the tabs are built from this same
                // adapter.
                Fragment page = pages[tab.getPosition()];
                if (page instanceof ChildFragmentMp3) {
                    ((ChildFragmentMp3) page).resetView();
                } else if (page instanceof ChildFragmentRingtone) {
                    ((ChildFragmentRingtone) page).resetView();
                } else if (page instanceof ChildFragmentAlbum) {
                    ((ChildFragmentAlbum) page).resetView();
                }
            }
        });
        return view;
    }
}
