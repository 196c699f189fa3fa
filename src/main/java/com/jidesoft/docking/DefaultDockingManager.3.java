package com.jidesoft.docking;
import com.jidesoft.swing.AbstractLayoutPersistence;
import com.jidesoft.swing.LayoutPersistence;
import com.jidesoft.swing.SidePaneGroup;
import com.jidesoft.swing.SidePaneItem;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.AWTEventListener;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import javax.swing.RootPaneContainer;
import javax.swing.SwingConstants;

public class DefaultDockingManager extends AbstractLayoutPersistence implements DockingManager, AWTEventListener, LayoutPersistence {

    private final Map frameMap = new HashMap();

    /**
     * Keys of the managed frames.
     */
    private final List frameList = new ArrayList();

    private Container dockingContainer;

    /**
     * The root pane container.
     */
    private RootPaneContainer rootPaneContainer;

    /**
     * The floating container list
     */
    private FloatingContainerList floatingContainers;

    /**
     * Keys of the frames that are hidden.
     */
    private FrameKeyList hiddenFrameKeys;

    /**
     * The autohide sidebars, one for each side.
     */
    private AutohideContainer autohideEast;
    private AutohideContainer autohideWest;
    private AutohideContainer autohideNorth;
    private AutohideContainer autohideSouth;

    private DockableFrame maximizedFrame;

    private DockableFrame previousFrame;

    private DockableFrame lastDockedFrame;

    private AutohideThread hideThread;

    private AutohideThread showThread;

    /**
     * The docking framework contour.
     */
    private DockingFrameworkContour contour;

    private DockableFrame focusedFrame;

    private Vector componentStates = new Vector();

    private boolean allowDocking = true;

    private boolean dragInProgress = false;

    private boolean autoActivate = true;

    private boolean dockingEnabled = true;

    // Split priority is 0 or 1; for the splits, 1 is horizontal and 0 is vertical.
    private int initSplitPriority = 1;

    private int initCenterSplit = 1;

    private int initEastSplit = 0;

    private int initNorthSplit = 1;

    private int initWestSplit = 0;

    private int initSouthSplit = 1;

    /**
     * This field and frameBounds are replaced from getInitState and getInitBounds each time the
     * initial layout is applied.
     */
    private int frameState;

    private Rectangle frameBounds = new Rectangle();

    /**
     * Indicates if the layout data was loaded successfully.
     */
    private boolean layoutLoaded = true;

