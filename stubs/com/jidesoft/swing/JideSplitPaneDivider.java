// Stand-in for the outside Swing library's split pane divider: the bar between two panes of a
// JideSplitPane; dragging it moves the boundary between them.
package com.jidesoft.swing;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.event.MouseInputAdapter;

public class JideSplitPaneDivider extends JComponent {
    private final JideSplitPane splitPane;
    private int lastPosition;

    public JideSplitPaneDivider(JideSplitPane splitPane) {
        this.splitPane = splitPane;
        setDefaultResizeCursor();
        MouseInputAdapter handler = new MouseInputAdapter() {
            public void mousePressed(MouseEvent e) {
                lastPosition = position(e);
            }

            public void mouseDragged(MouseEvent e) {
                if (getCursor().getType() == Cursor.DEFAULT_CURSOR) {
                    return;
                }
                int position = position(e);
                JideSplitPaneDivider.this.splitPane.moveDivider(JideSplitPaneDivider.this, position - lastPosition);
                lastPosition = position;
            }
        };
        addMouseListener(handler);
        addMouseMotionListener(handler);
    }

    private int position(MouseEvent e) {
        return splitPane.getOrientation() == JideSplitPane.HORIZONTAL_SPLIT ? e.getXOnScreen() : e.getYOnScreen();
    }

    public JideSplitPane getJideSplitPane() {
        return splitPane;
    }

    /**
     * The resize cursor of the split's orientation. A divider with the default cursor does not
     * resize.
     */
    public void setDefaultResizeCursor() {
        setCursor(Cursor.getPredefinedCursor(splitPane.getOrientation() == JideSplitPane.HORIZONTAL_SPLIT
                ? Cursor.E_RESIZE_CURSOR : Cursor.N_RESIZE_CURSOR));
    }

    protected void paintComponent(Graphics g) {
        g.setColor(UIManager.getColor("control"));
        g.fillRect(0, 0, getWidth(), getHeight());
    }
}
