/* Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served here): where a title and its text sit
 * inside the CommonNavigator's scrolled row, in pixels. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

public class PositionData {
    public int left, top, right, bottom, contentLeft, contentRight;
}
