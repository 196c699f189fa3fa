// Stand-in for the outside Swing library's JideSplitPane: a split pane of any number of panes in
// one orientation, with a draggable divider between each two visible panes.
package com.jidesoft.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * Panes are added with add, addPane or insertPane; index arguments count panes, not dividers.
 * Each pane keeps a size along the split axis; the layout scales those sizes to the room there
 * is, so the proportions stay when the pane is resized.
 */
public class JideSplitPane extends JComponent {
    public static final int HORIZONTAL_SPLIT = 1;
    public static final int VERTICAL_SPLIT = 0;

    private int orientation;
    private int dividerSize = 4;
    private final List panes = new ArrayList();
    private final List dividers = new ArrayList();

    public JideSplitPane(int orientation) {
        this.orientation = orientation;
        setLayout(new SplitLayout());
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * In this stub, changing the orientation only resets the divider cursors and lays out again;
     * the library's split pane also fires an "orientation" property change, which this stub never
     * fires.
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
        for (int i = 0; i < dividers.size(); i++) {
            ((JideSplitPaneDivider) dividers.get(i)).setDefaultResizeCursor();
        }
        revalidate();
    }

    /**
     * Makes the divider put between two panes. Subclasses return their own kind.
     */
    protected JideSplitPaneDivider createSplitPaneDivider() {
        return new JideSplitPaneDivider(this);
    }

    public int getPaneCount() {
        return panes.size();
    }

    public Component getPaneAt(int index) {
        return (Component) panes.get(index);
    }

    public int indexOfPane(Component pane) {
        return panes.indexOf(pane);
    }

    public void addPane(Component pane) {
        insertPane(pane, panes.size());
    }

    public void insertPane(Component pane, int index) {
        add(pane, index);
    }

    /**
     * The index of the divider, which sits after the pane of the same index.
     */
    public int indexOfDivider(Component divider) {
        return dividers.indexOf(divider);
    }

    public JideSplitPaneDivider getDividerAt(int index) {
        return (JideSplitPaneDivider) dividers.get(index);
    }

    /**
     * The share of the split axis each pane has, in pane order.
     */
    public double[] getProportions() {
        // Here there is one share per pane, summing to 1 when any pane has a size. The library's
        // getProportions gives one fewer value than there are visible panes, and the last pane
        // takes what remains.
        double[] proportions = new double[panes.size()];
        double total = 0;
        for (int i = 0; i < panes.size(); i++) {
            total += sizeOf((Component) panes.get(i));
        }
        for (int i = 0; i < panes.size(); i++) {
            proportions[i] = total == 0 ? 0 : sizeOf((Component) panes.get(i)) / total;
        }
        return proportions;
    }

    /**
     * Gives the panes these shares of the split axis.
     */
    public void setProportions(double[] proportions) {
        // This stub reads one value per pane and quietly ignores extra or missing entries. The
        // library expects one fewer value than there are visible panes and throws
        // IllegalArgumentException for an array it cannot use.
        int total = Math.max(100, axisSize(this));
        for (int i = 0; i < proportions.length && i < panes.size(); i++) {
            setPaneSize((Component) panes.get(i), (int) Math.round(proportions[i] * total));
        }
        revalidate();
    }

    protected void addImpl(Component comp, Object constraints, int index) {
        if (comp instanceof JideSplitPaneDivider) {
            super.addImpl(comp, constraints, index);
            return;
        }
        if (comp.getParent() == this) {
            remove(comp);
        }
        int paneIndex = index < 0 || index > panes.size() ? panes.size() : index;
        panes.add(paneIndex, comp);
        super.addImpl(comp, constraints, -1);
        if (panes.size() > 1) {
            JideSplitPaneDivider divider = createSplitPaneDivider();
            dividers.add(Math.min(paneIndex, dividers.size()), divider);
            super.addImpl(divider, null, -1);
        }
    }

    public void remove(int index) {
        Component comp = getComponent(index);
        super.remove(index);
        int paneIndex = panes.indexOf(comp);
        if (paneIndex >= 0) {
            panes.remove(paneIndex);
            if (!dividers.isEmpty()) {
                Component divider = (Component) dividers.remove(Math.min(paneIndex, dividers.size() - 1));
                super.remove(divider);
            }
        }
        else {
            dividers.remove(comp);
        }
    }

    public void removeAll() {
        super.removeAll();
        panes.clear();
        dividers.clear();
    }

