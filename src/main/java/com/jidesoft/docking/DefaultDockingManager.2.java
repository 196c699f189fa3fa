package com.jidesoft.docking;
import com.jidesoft.swing.AbstractLayoutPersistence;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.LayoutPersistence;
import com.jidesoft.utils.JideFocusTracker;
import com.jidesoft.utils.PortingUtils;
import com.jidesoft.utils.SecurityUtils;
import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.DefaultKeyboardFocusManager;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

public class DefaultDockingManager extends AbstractLayoutPersistence implements DockingManager, AWTEventListener, LayoutPersistence {
    private final Map frameMap = new HashMap();
    private final List frameList = new ArrayList();
    private final Map propertyMap = new HashMap();
    private Container contentContainer;
    private RootPaneContainer rootPaneContainer;
    private AutohideContainer autohideContainer;
    private DockableFrame showingAutohideFrame;
    private boolean updatesSuspended = false;
    private boolean autoLayoutEnabled = true;
    private boolean interactionEnabled = true;
    private static ArrayList dockingManagers;
    private Window deactivatedFloatingWindow;
    private KeyEventDispatcher keyEventDispatcher;
    protected PropertyChangeListener _focusPropertyChangeListener;

    /**
     * Decides whether losing focus from a floating window should hide the floating frames. A null
     * event forces the change. Focus moving to the main root pane never hides them.
     */
    public void floatingFrameDeactivated(WindowEvent event) {
        boolean changeFloatingFramesVisibility;
        if (event == null) {
            changeFloatingFramesVisibility = true;
        } else if (event.getOppositeWindow() == null) {
            // focus moved out of the application
            changeFloatingFramesVisibility = isHideFloatingFramesOnSwitchOutOfApplication();
        } else if (event.getOppositeWindow() != this.getRootPaneContainer()) {
            // Focus went to another window of the application. Frames are hidden only when that
            // window is neither owned by this manager nor one of its floating frames.
            changeFloatingFramesVisibility = !this.isOwnedWindow(event.getOppositeWindow())
                    && !this.isOwnedFloatingFrame(event.getOppositeWindow());
        } else {
            changeFloatingFramesVisibility = false;
        }

        if (changeFloatingFramesVisibility) {
            // Only the first deactivated window is recorded; later deactivations keep the earlier
            // one. A null event records nothing.
            if (this.deactivatedFloatingWindow == null && event != null) {
                this.deactivatedFloatingWindow = event.getWindow();
            }

            // The window is recorded even when hiding on deactivate is off; only the visibility
            // change depends on that setting.
            if (!this.isHideFloatingFramesWhenDeactivate()) {
                return;
            }

            this.updateFloatingFrames(false);
        }

    }

    public void floatingFrameActivated(WindowEvent event) {
        Window window = event.getWindow();
        if (window == null) {
            return;
        }

        // Activating a floating window hides the floating frames of every other
        // DefaultDockingManager in the shared list. Other DockingManager types and this one are
        // skipped.
        if (window instanceof FloatingContainer) {
            // hide the floating frames of all other docking managers
            for (Object manager : dockingManagers) {
                DockingManager dockingManager = (DockingManager) manager;
                if (!(dockingManager instanceof DefaultDockingManager) || dockingManager == this) {
                    continue;
                }

                if (!this.isHideFloatingFramesWhenDeactivate()) {
                    continue;
                }

                ((DefaultDockingManager) dockingManager).updateFloatingFrames(false);
            }

            // The activated floating window is made visible even when hiding on deactivate is off.
            this.hackSetFrameVisible((FloatingContainer) window, true);
            if (!this.isHideFloatingFramesWhenDeactivate()) {
                return;
            }

            this.updateFloatingFrames(true);
        }

    }

    private void installKeyEventDispatcher() {
        try {
            // Returning false only observes keys; the event still goes through normal dispatch.
            this.keyEventDispatcher = new KeyEventDispatcher() {
                public boolean dispatchKeyEvent(KeyEvent e) {
                    DefaultDockingManager.this.handleKeyEvent(e);
                    return false;
                }
            };
            KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(this.keyEventDispatcher);
        } catch (SecurityException ex) {
            throw new RuntimeException(ex);
        }
    }

