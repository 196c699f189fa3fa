// Stand-in for the outside Swing library's BasicSidePaneUI: paints a side pane's items and selects them on mouse press.
package com.jidesoft.plaf.basic;

import com.jidesoft.swing.SidePane;
import com.jidesoft.swing.SidePaneGroup;
import com.jidesoft.swing.SidePaneItem;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;

/**
 * Basic UI delegate of {@link SidePane}. Each item is painted in the bounds the pane gives for it:
 * first its background ({@link #paintItemBackground}), then an outline, then its icon and title.
 * The selected item of each group has a bold title; with rollover on, the item under the mouse gets
 * a highlighted outline. Pressing an item selects it in its group and performs its action.
 */
public class BasicSidePaneUI extends ComponentUI {

    /**
     * Room between an item's icon and its title.
     */
    private static final int ICON_TEXT_GAP = 4;

    /**
     * The background of the bar and of the items.
     */
    protected Color _background;

    private SidePane _sidePane;
    private Color _outlineColor;
    private Color _rolloverColor;
    private SidePaneItem _rolloverItem;
    private MouseInputListener _mouseListener;

    public static ComponentUI createUI(JComponent c) {
        return new BasicSidePaneUI();
    }

    @Override
    public void installUI(JComponent c) {
        _sidePane = (SidePane) c;
        installDefaults();
        _mouseListener = new MouseHandler();
        _sidePane.addMouseListener(_mouseListener);
        _sidePane.addMouseMotionListener(_mouseListener);
    }

    @Override
    public void uninstallUI(JComponent c) {
        _sidePane.removeMouseListener(_mouseListener);
        _sidePane.removeMouseMotionListener(_mouseListener);
        _mouseListener = null;
        uninstallDefaults();
        _rolloverItem = null;
        _sidePane = null;
    }

    /**
     * Reads the colors and font from the UIManager ("SidePane.background", "SidePane.foreground",
     * "SidePane.font", falling back to the pane's background and the control and label defaults).
     */
    protected void installDefaults() {
        _background = UIManager.getColor("SidePane.background");
        if (_background == null) {
            _background = _sidePane.getBackground();
        }
        if (_background == null) {
            _background = UIManager.getColor("control");
        }
        _outlineColor = UIManager.getColor("controlShadow");
        _rolloverColor = UIManager.getColor("textHighlight");
        if (_sidePane.getForeground() == null || _sidePane.getForeground() instanceof UIResource) {
            Color foreground = UIManager.getColor("SidePane.foreground");
            _sidePane.setForeground(foreground != null ? foreground : UIManager.getColor("Label.foreground"));
        }
        if (_sidePane.getFont() == null || _sidePane.getFont() instanceof UIResource) {
            Font font = UIManager.getFont("SidePane.font");
            _sidePane.setFont(font != null ? font : UIManager.getFont("Label.font"));
        }
        LookAndFeel.installProperty(_sidePane, "opaque", Boolean.TRUE);
    }

    protected void uninstallDefaults() {
        _background = null;
        _outlineColor = null;
        _rolloverColor = null;
        if (_sidePane.getForeground() instanceof UIResource) {
            _sidePane.setForeground(null);
        }
        if (_sidePane.getFont() instanceof UIResource) {
            _sidePane.setFont(null);
        }
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        SidePane pane = (SidePane) c;
        if (pane.isOpaque()) {
            g.setColor(_background);
            g.fillRect(0, 0, pane.getWidth(), pane.getHeight());
        }
        for (Object o : pane.getGroups()) {
            SidePaneGroup group = (SidePaneGroup) o;
            for (Object element : group) {
                SidePaneItem item = (SidePaneItem) element;
                Rectangle r = pane.getItemBounds(item);
                paintItemBackground(item, g, new Rectangle(r), pane.getSide());

                g.setColor(pane.isRollover() && item == _rolloverItem ? _rolloverColor : _outlineColor);
                if (isRoundedCorner()) {
                    g.drawRoundRect(r.x, r.y, r.width - 1, r.height - 1, 6, 6);
                }
                else {
                    g.drawRect(r.x, r.y, r.width - 1, r.height - 1);
                }

                paintItemContent(pane, item, g, r, item == group.getSelectedItem());
            }
        }
    }

