/*
 * Supplies ViewPager2 pages from a list of fragments handed in by the caller: position indexes
 * straight into the list and its size is the page count.
 */
package app.banner2;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public class HomeFragmentAdapter extends FragmentStateAdapter {

    public List<Fragment> fragments;

    public HomeFragmentAdapter(FragmentManager fragmentManager, Lifecycle lifecycle, List<Fragment> mFragments) {
        super(fragmentManager, lifecycle);
        // The list is kept by reference, so later changes the caller makes to it are seen here.
        this.fragments = mFragments;

    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
