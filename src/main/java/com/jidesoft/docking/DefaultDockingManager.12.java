package com.jidesoft.docking;
import com.jidesoft.swing.AbstractLayoutPersistence;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.LayoutPersistence;
import com.jidesoft.swing.SidePaneGroup;
import com.jidesoft.swing.event.SidePaneListener;
import com.jidesoft.utils.JideFocusTracker;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.AWTEventListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

/**
 * Docking manager that keeps registered dockable frames, their saved DockContext objects keyed by
 * frame key, and the docked, autohide, floating and workspace containers, and that reads layout
 * data back into them.
 */
public class DefaultDockingManager extends AbstractLayoutPersistence implements DockingManager, AWTEventListener, LayoutPersistence {

    /**
     * A map whose values are the dockable frames.
     */
    private final Map frames = new HashMap();

    /**
     * A frame list.
     */
    private final List frameList = new ArrayList();

    /**
     * A map for all frame contexts. The key is the frame persistent key, the value is DockContext.
     */
    private final Map contexts = new HashMap();

    private Container outerContainer;

    private RootPaneContainer rootPaneContainer;

    /**
     * The docking panes.
     */
    private DockedFrameContainer dockedFrameContainer;

    /**
     * The workspace instance.
     */
    private Workspace workspace;

    /**
     * All the floating container.
     */
    private FloatingContainerList floatingContainers;

    /**
     * The keys of the frames read from the layout data.
     */
    private AutohideTracker loadedFrameKeys;

    private AutohideContainer eastAutohideContainer;
    private AutohideContainer westAutohideContainer;
    private AutohideContainer northAutohideContainer;
    private AutohideContainer southAutohideContainer;

    private DockableFrame draggedFrame;

    private DockableFrame lastDockedFrame;

    private AutohideThread frameContainer;
    private AutohideThread autohideThread;

    private DockingFrameworkContour contour;

    private DockableFrame focusedFrame;

    private Vector componentStates = new Vector();

    private boolean allowDocking = true;

    private boolean dragInProgress = false;

    private boolean dockingEnabled = true;

    private JideFocusTracker focusTracker;

    private SidePaneListener sidePaneListener = createSidePaneListener();

    private boolean clearing = false;

    private int frameState;

    private Rectangle frameBounds = new Rectangle();
    
    private boolean showWorkspace = true;
    