    /**
     * Lays out all frames according to their initial modes, sides and indexes.
     */
    private void applyInitLayout() {
        // A maximized frame is restored first so the rebuild starts from the normal layout.
        if (getMaximizedFrame() != null) {
            restoreFrame();
        }
        if (hasExistingLayout()) {
            clearExistingLayout();
        }
        prepareInitLayout();
        frameBounds = getInitBounds();
        frameState = getInitState();
        // The hidden keys, floating containers and the four sidebars are created anew on every
        // call.
        hiddenFrameKeys = new FrameKeyList();
        floatingContainers = new FloatingContainerList();
        autohideEast = new AutohideContainer(SwingConstants.EAST, this);
        autohideEast.setRollover(isSidebarRollover());
        autohideWest = new AutohideContainer(SwingConstants.WEST, this);
        autohideWest.setRollover(isSidebarRollover());
        autohideNorth = new AutohideContainer(SwingConstants.NORTH, this);
        autohideNorth.setRollover(isSidebarRollover());
        autohideSouth = new AutohideContainer(SwingConstants.SOUTH, this);
        autohideSouth.setRollover(isSidebarRollover());
        getMainContainer().add(autohideEast, BorderLayout.EAST);
        getMainContainer().add(autohideWest, BorderLayout.WEST);
        getMainContainer().add(autohideSouth, BorderLayout.SOUTH);
        getMainContainer().add(autohideNorth, BorderLayout.NORTH);
        final List dockedEast = new ArrayList();
        final List dockedSouth = new ArrayList();
        final List dockedNorth = new ArrayList();
        final List dockedWest = new ArrayList();
        final List dockedCenter = new ArrayList();
        final List sideEast = new ArrayList();
        final List sideWest = new ArrayList();
        final List sideNorth = new ArrayList();
        final List sideSouth = new ArrayList();
        final List floatingFrames = new ArrayList();
        for (int i = 0; i < frameList.size(); i++) {
            String frameName = (String) frameList.get(i);
            DockableFrame frame = getFrame(frameName);
            frame.getContext().setInitPosition(true);
            try {
                // A veto from either call aborts the whole layout as an unchecked exception, after
                // the four sidebars have already been added to the main container.
                frame.resetState(false);
                frame.setAvailable(true);
            }
            catch (PropertyVetoException e) {
                throw new RuntimeException(e);
            }
            // The state predicates read the current mode, so the mode is switched to the init mode
            // only long enough to capture the initial state. It is then put back so the setters
            // below start from the frame's real mode.
            int oldMode = frame.getContext().getCurrentMode();
            frame.getContext().setCurrentMode(frame.getContext().getInitMode());
            boolean initDocked = frame.isDocked();
            boolean initFloating = frame.isFloated();
            boolean initAutohide = frame.isAutohide();
            boolean initAutohideShowing = frame.isAutohideShowing();
            boolean initHidden = frame.isHidden();
            frame.getContext().setCurrentMode(oldMode);
            try {
                // Only the first matching initial state is applied. A frame whose init mode
                // matches none of them keeps whatever state resetState left.
                if (initDocked) {
                    frame.setDocked(true);
                }
                else if (initFloating) {
                    frame.setFloated(true);
                }
                else if (initAutohide) {
                    frame.setAutohide(true);
                }
                else if (initAutohideShowing) {
                    frame.setAutohideShowing(true);
                }
                else if (initHidden) {
                    frame.setHidden(true);
                }
            }
            catch (PropertyVetoException e) {
                throw new RuntimeException(e);
            }
            // Sorting below uses the state after the setters ran, not the captured initial flags.
            boolean b = frame.isHidden();
            if (b) {
                hiddenFrameKeys.add(frame.getKey());
            }
            b = frame.isAutohide();
            // dock sides: 1 north, 2 south, 4 east, 8 west, 16 center
            if (b || (b == false && frame.isAutohideShowing())) {
                int initSide = frame.getContext().getInitSide();
                frame.getContext().setCurrentDockSide(initSide);
                // An autohide frame whose init side is 16 (center), or any other value, joins no
                // sidebar, but its current dock side is still set.
                switch (initSide) {
                    case 1:
                        sideNorth.add(frame);
                        break;
                    case 2:
                        sideSouth.add(frame);
                        break;
                    case 4:
                        sideEast.add(frame);
                        break;
                    case 8:
                        sideWest.add(frame);
                        break;
                    default:
                        break;
                }
            }
            else if (frame.isDocked()) {
                int initSide = frame.getContext().getInitSide();
                frame.getContext().setCurrentDockSide(initSide);
                // There is no default case, so a docked frame with any other side is placed in no
                // container.
                switch (initSide) {
                    case 1:
                        dockedNorth.add(frame);
                        break;
                    case 2:
                        dockedSouth.add(frame);
                        break;
                    case 4:
                        dockedEast.add(frame);
                        break;
                    case 8:
                        dockedWest.add(frame);
                        break;
                    case 16:
                        dockedCenter.add(frame);
                        break;
                }
            }
            else if (frame.isFloated()) {
                floatingFrames.add(frame);
            }
        }
        // Arguments go east, south, west, north, center, matching the right, bottom, left, top,
        // middle parameters.
        layoutContainers(dockedEast, dockedSouth, dockedWest, dockedNorth, dockedCenter);

        // Side codes follow the dock-side values above: 4 east, 8 west, 2 south, 1 north.
        SidePaneGroup[] groups = createSidePaneGroups(sideEast, 4);
        for (int i = 0; i < groups.length; i++) {
            autohideEast.addGroup(groups[i]);
        }
        groups = createSidePaneGroups(sideWest, 8);
        for (int i = 0; i < groups.length; i++) {
            autohideWest.addGroup(groups[i]);
        }
        groups = createSidePaneGroups(sideSouth, 2);
        for (int i = 0; i < groups.length; i++) {
            autohideSouth.addGroup(groups[i]);
        }
        groups = createSidePaneGroups(sideNorth, 1);
        for (int i = 0; i < groups.length; i++) {
            autohideNorth.addGroup(groups[i]);
        }

        // The docked layout is finished before the floating frames are created, and both come
        // before the refresh passes.
        completeDockedLayout();
        createTabbedFrames(floatingFrames);
        completeFloatingLayout();
        refreshContainers();
        refreshFrames();
        finishInitLayout();
    }

    public int getInitSplitPriority() {
        return initSplitPriority;
    }

    /**
     * Only 0 and 1 pass, and 0 puts east and west outermost. A bad value throws before any state
     * changes. A change event fires only when the value actually differs.
     */
    public void setInitSplitPriority(int initSplitPriority) {
        if (initSplitPriority != 0 && initSplitPriority != 1)
            throw new IllegalArgumentException("initSplitPriority must be one the following value: " + "SPLIT_EAST_WEST_SOUTH_NORTH, or SPLIT_SOUTH_NORTH_EAST_WEST");

        int oldValue = this.initSplitPriority;
        if (this.initSplitPriority != initSplitPriority) {
            this.initSplitPriority = initSplitPriority;
            firePropertyChange("initSplitPriority", oldValue, this.initSplitPriority);
        }
    }

