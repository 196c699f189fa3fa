package com.jidesoft.docking;
import com.jidesoft.docking.event.DockableFrameListener;
import com.jidesoft.swing.AbstractLayoutPersistence;
import com.jidesoft.swing.JideBorderLayout;
import com.jidesoft.swing.JideTabbedPane;
import com.jidesoft.swing.LayoutPersistence;
import com.jidesoft.swing.event.SidePaneListener;
import com.jidesoft.utils.JideFocusTracker;
import com.jidesoft.utils.Lm;
import com.jidesoft.utils.PortingUtils;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.IllegalComponentStateException;
import java.awt.KeyEventDispatcher;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import javax.swing.JApplet;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JWindow;
import javax.swing.RootPaneContainer;
import javax.swing.UIManager;
import javax.swing.event.ChangeListener;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEditSupport;

/**
 * Docking manager for one root pane container. All manager instances share the static registry,
 * the exclusive flag and the frame sequence, so those values act across every manager in the class
 * loader.
 */
public class DefaultDockingManager extends AbstractLayoutPersistence implements DockingManager, AWTEventListener, LayoutPersistence {

    public interface TabbedPaneCustomizer {
        void customize(JideTabbedPane tabbedPane);
    }

    private final Map frameMap = new HashMap();

    private final List frameList = new ArrayList();

    private final Map contexts = new HashMap();

    private Container container;

    /**
     * Root pane container.
     */
    private RootPaneContainer rootPaneContainer;

    private DockedFrameContainer dockedFrameContainer;

    private Workspace workspace;

    /**
     * Floating frame containers.
     */
    private FloatingContainerList floatingContainers;

    private DockingSupport dockingSupport;

    /**
     * Auto hide containers.
     */
    private AutohideContainer autohideEast;
    private AutohideContainer autohideWest;
    private AutohideContainer autohideNorth;
    private AutohideContainer autohideSouth;

    private DockableFrame activeFrame;
    private DockableFrame lastActiveFrame;
    private DockableFrame draggingFrame;
    private DockableFrame targetFrame;
    private DockingState dockingState;
    private DockingState savedDockingState;
    private DockingFrameworkContour contour;
    private DockableFrame maximizedFrame;
    private Vector componentStates = new Vector<>();
    private Vector frameStates = new Vector<>();
    private boolean allowDocking = true;
    private boolean dragInProgress = false;
    private boolean hidable = true;
    private boolean dockable = true;
    private boolean autohidable = true;
    private boolean rearrangable = true;
    private boolean resizable = true;
    private boolean floatable = true;
    private boolean continuousLayout = false;
    private TabbedPaneCustomizer tabbedPaneCustomizer;
    private PopupMenuCustomizer popupMenuCustomizer;
    private boolean tabDockAllowed = true;
    private boolean easyTabDock = false;
    private Rectangle initBounds = new Rectangle();

    private int initState;
    private int sensitivity = 40;
    /**
     * Shared by all managers and started at -1 in the static initializer.
     */
    private static int frameSequence;
    private int outlineMode;
    private boolean tabReorderAllowed = true;
    private boolean hideAllTabs = false;
    private boolean autohideAllTabs = false;
    /**
     * Every constructed manager is added here. Exclusive window activation walks this list to
     * reach the other managers.
     */
    private static ArrayList activeManagers;
    /**
     * Static, so one setting governs every manager at once.
     */
    private static boolean exclusive;
    private boolean floatingFramesVisible = true;
    private boolean autoDocking = true;

    private Component escapeKeyTargetComponent;
    private Component defaultFocusComponent;
    private JideFocusTracker focusTracker;
    private int activationCount = 0;

