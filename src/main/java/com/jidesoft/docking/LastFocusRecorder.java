package com.jidesoft.docking;

import java.awt.Component;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;

/**
 * Remembers which component inside a container last had the focus, while the container is
 * installed (displayable), so the focus can be given back to it.
 */
class LastFocusRecorder implements PropertyChangeListener {
    private final Container owner;
    private Component lastFocusedComponent;

    LastFocusRecorder(Container owner) {
        this.owner = owner;
    }

    void install() {
        // Only permanent focus changes are recorded, so a temporary move such as to a popup menu
        // keeps the last component.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener("permanentFocusOwner", this);
    }

    /**
     * Must follow install; until removed, the focus manager keeps a reference to this recorder and
     * its owner.
     */
    void uninstall() {
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removePropertyChangeListener("permanentFocusOwner", this);
    }

    public void propertyChange(PropertyChangeEvent evt) {
        Object focusOwner = evt.getNewValue();
        // Focus moving outside the owner, or to nothing, keeps the last recorded component.
        if (focusOwner instanceof Component && SwingUtilities.isDescendingFrom((Component) focusOwner, owner)) {
            lastFocusedComponent = (Component) focusOwner;
        }
    }

    Component getLastFocusedComponent() {
        return lastFocusedComponent;
    }

    void clear() {
        lastFocusedComponent = null;
    }

    /**
     * Gives the focus back to the last focused component while it is still showing inside the
     * container, else to the fallback.
     */
    void refocus(Component fallback) {
        Component target = lastFocusedComponent;
        // Checked again because the component may have left the container since it was recorded.
        if (target == null || !target.isShowing() || !SwingUtilities.isDescendingFrom(target, owner)) {
            target = fallback;
        }
        // The fallback must not be null when nothing usable was recorded.
        target.requestFocus();
    }
}
