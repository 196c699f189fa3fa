// Stand-in for the outside Swing library's StatusBarSeparator: the etched line between two items of a status bar.
package com.jidesoft.status;

import com.jidesoft.plaf.vsnet.VsnetStatusBarSeparatorUI;

import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * A separator between the items of a status bar. Its orientation is that of the bar it sits in:
 * in a HORIZONTAL bar (the default, items side by side) the separator is a thin vertical line; in a
 * VERTICAL bar it is a thin horizontal line. This is how the separator UI delegates paint it.
 */
public class StatusBarSeparator extends JComponent {

    private static final String uiClassID = "StatusBarSeparatorUI";

    private int _orientation = SwingConstants.HORIZONTAL;

    public StatusBarSeparator() {
        updateUI();
    }

    /**
     * Installs the "StatusBarSeparatorUI" delegate of the look and feel, or a
     * {@link VsnetStatusBarSeparatorUI} when the look and feel has none.
     */
    @Override
    public void updateUI() {
        if (UIManager.get(getUIClassID()) != null) {
            setUI(UIManager.getUI(this));
        }
        else {
            setUI(new VsnetStatusBarSeparatorUI());
        }
    }

    @Override
    public String getUIClassID() {
        return uiClassID;
    }

    /**
     * @return SwingConstants.HORIZONTAL or VERTICAL, the orientation of the bar it separates items
     * of.
     */
    public int getOrientation() {
        return _orientation;
    }

    public void setOrientation(int orientation) {
        int old = _orientation;
        _orientation = orientation;
        firePropertyChange("orientation", old, orientation);
        revalidate();
        repaint();
    }
}