    private DockableFrameListener autohideFrameListener = new AutohideFrameListener();
    private ChangeListener tabChangeListener = createTabChangeListener();
    private SidePaneListener sidePaneListener = createSidePaneListener();
    private boolean autohideShowingContentHidden = false;
    private int initCenterSplit = 1;
    private int initSplitPriority = 1;
    private int initEastSplit = 0;
    private int initNorthSplit = 1;
    private int initWestSplit = 0;
    private int initSouthSplit = 1;
    private int initDelay = 400;
    private int stepDelay = 20;
    private int steps = 1;
    private int lastFrameState;
    /**
     * Last bounds of the root Frame while it was not maximized, kept current by the component
     * listener.
     */
    private Rectangle frameBounds = new Rectangle();
    /**
     * Replaced each time switchRootPaneContainer accepts a container. It stays null if the first
     * container passed is null.
     */
    public ComponentAdapter _componentListener;
    private WindowListener windowListener;
    /**
     * Set to the root window when it loses activation to an unrelated window, and cleared when it
     * is activated again.
     */
    private Window lastWindow;
    private KeyEventDispatcher keyEventDispatcher;
    private boolean showGripper = false;
    private boolean showTitleBar = true;
    private boolean showWorkspace = true;
    private boolean dragGripperOnly = false;
    private boolean nestedFloatingAllowed = false;
    private boolean groupAllowedOnSidePane = true;
    private boolean sidebarRollover = true;
    private boolean hideFloatingFramesOnSwitchOutOfApplication = true;
    private boolean hideFloatingFramesWhenDeactivate = false;
    private boolean floatingAllowed = true;
    private boolean maximizeAllowed = true;
    private int allowedDockSides = 31;
    private UndoManager undoManager = new UndoManager();
    private UndoableEditSupport undoableEditSupport = new UndoableEditSupport();
    private boolean undoEnabled = true;
    private boolean undoableEditsEnabled = true;
    private PropertyChangeListener keyChangeListener;
    private boolean sideBarEnabled = true;

    /**
     * Static and public. The constructor increments it only when DockableFrame.guardFlag is
     * nonzero.
     */
    public static int guardCounter;
    static {
        if (!Lm.isDockProductPurchased()) {
            Lm.showInvalidProductMessage(DefaultDockingManager.class.getName(), 1);
        }
        // The initial frame sequence is -1, set here rather than in the field declaration.
        frameSequence = -1;
        activeManagers = new ArrayList();
        exclusive = false;
    }

