/*
 * Serves a fixed list of fragments to a pager, one page per entry, in list order. The
 * single-argument FragmentPagerAdapter constructor passes visibility through setUserVisibleHint,
 * which BaseMvpFragment uses to start loading.
 */
package app.client.core.base;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The pages of a pager. Each page is told when it becomes visible to the user.
 */
public class HomePagerAdapter extends FragmentPagerAdapter {
    public List<Fragment> fragments;

    public HomePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // The same instance is returned for a position every time.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
