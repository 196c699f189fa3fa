// Stand-in for the outside Swing library's JideFocusTracker: reports focus gains inside one component tree to focus listeners.
package com.jidesoft.utils;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.KeyboardFocusManager;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Watches the keyboard focus owner and tells its focus listeners whenever the focus moves to a
 * component inside the highest component (the root of the tracked tree). Nothing is watched while
 * no highest component is set.
 */
public class JideFocusTracker {

    private Component _highestComponent;
    private final List<FocusListener> _focusListeners = new ArrayList<FocusListener>();
    private final PropertyChangeListener _focusOwnerListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
            focusOwnerChanged((Component) evt.getNewValue());
        }
    };

    public JideFocusTracker() {
    }

    /**
     * Sets the root of the tracked component tree. Null stops the tracking.
     *
     * @param highestComponent the root of the tree, or null.
     */
    public void setHeighestComponent(Component highestComponent) {
        KeyboardFocusManager manager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        // Removed first so the listener is never registered twice.
        manager.removePropertyChangeListener("focusOwner", _focusOwnerListener);
        _highestComponent = highestComponent;
        if (highestComponent != null) {
            manager.addPropertyChangeListener("focusOwner", _focusOwnerListener);
        }
    }

    public void addFocusListener(FocusListener listener) {
        _focusListeners.add(listener);
    }

    public void removeFocusListener(FocusListener listener) {
        _focusListeners.remove(listener);
    }

    private void focusOwnerChanged(Component newOwner) {
        Component highest = _highestComponent;
        if (newOwner == null || highest == null || !SwingUtilities.isDescendingFrom(newOwner, highest)) {
            return;
        }
        // This stub only reports focus gains and never calls focusLost, unlike the library's
        // tracker, which also passes on focus losses inside the tree.
        FocusEvent event = new FocusEvent(newOwner, FocusEvent.FOCUS_GAINED);
        // A copy, because a listener may remove itself while it is told.
        for (FocusListener listener : new ArrayList<FocusListener>(_focusListeners)) {
            listener.focusGained(event);
        }
    }

    /**
     * Requests the focus for a component. For a container, the focus goes to the default component
     * that the focus traversal policy gives for it, if there is one, otherwise to the container
     * itself.
     *
     * @param component the component to focus.
     */
    public static void compositeRequestFocus(Component component) {
        if (component instanceof Container) {
            Container container = (Container) component;
            Container root = container.isFocusCycleRoot() ? container : container.getFocusCycleRootAncestor();
            FocusTraversalPolicy policy = root != null ? root.getFocusTraversalPolicy() : null;
            Component target = policy != null ? policy.getDefaultComponent(container) : null;
            if (target != null) {
                target.requestFocus();
                return;
            }
        }
        component.requestFocus();
    }
}