    /**
     * Paints the background of one item.
     *
     * @param item the item.
     * @param g    the graphics of the side pane.
     * @param r    the bounds of the item.
     * @param side the side of the pane: SwingConstants.NORTH, SOUTH, EAST or WEST.
     */
    protected void paintItemBackground(SidePaneItem item, Graphics g, Rectangle r, int side) {
        g.setColor(_background);
        g.fillRect(r.x, r.y, r.width, r.height);
    }

    /**
     * @return true to draw the outline of the items with rounded corners.
     */
    protected boolean isRoundedCorner() {
        return false;
    }

    /**
     * Paints the icon and then the title of an item, centered along the bar. On a vertical bar
     * (east or west) the title is turned to read from top to bottom.
     */
    private void paintItemContent(SidePane pane, SidePaneItem item, Graphics g, Rectangle r, boolean selected) {
        boolean vertical = pane.getSide() == SwingConstants.EAST || pane.getSide() == SwingConstants.WEST;
        Font font = selected ? pane.getFont().deriveFont(Font.BOLD) : pane.getFont();
        FontMetrics metrics = pane.getFontMetrics(font);
        Icon icon = item.getIcon();
        String title = item.getTitle();
        boolean hasTitle = title != null && title.length() > 0;

        int iconLength = icon == null ? 0 : (vertical ? icon.getIconHeight() : icon.getIconWidth());
        int textLength = hasTitle ? metrics.stringWidth(title) : 0;
        int contentLength = iconLength + textLength + (icon != null && hasTitle ? ICON_TEXT_GAP : 0);
        int position = vertical ? r.y + (r.height - contentLength) / 2 : r.x + (r.width - contentLength) / 2;
        if (icon != null) {
            if (vertical) {
                icon.paintIcon(pane, g, r.x + (r.width - icon.getIconWidth()) / 2, position);
            }
            else {
                icon.paintIcon(pane, g, position, r.y + (r.height - icon.getIconHeight()) / 2);
            }
            position += iconLength + ICON_TEXT_GAP;
        }
        if (!hasTitle) {
            return;
        }
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setFont(font);
        g2.setColor(pane.getForeground());
        if (vertical) {
            // Turned a quarter clockwise, the tops of the letters face right; the baseline sits at
            // the left of the text box centered across the bar.
            g2.translate(r.x + (r.width - metrics.getHeight()) / 2 + metrics.getDescent(), position);
            g2.rotate(Math.PI / 2);
            g2.drawString(title, 0, 0);
        }
        else {
            g2.drawString(title, position, r.y + (r.height - metrics.getHeight()) / 2 + metrics.getAscent());
        }
        g2.dispose();
    }

    private void setRolloverItem(SidePaneItem item) {
        if (item != _rolloverItem) {
            _rolloverItem = item;
            _sidePane.repaint();
        }
    }

    /**
     * Selects the pressed item and performs its action; tracks the item under the mouse.
     */
    private class MouseHandler extends MouseInputAdapter {

        @Override
        public void mousePressed(MouseEvent e) {
            SidePane pane = _sidePane;
            SidePaneItem item = pane.getItemAt(e.getX(), e.getY());
            if (item == null) {
                return;
            }
            for (Object o : pane.getGroups()) {
                SidePaneGroup group = (SidePaneGroup) o;
                if (group.contains(item)) {
                    group.setSelectedItem(item);
                    break;
                }
            }
            pane.repaint();
            Action action = item.getAction();
            if (action != null) {
                action.actionPerformed(new ActionEvent(pane, ActionEvent.ACTION_PERFORMED, item.getTitle()));
            }
        }

        @Override
        public void mouseMoved(MouseEvent e) {
            setRolloverItem(_sidePane.isRollover() ? _sidePane.getItemAt(e.getX(), e.getY()) : null);
        }

        @Override
        public void mouseExited(MouseEvent e) {
            setRolloverItem(null);
        }
    }
}
