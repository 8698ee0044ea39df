// Stand-in for the MagicIndicator library's navigator interface (not served), under the name the app's MagicIndicator uses.
package indicator;

public interface PagerNavigator {

    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
