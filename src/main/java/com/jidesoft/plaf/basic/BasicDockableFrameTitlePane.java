/*
 * Keeps the title bar in step with its frame: a property listener on the frame re-reads title,
 * icon, hidability, activation and gripper on any change, and paintComponent reads the active and
 * notified state each time it paints. One mouse handler serves both the pane and its label,
 * turning a left press, drags and the release into the manager's beginDraggingFrame, dragFrame and
 * endDraggingFrame calls in that order. The listener stays on the frame until uninstall is called.
 */
package com.jidesoft.plaf.basic;

import com.jidesoft.docking.DockableFrame;
import com.jidesoft.docking.DockingManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.MouseInputAdapter;

/**
 * The title bar of a DockableFrame, a direct child of the frame. It shows the frame's icon and
 * title, is highlighted while the frame is active or notified, and hides the frame with its close
 * button. Dragging it drags the frame through the frame's docking manager, and a right click shows
 * the frame's context menu.
 */
public class BasicDockableFrameTitlePane extends JComponent {
    /**
     * Extra left inset when the gripper shows: paintComponent draws dot columns at x 3 to 4 and 6
     * to 7, inside the 3 + 6 = 9 pixel left border that update then sets.
     */
    private static final int GRIPPER_WIDTH = 6;

    private final DockableFrame frame;
    private final JLabel label = new JLabel();
    private final JButton closeButton = new JButton("\u00d7");
    /**
     * Set only by a left press while a manager exists, so drag and release events reach the
     * manager only for a drag this pane began; the release clears it.
     */
    private boolean dragging;

    /**
     * Responds to any property of the frame, not just the shown ones, by redoing all of update;
     * kept in a field so uninstall removes the same instance.
     */
    private final PropertyChangeListener frameListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
            update();
        }
    };

    public BasicDockableFrameTitlePane(DockableFrame frame) {
        this.frame = frame;
        setLayout(new BorderLayout(2, 0));
        setOpaque(true);
        setBorder(BorderFactory.createEmptyBorder(1, 3, 1, 1));
        label.setFont(UIManager.getFont("Label.font"));
        closeButton.setMargin(new Insets(0, 3, 0, 3));
        closeButton.setFocusable(false);
        closeButton.setBorderPainted(false);
        closeButton.setContentAreaFilled(false);
        // Hides the frame by its key through its manager; with no manager the button does nothing.
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                DockingManager manager = BasicDockableFrameTitlePane.this.frame.getDockingManager();
                if (manager != null) {
                    manager.hideFrame(BasicDockableFrameTitlePane.this.frame.getKey());
                }
            }
        });
        add(label, BorderLayout.CENTER);
        add(closeButton, BorderLayout.EAST);
        // Both press and release test isPopupTrigger, because in Swing the popup trigger comes on
        // the press on some platforms and on the release on others; a press that opens the menu
        // never starts a drag.
        MouseInputAdapter mouseHandler = new MouseInputAdapter() {
            public void mousePressed(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    showContextMenu(e);
                }
                else if (SwingUtilities.isLeftMouseButton(e) && getManager() != null) {
                    dragging = true;
                    // the press may come from the label; the offset is where the mouse is in the frame
                    Point offset = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), BasicDockableFrameTitlePane.this.frame);
                    getManager().beginDraggingFrame(BasicDockableFrameTitlePane.this.frame, offset.x, offset.y,
                            BasicDockableFrameTitlePane.this.frame.getWidth(), BasicDockableFrameTitlePane.this.frame.getHeight(), false);
                }
            }

            // Screen coordinates make the position the same whether the event came from the pane
            // or from the label.
            public void mouseDragged(MouseEvent e) {
                if (dragging && getManager() != null) {
                    Point p = e.getLocationOnScreen();
                    getManager().dragFrame(BasicDockableFrameTitlePane.this.frame, p.x, p.y, e.getModifiersEx());
                }
            }

            // The drag is ended before the popup test, so a release that opens the menu still
            // closes a drag in progress.
            public void mouseReleased(MouseEvent e) {
                if (dragging && getManager() != null) {
                    dragging = false;
                    getManager().endDraggingFrame(BasicDockableFrameTitlePane.this.frame);
                }
                if (e.isPopupTrigger()) {
                    showContextMenu(e);
                }
            }
        };
        addMouseListener(mouseHandler);
        addMouseMotionListener(mouseHandler);
        // Events from the label keep the label as their component, which is why the press and the
        // context menu convert points from e.getComponent().
        label.addMouseListener(mouseHandler);
        label.addMouseMotionListener(mouseHandler);
        // update runs once here for the first state; later the listener repeats it on each change.
        frame.addPropertyChangeListener(frameListener);
        update();
    }

    private DockingManager getManager() {
        return frame.getDockingManager();
    }

    /**
     * Converts the point into this pane's coordinates, since the event may come from the label;
     * nothing shows if there is no manager or its context menu is turned off.
     */
    private void showContextMenu(MouseEvent e) {
        DockingManager manager = getManager();
        if (manager != null && manager.isShowContextMenu()) {
            Point p = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), this);
            manager.showContextMenu(this, p, frame, frame.isDocked());
        }
    }

    /**
     * Replaces the constructor's border: the left inset becomes 9 with the gripper and 3 without.
     * The foreground follows only the active state; the orange notified color applies to the
     * background alone, in paintComponent.
     */
    private void update() {
        label.setText(frame.getTitle());
        label.setIcon(frame.getFrameIcon());
        closeButton.setVisible(frame.isHidable());
        Color foreground = frame.isActive() ? UIManager.getColor("textHighlightText") : UIManager.getColor("textText");
        label.setForeground(foreground);
        closeButton.setForeground(foreground);
        setBorder(BorderFactory.createEmptyBorder(1, frame.isShowGripper() ? 3 + GRIPPER_WIDTH : 3, 1, 1));
        repaint();
    }

    void uninstall() {
        frame.removePropertyChangeListener(frameListener);
    }

    /**
     * Keeps the layout's width but lifts the height to at least 20, so a label 16 high still gives
     * a 20 pixel bar.
     */
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        size.height = Math.max(size.height, 20);
        return size;
    }

    /**
     * Active comes before notified, so an active frame that is also notified paints the highlight
     * color. Gripper dots start at y 4 every 3 pixels while y < height - 3; at height 20 the rows
     * are at 4, 7, 10, 13 and 16.
     */
    protected void paintComponent(Graphics g) {
        Color background;
        if (frame.isActive()) {
            background = UIManager.getColor("textHighlight");
        }
        else if (frame.isNotified()) {
            background = Color.ORANGE;
        }
        else {
            background = UIManager.getColor("control").darker();
        }
        g.setColor(background);
        g.fillRect(0, 0, getWidth(), getHeight());
        if (frame.isShowGripper()) {
            g.setColor(background.darker());
            for (int y = 4; y < getHeight() - 3; y += 3) {
                g.fillRect(3, y, 2, 2);
                g.fillRect(3 + 3, y, 2, 2);
            }
        }
    }
}
