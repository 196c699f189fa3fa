/*
 * Every mode query reads the current mode of the frame's DockContext, so a mode change is a single
 * write there. That write is preceded by a vetoable change event and followed by a property
 * change. Activation, notification, maximized state and the capability flags live in plain fields,
 * and most of them change through setters that fire property changes. DockableFrameEvents go out
 * from activation changes here and from the autohide slide when it ends. A LastFocusRecorder,
 * installed while the frame is displayable, lets activation and the end of a slide send the focus
 * back inside the frame.
 */
package com.jidesoft.docking;

import com.jidesoft.docking.event.DockableFrameEvent;
import com.jidesoft.docking.event.DockableFrameListener;
import com.jidesoft.plaf.basic.BasicDockableFrameUI;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;
import java.beans.PropertyVetoException;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A panel that a DockingManager lays out under its unique key: docked beside the workspace, as a
 * tab, floating in its own window, autohidden on a side bar or hidden. Its mode is the current
 * mode of its DockContext; the frame also keeps what each mode needs (autohide and docked sizes,
 * the previous states to restore) and fires a DockableFrameEvent for each change.
 */
public class DockableFrame extends JComponent implements Refocusable {

    /**
     * Always 0. The manager compares it with 0 to guard branches that never run.
     */
    public static int guardFlag;

    private String key;
    private String title;
    private Icon frameIcon;
    private DockingManager dockingManager;
    /**
     * Each frame starts with a fresh context whose init settings are docked on the west side at
     * index 0, and whose current mode is hidden, so every mode query except isHidden answers false
     * until a mode is set.
     */
    private DockContext context = new DockContext();
    /**
     * This is final and created with the frame, so content the application adds stays with the
     * frame through every mode change; getDefaultFocusComponent searches it for a focusable
     * component.
     */
    private final JPanel contentPane = new JPanel(new BorderLayout());
    /**
     * Starts at 0; resetDockID replaces it with an ID from FrameResourcePool.
     */
    private int dockID;

    private boolean available = true;
    private boolean active;
    private boolean notified;
    private boolean hiding;
    private boolean maximized;
    private boolean showTitleBar = true;
    private boolean showGripper;

    private boolean dockable = true;
    private boolean floatable = true;
    private boolean autohidable = true;
    private boolean hidable = true;
    private boolean maximizable = true;
    private boolean transientFrame;
    private boolean slidingAutohide = true;

    /**
     * Each of these defaults to 200. The autohide pair and the docked pair are kept apart, so a
     * size set for one mode does not change the other.
     */
    private int autohideWidth = 200;
    private int autohideHeight = 200;
    private int dockedWidth = 200;
    private int dockedHeight = 200;

    /**
     * One saved FrameState per kind of change; each is null until set and is cleared again by
     * dispose.
     */
    private FrameState dockPreviousState;
    private FrameState floatPreviousState;
    private FrameState hiddenPreviousState;
    private FrameState availablePreviousState;
    private FrameState maximizedPreviousState;
    private FrameState closePreviousState;
    private FrameState autohidePreviousState;

    /**
     * Bound to this frame for its whole life; it is installed in addNotify and uninstalled in
     * removeNotify.
     */
    private final LastFocusRecorder focusRecorder = new LastFocusRecorder(this);

    /**
     * The title starts equal to the key, so the tab and side bar titles show the key until
     * setTitle is called.
     */
    public DockableFrame(String key) {
        this.key = key;
        this.title = key;
        // Making the content pane a focus traversal policy provider means its
        // getFocusTraversalPolicy returns a policy instead of null, so getDefaultFocusComponent
        // can ask that policy for a first component.
        contentPane.setFocusTraversalPolicyProvider(true);
        // The UI is installed at once, so getUI, which setShowTitleBar uses, is already set before
        // any setter can run.
        updateUI();
    }

    public void updateUI() {
        setUI(BasicDockableFrameUI.createUI(this));
    }

    public BasicDockableFrameUI getUI() {
        // Casts the installed delegate, so a UI delegate of any other class fails here with a
        // ClassCastException.
        return (BasicDockableFrameUI) ui;
    }

    public String getUIClassID() {
        return "DockableFrameUI";
    }

    /**
     * The panel the application puts the frame's content into.
     */
    public JPanel getContentPane() {
        return contentPane;
    }

