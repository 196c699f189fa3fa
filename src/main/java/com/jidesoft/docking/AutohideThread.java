package com.jidesoft.docking;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

import javax.swing.JLayeredPane;
import javax.swing.Timer;

import com.jidesoft.docking.event.DockableFrameEvent;

/**
 * Slides an autohide frame out of its side bar, or back into it, on a Swing timer: after the
 * initial delay, one step every step delay. Over a layered pane the frame grows from its side to
 * the target bounds; inside the docked frame container it takes that side of the container and
 * pushes the docked area aside.
 * <p/>
 * Showing puts the frame into the container, marks it autohide-showing once the last step is done,
 * makes it the manager's autohide showing frame and fires DOCKABLE_FRAME_AUTOHIDE_SHOWING. A frame
 * still shown from before (the previous frame) is taken back first. Hiding shrinks the frame back
 * to its side and leaves it autohidden on its bar.
 */
public class AutohideThread implements ActionListener {
    private final DockingManager manager;
    private final Container container;
    private final DockableFrame frame;
    private final Rectangle bounds;
    private final int side;
    private final boolean show;
    private final int steps;
    private final DockableFrame previousFrame;
    private final Timer timer;
    private int step;

    public AutohideThread(DockingManager manager, Container container, DockableFrame frame, Rectangle bounds, int side, boolean show, int stepDelay, int steps, int initDelay) {
        this(manager, container, frame, bounds, side, show, stepDelay, steps, initDelay, null, null, 0);
    }

    /**
     * @param previousFrame the frame shown before, taken back at once when this one starts
     *                      showing; so its bounds and side, where it is shown now, are not needed.
     */
    public AutohideThread(DockingManager manager, Container container, DockableFrame frame, Rectangle bounds, int side, boolean show, int stepDelay, int steps, int initDelay, DockableFrame previousFrame, Rectangle previousBounds, int previousSide) {
        this.manager = manager;
        this.container = container;
        this.frame = frame;
        // The bounds are copied, so a later change to the caller's rectangle does not move the
        // slide.
        this.bounds = new Rectangle(bounds);
        this.side = side;
        this.show = show;
        this.steps = steps;
        // A previous frame that is this same frame is ignored, so showing never retracts the frame
        // about to be shown.
        this.previousFrame = previousFrame == frame ? null : previousFrame;
        // The Swing timer ticks on the event thread. initDelay comes before the first step and
        // stepDelay between steps.
        timer = new Timer(stepDelay, this);
        timer.setInitialDelay(initDelay);
    }

    public boolean isRunning() {
        return timer.isRunning();
    }

    /**
     * Starts the slide from its first step.
     */
    public void start() {
        step = 0;
        timer.restart();
    }

    /**
     * Stops the slide. A frame that was sliding back is shown in full again.
     */
    public void stop() {
        timer.stop();
        // A hide stopped midway, with the frame still shown in the container, is set back to full
        // size: setStep(0) while hiding shows all steps.
        if (!show && step > 0 && step < steps && isShownFrame()) {
            setStep(0);
        }
        step = 0;
    }

    /**
     * Ends the slide at once: a frame being shown is shown in full, one being hidden is hidden.
     */
    public void interrupt() {
        if (timer.isRunning()) {
            timer.stop();
            // With step at steps - 1, the call below advances to the last step and runs the
            // finishing code at once. A timer that is not running is left alone.
            step = steps - 1;
            // actionPerformed never reads its event, so null is passed.
            actionPerformed(null);
        }
    }

    public void actionPerformed(ActionEvent e) {
        // While showing, only a frame not yet in the container goes through prepareShow, and a
        // false result ends the slide. While hiding, the slide ends once the frame stops showing
        // or leaves the container.
        if (show ? frame.getParent() != container && !prepareShow() : !isShownFrame()) {
            // Nothing to show, or the frame already left the showing state: no slide.
            timer.stop();
            return;
        }
        // Pre-increment means the first tick already shows step 1, so a showing frame never gets
        // zero size.
        setStep(++step);
        if (step >= steps) {
            timer.stop();
            if (show) {
                finishShow();
            }
            else {
                finishHide();
            }
        }
    }

