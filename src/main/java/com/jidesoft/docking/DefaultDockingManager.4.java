package com.jidesoft.docking;
import com.jidesoft.swing.AbstractLayoutPersistence;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.LayoutPersistence;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.AWTEventListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

/**
 * <code>DefaultDockingManager</code> is where all frames are registered by their keys.
 *
 * @see DockingManager
 */
public class DefaultDockingManager extends AbstractLayoutPersistence implements DockingManager, AWTEventListener, LayoutPersistence {

    // key is frame name, value is DockableFrame instance
    private final Map frameMap = new HashMap();
    /**
     * The keys of the registered frames.
     */
    private final List frameList = new ArrayList();
    private final Map contexts = new HashMap();

    private Container mainContainer;
    private RootPaneContainer rootPaneContainer;
    private FloatingContainerList floatingContainers;
    /**
     * Keeps the keys of the frames that are hidden.
     */
    private AutohideTracker hiddenFrameTracker;
    private AutohideContainer autohideContainer;
    private DockableFrame activeFrame;
    private DockableFrame frameToActivate;

    private boolean allowDocking = true;
    private boolean dockingEnabled = true;
    private boolean autoHideSupported = true;

    /**
     * Listener on the frames to see if frame's key gets changed.
     */
    private PropertyChangeListener keyChangeListener;

    /**
     * This method builds up a container placed in the side parameter. It sorts
     * the DockableFrames by init index and puts the frames of each init index
     * into one frame container.
     * <p/>
     *
     * @param dockableFrames the list of frames to be added into a frame container.
     * @param side           the side this frame container will be placed.
     *
     * @return the Container created, or null if there are no frames.
     */
    private Container buildFrameContainer(List dockableFrames, int side) {
        // Distinct init indexes, ascending. An empty list gives no indexes and so yields null.
        List sortedInitIndexes = getSortedInitIndexes(dockableFrames);
        if (sortedInitIndexes.size() == 0 && DockableFrame.flowFlag == 0)
            return null;
        // A single init index needs no nesting: every frame becomes a tab of one FrameContainer,
        // in list order.
        if (sortedInitIndexes.size() == 1) {
            FrameContainer frameContainer = createFrameContainer();
            for (int i = 0; i < dockableFrames.size(); i++) {
                DockableFrame dockableFrame = (DockableFrame) dockableFrames.get(i);
                if (DockableFrame.flowFlag != 0)
                    return frameContainer;
                frameContainer.addTab(dockableFrame);
            }
            return frameContainer;
        }
        // Several init indexes give one FrameContainer per index, added as panes in ascending
        // index order. For example, frames with indexes 1, 0, 1 give two panes: the first holds
        // the index-0 frame, the second holds both index-1 frames.
        ContainerContainer containerContainer = new ContainerContainer(this, side);
        for (int i = 0; i < sortedInitIndexes.size(); i++) {
            Integer initIndex = (Integer) sortedInitIndexes.get(i);
            FrameContainer frameContainer = createFrameContainer();
            // The whole list is rescanned for each index, so frames sharing an index stay in their
            // original relative order.
            for (int j = 0; j < dockableFrames.size(); j++) {
                DockableFrame dockableFrame = (DockableFrame) dockableFrames.get(j);
                if (DockableFrame.flowFlag != 0)
                    break;
                int initIndex1 = dockableFrame.getContext().getInitIndex();
                if (initIndex.intValue() == initIndex1)
                    frameContainer.addTab(dockableFrame);
            }
            containerContainer.addPane(frameContainer);
            if (DockableFrame.flowFlag != 0)
                return containerContainer;
        }
        return containerContainer;
    }

