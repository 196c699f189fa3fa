// Stand-in for the outside Swing library's JideSwingUtilities: static Swing helpers (windows, focus, component tree walks, gradients).
package com.jidesoft.swing;

import com.jidesoft.status.StatusBarSeparator;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.KeyboardFocusManager;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Static helpers used by the docking manager and the look and feel delegates.
 */
public class JideSwingUtilities {

    /**
     * Visitor for {@link #setRecursively(Component, Handler)}.
     */
    public interface Handler {
        /**
         * Tells whether {@link #action(Component)} is called for the component.
         */
        boolean condition(Component c);

        /**
         * Called for each component that meets the condition, before its children are visited.
         */
        void action(Component c);

        /**
         * Called for each component after its children are visited.
         */
        void postAction(Component c);
    }

    /**
     * Rethrows the exception thrown by the invoked code: a RuntimeException or Error as it is, any
     * other exception wrapped in a RuntimeException.
     *
     * @param e the exception thrown through an invocation (for example by invokeAndWait).
     */
    public static void throwInvocationTargetException(InvocationTargetException e) {
        Throwable cause = e.getCause();
        if (cause instanceof RuntimeException) {
            throw (RuntimeException) cause;
        }
        if (cause instanceof Error) {
            throw (Error) cause;
        }
        throw new RuntimeException(cause != null ? cause : e);
    }

    /**
     * Gets the topmost showing modal dialog among the windows owned, directly or through other owned
     * windows, by the given window. A dialog owned by another owned window is above it, and a window
     * created later is above one created earlier.
     *
     * @param window the owner window.
     * @return the topmost showing modal dialog, or null if there is none.
     */
    public static Window getTopModalDialog(Window window) {
        Window[] owned = window.getOwnedWindows();
        for (int i = owned.length - 1; i >= 0; i--) {
            Window child = owned[i];
            if (!child.isShowing()) {
                continue;
            }
            Window deeper = getTopModalDialog(child);
            if (deeper != null) {
                return deeper;
            }
            if (child instanceof Dialog && ((Dialog) child).isModal()) {
                return child;
            }
        }
        return null;
    }

    /**
     * Gets the frame the component is in: the component itself if it is a Frame, else its nearest
     * Frame ancestor (the parent of a window is its owner).
     *
     * @return the frame, or null if there is none.
     */
    public static Frame getFrame(Component component) {
        Component c = component;
        while (c != null && !(c instanceof Frame)) {
            c = c.getParent();
        }
        return (Frame) c;
    }

    /**
     * Gets the window the component is in: the component itself if it is a Window, else its window
     * ancestor.
     *
     * @return the window, or null if there is none.
     */
    public static Window getWindow(Component component) {
        if (component instanceof Window) {
            return (Window) component;
        }
        return SwingUtilities.getWindowAncestor(component);
    }

    /**
     * Checks whether the keyboard focus owner is the container or one of its descendants.
     */
    public static boolean containerContainsFocus(Container container) {
        Component focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        return focusOwner != null && SwingUtilities.isDescendingFrom(focusOwner, container);
    }

    /**
     * Walks the component tree depth-first. For each component, {@link Handler#action(Component)}
     * is called if {@link Handler#condition(Component)} holds, then the children of a container are
     * walked, then {@link Handler#postAction(Component)} is called.
     *
     * @param component the root of the tree to walk.
     * @param handler   the visitor.
     */
    public static void setRecursively(Component component, Handler handler) {
        if (handler.condition(component)) {
            handler.action(component);
        }
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                setRecursively(child, handler);
            }
        }
        handler.postAction(component);
    }

    /**
     * Gets the orientation of a component, SwingConstants.HORIZONTAL or VERTICAL: a status bar
     * separator's own orientation, for any other component HORIZONTAL unless it is taller than
     * wide.
     */
    public static int getOrientationOf(Component component) {
        if (component instanceof StatusBarSeparator) {
            return ((StatusBarSeparator) component).getOrientation();
        }
        return component.getWidth() >= component.getHeight() ? SwingConstants.HORIZONTAL : SwingConstants.VERTICAL;
    }

    /**
     * Fills the shape with a linear gradient over its bounds.
     *
     * @param g          the graphics to paint on.
     * @param shape      the shape to fill.
     * @param startColor the color at the top (vertical) or left (horizontal) edge.
     * @param endColor   the color at the bottom or right edge.
     * @param vertical   true for a gradient from top to bottom, false for one from left to right.
     */
    public static void fillGradient(Graphics2D g, Shape shape, Color startColor, Color endColor, boolean vertical) {
        Rectangle r = shape.getBounds();
        GradientPaint gradient = vertical
                ? new GradientPaint(r.x, r.y, startColor, r.x, r.y + r.height, endColor)
                : new GradientPaint(r.x, r.y, startColor, r.x + r.width, r.y, endColor);
        Paint oldPaint = g.getPaint();
        g.setPaint(gradient);
        g.fill(shape);
        g.setPaint(oldPaint);
    }
}
