/*
 * Serves ViewPager2 pages from a list the caller supplies: the page count is the list size, and
 * each position returns the fragment already at that index rather than building a new one.
 */
package app.album;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public class DynamicPagerAdapter extends FragmentStateAdapter {
    public List<Fragment> fragments;

    public DynamicPagerAdapter(FragmentManager fragmentManager, Lifecycle lifecycle, List<Fragment> fragments) {
        super(fragmentManager, lifecycle);
        this.fragments = fragments;
    }

    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