    public int getInitCenterSplit() {
        return initCenterSplit;
    }

    /**
     * Accepts 1 for horizontal and 0 for vertical. As with the other split setters, a bad value
     * throws before any state changes, and an unchanged value fires no event.
     */
    public void setInitCenterSplit(int initCenterSplit) {
        if (initCenterSplit != 1 && initCenterSplit != 0)
            throw new IllegalArgumentException("initCenterSplit must be one the following value: " + "JideSplitPane.HORIZONTAL_SPLIT, or JideSplitPane.VERTICAL_SPLIT");

        int oldValue = this.initCenterSplit;
        if (this.initCenterSplit != initCenterSplit) {
            this.initCenterSplit = initCenterSplit;
            firePropertyChange("initCenterSplit", oldValue, this.initCenterSplit);
        }
    }

    public int getInitEastSplit() {
        return initEastSplit;
    }

    public void setInitEastSplit(int initEastSplit) {
        if (initEastSplit != 1 && initEastSplit != 0)
            throw new IllegalArgumentException("initEastSplit must be one the following value: " + "JideSplitPane.HORIZONTAL_SPLIT, or JideSplitPane.VERTICAL_SPLIT");

        int oldValue = this.initEastSplit;
        if (this.initEastSplit != initEastSplit) {
            this.initEastSplit = initEastSplit;
            firePropertyChange("initEastSplit", oldValue, this.initEastSplit);
        }
    }

    public int getInitWestSplit() {
        return initWestSplit;
    }

    public void setInitWestSplit(int initWestSplit) {
        if (initWestSplit != 1 && initWestSplit != 0)
            throw new IllegalArgumentException("initWestSplit must be one the following value: " + "JideSplitPane.HORIZONTAL_SPLIT, or JideSplitPane.VERTICAL_SPLIT");

        int oldValue = this.initWestSplit;
        if (this.initWestSplit != initWestSplit) {
            this.initWestSplit = initWestSplit;
            firePropertyChange("initWestSplit", oldValue, this.initWestSplit);
        }
    }

    public int getInitNorthSplit() {
        return initNorthSplit;
    }

    public void setInitNorthSplit(int initNorthSplit) {
        if (initNorthSplit != 1 && initNorthSplit != 0)
            throw new IllegalArgumentException("initNorthSplit must be one the following value: " + "JideSplitPane.HORIZONTAL_SPLIT, or JideSplitPane.VERTICAL_SPLIT");

        int oldValue = this.initNorthSplit;
        if (this.initNorthSplit != initNorthSplit) {
            this.initNorthSplit = initNorthSplit;
            firePropertyChange("initNorthSplit", oldValue, this.initNorthSplit);
        }
    }

    public int getInitSouthSplit() {
        return initSouthSplit;
    }

    public void setInitSouthSplit(int initSouthSplit) {
        if (initSouthSplit != 1 && initSouthSplit != 0)
            throw new IllegalArgumentException("initSouthSplit must be one the following value: " + "JideSplitPane.HORIZONTAL_SPLIT, or JideSplitPane.VERTICAL_SPLIT");

        int oldValue = this.initSouthSplit;
        if (this.initSouthSplit != initSouthSplit) {
            this.initSouthSplit = initSouthSplit;
            firePropertyChange("initSouthSplit", oldValue, this.initSouthSplit);
        }
    }

    /**
     * The flag starts true, so this reports success even when no layout data has been loaded.
     */
    public boolean isLoadDataSuccessful() {
        return layoutLoaded;
    }

