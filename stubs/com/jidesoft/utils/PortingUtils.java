// Stand-in for the outside Swing library's PortingUtils: frame state, focus owner and screen geometry helpers.
package com.jidesoft.utils;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Toolkit;

/**
 * Static helpers around the AWT frame state, the focus owner and the screens.
 */
public class PortingUtils {

    /**
     * Gets the extended state of a frame, such as Frame.NORMAL or Frame.MAXIMIZED_BOTH.
     */
    public static int getFrameState(Frame frame) {
        return frame.getExtendedState();
    }

    /**
     * Sets the extended state of a frame.
     */
    public static void setFrameState(Frame frame, int state) {
        frame.setExtendedState(state);
    }

    /**
     * Gets the component that has the keyboard focus. When no component has it, the source of the
     * event is returned if it is a component, otherwise null.
     */
    public static Component getCurrentFocusComponent(AWTEvent event) {
        Component owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        if (owner != null) {
            return owner;
        }
        return event.getSource() instanceof Component ? (Component) event.getSource() : null;
    }

    /**
     * Gets the usable bounds of the screen the component is on: the screen bounds less the screen
     * insets (task bars and the like). The default screen is used when the component has no screen
     * yet.
     */
    public static Rectangle getScreenBounds(Component component) {
        GraphicsConfiguration gc = getGraphicsConfiguration(component);
        Rectangle bounds = gc.getBounds();
        Insets insets = Toolkit.getDefaultToolkit().getScreenInsets(gc);
        return new Rectangle(bounds.x + insets.left, bounds.y + insets.top,
                bounds.width - insets.left - insets.right, bounds.height - insets.top - insets.bottom);
    }

    /**
     * Gets the size of the screen the component is on, or of the default screen when the component
     * has no screen yet.
     */
    public static Dimension getScreenSize(Component component) {
        return getGraphicsConfiguration(component).getBounds().getSize();
    }

    private static GraphicsConfiguration getGraphicsConfiguration(Component component) {
        GraphicsConfiguration gc = component != null ? component.getGraphicsConfiguration() : null;
        if (gc == null) {
            gc = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
        }
        return gc;
    }
}