    /**
     * Builds the workspace and docked frame container, puts them in the centre of the given
     * container, and registers this manager globally.
     */
    public DefaultDockingManager(RootPaneContainer frame, Container containerContainer) {
        super();
        int i = DockableFrame.guardFlag;
        // Must run before the docked frame container is wired, because it creates
        // _componentListener. AWT ignores a null listener, so with the order reversed the docked
        // container would get no listener.
        switchRootPaneContainer(frame);
        workspace = new Workspace();
        workspace.setVisible(isShowWorkspace());
        workspace.setDockingManager(this);
        workspace.setMinimumSize(new Dimension(40, 40));
        container = containerContainer;
        dockedFrameContainer = new DockedFrameContainer();
        // The docked frame container shares the root pane's listener, so moving or resizing it
        // also cancels drags and refreshes docking state.
        getDockedFrameContainer().addComponentListener(_componentListener);

        getContainer().setBackground(UIManager.getColor("ContentContainer.background"));
        // Gaps and background come from the look and feel defaults, so the layout changes with the
        // installed UI.
        getContainer().setLayout(new JideBorderLayout(UIManager.getInt("ContentContainer.hgap"), UIManager.getInt("ContentContainer.vgap")));
        ContainerContainer containerContainer1 = createContainerContainer();
        containerContainer1.add(dockedFrameContainer);
        getContainer().add(containerContainer1, "Center");

        installAWTEventListener();
        installFocusOwnerListener();

        setSuspended(false);
        setUndoLimit(0);
        // Registration is what lets an exclusive manager in another window hide this one's
        // floating frames.
        activeManagers.add(this);

        // Keeps the frame map consistent when a frame's "key" property changes: the old key is
        // renamed to the new one.
        keyChangeListener = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                if ("key".equals(evt.getPropertyName())) {
                    renameFrameKey((String) evt.getOldValue(), (String) evt.getNewValue());
                }
            }
        };
        if (i != 0) {
            int i1 = guardCounter;
            int i2 = i1 + 1;
            guardCounter = i2;
        }
    }

    /**
     * Accepts only JFrame, JDialog, JWindow, JApplet or JInternalFrame and attaches the
     * move/resize and activation listeners. A null argument leaves everything unchanged.
     */
    public void switchRootPaneContainer(RootPaneContainer rootPaneContainer) {
        int i = DockableFrame.guardFlag;
        RootPaneContainer candidate = rootPaneContainer;
        if (i == 0) {
            if (candidate == null) {
                return;
            }
            candidate = rootPaneContainer;
        }
        // Checked in this order. The first match stores the container, and every branch then asks
        // whether it is a JApplet.
        boolean matches = candidate instanceof JFrame;
        if (i == 0) {
            if (!matches) {
                matches = rootPaneContainer instanceof JDialog;
                if (i == 0) {
                    if (!matches) {
                        matches = rootPaneContainer instanceof JWindow;
                        if (i == 0) {
                            if (!matches) {
                                matches = rootPaneContainer instanceof JApplet;
                                if (i == 0) {
                                    if (!matches) {
                                        matches = rootPaneContainer instanceof JInternalFrame;
                                        if (i == 0) {
                                            if (!matches) {
                                                // Any other RootPaneContainer implementation is
                                                // rejected before any field is changed.
                                                throw new IllegalArgumentException("DockingManager current support JFrame, JDialog, JWindow, JApplet and JInternalFrame as RootPaneContainer. " + rootPaneContainer.getClass() + " is not supported.");
                                            }
                                            this.rootPaneContainer = rootPaneContainer;
                                            matches = this.rootPaneContainer instanceof JApplet;
                                        }
                                    } else {
                                        this.rootPaneContainer = rootPaneContainer;
                                        matches = this.rootPaneContainer instanceof JApplet;
                                    }
                                }
                            } else {
                                this.rootPaneContainer = rootPaneContainer;
                                matches = this.rootPaneContainer instanceof JApplet;
                            }
                        }
                    } else {
                        this.rootPaneContainer = rootPaneContainer;
                        matches = this.rootPaneContainer instanceof JApplet;
                    }
                }
            } else {
                this.rootPaneContainer = rootPaneContainer;
                matches = this.rootPaneContainer instanceof JApplet;
            }
        }
        RootPaneContainer target;
        if (i == 0) {
            // For an applet, floating is switched off.
            if (matches) {
                setFloatable(false);
            }
            // A fresh listener is made for each accepted container, so listeners already added to
            // an earlier container are separate objects.
            _componentListener = new ComponentAdapter() {
                public void componentMoved(ComponentEvent e) {
                    syncState();
                    trackFrameBounds(e);
                }

                public void componentHidden(ComponentEvent e) {
                    syncState();
                }

                public void componentResized(ComponentEvent e) {
                    syncState();
                    trackFrameBounds(e);
                }

                // Runs on move, resize and hide. Any drag in progress is cancelled before the
                // docking state is refreshed.
                private void syncState() {
                    DefaultDockingManager manager = DefaultDockingManager.this;
                    if (DockableFrame.guardFlag == 0) {
                        if (manager.isDragging()) {
                            DefaultDockingManager.this.cancelDragging();
                        }
                        manager = DefaultDockingManager.this;
                    }
                    manager.refreshDockingState();
                }

                // Records bounds only when _useFrameBounds is set and the source is an AWT Frame.
                // Other components are ignored.
                private void trackFrameBounds(ComponentEvent e) {
                    int i = DockableFrame.guardFlag;
                    boolean b = DefaultDockingManager.this._useFrameBounds;
                    Component component;
                    check:
                    {
                        if (i == 0) {
                            if (!b) {
                                return;
                            }
                            component = e.getComponent();
                            if (i != 0) {
                                break check;
                            }
                            b = component instanceof Frame;
                        }
                        if (!b) {
                            return;
                        }
                        component = e.getComponent();
                    }
                    Frame frame = (Frame) component;
                    if (i == 0) {
                        // Maximized bounds are not stored, so frameBounds keeps the last normal
                        // size and position. For example, a 800x600 frame at (100,50) that is then
                        // maximized still reports (100,50,800,600).
                        if (PortingUtils.getFrameState(frame) == Frame.MAXIMIZED_BOTH) {
                            return;
                        }
                        DefaultDockingManager.this.frameBounds.x = frame.getX();
                        DefaultDockingManager.this.frameBounds.y = frame.getY();
                        DefaultDockingManager.this.frameBounds.width = frame.getWidth();
                    }
                    DefaultDockingManager.this.frameBounds.height = frame.getHeight();
                }
            };
            getRootPaneComponent().addComponentListener(_componentListener);
            // Handles floating frame visibility when the root window gains or loses activation.
            windowListener = new WindowAdapter() {
                public void windowActivated(WindowEvent e) {
                    int i = DockableFrame.guardFlag;
                    boolean b = isExclusive();
                    DefaultDockingManager manager;
                    activation:
                    {
                        if (i == 0) {
                            // In exclusive mode, if this manager hides floating frames on
                            // deactivation, every other registered DefaultDockingManager hides its
                            // own floating frames. Only one window's floating frames are then
                            // shown.
                            if (b) {
                                for (Iterator iterator = DefaultDockingManager.activeManagers.iterator(); iterator.hasNext();) {
                                    DockingManager dockingManager = (DockingManager) iterator.next();
                                    if (dockingManager instanceof DefaultDockingManager && dockingManager != DefaultDockingManager.this) {
                                        DefaultDockingManager defaultDockingManager = DefaultDockingManager.this;
                                        if (i == 0) {
                                            if (!defaultDockingManager.isHideFloatingFramesWhenDeactivate()) {
                                                continue;
                                            }
                                            defaultDockingManager = (DefaultDockingManager) dockingManager;
                                        }
                                        defaultDockingManager.updateFloatingFrames(false);
                                        if (i != 0)
                                            break;
                                    }
                                }
                            }
                            manager = DefaultDockingManager.this;
                            if (i != 0) {
                                break activation;
                            }
                            b = manager.isHideFloatingFramesWhenDeactivate();
                        }
                        // Brings this manager's floating frames back. They still stay hidden if
                        // setFloatingFramesVisible(false) was called.
                        if (b) {
                            DefaultDockingManager.this.updateFloatingFrames(true);
                        }
                        manager = DefaultDockingManager.this;
                    }
                    Window window = manager.lastWindow;
                    if (i == 0 && window != null) {
                        DefaultDockingManager.this.lastWindow = null;
                    }
                }

                // Decides whether the window that gains activation means the user left this
                // docking context.
                public void windowDeactivated(WindowEvent e) {
                    int i = DockableFrame.guardFlag;
                    boolean b = false;
                    Window window = e.getOppositeWindow();
                    boolean willActivated;
                    decide:
                    {
                        // A null opposite window means activation went outside this application.
                        // That counts as leaving only when
                        // hideFloatingFramesOnSwitchOutOfApplication is set.
                        if (window == null) {
                            willActivated = DefaultDockingManager.this.isHideFloatingFramesOnSwitchOutOfApplication();
                            if (i != 0) {
                                break decide;
                            }
                            if (!willActivated) {
                                willActivated = b;
                                break decide;
                            }
                            b = true;
                            if (i == 0) {
                                willActivated = b;
                                break decide;
                            }
                        }
                        // Moving to the root window's own descendants, to one of this manager's
                        // floating containers, or to a modal dialog does not count as leaving.
                        willActivated = DefaultDockingManager.this.isOwnedWindow(window);
                        if (i == 0) {
                            if (!willActivated) {
                                willActivated = DefaultDockingManager.this.isOwnedFloatingFrame(window);
                                if (i == 0) {
                                    if (!willActivated) {
                                        willActivated = DefaultDockingManager.this.isModalDialog(window);
                                        if (i == 0) {
                                            if (!willActivated) {
                                                b = true;
                                            }
                                            willActivated = b;
                                        }
                                    } else {
                                        willActivated = b;
                                    }
                                }
                            } else {
                                willActivated = b;
                            }
                        }
                    }
                    if (willActivated) {
                        DefaultDockingManager manager = DefaultDockingManager.this;
                        hiding:
                        {
                            boolean hide;
                            lookup:
                            {
                                if (i == 0) {
                                    // The root window is recorded only once, until the next
                                    // activation clears it.
                                    if (manager.lastWindow == null) {
                                        Component component = DefaultDockingManager.this.getRootPaneComponent();
                                        hide = component instanceof Window;
                                        if (i != 0) {
                                            break lookup;
                                        }
                                        if (hide) {
                                            DefaultDockingManager.this.lastWindow = (Window) component;
                                        }
                                    }
                                    manager = DefaultDockingManager.this;
                                }
                                if (i != 0) {
                                    break hiding;
                                }
                                hide = manager.isHideFloatingFramesWhenDeactivate();
                            }
                            if (hide) {
                                DefaultDockingManager.this.updateFloatingFrames(false);
                            }
                            manager = DefaultDockingManager.this;
                        }
                        // Docking state is refreshed on every such deactivation, whether or not
                        // floating frames were hidden.
                        manager.refreshDockingState();
                    }
                }
            };
            target = rootPaneContainer;
            if (i != 0) {
                ((Window) target).addWindowListener(windowListener);
                return;
            }
            // The window listener is attached only to real Windows. For JApplet and JInternalFrame
            // only the component listener is installed.
            matches = target instanceof Window;
        }
        if (!matches) {
            return;
        }
        target = rootPaneContainer;
        ((Window) target).addWindowListener(windowListener);
    }

    /**
     * The flag is stored first because updateFloatingFrames reads it. With false stored, later
     * activations still keep the frames hidden.
     */
    public void setFloatingFramesVisible(boolean visible) {
        floatingFramesVisible = visible;
        updateFloatingFrames(visible);
    }

    /**
     * Update all floating frames visibility according to the floating frame visibility and the application active state.
     *
     * @param visible true means the floating frames will be visible; false otherwise.
     */
    private void updateFloatingFrames(boolean visible) {
        int i = DockableFrame.guardFlag;
        // Nothing to do before any floating container exists.
        if (i == 0 && floatingContainers == null) {
            return;
        }
        for (Iterator iterator = floatingContainers.iterator(); iterator.hasNext();) {
            Object o = iterator.next();
            // Entries that are not FloatingContainer instances are skipped.
            if (o instanceof FloatingContainer) {
                FloatingContainer container = (FloatingContainer) o;
                if (i == 0) {
                    // A frame is shown only when both the global flag and the requested state are
                    // true. Every other combination hides it.
                    if (floatingFramesVisible && visible) {
                        hackSetFrameVisible(container, visible);
                        if (i == 0) {
                            continue;
                        }
                    }
                }
                hackSetFrameVisible(container, false);
                if (i != 0) {
                    break;
                }
            }
        }
    }

    /**
     * Shows or hides a FloatingContainer by moving it back on screen or far off screen.
     *
     * @param c       the floating container.
     * @param visible true to show it; false to hide it.
     */
    protected void hackSetFrameVisible(FloatingContainer c, boolean visible) {
        // Hiding moves the container 10000 pixels up, and showing moves it back down by the same
        // amount. For example, y=200 hides to y=-9800 and shows again at y=200. The visibility
        // test runs first, so a repeated call in the same direction does not shift the frame
        // again.
        int i = DockableFrame.guardFlag;
        // getLocationOnScreen throws IllegalComponentStateException when the container is not
        // showing. Such a container is left where it is.
        try {

            int x = c.getLocationOnScreen().x;
            int y = c.getLocationOnScreen().y;
            boolean b = visible;
            if (i == 0) {
                if (b) {
                    b = hackIsFrameVisible(c);
                    if (i == 0) {
                        if (!b) {
                            // Restores a container that was moved off screen.
                            c.setLocation(x, y + 10000);

                            if (i == 0) {
                                return;
                            }
                        }

                        b = visible;
                    }
                } else {
                    b = visible;
                }
            }

            if (i == 0) {
                if (b) {
                    // Showing a container that is already on screen does nothing.
                    return;
                }
                b = hackIsFrameVisible(c);
            }

            // Only a container that is currently on screen is moved off, so a hidden one is never
            // pushed further up.
            if (b) {
                c.setLocation(x, y - 10000);
            }

        }
        catch (IllegalComponentStateException e) {
        }
    }

    /**
     * A container counts as visible when its screen y is at least -5000. For example, y=-9800
     * reads as hidden and y=-4000 as visible.
     */
    protected boolean hackIsFrameVisible(FloatingContainer floatingContainer) {
        int i = DockableFrame.guardFlag;
        int y = floatingContainer.getLocationOnScreen().y;

        if (i == 0) {
            y = y >= -5000 ? 1 : 0;
        }

        return (y & 1) != 0;
    }

    /**
     * Checks if the window is a modal dialog that is not a FloatingContainer.
     */
    protected boolean isModalDialog(Window window) {
        int i = DockableFrame.guardFlag;
        if (i == 0) {
            if (window == null) {
                return false;
            }
        }
        // Floating containers are excluded even when they are modal dialogs, so activating one
        // never counts as a modal dialog.
        boolean b = window instanceof FloatingContainer;
        if (i == 0) {
            if (b) {
                return false;
            }
            b = window instanceof Dialog;
        }
        if (i == 0) {
            if (b == false) {
                return false;
            }
            b = ((Dialog) window).isModal();
        }

        return b;
    }

    /**
     * Checks if the window is one of our floating containers.
     */
    protected boolean isOwnedFloatingFrame(Window window) {
        int i = DockableFrame.guardFlag;
        if (i == 0) {
            if (floatingContainers == null) {
                return false;
            }
        }

        boolean found = false;
        // A null window or an empty list both give false.
        int size = floatingContainers.size();
        if (i != 0) {
            found = (size & 1) != 0;
        } else if (size == 0) {
            found = false;
        } else {
            if (window != null) {
                found = floatingContainers.contains(window);
            }

        }

        return found;
    }

    /**
     * Walks the parent chain starting at the container itself. It returns true if the object is
     * the container or any of its ancestors.
     */
    private static boolean isAncestorOf2(Container container, Object object) {
        int i = DockableFrame.guardFlag;
        Container ancestor = container;
        while (ancestor != null) {
            if (i == 0) {
                if (ancestor == object) {
                    return true;
                }
                ancestor = ancestor.getParent();
            }
            if (i != 0) {
                break;
            }
        }
        return false;
    }

    /**
     * Checks if the window is, or is contained in, the root pane container.
     */
    protected boolean isOwnedWindow(Window window) {
        int i = DockableFrame.guardFlag;
        if (i == 0) {
            if (window == null) {
                return false;
            }
        }
        // True when the root pane container is the window itself or one of the window's ancestors.
        boolean isAncestorOf = isAncestorOf2(window, getRootPaneContainer());
        if (i != 0) {
            return isAncestorOf;
        } else if (isAncestorOf) {
            isAncestorOf = true;
        } else {
            isAncestorOf = false;
        }
        return isAncestorOf;
    }

    /**
     * The property name for initial bounds.
     */
    public static final String PROPERTY_INIT_BOUNDS = "initBounds";

    /**
     * The property name for initial state.
     */
    public static final String PROPERTY_INIT_STATE = "initState";

    /**
     * True while auto showing is in progress.
     */
    protected boolean _autoShowingInProgress = false;

    /**
     * The property holding an information whether the dockable frame is hidable.
     */
    public static final String PROPERTY_HIDABLE = "hidable";

    /**
     * The property holding an information whether the dockable frame is autohidable.
     */
    public static final String PROPERTY_AUTOHIDABLE = "autohidable";

    /**
     * The property which describes whether the DockableFrame can be floated.
     */
    public static final String PROPERTY_FLOATABLE = "floatable";

    /**
     * The property which describes whether the DockableFrame is resizable.
     */
    public static final String PROPERTY_RESIZABLE = "resizable";

    /**
     * The property which describes whether the DockableFrame is rearrangable.
     */
    public static final String PROPERTY_REARRANGABLE = "rearrangable";

    public static final String PROPERTY_ALLOWED_DOCK_SIDES = "allowedDockSides";

    public static final String PROPERTY_DOUBLE_CLICK_ACTION = "doubleClickAction";

    /**
     * The property which describes whether the layout changes continuously while moving a divider
     * or only when the drag finishes.
     */
    public final static String PROPERTY_CONTINUOUS_LAYOUT = "continuousLayout";

    /**
     * This determines whether dragging a tab header out drags all tabs or just the tab.
     */
    public final static String PROPERTY_DRAG_ALL_TABS = "dragAllTabs";

    /**
     * This determines whether all next to-be-shown autohide tab will be hid.
     */
    public final static String PROPERTY_HIDE_ALL_TABS = "hideAllTabs";

    /**
     * This determines whether all next to-be-shown autohide tab will be autohided.
     */
    public final static String PROPERTY_AUTOHIDE_ALL_TABS = "autohideAllTabs";

    /**
     * This determines whether two tabs can be merged into one tab group when dragging one tab into another.
     */
    public final static String PROPERTY_TAB_DOCK_ALLOWED = "tabDockAllowed";

    /**
     * This determines whether you can drag the tab header to reorder the tabs.
     */
    public final static String PROPERTY_TAB_REORDER_ALLOWED = "tabReorderAllowed";

    /**
     * This determines the outline painting mode when you drag a DockableFrame or a floating window.
     */
    public final static String PROPERTY_OUTLINE_MODE = "outlineMode";

    public final static String PROPERTY_EASY_TAB_DOCK = "easyTabDock";

    public final static String PROPERTY_AUTO_DOCKING = "autoDocking";

    /**
     * This controls how many undos can be performed.
     */
    public static final String PROPERTY_UNDO_LIMIT = "undoLimit";

    /**
     * Defines the priority of the initial split pane to split.
     */
    public static final String PROPERTY_INIT_SPLIT_PRIORITY = "initSplitPriority";

    /**
     * Defines how much of the extra room should be given to the center split pane when initializing splits.
     */
    public static final String PROPERTY_INIT_CENTER_SPLIT = "initCenterSplit";

    /**
     * Defines how much of the extra room should be given to the east split pane when initializing splits.
     */
    public static final String PROPERTY_INIT_EAST_SPLIT = "initEastSplit";

    /**
     * Defines how much of the extra room should be given to the north split pane when initializing splits.
     */
    public static final String PROPERTY_INIT_NORTH_SPLIT = "initNorthSplit";

    /**
     * Defines how much of the extra room should be given to the south split pane when initializing splits.
     */
    public static final String PROPERTY_INIT_SOUTH_SPLIT = "initSouthSplit";

    /**
     * Defines how much of the extra room should be given to the west split pane when initializing splits.
     */
    public static final String PROPERTY_INIT_WEST_SPLIT = "initWestSplit";

    /**
     * Whether to display a gripper on the side pane.
     */
    public static final String PROPERTY_SHOW_GRIPPER = "showGripper";

    /**
     * Whether the gripper is the only place on the side pane that can be used to drag.
     */
    public static final String PROPERTY_DRAG_GRIPPER_ONLY = "dragGripperOnly";

    public static final String PROPERTY_SHOW_TITLEBAR = "showTitleBar";

    /**
     * Whether to display the workspace component.
     */
    public static final String PROPERTY_SHOW_WORKSPACE = "showWorkspace";

    /**
     * The property defining whether a group of frames would be allowed on the side pane.
     */
    public static final String PROPERTY_GROUP_ALLOWED_ON_SIDE_PANE = "groupAllowedOnSidePane";

    /**
     * Property defining whether the sidebar would be highlighted when the mouse rolls over it.
     */
    public static final String PROPERTY_SIDEBAR_ROLLOVER = "sidebarRollover";

    /**
     * Defines whether the content should be hidden in the showing autohide container.
     */
    public static final String PROPERTY_AUTOHIDE_SHOWING_CONTENT_HIDDEN = "autohideShowingContentHidden";

    /**
     * The initial delay property for sliding animation.
     */
    public static final String PROPERTY_INIT_DELAY = "initDelay";

    /**
     * The step delay for sliding animation.
     */
    public static final String PROPERTY_STEP_DELAY = "stepDelay";

    /**
     * The property to indicate the number of steps to perform the animation.
     */
    public static final String PROPERTY_STEPS = "steps";

    /**
     * Whether the so-called nested floating frame is allowed.
     */
    public static final String PROPERTY_NESTED_FLOATING_ALLOWED = "nestedFloatingAllowed";

    /**
     * The property to indicate whether all floating frames should be hidden when the application switches to somewhere else.
     */
    public static final String PROPERTY_HIDE_FLOATINGFRAMES_ON_SWITCH_OUT_OF_APPLICATION = "hideFloatingFramesOnSwitchOutOfApplication";

    /**
     * The property to indicate whether all floating frames should be hidden when this frame is deactivate.
     */
    public static final String PROPERTY_HIDE_FLOATINGFRAMES_WHEN_DEACTIVATE = "hideFloatingFramesWhenDeactivate";

    /**
     * Whether to keep the proportional splits of the side panes.
     */
    public static final String PROPERTY_PROPORTIONAL_SPLITS = "proportionalSplits";

    protected PropertyChangeListener _focusPropertyChangeListener;


    private boolean useDecoratedDialog = false;

    protected boolean _glassPaneVisiblity;

    private Point resizeOrigin;

    private DockableFrameFactory dockableFrameFactory;

    private boolean proportionalSplits;

}
