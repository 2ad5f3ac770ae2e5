/* Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served here): selects a page on indicators that
 * have no pager (tabs over a fragment container). */
package net.lucode.hackware.magicindicator;

public class FragmentContainerHelper {
    private final MagicIndicator[] indicators;

    public FragmentContainerHelper(MagicIndicator... indicators) {
        this.indicators = indicators;
    }

    public void handlePageSelected(int selectedIndex) {
        for (MagicIndicator m : indicators) {
            m.onPageSelected(selectedIndex);
            m.onPageScrolled(selectedIndex, 0f, 0);
        }
    }
}
