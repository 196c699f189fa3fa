// Stand-in for the outside Swing library's SidePane: the bar along one side of a window that shows groups of items (the autohidden frames).
package com.jidesoft.swing;

import com.jidesoft.plaf.basic.BasicSidePaneUI;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * A bar along one side (SwingConstants.NORTH, SOUTH, EAST or WEST) of a window that shows
 * {@link SidePaneGroup}s of {@link SidePaneItem}s one after another. The bar is horizontal on the
 * north and south sides and vertical on the east and west sides. Without groups it takes no room.
 * <p>
 * This class owns the geometry: {@link #getItemBounds(SidePaneItem)} and
 * {@link #getItemAt(int, int)} give the same item rectangles that the UI delegate paints.
 */
public class SidePane extends JComponent {

    private static final String uiClassID = "SidePaneUI";

    /**
     * Thickness of the bar across its side.
     */
    private static final int THICKNESS = 24;

    /**
     * Room before the first item and after the last one.
     */
    private static final int MARGIN = 2;

    /**
     * Room between two groups.
     */
    private static final int GROUP_GAP = 8;

    /**
     * Room at each end of an item, and between its icon and its title.
     */
    private static final int PADDING = 4;

    private final int _side;
    private final List _groups = new ArrayList();
    private boolean _rollover;

    /**
     * @param side the side of the window the bar is on: SwingConstants.NORTH, SOUTH, EAST or WEST.
     */
    public SidePane(int side) {
        _side = side;
        updateUI();
    }

    /**
     * Installs the "SidePaneUI" delegate of the look and feel, or a {@link BasicSidePaneUI} when the
     * look and feel has none.
     */
    @Override
    public void updateUI() {
        if (UIManager.get(getUIClassID()) != null) {
            setUI(UIManager.getUI(this));
        }
        else {
            setUI(new BasicSidePaneUI());
        }
    }

    @Override
    public String getUIClassID() {
        return uiClassID;
    }

    public int getSide() {
        return _side;
    }

    /**
     * @return the live list of the {@link SidePaneGroup}s shown, in order.
     */
    public List getGroups() {
        return _groups;
    }

    public void addGroup(SidePaneGroup group) {
        addGroup(_groups.size(), group);
    }

    public void addGroup(int index, SidePaneGroup group) {
        _groups.add(index, group);
        revalidate();
        repaint();
    }

    public void removeGroup(SidePaneGroup group) {
        // By identity: groups are lists, and two groups with the same items are equal lists.
        for (Iterator iterator = _groups.iterator(); iterator.hasNext(); ) {
            if (iterator.next() == group) {
                iterator.remove();
                break;
            }
        }
        revalidate();
        repaint();
    }

    /**
     * @return true if the item under the mouse is highlighted.
     */
    public boolean isRollover() {
        return _rollover;
    }

    public void setRollover(boolean rollover) {
        _rollover = rollover;
        repaint();
    }

    /**
     * Gets the bounds of an item in this pane's coordinates.
     *
     * @param item an item of one of the groups.
     * @return the bounds, or null if the item is not shown on this pane.
     */
    public Rectangle getItemBounds(SidePaneItem item) {
        Map<SidePaneItem, Rectangle> bounds = new LinkedHashMap<SidePaneItem, Rectangle>();
        layoutItems(bounds);
        return bounds.get(item);
    }

    /**
     * Gets the item at a point in this pane's coordinates.
     *
     * @return the item, or null if there is none at that point.
     */
    public SidePaneItem getItemAt(int x, int y) {
        Map<SidePaneItem, Rectangle> bounds = new LinkedHashMap<SidePaneItem, Rectangle>();
        layoutItems(bounds);
        for (Map.Entry<SidePaneItem, Rectangle> entry : bounds.entrySet()) {
            if (entry.getValue().contains(x, y)) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * Without groups the preferred size is 0 x 0; otherwise the bar is as long as its items and
     * {@link #THICKNESS} thick.
     */
    @Override
    public Dimension getPreferredSize() {
        if (isPreferredSizeSet()) {
            return super.getPreferredSize();
        }
        if (getGroups().isEmpty()) {
            return new Dimension(0, 0);
        }
        int length = layoutItems(new LinkedHashMap<SidePaneItem, Rectangle>());
        return isVerticalBar() ? new Dimension(THICKNESS, length) : new Dimension(length, THICKNESS);
    }

    private boolean isVerticalBar() {
        return _side == SwingConstants.EAST || _side == SwingConstants.WEST;
    }

    /**
     * Puts the bounds of every item into the map and returns the length of the bar. The titles are
     * measured in bold, so the layout does not move when the selection changes.
     */
    private int layoutItems(Map<SidePaneItem, Rectangle> bounds) {
        boolean vertical = isVerticalBar();
        FontMetrics metrics = getFontMetrics(getFont().deriveFont(Font.BOLD));
        List groups = getGroups();
        int position = MARGIN;
        for (int i = 0; i < groups.size(); i++) {
            if (i > 0) {
                position += GROUP_GAP;
            }
            for (Object o : (SidePaneGroup) groups.get(i)) {
                SidePaneItem item = (SidePaneItem) o;
                int length = getItemLength(item, metrics, vertical);
                bounds.put(item, vertical ? new Rectangle(0, position, THICKNESS, length)
                        : new Rectangle(position, 0, length, THICKNESS));
                position += length;
            }
        }
        return position + MARGIN;
    }

    private int getItemLength(SidePaneItem item, FontMetrics metrics, boolean vertical) {
        Icon icon = item.getIcon();
        String title = item.getTitle();
        int length = PADDING;
        if (icon != null) {
            length += (vertical ? icon.getIconHeight() : icon.getIconWidth()) + PADDING;
        }
        if (title != null && title.length() > 0) {
            length += metrics.stringWidth(title) + PADDING;
        }
        return length;
    }
}
