/*
 * Draws a status bar separator as a pair of one-pixel lines, a "controlShadow" line with a
 * "controlLtHighlight" line beside it. The orientation reported by JideSwingUtilities decides
 * whether both lines run vertically or horizontally. The theme painter is held from
 * installDefaults until uninstallDefaults, but paint does not use it.
 */
package com.jidesoft.plaf.office2003;

import com.jidesoft.plaf.basic.ThemePainter;
import com.jidesoft.plaf.vsnet.VsnetStatusBarSeparatorUI;
import com.jidesoft.status.StatusBarSeparator;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;

/**
 * UI for the StatusBarSeparator for Office2003 style.
 */
public class Office2003StatusBarSeparatorUI extends VsnetStatusBarSeparatorUI {

    private ThemePainter painter;

    public static ComponentUI createUI(JComponent c) {
        return new Office2003StatusBarSeparatorUI();
    }

    protected void installDefaults(StatusBarSeparator p) {
        painter = (ThemePainter) UIManager.get("Theme.painter");
        super.installDefaults(p);
    }

    protected void uninstallDefaults(StatusBarSeparator p) {
        painter = null;
        super.uninstallDefaults(p);
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        // Extent across the separator, the component height when horizontal, otherwise its width.
        final int w = (JideSwingUtilities.getOrientationOf(c) == SwingConstants.HORIZONTAL) ? c.getHeight() :
                c.getWidth();
        int theHeight = 0;
        int topY = 0;
        int topX = 0;

        // Trims three pixels; for a height of 20, theHeight is 17 and the lines run from y = 1 to
        // y = 18.
        theHeight = w - 3;

        if (JideSwingUtilities.getOrientationOf(c) == SwingConstants.HORIZONTAL) {
            topX = topY = 0;
            g.setColor(UIManager.getColor("controlShadow"));
            // Shadow at x = 0 and highlight at x = 1 give the two-pixel etched look.
            g.drawLine(topX, topY + 1, topX, topY + 1 + theHeight);
            g.setColor(UIManager.getColor("controlLtHighlight"));
            g.drawLine(topX + 1, topY + 1, topX + 1, topY + 1 + theHeight);
        }
        else {
            topX = topY = 0;
            g.setColor(UIManager.getColor("controlShadow"));
            // Both lines start at x = 1, with the shadow on y = 0 and the highlight on y = 1.
            g.drawLine(topX + 1, topY, topX + 1 + theHeight, topY);
            g.setColor(UIManager.getColor("controlLtHighlight"));
            g.drawLine(topX + 1, topY + 1, topX + 1 + theHeight, topY + 1);
        }
    }

    public ThemePainter getPainter() {
        return painter;
    }
}