    public String getKey() {
        return key;
    }

    /**
     * Changes the key. A manager that holds the frame renames its entries on the "key" event.
     */
    public void setKey(String key) {
        String old = this.key;
        this.key = key;
        firePropertyChange("key", old, key);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        String old = this.title;
        this.title = title;
        firePropertyChange("title", old, title);
    }

    public String getTabTitle() {
        return getTitle();
    }

    public String getSideTitle() {
        return getTitle();
    }

    public Icon getFrameIcon() {
        return frameIcon;
    }

    public void setFrameIcon(Icon frameIcon) {
        Icon old = this.frameIcon;
        this.frameIcon = frameIcon;
        firePropertyChange("frameIcon", old, frameIcon);
    }

    public DockingManager getDockingManager() {
        return dockingManager;
    }

    public void setDockingManager(DockingManager dockingManager) {
        this.dockingManager = dockingManager;
    }

    public DockContext getContext() {
        return context;
    }

    public void setContext(DockContext context) {
        this.context = context;
    }

    // ---- modes, all read from the context's current mode

    public boolean isDocked() {
        return context.getCurrentMode() == DockContext.STATE_FRAMEDOCKED;
    }

    public boolean isFloated() {
        return context.getCurrentMode() == DockContext.STATE_FLOATING;
    }

    /**
     * Only STATE_AUTOHIDE counts here. A frame that has slid out is in STATE_AUTOHIDE_SHOWING, so
     * this returns false while it shows.
     */
    public boolean isAutohide() {
        return context.getCurrentMode() == DockContext.STATE_AUTOHIDE;
    }

    public boolean isAutohideShowing() {
        return context.getCurrentMode() == DockContext.STATE_AUTOHIDE_SHOWING;
    }

    public boolean isHidden() {
        return context.getCurrentMode() == DockContext.STATE_HIDDEN;
    }

    public void setDocked(boolean docked) throws PropertyVetoException {
        setMode(docked, DockContext.STATE_FRAMEDOCKED, "docked");
    }

    public void setFloated(boolean floated) throws PropertyVetoException {
        setMode(floated, DockContext.STATE_FLOATING, "floated");
    }

    public void setAutohide(boolean autohide) throws PropertyVetoException {
        setMode(autohide, DockContext.STATE_AUTOHIDE, "autohide");
    }

    /**
     * AutohideThread calls this when a slide-out ends; from then on isAutohide answers false for
     * the frame.
     */
    public void setAutohideShowing(boolean autohideShowing) throws PropertyVetoException {
        setMode(autohideShowing, DockContext.STATE_AUTOHIDE_SHOWING, "autohideShowing");
    }

    public void setHidden(boolean hidden) throws PropertyVetoException {
        setMode(hidden, DockContext.STATE_HIDDEN, "hidden");
    }

    /**
     * Entering a mode leaves the one before. Listeners may veto; the change events follow.
     */
    private void setMode(boolean on, int mode, String property) throws PropertyVetoException {
        int old = context.getCurrentMode();
        // Passing false never changes anything, so a frame leaves a mode only by entering another
        // one. Passing true for the mode already current is also a no-op and fires no event.
        if (!on || old == mode) {
            return;
        }
        // The veto goes out first and throws before the context is touched, so a refused change
        // leaves the old mode in place. Both events name the mode being entered and report false
        // to true.
        fireVetoableChange(property, false, true);
        context.setCurrentMode(mode);
        firePropertyChange(property, false, true);
    }

    /**
     * Brings the frame back to a plain state before a layout is built: not maximized, not active,
     * not notified, hidden until the layout places it.
     */
    public void resetState(boolean fireEvents) throws PropertyVetoException {
        // If un-maximizing is vetoed, the exception ends the reset right here, and the frame keeps
        // its active and notified state.
        setMaximizedState(false);
        if (active) {
            changeActiveState(false, null);
        }
        setNotified(false);
        // With events, hiding goes through setMode and can be vetoed. Without them, the mode is
        // written straight into the context and no listener hears of it.
        if (fireEvents) {
            setHidden(true);
        }
        else {
            context.setCurrentMode(DockContext.STATE_HIDDEN);
        }
    }

    public boolean isMaximized() {
        return maximized;
    }