    private boolean isShownFrame() {
        return frame.isAutohideShowing() && frame.getParent() == container;
    }

    /**
     * Takes the previous frame back and puts this one into the container; false if the frame is
     * no longer autohidden.
     */
    private boolean prepareShow() {
        // A frame docked, floated or hidden since the slide was scheduled is not shown.
        if (!frame.isAutohide() && !frame.isAutohideShowing()) {
            return false;
        }
        if (previousFrame != null && previousFrame.isAutohideShowing()) {
            retract(previousFrame);
        }
        if (frame.getParent() != null) {
            frame.getParent().remove(frame);
        }
        if (container instanceof JLayeredPane) {
            // The palette layer sits above the default layer, so the frame overlays the docked
            // content.
            container.add(frame, JLayeredPane.PALETTE_LAYER);
        }
        else {
            // Index 0 puts the frame first among the container's children.
            container.add(frame, getBorderConstraint(side), 0);
        }
        frame.setVisible(true);
        return true;
    }

    /**
     * Gives the frame the part of the target bounds of this step, measured from its side.
     */
    private void setStep(int step) {
        // Example: 5 steps, width 300, east side. Showing step 2 gives width 300*2/5 = 120 at x +
        // 180; hiding step 2 gives 180. Integer division rounds down, and the last step gives the
        // full bounds.
        int shownSteps = show ? step : steps - step;
        Rectangle r = new Rectangle(bounds);
        switch (side) {
            case DockContext.DOCK_SIDE_NORTH:
                r.height = bounds.height * shownSteps / steps;
                break;
            case DockContext.DOCK_SIDE_SOUTH:
                r.height = bounds.height * shownSteps / steps;
                r.y = bounds.y + bounds.height - r.height;
                break;
            case DockContext.DOCK_SIDE_EAST:
                r.width = bounds.width * shownSteps / steps;
                r.x = bounds.x + bounds.width - r.width;
                break;
            case DockContext.DOCK_SIDE_WEST:
                r.width = bounds.width * shownSteps / steps;
                break;
            // On any other side, including center, the frame takes the full bounds at every step.
            default:
                break;
        }
        // Over a layered pane the frame is placed absolutely. Otherwise the BorderLayout sizes it
        // from its preferred size.
        if (container instanceof JLayeredPane) {
            frame.setBounds(r);
            frame.validate();
        }
        else {
            frame.setPreferredSize(new Dimension(r.width, r.height));
            container.revalidate();
        }
        container.repaint();
    }

    private void finishShow() {
        try {
            // setMode fires nothing if the frame is already showing. A veto becomes an unchecked
            // exception.
            frame.setAutohideShowing(true);
        }
        catch (PropertyVetoException e) {
            throw new RuntimeException(e);
        }
        // Only a DefaultDockingManager records the showing frame. retract requires the manager to
        // be one.
        if (manager instanceof DefaultDockingManager) {
            ((DefaultDockingManager) manager).setAutohideShowingFrame(frame);
        }
        frame.fireDockableFrameEvent(DockableFrameEvent.DOCKABLE_FRAME_AUTOHIDE_SHOWING);
    }

    private void finishHide() {
        retract(frame);
    }

    /**
     * Leaves the frame autohidden on its bar and out of the container it was shown in: only the
     * frame shown by the manager is ever autohide-showing, and the manager slides it back.
     */
    private void retract(DockableFrame shown) {
        // Clearing the preferred size keeps the frame's later layout from holding the slide's last
        // size.
        shown.setPreferredSize(null);
        ((DefaultDockingManager) manager).refreshDockingState();
    }

    private static String getBorderConstraint(int side) {
        switch (side) {
            case DockContext.DOCK_SIDE_NORTH:
                return BorderLayout.NORTH;
            case DockContext.DOCK_SIDE_SOUTH:
                return BorderLayout.SOUTH;
            case DockContext.DOCK_SIDE_EAST:
                return BorderLayout.EAST;
            default:
                return BorderLayout.WEST;
        }
    }
}
