// Stand-in for the outside Swing library's VsnetStatusBarSeparatorUI: paints a status bar separator as one shadow line.
package com.jidesoft.plaf.vsnet;

import com.jidesoft.status.StatusBarSeparator;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;

/**
 * UI delegate of {@link StatusBarSeparator}: a single shadow line, vertical when the separator is
 * in a horizontal status bar and horizontal otherwise.
 */
public class VsnetStatusBarSeparatorUI extends ComponentUI {

    /**
     * The thickness of a separator across its line.
     */
    private static final int THICKNESS = 2;

    /**
     * The preferred length of a separator along its line.
     */
    private static final int LENGTH = 16;

    private Color _shadowColor;

    public static ComponentUI createUI(JComponent c) {
        return new VsnetStatusBarSeparatorUI();
    }

    @Override
    public void installUI(JComponent c) {
        installDefaults((StatusBarSeparator) c);
    }

    @Override
    public void uninstallUI(JComponent c) {
        uninstallDefaults((StatusBarSeparator) c);
    }

    /**
     * Reads the line color ("controlShadow") and makes the separator transparent.
     */
    protected void installDefaults(StatusBarSeparator p) {
        _shadowColor = UIManager.getColor("controlShadow");
        LookAndFeel.installProperty(p, "opaque", Boolean.FALSE);
    }

    protected void uninstallDefaults(StatusBarSeparator p) {
        _shadowColor = null;
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        g.setColor(_shadowColor);
        if (JideSwingUtilities.getOrientationOf(c) == SwingConstants.HORIZONTAL) {
            g.drawLine(0, 1, 0, c.getHeight() - 2);
        }
        else {
            g.drawLine(1, 0, c.getWidth() - 2, 0);
        }
    }

    /**
     * A separator is {@link #THICKNESS} pixels thick across its line and {@link #LENGTH} long; a
     * status bar layout stretches it along the line.
     */
    @Override
    public Dimension getPreferredSize(JComponent c) {
        return JideSwingUtilities.getOrientationOf(c) == SwingConstants.HORIZONTAL
                ? new Dimension(THICKNESS, LENGTH) : new Dimension(LENGTH, THICKNESS);
    }
}