    /**
     * Moves the boundary after the pane of the given divider by delta pixels, keeping both panes
     * at least 10 pixels.
     */
    void moveDivider(JideSplitPaneDivider divider, int delta) {
        int index = dividers.indexOf(divider);
        if (index < 0 || index + 1 >= panes.size()) {
            return;
        }
        Component before = (Component) panes.get(index);
        Component after = (Component) panes.get(index + 1);
        int beforeSize = axisSize(before) + delta;
        int afterSize = axisSize(after) - delta;
        if (beforeSize < 10 || afterSize < 10) {
            return;
        }
        setPaneSize(before, beforeSize);
        setPaneSize(after, afterSize);
        revalidate();
        repaint();
    }

    private int axisSize(Component c) {
        return orientation == HORIZONTAL_SPLIT ? c.getWidth() : c.getHeight();
    }

    private double sizeOf(Component pane) {
        Object size = pane instanceof JComponent ? ((JComponent) pane).getClientProperty(SplitLayout.SIZE) : null;
        if (size instanceof Integer) {
            return (Integer) size;
        }
        Dimension d = pane.getPreferredSize();
        return orientation == HORIZONTAL_SPLIT ? d.width : d.height;
    }

    private void setPaneSize(Component pane, int size) {
        if (pane instanceof JComponent) {
            ((JComponent) pane).putClientProperty(SplitLayout.SIZE, size);
        }
    }

    private class SplitLayout implements LayoutManager {
        static final String SIZE = "JideSplitPane.paneSize";

        public void addLayoutComponent(String name, Component comp) {
        }

        public void removeLayoutComponent(Component comp) {
        }

        private List visiblePanes() {
            List visible = new ArrayList();
            for (int i = 0; i < panes.size(); i++) {
                if (((Component) panes.get(i)).isVisible()) {
                    visible.add(panes.get(i));
                }
            }
            return visible;
        }

        private Dimension size(boolean preferred) {
            List visible = visiblePanes();
            int along = 0;
            int across = 0;
            for (int i = 0; i < visible.size(); i++) {
                Component c = (Component) visible.get(i);
                Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
                along += orientation == HORIZONTAL_SPLIT ? d.width : d.height;
                across = Math.max(across, orientation == HORIZONTAL_SPLIT ? d.height : d.width);
            }
            along += Math.max(0, visible.size() - 1) * dividerSize;
            Insets insets = getInsets();
            return orientation == HORIZONTAL_SPLIT
                    ? new Dimension(along + insets.left + insets.right, across + insets.top + insets.bottom)
                    : new Dimension(across + insets.left + insets.right, along + insets.top + insets.bottom);
        }

        public Dimension preferredLayoutSize(Container parent) {
            return size(true);
        }

        public Dimension minimumLayoutSize(Container parent) {
            return size(false);
        }

        public void layoutContainer(Container parent) {
            Insets insets = getInsets();
            int width = getWidth() - insets.left - insets.right;
            int height = getHeight() - insets.top - insets.bottom;
            List visible = visiblePanes();
            for (int i = 0; i < dividers.size(); i++) {
                ((Component) dividers.get(i)).setVisible(false);
            }
            int room = (orientation == HORIZONTAL_SPLIT ? width : height) - Math.max(0, visible.size() - 1) * dividerSize;
            double total = 0;
            for (int i = 0; i < visible.size(); i++) {
                total += sizeOf((Component) visible.get(i));
            }
            int position = orientation == HORIZONTAL_SPLIT ? insets.left : insets.top;
            int used = 0;
            for (int i = 0; i < visible.size(); i++) {
                Component pane = (Component) visible.get(i);
                int size = i == visible.size() - 1 ? room - used
                        : (int) Math.round(total == 0 ? room / (double) visible.size() : room * sizeOf(pane) / total);
                size = Math.max(0, size);
                if (orientation == HORIZONTAL_SPLIT) {
                    pane.setBounds(position, insets.top, size, height);
                }
                else {
                    pane.setBounds(insets.left, position, width, size);
                }
                setPaneSize(pane, size);
                position += size;
                used += size;
                if (i < visible.size() - 1) {
                    Component divider = (Component) dividers.get(Math.min(panes.indexOf(pane), dividers.size() - 1));
                    divider.setVisible(true);
                    if (orientation == HORIZONTAL_SPLIT) {
                        divider.setBounds(position, insets.top, dividerSize, height);
                    }
                    else {
                        divider.setBounds(insets.left, position, width, dividerSize);
                    }
                    position += dividerSize;
                }
            }
        }
    }
}