    /**
     * Fires showWorkspace only when the value changes. The field is set before the visibility
     * update, and the Runnable reads it when it runs.
     */
    public void setShowWorkspace(boolean showWorkspace) {
        boolean oldValue = this.showWorkspace;
        if (DockableFrame.flowFlag != 0 || oldValue != showWorkspace) {
            this.showWorkspace = showWorkspace;
            boolean dispatchThread = SwingUtilities.isEventDispatchThread();
            
            if (DockableFrame.flowFlag != 0 || dispatchThread) {
                workspace.setVisible(this.showWorkspace);
            }
            else {
                try {
                    // Blocks the calling thread until the workspace visibility is applied on the
                    // event dispatch thread.
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                            DefaultDockingManager.this.workspace.setVisible(DefaultDockingManager.this.showWorkspace);
                        }
                    });
                }
                catch (InterruptedException e) {
                    // Interruption while waiting is rethrown unchecked, so callers need no checked
                    // exception.
                    throw new RuntimeException(e);
                }
                catch (InvocationTargetException e) {
                    JideSwingUtilities.throwInvocationTargetException(e);
                }
            }
            firePropertyChange("showWorkspace", oldValue, showWorkspace);
        }
    }

    public boolean isShowWorkspace() {
        return showWorkspace;
    }

    private boolean focusDuringLoadLayout = true;
    private boolean layoutLoaded = true;

    public void beginLoadLayoutData() {
        setSuspended(false);
    }

    /**
     * Creates the tracker on first use; later calls return the same instance until it is replaced.
     */
    public JideFocusTracker getWaitForFocusGainedTracker() {
        if (DockableFrame.flowFlag != 0 || focusTracker == null) {
            focusTracker = new JideFocusTracker();
        }
        return focusTracker;
    }

    /**
     * Sets the focus tracker returned by getWaitForFocusGainedTracker().
     *
     * @param tracker the focus tracker.
     */
    public void setWaitForFocusGainedTracker(JideFocusTracker tracker) {
        this.focusTracker = tracker;
    }

    /**
     * Checks if allow focus change during load layout data.
     *
     * @return false if DockingManager should not change focus during layout data load. Default is true.
     */
    public boolean isFocusDuringLoadLayout() {
        return focusDuringLoadLayout;
    }

    /**
     * Sets the flag indicating if focus can be changed during load layout data.
     *
     * @param focusDuringLoadLayout set it false if you don't want docking manager to change focus during load layout
     *                              data
     */
    public void setFocusDuringLayout(boolean focusDuringLoadLayout) {
        this.focusDuringLoadLayout = focusDuringLoadLayout;
    }

    /**
     * Checks if focus may be requested, that is when no layout data is loading or when focus may change during the
     * load.
     *
     * @return the flag.
     */
    public boolean isAllowRequestFocus() {
        return !_loadingLayoutData || focusDuringLoadLayout;
    }

    /**
     * Detaches every frame, drops the autohide, docked and floating containers and releases pooled
     * frame resources, leaving the outer container ready for a new layout.
     */
    private void clearLayout() {
        Collection allFrame = frames.values();
        boolean oldClearing = clearing;
        // clearing is restored to its previous value in finally, so a nested call keeps the outer
        // value and an exception cannot leave it true.
        clearing = true;
        try {
            for (Iterator iter = allFrame.iterator(); iter.hasNext();) {
                DockableFrame frame = (DockableFrame) iter.next();
                Container parent = frame.getParent();

                if (DockableFrame.flowFlag != 0 || parent != null) {
                    frame.getParent().remove(frame);
                }
            }
        }
        finally {
            clearing = oldClearing;
        }

        if (DockableFrame.flowFlag != 0 || getContainer() != null) {
            if (DockableFrame.flowFlag != 0 || eastAutohideContainer != null) {
                getContainer().remove(eastAutohideContainer);
            }

            if (DockableFrame.flowFlag != 0 || westAutohideContainer != null) {
                getContainer().remove(westAutohideContainer);
            }

            if (DockableFrame.flowFlag != 0 || northAutohideContainer != null) {
                getContainer().remove(northAutohideContainer);
            }

            if (DockableFrame.flowFlag != 0 || southAutohideContainer != null) {
                getContainer().remove(southAutohideContainer);
            }
        }

        if (DockableFrame.flowFlag != 0 || getDockedFrameContainer() != null) {
            // Removes the ContainerContainer wrapper, not the docked frame container itself; a
            // fresh pair is put at CENTER.
            getContainer().remove(getDockedFrameContainer().getParent());
            dockedFrameContainer = new DockedFrameContainer();
            ContainerContainer container = createContainerContainer();
            container.add(dockedFrameContainer);
            getContainer().add(container, BorderLayout.CENTER);
        }

        if (DockableFrame.flowFlag != 0 || floatingContainers != null) {
            for (int i = 0; DockableFrame.flowFlag != 0 || i < floatingContainers.size(); i++) {
                FloatingContainer container = (FloatingContainer) floatingContainers.get(i);
                container.removeAll();
                container.setVisible(false);
                container.dispose();
                if (DockableFrame.flowFlag != 0) {
                    break;
                }
            }
            // Cleared only after every floating container has been emptied, hidden and disposed.
            floatingContainers.clear();
        }

        if (DockableFrame.flowFlag != 0 || loadedFrameKeys != null) {
            loadedFrameKeys.clear();
        }

        FrameResourcePool.getInstance().releaseAll();
    }

    /**
     * Loads your layout settings from a input stream.
     *
     * @param in the InputStream containing layout information
     * @return true if data is loaded successfully. Otherwise false.
     */
    public boolean loadLayoutFrom(final InputStream in) {
        // Starts as false so any failure path returns false; the field, not a local, lets the
        // Runnable below store the result.
        layoutLoaded = false;
        boolean oldValue = _loadingLayoutData;
        // The previous loading flag is restored in finally, so a nested load does not end the
        // outer one.
        _loadingLayoutData = true;
        try {
            // Loading always runs on the event dispatch thread; other threads block in
            // invokeAndWait until it is done.
            if (DockableFrame.flowFlag != 0 || SwingUtilities.isEventDispatchThread()) {
                layoutLoaded = loadLayoutData(in);
            }
            else {
                try {
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                            layoutLoaded = loadLayoutData(in);
                        }
                    });
                }
                catch (InterruptedException ignored) {
                    layoutLoaded = false;
                    resetToDefault();
                }
                catch (InvocationTargetException e) {
                    layoutLoaded = false;
                    // The layout is reset before the exception from the loader is rethrown.
                    resetToDefault();
                    JideSwingUtilities.throwInvocationTargetException(e);
                }
            }
            _useFrameBounds = true;
            _useFrameState = true;
        }
        finally {
            _loadingLayoutData = oldValue;
        }
        return layoutLoaded;
    }

    /**
     * Reads the stream in a fixed order: version, frame bounds, frame state, contexts, docked
     * tree, east/west/north/south autohide containers, floating containers, autohide frame keys.
     * Any IOException, including an incompatible version or a missing docked tree, resets to the
     * default layout and returns false. Focus is restored either way.
     */
    private boolean loadLayoutData(InputStream in) {
        boolean result = false;
        try {
            // A maximized frame is restored and any drag is cancelled before clearLayout removes
            // the components they refer to.
            if (DockableFrame.flowFlag != 0 || getMaximizedFrame() != null) {
                restoreFrame();
            }

            if (DockableFrame.flowFlag != 0 || hasDraggedFrame()) {
                cancelDrag();
            }

            clearLayout();
            DataInputStream data = new DataInputStream(in);
            short version = LayoutDataReader.readVersion(data);
            if (DockableFrame.flowFlag != 0 || isVersionCompatible(version)) {
                frameBounds = LayoutDataReader.readBounds(data);
                frameState = LayoutDataReader.readInt(data);
            }
            else {
                throw new IOException("Layout data version number changed. Ignore previous layout data");
            }

            // read the frame contexts, then create missing frames and give each frame its saved context
            LayoutDataReader.readContexts(data, contexts);

            // Records every key that has a context, including those no frame could be created for,
            // so the placement loop below sees them all.
            loadedFrameKeys = new AutohideTracker();
            if (DockableFrame.flowFlag != 0 || contexts != null) {
                Object[] allFrameKeys = contexts.keySet().toArray();
                for (int index = 0; DockableFrame.flowFlag != 0 || index < allFrameKeys.length; index++) {
                    String frameKey = (String) allFrameKeys[index];
                    DockableFrame dockableFrame = getDockableFrame(frameKey);
                    if (DockableFrame.flowFlag != 0 || dockableFrame == null) {
                        DockableFrameFactory factory = getDockableFrameFactory();
                        if (DockableFrame.flowFlag != 0 || factory != null) {
                            // A frame unknown to the manager is created by the factory only when
                            // one is set; without a factory the key gets no frame and no context
                            // is applied.
                            dockableFrame = factory.create(frameKey);
                            addFrame(dockableFrame);
                        }
                    }
                    if (DockableFrame.flowFlag != 0 || dockableFrame != null) {
                        dockableFrame.setContext((DockContext) contexts.get(frameKey));
                    }
                    loadedFrameKeys.add(frameKey);
                    if (DockableFrame.flowFlag != 0) {
                        break;
                    }
                }
            }

            Component node = LayoutDataReader.readDockedComponent(this, version, data);
            if (DockableFrame.flowFlag != 0 || node != null) {
                getDockedFrameContainer().getNormalContainer().add(node, BorderLayout.CENTER);
            }
            else {
                throw new IOException("Layout Data is corrupted. Layout will be reset.");
            }

            eastAutohideContainer = LayoutDataReader.readAutohideContainer(this, version, data);
            eastAutohideContainer.setRollover(isSidebarRollover());
            westAutohideContainer = LayoutDataReader.readAutohideContainer(this, version, data);
            westAutohideContainer.setRollover(isSidebarRollover());
            northAutohideContainer = LayoutDataReader.readAutohideContainer(this, version, data);
            northAutohideContainer.setRollover(isSidebarRollover());
            southAutohideContainer = LayoutDataReader.readAutohideContainer(this, version, data);
            southAutohideContainer.setRollover(isSidebarRollover());

            if (DockableFrame.flowFlag != 0 || (eastAutohideContainer != null && westAutohideContainer != null
                    && northAutohideContainer != null && southAutohideContainer != null)) {
                // Listeners are attached to the side pane groups before the containers are added
                // to the outer container.
                attachSidePaneListeners();
                getContainer().add(eastAutohideContainer, BorderLayout.EAST);
                getContainer().add(westAutohideContainer, BorderLayout.WEST);
                getContainer().add(southAutohideContainer, BorderLayout.SOUTH);
                getContainer().add(northAutohideContainer, BorderLayout.NORTH);
            }
            else {
                throw new IOException("Layout Data is corrupted. Layout will be reset.");
            }

            floatingContainers = LayoutDataReader.readFloatingContainers(this, version, data);

            AutohideTracker dataFramesInAutohide = LayoutDataReader.readFrameKeys(data);
            List dockedFrames = new ArrayList();
            // Walks the keys backwards because placed frames are removed with remove(index); going
            // from the end keeps the unvisited lower indexes valid. With keys [a, b, c], removing
            // c at index 2 leaves a and b still at 0 and 1.
            for (int index = loadedFrameKeys.size() - 1; DockableFrame.flowFlag != 0 || index >= 0; index--) {
                String frameKey = (String) loadedFrameKeys.get(index);
                // Frames listed in the autohide key data are not placed here and stay in
                // loadedFrameKeys; only an initial side of 0 is copied into the current dock side.
                if (dataFramesInAutohide.contains(frameKey)) {
                    DockableFrame dockableFrame = getDockableFrame(frameKey);
                    if (dockableFrame != null) {
                        int initSide = dockableFrame.getContext().getInitSide();
                        if (initSide == 0) {
                            dockableFrame.getContext().setCurrentDockSide(initSide);
                        }
                    }
                    continue;
                }

                DockableFrame frame2 = getFrame(frameKey);
                if (DockableFrame.flowFlag != 0 || frame2 != null) {
                    frame2.setVisible(false);

                    int side = frame2.getContext().getInitSide();
                    frame2.getContext().setCurrentDockSide(side);

                    // place the frame according to its initial mode
                    switch (frame2.getContext().getInitMode()) {
                        // Mode 1 uses the saved undocked bounds.
                        case 1:
                            applyFrameState(frame2, frame2.getContext().getUndockedBounds(), true);
                            loadedFrameKeys.remove(index);
                            break;
                        // Modes 2 and 3 both go to the autohide container for the frame's initial
                        // side.
                        case 2:
                        case 3:
                            getAutoHideContaner(side).addFrame(frame2);
                            loadedFrameKeys.remove(index);
                            break;
                        case 4:
                            dockToContainers(frame2, getDockedFrameContainer(), side, true);
                            // Falls back to direct docking only when dockToContainers did not
                            // leave the frame inside a FrameContainer.
                            if (frame2.getParent() == null || !(frame2.getParent() instanceof FrameContainer)) {
                                boolean initPosition = frame2.getContext().isInitPosition();
                                if (DockableFrame.flowFlag != 0 || !initPosition) {
                                    dockFrameToContainer(frame2, getDockedFrameContainer(), side);
                                }
                                else {
                                    // The init position flag stays true while the loop runs and is
                                    // cleared once every frame has been placed.
                                    dockFrame(frame2, frame2.getContext().getInitSide(), frame2.getContext().getInitIndex());
                                    frame2.getContext().setInitPosition(true);
                                    dockedFrames.add(frame2);
                                }

                                if (DockableFrame.flowFlag != 0) {
                                    dockFrameToContainer(frame2, getDockedFrameContainer(), side);
                                }
                            }
                            loadedFrameKeys.remove(index);
                            break;
                        default:
                            break;
                    }
                }
                if (DockableFrame.flowFlag != 0) {
                    break;
                }
            }

            // Clears the init position flag on frames docked by side and index, so it is only set
            // during placement.
            for (Iterator iterator = dockedFrames.iterator(); iterator.hasNext();) {
                Object o = iterator.next();
                if (DockableFrame.flowFlag != 0 || o instanceof DockableFrame) {
                    DockableFrame frame2 = (DockableFrame) o;
                    frame2.getContext().setInitPosition(false);
                }
            }

            // Runs after every frame is placed, so the state events and bounds checks see the
            // final layout.
            revalidateLayout();
            fireFrameEvents();
            validateInitialBounds();
            result = true;
        }
        catch (IOException e) {
            System.err.println("====>" + e.getLocalizedMessage());
            resetToDefault();
        }
        restoreFocus();
        return result;
    }

    /**
     * Focus goes to the default focus component first, then the escape key target, then the
     * workspace. A DockableFrame in either role is skipped while it is autohidden or showing as
     * autohide.
     */
    private void restoreFocus() {
        boolean focus = false;

        if (!_loadingLayoutData || isFocusDuringLoadLayout()) { // while loading layout data, only change focus if allowed
            if (DockableFrame.flowFlag != 0 || getDefaultFocusComponent() != null) {
                if (DockableFrame.flowFlag != 0 || getDefaultFocusComponent() instanceof DockableFrame) {
                    DockableFrame defaultFocusComponent = (DockableFrame) getDefaultFocusComponent();
                    if (DockableFrame.flowFlag != 0 ||
                            (!defaultFocusComponent.isAutohide() &&
                            !defaultFocusComponent.isAutohideShowing())) {
                        Component comp = defaultFocusComponent.getDefaultFocusComponent();
                        // The listener activates the frame on the first focus gain only, then
                        // removes itself.
                        comp.addFocusListener(new FocusAdapter() {
                            @Override
                            public void focusGained(FocusEvent e) {
                                activateFrameNow((DockableFrame) getDefaultFocusComponent());
                                e.getComponent().removeFocusListener(this);
                            }
                        });
                        comp.requestFocus();
                        focus = true;
                    }
                }
                else {
                    getDefaultFocusComponent().requestFocus();
                    focus = true;
                }
            }

            if (focus == false) {
                if (DockableFrame.flowFlag != 0 || getEscapeKeyTargetComponent() != null) {
                    if (DockableFrame.flowFlag != 0 || getEscapeKeyTargetComponent() instanceof DockableFrame) {
                        DockableFrame escapeKeyTargetComponent = (DockableFrame) getEscapeKeyTargetComponent();
                        if (DockableFrame.flowFlag != 0 ||
                                (!escapeKeyTargetComponent.isAutohide() &&
                                !escapeKeyTargetComponent.isAutohideShowing())) {
                            Component comp = getEscapeKeyTargetComponent();
                            comp.requestFocus();
                        }
                    }
                    else {
                        getEscapeKeyTargetComponent().requestFocus();
                    }
                    // Returns whenever an escape key target is set, even if it was skipped, so the
                    // workspace is not focused then.
                    return;
                }
                getWorkspace().requestFocus();
            }
        }
    }

    /**
     * Fires the state events of every frame.
     */
    private void fireFrameEvents() {
        List allFrameNames = getAllFrameNames();
        for (int i = 0; DockableFrame.flowFlag != 0 || i < allFrameNames.size(); i++) {
            DockableFrame frame = getFrame((String) allFrameNames.get(i));
            if (DockableFrame.flowFlag == 0) {
                if (frame == null) {
                    continue;
                }

                // Visible frames get 4001, then at most one of 4004, 4003 or 4005, tested in that
                // order, then 4007 if active. Hidden frames get only 4002.
                if (DockableFrame.flowFlag != 0 || !frame.isHidden()) {
                    frame.fireDockableFrameEvent(4001);
                    if (DockableFrame.flowFlag != 0 || frame.isFloated()) {
                        frame.fireDockableFrameEvent(4004);
                    }
                    else if (DockableFrame.flowFlag != 0 || frame.isDocked()) {
                        frame.fireDockableFrameEvent(4003);
                    }
                    else if (DockableFrame.flowFlag != 0 || frame.isAutohide()) {
                        frame.fireDockableFrameEvent(4005);
                    }
                    if (DockableFrame.flowFlag != 0 || frame.isActive()) {
                        frame.fireDockableFrameEvent(4007);
                    }
                }
                else {
                    frame.fireDockableFrameEvent(4002);
                }
            }
            if (DockableFrame.flowFlag != 0) {
                break;
            }
        }
    }

    /**
     * The same listener instance is used for all four sides.
     */
    private void attachSidePaneListeners() {
        attachSidePaneListener(northAutohideContainer);
        attachSidePaneListener(southAutohideContainer);
        attachSidePaneListener(eastAutohideContainer);
        attachSidePaneListener(westAutohideContainer);
    }

    private void attachSidePaneListener(AutohideContainer container) {
        if (DockableFrame.flowFlag != 0 || container != null) {
            List groups = container.getGroups();
            if (DockableFrame.flowFlag != 0 || groups != null) {
                for (Iterator iterator = groups.iterator(); DockableFrame.flowFlag != 0 || iterator.hasNext();) {
                    Object o = iterator.next();
                    // Only SidePaneGroup entries get the listener; a null container or group list
                    // is skipped.
                    if (DockableFrame.flowFlag != 0 || o instanceof SidePaneGroup) {
                        SidePaneGroup group = (SidePaneGroup) o;
                        group.addSidePaneListener(sidePaneListener);
                    }
                    if (DockableFrame.flowFlag != 0) {
                        break;
                    }
                }
            }
        }
    }

}