    private void layoutContainers(List dockedRightFrames, List dockedBottomFrames, List dockedLeftFrames, List dockedTopFrames, List dockedMiddleFrames) {
        ContainerContainer splitContainer;
        Container middleRoot = null;
        // Priority 0 puts west and east outermost in a horizontal split, with north, workspace and
        // south stacked between them. Any other value puts north and south outermost in a vertical
        // split, with west, workspace and east between them.
        switch (getInitSplitPriority()) {
            case 0:
                {
                    // west and east outermost
                    splitContainer = createContainerContainer();
                    splitContainer.setOrientation(1);
                    getDockedFrameContainer().getNormalContainer().add(splitContainer, BorderLayout.CENTER);
                    // west
                    middleRoot = buildFrameContainer(dockedLeftFrames, getInitWestSplit());
                    // A side with no docked frames yields null and adds no pane. Only the
                    // workspace is added in every case.
                    if (middleRoot != null) {
                        splitContainer.add(middleRoot);
                    }

                    // north, workspace and south
                    ContainerContainer container = createContainerContainer();
                    container.setOrientation(0);

                    middleRoot = buildFrameContainer(dockedTopFrames, getInitNorthSplit());
                    if (middleRoot != null) {
                        container.add(middleRoot);
                    }
                    container.add(getWorkspace());
                    Container bottomRoot = buildFrameContainer(dockedBottomFrames, getInitSouthSplit());
                    if (bottomRoot != null) {
                        container.add(bottomRoot);
                    }

                    // Add south-north region into the split container
                    splitContainer.add(container);
                    // east
                    middleRoot = buildFrameContainer(dockedRightFrames, getInitEastSplit());
                    if (middleRoot != null) {
                        splitContainer.add(middleRoot);
                    }
                }
                break;

            default:
                {
                    // north and south outermost
                    splitContainer = createContainerContainer();
                    splitContainer.setOrientation(0);
                    getDockedFrameContainer().getNormalContainer().add(splitContainer, BorderLayout.CENTER);

                    middleRoot = buildFrameContainer(dockedTopFrames, getInitNorthSplit());
                    if (middleRoot != null) {
                        splitContainer.add(middleRoot);
                    }

                    // west, workspace and east
                    ContainerContainer container = createContainerContainer();
                    container.setOrientation(1);

                    middleRoot = buildFrameContainer(dockedLeftFrames, getInitWestSplit());
                    if (middleRoot != null) {
                        container.add(middleRoot);
                    }
                    container.add(getWorkspace());
                    middleRoot = buildFrameContainer(dockedRightFrames, getInitEastSplit());
                    if (middleRoot != null) {
                        container.add(middleRoot);
                    }

                    // Add west-east region into the split container
                    splitContainer.add(container);
                    // south
                    middleRoot = buildFrameContainer(dockedBottomFrames, getInitSouthSplit());
                    if (middleRoot != null) {
                        splitContainer.add(middleRoot);
                    }
                }
                break;
        }
        // Center frames go inside the workspace rather than into the split tree. With none,
        // nothing is added.
        Container container = buildFrameContainer(dockedMiddleFrames, getInitCenterSplit());
        if (container == null) {
            return;
        }
        // A lone FrameContainer is wrapped in a split container that uses the center orientation.
        // Any other result is added as is.
        if (container instanceof FrameContainer) {
            ContainerContainer centerContainer = new ContainerContainer(this, getInitCenterSplit());
            centerContainer.addPane(container);
            getWorkspace().add(centerContainer, BorderLayout.CENTER);
        }
        else {
            getWorkspace().add(container, BorderLayout.CENTER);
        }
    }

    /**
     * Floating frames that share an init index become tabs of one container. Each container is
     * floated once, at the undocked bounds of its selected frame. An empty list returns early.
     */
    private void createTabbedFrames(List frames) {
        if (frames.size() == 0) {
            return;
        }

        // Each index scans every frame, and tabs follow the order of the frames list.
        List indexList = getSortedInitIndexes(frames);
        for (int j = 0; j < indexList.size(); j++) {
            Integer index = (Integer) indexList.get(j);
            FrameContainer frameContainer = createFrameContainer();
            for (int i = 0; i < frames.size(); i++) {
                DockableFrame frame = (DockableFrame) frames.get(i);
                int initIndex = frame.getContext().getInitIndex();
                if (index == initIndex) {
                    frameContainer.addTab(frame);
                }
            }
            DockableFrame selectedFrame = frameContainer.getSelectedFrame();

            if (selectedFrame != null) {
                floatFrame(selectedFrame, selectedFrame.getContext().getUndockedBounds(), false);
            }
        }
    }

    /**
     * Builds one sidebar group per distinct init index, in the order getSortedInitIndexes returns.
     * An empty index list gives an empty array.
     */
    private SidePaneGroup[] createSidePaneGroups(List frames, int side) {
        List indexList = getSortedInitIndexes(frames);
        SidePaneGroup[] groups;
        if (indexList.size() == 0)
            groups = new SidePaneGroup[0];
        else
            groups = new SidePaneGroup[indexList.size()];
        for (int j = 0; j < indexList.size(); j++) {
            Integer groupIndex = (Integer) indexList.get(j);
            SidePaneGroup group = new SidePaneGroup();
            for (int i = 0; i < frames.size(); i++) {
                DockableFrame frame = (DockableFrame) frames.get(i);
                int initGroupIndex = frame.getContext().getInitIndex();
                if (groupIndex == initGroupIndex) {
                    SidePaneItem item = new SidePaneItem(frame.getSideTitle(), frame.getFrameIcon(), frame, new SidePaneAction(this, frame, side));
                    group.add(item);
                    // This is called for each match, so the last matching frame ends up selected.
                    group.setSelectedItem(item);
                }
            }
            groups[j] = group;
        }
        return groups;
    }
}
