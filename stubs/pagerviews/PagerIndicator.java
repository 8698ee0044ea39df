// Stand-in for the MagicIndicator library's indicator interface (not served), under the name the app's tab title adapter returns.
package pagerviews;

/**
 * The indicator a tab navigator draws under its titles; it follows the pager's scroll.
 */
public interface PagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