    private void installFocusOwnerListener() {
        // The listener is installed only when the property is unset or exactly "true"; any other
        // value turns it off. The uninstall step uses the same check.
        if ("true".equals(SecurityUtils.getProperty("jide.focusOwner", "true"))) {
            this._focusPropertyChangeListener = new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt) {
                    if (!(evt.getNewValue() instanceof Component)) {
                        return;
                    }

                    Component comp = DockingUtils.findDockingAncestor((Component) evt.getNewValue());
                    if (comp instanceof DockableFrame) {
                        // The frame is already active, so activating it again is skipped.
                        if (DefaultDockingManager.this.getActiveFrame() == comp) {
                            return;
                        }

                        DefaultDockingManager.this.activateFrameInEdt((DockableFrame) comp, false);
                        return;
                    }

                    // Focus moving into the workspace deactivates the current frame.
                    if (comp instanceof Workspace) {
                        DefaultDockingManager.this.deactivateFrame();
                    }
                }
            };
            DefaultKeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener("focusOwner", this._focusPropertyChangeListener);
        }

    }

    private void uninstallFocusOwnerListener() {
        if ("true".equals(SecurityUtils.getProperty("jide.focusOwner", "true"))) {
            DefaultKeyboardFocusManager.getCurrentKeyboardFocusManager().removePropertyChangeListener("focusOwner", this._focusPropertyChangeListener);
        }

    }

    private void installAWTEventListener() {
        try {
            // Only mouse and mouse-motion events arrive here. Keys come through the
            // KeyEventDispatcher.
            Toolkit.getDefaultToolkit().addAWTEventListener(this, AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
        } catch (SecurityException ex) {
            throw new RuntimeException(ex);
        }
    }

    private void uninstallKeyEventDispatcher() {
        try {
            KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(this.keyEventDispatcher);
        } catch (SecurityException ex) {
            throw new RuntimeException(ex);
        }
    }

    private void uninstallAWTEventListener() {
        try {
            Toolkit.getDefaultToolkit().removeAWTEventListener(this);
        } catch (SecurityException ex) {
            throw new RuntimeException(ex);
        }
    }

    public void eventDispatched(AWTEvent e) {
        this.handleAWTEvent(e);
    }

    private void handleAWTEvent(AWTEvent e) {
        int id = e.getID();
        // While a frame is dragged, moving over the dragged frame stops the autohide thread.
        // Moving over any other docking component starts it, unless the dragged frame is active.
        if (id == MouseEvent.MOUSE_MOVED || id == MouseEvent.MOUSE_DRAGGED) {
            if (this.hasDraggedFrame()) {
                // Divider events are ignored so resizing does not change autohide or activation.
                if (e.getSource() instanceof ContainerContainerDivider) {
                    return;
                }

                Component component = DockingUtils.findDockingComponent(e);
                if (component != null) {
                    if (component instanceof DockableFrame && component == this.getDraggedFrame()) {
                        this.stopAutohideThread();
                    } else if (component != this.getDraggedFrame() && !this.getDraggedFrame().isActive()) {
                        this.startAutohideThread();
                    }
                }

                return;
            }
        }

        // Apart from drag tracking, only mouse presses change activation.
        if (e.getID() != MouseEvent.MOUSE_PRESSED) {
            return;
        }

        if (e.getSource() instanceof ContainerContainerDivider) {
            return;
        }

        Component component = DockingUtils.findDockingComponent(e);
        if (null == component) {
            return;
        }

        if (!(component instanceof JComponent)) {
            return;
        }

        if (component instanceof Workspace) {
            this.clearMenuSelection((MouseEvent) e);
            this.hideAutohideFrame();
            Workspace workspace = (Workspace) component;
            // Menu selection and the autohide frame are cleared before this, even when the press
            // leaves the active frame alone.
            if (workspace.isAcceptDockableFrame()) {
                return;
            }

            // A workspace of another manager leaves this manager's active frame unchanged.
            if (workspace.getDockingManager() != this) {
                return;
            }

            this.deactivateFrame();
            return;
        }

        if (!(component instanceof DockableFrame)) {
            return;
        }

        this.clearMenuSelection((MouseEvent) e);
        DockableFrame frame = (DockableFrame) component;
        // Pressing an already active frame still clears menu selection.
        if (frame.isActive()) {
            return;
        }

        // Frames owned by other managers are left to those managers.
        if (frame.getDockingManager() == this) {
            this.activateFrame(((DockableFrame) component).getKey());
        }
    }

    private void clearMenuSelection(MouseEvent mouseEvent) {
        MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
        if (path == null) {
            return;
        }

        if (path.length <= 0) {
            return;
        }

        // Without a component source, a combo box parent cannot be checked, so the selection is
        // cleared.
        if (!(mouseEvent.getSource() instanceof Component)) {
            MenuSelectionManager.defaultManager().clearSelectedPath();
            return;
        }

        // keep a combo box popup open when its own parts are clicked
        if (((Component) mouseEvent.getSource()).getParent() instanceof JComboBox) {
            return;
        }

        MenuSelectionManager.defaultManager().clearSelectedPath();
    }

    private void handleKeyEvent(AWTEvent e) {
        if (!(e instanceof KeyEvent)) {
            return;
        }

        // Key code 27 is KeyEvent.VK_ESCAPE. During a drag, Escape only cancels the drag.
        if (e.getID() == KeyEvent.KEY_PRESSED && ((KeyEvent) e).getKeyCode() == 27) {
            if (this.isDragging()) {
                this.cancelDragging();
                return;
            }

            this.handleEscapeKey(e);
            return;
        }

        // Key code 17 is KeyEvent.VK_CONTROL. Docking is disallowed while Control is held and
        // allowed again on release.
        if (e.getID() == KeyEvent.KEY_PRESSED && ((KeyEvent) e).getKeyCode() == 17) {
            this.updateDockingAllowed(false);
            return;
        }

        if (e.getID() == KeyEvent.KEY_RELEASED && ((KeyEvent) e).getKeyCode() == 17) {
            this.updateDockingAllowed(true);
        }

    }

    /**
     * Each Escape undoes one thing, in this order: open menu, shown autohide frame, maximized
     * frame, then active frame with refocus.
     */
    public void handleEscapeKey(AWTEvent e) {
        MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
        if (path != null && path.length > 0) {
            MenuSelectionManager.defaultManager().clearSelectedPath();
            return;
        }

        if (this.showingAutohideFrame != null) {
            this.hideAutohideFrame();
            return;
        }

        if (this.getMaximizedFrame() != null) {
            this.restoreFrame();
            return;
        }

        // The frame is deactivated before focus moves. Refocus happens only when the focus owner
        // lies in a frame of this manager.
        this.deactivateFrame();
        Component component = PortingUtils.getCurrentFocusComponent(e);
        DockableFrame frame;
        if (component instanceof DockableFrame) {
            frame = (DockableFrame) component;
        } else {
            frame = (DockableFrame) SwingUtilities.getAncestorOfClass(DockableFrame.class, component);
        }

        if (null == frame) {
            return;
        }

        if (frame.getDockingManager() != this) {
            return;
        }

        Component target = this.getEscapeKeyTargetComponent();
        if (target == null) {
            return;
        }

        // Focus already inside the target is not moved.
        if (component != null && SwingUtilities.isDescendingFrom(component, target)) {
            return;
        }

        // A Refocusable target gets back its last focused child instead of a default focus
        // request.
        if (target instanceof Refocusable) {
            ((Refocusable) target).refocusLastFocusedComponent();
            return;
        }

        JideFocusTracker.compositeRequestFocus(target);
    }

    /**
     * The layout is always rebuilt on the event dispatch thread. Off that thread the caller blocks
     * until the work is done. Calling invokeAndWait from the event dispatch thread itself throws,
     * hence the direct call.
     */
    public void resetToDefault() {
        if (SwingUtilities.isEventDispatchThread()) {
            this.setUpLayout();
            return;
        }

        try {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    DefaultDockingManager.this.setUpLayout();
                }
            });
        } catch (InterruptedException ex) {
            // Interruption is rethrown unchecked.
            throw new RuntimeException(ex);
        } catch (InvocationTargetException ex) {
            JideSwingUtilities.throwInvocationTargetException(ex);
        }

    }
}