    public void setMaximizedState(boolean maximized) throws PropertyVetoException {
        // Equal values return early, so a repeated call fires neither the veto nor the change
        // event.
        if (this.maximized == maximized) {
            return;
        }
        fireVetoableChange("maximized", this.maximized, maximized);
        this.maximized = maximized;
        firePropertyChange("maximized", !maximized, maximized);
    }

    // ---- activation

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) throws PropertyVetoException {
        changeActiveState(active, null);
    }

    /**
     * Refocuses by default; calling the three-argument form with false changes activation without
     * moving the focus.
     */
    public void changeActiveState(boolean active, DockableFrame oppositeFrame) throws PropertyVetoException {
        changeActiveState(active, oppositeFrame, true);
    }

    /**
     * An activated frame takes the focus back to where it was when refocus is set.
     */
    public void changeActiveState(boolean active, DockableFrame oppositeFrame, boolean refocus) throws PropertyVetoException {
        // Events fire only on a real change. For example, activating a frame that is already
        // active skips the veto and the ACTIVATED event, but can still refocus below.
        if (this.active != active) {
            fireVetoableChange("active", this.active, active);
            this.active = active;
            firePropertyChange("active", !active, active);
            // The frame event goes out after the property change. AutohideFrameListener waits for
            // DEACTIVATED to slide a shown frame back.
            fireDockableFrameEvent(active ? DockableFrameEvent.DOCKABLE_FRAME_ACTIVATED : DockableFrameEvent.DOCKABLE_FRAME_DEACTIVATED);
            repaint();
        }
        // Refocus runs only when activating, only when the caller asks for it, and only when no
        // component inside the frame already holds the focus.
        if (active && refocus && !JideSwingUtilities.containerContainsFocus(this)) {
            refocusLastFocusedComponent();
        }
    }

    // ---- flags

    public boolean isAvailable() {
        return available;
    }

    /**
     * Like the other flag setters, this fires unconditionally; Component.firePropertyChange drops
     * the event when the old and new values are equal.
     */
    public void setAvailable(boolean available) {
        boolean old = this.available;
        this.available = available;
        firePropertyChange("available", old, available);
    }

    public boolean isNotified() {
        return notified;
    }

    /**
     * A notified frame asks for the user's attention; its title bar shows it until denotified.
     */
    public void setNotified(boolean notified) {
        boolean old = this.notified;
        this.notified = notified;
        firePropertyChange("notified", old, notified);
        // Repaints even when the value did not change, so the title bar redraws on every call.
        repaint();
    }

    public void setHiding(boolean hiding) {
        this.hiding = hiding;
    }

    /**
     * True when a vetoable change listener refuses to let the frame be hidden.
     */
    public boolean shouldVetoHiding() {
        try {
            // Sends listeners the same vetoable event that setHidden would send, but never changes
            // the mode. A false result only means hiding would pass the veto now, not that the
            // frame was hidden.
            fireVetoableChange("hidden", false, true);
            return false;
        }
        catch (PropertyVetoException e) {
            return true;
        }
    }

    public boolean isDockable() {
        return dockable;
    }

    public void setDockable(boolean dockable) {
        boolean old = this.dockable;
        this.dockable = dockable;
        firePropertyChange("dockable", old, dockable);
    }

    public boolean isFloatable() {
        return floatable;
    }

    public void setFloatable(boolean floatable) {
        boolean old = this.floatable;
        this.floatable = floatable;
        firePropertyChange("floatable", old, floatable);
    }

    public boolean isAutohidable() {
        return autohidable;
    }

    public void setAutohidable(boolean autohidable) {
        boolean old = this.autohidable;
        this.autohidable = autohidable;
        firePropertyChange("autohidable", old, autohidable);
    }

    public boolean isHidable() {
        return hidable;
    }

    public void setHidable(boolean hidable) {
        boolean old = this.hidable;
        this.hidable = hidable;
        firePropertyChange("hidable", old, hidable);
    }

    public boolean isMaximizable() {
        return maximizable;
    }

    public void setMaximizable(boolean maximizable) {
        boolean old = this.maximizable;
        this.maximizable = maximizable;
        firePropertyChange("maximizable", old, maximizable);
    }

    /**
     * A transient frame is dropped from its manager once hidden and never takes a stored context.
     */
    public boolean isTransient() {
        return transientFrame;
    }

    public void setTransient(boolean transientFrame) {
        // Unlike most of the flags, transient and slidingAutohide fire no change event, so a
        // listener is not told when they change.
        this.transientFrame = transientFrame;
    }

    /**
     * A sliding autohide frame slides out over the layered pane; otherwise it slides inside the
     * docked area.
     */
    public boolean isSlidingAutohide() {
        return slidingAutohide;
    }

    public void setSlidingAutohide(boolean slidingAutohide) {
        this.slidingAutohide = slidingAutohide;
    }

    public boolean isShowTitleBar() {
        return showTitleBar;
    }

    public void setShowTitleBar(boolean showTitleBar) {
        boolean old = this.showTitleBar;
        this.showTitleBar = showTitleBar;
        // The title pane is shown or hidden before the event fires, and the frame is then
        // revalidated so its layout is redone.
        getUI().getTitlePane().setVisible(showTitleBar);
        firePropertyChange("showTitleBar", old, showTitleBar);
        revalidate();
    }

    public boolean isShowGripper() {
        return showGripper;
    }

    public void setShowGripper(boolean showGripper) {
        boolean old = this.showGripper;
        this.showGripper = showGripper;
        firePropertyChange("showGripper", old, showGripper);
    }

    // ---- sizes

    public int getAutohideWidth() {
        return autohideWidth;
    }

    public void setAutohideWidth(int autohideWidth) {
        this.autohideWidth = autohideWidth;
    }

    public int getAutohideHeight() {
        return autohideHeight;
    }

    public void setAutohideHeight(int autohideHeight) {
        this.autohideHeight = autohideHeight;
    }

    public int getDockedWidth() {
        return dockedWidth;
    }

    public void setDockedWidth(int dockedWidth) {
        this.dockedWidth = dockedWidth;
    }

    public int getDockedHeight() {
        return dockedHeight;
    }

    public void setDockedHeight(int dockedHeight) {
        this.dockedHeight = dockedHeight;
    }

    public Rectangle getUndockedBounds() {
        // Read through the context, so setContext also swaps the undocked bounds. The rectangle
        // returned is the context's own object, so changing it changes the context.
        return context.getUndockedBounds();
    }

    public void setUndockedBounds(Rectangle bounds) {
        context.setUndockedBounds(bounds);
    }

    // ---- dock IDs and previous states

    public int getDockID() {
        return dockID;
    }

    public void setDockID(int dockID) {
        this.dockID = dockID;
    }

    public void resetDockID() {
        // Passes the current ID to the pool and keeps whatever the pool returns.
        dockID = FrameResourcePool.getInstance().getID(dockID);
    }

    public FrameState getDockPreviousState() {
        return dockPreviousState;
    }

    public void setDockPreviousState(FrameState state) {
        dockPreviousState = state;
    }

    public FrameState getFloatPreviousState() {
        return floatPreviousState;
    }

    public void setFloatPreviousState(FrameState state) {
        floatPreviousState = state;
    }

    public FrameState getHiddenPreviousState() {
        return hiddenPreviousState;
    }

    public void setHiddenPreviousState(FrameState state) {
        hiddenPreviousState = state;
    }

    public FrameState getAvailablePreviousState() {
        return availablePreviousState;
    }

    public void setAvailablePreviousState(FrameState state) {
        availablePreviousState = state;
    }

    public FrameState getMaximizedPreviousState() {
        return maximizedPreviousState;
    }

    public void setMaximizedPreviousState(FrameState state) {
        maximizedPreviousState = state;
    }

    public FrameState getClosePreviousState() {
        return closePreviousState;
    }

    public void setClosePreviousState(FrameState state) {
        closePreviousState = state;
    }

    public FrameState getAutohidePreviousState() {
        return autohidePreviousState;
    }

    public void setAutohidePreviousState(FrameState state) {
        autohidePreviousState = state;
    }

    // ---- focus

    public void addNotify() {
        super.addNotify();
        // The recorder is active only while the frame is displayable. removeNotify uninstalls it
        // before calling super, while the frame is still displayable.
        focusRecorder.install();
    }

    public void removeNotify() {
        focusRecorder.uninstall();
        super.removeNotify();
    }

    /**
     * The component inside the frame that last had the focus.
     */
    public Component getLastFocusedComponent() {
        return focusRecorder.getLastFocusedComponent();
    }

    /**
     * The first component of the content that can take the focus, else the frame itself.
     */
    public Component getDefaultFocusComponent() {
        Component first = contentPane.getFocusTraversalPolicy().getDefaultComponent(contentPane);
        // When the content has nothing focusable, this falls back to the frame itself, so
        // refocusing always has a non-null component to pass on.
        return first != null ? first : this;
    }

    public void refocusLastFocusedComponent() {
        focusRecorder.refocus(getDefaultFocusComponent());
    }

    // ---- events

    public void addDockableFrameListener(DockableFrameListener l) {
        // Listeners are stored in the JComponent's EventListenerList under
        // DockableFrameListener.class, the same key fireDockableFrameEvent reads back.
        listenerList.add(DockableFrameListener.class, l);
    }

    public void removeDockableFrameListener(DockableFrameListener l) {
        listenerList.remove(DockableFrameListener.class, l);
    }

    public DockableFrameListener[] getDockableFrameListeners() {
        return listenerList.getListeners(DockableFrameListener.class);
    }

    /**
     * Tells every DockableFrameListener of the event with the given id (DockableFrameEvent
     * constants, 4000 to 4010). Listeners are called last added first.
     */
    public void fireDockableFrameEvent(int id) {
        DockableFrameEvent event = new DockableFrameEvent(this, id);
        // getListeners returns a new array, so a listener that removes itself during dispatch, as
        // AutohideFrameListener does, does not disturb this loop.
        DockableFrameListener[] listeners = getDockableFrameListeners();
        for (int i = listeners.length - 1; i >= 0; i--) {
            DockableFrameListener l = listeners[i];
            switch (id) {
                case DockableFrameEvent.DOCKABLE_FRAME_REMOVED:
                    l.dockableFrameRemoved(event);
                    break;
                case DockableFrameEvent.DOCKABLE_FRAME_SHOWN:
                    l.dockableFrameShown(event);
                    break;
                case DockableFrameEvent.DOCKABLE_FRAME_HIDDEN:
                    l.dockableFrameHidden(event);
                    break;
                case DockableFrameEvent.DOCKABLE_FRAME_DOCKED:
                    l.dockableFrameDocked(event);
                    break;
                case DockableFrameEvent.DOCKABLE_FRAME_FLOATING:
                    l.dockableFrameFloating(event);
                    break;
                case DockableFrameEvent.DOCKABLE_FRAME_AUTOHIDDEN:
                    l.dockableFrameAutohidden(event);
                    break;
                case DockableFrameEvent.DOCKABLE_FRAME_AUTOHIDE_SHOWING:
                    l.dockableFrameAutoHideShowing(event);
                    break;
                case DockableFrameEvent.DOCKABLE_FRAME_ACTIVATED:
                    l.dockableFrameActivated(event);
                    break;
                case DockableFrameEvent.DOCKABLE_FRAME_DEACTIVATED:
                    l.dockableFrameDeactivated(event);
                    break;
                case DockableFrameEvent.DOCKABLE_FRAME_TABSHOWN:
                    l.dockableFrameTabShown(event);
                    break;
                case DockableFrameEvent.DOCKABLE_FRAME_TABHIDDEN:
                    l.dockableFrameTabHidden(event);
                    break;
                // An id outside these eleven cases still builds an event, but the event reaches no
                // listener.
                default:
                    break;
            }
        }
    }

    /**
     * Called once the slide-out of an autohide frame has ended: the frame takes the focus.
     */
    public void finishedAutohideShowingProcess() {
        // Moves the focus without going through changeActiveState, so no activation event is
        // fired.
        refocusLastFocusedComponent();
    }

    /**
     * Drops the frame's links to its manager and the previous states once it is no longer used.
     */
    public void dispose() {
        // After this the frame has no manager and getDockingManager returns null, which
        // AutohideFrameListener checks for. The key, context and content pane are kept.
        dockingManager = null;
        dockPreviousState = floatPreviousState = hiddenPreviousState = availablePreviousState = null;
        maximizedPreviousState = closePreviousState = autohidePreviousState = null;
        focusRecorder.clear();
    }
}