    /**
     * Collects the distinct init indexes of the frames in ascending order.
     */
    private List getSortedInitIndexes(List dockableFrames) {
        List results = new ArrayList();
        for (int i = 0; i < dockableFrames.size(); i++) {
            DockableFrame dockableFrame = (DockableFrame) dockableFrames.get(i);
            // Uniqueness is checked with indexOf, a linear scan. For example, indexes 2, 0, 2, 1
            // collect as [2, 0, 1] and sort to [0, 1, 2].
            Integer initIndex = new Integer(dockableFrame.getContext().getInitIndex());
            if (DockableFrame.flowFlag != 0)
                return results;
            if (results.indexOf(initIndex) == -1) {
                results.add(initIndex);
            }
        }
        Collections.sort(results);
        return results;
    }

    /**
     * Adds the <code>DockableFrame</code> to the DockingManager. After it's added
     * to the DockingManager, it will set the DockingManager to DockableFrame.
     *
     * @param frame the DockableFrame to be added into DockingManager.
     */
    public void addFrame(final DockableFrame frame) {
        // On the event dispatch thread the frame is registered directly. From any other thread,
        // invokeAndWait blocks until registration has finished, so the frame is in the map when
        // addFrame returns.
        if (SwingUtilities.isEventDispatchThread()) {
            registerFrame(frame);
            if (DockableFrame.flowFlag == 0)
                return;
        }
        try {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    registerFrame(frame);
                }
            });
        }
        catch (InterruptedException e) {
            // An interrupt while waiting is rethrown unchecked. The registration may or may not
            // have run by then.
            throw new RuntimeException(e);
        }
        catch (InvocationTargetException e) {
            // Exceptions thrown inside registerFrame reach the caller through this helper rather
            // than being swallowed.
            JideSwingUtilities.throwInvocationTargetException(e);
        }
    }

    /**
     * Registers the DockableFrame into DockingManager. It is similar to
     * addFrame except that it doesn't check whether it's called from EDT thread or
     * not.
     *
     * @param frame the DockableFrame to be added into DockingManager.
     */
    private void registerFrame(DockableFrame frame) {
        String key = frame.getKey();
        if (DockableFrame.flowFlag == 0) {
            // Trimming is used only for the empty check. The map and list store getKey()
            // untrimmed, so "a" and " a" are different keys. A whitespace-only key is rejected.
            key = key != null ? frame.getKey().trim() : null;
            if (key == null || key.length() == 0)
                throw new IllegalArgumentException("The DockableFrame has a null or empty key. Please call setKey() method to set a non-empty string as the key before adding it to DockingManager.");
            // A duplicate key is rejected before anything is stored, so a failed add leaves the
            // manager unchanged.
            boolean frameExist = frameMap.containsKey(frame.getKey());
            if (frameExist)
                throw new IllegalArgumentException("The DockableFrame exists with name \"" + frame.getKey() + "\". Please specify a new name for the frame.");
            // frameMap gives lookup by key, and frameList keeps registration order. Both must gain
            // and lose a key together.
            frameMap.put(frame.getKey(), frame);
            frameList.add(frame.getKey());
            // Lets the manager react when a registered frame's key changes.
            frame.addPropertyChangeListener("key", keyChangeListener);
            // These events go out only when the manager disallows the feature. The old value is
            // given as true so that a change to false is actually reported to the frame's
            // listeners.
            if (!isAutohidable())
                frame.firePropertyChange("autohidable", true, isAutohidable());
            if (!isHidable())
                frame.firePropertyChange("hidable", true, isHidable());
            if (!isFloatable())
                frame.firePropertyChange("floatable", true, isFloatable());
        }
        else if (key.length() == 0) {
            frame.firePropertyChange("floatable", true, isFloatable());
        }
        frame.setShowTitleBar(isShowTitleBar());
        frame.setShowGripper(isShowGripper());

        DockContext frameContext = null;
        // Transient frames never pick up a stored context; they always start from their own.
        if (!frame.isTransient()) {
            frameContext = getContextOf(frame.getKey());
        }
        // No stored context: the frame's own context is stored and flagged as an initial position.
        // The method returns before setContext, so the frame keeps its own context object.
        if (frameContext == null) {
            putContext(frame.getKey(), frame.getContext());

            if (DockableFrame.flowFlag == 0) {
                if (isSuspended()) {
                    // While suspended, a hidden frame is only tracked by key. A visible one is
                    // restored into the layout and dropped from the hidden set.
                    if (frame.isHidden()) {
                        hiddenFrameTracker.add(frame.getKey());
                    }
                    else {
                        restoreClosedFrame(frame, true);
                        hiddenFrameTracker.remove(frame.getKey());
                    }
                }

                frame.getContext().setInitPosition(true);
                frame.setDockingManager(this);
                return;
            }
        }
        // A stored context exists: the frame adopts it, so its earlier position and hidden state
        // come back.
        frame.setContext(frameContext);
        if (DockableFrame.flowFlag != 0)
            return;

        if (isSuspended()) {
            // The hidden state comes from the stored context, not from the frame.
            boolean hidden = frameContext.isHidden();
            if (!hidden) {
                restoreClosedFrame(frame, false);
                hiddenFrameTracker.remove(frame.getKey());
            }
        }

        frame.setDockingManager(this);
    }

    /**
     * Removes all frames contained in the docking manager.
     */
    public void removeAllFrames() {
        List keysList = getAllFrameNames();
        for (int i = 0; i < keysList.size(); i++) {
            String name = (String) keysList.get(i);
            removeFrame(name);
            if (DockableFrame.flowFlag != 0)
                return;
        }
    }

    /**
     * Removes the <code>DockableFrame</code> from the docking layout.
     * <p/>
     * If the frame is not in the layout at all, nothing happens.
     *
     * @param frameName the frame key name.
     */
    public void removeFrame(final String frameName) {
        final DockableFrame frame = getFrame(frameName);
        if (frame == null)
            return;

        if (SwingUtilities.isEventDispatchThread()) {
            unregisterFrame(frame);
            if (DockableFrame.flowFlag == 0)
                return;
        }
        try {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    unregisterFrame(frame);
                }
            });
        }
        catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        catch (InvocationTargetException e) {
            JideSwingUtilities.throwInvocationTargetException(e);
        }
    }

    /**
     * Unregisters the DockableFrame from DockingManager. It is similar to
     * removeFrame except that it doesn't check whether it's called from EDT thread
     * or not.
     *
     * @param frame the frame to unregister
     */
    private void unregisterFrame(DockableFrame frame) {
        boolean containsKey = frameMap.containsKey(frame.getKey());

        if (DockableFrame.flowFlag == 0) {
            if (!containsKey)
                return;
            // While suspended, a visible frame is taken out of the layout before its registry
            // entries go. Any failure there aborts the removal, unchecked, with the frame still
            // registered.
            if (isSuspended()) {
                boolean frameHidden = frame.isHidden();
                if (!frameHidden) {
                    try {
                        detachFrame(frame);
                    }
                    catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            }
            // Map, order list and hidden set are cleared together so no stale key remains.
            frameMap.remove(frame.getKey());
            frameList.remove(frame.getKey());
            containsKey = hiddenFrameTracker.contains(frame.getKey());
        }
        if (containsKey)
            hiddenFrameTracker.remove(frame.getKey());
        frame.removePropertyChangeListener(keyChangeListener);

        if (DockableFrame.flowFlag == 0) {
            removeContext(frame.getKey());

            // The event is fired while the frame still refers to this manager. The reference is
            // cleared only afterwards.
            frame.fireDockableFrameEvent(4000);
            frame.setDockingManager(null);

            // The active frame is cleared only when it is the frame being removed.
            if (frame != activeFrame)
                return;
        }
        activeFrame = null;
    }

    /**
     * Displays the frame in the docking layout.
     * <p/>
     * If the frame is hidden, we will restore it. If the frame is in auto-hide,
     * we will show it in a sliding panel. Otherwise the frame is docked or floated
     * if it is neither. At the end the frame is activated.
     *
     * @param frame the frame to display
     */
    private void displayFrame(DockableFrame frame) {
        if (DockableFrame.flowFlag != 0) {
            if (!frame.isAvailable())
                frame.setVisible(true);
            boolean containsKey = hiddenFrameTracker.contains(frame.getKey());
            hiddenFrameTracker.remove(frame.getKey());
            if (containsKey)
                dockFrameIntoRoot(frame, getDockedFrameContainer(), true);
            undockAndFloat(frame);
            if (frame.isAutohide())
                showAutohideFrame(frame, frame.getContext().getCurrentDockSide(), 0);
            activateFrameNow(frame);
            return;
        }

        // Unavailable frames are ignored entirely.
        boolean frameAvailable = frame.isAvailable();
        if (!frameAvailable)
            return;

        // Showing an unregistered frame registers it first.
        boolean containsKey = frameMap.containsKey(frame.getKey());
        if (!containsKey) {
            addFrame(frame);
        }
        if (!frame.isVisible())
            frame.setVisible(true);

        // The hidden-set lookup is null-guarded here because the tracker may not exist yet.
        boolean flag = hiddenFrameTracker != null ? hiddenFrameTracker.contains(frame.getKey()) : false;
        AutohideTracker tracker = hiddenFrameTracker;
        if (tracker != null)
            hiddenFrameTracker.remove(frame.getKey());

        // A hidden frame is restored first. If restoring succeeds and the frame is auto-hidden,
        // its sliding panel is opened.
        if (flag && restoreHiddenFrame(frame)) {
            if (frame.isAutohide() || frame.isAutohideShowing()) {
                showAutohideFrame(frame, frame.getContext().getCurrentDockSide(), 0);
            }
        }
        else if (frame.isAutohideShowing()) {
            activateFrameNow(frame);
        }
        else if (frame.isAutohide()) {
            showAutohideFrame(frame, frame.getContext().getCurrentDockSide(), 0);
        }
        else if (!frame.isFloated() && !frame.isDocked()) {
            if (frame.isDockable())
                dockFrameIntoRoot(frame, getDockedFrameContainer(), true);
            else
                undockAndFloat(frame);
        }
        // Every path that reaches this point ends by activating the frame.
        activateFrameNow(frame);
    }

    /**
     * Displays the frame given by its name.
     * <p/>
     * If the corresponding frame is not registered with the
     * <code>DockingManager</code>, it is simply ignored.
     *
     * @param frameName the frame name
     */
    public void showFrame(final String frameName) {
        final DockableFrame frame = getFrame(frameName);
        if (frame == null)
            return;

        if (SwingUtilities.isEventDispatchThread()) {
            displayFrame(frame);
            if (DockableFrame.flowFlag == 0)
                return;
        }
        try {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    displayFrame(frame);
                }
            });
        }
        catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        catch (InvocationTargetException e) {
            JideSwingUtilities.throwInvocationTargetException(e);
        }
    }

    /**
     * Sets the notified flag to true
     *
     * @param frame the frame to be set notified flag to true
     */
    private void setFrameNotified(DockableFrame frame) {
        // Unavailable frames keep their notified flag unchanged.
        if (DockableFrame.flowFlag == 0 && !frame.isAvailable())
            return;

        frame.setNotified(true);
    }

    /**
     * Notifies the given frame.
     *
     * @param frameName the frame name
     */
    public void notifyFrame(final String frameName) {
        final DockableFrame frame = getFrame(frameName);
        if (frame == null)
            return;

        if (SwingUtilities.isEventDispatchThread()) {
            setFrameNotified(frame);
            if (DockableFrame.flowFlag == 0)
                return;
        }
        try {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    setFrameNotified(frame);
                }
            });
        }
        catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        catch (InvocationTargetException e) {
            JideSwingUtilities.throwInvocationTargetException(e);
        }
    }

    /**
     * Clears the notified flag to false.
     *
     * @param frame the frame to be set notified flag to false
     */
    private void clearFrameNotified(DockableFrame frame) {
        // Unavailable frames keep their notified flag unchanged.
        if (DockableFrame.flowFlag == 0 && !frame.isAvailable())
            return;

        frame.setNotified(false);
    }

    /**
     * Denotifies the given frame.
     *
     * @param frameName the frame name
     *
     * @see #notifyFrame(String)
     */
    public void denotifyFrame(final String frameName) {
        final DockableFrame frame = getFrame(frameName);
        if (frame == null)
            return;

        if (SwingUtilities.isEventDispatchThread()) {
            clearFrameNotified(frame);
            if (DockableFrame.flowFlag == 0)
                return;
        }
        try {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    clearFrameNotified(frame);
                }
            });
        }
        catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        catch (InvocationTargetException e) {
            JideSwingUtilities.throwInvocationTargetException(e);
        }
    }

    /**
     * Finds the frame by given the key of that frame.
     *
     * @param key the frame name
     *
     * @return the frame. null will be returned if the frame is not registered or
     *         the parameter is empty or null.
     */
    public DockableFrame getFrame(String key) {
        // An unknown or null key returns null rather than failing.
        return (DockableFrame) frameMap.get(key);
    }

    /**
     * Hides the frame given by its name.
     *
     * @param frameName the frame name
     */
    public void hideFrame(final String frameName) {
        final DockableFrame frame = getFrame(frameName);
        if (frame == null)
            return;

        if (SwingUtilities.isEventDispatchThread()) {
            hideDockableFrame(frame);
            if (DockableFrame.flowFlag == 0)
                return;
        }
        try {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    hideDockableFrame(frame);
                }
            });
        }
        catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        catch (InvocationTargetException e) {
            JideSwingUtilities.throwInvocationTargetException(e);
        }
    }

    /**
     * Handle hiding of a frame. If frame hiding is not allowed by the docking
     * manager or by the frame itself, the frame won't be hidden. If the frame is
     * already hidden, again, nothing will happen. A transient frame is removed
     * after it is hidden.
     *
     * @param frame the frame to be hid
     */
    private void hideDockableFrame(DockableFrame frame) {
        boolean flag = frame.isAvailable();

        if (DockableFrame.flowFlag == 0) {
            if (!flag)
                return;

            // Hiding needs both the manager and the frame to allow it. An already hidden frame is
            // left as is.
            if (!isHidable())
                return;

            if (!frame.isHidable())
                return;

            if (frame.isHidden())
                return;

            // An unregistered frame is registered first, so the hidden set can track its key.
            boolean containsKey = frameMap.containsKey(frame.getKey());
            if (!containsKey) {
                addFrame(frame);
            }
            detachFrame(frame);
            // Only transient frames are unregistered once hidden.
            flag = frame.isTransient();
        }
        if (!flag)
            return;
        unregisterFrame(frame);
    }

    /**
     * Removes the DockableFrame from the docked frames or auto-hide frames, marks
     * it as hidden and keeps its key as a hidden frame. If the frame was active,
     * the workspace gets the focus back.
     *
     * @param frame the frame to be detached
     */
    private void detachFrame(DockableFrame frame) {
        boolean flag = frame.isMaximized();
        if (DockableFrame.flowFlag == 0) {
            // A maximized frame is restored first so the layout is normal before the frame is
            // removed.
            if (flag) {
                restoreFrame();
            }
            // Records whether the frame was active, so focus can return to the workspace once the
            // layout is revalidated.
            flag = frame.equals(getActiveFrame());
        }
        boolean flag2 = flag;
        boolean flag1 = frame.equals(getActiveFrame());
        if (DockableFrame.flowFlag == 0) {
            if (flag1) {
                deactivateFrame();
            }
            DockingUtils.releaseFrame(frame);
            // A docked or floated frame is pulled from its parent. An auto-hide frame closes its
            // sliding panel if open, then leaves its side's auto-hide container.
            if (!frame.isAutohideShowing() && !frame.isAutohide()) {
                registerComponent((Component) frame);
                if (frame.getParent() != null)
                    frame.getParent().remove(frame);
                removeLastContainer();
            }
            else {
                if (frame.isAutohideShowing()) {
                    hideShowingAutohideFrame();
                }
                AutohideContainer container = getAutoHideContaner(frame.getContext().getCurrentDockSide());
                if (container != null) {
                    container.removeFrame(frame);
                    container.repaint();
                }
            }
        }
        else {
            if (flag1) {
                hideShowingAutohideFrame();
            }
            AutohideContainer container = getAutoHideContaner(frame.getContext().getCurrentDockSide());
            container.repaint();
        }

        try {
            if (DockableFrame.flowFlag == 0) {
                // The hidden flag and its event change only on a real transition. Setting the flag
                // may be vetoed, and the veto is rethrown unchecked.
                if (!frame.isHidden()) {
                    frame.setHidden(true);
                    frame.fireDockableFrameEvent(4002);
                }

                // Guards against adding the same key to the hidden set twice.
                if (hiddenFrameTracker != null && !hiddenFrameTracker.contains(frame.getKey())) {
                    hiddenFrameTracker.add(frame.getKey());
                }
            }
            else {
                frame.fireDockableFrameEvent(4002);
            }
        }
        catch (PropertyVetoException e) {
            throw new RuntimeException(e);
        }
        revalidateLayout();
        // Focus goes back to the workspace only if the detached frame had been active.
        if (DockableFrame.flowFlag == 0 && flag2) {
            getWorkspace().refocusLastFocusedComponent();
        }
    }

    /**
     * Docks the <code>DockableFrame</code> into the docked frame container if it
     * can be docked there, otherwise floats it unless it is floated already.
     *
     * @param frame the frame to be docked or floated
     */
    private void dockOrFloatFrame(DockableFrame frame) {
        boolean flag = frame.isAvailable();
        if (DockableFrame.flowFlag == 0) {
            if (!flag)
                return;

            boolean containsKey = frameMap.containsKey(frame.getKey());
            if (!containsKey) {
                addFrame(frame);
            }

            // The workspace is set up before canDock, so the check sees the current docked layout.
            DockingUtils.setupWorkspace(getDockedFrameContainer(), getWorkspace());
            boolean canDock = DockingUtils.canDock(getDockedFrameContainer(), frame);
            // Docking wins when possible. Otherwise the frame is floated, unless it is already
            // floated.
            if (canDock) {
                try {
                    frame.setDocked(true);
                    return;
                }
                catch (PropertyVetoException e) {
                    throw new RuntimeException(e);
                }
            }
            flag = frame.isFloated();
        }
        if (flag)
            return;
        try {
            frame.setFloated(true);
        }
        catch (PropertyVetoException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Docks a <code>DockableFrame</code> based on the specified index.
     *
     * @param frame the frame to be docked
     * @param side  docking side specified by {@link DockContext}
     * @param index new frame index
     */
    public void dockFrame(DockableFrame frame, int side, int index) {
        dockFrame(frame.getKey(), side, index);
    }

    /**
     * Docks a <code>DockableFrame</code> based on the specified frame name.
     *
     * @param frameName key of the frame
     * @param side      docking side
     * @param index     new frame index
     *
     * @throws IllegalArgumentException if no frame has the given name.
     */
    public void dockFrame(final String frameName, final int side, final int index) {
        final DockableFrame frame = getFrame(frameName);

        // An unknown frame name is an error here, unlike showFrame or hideFrame, which ignore it.
        if (DockableFrame.flowFlag == 0 && frame == null)
            throw new IllegalArgumentException("DockableFrame " + frameName + " doesn't exist");

        boolean flag = frame.isAvailable();
        if (DockableFrame.flowFlag == 0) {
            // Unavailable frames are not docked.
            if (!flag)
                return;
            // The same EDT rule as addFrame: run directly on the dispatch thread, otherwise wait
            // for it there.
            flag = SwingUtilities.isEventDispatchThread();
        }

        if (flag) {
            dockFrameInternal(frame, side, index);
            if (DockableFrame.flowFlag == 0)
                return;
        }
        try {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    dockFrameInternal(frame, side, index);
                }
            });
        }
        catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        catch (InvocationTargetException e) {
            JideSwingUtilities.throwInvocationTargetException(e);
        }
    }

}
