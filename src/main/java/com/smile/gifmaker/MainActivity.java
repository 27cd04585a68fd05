/*
 * Sets up three tabs over a pager: home, books and cartoons. The adapter serves those fragments,
 * and the tabs take their titles from the main_tabs string array by position.
 */
package com.smile.gifmaker;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.stash.misuse.fault.R;

import java.util.Arrays;
import java.util.List;

import app.book.ui.BookListFragment;
import app.cartoon.ui.CartoonListFragment;
import app.client.core.base.HomePagerAdapter;
import app.home.ui.HomeFragment;

/**
 * The launcher: the home, the book screen and the cartoon screen as tabs.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewPager pager = findViewById(R.id.main_pager);
        TabLayout tabs = findViewById(R.id.main_tabs);
        List<Fragment> fragments = Arrays.asList(new HomeFragment(), new BookListFragment(), new CartoonListFragment());
        pager.setAdapter(new HomePagerAdapter(getSupportFragmentManager(), fragments));
        // Keeping every page alive stops the pager from destroying a page's view, so a list keeps
        // its rows when the user switches tabs.
        pager.setOffscreenPageLimit(fragments.size());
        tabs.setupWithViewPager(pager);
        String[] titles = getResources().getStringArray(R.array.main_tabs);
        for (int i = 0; i < titles.length; i++) {
            // Titles are set after setupWithViewPager, which builds the tabs from the adapter.
            // getTabAt returns null past the last tab, so the array must not be longer than the
            // tab count.
            tabs.getTabAt(i).setText(titles[i]);
        }
    }
}
