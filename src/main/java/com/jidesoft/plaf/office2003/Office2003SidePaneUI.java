/*
 * Paints side pane item backgrounds in an Office 2003 look as gradients between the component
 * background and the theme painter's dark background color, and reports rounded corners. The
 * painter is read from the UIManager "Theme.painter" default in installDefaults and cleared in
 * uninstallDefaults, so paintItemBackground only works between those two calls, while getPainter
 * returns non-null.
 */
package com.jidesoft.plaf.office2003;

import com.jidesoft.plaf.basic.BasicSidePaneUI;
import com.jidesoft.plaf.basic.ThemePainter;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.SidePaneItem;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;

/**
 * UI for the SidePane for Office2003 style.
 */
public class Office2003SidePaneUI extends BasicSidePaneUI {

    /**
     * Holds the theme painter only while the UI is installed; it is null before installDefaults
     * and after uninstallDefaults.
     */
    private ThemePainter painter;

    public static ComponentUI createUI(JComponent c) {
        return new Office2003SidePaneUI();
    }

    protected void installDefaults() {
        // Read before the superclass defaults are installed; if the default holds another type the
        // cast throws ClassCastException.
        painter = (ThemePainter) UIManager.get("Theme.painter");
        super.installDefaults();

    }

    protected void uninstallDefaults() {
        painter = null;
        super.uninstallDefaults();
    }

    /**
     * {@inheritDoc}
     */
    protected void paintItemBackground(SidePaneItem item, Graphics g, Rectangle r, int side) {
        // The inherited _background color forms one end of the gradient.
        Color background = _background;
        // Fetched on every paint and throws NullPointerException if the painter is null.
        Color selectionDk = getPainter().getBackgroundDk();
        // Only the four side constants paint anything. Each pair of opposite sides swaps the two
        // colors, so the gradient runs the other way. Any other side leaves the item unpainted.
        switch (side) {
            case SwingConstants.WEST:
                // Gets a fresh Rectangle with r's bounds, so fillGradient is never handed the
                // caller's rectangle.
                JideSwingUtilities.fillGradient((Graphics2D) g, new Rectangle(r.x, r.y, r.width, r.height),
                        selectionDk, background, false);
                break;
            case SwingConstants.EAST:
                JideSwingUtilities.fillGradient((Graphics2D) g, new Rectangle(r.x, r.y, r.width, r.height),
                        background, selectionDk, false);
                break;
            case SwingConstants.NORTH:
                JideSwingUtilities.fillGradient((Graphics2D) g, new Rectangle(r.x, r.y, r.width, r.height),
                        selectionDk, background, true);
                break;
            case SwingConstants.SOUTH:
                JideSwingUtilities.fillGradient((Graphics2D) g, new Rectangle(r.x, r.y, r.width, r.height),
                        background, selectionDk, true);
                break;
            default:
                break;
        }
    }

    public ThemePainter getPainter() {
        return painter;
    }

    /**
     * Always true for this look.
     */
    protected boolean isRoundedCorner() {
        return true;
    }
}
