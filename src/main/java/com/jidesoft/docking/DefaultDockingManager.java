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
import com.jidesoft.converter.XmlUtils;
import com.jidesoft.docking.event.DockableFrameAdapter;
import com.jidesoft.docking.event.DockableFrameEvent;
import com.jidesoft.plaf.basic.BasicDockableFrameTitlePane;
import com.jidesoft.swing.JidePopupMenu;
import com.jidesoft.swing.JideSplitPane;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.SidePaneGroup;
import com.jidesoft.swing.SidePaneItem;
import com.jidesoft.swing.event.SidePaneEvent;
import com.jidesoft.utils.SecurityUtils;
import com.jidesoft.utils.SystemInfo;
import java.applet.Applet;
import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.DefaultKeyboardFocusManager;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.Collections;
import javax.swing.AbstractAction;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The default implementation of <code>DockingManager</code>.
 * <p/>
 * DefaultDockingManager is a default implementation of DockingManager. This implementation saves DockableFrame of
 * the same group into an instance of FrameContainer which is a JideTabbedPane subclass.
 * <code>DefaultDockingManager</code> is where all frames are registered by their keys.
 * This class is responsible of managing DockableFrame and its docking
 * behavior.
 * <p/>
 * Docking manager that keeps registered dockable frames, their saved DockContext objects keyed by
 * frame key, and the docked, autohide, floating and workspace containers, and that reads layout
 * data back into them.
 * <p/>
 * Docking manager for one root pane container. All manager instances share the static registry,
 * the exclusive flag and the frame sequence, so those values act across every manager in the class
 * loader.
 *
 * @see DockingManager
 */
public class DefaultDockingManager extends AbstractLayoutPersistence implements DockingManager, AWTEventListener, LayoutPersistence {

    public interface TabbedPaneCustomizer {
        void customize(JideTabbedPane tabbedPane);
    }

    /**
     * A map whose values are the dockable frames.
     * Keyed by frame key; containsKey(frame.getKey()) decides whether a frame must be added before
     * it changes availability.
     */
    // key is frame name, value is DockableFrame instance
    private final Map frameMap = new HashMap();

    /**
     * The keys of the registered frames.
     */
    // names of all DockableFrames
    private final List frameList = new ArrayList();

    /**
     * A map for all frame contexts. The key is the frame persistent key, the value is DockContext.
     */
    private final Map contexts = new HashMap();

    private Container container;

    /**
     * Root pane container.
     */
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
     * Floating frame containers.
     */
    private FloatingContainerList floatingContainers;

    /**
     * Auto hide containers.
     * The autohide sidebars, one for each side.
     */
    private AutohideContainer autohideEast;
    private AutohideContainer autohideWest;
    private AutohideContainer autohideNorth;
    private AutohideContainer autohideSouth;

    private DockableFrame activeFrame;
    private DockableFrame lastActiveFrame;
    private DockableFrame draggingFrame;
    private DockableFrame targetFrame;
    /**
     * The docking framework contour.
     */
    private DockingFrameworkContour contour;
    private DockableFrame maximizedFrame;
    private Vector componentStates = new Vector<>();
    private Vector componentContainers = new Vector<>();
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
    /**
     * The initial bounds. When empty, it is set to (0, 0, 1024, 768) or to the screen size if the screen is not
     * wider than 1024.
     */
    private Rectangle initBounds = new Rectangle();

    /**
     * The initial window state. The default is <code>JFrame.NORMAL</code>.
     */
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
    /**
     * Backs the "autohideShowingContentHidden" property.
     */
    private boolean autohideShowingContentHidden = false;
    // Split priority is 0 or 1; for the splits, 1 is horizontal and 0 is vertical.
    private int initCenterSplit = 1;
    private int initSplitPriority = 1;
    private int initEastSplit = 0;
    private int initNorthSplit = 1;
    private int initWestSplit = 0;
    private int initSouthSplit = 1;
    private int initDelay = 400;
    private int stepDelay = 20;
    private int steps = 1;
    /**
     * This field and frameBounds are replaced from getInitState and getInitBounds each time the
     * initial layout is applied.
     */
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
    /**
     * Listener on the frames to see if frame's key gets changed.
     */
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
    public DefaultDockingManager(RootPaneContainer frame, Container contentContainer) {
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
        container = contentContainer;
        dockedFrameContainer = new DockedFrameContainer();
        // The docked frame container shares the root pane's listener, so moving or resizing it
        // also cancels drags and refreshes docking state.
        getDockedFrameContainer().addComponentListener(_componentListener);

        getContainer().setBackground(UIManager.getColor("ContentContainer.background"));
        // Gaps and background come from the look and feel defaults, so the layout changes with the
        // installed UI.
        getContainer().setLayout(new JideBorderLayout(UIManager.getInt("ContentContainer.hgap"), UIManager.getInt("ContentContainer.vgap")));
        ContainerContainer containerContainer = createContainerContainer();
        containerContainer.add(dockedFrameContainer);
        getContainer().add(containerContainer, "Center");

        installAWTEventListener();
        installFocusOwnerListener();
        installKeyEventDispatcher();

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
            guardCounter++;
        }
    }

    /**
     * Accepts only JFrame, JDialog, JWindow, JApplet or JInternalFrame and attaches the
     * move/resize and activation listeners. A null argument leaves everything unchanged.
     */
    public void switchRootPaneContainer(RootPaneContainer rootPaneContainer) {
        int i = DockableFrame.guardFlag;
        RootPaneContainer previous = this.rootPaneContainer;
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
            // A fresh listener is made for each accepted container; the ones added to an earlier
            // container are taken off it first.
            if (previous instanceof Component) {
                ((Component) previous).removeComponentListener(_componentListener);
            }
            if (previous instanceof Window) {
                ((Window) previous).removeWindowListener(windowListener);
            }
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
                            // In exclusive mode, every other registered DefaultDockingManager
                            // that hides floating frames on deactivation hides its own floating
                            // frames. Only one window's floating frames are then shown.
                            if (b) {
                                for (Iterator iterator = DefaultDockingManager.activeManagers.iterator(); iterator.hasNext();) {
                                    DockingManager dockingManager = (DockingManager) iterator.next();
                                    if (dockingManager instanceof DefaultDockingManager && dockingManager != DefaultDockingManager.this) {
                                        DefaultDockingManager defaultDockingManager = (DefaultDockingManager) dockingManager;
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
                    boolean switchedAway;
                    decide:
                    {
                        // A null opposite window means activation went outside this application.
                        // That counts as leaving only when
                        // hideFloatingFramesOnSwitchOutOfApplication is set.
                        if (window == null) {
                            switchedAway = DefaultDockingManager.this.isHideFloatingFramesOnSwitchOutOfApplication();
                            if (i != 0) {
                                break decide;
                            }
                            if (!switchedAway) {
                                switchedAway = b;
                                break decide;
                            }
                            b = true;
                            if (i == 0) {
                                switchedAway = b;
                                break decide;
                            }
                        }
                        // Moving to the root window's own descendants, to one of this manager's
                        // floating containers, or to a modal dialog does not count as leaving.
                        switchedAway = DefaultDockingManager.this.isOwnedWindow(window);
                        if (i == 0) {
                            if (!switchedAway) {
                                switchedAway = DefaultDockingManager.this.isOwnedFloatingFrame(window);
                                if (i == 0) {
                                    if (!switchedAway) {
                                        switchedAway = DefaultDockingManager.this.isModalDialog(window);
                                        if (i == 0) {
                                            if (!switchedAway) {
                                                b = true;
                                            }
                                            switchedAway = b;
                                        }
                                    } else {
                                        switchedAway = b;
                                    }
                                }
                            } else {
                                switchedAway = b;
                            }
                        }
                    }
                    if (switchedAway) {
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
    private static boolean isInParentChain(Container container, Object object) {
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
        boolean isAncestorOf = isInParentChain(window, getRootPaneContainer());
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

    /**
     * The glass pane is set back to this value when a drag ends.
     */
    protected boolean _glassPaneVisiblity;

    /**
     * Non-null only between beginResizingFrame and endResizingFrame for a frame in a floating
     * container.
     */
    private Point resizeOrigin;

    private DockableFrameFactory dockableFrameFactory;

    private boolean proportionalSplits;

    /**
     * Frame that is currently shown in autohide mode.
     */
    private DockableFrame autohideShowingFrame;
    private boolean updatesSuspended = false;
    private boolean autohidePaused = false;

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
            if (this.lastWindow == null && event != null) {
                this.lastWindow = event.getWindow();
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

        // In exclusive mode, activating a floating window hides the floating frames of every other
        // DefaultDockingManager in the shared list that hides them on deactivation. Other
        // DockingManager types and this one are skipped.
        if (window instanceof FloatingContainer) {
            // hide the floating frames of all other docking managers
            if (isExclusive()) {
                for (Object manager : activeManagers) {
                    DockingManager dockingManager = (DockingManager) manager;
                    if (!(dockingManager instanceof DefaultDockingManager) || dockingManager == this) {
                        continue;
                    }

                    if (!((DefaultDockingManager) dockingManager).isHideFloatingFramesWhenDeactivate()) {
                        continue;
                    }

                    ((DefaultDockingManager) dockingManager).updateFloatingFrames(false);
                }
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
                    // Frames and workspaces of other managers are left to those managers.
                    if (comp instanceof DockableFrame && ((DockableFrame) comp).getDockingManager() != DefaultDockingManager.this
                            || comp instanceof Workspace && ((Workspace) comp).getDockingManager() != DefaultDockingManager.this) {
                        return;
                    }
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
            if (this.hasAutohideShowingFrame()) {
                // Divider events are ignored so resizing does not change autohide or activation.
                if (e.getSource() instanceof ContainerContainerDivider) {
                    return;
                }

                Component component = DockingUtils.findDockingComponent(e);
                if (component != null) {
                    if (component instanceof DockableFrame && component == this.getAutohideShowingFrame()) {
                        this.stopAutohideThread();
                    } else if (component != this.getAutohideShowingFrame() && !this.getAutohideShowingFrame().isActive() && !autohidePaused) {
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
            this.hideAutohideNow();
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
            this.activateFrame(frame.getKey());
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
        // Keys aimed at the windows of another manager are left to that manager.
        Component source = ((KeyEvent) e).getComponent();
        if (source == null || !isInParentChain(source instanceof Container ? (Container) source : source.getParent(), getRootPaneContainer())) {
            return;
        }

        // During a drag, Escape only cancels the drag.
        if (e.getID() == KeyEvent.KEY_PRESSED && ((KeyEvent) e).getKeyCode() == KeyEvent.VK_ESCAPE) {
            if (this.isDragging()) {
                this.cancelDragging();
                return;
            }

            this.handleEscapeKey(e);
            return;
        }

        // Docking is disallowed while Control is held and
        // allowed again on release.
        if (e.getID() == KeyEvent.KEY_PRESSED && ((KeyEvent) e).getKeyCode() == KeyEvent.VK_CONTROL) {
            this.updateDockingAllowed(false);
            return;
        }

        if (e.getID() == KeyEvent.KEY_RELEASED && ((KeyEvent) e).getKeyCode() == KeyEvent.VK_CONTROL) {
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

        if (this.autohideShowingFrame != null) {
            this.hideAutohideNow();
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
            this.applyInitLayout();
            return;
        }

        try {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    DefaultDockingManager.this.applyInitLayout();
                }
            });
        } catch (InterruptedException ex) {
            // Interruption is rethrown unchecked.
            throw new RuntimeException(ex);
        } catch (InvocationTargetException ex) {
            JideSwingUtilities.throwInvocationTargetException(ex);
        }

    }



    /**
     * Keys of the frames that are hidden.
     * Keeps the keys of the frames that are hidden.
     */
    private AutohideTracker hiddenFrameTracker;

    private DockableFrame lastDockedFrame;

    private AutohideThread hideThread;

    private AutohideThread showThread;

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
            clearLayout();
        }
        // A copy: the component listener keeps frameBounds current, the init bounds stay.
        frameBounds = new Rectangle(getInitBounds());
        lastFrameState = getInitState();
        // The hidden keys, floating containers and the four sidebars are created anew on every
        // call.
        hiddenFrameTracker = new AutohideTracker();
        floatingContainers = new FloatingContainerList();
        autohideEast = new AutohideContainer(SwingConstants.EAST, this);
        autohideEast.setRollover(isSidebarRollover());
        autohideWest = new AutohideContainer(SwingConstants.WEST, this);
        autohideWest.setRollover(isSidebarRollover());
        autohideNorth = new AutohideContainer(SwingConstants.NORTH, this);
        autohideNorth.setRollover(isSidebarRollover());
        autohideSouth = new AutohideContainer(SwingConstants.SOUTH, this);
        autohideSouth.setRollover(isSidebarRollover());
        getContainer().add(autohideEast, BorderLayout.EAST);
        getContainer().add(autohideWest, BorderLayout.WEST);
        getContainer().add(autohideSouth, BorderLayout.SOUTH);
        getContainer().add(autohideNorth, BorderLayout.NORTH);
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
            if (frame.isHidden()) {
                hiddenFrameTracker.add(frame.getKey());
            }
            if (frame.isAutohide() || frame.isAutohideShowing()) {
                int initSide = frame.getContext().getInitSide();
                frame.getContext().setCurrentDockSide(initSide);
                // An autohide frame whose init side is 16 (center), or any other value, joins no
                // sidebar, but its current dock side is still set.
                switch (initSide) {
                    case DockContext.DOCK_SIDE_NORTH:
                        sideNorth.add(frame);
                        break;
                    case DockContext.DOCK_SIDE_SOUTH:
                        sideSouth.add(frame);
                        break;
                    case DockContext.DOCK_SIDE_EAST:
                        sideEast.add(frame);
                        break;
                    case DockContext.DOCK_SIDE_WEST:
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
                    case DockContext.DOCK_SIDE_NORTH:
                        dockedNorth.add(frame);
                        break;
                    case DockContext.DOCK_SIDE_SOUTH:
                        dockedSouth.add(frame);
                        break;
                    case DockContext.DOCK_SIDE_EAST:
                        dockedEast.add(frame);
                        break;
                    case DockContext.DOCK_SIDE_WEST:
                        dockedWest.add(frame);
                        break;
                    case DockContext.DOCK_SIDE_CENTER:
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

        SidePaneGroup[] groups = createSidePaneGroups(sideEast, DockContext.DOCK_SIDE_EAST);
        for (int i = 0; i < groups.length; i++) {
            autohideEast.addGroup(groups[i]);
        }
        groups = createSidePaneGroups(sideWest, DockContext.DOCK_SIDE_WEST);
        for (int i = 0; i < groups.length; i++) {
            autohideWest.addGroup(groups[i]);
        }
        groups = createSidePaneGroups(sideSouth, DockContext.DOCK_SIDE_SOUTH);
        for (int i = 0; i < groups.length; i++) {
            autohideSouth.addGroup(groups[i]);
        }
        groups = createSidePaneGroups(sideNorth, DockContext.DOCK_SIDE_NORTH);
        for (int i = 0; i < groups.length; i++) {
            autohideNorth.addGroup(groups[i]);
        }

        // The docked layout is finished before the floating frames are created, and both come
        // before the refresh passes.
        attachSidePaneListeners();
        createTabbedFrames(floatingFrames);
        revalidateLayout();
        fireFrameEvents();
        finishInitLayout();
    }

    /**
     * A layout exists once one was built: both builders create the floating container list.
     */
    private boolean hasExistingLayout() {
        return floatingContainers != null;
    }

    /**
     * From here on frames added, removed, hidden or shown change the live layout.
     */
    private void finishInitLayout() {
        setSuspended(true);
        validateInitialBounds();
        restoreFocus();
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
        if (initCenterSplit != JideSplitPane.HORIZONTAL_SPLIT && initCenterSplit != JideSplitPane.VERTICAL_SPLIT)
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
        if (initEastSplit != JideSplitPane.HORIZONTAL_SPLIT && initEastSplit != JideSplitPane.VERTICAL_SPLIT)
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
        if (initWestSplit != JideSplitPane.HORIZONTAL_SPLIT && initWestSplit != JideSplitPane.VERTICAL_SPLIT)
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
        if (initNorthSplit != JideSplitPane.HORIZONTAL_SPLIT && initNorthSplit != JideSplitPane.VERTICAL_SPLIT)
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
        if (initSouthSplit != JideSplitPane.HORIZONTAL_SPLIT && initSouthSplit != JideSplitPane.VERTICAL_SPLIT)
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
        Container sideRoot = null;
        // Priority 0 puts west and east outermost in a horizontal split, with north, workspace and
        // south stacked between them. Any other value puts north and south outermost in a vertical
        // split, with west, workspace and east between them.
        switch (getInitSplitPriority()) {
            case 0:
                {
                    // west and east outermost
                    splitContainer = createContainerContainer();
                    splitContainer.setOrientation(JideSplitPane.HORIZONTAL_SPLIT);
                    getDockedFrameContainer().getNormalContainer().add(splitContainer, BorderLayout.CENTER);
                    // west
                    sideRoot = buildFrameContainer(dockedLeftFrames, getInitWestSplit());
                    // A side with no docked frames yields null and adds no pane. Only the
                    // workspace is added in every case.
                    if (sideRoot != null) {
                        splitContainer.add(sideRoot);
                    }

                    // north, workspace and south
                    ContainerContainer container = createContainerContainer();
                    container.setOrientation(JideSplitPane.VERTICAL_SPLIT);

                    sideRoot = buildFrameContainer(dockedTopFrames, getInitNorthSplit());
                    if (sideRoot != null) {
                        container.add(sideRoot);
                    }
                    container.add(getWorkspace());
                    Container bottomRoot = buildFrameContainer(dockedBottomFrames, getInitSouthSplit());
                    if (bottomRoot != null) {
                        container.add(bottomRoot);
                    }

                    // Add south-north region into the split container
                    splitContainer.add(container);
                    // east
                    sideRoot = buildFrameContainer(dockedRightFrames, getInitEastSplit());
                    if (sideRoot != null) {
                        splitContainer.add(sideRoot);
                    }
                }
                break;

            default:
                {
                    // north and south outermost
                    splitContainer = createContainerContainer();
                    splitContainer.setOrientation(JideSplitPane.VERTICAL_SPLIT);
                    getDockedFrameContainer().getNormalContainer().add(splitContainer, BorderLayout.CENTER);

                    sideRoot = buildFrameContainer(dockedTopFrames, getInitNorthSplit());
                    if (sideRoot != null) {
                        splitContainer.add(sideRoot);
                    }

                    // west, workspace and east
                    ContainerContainer container = createContainerContainer();
                    container.setOrientation(JideSplitPane.HORIZONTAL_SPLIT);

                    sideRoot = buildFrameContainer(dockedLeftFrames, getInitWestSplit());
                    if (sideRoot != null) {
                        container.add(sideRoot);
                    }
                    container.add(getWorkspace());
                    sideRoot = buildFrameContainer(dockedRightFrames, getInitEastSplit());
                    if (sideRoot != null) {
                        container.add(sideRoot);
                    }

                    // Add west-east region into the split container
                    splitContainer.add(container);
                    // south
                    sideRoot = buildFrameContainer(dockedBottomFrames, getInitSouthSplit());
                    if (sideRoot != null) {
                        splitContainer.add(sideRoot);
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
                applyFrameState(selectedFrame, selectedFrame.getContext().getUndockedBounds(), false);
                // Without drag-all-tabs only the selected frame was floated; the other tabs of
                // the index join it there. They are floated already.
                while (!isDragAllTabs() && frameContainer.getTabCount() > 0) {
                    ((FrameContainer) selectedFrame.getParent()).addTab((DockableFrame) frameContainer.getComponentAt(0));
                }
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



    /**
     * This method builds up a container split in the orientation parameter. It sorts
     * the DockableFrames by init index and puts the frames of each init index
     * into one frame container.
     * <p/>
     *
     * @param dockableFrames the list of frames to be added into a frame container.
     * @param orientation    the split orientation of the container with several frame containers.
     *
     * @return the Container created, or null if there are no frames.
     */
    private Container buildFrameContainer(List dockableFrames, int orientation) {
        // Distinct init indexes, ascending. An empty list gives no indexes and so yields null.
        List sortedInitIndexes = getSortedInitIndexes(dockableFrames);
        if (sortedInitIndexes.size() == 0 && DockableFrame.guardFlag == 0)
            return null;
        // A single init index needs no nesting: every frame becomes a tab of one FrameContainer,
        // in list order.
        if (sortedInitIndexes.size() == 1) {
            FrameContainer frameContainer = createFrameContainer();
            for (int i = 0; i < dockableFrames.size(); i++) {
                DockableFrame dockableFrame = (DockableFrame) dockableFrames.get(i);
                if (DockableFrame.guardFlag != 0)
                    return frameContainer;
                frameContainer.addTab(dockableFrame);
            }
            return frameContainer;
        }
        // Several init indexes give one FrameContainer per index, added as panes in ascending
        // index order. For example, frames with indexes 1, 0, 1 give two panes: the first holds
        // the index-0 frame, the second holds both index-1 frames.
        ContainerContainer containerContainer = new ContainerContainer(this, orientation);
        for (int i = 0; i < sortedInitIndexes.size(); i++) {
            Integer initIndex = (Integer) sortedInitIndexes.get(i);
            FrameContainer frameContainer = createFrameContainer();
            // The whole list is rescanned for each index, so frames sharing an index stay in their
            // original relative order.
            for (int j = 0; j < dockableFrames.size(); j++) {
                DockableFrame dockableFrame = (DockableFrame) dockableFrames.get(j);
                if (DockableFrame.guardFlag != 0)
                    break;
                int frameInitIndex = dockableFrame.getContext().getInitIndex();
                if (initIndex.intValue() == frameInitIndex)
                    frameContainer.addTab(dockableFrame);
            }
            containerContainer.addPane(frameContainer);
            if (DockableFrame.guardFlag != 0)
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
            if (DockableFrame.guardFlag != 0)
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
            if (DockableFrame.guardFlag == 0)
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
        if (DockableFrame.guardFlag == 0) {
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

            if (DockableFrame.guardFlag == 0) {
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
        if (DockableFrame.guardFlag != 0)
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
            if (DockableFrame.guardFlag != 0)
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
            if (DockableFrame.guardFlag == 0)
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

        if (DockableFrame.guardFlag == 0) {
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
            containsKey = hiddenFrameTracker != null && hiddenFrameTracker.contains(frame.getKey());
        }
        if (containsKey)
            hiddenFrameTracker.remove(frame.getKey());
        frame.removePropertyChangeListener("key", keyChangeListener);

        if (DockableFrame.guardFlag == 0) {
            removeContext(frame.getKey());

            // The event is fired while the frame still refers to this manager. The reference is
            // cleared only afterwards.
            frame.fireDockableFrameEvent(DockableFrameEvent.DOCKABLE_FRAME_REMOVED);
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
        if (DockableFrame.guardFlag != 0) {
            if (!frame.isAvailable())
                frame.setVisible(true);
            boolean containsKey = hiddenFrameTracker.contains(frame.getKey());
            hiddenFrameTracker.remove(frame.getKey());
            if (containsKey)
                dockFrameIntoRoot(frame, getDockedFrameContainer(), true);
            floatSingleFrame(frame);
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
        boolean wasHidden = hiddenFrameTracker != null ? hiddenFrameTracker.contains(frame.getKey()) : false;
        if (hiddenFrameTracker != null)
            hiddenFrameTracker.remove(frame.getKey());

        // A hidden frame is restored first. If restoring succeeds and the frame is auto-hidden,
        // its sliding panel is opened.
        if (wasHidden && restoreHiddenFrame(frame)) {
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
                floatSingleFrame(frame);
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
            if (DockableFrame.guardFlag == 0)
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
        if (DockableFrame.guardFlag == 0 && !frame.isAvailable())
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
            if (DockableFrame.guardFlag == 0)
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
        if (DockableFrame.guardFlag == 0 && !frame.isAvailable())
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
            if (DockableFrame.guardFlag == 0)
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
            if (DockableFrame.guardFlag == 0)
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

        if (DockableFrame.guardFlag == 0) {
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
        if (DockableFrame.guardFlag == 0) {
            // A maximized frame is restored first so the layout is normal before the frame is
            // removed.
            if (flag) {
                restoreFrame();
            }
            // Records whether the frame was active, so focus can return to the workspace once the
            // layout is revalidated.
            flag = frame.equals(getActiveFrame());
        }
        boolean wasActive = flag;
        boolean frameActive = frame.equals(getActiveFrame());
        if (DockableFrame.guardFlag == 0) {
            if (frameActive) {
                deactivateFrame();
            }
            DockingUtils.releaseFrame(frame);
            // A docked or floated frame is pulled from its parent. An auto-hide frame closes its
            // sliding panel if open, then leaves its side's auto-hide container.
            if (!frame.isAutohideShowing() && !frame.isAutohide()) {
                registerComponent(frame);
                if (frame.getParent() != null)
                    frame.getParent().remove(frame);
                removeLastContainer();
            }
            else {
                if (frame.isAutohideShowing()) {
                    hideAutohideFrame(false);
                }
                AutohideContainer container = getAutoHideContaner(frame.getContext().getCurrentDockSide());
                if (container != null) {
                    container.removeFrame(frame);
                    container.repaint();
                }
            }
        }
        else {
            if (frameActive) {
                hideAutohideFrame(false);
            }
            AutohideContainer container = getAutoHideContaner(frame.getContext().getCurrentDockSide());
            container.repaint();
        }

        try {
            if (DockableFrame.guardFlag == 0) {
                // The hidden flag and its event change only on a real transition. Setting the flag
                // may be vetoed, and the veto is rethrown unchecked.
                if (!frame.isHidden()) {
                    frame.setHidden(true);
                    frame.fireDockableFrameEvent(DockableFrameEvent.DOCKABLE_FRAME_HIDDEN);
                }

                // Guards against adding the same key to the hidden set twice.
                if (hiddenFrameTracker != null && !hiddenFrameTracker.contains(frame.getKey())) {
                    hiddenFrameTracker.add(frame.getKey());
                }
            }
            else {
                frame.fireDockableFrameEvent(DockableFrameEvent.DOCKABLE_FRAME_HIDDEN);
            }
        }
        catch (PropertyVetoException e) {
            throw new RuntimeException(e);
        }
        revalidateLayout();
        // Focus goes back to the workspace only if the detached frame had been active.
        if (DockableFrame.guardFlag == 0 && wasActive) {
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
        if (DockableFrame.guardFlag == 0) {
            if (!flag)
                return;

            boolean containsKey = frameMap.containsKey(frame.getKey());
            if (!containsKey) {
                addFrame(frame);
            }

            // The workspace is set up before canDock, so the check sees the current docked layout.
            DockingUtils.relayout(getDockedFrameContainer(), getWorkspace());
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
        if (DockableFrame.guardFlag == 0 && frame == null)
            throw new IllegalArgumentException("DockableFrame " + frameName + " doesn't exist");

        boolean flag = frame.isAvailable();
        if (DockableFrame.guardFlag == 0) {
            // Unavailable frames are not docked.
            if (!flag)
                return;
            // The same EDT rule as addFrame: run directly on the dispatch thread, otherwise wait
            // for it there.
            flag = SwingUtilities.isEventDispatchThread();
        }

        if (flag) {
            dockFrameNow(frame, side, index);
            if (DockableFrame.guardFlag == 0)
                return;
        }
        try {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    dockFrameNow(frame, side, index);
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
     * Docks frame on side at the ordinal slot index among frames that have an initial position.
     * side must be one of the five DOCK_SIDE constants, and index must be zero or more. Anything
     * else throws IllegalArgumentException.
     */
    private void dockFrameNow(DockableFrame frame, int side, int index) {
        // This is read before any re-parenting so focus can be handed back to the frame after the
        // layout changes.
        boolean wasActive = frame.equals(getActiveFrame());
        switch (side) {
            case DockContext.DOCK_SIDE_WEST:
            case DockContext.DOCK_SIDE_EAST:
            case DockContext.DOCK_SIDE_NORTH:
            case DockContext.DOCK_SIDE_SOUTH:
            case DockContext.DOCK_SIDE_CENTER:
                break;
            default:
                throw new IllegalArgumentException("Invalid argument " +
                        "side. side must be one of following value, " +
                        "DockContext.DOCK_SIDE_WEST, DockContext.DOCK_SIDE_EAST, " +
                        "DockContext.DOCK_SIDE_NORTH, DockContext.DOCK_SIDE_SOUTH or " +
                        "DockContext.DOCK_SIDE_CENTER.");
        }
        if (index < 0) {
            throw new IllegalArgumentException("Argument index must be a positive integer.");
        }
        registerComponent(frame);
        Container target;
        if (side != DockContext.DOCK_SIDE_CENTER) {
            target = findDockTarget((Container) getDockedFrameContainer().getNormalContainer().getComponent(0), side);
        }
        else {
            // Center docking uses the workspace only when it accepts frames. With one child, that
            // child is the target. With no child, a new split holding one tab pane is built. In
            // every other case the frame is docked as if on the south side.
            if (getWorkspace().isAcceptDockableFrame() && getWorkspace().getComponentCount() == 1)
                target = (Container) getWorkspace().getComponent(0);
            else if (getWorkspace().isAcceptDockableFrame() && getWorkspace().getComponentCount() == 0) {
                FrameContainer frameContainer = createFrameContainer();
                ContainerContainer combinedContainer = createContainerContainer();
                combinedContainer.addPane(frameContainer);
                getWorkspace().add(combinedContainer, BorderLayout.CENTER);
                addFrameToTabs(frame, frameContainer);
                removeLastContainer();
                revalidateLayout();
                if (wasActive) {
                    frame.refocusLastFocusedComponent();
                }
                return;
            }
            else {
                target = findDockTarget((Container) getDockedFrameContainer().getNormalContainer().getComponent(0), DockContext.DOCK_SIDE_SOUTH);
            }
        }
        // Frames already inside the target decide placement. A frame whose initial index equals
        // index gets the new frame as an extra tab.
        final ArrayList frames = DockingUtils.getFrames(target);
        if (frames != null && frames.size() > 0) {
            for (int i = 0; i < frames.size(); i++) {
                DockableFrame dockableFrame = (DockableFrame) frames.get(i);
                if (dockableFrame.getContext().isInitPosition()) {
                    if (dockableFrame.getContext().getInitIndex() == index) {
                        dockFrameToPane(frame, (BasicDockableFrameTitlePane) dockableFrame.getUI().getTitlePane());
                        removeLastContainer();
                        revalidateLayout();
                        if (wasActive) {
                            frame.refocusLastFocusedComponent();
                        }
                        return;
                    }
                }
            }
            // dock next to the first frame that has an initial position
            boolean notUsed = true;
            // The first loop returns on an equal initial index, so here index is strictly before
            // or after the first positioned frame. The side's initial split decides between
            // west/east and north/south. Center always uses the horizontal split.
            for (int i = 0; i < frames.size(); i++) {
                final DockableFrame dockableFrame = (DockableFrame) frames.get(i);
                if (dockableFrame.getContext().isInitPosition()) {
                    final int splitPosition;
                    if (side == DockContext.DOCK_SIDE_NORTH)
                        splitPosition = getInitNorthSplit();
                    else if (side == DockContext.DOCK_SIDE_SOUTH)
                        splitPosition = getInitSouthSplit();
                    else if (side == DockContext.DOCK_SIDE_EAST)
                        splitPosition = getInitEastSplit();
                    else if (side == DockContext.DOCK_SIDE_WEST)
                        splitPosition = getInitWestSplit();
                    else
                        splitPosition = JideSplitPane.HORIZONTAL_SPLIT;
                    if (index < dockableFrame.getContext().getInitIndex()) {
                        dockBesideComponent(frame, dockableFrame.getParent(), splitPosition == JideSplitPane.HORIZONTAL_SPLIT ? DockContext.DOCK_SIDE_WEST : DockContext.DOCK_SIDE_NORTH);
                    }
                    else if (index > dockableFrame.getContext().getInitIndex()) {
                        dockBesideComponent(frame, dockableFrame.getParent(), splitPosition == JideSplitPane.HORIZONTAL_SPLIT ? DockContext.DOCK_SIDE_EAST : DockContext.DOCK_SIDE_SOUTH);
                    }
                    notUsed = false;
                    break;
                }
            }
            // No frame has an initial position. Index 0 goes before the first frame and any other
            // index goes after the last. North and south lay frames out left to right, and the
            // other sides top to bottom.
            if (notUsed) {
                if (index == 0) {
                    dockBesideComponent(frame, ((DockableFrame) frames.get(0)).getParent(),
                            side == DockContext.DOCK_SIDE_NORTH || side == DockContext.DOCK_SIDE_SOUTH ? DockContext.DOCK_SIDE_WEST
                                    : DockContext.DOCK_SIDE_NORTH);
                }
                else {
                    dockBesideComponent(frame, ((DockableFrame) frames.get(frames.size() - 1)).getParent(),
                            side == DockContext.DOCK_SIDE_NORTH || side == DockContext.DOCK_SIDE_SOUTH ? DockContext.DOCK_SIDE_EAST
                                    : DockContext.DOCK_SIDE_SOUTH);
                }
            }
        }
        else {
            // The target holds no frames, so the frame docks against that side of the whole
            // docked-frame container.
            dockToContainers(frame, getDockedFrameContainer(), side, true);
        }
        // All non-returning paths share this cleanup and the focus restore.
        removeLastContainer();
        revalidateLayout();
        if (wasActive) {
            frame.refocusLastFocusedComponent();
        }
    }

    /**
     * A split that contains the workspace is never a dock target.
     */
    private boolean isDockTarget(Container target) {
        return (target instanceof FrameContainer || (target instanceof ContainerContainer && !target.isAncestorOf(getWorkspace())));
    }

    /**
     * Returns the outermost pane on side if the split's orientation matches that side. Otherwise
     * it descends into the pane holding the workspace. It returns null for a non-split or when no
     * pane holds the workspace. Panes are cast to Container.
     */
    private Container findDockTarget(Container target, int side) {
        if (!(target instanceof ContainerContainer)) {
            return null;
        }
        ContainerContainer container = (ContainerContainer) target;
        if (container.getOrientation() == JideSplitPane.HORIZONTAL_SPLIT) {
            if (side == DockContext.DOCK_SIDE_WEST && isDockTarget((Container) container.getPaneAt(0))) {
                return (Container) container.getPaneAt(0);
            }
            if (side == DockContext.DOCK_SIDE_EAST && isDockTarget((Container) container.getPaneAt(container.getPaneCount() - 1))) {
                return (Container) container.getPaneAt(container.getPaneCount() - 1);
            }
        }
        else if (container.getOrientation() == JideSplitPane.VERTICAL_SPLIT) {
            if (side == DockContext.DOCK_SIDE_NORTH && isDockTarget((Container) container.getPaneAt(0))) {
                return (Container) container.getPaneAt(0);
            }
            if (side == DockContext.DOCK_SIDE_SOUTH && isDockTarget((Container) container.getPaneAt(container.getPaneCount() - 1))) {
                return (Container) container.getPaneAt(container.getPaneCount() - 1);
            }
        }
        Component component;
        for (int i = 0; i < container.getPaneCount(); i++) {
            component = container.getPaneAt(i);
            // Only the branch around the workspace is searched, never the workspace itself.
            if (((Container) component).isAncestorOf(getWorkspace()) && !component.equals(getWorkspace())) {
                return findDockTarget((Container) component, side);
            }
        }
        return null;
    }

    public void floatFrame(DockableFrame frame, Rectangle rectangle, boolean isSingle) {
        floatFrame(frame.getKey(), rectangle, isSingle);
    }

    /**
     * Throws for an unknown key. It returns quietly if the frame is unavailable, this manager is
     * not floatable, or the frame is not floatable.
     */
    public void floatFrame(final String key, final Rectangle bounds, final boolean isSingle) {
        final DockableFrame frame = getFrame(key);
        if (frame == null) {
            throw new IllegalArgumentException("DockableFrame " + key + " doesn't exist");
        }
        boolean available = frame.isAvailable();
        if (available) {
            available = isFloatable();
        }
        else {
            return;
        }
        if (available) {
            available = frame.isFloatable();
        }
        else {
            return;
        }
        // An autohidden frame leaves autohide whether or not it is showing. A maximized one is
        // restored first.
        if (available) {
            available = frame.isAutohideShowing();
        }
        else {
            return;
        }
        if (available) {
            toggleAutohideState(frame.getKey());
        }
        else {
            available = frame.isAutohide();
            if (available) {
                toggleAutohideState(frame.getKey());
            }
            else if (frame.isMaximized()) {
                restoreFrame();
            }
        }
        frame.resetDockID();
        // applyFrameState runs on the event dispatch thread. Other callers block until it
        // finishes. An interrupt is rethrown as RuntimeException.
        if (SwingUtilities.isEventDispatchThread()) {
            applyFrameState(frame, bounds, isSingle);
        }
        else {
            try {
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        applyFrameState(frame, bounds, isSingle);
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



    private void applyFrameState(DockableFrame floatingFrame, Rectangle floatingBounds, boolean single) {
        // The caller's rectangle (often the frame's undocked bounds) is copied, not changed.
        floatingBounds = floatingBounds == null ? null : new Rectangle(floatingBounds);
        // A null rectangle, or the default 200x200 rectangle at the origin, means no position was
        // chosen. The frame is then placed 60 pixels right and down from the root pane on screen.
        // For example, a root pane at (100, 50) gives bounds (160, 110, 200, 200).
        if (floatingBounds == null || floatingBounds.x == 0 && floatingBounds.y == 0 && floatingBounds.width == 200 && floatingBounds.height == 200) {
            Point point = new Point(0, 0);
            if (getRootPaneComponent() != null) {
                try {
                    point = getRootPaneComponent().isShowing() ? getRootPaneComponent().getLocationOnScreen() : new Point(0, 0);
                }
                catch (IllegalComponentStateException e) {
                    // keep the origin as the base location
                }
            }
            point.x += 60;
            point.y += 60;

            floatingBounds = new Rectangle(point, new Dimension(200, 200));
        }
        // Bounds at exactly (60, 60) are moved to 20 pixels right and down from the frame's
        // current tab container. This is also what the step above produces when there is no root
        // pane or it is not showing.
        if (floatingBounds.x == 60 && floatingBounds.y == 60
            && floatingFrame.getParent() instanceof FrameContainer && floatingFrame.getParent().isShowing()) {
            try {
                Point location = null;
                try {
                    location = floatingFrame.getParent().getLocationOnScreen();
                }
                catch (IllegalComponentStateException e) {
                    location = new Point(0, 0);
                }
                location.x += 20;
                location.y += 20;
                floatingBounds.setLocation(location);
            }
            catch (Exception e) {
            }
        }

        registerComponent(floatingFrame);

        final FloatingContainer container = createFloatingContainer();
        // The container stays hidden while it is filled and sized. It is shown further down only
        // if the root pane is visible.
        container.setVisible(false);

        // Only the given frame moves, unless a whole tab group is floated while drag-all-tabs
        // is on. A frame in no tab group (a hidden one) floats alone.
        if (single || !isDragAllTabs() || !(floatingFrame.getParent() instanceof FrameContainer)) {
            ContainerContainer containerContainer = createContainerContainer();
            container.getContentPane().add(containerContainer);
            FrameContainer tabs = createFrameContainer();
            containerContainer.add(tabs);
            tabs.addTab(floatingFrame);
        }
        else {
            ContainerContainer containerContainer = createContainerContainer();
            container.getContentPane().add(containerContainer);
            if (floatingFrame.getParent() != null && floatingFrame.getParent() instanceof FrameContainer) {
                FrameContainer parentContainer = ((FrameContainer) floatingFrame.getParent());
                FrameContainer floatedContainer = parentContainer;
                // When some tabs cannot float, a new tab container takes only the floatable
                // frames, visited from the last tab index down to 0.
                if (!parentContainer.isAllFloatable()) {
                    floatedContainer = createFrameContainer();
                    // copy the floatable dockable frames of the old frame container into a new frame container.
                    for (int i = parentContainer.getTabCount() - 1; i >= 0; i--) {
                        final DockableFrame df = (DockableFrame) parentContainer.getComponentAt(i);
                        if (df.isFloatable()) {
                            floatedContainer.addTab(df);
                        }
                    }
                }
                containerContainer.add(floatedContainer);
            }
        }

        Insets insets = null;
        boolean addTitleBar = true;
        // Insets come from a packed, never-shown JDialog, so they match the platform's real
        // decorations.
        if (isUseDecoratedDialog()) {
            JDialog dialog = new JDialog();
            dialog.pack();
            insets = dialog.getInsets();
            dialog.dispose();
        }
        else {
            Border border = UIManager.getBorder("Resizable.resizeBorder");
            insets = border.getBorderInsets(new JPanel());
            addTitleBar = SystemInfo.isJdk14Above();
            if (!addTitleBar) {
                // Before JDK 1.4 no title bar is added, so 22 pixels are reserved at the top
                // instead.
                insets.top = 22;
            }
        }

        // The bounds grow by the insets so the content keeps the requested size. For example,
        // insets of 4 on each side turn (100, 100, 200, 200) into (96, 96, 208, 208).
        floatingBounds.x -= insets.left;
        floatingBounds.y -= insets.top;
        floatingBounds.width += insets.left + insets.right;
        floatingBounds.height += insets.top + insets.bottom;

        // With any frame count other than one, a tab strip is shown, so 3 pixels plus the contour
        // tab height are added.
        if (DockingUtils.countFrames(container.getContentPane()) != 1) {
            floatingBounds.height += 3 + (contour == null ? 0 : contour.getTabHeight());
        }

        Rectangle screenBounds = PortingUtils.getScreenBounds(floatingFrame);
        Component northPane = floatingFrame.getUI().getTitlePane();
        // With a title pane, only the title bar must stay above the bottom of the screen. Without
        // one, the whole window must fit.
        if (northPane != null) {
            int height = floatingFrame.getUI().getTitlePane().getHeight();
            if (floatingBounds.y + height > screenBounds.y + screenBounds.height) {
                // title bar is not on the screen. We move the whole window further up to make the title visible
                floatingBounds.y = screenBounds.y + screenBounds.height - height;
            }
        }
        else {
            if (floatingBounds.y + floatingBounds.height > screenBounds.y + screenBounds.height) {
                // title bar is not on the screen. We move the whole window further up to make the title visible
                floatingBounds.y = screenBounds.y + screenBounds.height - floatingBounds.height;
            }
        }
        // This runs last, so on a screen too short for the window, keeping the top edge visible
        // wins over the bottom checks.
        if (floatingBounds.y < screenBounds.y) {
            // title bar is above the screen. We move the whole window down to make the title visible
            floatingBounds.y = screenBounds.y;
        }

        if (floatingBounds != null) {
            container.setBounds(floatingBounds);
        }

        if (floatingBounds != null) {
            if (getRootPaneComponent() != null && getRootPaneComponent().isVisible()) {
                container.setVisible(true);
            }
        }
        else {
            container.pack();
        }

        // The new container is registered before removeLastContainer runs.
        // It is also registered before convertToUndecorated, which may swap it for a rebuilt one.
        floatingContainers.add(container);
        convertToUndecorated(container);
        container.updateBorders();
        removeLastContainer();

        // A whole tab group floated with drag-all-tabs on marks every frame of its tab container
        // floated. Otherwise only this frame is marked floated. A veto is rethrown unchecked.
        if (!single && isDragAllTabs()) {
            if (floatingFrame.getParent() != null && floatingFrame.getParent() instanceof FrameContainer) {
                try {
                    DockingUtils.floatAllFrames(floatingFrame.getParent());
                }
                catch (PropertyVetoException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        else {
            try {
                floatingFrame.setFloated(true);
            }
            catch (PropertyVetoException e) {
                throw new RuntimeException(e);
            }
        }

        revalidateLayout();
        // Any modal dialog over the root window is brought back in front of the new floating
        // container.
        if (!(getRootPaneContainer() instanceof Window)) {
            return;
        }
        Window rootWindow = (Window) getRootPaneContainer();
        Window modalDialog = JideSwingUtilities.getTopModalDialog(rootWindow);
        if (modalDialog == null) {
            return;
        }
        if (modalDialog instanceof Dialog && ((Dialog) modalDialog).isModal()) {
            modalDialog.toFront();
        }
    }

    /**
     * Creates a new floating container. Setting the system property "docking.floatingContainerType" to "window"
     * selects the window based implementation.
     */
    FloatingContainer createFloatingContainer() {
        return createFloatingContainer(null);
    }

    /**
     * For an applet, the owner is the frame found from the source or the applet. The system
     * property "docking.floatingContainerType" set to "window" selects FloatingContainerW. Any
     * other value selects DefaultFloatingContainer.
     */
    FloatingContainer createFloatingContainer(Component source) {
        if (getRootPaneContainer() instanceof Applet) {
            Component component = (source != null) ? source : (Applet) getRootPaneContainer();
            Frame parentFrame = com.jidesoft.swing.JideSwingUtilities.getFrame(component);
            if ("window".equalsIgnoreCase(System.getProperty("docking.floatingContainerType"))) {
                return new FloatingContainerW(this, parentFrame);
            }
            else {
                return new DefaultFloatingContainer(this, parentFrame);
            }
        }
        Component component = (source != null) ? source : getContainer();
        Window window = com.jidesoft.swing.JideSwingUtilities.getWindow(component);

        boolean isWindowForFloatingContainer;
        // With no window above the component, a root pane container that is itself a Window is
        // used as owner.
        if (window == null) {
            if (getRootPaneContainer() instanceof java.awt.Window) {
                window = (Window) getRootPaneContainer();
            }
            isWindowForFloatingContainer = "window".equalsIgnoreCase(System.getProperty("docking.floatingContainerType"));
        }
        else {
            isWindowForFloatingContainer = "window".equalsIgnoreCase(System.getProperty("docking.floatingContainerType"));
        }
        if (isWindowForFloatingContainer) {
            if (window instanceof Dialog) {
                return new FloatingContainerW(this, (Dialog) window);
            }
            else if (window instanceof Frame) {
                return new FloatingContainerW(this, (Frame) window);
            }
            else if (window instanceof Window) {
                return new FloatingContainerW(this, window);
            }
            else {
                throw new UnsupportedOperationException("JIDE Docking Framework doesn't support floating frames if rootPaneContainer is " + (window == null ? "null" : window.getClass().getName()));
            }
        }
        if (window instanceof Dialog) {
            return new DefaultFloatingContainer(this, (Dialog) window);
        }
        else if (window instanceof Frame) {
            return new DefaultFloatingContainer(this, (Frame) window);
        }
        else {
            // A null owner or a plain Window without the "window" property cannot host a floating
            // container.
            throw new UnsupportedOperationException("JIDE Docking Framework doesn't support floating frames if rootPaneContainer is " + (window == null ? "null" : window.getClass().getName()));
        }
    }

    /**
     * Forces any active autohide frame back into the autohide side bars.
     */
    public void hideActiveAutohideFrame() {
        // On the event dispatch thread this runs at once. Other threads block until it has run
        // there, and an interrupt is rethrown unchecked.
        if (SwingUtilities.isEventDispatchThread())
            hideAutohideNow();
        else {
            try {
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        hideAutohideNow();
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

    /**
     * The frame is switched back to autohide before it leaves its parent. Focus returns to the
     * last focused component only if this frame was active and restoreLastFocused is set. The
     * showing frame is always cleared at the end.
     */
    private void hideAutohideFrame(boolean restoreLastFocused) {
        if (autohideShowingFrame == null)
            return;
        Container oldParent = autohideShowingFrame.getParent();
        final boolean wasFrameActive = autohideShowingFrame.equals(getActiveFrame());
        try {
            autohideShowingFrame.setAutohide(true);
        }
        catch (PropertyVetoException e) {
            throw new RuntimeException(e);
        }
        if (oldParent != null)
            oldParent.remove(autohideShowingFrame);

        if (wasFrameActive && restoreLastFocused) {
            getWorkspace().refocusLastFocusedComponent();
        }
        if (oldParent != null) {
            oldParent.repaint();
            getDockedFrameContainer().revalidate();
            getDockedFrameContainer().doLayout();
        }
        setAutohideShowingFrame(null);
    }

    private void hideAutohideNow() {
        hideAutohideFrame(true);
    }

    /**
     * A slid-out autohide frame takes its bounds from the docked area, so it slides back when the
     * window moves, resizes, hides or loses activation.
     */
    void refreshDockingState() {
        hideAutohideFrame(false);
    }

    private void startAutohideIfFrame() {
        if (autohideShowingFrame == null) {
            return;
        }

        startAutohideThread();
    }



    private void showAutohideFrame(DockableFrame frame, int side, int expandedSize) {

        // A call while a show animation is running is ignored.
        if (showThread != null && showThread.isRunning()) {
            return;
        }

        if (!frameMap.containsKey(frame.getKey())) {
            addFrame(frame);
        }

        // The docked container's bounds in layered-pane coordinates. A side other than 1, 2, 4 or
        // 8 leaves the full container area.
        Rectangle rectangle = SwingUtilities.convertRectangle(getDockedFrameContainer().getParent(), getDockedFrameContainer().getBounds(), getRootPaneContainer().getLayeredPane());
        switch (side) {
            case DockContext.DOCK_SIDE_SOUTH: {
                // The slice is the autohide height plus 20, capped at the container height. With a
                // container 300 high and autohide height 100, the slice is 120 high and starts 180
                // below the container top.
                rectangle.y += getDockedFrameContainer().getHeight() - Math.min(getDockedFrameContainer().getHeight(), frame.getAutohideHeight() + 20);
                rectangle.height = Math.min(getDockedFrameContainer().getHeight(), frame.getAutohideHeight() + 20);
            }
            break;
            case DockContext.DOCK_SIDE_NORTH: {
                rectangle.height = Math.min(getDockedFrameContainer().getHeight(), frame.getAutohideHeight() + 20);
            }
            break;
            case DockContext.DOCK_SIDE_EAST: {
                // Same as bottom on the horizontal axis: width 400, autohide width 150 gives a
                // 170-wide slice starting 230 from the left.
                rectangle.x += getDockedFrameContainer().getWidth() - Math.min(getDockedFrameContainer().getWidth(), frame.getAutohideWidth() + 20);
                rectangle.width = Math.min(getDockedFrameContainer().getWidth(), frame.getAutohideWidth() + 20);
            }
            break;
            case DockContext.DOCK_SIDE_WEST: {
                rectangle.width = Math.min(getDockedFrameContainer().getWidth(), frame.getAutohideWidth() + 20);
            }
            break;
        }

        final JLayeredPane layeredPane = getRootPaneContainer().getLayeredPane();
        // When another frame is already auto-showing, the hide animation is stopped and the new frame
        // is shown starting from that frame's bounds and dock side. lastDockedFrame remembers the new
        // frame so that a following call can do the same while the previous one is still in place.
        if (autohideShowingFrame != null && autohideShowingFrame.isAutohideShowing()) {
            if (hideThread != null) {
                // Focus is checked before stop() so it reflects the frame that is still showing.
                boolean wasHoldingFocus = JideSwingUtilities.containerContainsFocus(autohideShowingFrame);
                hideThread.stop();
                if (wasHoldingFocus) {
                    getWorkspace().refocusLastFocusedComponent();
                }
            }
            lastDockedFrame = frame;
            showThread = new AutohideThread(this, frame.isSlidingAutohide() ? layeredPane : getDockedFrameContainer(), frame, rectangle, side, true, getStepDelay(), getSteps(), getInitDelay(), autohideShowingFrame, autohideShowingFrame.getBounds(), autohideShowingFrame.getContext().getCurrentDockSide());
        }
        else if (showThread != null && ((lastDockedFrame != null) && (lastDockedFrame.getContext() != null))) {
            if (hideThread != null) {
                boolean wasHoldingFocus = JideSwingUtilities.containerContainsFocus(lastDockedFrame);
                hideThread.stop();
                if (wasHoldingFocus) {
                    getWorkspace().refocusLastFocusedComponent();
                }
            }
            showThread = new AutohideThread(this, frame.isSlidingAutohide() ? layeredPane : getDockedFrameContainer(), frame, rectangle, side, true, getStepDelay(), getSteps(), getInitDelay(), lastDockedFrame, lastDockedFrame.getBounds(), lastDockedFrame.getContext().getCurrentDockSide());
        }
        else {
            // Cleared so a later call does not chain from a frame that was not part of this
            // animation.
            lastDockedFrame = null;
            showThread = new AutohideThread(this, frame.isSlidingAutohide() ? layeredPane : getDockedFrameContainer(), frame, rectangle, side, true, getStepDelay(), getSteps(), getInitDelay());
        }
        _autoShowingInProgress = true;
        // One-shot listener: the first showing, autohidden, removed, hidden, docked or floating
        // event clears _autoShowingInProgress and unregisters it.
        frame.addDockableFrameListener(new DockableFrameAdapter() {
            @Override
            public void dockableFrameAutoHideShowing(final DockableFrameEvent event) {
                stopAutoShowing();

                DockableFrame frame = event.getDockableFrame();
                if (frame == null) {
                    return;
                }
                else {
                    frame.finishedAutohideShowingProcess();
                }
            }

            @Override
            public void dockableFrameAutohidden(final DockableFrameEvent event) {
                onFrameChanged();
            }

            @Override
            public void dockableFrameRemoved(final DockableFrameEvent event) {
                onFrameChanged();
            }

            @Override
            public void dockableFrameHidden(final DockableFrameEvent event) {
                onFrameChanged();
            }

            @Override
            public void dockableFrameDocked(final DockableFrameEvent event) {
                onFrameChanged();
            }

            @Override
            public void dockableFrameFloating(final DockableFrameEvent event) {
                onFrameChanged();
            }

            private void onFrameChanged() {
                stopAutoShowing();
            }

            private void stopAutoShowing() {
                // This `frame` is the captured method parameter, not the local in
                // dockableFrameAutoHideShowing, so the listener always removes itself from the
                // frame it was added to.
                frame.removeDockableFrameListener(this);
                _autoShowingInProgress = false;
            }
        });
        // Started only after the listener is registered, so the showing event cannot fire before
        // anyone listens.
        showThread.start();
        // The reverse animation is built here but not started; the next call stops it when another
        // frame takes over.
        hideThread = new AutohideThread(this, frame.isSlidingAutohide() ? layeredPane : getDockedFrameContainer(), frame, rectangle, side, false, getStepDelay(), getSteps(), getInitDelay());
    }

    /**
     * Activates the frame with the given key.
     *
     * @param key the key of the frame.
     */
    public void activateFrame(String key) {
        final DockableFrame frame = getFrame(key);
        // An unknown key is ignored.
        if (frame == null) {
            return;
        }

        // Off the EDT the caller blocks until activation finishes. Interruption is wrapped in a
        // RuntimeException and the task's failure is rethrown through the helper.
        if (SwingUtilities.isEventDispatchThread()) {
            DefaultDockingManager.this.activateFrameNow(frame);
        }
        else {
            try {
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        DefaultDockingManager.this.activateFrameNow(frame);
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

    private void activateFrameNow(final DockableFrame frame) {
        activateFrameInEdt(frame, true);
    }

    private void activateFrameInEdt(final DockableFrame frame, final boolean refocus) {
        // Repeats the thread check because beginDraggingFrame calls activateFrameNow directly.
        if (SwingUtilities.isEventDispatchThread()) {
            DefaultDockingManager.this.setActiveFrame(frame, refocus);
        }
        else {
            try {
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        DefaultDockingManager.this.setActiveFrame(frame, refocus);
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

    private void setActiveFrame(final DockableFrame frame, final boolean refocus) {
        // An unavailable frame is ignored and the active frame stays as it was.
        if (frame.isAvailable()) {
            // Another frame that is auto-showing is retracted first.
            if (autohideShowingFrame != null && !autohideShowingFrame.equals(frame)) {
                hideAutohideFrame(false);
            }

            DockableFrame previousActiveFrame = null;
            // The previous frame is deactivated only if it is still active and differs, and it is
            // told which frame replaces it. A veto is rethrown before activeFrame changes.
            if (getActiveFrame() != null && getActiveFrame().isActive() && !getActiveFrame().equals(frame)) {
                try {
                    previousActiveFrame = getActiveFrame();
                    getActiveFrame().changeActiveState(false, frame);
                }
                catch (PropertyVetoException e) {
                    throw new RuntimeException(e);
                }
            }
            activeFrame = frame;

            if (activeFrame.getParent() != null) {
                // Inside a tabbed FrameContainer the frame's tab is selected so it becomes
                // visible.
                if (activeFrame.getParent() instanceof FrameContainer) {
                    ((FrameContainer) activeFrame.getParent()).setSelectedComponent(activeFrame);
                }
            }
            try {
                // previousActiveFrame stays null when the same frame is reactivated or nothing was
                // active.
                getActiveFrame().changeActiveState(true, previousActiveFrame, refocus);
            }
            catch (PropertyVetoException e) {
                throw new RuntimeException(e);
            }

            // A floating frame's window is brought to the front.
            if (frame.isFloated()) {
                Container topAncestor = frame.getTopLevelAncestor();
                if (topAncestor instanceof FloatingContainer) {
                    ((FloatingContainer) topAncestor).toFront();
                }
            }
        }
    }

    /**
     * Deactivates the current active frame.
     */
    public void deactivateFrame() {
        if (SwingUtilities.isEventDispatchThread()) {
            if (getActiveFrame() != null && getActiveFrame().isActive()) {
                try {
                    getActiveFrame().setActive(false);
                }
                catch (PropertyVetoException e) {
                    throw new RuntimeException(e);
                }
                activeFrame = null;
            }
        }
        else {
            try {
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        try {
                            if (getActiveFrame() != null) {
                                if (getActiveFrame().isActive()) {
                                    getActiveFrame().setActive(false);
                                }
                            }
                        }
                        catch (PropertyVetoException e) {
                            throw new RuntimeException(e);
                        }
                        activeFrame = null;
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

    /**
     * <p/>
     * Call the method when user start dragging a frame.
     * <p/>
     * It will start showing the docking
     * view to user.
     */
    public void beginDraggingFrame(JComponent dragSource, final int dragOffsetX, final int dragOffsetY, final double initWidth, final double initHeight, boolean single) {
        // Only DockableFrame sources start a drag, and only when rearranging is enabled.
        if (!(dragSource instanceof DockableFrame)) {
            return;
        }

        if (!isRearrangable()) {
            return;
        }

        removeInvisibleFloatingContainers();

        DockingUtils.relayout(getDockedFrameContainer(), getWorkspace());

        final DockableFrame frame = (DockableFrame) dragSource;
        activateFrameNow(frame);

        // Saved so clearDragState can put the glass pane back as it was before the drag.
        _glassPaneVisiblity = getRootPaneContainer().getGlassPane().isVisible();
        getRootPaneContainer().getGlassPane().setVisible(true);

        // A contour left from an earlier drag is hidden before being replaced.
        if (contour != null) {
            contour.setVisible(false);
        }
        contour = new DockingFrameworkContour();
        contour.setDockingManager(this);

        // Always true for a single DockableFrame drag; otherwise it is the negation of
        // isDragAllTabs().
        contour.beginDraggingFrame(frame, dragOffsetX, dragOffsetY, initWidth, initHeight, single ? true : !isDragAllTabs());
    }

    /**
     * <p/>
     * Call the method when user pause dragging a frame.
     * <p/>
     * This can be called by frame when it is being docked or
     * undocked. In order to retain the state of the whole docking system,
     * frame can call this method to inform the contour view to pause
     * the dragging.
     */
    public void pauseDragFrame() {
        if (contour == null) {
            return;
        }
        contour.pauseDragFrame();
    }

    /**
     * Checks if there is a dragging operation in progress.
     *
     * @return true if there is a dragging operation in progress.
     */
    public boolean isDragging() {
        // The contour's presence is the only drag flag; clearDragState nulls it.
        return contour != null;
    }

    /**
     * <p/>
     * Call the method when user cancel dragging a frame.
     * <p/>
     * The glass pane visibility is restored and the
     * contour cancels the dragging and is discarded.
     */
    public void cancelDragging() {
        if (SwingUtilities.isEventDispatchThread()) {
            clearDragState();
        }
        else {
            try {
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        clearDragState();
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

    private void clearDragState() {
        // Restored before the null check, so the glass pane is reset even when no contour exists.
        getRootPaneContainer().getGlassPane().setVisible(_glassPaneVisiblity);
        if (contour == null) {
            return;
        }
        contour.cancelDragFrame();
        contour = null;
    }

    private void updateDockingAllowed(boolean withControl) {
        if (contour == null) {
            return;
        }
        boolean allow = contour.isAllowDocking();
        // Only a change between the contour's state and the control-key state triggers a replay;
        // equal states do nothing.
        if (allow && !withControl) {
            // not allow docking this time
            contour.setAllowDocking(false);
            // Replays the last saved drag position so the contour updates for the new docking mode
            // without waiting for mouse movement.
            dragFrame(contour.getSaveDraggedComponent(), contour.getSaveX(), contour.getSaveY(), contour.getSaveMouseModifier());
        }
        else if (!allow && withControl) {
            // allow docking this time
            contour.setAllowDocking(true);
            dragFrame(contour.getSaveDraggedComponent(), contour.getSaveX(), contour.getSaveY(), contour.getSaveMouseModifier());
        }
    }

    /**
     * <p/>
     * Call the method when user drags an already started dragging frame.
     * <p/>
     * It will show the contour view to user and allow
     * user to dock the frame.
     */
    public void dragFrame(JComponent dragSource, int dragX, int dragY, int modifiers) {
        // Ignored unless beginDraggingFrame created a contour.
        if (contour == null) {
            return;
        }
        if (!(dragSource instanceof DockableFrame)) {
            return;
        }
        contour.dragFrame(dragSource, dragX, dragY, modifiers);
    }


    /**
     * Ends a frame drag: puts the frame where the contour shows it, records one undo step, then
     * discards the contour. The argument must not be null unless state is 0, because its top-level
     * ancestor is read at the end.
     */
    public void endDraggingFrame(JComponent dragSource) {
        int state = DockableFrame.guardFlag;

        if (state == 0) {
            // The glass pane is restored before the type check, so a drag of any component other
            // than a frame still restores it.
            getRootPaneContainer().getGlassPane().setVisible(_glassPaneVisiblity);

            if (!(dragSource instanceof DockableFrame))
                return;
        }
        if (state == 0 && contour != null && contour.isVisible()) {

            DockableFrame frame = (DockableFrame) dragSource;
            Component attachedComponent = contour.getAttachedComponent();
            boolean floating = contour.isFloating();

            // If the contour neither floats nor has a target, the drop is discarded here, with no
            // undo step and no relayout.
            if (!floating && attachedComponent == null) {
                contour.setVisible(false);
                contour.cleanup();
                contour = null;
                return;
            }
            floating = contour.isFloating();

            // True only when the drop target lies inside the docked frame container.
            boolean sourceFrameDockedAfter = !floating
                && DockingUtils.isAncestorOf(getDockedFrameContainer(), attachedComponent);

            // A frame whose mode is changing (floated to docked, or docked to elsewhere) is
            // detached or attached before it is moved.
            if (frame.isFloated() && sourceFrameDockedAfter) {
                DockingUtils.detachFrame(frame, contour.isSingle());
            } else if (frame.isDocked() && !sourceFrameDockedAfter) {
                DockingUtils.attachFrame(frame, contour.isSingle());
            }
            // This is captured before the move, so the refocus below depends on the frame's state
            // at drop time.
            boolean frameActive = frame.equals(getActiveFrame());

            if (contour.isFloating()) {
                // The undo step is added before any docking call changes the layout.
                addUndo(DockingResources.RESOURCE_BUNDLE.getString("Undo.dragging"));
                registerComponent(dragSource);
                // contour bounds are relative to the layered pane; convert them to screen coordinates
                Rectangle contourBounds = contour.getContourBounds();
                // Example: contour bounds at (10, 20) and the layered pane's location converted to
                // screen (300, 200) give a floating frame at screen (310, 220); width and height
                // are kept as they are.
                Point point = new Point(contourBounds.x, contourBounds.y);
                Point location = contour.getLayeredPane().getLocation();
                SwingUtilities.convertPointToScreen(location, contour.getLayeredPane().getParent());
                point.x += location.x;
                point.y += location.y;
                contourBounds.x = point.x;
                contourBounds.y = point.y;
                applyFrameState(frame, contourBounds, contour.isSingle());
                activateFrameNow(frame);
            } else {
                addUndo(DockingResources.RESOURCE_BUNDLE.getString("Undo.dragging"));
                registerComponent(dragSource);

                if (contour.isTabDocking()) {
                    if (attachedComponent instanceof BasicDockableFrameTitlePane) {
                        if (!contour.isSingle()) {
                            if (frame.getParent() != null) {
                                // A parent that is not a FrameContainer counts as one tab, so only
                                // the dragged frame moves.
                                int tabCount = frame.getParent() instanceof FrameContainer ? ((FrameContainer) frame
                                    .getParent()).getTabCount() : 1;
                                if (tabCount > 1) {
                                    moveAllTabsToPane((FrameContainer) frame.getParent(),
                                        (BasicDockableFrameTitlePane) attachedComponent);
                                }
                                else {
                                    dockFrameToPane(frame, (BasicDockableFrameTitlePane) attachedComponent);
                                }
                            }
                            else {
                                dockFrameToPane(frame, (BasicDockableFrameTitlePane) attachedComponent);
                            }
                        }
                        else {
                            dockFrameToPane(frame, (BasicDockableFrameTitlePane) attachedComponent);
                        }
                        activateFrameNow(frame);
                    } else if (attachedComponent instanceof FrameContainer) {
                        DockableFrame selectedFrame = ((FrameContainer) attachedComponent)
                            .getSelectedFrame();

                        int tabCount = 1;
                        // In single mode tabCount stays 1, so the sibling tabs of the dragged
                        // frame never move with it.
                        if (!contour.isSingle() && frame.getParent() != null) {
                            tabCount = frame.getParent() instanceof FrameContainer ? ((FrameContainer) frame
                                .getParent()).getTabCount() : 1;
                        }
                        // When the target has a selected frame, the dragged frame or tabs dock
                        // with that frame; otherwise they join the target's tabs.
                        if (tabCount > 1) {
                            // the whole source container moves along with the frame
                            if (selectedFrame == null) {
                                moveAllTabsToTabs((FrameContainer) frame.getParent(),
                                    (FrameContainer) attachedComponent);
                            }
                            else {
                                moveAllTabsToFrame((FrameContainer) frame.getParent(),
                                    selectedFrame);
                            }
                        } else if (selectedFrame == null) {
                            addFrameToTabs(frame, (FrameContainer) attachedComponent);
                        } else
                            dockFrameWithFrame(frame, selectedFrame);
                        activateFrameNow(frame);
                    } else if (attachedComponent instanceof Workspace) {
                        // Dropped on the empty workspace: create a new container there for the frame
                        FrameContainer frameContainer = createFrameContainer();
                        ContainerContainer dockContainer = createContainerContainer();
                        dockContainer.addPane(frameContainer);
                        // The new container fills the workspace center, which was empty when the
                        // drop was made.
                        getWorkspace().add(dockContainer, BorderLayout.CENTER);

                        if (!contour.isSingle()) {
                            if (frame.getParent() != null) {
                                int tabCount = frame.getParent() instanceof FrameContainer ? ((FrameContainer) frame
                                    .getParent()).getTabCount() : 1;
                                if (tabCount > 1) {
                                    moveAllTabsToTabs((FrameContainer) frame.getParent(),
                                        frameContainer);
                                }
                                else {
                                    addFrameToTabs(frame, frameContainer);
                                }
                            }
                            else {
                                addFrameToTabs(frame, frameContainer);
                            }
                        }
                        else {
                            addFrameToTabs(frame, frameContainer);
                        }
                        activateFrameNow(frame);
                    }
                } else if (attachedComponent instanceof ContainerContainerDivider) {
                    if (!contour.isSingle()) {
                        if (frame.getParent() != null) {
                            int tabCount = frame.getParent() instanceof FrameContainer ? ((FrameContainer) frame
                                .getParent()).getTabCount() : 1;
                            if (tabCount > 1) {
                                dockAtDivider(
                                    (FrameContainer) frame.getParent(),
                                    (ContainerContainerDivider) attachedComponent);
                            }
                            else {
                                dockAtDivider(frame, (ContainerContainerDivider) attachedComponent);
                            }
                        }
                        else {
                            dockAtDivider(frame, (ContainerContainerDivider) attachedComponent);
                        }
                    }
                    else {
                        dockAtDivider(frame, (ContainerContainerDivider) attachedComponent);
                    }
                    activateFrameNow(frame);
                } else {
                    // The side comes from the contour and is passed unchanged to the docking calls
                    // below.
                    int side = contour.getAttachedSide();
                    // The whole docked area is the target, so the frame docks at one of its sides
                    // instead of beside a single component.
                    if (attachedComponent == getDockedFrameContainer()) {
                        if (!contour.isSingle()) {
                            if (frame.getParent() != null) {
                                int tabCount = frame.getParent() instanceof FrameContainer ? ((FrameContainer) frame
                                    .getParent()).getTabCount() : 1;
                                if (tabCount > 1) {
                                    dockToContainers(
                                        (FrameContainer) frame.getParent(),
                                        (DockedFrameContainer) attachedComponent,
                                        side, false);
                                }
                                else {
                                    dockToContainers(frame,
                                        (DockedFrameContainer) attachedComponent,
                                        side, false);
                                }
                            }
                            else {
                                dockToContainers(frame,
                                    (DockedFrameContainer) attachedComponent,
                                    side, false);
                            }
                        }
                        else {
                            dockToContainers(frame,
                                (DockedFrameContainer) attachedComponent, side,
                                false);
                        }
                        activateFrameNow(frame);
                    } else if (attachedComponent != null) {
                        if (!contour.isSingle()) {
                            if (frame.getParent() != null) {
                                int tabCount = frame.getParent() instanceof FrameContainer ? ((FrameContainer) frame
                                    .getParent()).getTabCount() : 1;
                                if (tabCount > 1) {
                                    dockBesideComponent((FrameContainer) frame.getParent(),
                                        attachedComponent, side);
                                }
                                else {
                                    dockBesideComponent(frame, attachedComponent, side);
                                }
                            }
                            else {
                                dockBesideComponent(frame, attachedComponent, side);
                            }
                        }
                        else {
                            dockBesideComponent(frame, attachedComponent, side);
                        }
                        activateFrameNow(frame);
                    }
                }
            }
            // Every docking path ends here, so empty containers left behind by the move are
            // removed before the layout is revalidated.
            removeLastContainer();
            revalidateLayout();

            if (frameActive) {
                // Refocus only when the dragged frame was the active frame.
                frame.refocusLastFocusedComponent();
            }
        }

        // This runs before the contour is cleared, because it needs the contour's layered pane.
        if (state == 0 && contour != null && contour.getLayeredPane() != null) {
            Container topLevelAncestor = contour.getLayeredPane().getTopLevelAncestor();
            if (!isUseDecoratedDialog() && topLevelAncestor instanceof FloatingContainer) {
                convertToUndecorated((FloatingContainer) topLevelAncestor);
            }
        }
        // The contour is released on every path, so the next drag starts without one.
        if (contour != null) {
            contour.setVisible(false);
            contour.cleanup();
            contour = null;
        }

        // The layout is refreshed even when nothing was docked.
        DockingUtils.relayout(getDockedFrameContainer(), getWorkspace());

        registerComponent(dragSource.getTopLevelAncestor());
    }

    protected ContainerContainer createContainerContainer() {
        return new ContainerContainer(this);
    }

    /**
     * @param component component to be dock.
     * @param scope the ContainerContainer to dock to
     * @param side the side to dock at
     * @param wrapInSplit true, wrap it in a split pane, otherwise, just add it.
     */
    private void dockToContainerContainer(JComponent component, ContainerContainer scope, int side, boolean wrapInSplit) {
        int state = DockableFrame.guardFlag;
        if (state == 0) {
            // When DockableFrame.guardFlag is 0, only sides 1, 2, 4 and 8 are accepted; otherwise only
            // side 1. Any other side returns without docking and without an error.
            if (side != DockContext.DOCK_SIDE_NORTH && side != DockContext.DOCK_SIDE_SOUTH && side != DockContext.DOCK_SIDE_WEST && side != DockContext.DOCK_SIDE_EAST) {
                return;
            }
        } else if (side != DockContext.DOCK_SIDE_NORTH) {
            return;
        }
        FrameContainer frameContainer = wrapInFrameContainer(component);
        Container parent = scope.getParent();
        // The scope must sit directly in the docked frame container, or, when state is 0, one
        // level below it; anything else throws.
        if (parent != getDockedFrameContainer()) {
            if (state == 0) {
                if (parent.getParent() == null) {
                    throw new RuntimeException("Cannot dock to ContainerContainer if its parent is not main container");
                }
                parent = parent.getParent();
            }
            if (parent != getDockedFrameContainer()) {
                throw new RuntimeException("Cannot dock to ContainerContainer if its parent is not main container");
            }
        }
        // A new outer split replaces the scope where the scope sits.
        parent = scope.getParent();
        // With wrapInSplit and a nonzero state, the container is placed by both dockIntoSplit and
        // dockPane.
        if (wrapInSplit) {
            dockIntoSplit(frameContainer, scope, side, parent);
            if (state != 0)
                dockPane(frameContainer, scope, side, parent);
        }
        else {
            dockPane(frameContainer, scope, side, parent);
        }
        // The dock ID is reset after placement, and floatComponent then sets each frame's mode
        // from where the container ended up.
        frameContainer.resetDockID();
        floatComponent(frameContainer);
    }

    /**
     * Sets each moved frame's mode from where it ended up: outside the docked frame container it
     * is floated, inside it each frame is docked or floated one by one.
     */
    private void floatComponent(JComponent component) {
        int state = DockableFrame.guardFlag;
        boolean docked = DockingUtils.isAncestorOf(getDockedFrameContainer(), component);
        if (state == 0) {
            if (!docked) {
                if (component instanceof DockableFrame) {
                    try {
                        ((DockableFrame) component).setFloated(true);
                    } catch (PropertyVetoException e) {
                        // A veto cannot be passed on from here, so it is rethrown unchecked and
                        // stops the operation.
                        throw new RuntimeException(e);
                    }
                } else if (component instanceof FrameContainer) {
                    try {
                        DockingUtils.floatAllFrames(component);
                    } catch (PropertyVetoException e) {
                        throw new RuntimeException(e);
                    }
                }
                return;
            }
            if (component instanceof DockableFrame) {
                dockOrFloatFrame((DockableFrame) component);
                DockingUtils.relayout(getDockedFrameContainer(), getWorkspace());
                return;
            }
            // From here on, docked means the component is a FrameContainer; other types only
            // trigger a relayout.
            docked = component instanceof FrameContainer;
        }
        if (!docked) {
            DockingUtils.relayout(getDockedFrameContainer(), getWorkspace());
            return;
        }
        FrameContainer frameContainer = (FrameContainer) component;
        for (int i = 0; i < frameContainer.getTabCount(); i++) {
            // Every tab of a FrameContainer is assumed to be a DockableFrame; any other tab causes
            // a ClassCastException.
            DockableFrame df = (DockableFrame) frameContainer.getComponentAt(i);
            dockOrFloatFrame(df);
            if (state != 0) {
                return;
            }
        }
        DockingUtils.relayout(getDockedFrameContainer(), getWorkspace());
    }

    /**
     * Wrap a component into a FrameContainer.
     *
     * @param component the component, a DockableFrame or a FrameContainer.
     * @return the frame container
     */
    private FrameContainer wrapInFrameContainer(JComponent component) {
        // When state is 0, a DockableFrame is placed in a new container with its tab title and
        // icon, an existing FrameContainer is reused after updateUI, and any other type throws.
        int state = DockableFrame.guardFlag;
        boolean dockable = component instanceof DockableFrame;
        if (state == 0) {
            if (dockable) {
                DockableFrame frame = (DockableFrame) component;
                FrameContainer fc = createFrameContainer();
                fc.addTab(frame.getTabTitle(), frame.getFrameIcon(), frame);
                return fc;
            }
            dockable = component instanceof FrameContainer;
        }
        if (dockable) {
            FrameContainer frameContainer = (FrameContainer) component;
            frameContainer.updateUI();
            if (state == 0) {
                return frameContainer;
            }
        }
        throw new RuntimeException("Component cannot be docked.");
    }



    private void dockToContainers(JComponent droppedComp, DockedFrameContainer cont, int dropDirection, boolean wrapInSplit) {
        // Only the first ContainerContainer child receives the drop.
        for (int j = 0; j < cont.getNormalContainer().getComponentCount(); j++) {
            if (cont.getNormalContainer().getComponent(j) instanceof ContainerContainer) {
                dockToContainerContainer(droppedComp, (ContainerContainer) cont.getNormalContainer().getComponent(j), dropDirection, wrapInSplit);
                break;
            }
        }
    }

    private void dockFrameIntoRoot(DockableFrame droppedComp, DockedFrameContainer targetComp, boolean considerInitProperties) {
        // The frame is first tabbed with a docked frame matching its init side and index. It falls
        // back to docking at its init side.
        if (considerInitProperties) {
            DockableFrame frame = (DockableFrame) FrameState.findDockedComponentByInitState(targetComp, droppedComp.getContext().getInitSide(), droppedComp.getContext().getInitIndex());
            if (frame != null) {
                dockFrameWithFrame(droppedComp, frame);
                return;
            }

        }
        dockToContainers(droppedComp, targetComp, droppedComp.getContext().getInitSide(), true);
    }

    /**
     * Docks a frame that no side split took: a center frame goes to the workspace, any other
     * side docks by side and index.
     */
    private void dockFrameToContainer(DockableFrame frame, DockedFrameContainer container, int side) {
        dockFrameNow(frame, side == DockContext.DOCK_SIDE_NORTH || side == DockContext.DOCK_SIDE_SOUTH || side == DockContext.DOCK_SIDE_EAST || side == DockContext.DOCK_SIDE_WEST ? side : DockContext.DOCK_SIDE_CENTER, frame.getContext().getInitIndex());
    }

    private void dockBesideComponent(JComponent droppedComp, Component targetComp, int dropDirection) {
        ContainerContainer targetParent = null;

        // The target's parent must be a ContainerContainer, otherwise a RuntimeException is
        // thrown.
        if (!(targetComp.getParent() instanceof ContainerContainer)) {
            throw new RuntimeException("Cannot dock to a component whose parent is not a ContainerContainer");
        }

        targetParent = (ContainerContainer) targetComp.getParent();

        // dock the component along with targetComp
        int targetIndex;
        int comIndex;
        // Both index lookups and the removal run under the tree lock, so the hierarchy cannot
        // change between them.
        synchronized (targetComp.getParent().getTreeLock()) {
            targetIndex = targetParent.indexOfPane(targetComp);

            // remove the component from their previous parent
            if (droppedComp.getParent() instanceof FrameContainer) {
                FrameContainer frameContainer = (FrameContainer) droppedComp.getParent();
                // The earlier adjusting flag is restored after the removal, so a caller that was
                // already adjusting stays adjusting.
                boolean wasAdjusting = frameContainer.isAdjusting();
                frameContainer.setAdjusting(true);
                frameContainer.remove(droppedComp);
                frameContainer.setAdjusting(wasAdjusting);

                // The old container's newly selected frame, if any, is notified after the dropped
                // frame has left it.
                DockableFrame frame = frameContainer.getSelectedFrame();

                if (frame != null) {
                    frame.fireDockableFrameEvent(DockableFrameEvent.DOCKABLE_FRAME_TABSHOWN);
                }

            }
            else if (droppedComp.getParent() != null) {
                ((ContainerContainer) droppedComp.getParent()).remove(droppedComp);
            }

            // Index taken after the removal. It is -1 when the target is no longer a pane of
            // targetParent; the index recorded before the removal is then used.
            comIndex = targetParent.indexOfPane(targetComp);
        }

        FrameContainer droppedContainer = wrapInFrameContainer(droppedComp);
        // Directions 8 and 1 place the dropped container before the target, and 4 and 2 place it
        // after. 8 and 4 insert directly only when the orientation is 1, while 1 and 2 do so only
        // when it is 0.
        switch (dropDirection) {
        case DockContext.DOCK_SIDE_WEST:
            // before the target
            if (targetParent.getOrientation() == JideSplitPane.HORIZONTAL_SPLIT) {
                if (comIndex == -1) {
                    targetParent.insertPane(droppedContainer, targetIndex);
                }
                else {
                    targetParent.insertPane(droppedContainer, comIndex);
                }
            }
            else {
                // The split pane's orientation does not match the direction, so the target and the
                // dropped container are paired in a new split pane. Adding targetComp to the new
                // pane takes it out of targetParent. The pair goes in at targetIndex.
                ContainerContainer frameSplitPane = new ContainerContainer(this, JideSplitPane.HORIZONTAL_SPLIT);
                frameSplitPane.add(droppedContainer);
                frameSplitPane.add(targetComp);
                targetParent.insertPane(frameSplitPane, targetIndex);

            }
            droppedContainer.resetDockID();
            floatComponent(droppedContainer);
            break;
        case DockContext.DOCK_SIDE_EAST:
            // after the target
            if (targetParent.getOrientation() == JideSplitPane.HORIZONTAL_SPLIT) {
                if (comIndex == -1) {
                    targetParent.insertPane(droppedContainer, targetIndex);
                }
                else {
                    targetParent.insertPane(droppedContainer, comIndex + 1);
                }
            }
            else {
                ContainerContainer frameSplitPane = new ContainerContainer(this, JideSplitPane.HORIZONTAL_SPLIT);
                frameSplitPane.add(targetComp);
                frameSplitPane.add(droppedContainer);
                targetParent.insertPane(frameSplitPane, targetIndex);
            }
            droppedContainer.resetDockID();
            floatComponent(droppedContainer);
            break;

        case DockContext.DOCK_SIDE_NORTH:
            // before the target
            if (targetParent.getOrientation() == JideSplitPane.VERTICAL_SPLIT) {
                if (comIndex == -1) {
                    targetParent.insertPane(droppedContainer, targetIndex);
                }
                else {
                    targetParent.insertPane(droppedContainer, comIndex);
                }
            }
            else {
                ContainerContainer frameSplitPane = new ContainerContainer(this, JideSplitPane.VERTICAL_SPLIT);
                frameSplitPane.add(droppedContainer);
                frameSplitPane.add(targetComp);
                targetParent.insertPane(frameSplitPane, targetIndex);
            }
            droppedContainer.resetDockID();
            floatComponent(droppedContainer);
            break;

        case DockContext.DOCK_SIDE_SOUTH:
            // after the target
            if (targetParent.getOrientation() == JideSplitPane.VERTICAL_SPLIT) {
                if (comIndex == -1) {
                    targetParent.insertPane(droppedContainer, targetIndex);
                }
                else {
                    targetParent.insertPane(droppedContainer, comIndex + 1);
                }
            }
            else {
                ContainerContainer frameSplitPane = new ContainerContainer(this, JideSplitPane.VERTICAL_SPLIT);
                frameSplitPane.add(targetComp);
                frameSplitPane.add(droppedContainer);
                targetParent.insertPane(frameSplitPane, targetIndex);
            }
            droppedContainer.resetDockID();
            floatComponent(droppedContainer);
            break;

        default:
            break;
        }
    }

    private void dockAtDivider(JComponent droppedComp, ContainerContainerDivider targetDivider) {
        // find the container which use this divider. Dock the component beside the container.
        JideSplitPane parentSplitPane = targetDivider.getJideSplitPane();
        int targetDividerIndex = parentSplitPane.indexOfDivider(targetDivider);

        Container targetComp = (Container) parentSplitPane.getPaneAt(targetDividerIndex);

        // Set when the pane before the divider is the dropped component or contains it. Removing
        // it may then take the divider away and shift the pane indexes.
        boolean removeBeforeInsert = false;
        if (targetComp != null) {
            if (targetComp.equals(droppedComp)) {
                removeBeforeInsert = true;
            }
            else if (targetComp.isAncestorOf(droppedComp)) {
                removeBeforeInsert = true;
            }
        }
        // droppedComp must have a parent here.
        droppedComp.getParent().remove(droppedComp);
        int dividerIndex = parentSplitPane.indexOfDivider(targetDivider);

        FrameContainer droppedContainer = wrapInFrameContainer(droppedComp);
        // The divider was lost in the removal. The insert falls back to the index recorded before
        // the removal, one lower when the removed component was or held that pane.
        if (dividerIndex == -1) {
            if (!removeBeforeInsert) {
                parentSplitPane.insertPane(droppedContainer, targetDividerIndex + 1);
            }
            else {
                parentSplitPane.insertPane(droppedContainer, targetDividerIndex);
            }
        }
        else {
            parentSplitPane.insertPane(droppedContainer, dividerIndex + 1);
        }

        parentSplitPane.validate();

        droppedContainer.resetDockID();
        floatComponent(droppedContainer);
    }

    private void moveAllTabsToPane(FrameContainer frameContainer, BasicDockableFrameTitlePane paneComp) {
        if (frameContainer.getTabCount() == 0) {
            return;
        }

        // Tabs are copied before removeAll because re-docking each frame changes the container. An
        // empty container returns early.
        DockableFrame[] frames = new DockableFrame[frameContainer.getTabCount()];
        for (int i = 0; i < frameContainer.getTabCount(); i++) {
            frames[i] = (DockableFrame) frameContainer.getComponentAt(i);
        }
        frameContainer.removeAll();

        for (int i = 0; i < frames.length; i++) {
            dockFrameToPane(frames[i], paneComp);
        }
    }

    private void moveAllTabsToFrame(FrameContainer frameContainer, DockableFrame frame) {
        if (frameContainer.getTabCount() == 0) {
            return;
        }

        DockableFrame[] frames = new DockableFrame[frameContainer.getTabCount()];
        for (int i = 0; i < frameContainer.getTabCount(); i++) {
            frames[i] = (DockableFrame) frameContainer.getComponentAt(i);
        }
        frameContainer.removeAll();

        for (int i = 0; i < frames.length; i++) {
            dockFrameWithFrame(frames[i], frame);
        }
    }

    private void moveAllTabsToTabs(FrameContainer sourceContainer, FrameContainer targetContainer) {
        if (sourceContainer.getTabCount() == 0) {
            return;
        }

        DockableFrame[] frames = new DockableFrame[sourceContainer.getTabCount()];
        for (int i = 0; i < sourceContainer.getTabCount(); i++) {
            frames[i] = (DockableFrame) sourceContainer.getComponentAt(i);
        }
        sourceContainer.removeAll();

        for (int i = 0; i < frames.length; i++) {
            addFrameToTabs(frames[i], targetContainer);
        }
    }

    public void moveFrame(final String movingFrameKey, final String destinationFrameKey) {
        final DockableFrame movingFrame = getDockableFrame(movingFrameKey);
        final DockableFrame destinationFrame = getDockableFrame(destinationFrameKey);

        if (movingFrame == null) {
            throw new IllegalArgumentException("DockableFrame " + movingFrameKey + " doesn't exist");
        }
        else if (destinationFrame == null) {
            throw new IllegalArgumentException("DockableFrame " + destinationFrameKey + " doesn't exist");
        }
        // Unknown keys throw an exception. An unavailable moving frame, or an autohidden or
        // autohide-showing destination, makes this a silent no-op.
        if (!movingFrame.isAvailable() || destinationFrame.isAutohide() || destinationFrame.isAutohideShowing()) {
            return;
        }

        // The move always runs on the event dispatch thread, and other threads block until it is
        // done. An interrupt is rethrown as a RuntimeException.
        if (SwingUtilities.isEventDispatchThread()) {
            dockFrameToPane(movingFrame, (BasicDockableFrameTitlePane) destinationFrame.getUI().getTitlePane());
            activateFrame(movingFrameKey);
        }
        else {
            try {
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        dockFrameToPane(movingFrame, (BasicDockableFrameTitlePane) destinationFrame.getUI().getTitlePane());
                        activateFrame(movingFrameKey);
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

    private void dockFrameToPane(DockableFrame movingFrame, BasicDockableFrameTitlePane destinationPane) {
        // The loop climbs to the nearest FrameContainer above the title pane. c is null when there
        // is none.
        Container c = destinationPane.getParent();
        while (!(c instanceof FrameContainer)) {
            c = c.getParent();
            if (c == null) {
                break;
            }
        }

        boolean stationaryFrame = false;
        registerComponent(movingFrame);
        // The title pane's parent must be a DockableFrame.
        DockableFrame destinationFrame = (DockableFrame) destinationPane.getParent();
        if (destinationFrame.equals(movingFrame)) {
            stationaryFrame = true;
        }

        if (c != null) {
            FrameContainer frameContainer = (FrameContainer) c;
            // The frame is dropped on its own title in a one-tab container, so it is only
            // re-docked in place.
            if (frameContainer.getTabCount() == 1 && stationaryFrame) {
                dockOrFloatFrame(movingFrame);
                removeLastContainer();
                return;
            }
            frameContainer.addTab(movingFrame);
        }
        else {
            // The destination frame has no tab container yet. A new one goes in the Center of the
            // destination's ContainerContainer, holding the moving frame first and then the
            // destination.
            c = createFrameContainer();
            ((ContainerContainer) destinationFrame.getParent()).add((JComponent) c, "Center");
            ((FrameContainer) c).addTab(movingFrame);
            ((FrameContainer) c).addTab(destinationFrame);
        }

        movingFrame.resetDockID();
        dockOrFloatFrame(movingFrame);

        removeLastContainer();
    }

    /**
     * Like dockFrameToPane, but without registerComponent or removeLastContainer.
     */
    private void dockFrameWithFrame(DockableFrame movingFrame, DockableFrame destinationFrame) {
        Container c = destinationFrame.getParent();
        while (!(c instanceof FrameContainer)) {
            c = c.getParent();
            if (c == null) {
                break;
            }
        }

        boolean stationaryFrame = false;
        if (destinationFrame.equals(movingFrame)) {
            stationaryFrame = true;
        }

        if (c != null) {
            FrameContainer frameContainer = (FrameContainer) c;
            if (frameContainer.getTabCount() == 1 && stationaryFrame) {
                dockOrFloatFrame(movingFrame);
                return;
            }
            frameContainer.addTab(movingFrame);
        }
        else {
            c = createFrameContainer();
            ((ContainerContainer) destinationFrame.getParent()).add((JComponent) c, "Center");
            ((FrameContainer) c).addTab(movingFrame);
            ((FrameContainer) c).addTab(destinationFrame);
        }

        movingFrame.resetDockID();
        dockOrFloatFrame(movingFrame);
    }

    private void addFrameToTabs(DockableFrame frame, FrameContainer frameContainer) {
        frameContainer.addTab(frame);
        frame.resetDockID();
        dockOrFloatFrame(frame);
    }

    public void beginResizingFrame(JComponent component, int resizeDirection) {
        // A showing autohide frame must not slide away while it is being resized.
        if (component.equals(autohideShowingFrame)) {
            pauseAutohide(autohideShowingFrame);
            stopAutohideThread();
        }
        if (!(component instanceof FrameContainer)) {
            return;
        }
        // The floating container's location is kept as the anchor for resizingFrame.
        Container topLevel = component.getTopLevelAncestor();
        if (topLevel instanceof FloatingContainer) {
            resizeOrigin = topLevel.getLocation();
        }
    }

    public void resizingFrame(JComponent component, int x, int y, int width, int height) {
        if (!isResizable()) {
            return;
        }
        if (component instanceof FrameContainer) {
            Container topLevel = component.getTopLevelAncestor();
            if (topLevel instanceof FloatingContainer) {
                // move the floating container relative to where the resizing began
                topLevel.setBounds(resizeOrigin.x + x, resizeOrigin.y + y, width, height);
                component.setBounds(0, 0, width, height);
                Container parent = component.getParent();
                // Every container between the component and the floating container is given the
                // new size at the origin.
                while (parent != null && !(parent instanceof FloatingContainer)) {
                    parent.setBounds(0, 0, width, height);
                    parent = parent.getParent();
                }
            }
            return;
        }
        component.setBounds(x, y, width, height);
        component.validate();
        component.repaint();
    }

    public void endResizingFrame(JComponent component) {
        if (component.equals(autohideShowingFrame)) {
            // The hide timer restarts only if the frame lost focus during the resize.
            if (!autohideShowingFrame.isActive()) {
                startAutohideThread();
            }
            resumeAutohide(autohideShowingFrame);
        }
        if (!(component instanceof FrameContainer)) {
            return;
        }
        Container topLevel = component.getTopLevelAncestor();
        if (!(topLevel instanceof FloatingContainer)) {
            // The anchor is cleared on every FrameContainer path so that a stale location is not
            // reused.
            resizeOrigin = null;
            return;
        }
        // let the component and its parents fill the floating container
        component.setBounds(0, 0, topLevel.getWidth(), topLevel.getHeight());
        Container parent = component.getParent();
        while (parent != null && !(parent instanceof FloatingContainer)) {
            parent.setBounds(0, 0, topLevel.getWidth(), topLevel.getHeight());
            parent = parent.getParent();
        }
        resizeOrigin = null;
    }

    /**
     * While paused, moving the mouse off the slid-out frame does not start its hide thread.
     */
    private void pauseAutohide(DockableFrame frame) {
        autohidePaused = true;
    }

    private void resumeAutohide(DockableFrame frame) {
        autohidePaused = false;
    }

    private void floatSingleFrame(DockableFrame frame) {
        if (!frame.isAvailable()) {
            return;
        }
        registerComponent(frame);
        Rectangle undockedBounds = frame.getUndockedBounds();
        // An undocked location of (0, 0) counts as unset. The frame is placed 20 pixels right of
        // and below its screen position, so (300, 150) becomes (320, 170). If the screen position
        // cannot be read, (20, 20) is used.
        if (undockedBounds.x == 0 && undockedBounds.y == 0) {
            // no undocked location yet: place it a little offset from where the frame is now
            Point location;
            try {
                location = frame.getLocationOnScreen();
            } catch (Exception e) {
                location = new Point(0, 0);
            }
            location.x += 20;
            location.y += 20;
            undockedBounds.setLocation(location);
        }
        applyFrameState(frame, undockedBounds, true);
        removeLastContainer();
    }

    private void setFrameDockable(DockableFrame frame, boolean dockable) {
        if (!dockable) {
            // The frame's state changes only when it goes from dockable to non-dockable. A docked
            // frame floats alone, and a floated frame sharing its window with others gets its own.
            if (frame.isDockable()) {
                if (frame.isDocked()) {
                    // keep the docked state before floating the frame
                    FrameState previousState = FrameState.createPreviousState(frame);
                    FrameState.disposePreviousState(frame.getDockPreviousState());
                    frame.setDockPreviousState(previousState);
                    floatSingleFrame(frame);
                }
                else if (frame.isFloated() && frame.getTopLevelAncestor() instanceof FloatingContainer) {
                    // a frame sharing its floating container with others gets one of its own
                    if (DockingUtils.countFrames((FloatingContainer) frame.getTopLevelAncestor()) > 1) {
                        floatSingleFrame(frame);
                    }
                }
                frame.setDockable(false);
            }
        }
        else {
            // Re-enabling only sets the flag. The frame is not moved back.
            frame.setDockable(true);
        }
    }



	/**
	 * Unknown keys are ignored. The frame is activated and shown before its dockable flag is
	 * flipped.
	 */
	public void toggleDockable(String key) {
		int c = DockableFrame.guardFlag;
		DockableFrame frame = getFrame(key);
		if (c == 0) {
			if (frame == null) {
				return;
			}
			activateFrameNow(frame);
			frame.setVisible(true);
		}
		if (frame.isDockable()) {
			setFrameDockable(frame, false);
			if (c == 0) {
				return;
			}
		}
		setFrameDockable(frame, true);
	}

	/**
	 * An autohidden or sliding frame has its group restored. Any other frame has its tabs
	 * autohidden on its current side.
	 */
	public void toggleAutohideState(String key) {
		int c = DockableFrame.guardFlag;
		DockableFrame dockableFrame = getFrame(key);
		if (c == 0) {
			if (dockableFrame == null) {
				return;
			}
		}
		boolean autohide = dockableFrame.isAutohideShowing();
		if (c == 0 && !autohide) {
			autohide = dockableFrame.isAutohide();
		}
		if (autohide) {
			restoreAutohideGroup(dockableFrame);
			if (c == 0)
				return;
		}

		autohideFrameTabs(dockableFrame, -1);
	}

	public void autohideFrame(String key, int side, int index) {
		int c = DockableFrame.guardFlag;
		if (c == 0) {
			if (index < 0) {
				throw new IllegalArgumentException(
						"Argument index must be a positive integer.");
			}
		}
		// Side must be exactly 1, 2, 4 or 8. It is checked before the key is looked up, so a bad
		// side fails even for an unknown key.
		if (side != DockContext.DOCK_SIDE_NORTH && side != DockContext.DOCK_SIDE_SOUTH && side != DockContext.DOCK_SIDE_EAST && side != DockContext.DOCK_SIDE_WEST) {
			throw new IllegalArgumentException(
					"Invalid argument side. side must be one of following value, DockContext#DOCK_SIDE_WEST, DockContext#DOCK_SIDE_EAST, DockContext#DOCK_SIDE_NORTH and DockContext#DOCK_SIDE_SOUTH.");
		}
		final DockableFrame frame = getFrame(key);
		if (c == 0) {
			if (frame == null) {
				throw new IllegalArgumentException("DockableFrame " + key
						+ " doesn't exist");
			}
			if (!frame.isAvailable()) {
				return;
			}
			// already autohidden on the requested side
			if ((frame.isAutohide() || frame.isAutohideShowing())
					&& frame.getContext().getCurrentDockSide() == side) {
				return;
			}
		}
		// On the event dispatch thread the frame is moved directly. From any other thread
		// invokeAndWait blocks until the move has run. An interrupt is rethrown wrapped in a
		// RuntimeException, and a failure inside the move goes to
		// JideSwingUtilities.throwInvocationTargetException.
		if (SwingUtilities.isEventDispatchThread()) {
			addFrameToAutohide(frame, side, index);
			if (c == 0) {
				return;
			}
		}
		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					addFrameToAutohide(frame, side, index);
				}
			});
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		} catch (InvocationTargetException e) {
			JideSwingUtilities.throwInvocationTargetException(e);
		}
	}

	private void addFrameToAutohide(DockableFrame frame, int side, int index) {
		int c = DockableFrame.guardFlag;
		registerComponent(frame);

		if (frame.getParent() instanceof FrameContainer && c == 0) {
			((FrameContainer) frame.getParent()).remove(frame);
		}
		if (frame.isAutohideShowing() && c == 0) {
			hideAutohideFrame(false);
		}
		// Remove the frame from the container of its current side before adding it to the new one,
		// so it never sits in two side panes.
		if (frame.isAutohide()) {
			getAutoHideContaner(frame.getContext().getCurrentDockSide())
					.removeFrame(frame);
		}
		AutohideContainer container = getAutoHideContaner(side);
		// When groups are not allowed on the side pane, index is ignored and the frame goes after
		// the last group. With 3 groups it lands at index 3.
		if (isGroupAllowedOnSidePane() && c == 0) {
			container.addFrame(frame, index);
		} else {
			container.addFrame(frame, container.getGroups().size());
		}
		attachSidePaneListener(container);
		container.invalidate();
		revalidateLayout();
		removeLastContainer();
	}

	public void autohideFrame(DockableFrame frame, int side, int index) {
		autohideFrame(frame.getKey(), side, index);
	}

	private void autohideFrameTabs(DockableFrame frame, int side) {
		int c = DockableFrame.guardFlag;
		if (c == 0) {
			if (!frame.isAvailable()) {
				return;
			}
			if (!isAutohidable()) {
				return;
			}
			if (!frame.isAutohidable()) {
				return;
			}
		}
		// Capture this before deactivateFrame changes the active frame. It decides whether focus
		// is restored at the end.
		boolean wasActive = frame.equals(getActiveFrame());
		deactivateFrame();

		Container parent = frame.getParent();
		if (c == 0) {
			if (parent == null) {
				return;
			}
			if (!(parent instanceof FrameContainer)) {
				return;
			}
			registerComponent(frame);
		}
		FrameContainer tabs = (FrameContainer) parent;
		DockingUtils.relayout(getDockedFrameContainer(), getWorkspace());
		int dockSide = side;
		if (c == 0) {
			// A side of -1 means keep the frame's current dock side, which is what
			// toggleAutohideState passes.
			dockSide = side == -1 ? frame.getContext().getCurrentDockSide() : side;
		}
		AutohideContainer container = getAutoHideContaner(dockSide);
		if (container == null) {
			return;
		}

		for (int i = 0; i < tabs.getTabCount(); i++) {
			DockableFrame tab = (DockableFrame) tabs.getComponentAt(i);
			if (tab.isAutohidable()) {
				DockingUtils.prepareForAutohide(tab);
				setAutohideSize(tab);
			}
			if (c != 0)
				break;
		}
		// The whole tab container moves only when every tab can autohide. Otherwise only the
		// autohidable tabs move, into a new group.
		if (tabs.isAllAutohidable()) {
			container.addGroup(tabs);
		} else {
			// only the autohidable frames move into a new group
			FrameContainer group = createFrameContainer();
			DockableFrame selected = tabs.getSelectedFrame();
			// Walking from the last index down keeps the lower indices valid if moving a tab into
			// group takes it out of tabs.
			// Each tab goes in front, so the group keeps the tab order.
			for (int i = tabs.getTabCount() - 1; i >= 0; i--) {
				if (((DockableFrame) tabs.getComponentAt(i)).isAutohidable()) {
					DockableFrame tab = (DockableFrame) tabs.getComponentAt(i);
					group.insertTab(tab.getTabTitle(), tab.getFrameIcon(), tab, null, 0);
				}
				if (c != 0)
					break;
			}
			if (group.indexOfComponent(selected) != -1) {
				group.setSelectedComponent(selected);
			}
			container.addGroup(group);
		}

		attachSidePaneListener(container);
		container.repaint();
		removeLastContainer();
		revalidateLayout();
		if (c == 0 && wasActive) {
			getWorkspace().refocusLastFocusedComponent();
		}
	}

	private void restoreAutohideGroup(DockableFrame frame) {
		int c = DockableFrame.guardFlag;
		if (c == 0) {
			// Stop any pending hide and close the sliding frame before the group is taken apart,
			// so neither acts on removed items.
			if (hideThread != null) {
				hideThread.stop();
				hideThread = null;
			}
			if (autohideShowingFrame != null) {
				hideAutohideFrame(false);
			}
		}
		int currentDockSide = frame.getContext().getCurrentDockSide();
		AutohideContainer container = getAutoHideContaner(frame.getContext()
				.getCurrentDockSide());
		if (c == 0) {
			if (container == null) {
				return;
			}
		}

		SidePaneGroup sidePaneGroup = container.getSidePaneGroup(frame);
		if (c == 0) {
			// The frame is not in any group on its side's pane.
			if (sidePaneGroup == null) {
				throw new IllegalArgumentException("DockableFrame \""
						+ frame.getKey()
						+ "\" is not in autohide mode.");
			}

			container.removeGroup(sidePaneGroup);
			container.repaint();
		}
		FrameContainer frameContainer = createFrameContainer();

		for (int i = 0; i < sidePaneGroup.size(); i++) {
			SidePaneItem item = (SidePaneItem) sidePaneGroup.get(i);
			frameContainer.addTab(((DockableFrame) item.getComponent()).getTabTitle(), item.getIcon(), item.getComponent());
			if (c != 0)
				break;
		}
		// Keep the tab that was selected in the side pane group.
		frameContainer.setSelectedIndex(sidePaneGroup.getSelectedIndex());

		boolean restored = restoreFromAutohide(frameContainer);
		if (c == 0) {
			// If no saved position applies, dock the new tabs at the side they were autohidden on.
			if (!restored) {
				dockToContainers(frameContainer, dockedFrameContainer, currentDockSide, false);
			}
			floatComponent(frameContainer);
			revalidateLayout();
			if (frame.isActive()) {
				frame.refocusLastFocusedComponent();
			}
		}
	}

	/**
	 * The side bar of a dock side: 1 north, 2 south, 4 east, 8 west. Unknown sides become 2.
	 */
	public AutohideContainer getAutoHideContaner(int side) {
		int c = DockableFrame.guardFlag;
		if (c == 0) {
			// unknown sides fall back to side 2
			if (side != DockContext.DOCK_SIDE_NORTH && side != DockContext.DOCK_SIDE_SOUTH && side != DockContext.DOCK_SIDE_EAST && side != DockContext.DOCK_SIDE_WEST) {
				side = DockContext.DOCK_SIDE_SOUTH;
			}
		}
		switch (side) {
		case DockContext.DOCK_SIDE_NORTH:
			return autohideNorth;
		case DockContext.DOCK_SIDE_SOUTH:
			return autohideSouth;
		case DockContext.DOCK_SIDE_EAST:
			return autohideEast;
		case DockContext.DOCK_SIDE_WEST:
			return autohideWest;
		default:
			throw new IllegalArgumentException(
					"Invalid argument side. side must be one of following value, DockContext#DOCK_SIDE_WEST, DockContext#DOCK_SIDE_EAST, DockContext#DOCK_SIDE_NORTH and DockContext#DOCK_SIDE_SOUTH.");
		}
	}

	/**
	 * Returns the first non-excluded floating container, in list order, whose bounds contain the
	 * point, or null if none does.
	 */
	public FloatingContainer findFloatingComponentAt(int x, int y) {
		int c = DockableFrame.guardFlag;

		for (int i = 0; i < floatingContainers.size(); i++) {
			FloatingContainer floatingContainer = (FloatingContainer) floatingContainers
					.get(i);
			if (c == 0 && DockingUtils.isExcluded(floatingContainer)) {
				continue;
			}
			if (floatingContainer.getBounds().contains(x, y) && c == 0) {
				return floatingContainer;
			}
			if (c != 0)
				break;
		}

		return null;
	}

	public void startShowingAutohideFrame(DockableFrame frame, int side, int index) {
		startShowingAutohideFrame(frame, side, index, false);
	}

	public void startShowingAutohideFrame(DockableFrame frame, int side, int index,
			boolean isTemporary) {

		int c = DockableFrame.guardFlag;
		if (c == 0) {
			// If the frame is already showing, it is only activated for index 0. A nonzero index
			// shows a new frame without activating it.
			if (frame.isAutohideShowing()) {
				if (index == 0) {
					activateFrameNow(frame);
				}
				return;
			}
			if (index != 0) {
				showAutohideFrame(frame, side, index);
				return;
			}
			activateFrameNow(frame);
		}
		if (isTemporary) {
			// Remove before adding so repeated temporary shows leave only one listener registered.
			frame.removeDockableFrameListener(autohideFrameListener);
			frame.addDockableFrameListener(autohideFrameListener);
		}

		showAutohideFrame(frame, side, index);
	}

	public void stopShowingAutohideFrame() {
		int c = DockableFrame.guardFlag;
		if (c == 0) {
			if (showThread != null) {
				showThread.interrupt();
				showThread = null;
			}
		}
		startAutohideIfFrame();
	}

	/**
	 * Does nothing without a hide thread or when it is already running.
	 */
	private void startAutohideThread() {
		int c = DockableFrame.guardFlag;
		if (c == 0) {
			if (hideThread == null) {
				return;
			}
			if (hideThread.isRunning()) {
				return;
			}
		}
		hideThread.start();
	}

	/**
	 * Does nothing without a hide thread or when it is not running.
	 */
	private void stopAutohideThread() {
		int c = DockableFrame.guardFlag;
		if (c == 0) {
			if (hideThread == null) {
				return;
			}
			if (!hideThread.isRunning()) {
				return;
			}
		}
		hideThread.stop();
	}

	public void setAutohideShowingFrame(DockableFrame frame) {
		autohideShowingFrame = frame;
	}

	private void cleanup() {
	}

	private void removeInvisibleFloatingContainers() {
		int c = DockableFrame.guardFlag;
		if (c == 0) {
			// Containers are not pruned while the root pane is hidden.
			if (!getRootPaneComponent().isVisible()) {
				return;
			}
		}
		if (floatingContainers != null) {
			for (int i = 0; i < floatingContainers.size(); i++) {
				FloatingContainer floatingContainer = (FloatingContainer) floatingContainers
						.get(i);
				if (!floatingContainer.isVisible() && c == 0) {
					floatingContainers.remove(floatingContainer);
					// Step back so the element that shifts into slot i is not skipped.
					i--;
				}
				if (c != 0)
					break;
			}
		}
	}

	public void printLayout() {
		int c = DockableFrame.guardFlag;
		int indent = 0;
		DockingUtils.printLayout(dockedFrameContainer, indent);
		for (int i = 0; i < floatingContainers.size(); i++) {
			FloatingContainer floatingContainer = (FloatingContainer) floatingContainers
					.get(i);
			// Only visible floating containers whose content pane holds exactly one
			// ContainerContainer are printed.
			if (floatingContainer.isVisible()
					&& floatingContainer.getContentPane().getComponentCount() == 1) {
				Component component = floatingContainer.getContentPane().getComponent(0);
				if (component instanceof ContainerContainer) {
					DockingUtils.printLayout((ContainerContainer) component, indent);
				}
			}
			if (c != 0)
				break;
		}
	}

	/**
	 * A saved hidden state wins. Otherwise floated, docked or hidden frames are docked into the
	 * root, and any other frame is floated at its undocked bounds. Always returns true.
	 */
	private boolean restoreHiddenFrame(DockableFrame frame) {
		int c = DockableFrame.guardFlag;
		FrameState state = frame.getHiddenPreviousState();
		registerComponent(frame);
		if (state != null && c == 0) {
			applyFrameState(frame, state, true);
		} else if (frame.isFloated()
				|| (c == 0 && (frame.isDocked() || frame.isHidden()))) {
			dockFrameIntoRoot(frame, getDockedFrameContainer(), true);
		} else {
			floatFrame(frame.getKey(), frame.getUndockedBounds(), true);
		}

		removeLastContainer();
		revalidateLayout();
		return true;
	}

	/**
	 * Tries the saved available state, then floating, docking or autohiding at the initial side
	 * and index. A frame in none of these modes only gets the layout refresh. Always returns true.
	 */
	private boolean restoreAvailableFrame(DockableFrame frame)
    {
        int c = DockableFrame.guardFlag;
        FrameState availablePreviousState = frame.getAvailablePreviousState();
        registerComponent(frame);
        if(availablePreviousState != null && c == 0)
        {
            applyFrameState(frame, availablePreviousState, true);
        } else if(frame.isFloated())
        {
            applyFrameState(frame, frame.getUndockedBounds(), true);
        } else if(frame.isDocked())
        {
            dockFrame(frame, frame.getContext().getInitSide(), frame.getContext().getInitIndex());
        } else if(frame.isAutohide() || frame.isAutohideShowing())
        {
            autohideFrame(frame, frame.getContext().getInitSide(), frame.getContext().getInitIndex());
        }
        removeLastContainer();
        revalidateLayout();
        return true;
    }



    /**
     * Restores the frame from its maximized state.
     *
     * @param df the frame
     * @return always true
     */
    private boolean restoreMaximizedFrame(DockableFrame df) {
        // The while (true) loop runs once and works as an ordered if/else chain. A saved maximize
        // state wins, then floated, docked, autohide and autohide-showing, in that order.
        FrameState previousState = df.getMaximizedPreviousState();
        registerComponent(df);
        while (true) {
            if (previousState != null) {
                applyFrameState(df, previousState, true);
                break;
            }
            {
                // These mode checks are reached only when no previous state was saved.
                if (df.isFloated()) {
                    applyFrameState(df, df.getUndockedBounds(), true);
                    break;
                }
            }
            {
                if (df.isDocked()) {
                    dockFrame(df, df.getContext().getInitSide(),
                            df.getContext().getInitIndex());
                    break;
                }
            }
            {
                if (df.isAutohide()) {
                    autohideFrame(df, df.getContext().getInitSide(),
                            df.getContext().getInitIndex());
                    break;
                }
            }
            {
                // The last block always breaks, so the loop never repeats, even when no mode
                // matched and nothing was moved.
                if (df.isAutohideShowing()) {
                    autohideFrame(df, df.getContext().getInitSide(),
                            df.getContext().getInitIndex());
                }
                break;
            }
        }
        // This runs after every branch, including the one where the frame was left where it was.
        removeLastContainer();
        revalidateLayout();
        return true;
    }

    /**
     * Restores a closed frame. If activate is true, the frame goes back to its initial mode.
     *
     * @param df       the frame
     * @param activate whether to use the frame's initial mode
     * @return always true
     */
    private boolean restoreClosedFrame(DockableFrame df, boolean activate) {
        FrameState previousState = df.getClosePreviousState();
        registerComponent(df);
        while (true) {
            if (previousState != null) {
                applyFrameState(df, previousState, true);
                break;
            }
            {
                // With activate set, the block always breaks, even for an initial mode other than
                // 1 to 4. The current-mode checks below then run only when activate is false.
                if (activate) {
                    // initial mode: 1 floating, 4 docked, 2 and 3 autohide
                    if (df.getContext().getInitMode() == DockContext.STATE_FLOATING) {
                        floatFrame(df.getKey(), df.getUndockedBounds(), true);
                        break;
                    }
                    if (df.getContext().getInitMode() == DockContext.STATE_FRAMEDOCKED) {
                        dockFrame(df.getKey(), df.getContext().getInitSide(),
                                df.getContext().getInitIndex());
                        break;
                    }
                    if (df.getContext().getInitMode() == DockContext.STATE_AUTOHIDE
                            || df.getContext().getInitMode() == DockContext.STATE_AUTOHIDE_SHOWING) {
                        autohideFrame(df.getKey(), df.getContext().getInitSide(),
                                df.getContext().getInitIndex());
                        break;
                    }
                    break;
                }
            }
            {
                if (df.isFloated()) {
                    floatFrame(df.getKey(), df.getUndockedBounds(), true);
                    break;
                }
            }
            {
                if (df.isDocked()) {
                    dockFrame(df.getKey(), df.getContext().getInitSide(),
                            df.getContext().getInitIndex());
                    break;
                }
            }
            {
                if (df.isAutohide()) {
                    autohideFrame(df.getKey(), df.getContext().getInitSide(),
                            df.getContext().getInitIndex());
                    break;
                }
            }
            {
                if (df.isAutohideShowing()) {
                    autohideFrame(df.getKey(), df.getContext().getInitSide(),
                            df.getContext().getInitIndex());
                }
                break;
            }
        }
        removeLastContainer();
        revalidateLayout();
        return true;
    }

    /**
     * Restores the frame to its docked state.
     *
     * @param df       the frame
     * @param activate whether a new frame container is used
     * @return always true
     */
    private boolean restoreDockedFrame(DockableFrame df, boolean activate) {
        FrameState previousState = df.getDockPreviousState();
        registerComponent(df);

        // This is read before the frame is moved, so focus can be handed back to it after the move
        // if it was the active frame.
        boolean wasActive = df.equals(this.getActiveFrame());
        while (true) {
            if (previousState != null) {
                applyFrameState(df, previousState, activate);
                break;
            }
            {
                df.getContext().getInitSide();
                // Without activate, the frame's existing parent container is docked as a whole at
                // the initial side, together with any sibling tabs.
                if (activate) {
                    dockFrameIntoRoot(df, getDockedFrameContainer(), true);
                    break;
                }
            }
            {
                dockToContainers((FrameContainer) df.getParent(), getDockedFrameContainer(),
                        df.getContext().getInitSide(), true);
                break;
            }
        }
        removeLastContainer();
        revalidateLayout();
        if (wasActive) {
            df.refocusLastFocusedComponent();
        }
        return true;
    }

    /**
     * Restores the frame to its floating state.
     *
     * @param df       the frame
     * @param activate whether a new frame container is used
     * @return always true
     */
    private boolean restoreFloatingFrame(DockableFrame df, boolean activate) {
        FrameState previousState = df.getFloatPreviousState();
        registerComponent(df);

        // This is checked before floating, for the same reason as in restoreDockedFrame.
        boolean wasActive = df.equals(this.getActiveFrame());
        while (true) {
            if (previousState != null) {
                applyFrameState(df, previousState, activate);
                break;
            }
            {
                applyFrameState(df, df.getUndockedBounds(), activate);
                break;
            }
        }
        removeLastContainer();
        revalidateLayout();
        if (wasActive) {
            df.refocusLastFocusedComponent();
        }
        return true;
    }

    /**
     * Restores the first frame of the container from its autohide state.
     *
     * @param frameContainer the frame container
     * @return true if the previous state was applied
     */
    private boolean restoreFromAutohide(FrameContainer frameContainer) {
        // This expects at least one tab and only looks at the first one.
        DockableFrame df = (DockableFrame) frameContainer.getComponentAt(0);
        FrameState fs = df.getAutohidePreviousState();
        if (fs == null) {
            return false;
        }
        // A saved state is applied only when its container dock ID is 2. Otherwise the method
        // returns false and leaves the frame alone.
        if (fs.containerDockID == FrameState.DOCKED_CONTAINER_ID) {
            applyFrameState(df, fs, false);
            return true;
        }
        return false;
    }

    /**
     * Turns a FrameState into concrete FrameContainer's, or into a tree structure of FrameContainer's,
     * and puts the frame into it.
     *
     * @param df
     * @param fs
     * @param activate
     */
    private void applyFrameState(DockableFrame df, FrameState fs, boolean activate) {
        FrameContainer frameContainer;
        // With activate, the frame always gets a new container. Without it, the current parent is
        // reused and a new one is made only when the frame has none.
        if (activate) {
            frameContainer = createFrameContainer();
        } else {
            frameContainer = (FrameContainer) df.getParent();
            if (frameContainer == null) {
                frameContainer = createFrameContainer();
            }
        }

        boolean placed = false;
        if (fs == null) return;

        // Modes follow the same numbering as the initial mode: 1 floating, 4 docked, 2 and 3
        // autohide. Any other value returns with no change.
        switch (fs.mode) {
            case DockContext.STATE_FLOATING: {
                // floating: look for the floating container the frame was in
                removeInvisibleFloatingContainers();
                FloatingContainer floatingContainer = null;
                for (int i = 0; i < floatingContainers.size(); i++) {
                    FloatingContainer candidate = (FloatingContainer) floatingContainers.get(i);
                    if (candidate.getDockID() == fs.containerDockID) {
                        floatingContainer = candidate;
                        break;
                    }
                }
                // Only the visible floating container the frame was in is reused. Otherwise the
                // frame falls through to a new floating window below.
                if (floatingContainer != null && floatingContainer.isVisible()) {
                    Component c = FrameState.findComponentByDockID((Container) floatingContainer, fs.frameContainerDockID);
                    if (c != null && c instanceof FrameContainer) {
                        DockingUtils.insertFrame((Container) floatingContainer, fs, df);
                        frameContainer = (FrameContainer) c;
                        placed = true;
                    } else if (fs.items != null) {
                        // the group had several frame containers
                        JComponent scrap = frameContainer;
                        for (int i = 0; i < fs.items.size(); i++) {
                            FrameState.Item item = (FrameState.Item) fs.items.get(i);
                            Component rootComponentIfMatched = FrameState.findComponentByDockID((Container) floatingContainer, item.dockID);
                            if (rootComponentIfMatched != null && rootComponentIfMatched instanceof ContainerContainer) {
                                placed = DockingUtils.mergeContainer((Container) floatingContainer, item, scrap, placed);
                                if (placed) {
                                    // This check keeps the frame from being added as a second tab
                                    // when the merge already put it in the container.
                                    if (frameContainer.indexOfComponent(df) == -1) {
                                        frameContainer.addTab(df);
                                    }
                                    break;
                                }
                            } else {
                                ContainerContainer newPane = new ContainerContainer(this, item.orientation);
                                newPane.addPane(frameContainer);
                                newPane.setDockID(item.dockID);
                                scrap = newPane;
                            }
                        }
                    } else {
                        ((ContainerContainer) floatingContainer.getContentPane().getComponent(0)).addPane(frameContainer);
                        placed = true;
                        if (frameContainer.indexOfComponent(df) == -1) {
                            frameContainer.addTab(df);
                        }
                    }
                }

                // When nothing matched, the frame floats in its own window at the saved bounds.
                // The saved dock IDs are then written back onto the new container and window, so a
                // later restore can find them again.
                if (!placed) {
                    applyFrameState(df, fs.bounds, activate);
                    if (df.getParent() != null) {
                        ((FrameContainer) df.getParent()).setDockID(fs.frameContainerDockID);
                        ((FloatingContainer) DockingUtils.getFloatingContainer(df)).setDockID(fs.containerDockID);
                    }
                }

                df.setDockID(fs.frameDockID);
                revalidateLayout();
                floatComponent(frameContainer);
                return;
            }
            // Autohide modes leave the switch and are handled after it.
            case DockContext.STATE_AUTOHIDE:
            case DockContext.STATE_AUTOHIDE_SHOWING:
                break;
            case DockContext.STATE_FRAMEDOCKED: {
                // docked
                df.setPreferredSize(new Dimension(df.getDockedWidth(), df.getDockedHeight()));
                // Only a state saved inside dock ID 2 is restored here. Any other ID returns with
                // just the preferred size set.
                if (fs.containerDockID != FrameState.DOCKED_CONTAINER_ID) return;

                // if such a frame container is already inside the docked frame container, the frame goes into it
                Component c = FrameState.findComponentByDockID(getDockedFrameContainer().getNormalContainer(), fs.frameContainerDockID);
                if (c != null && c instanceof FrameContainer) {
                    if (activate) {
                        DockingUtils.insertFrame(getDockedFrameContainer().getNormalContainer(),
                                fs, df);
                    } else {
                        // Without activate, every tab of the frame's current container is moved,
                        // not only df. Walking from the last index down keeps the indices not yet
                        // visited valid if a tab leaves this container during the loop.
                        int count = frameContainer.getTabCount();
                        for (int i = count - 1; i >= 0; i--) {
                            DockableFrame dockableFrame = (DockableFrame) frameContainer.getComponentAt(i);
                            DockingUtils.insertFrame(getDockedFrameContainer().getNormalContainer(),
                                    fs, dockableFrame);
                        }
                    }
                    placed = true;
                    frameContainer = (FrameContainer) c;
                } else if (fs.items != null) {
                    // try to merge groups
                    JComponent scrap = frameContainer;
                    for (int i = 0; i < fs.items.size(); i++) {
                        FrameState.Item item = (FrameState.Item) fs.items.get(i);

                        // dock ID 3 stands for the workspace
                        if (item.dockID == FrameState.WORKSPACE_ID && getWorkspace().isAcceptDockableFrame()) {
                            if (getWorkspace().getComponentCount() == 1) {
                                ContainerContainer rootComponentIfMatched = (ContainerContainer) getWorkspace().getComponent(0);
                                rootComponentIfMatched.addPane(frameContainer);
                                rootComponentIfMatched.setDockID(item.dockID);
                                scrap = rootComponentIfMatched;
                            } else if (getWorkspace().getComponentCount() == 0) {
                                ContainerContainer cc = createContainerContainer();
                                cc.addPane(frameContainer);
                                getWorkspace().add(cc, "Center");
                            }
                            placed = true;
                            break;
                        }

                        Component rootComponentIfMatched = FrameState.findComponentByDockID(getDockedFrameContainer().getNormalContainer(), item.dockID);
                        if (rootComponentIfMatched != null && rootComponentIfMatched instanceof ContainerContainer) {
                            placed = DockingUtils.mergeContainer(getDockedFrameContainer().getNormalContainer(), item, scrap, placed);
                            if (placed) break;
                        } else {
                            // construct the new ContainerContainer if we can't find one
                            ContainerContainer newPane = new ContainerContainer(this, item.orientation);
                            newPane.addPane(frameContainer);
                            newPane.setDockID(item.dockID);
                            scrap = newPane;
                        }
                    }
                }
                // If no saved container or group could be found, the container is docked fresh on
                // the saved side.
                if (!placed) {
                    dockToContainers(frameContainer, getDockedFrameContainer(), fs.side, true);
                }
                df.setDockID(fs.frameDockID);
                // Frames that insertFrame or mergeContainer already placed are not added a second
                // time.
                int index = frameContainer.indexOfComponent(df);
                if (index == -1) {
                    frameContainer.addTab(df);
                }

                // The saved container ID is restored so later FrameState lookups by this ID find
                // this container.
                frameContainer.setDockID(fs.frameContainerDockID);
                revalidateLayout();
                floatComponent(frameContainer);
                return;
            }
            default:
                return;
        }

        // autohide
        if (fs.ownGroup) {
            // a frame that had its side-bar group to itself comes back as a group of its own
            getAutoHideContaner(fs.side).insertFrame(df, fs.index);
            attachSidePaneListener(getAutoHideContaner(fs.side));
            revalidateLayout();
            return;
        }
        if (fs.index != -1) {
            addFrameToAutohide(df, fs.side, fs.index);
        } else {
            addFrameToAutohide(df, fs.side, 0);
        }
        // The mode is set to 2 even when the saved mode was 3.
        df.getContext().setCurrentMode(DockContext.STATE_AUTOHIDE);
        revalidateLayout();
    }

    /**
     * Gets the RootPaneContainer.
     */
    public RootPaneContainer getRootPaneContainer() {
        // When the field is unset, the top-level ancestor of the container is used. That result is
        // returned but not stored in the field.
        if (rootPaneContainer == null && getContainer() instanceof JComponent) {
            Container root = ((JComponent) getContainer()).getTopLevelAncestor();
            if (root instanceof RootPaneContainer)
                return (RootPaneContainer) root;
        }
        return rootPaneContainer;
    }

    /**
     * Gets the RootPaneContainer as a component.
     */
    private Component getRootPaneComponent() {
        // A null RootPaneContainer passes through this cast as null.
        return (Component) getRootPaneContainer();
    }

    /**
     * Gets the main frame and cast it to JFrame.
     */
    public JFrame getMainFrame() {
        // This checks only the field, not the ancestor fallback in getRootPaneContainer. It
        // returns null whenever the field is unset or holds something other than a JFrame.
        if (!(rootPaneContainer instanceof JFrame))
            return null;
        return (JFrame) rootPaneContainer;
    }

    /**
     * Gets the DockedFrameContainer component.
     *
     * @return the DockedFrameContainer component.
     */
    public DockedFrameContainer getDockedFrameContainer() {
        return dockedFrameContainer;
    }

    public Workspace getWorkspace() {
        return workspace;
    }

    public void showWorkspace() {
        setShowWorkspace(true);
    }

    public void hideWorkspace() {
        setShowWorkspace(false);
    }



    private boolean clearing = false;

    /**
     * Fires showWorkspace only when the value changes. The field is set before the visibility
     * update, and the Runnable reads it when it runs.
     */
    public void setShowWorkspace(boolean showWorkspace) {
        boolean oldValue = this.showWorkspace;
        if (DockableFrame.guardFlag != 0 || oldValue != showWorkspace) {
            this.showWorkspace = showWorkspace;
            boolean dispatchThread = SwingUtilities.isEventDispatchThread();
            
            if (DockableFrame.guardFlag != 0 || dispatchThread) {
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

    public void beginLoadLayoutData() {
        setSuspended(false);
    }

    /**
     * Creates the tracker on first use; later calls return the same instance until it is replaced.
     * Each call points the tracker at the manager's window again, since a WaitForFocusGainedListener
     * clears it once it has run.
     */
    public JideFocusTracker getWaitForFocusGainedTracker() {
        if (DockableFrame.guardFlag != 0 || focusTracker == null) {
            focusTracker = new JideFocusTracker();
        }
        focusTracker.setHeighestComponent(getRootPaneComponent());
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
        Collection allFrame = frameMap.values();
        boolean oldClearing = clearing;
        // clearing is restored to its previous value in finally, so a nested call keeps the outer
        // value and an exception cannot leave it true.
        clearing = true;
        try {
            for (Iterator iter = allFrame.iterator(); iter.hasNext();) {
                DockableFrame frame = (DockableFrame) iter.next();
                Container parent = frame.getParent();

                if (DockableFrame.guardFlag != 0 || parent != null) {
                    frame.getParent().remove(frame);
                }
            }
        }
        finally {
            clearing = oldClearing;
        }

        if (DockableFrame.guardFlag != 0 || getContainer() != null) {
            if (DockableFrame.guardFlag != 0 || autohideEast != null) {
                getContainer().remove(autohideEast);
            }

            if (DockableFrame.guardFlag != 0 || autohideWest != null) {
                getContainer().remove(autohideWest);
            }

            if (DockableFrame.guardFlag != 0 || autohideNorth != null) {
                getContainer().remove(autohideNorth);
            }

            if (DockableFrame.guardFlag != 0 || autohideSouth != null) {
                getContainer().remove(autohideSouth);
            }
        }

        // The frames docked in the workspace go with their splits; its own content stays.
        Component[] workspaceChildren = getWorkspace().getComponents();
        for (int i = 0; i < workspaceChildren.length; i++) {
            if (workspaceChildren[i] instanceof ContainerContainer) {
                getWorkspace().remove(workspaceChildren[i]);
            }
        }

        if (DockableFrame.guardFlag != 0 || getDockedFrameContainer() != null) {
            // Removes the ContainerContainer wrapper, not the docked frame container itself; a
            // fresh pair is put at CENTER.
            getContainer().remove(getDockedFrameContainer().getParent());
            dockedFrameContainer = new DockedFrameContainer();
            dockedFrameContainer.addComponentListener(_componentListener);
            ContainerContainer container = createContainerContainer();
            container.add(dockedFrameContainer);
            getContainer().add(container, BorderLayout.CENTER);
        }

        if (DockableFrame.guardFlag != 0 || floatingContainers != null) {
            for (int i = 0; DockableFrame.guardFlag != 0 || i < floatingContainers.size(); i++) {
                FloatingContainer container = (FloatingContainer) floatingContainers.get(i);
                container.removeAll();
                container.setVisible(false);
                container.dispose();
                if (DockableFrame.guardFlag != 0) {
                    break;
                }
            }
            // Cleared only after every floating container has been emptied, hidden and disposed.
            floatingContainers.clear();
        }

        if (DockableFrame.guardFlag != 0 || hiddenFrameTracker != null) {
            hiddenFrameTracker.clear();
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
            if (DockableFrame.guardFlag != 0 || SwingUtilities.isEventDispatchThread()) {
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
            if (DockableFrame.guardFlag != 0 || getMaximizedFrame() != null) {
                restoreFrame();
            }

            if (DockableFrame.guardFlag != 0 || isDragging()) {
                cancelDragging();
            }

            clearLayout();
            // Frames the factory makes below are registered into no layout until this one is built.
            beginLoadLayoutData();
            DataInputStream data = new DataInputStream(in);
            short version = LayoutDataReader.readVersion(data);
            if (DockableFrame.guardFlag != 0 || isVersionCompatible(version)) {
                frameBounds = LayoutDataReader.readBounds(data);
                lastFrameState = LayoutDataReader.readInt(data);
            }
            else {
                throw new IOException("Layout data version number changed. Ignore previous layout data");
            }

            // read the frame contexts, then create missing frames and give each frame its saved context
            LayoutDataReader.readContexts(data, contexts);

            // Records every key that has a context, including those no frame could be created for,
            // so the placement loop below sees them all.
            hiddenFrameTracker = new AutohideTracker();
            if (DockableFrame.guardFlag != 0 || contexts != null) {
                Object[] allFrameKeys = contexts.keySet().toArray();
                for (int index = 0; DockableFrame.guardFlag != 0 || index < allFrameKeys.length; index++) {
                    String frameKey = (String) allFrameKeys[index];
                    DockableFrame dockableFrame = getDockableFrame(frameKey);
                    if (DockableFrame.guardFlag != 0 || dockableFrame == null) {
                        DockableFrameFactory factory = getDockableFrameFactory();
                        if (DockableFrame.guardFlag != 0 || factory != null) {
                            // A frame unknown to the manager is created by the factory only when
                            // one is set; without a factory the key gets no frame and no context
                            // is applied.
                            dockableFrame = factory.create(frameKey);
                            if (dockableFrame != null)
                                addFrame(dockableFrame);
                        }
                    }
                    if (DockableFrame.guardFlag != 0 || dockableFrame != null) {
                        dockableFrame.setContext((DockContext) contexts.get(frameKey));
                    }
                    hiddenFrameTracker.add(frameKey);
                    if (DockableFrame.guardFlag != 0) {
                        break;
                    }
                }
            }

            Component node = LayoutDataReader.readDockedComponent(this, version, data);
            if (DockableFrame.guardFlag != 0 || node != null) {
                getDockedFrameContainer().getNormalContainer().add(node, BorderLayout.CENTER);
            }
            else {
                throw new IOException("Layout Data is corrupted. Layout will be reset.");
            }

            autohideEast = LayoutDataReader.readAutohideContainer(this, version, data);
            autohideEast.setRollover(isSidebarRollover());
            autohideWest = LayoutDataReader.readAutohideContainer(this, version, data);
            autohideWest.setRollover(isSidebarRollover());
            autohideNorth = LayoutDataReader.readAutohideContainer(this, version, data);
            autohideNorth.setRollover(isSidebarRollover());
            autohideSouth = LayoutDataReader.readAutohideContainer(this, version, data);
            autohideSouth.setRollover(isSidebarRollover());

            if (DockableFrame.guardFlag != 0 || (autohideEast != null && autohideWest != null
                    && autohideNorth != null && autohideSouth != null)) {
                // Listeners are attached to the side pane groups before the containers are added
                // to the outer container.
                attachSidePaneListeners();
                getContainer().add(autohideEast, BorderLayout.EAST);
                getContainer().add(autohideWest, BorderLayout.WEST);
                getContainer().add(autohideSouth, BorderLayout.SOUTH);
                getContainer().add(autohideNorth, BorderLayout.NORTH);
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
            for (int index = hiddenFrameTracker.size() - 1; DockableFrame.guardFlag != 0 || index >= 0; index--) {
                String frameKey = (String) hiddenFrameTracker.get(index);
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

                DockableFrame frame = getFrame(frameKey);
                // A frame the readers already put into a tree, floating window or side bar keeps
                // that place; only frames the data does not hold go by their init mode.
                if (frame != null && (frame.getParent() != null
                        || getAutoHideContaner(frame.getContext().getCurrentDockSide()).getSidePaneGroup(frame) != null)) {
                    hiddenFrameTracker.remove(index);
                    continue;
                }
                if (DockableFrame.guardFlag != 0 || frame != null) {
                    frame.setVisible(false);

                    int side = frame.getContext().getInitSide();
                    frame.getContext().setCurrentDockSide(side);

                    // place the frame according to its initial mode
                    switch (frame.getContext().getInitMode()) {
                        // Mode 1 uses the saved undocked bounds.
                        case DockContext.STATE_FLOATING:
                            applyFrameState(frame, frame.getContext().getUndockedBounds(), true);
                            hiddenFrameTracker.remove(index);
                            break;
                        // Modes 2 and 3 both go to the autohide container for the frame's initial
                        // side.
                        case DockContext.STATE_AUTOHIDE:
                        case DockContext.STATE_AUTOHIDE_SHOWING:
                            getAutoHideContaner(side).addFrame(frame);
                            hiddenFrameTracker.remove(index);
                            break;
                        case DockContext.STATE_FRAMEDOCKED:
                            dockToContainers(frame, getDockedFrameContainer(), side, true);
                            // Falls back to direct docking only when dockToContainers did not
                            // leave the frame inside a FrameContainer.
                            if (frame.getParent() == null || !(frame.getParent() instanceof FrameContainer)) {
                                boolean initPosition = frame.getContext().isInitPosition();
                                if (DockableFrame.guardFlag != 0 || !initPosition) {
                                    dockFrameToContainer(frame, getDockedFrameContainer(), side);
                                }
                                else {
                                    // The init position flag stays true while the loop runs and is
                                    // cleared once every frame has been placed.
                                    dockFrame(frame, frame.getContext().getInitSide(), frame.getContext().getInitIndex());
                                    frame.getContext().setInitPosition(true);
                                    dockedFrames.add(frame);
                                }

                                if (DockableFrame.guardFlag != 0) {
                                    dockFrameToContainer(frame, getDockedFrameContainer(), side);
                                }
                            }
                            hiddenFrameTracker.remove(index);
                            break;
                        default:
                            break;
                    }
                }
                if (DockableFrame.guardFlag != 0) {
                    break;
                }
            }

            // Clears the init position flag on frames docked by side and index, so it is only set
            // during placement.
            for (Iterator iterator = dockedFrames.iterator(); iterator.hasNext();) {
                Object o = iterator.next();
                if (DockableFrame.guardFlag != 0 || o instanceof DockableFrame) {
                    DockableFrame frame = (DockableFrame) o;
                    frame.getContext().setInitPosition(false);
                }
            }

            // Runs after every frame is placed, so the state events and bounds checks see the
            // final layout.
            revalidateLayout();
            fireFrameEvents();
            setSuspended(true);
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
            if (DockableFrame.guardFlag != 0 || getDefaultFocusComponent() != null) {
                if (DockableFrame.guardFlag != 0 || getDefaultFocusComponent() instanceof DockableFrame) {
                    DockableFrame defaultFocusComponent = (DockableFrame) getDefaultFocusComponent();
                    if (DockableFrame.guardFlag != 0 ||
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
                if (DockableFrame.guardFlag != 0 || getEscapeKeyTargetComponent() != null) {
                    if (DockableFrame.guardFlag != 0 || getEscapeKeyTargetComponent() instanceof DockableFrame) {
                        DockableFrame escapeKeyTargetComponent = (DockableFrame) getEscapeKeyTargetComponent();
                        if (DockableFrame.guardFlag != 0 ||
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
        for (int i = 0; DockableFrame.guardFlag != 0 || i < allFrameNames.size(); i++) {
            DockableFrame frame = getFrame((String) allFrameNames.get(i));
            if (DockableFrame.guardFlag == 0) {
                if (frame == null) {
                    continue;
                }

                // Visible frames get 4001, then at most one of 4004, 4003 or 4005, tested in that
                // order, then 4007 if active. Hidden frames get only 4002.
                if (DockableFrame.guardFlag != 0 || !frame.isHidden()) {
                    frame.fireDockableFrameEvent(DockableFrameEvent.DOCKABLE_FRAME_SHOWN);
                    if (DockableFrame.guardFlag != 0 || frame.isFloated()) {
                        frame.fireDockableFrameEvent(DockableFrameEvent.DOCKABLE_FRAME_FLOATING);
                    }
                    else if (DockableFrame.guardFlag != 0 || frame.isDocked()) {
                        frame.fireDockableFrameEvent(DockableFrameEvent.DOCKABLE_FRAME_DOCKED);
                    }
                    else if (DockableFrame.guardFlag != 0 || frame.isAutohide()) {
                        frame.fireDockableFrameEvent(DockableFrameEvent.DOCKABLE_FRAME_AUTOHIDDEN);
                    }
                    if (DockableFrame.guardFlag != 0 || frame.isActive()) {
                        frame.fireDockableFrameEvent(DockableFrameEvent.DOCKABLE_FRAME_ACTIVATED);
                    }
                }
                else {
                    frame.fireDockableFrameEvent(DockableFrameEvent.DOCKABLE_FRAME_HIDDEN);
                }
            }
            if (DockableFrame.guardFlag != 0) {
                break;
            }
        }
    }

    /**
     * The same listener instance is used for all four sides.
     */
    private void attachSidePaneListeners() {
        attachSidePaneListener(autohideNorth);
        attachSidePaneListener(autohideSouth);
        attachSidePaneListener(autohideEast);
        attachSidePaneListener(autohideWest);
    }

    private void attachSidePaneListener(AutohideContainer container) {
        if (DockableFrame.guardFlag != 0 || container != null) {
            List groups = container.getGroups();
            if (DockableFrame.guardFlag != 0 || groups != null) {
                for (Iterator iterator = groups.iterator(); DockableFrame.guardFlag != 0 || iterator.hasNext();) {
                    Object o = iterator.next();
                    // Only SidePaneGroup entries get the listener; a null container or group list
                    // is skipped.
                    if (DockableFrame.guardFlag != 0 || o instanceof SidePaneGroup) {
                        SidePaneGroup group = (SidePaneGroup) o;
                        group.addSidePaneListener(sidePaneListener);
                    }
                    if (DockableFrame.guardFlag != 0) {
                        break;
                    }
                }
            }
        }
    }



	private boolean showInitial = true;

	private void validateInitialBounds() {
		if (_useFrameBounds) {
			Dimension screenSize = PortingUtils.getScreenSize(getRootPaneComponent());
			// Only a coordinate past the screen edge is reset. On a 1920 wide screen, x = 2000
			// becomes 0, while x = 1900 or a negative x is kept.
			if (frameBounds.x > (screenSize.width)) {
				frameBounds.x = 0;
			}
			if (frameBounds.y > (screenSize.height)) {
				frameBounds.y = 0;
			}
			if (getRootPaneComponent() != null) {
				getRootPaneComponent().setBounds(frameBounds);
			}
			if (isShowInitial()) {
				showInitial();
			}
		}
	}

	public void setShowInitial(boolean b) {
		this.showInitial = b;
	}

	public boolean isShowInitial() {
		return showInitial;
	}

	public void showInitial() {
		Component component = getRootPaneComponent();

		if (component != null) {
			// With no top-level component, floating containers are still shown.
			getRootPaneComponent().setVisible(true);
		}
		boolean needRefresh = false;
		if (component instanceof Frame) {
			if (_useFrameState) {
				PortingUtils.setFrameState((Frame) getRootPaneComponent(), lastFrameState);
			}
		}
		if (floatingContainers != null) {
			for (int i = 0; i < floatingContainers.size(); i++) {
				FloatingContainer container = (FloatingContainer) floatingContainers
						.get(i);
				container.setVisible(true);
				needRefresh = true;
			}
		}
		// Refocusing is deferred to a later event, and only when at least one floating container
		// was shown.
		if (needRefresh) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
                public void run() {
					// A manager disposed before this runs has no workspace left.
					if (getWorkspace() != null) {
						getWorkspace().refocusLastFocusedComponent();
					}
				}
			});
		}
	}

	private void refreshFrameAvailability() {
		for (int i = 0; i < frameList.size(); i++) {
			String frameName = (String) frameList.get(i);
			DockableFrame frame = getDockableFrame(frameName);
			boolean frameAvailable = frame.isAvailable();
			// An unavailable frame is made available only for the sync and then made unavailable
			// again; syncing it first would skip that frame.
			if (frameAvailable == false) {
				makeFrameAvailable(frame);
			}
			DockingUtils.syncFrame(frame);
			if (frameAvailable == false) {
				makeFrameUnavailable(frame);
			}
		}
	}

	@Override
    public void saveLayoutTo(OutputStream stream) throws IOException {
		// While layout data is being loaded, nothing is written and the stream is left open and
		// empty, so a save during a load cannot capture a half-built layout.
		if (_loadingLayoutData) {
			return; 
		}
		// Containers are synced and cleaned up before anything is written, so the saved data
		// matches the components on screen rather than stale bookkeeping.
		DockingUtils.relayout(getDockedFrameContainer(), getWorkspace());
		cleanup();
		refreshFrameAvailability();
		DataOutputStream out = new DataOutputStream(stream);
		// The write order (version, bounds, frame state, contexts, then containers) is the read
		// order; changing one side without the other corrupts loading.
		LayoutDataReader.writeVersion(out, _version);
		LayoutDataReader.write(out, frameBounds);
		if (getRootPaneComponent() instanceof Frame) {
			if (_useFrameState) { 
				LayoutDataReader.write(out, PortingUtils.getFrameState((Frame) getRootPaneComponent()));
			} else {
				// A state value is always written, falling back to Frame.NORMAL, so the record has
				// a fixed shape whatever the top-level component is.
				LayoutDataReader.write(out,  Frame.NORMAL);
			}
		} else {
			LayoutDataReader.write(out,  Frame.NORMAL);
		}

		LayoutDataReader.write(out, contexts);

		// Container data is written only when the normal container has a child; with none, the
		// stream ends right after the contexts.
		if (getDockedFrameContainer().getNormalContainer().getComponentCount() > 0) {
			Component container = getDockedFrameContainer().getNormalContainer().getComponent(0);
			LayoutDataReader.write(out, _version, container);
			LayoutDataReader.write(out, _version, autohideEast);
			LayoutDataReader.write(out, _version, autohideWest);
			LayoutDataReader.write(out, _version, autohideNorth);
			LayoutDataReader.write(out, _version, autohideSouth);
			LayoutDataReader.write(out, _version, floatingContainers);
			LayoutDataReader.write(out, hiddenFrameTracker);
		}
		// Closing the DataOutputStream also closes the caller's stream.
		out.close();
	}

	Container getContainer() {
		return container;
	}

	private void revalidateLayout() {
		getContainer().validate();
		getDockedFrameContainer().getNormalContainer().validate();
		getWorkspace().validate();
		getContainer().repaint();
		updateLayout(true);
	}

	/**
	 * The floating containers are the part of the layout that revalidateLayout does not reach.
	 */
	private void updateLayout(boolean repaint) {
		if (floatingContainers == null) {
			return;
		}
		for (int i = 0; i < floatingContainers.size(); i++) {
			FloatingContainer container = (FloatingContainer) floatingContainers.get(i);
			container.validate();
			if (repaint) {
				container.repaint();
			}
		}
	}

	public DockableFrame getSelectedFrame() {
		return getActiveFrame();
	}

	public DockableFrame getActiveFrame() {
		return activeFrame;
	}

	private boolean hasAutohideShowingFrame() {
		return autohideShowingFrame != null;
	}

	private DockableFrame getAutohideShowingFrame() {
		return autohideShowingFrame;
	}

	private void saveActiveFrame() {
		lastActiveFrame = getActiveFrame();
	}

	private void restoreActiveFrame() {
		if (lastActiveFrame == null) {
			return;
		}
		activateFrameNow(lastActiveFrame);
	}

	private void registerComponent(Component component) {
		Container container = DockingUtils.getTopContainer(component);
		if (container != null) {
			componentContainers.add(container);
		}
		ContainerContainer rootContainer = DockingUtils.getContainerContainer(component);
		if (rootContainer != null) {
			componentStates.add(rootContainer);
		}
	}

	private void removeLastContainer() {
		// The two vectors act as stacks filled by registerComponent; each pops its own last entry.
		// Only non-null values are pushed, so their sizes can differ.
		if (componentStates.size() > 0 && componentStates.get(componentStates.size() - 1) != null) {
			((ContainerContainer) componentStates.get(componentStates.size() - 1)).hideItselfIfEmpty();
			componentStates.remove(componentStates.size() - 1);
		}
		if (componentContainers.size() > 0 && componentContainers.get(componentContainers.size() - 1) != null) {
			if (componentContainers.get(componentContainers.size() - 1) instanceof FloatingContainer) {
				final FloatingContainer container = (FloatingContainer) componentContainers.get(componentContainers.size() - 1);
				container.hideItselfIfEmpty();
				// A container still visible after hiding itself when empty is rebuilt; one that
				// hid itself is disposed.
				if (container.isVisible()) {
					convertToUndecorated(container);
				} else {
					floatingContainers.remove(container);
					container.dispose();
				}
			}
			componentContainers.remove(componentContainers.size() - 1);
		}

	}

	private void convertToUndecorated(final FloatingContainer sourceContainer) {

		// Both branches rebuild the same way: only the first child of the content pane moves, the
		// new container takes the old bounds and list slot, and the old one is disposed. Otherwise
		// only the borders are updated.
		if (isUseDecoratedDialog() || (sourceContainer.hasTitleBar()
				&& DockingUtils.countFrames(sourceContainer.getContentPane()) > 1)) { 
			FloatingContainer targetContainer = createFloatingContainer();
			final Rectangle bounds = sourceContainer.getBounds();
			targetContainer.getContentPane().add(sourceContainer.getContentPane().getComponent(0));
			targetContainer.setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
			targetContainer.updateUndecorated();
			floatingContainers.remove(sourceContainer);
			floatingContainers.add(targetContainer);
			sourceContainer.setVisible(false);
			sourceContainer.dispose();
		} else if (sourceContainer.hasTitleBar() && DockingUtils.countFrames(sourceContainer.getContentPane()) == 1) { 
			FloatingContainer targetContainer = createFloatingContainer();
			final Rectangle bounds = sourceContainer.getBounds();
			targetContainer.getContentPane().add(sourceContainer.getContentPane().getComponent(0));
			targetContainer.setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
			targetContainer.updateUndecorated();
			floatingContainers.remove(sourceContainer);
			floatingContainers.add(targetContainer);
			sourceContainer.setVisible(false);
			sourceContainer.dispose();
		} else {
			sourceContainer.updateBorders();
		}
	}

	@Override
    public void autohideAll() {
		// Off the event thread this blocks until the work is done; an interrupt becomes a
		// RuntimeException.
		if (SwingUtilities.isEventDispatchThread()) {
			autohideAllFrames();
		} else {
			try {
				SwingUtilities.invokeAndWait(new Runnable() {
					@Override
                    public void run() {
						autohideAllFrames();
					}
				});
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			} catch (InvocationTargetException e) {
				JideSwingUtilities.throwInvocationTargetException(e);
			}
		}
	}

	private void autohideAllFrames() {
		for (Iterator iterator = frameMap.values().iterator(); iterator.hasNext();) {
			DockableFrame dockableFrame = (DockableFrame) iterator.next();
			if (dockableFrame.isDocked()) {
				// Only docked frames are autohidden; floating and already hidden frames are left
				// alone.
				autohideFrameTabs(dockableFrame, -1);
			}
		}

		Component component = getRootPaneComponent();
		if (component == null) {
			return;
		}

		// Focus moves to the top-level component afterwards, skipped when there is none.
		getRootPaneComponent().requestFocus();
	}

	@Override
    public void toggleMaximizeState(DockableFrame frame)
	{
		// Unavailable frames are ignored.
		if (!frame.isAvailable()) {
			return; 
		}

		if (frame.isMaximized()) {
			restoreFrame();
		} else {
			showFrameMaximized(frame);
		}
	}

	@Override
    public void toggleState(DockableFrame dockableFrame, boolean toggleImmediately) {
		// Unavailable or maximized frames never toggle, and nothing happens unless both the
		// manager and the frame allow floating and the frame is dockable.
		if (!dockableFrame.isAvailable() || dockableFrame.isMaximized()) {
			return; 
		}
		if (isFloatable()) {
			if (dockableFrame.isFloatable() && dockableFrame.isDockable()) {
				// The active frame is remembered so focus can return to it after frames are
				// reparented.
				saveActiveFrame();
				// Without toggleImmediately, the whole tab group moves; autohidden frames are
				// skipped in that mode.
				if (!toggleImmediately && isDragAllTabs()) { // handle group
					if (dockableFrame.isAutohide() || dockableFrame.isAutohideShowing()) {
						return;
					}
					FrameContainer oldContainer = (FrameContainer) dockableFrame.getParent();
					// The selected tab index is reapplied to the new parent only when it is still
					// within its tab count.
					int oldIndex = oldContainer.getSelectedIndex();
					if (dockableFrame.isFloated()) {
						boolean backupLockEvents = oldContainer.isLockEvents();
						// Events stay locked while tabs are moved, and the previous lock value is
						// restored even if a move throws.
						oldContainer.setLockEvents(true);
						try {
							// Walks from the last tab down so indices not yet visited stay valid
							// if a child leaves the container.
							for (int i = oldContainer.getTabCount() - 1; i >= 0; i--) {
								DockableFrame child = (DockableFrame) oldContainer.getComponentAt(i);
								if (child != dockableFrame) {
									// The new state is captured before the old one is disposed, so
									// the frame always holds one current previous state.
									FrameState floatState = FrameState.createPreviousState(child);
									FrameState.disposePreviousState(child.getFloatPreviousState());
									child.setFloatPreviousState(floatState);
									restoreDockedFrame(child, true);
								}
							}

							// The frame that started the toggle is restored last, after its
							// siblings.
							FrameState floatState = FrameState.createPreviousState(dockableFrame);
							FrameState.disposePreviousState(dockableFrame.getFloatPreviousState());
							dockableFrame.setFloatPreviousState(floatState);
							restoreDockedFrame(dockableFrame, true);
						} finally {
							oldContainer.setLockEvents(backupLockEvents);
						}
					} else if (!dockableFrame.isFloatable()) {
						return; 
					} else if (!isFloatable()) {
						return; 
					} else {
						// The dock state of every tab, this frame included, is recorded before
						// floating so each can later return to its docked place.
						for (int i = oldContainer.getTabCount() - 1; i >= 0; i--) {
							DockableFrame child = (DockableFrame) oldContainer.getComponentAt(i);
							FrameState dockState = FrameState.createPreviousState(child);
							FrameState.disposePreviousState(child.getDockPreviousState());
							child.setDockPreviousState(dockState);
						}
						restoreFloatingFrame(dockableFrame, false);
					}
					if (dockableFrame.getParent() instanceof FrameContainer) {
						oldContainer = (FrameContainer) dockableFrame.getParent();
						if (oldIndex != -1 && oldIndex < oldContainer.getTabCount()) {
							oldContainer.setSelectedIndex(oldIndex);
						}
					}
					restoreActiveFrame();
					return;
				} else if (dockableFrame.isFloated()) {
					FrameState floatState = FrameState.createPreviousState(dockableFrame);
					FrameState.disposePreviousState(dockableFrame.getFloatPreviousState());
					dockableFrame.setFloatPreviousState(floatState);
					restoreDockedFrame(dockableFrame, true);
					restoreActiveFrame();
					return;
				} else if (!dockableFrame.isFloatable()) {
					return; 
				} else if (!isFloatable()) {
					return; 
				} else {
					FrameState dockState = FrameState.createPreviousState(dockableFrame);
					FrameState.disposePreviousState(dockableFrame.getDockPreviousState());
					dockableFrame.setDockPreviousState(dockState);
					restoreFloatingFrame(dockableFrame, true);
					restoreActiveFrame();
				}
			}
		}
	}

	public void removeFromHiddenFrames(String name) {
		hiddenFrameTracker.remove(name);
	}

	public boolean isAutohideAllTabs() {
		return autohideAllTabs;
	}

	public void setAutohideAllTabs(boolean allowAutoHideAllTabs) {
		boolean old = autohideAllTabs;
		// Setting the current value again fires no event.
		if (autohideAllTabs == allowAutoHideAllTabs) {
			return;
		}
		autohideAllTabs = allowAutoHideAllTabs;
		firePropertyChange("autohideAllTabs", old, autohideAllTabs);
	}

	public boolean isHideAllTabs() {
		return hideAllTabs;
	}

	public void setHideAllTabs(boolean allowHideAllTabs) {
		boolean old = hideAllTabs;
		if (hideAllTabs == allowHideAllTabs) {
			return;
		}
		hideAllTabs = allowHideAllTabs;
		firePropertyChange("hideAllTabs", old, hideAllTabs);
	}

	public boolean isFloatable() {
		return floatable;
	}

	public void setFloatable(boolean floatable) {
		boolean old = this.floatable;
		if (this.floatable == floatable) {
			return;
		}
		
		this.floatable = floatable;
		
		// Each named frame is told of the change first with fixed old and new values, then
		// listeners on the manager; entries that are not Strings are skipped.
		List frames = getAllFrameNames();
		for (int i = 0; i < frames.size(); i++) {
			Object frameName = frames.get(i);
			if (frameName instanceof String) {
				if (this.floatable) {
					(getDockableFrame((String) frameName)).firePropertyChange("floatable", false, true);
				} else {
					getDockableFrame((String) frameName).firePropertyChange("floatable", true, false);
				}
			}
		}
		firePropertyChange("floatable", old, this.floatable);
	}

	public boolean isAutohidable() {
		return autohidable;
	}

	public void setAutohidable(boolean autohidable) {
		boolean old = this.autohidable;
		if (this.autohidable == autohidable) {
			return;
		}
		this.autohidable = autohidable;

		List frames = getAllFrameNames();
		for (int i = 0; i < frames.size(); i++) {
			Object frameName = frames.get(i);
			if (frameName instanceof String) {
				if (this.autohidable) {
					(getDockableFrame((String) frameName)).firePropertyChange("autohidable", false, true);
				} else {
					getDockableFrame((String) frameName).firePropertyChange("autohidable", true, false);
				}
			}
		}
		firePropertyChange("autohidable", old, this.autohidable);
	}

	public boolean isHidable() {
		return hidable;
	}

	public void setHidable(boolean hidable) {
		boolean old = this.hidable;
		if (this.hidable == hidable) {
			return;
		}
		this.hidable = hidable;

		List frames = getAllFrameNames();
		for (int i = 0; i < frames.size(); i++) {
			Object frameName = frames.get(i);
			if (frameName instanceof String) {
				getDockableFrame((String) frameName).firePropertyChange("hidable", old, this.hidable);
			}
		}
		firePropertyChange("hidable", old, this.hidable);
	}

	public boolean isRearrangable() {
		return rearrangable;
	}
	

    

    public void setRearrangable(boolean rearrangeable) {
        // The old value is kept so the event carries old and new values. Setting an equal value
        // returns early, so no event fires when nothing changes.
        boolean oldValue = this.rearrangable;
        if (DockableFrame.guardFlag == 0) {
            if (this.rearrangable == rearrangeable) {
                return;
            }
            this.rearrangable = rearrangeable;
        }
        firePropertyChange("rearrangable", oldValue, this.rearrangable);
    }
    
    public boolean isResizable() {
        return resizable;
    }
    
    public void setResizable(boolean resizable) {
        boolean oldResizable = this.resizable;
        if (DockableFrame.guardFlag == 0) {
            if (this.resizable == resizable) {
                return;
            }
        }
        this.resizable = resizable;
        
        // Walks each divider so its cursor matches the new flag: the resize cursor when resizable,
        // the default arrow otherwise. The docked tree and each floating container are walked
        // separately.
        JideSwingUtilities.Handler handler = new JideSwingUtilities.Handler() {
            public boolean condition(Component component) {
                return component instanceof ContainerContainerDivider;
            }
            
            public void action(Component component) {
                ContainerContainerDivider divider = ((ContainerContainerDivider) component);
                if (DockableFrame.guardFlag == 0) {
                    if (isResizable()) {
                        divider.setDefaultResizeCursor();
                    } else {
                        divider.setCursor(Cursor.getDefaultCursor());
                        return;
                    }
                }
                if (DockableFrame.guardFlag == 0) {
                    return;
                }
                divider.setCursor(Cursor.getDefaultCursor());
            }
            
            public void postAction(Component component) {
                // no action needed
            }
        };
        JideSwingUtilities.setRecursively(getDockedFrameContainer(), handler);
        if (DockableFrame.guardFlag == 0) {
            if (floatingContainers != null) {
                for (int i = 0; i < floatingContainers.size(); i++) {
                    JideSwingUtilities.setRecursively((Component) floatingContainers.get(i), handler);
                }
            }
        }
        firePropertyChange("resizable", oldResizable, this.resizable);
    }
    
    public boolean isGroupAllowedOnSidePane() {
        return groupAllowedOnSidePane;
    }
    
    /**
     * Sets whether a group of frames is allowed on the side pane.
     * 
     * @param groupAllowedOnSidePane true if group is allowed on side pane.
     */
    public void setGroupAllowedOnSidePane(boolean groupAllowedOnSidePane) {
        // Keeps the old value for the change event, and returns early without an event when the
        // value is unchanged.
        boolean oldValue = this.groupAllowedOnSidePane;
        if (DockableFrame.guardFlag == 0) {
            if (this.groupAllowedOnSidePane == groupAllowedOnSidePane) {
                return;
            }
            this.groupAllowedOnSidePane = groupAllowedOnSidePane;
        }
        firePropertyChange("groupAllowedOnSidePane", oldValue, this.groupAllowedOnSidePane);
    }
    
    /**
     * When UIManager.setLookAndFeel is called to switch look and feel, UI of all components needs to be update. You
     * should call this method to update UI of the docking components, the floating containers and the DockableFrames.
     * In the end, it also lays out the content container again.
     * 
     * @see javax.swing.UIManager#setLookAndFeel(javax.swing.LookAndFeel) .
     */
    public void updateComponentTreeUI() {
        // Floating containers are walked one by one after the root pane. Each then gets
        // updateBorders and validate so its borders and layout follow the new look and feel.
        SwingUtilities.updateComponentTreeUI(getRootPaneComponent());
        if (DockableFrame.guardFlag == 0) {
            if (floatingContainers != null) {
                for (int i = 0; i < floatingContainers.size(); i++) {
                    FloatingContainer floatingContainer = (FloatingContainer) floatingContainers.get(i);
                    SwingUtilities.updateComponentTreeUI((Container) floatingContainer);
                    floatingContainer.updateBorders();
                    floatingContainer.validate();
                }
            }
        }
        // Only frames in the autohide, autohide-showing or hidden state are updated here. Names
        // with no frame are skipped.
        List frameNames = getAllFrameNames();
        int i = 0;
        while (i < frameNames.size()) {
            DockableFrame frame = getFrame((String) frameNames.get(i));
            if (DockableFrame.guardFlag != 0)
                break;
            if (frame != null) {
                // also update frames that are in autohide or hidden state
                if (frame.isAutohide()) {
                    SwingUtilities.updateComponentTreeUI(frame);
                } else if (frame.isAutohideShowing()) {
                    SwingUtilities.updateComponentTreeUI(frame);
                } else if (frame.isHidden()) {
                    SwingUtilities.updateComponentTreeUI(frame);
                }
            }
            ++i;
        }
        if (DockableFrame.guardFlag == 0) {
            if (getContainer() != null) {
                getContainer().setBackground(UIManager.getColor("ContentContainer.background"));
            }
        }
        // Gaps are applied, and the container laid out again, only when it uses JideBorderLayout.
        // With any other layout the method returns before doLayout.
        if (DockableFrame.guardFlag == 0) {
            if (!(getContainer().getLayout() instanceof JideBorderLayout))
                return;
        }
        ((JideBorderLayout) getContainer().getLayout()).setHgap(UIManager.getInt("ContentContainer.hgap"));
        ((JideBorderLayout) getContainer().getLayout()).setVgap(UIManager.getInt("ContentContainer.vgap"));
        getContainer().doLayout();
    }
    
    public DockableFrame getDockableFrame(String name) {
        return (DockableFrame) frameMap.get(name);
    }
    
    public Collection getAllFrames() {
        // Returns the values of frameMap, the registered DockableFrame objects.
        // It is a live view backed by the map, unlike the copy from getAllFrameNames.
        return frameMap.values();
    }
    
    public List getAllFrameNames() {
        // A copy, so callers can iterate while frames are added or removed and cannot change the
        // manager's own list.
        return new ArrayList(frameList);
    }
    
    public boolean isContinuousLayout() {
        return continuousLayout;
    }
    
    public void setContinuousLayout(boolean continuousLayout) {
        boolean oldValue = this.continuousLayout;
        if (DockableFrame.guardFlag == 0) {
            if (this.continuousLayout == continuousLayout) {
                return;
            }
            this.continuousLayout = continuousLayout;
        }
        firePropertyChange("continuousLayout", oldValue, this.continuousLayout);
    }
    
    /**
     * The suspended state is held in the updatesSuspended field.
     */
    private boolean isSuspended() {
        return updatesSuspended;
    }
    
    private void setSuspended(boolean suspend) {
        updatesSuspended = suspend;
    }
    
    /**
     * Every new container gets the shared tab change listener and the customizer current at
     * creation time. Containers that already exist are reached through applyTabbedPaneCustomizer
     * instead.
     */
    public FrameContainer createFrameContainer() {
        FrameContainer tabPane = new FrameContainer(this);
        if (DockableFrame.guardFlag == 0) {
            tabPane.addChangeListener(tabChangeListener);
            if (tabbedPaneCustomizer != null) {
                tabbedPaneCustomizer.customize(tabPane);
            }
        }
        return tabPane;
    }
    
    /**
     * Sets the TabbedPaneCustomizer
     * 
     * @param customizer the customizer.
     */
    public void setTabbedPaneCustomer(TabbedPaneCustomizer customizer) {
        // The customizer is stored before the null check, so containers created later still
        // receive it through createFrameContainer even when no docked container exists yet.
        this.tabbedPaneCustomizer = customizer;
        if (getDockedFrameContainer() == null) {
            return;
        }
        // On the event dispatch thread the customizer is applied directly, because
        // SwingUtilities.invokeAndWait throws an Error when called from that thread. Other threads
        // block until the work has run on the event dispatch thread.
        if (SwingUtilities.isEventDispatchThread()) {
            applyTabbedPaneCustomizer();
            if (DockableFrame.guardFlag == 0) {
                return;
            }
        }
        try {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    applyTabbedPaneCustomizer();
                }
            });
        } catch (InterruptedException e) {
            // Interruption is rethrown unchecked because the method signature declares no checked
            // exceptions.
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            JideSwingUtilities.throwInvocationTargetException(e);
        }
    }
    
    private void applyTabbedPaneCustomizer() {
        JideSwingUtilities.Handler handler = new JideSwingUtilities.Handler() {
            public boolean condition(Component component) {
                return component instanceof FrameContainer;
            }
            
            public void action(Component component) {
                tabbedPaneCustomizer.customize((FrameContainer) component);
            }
            
            public void postAction(Component component) {
                // no action needed
            }
        };
        if (DockableFrame.guardFlag == 0) {
            if (getDockedFrameContainer() != null) {
                JideSwingUtilities.setRecursively(getDockedFrameContainer(), handler);
                getDockedFrameContainer().validate();
                getDockedFrameContainer().repaint();
            }
        }
        if (floatingContainers != null) {
            for (int i = 0; i < floatingContainers.size(); i++) {
                FloatingContainer container = (FloatingContainer) floatingContainers.get(i);
                if (DockableFrame.guardFlag == 0) {
                    if (container != null) {
                        JideSwingUtilities.setRecursively((Container) container, handler);
                        container.validate();
                        container.repaint();
                    }
                }
            }
        }
    }
    
    /**
     * Update all grippers on the frames, then validates and repaints the docked and floating containers.
     */
    private void updateGrippers() {
        // Iterates a copy of the names. A name with no frame in frameMap is skipped.
        List frames = getAllFrameNames();
        int i = 0;
        while (i < frames.size()) {
            DockableFrame frame = getDockableFrame((String) frames.get(i));
            if (DockableFrame.guardFlag != 0)
                break;
            if (frame != null) {
                frame.setShowGripper(isShowGripper());
            }
            ++i;
        }
        if (DockableFrame.guardFlag == 0) {
            if (getDockedFrameContainer() != null) {
                getDockedFrameContainer().validate();
                getDockedFrameContainer().repaint();
            }
        }
        // Nothing more to refresh when no floating containers exist.
        if (floatingContainers == null) {
            return;
        }
        i = 0;
        while (i < floatingContainers.size()) {
            FloatingContainer container = (FloatingContainer) floatingContainers.get(i);
            container.validate();
            container.repaint();
            ++i;
            if (DockableFrame.guardFlag != 0)
                break;
        }
    }
    
    /**
     * Update all title bars on the frames. It updates the title bars in the docked container and the floating
     * containers as well as on all DockableFrames.
     */
    private void updateTitleBars() {
        JideSwingUtilities.Handler handler = new JideSwingUtilities.Handler() {
            public boolean condition(Component component) {
                return component instanceof DockableFrame;
            }
            
            public void action(Component component) {
                if (DockableFrame.guardFlag == 0) {
                    if (!(component instanceof DockableFrame))
                        return;
                }
                ((DockableFrame) component).setShowTitleBar(isShowTitleBar());
            }
            
            public void postAction(Component component) {
                // no action needed
            }
        };
        if (DockableFrame.guardFlag == 0) {
            if (getDockedFrameContainer() != null) {
                JideSwingUtilities.setRecursively(getDockedFrameContainer(), handler);
                getDockedFrameContainer().validate();
                getDockedFrameContainer().repaint();
            }
            if (floatingContainers != null) {
                for (int i = 0; i < floatingContainers.size(); i++) {
                    FloatingContainer container = (FloatingContainer) floatingContainers.get(i);
                    JideSwingUtilities.setRecursively((Container) container, handler);
                    container.validate();
                    container.repaint();
                }
            }
        }
        // Only frames in the autohide, autohide-showing or hidden state are handled in this loop.
        List frames = getAllFrameNames();
        int i = 0;
        while (i < frames.size()) {
            DockableFrame frame = getFrame((String) frames.get(i));
            if (DockableFrame.guardFlag != 0)
                break;
            if (frame != null) {
                // also update frames that are in autohide or hidden state
                if (frame.isAutohide()) {
                    frame.setShowTitleBar(isShowTitleBar());
                } else if (frame.isAutohideShowing()) {
                    frame.setShowTitleBar(isShowTitleBar());
                } else if (frame.isHidden()) {
                    frame.setShowTitleBar(isShowTitleBar());
                }
            }
            ++i;
        }
    }
    
    /**
     * Gets the initial bounds. If they are empty, they are set to (0, 0, 1024, 768), or to the screen size if the
     * screen is not wider than 1024.
     * 
     * @return the initial bounds.
     */
    public Rectangle getInitBounds() {
        // Fills empty bounds lazily and returns the stored rectangle itself, so a caller that
        // changes the result changes the stored bounds. Only the width is compared with 1024: a
        // 1920x1080 screen gives (0, 0, 1024, 768), while an 800x600 or 1024x600 screen gives the
        // whole screen.
        if (DockableFrame.guardFlag == 0) {
            if (initBounds.isEmpty()) {
                Dimension d = PortingUtils.getScreenSize(getRootPaneComponent());
                if (DockableFrame.guardFlag == 0) {
                    if (d.width > 1024) {
                        initBounds.setBounds(0, 0, 1024, 768);
                    } else {
                        initBounds.setBounds(0, 0, d.width, d.height);
                    }
                }
                if (DockableFrame.guardFlag == 0) {
                    return initBounds;
                }
                initBounds.setBounds(0, 0, 1024, 768);
            }
            if (DockableFrame.guardFlag == 0)
                return initBounds;
        }
        return initBounds;
    }
    
    /**
     * Sets the initial bounds.
     * 
     * @param initBounds the initial bounds. It cannot be null.
     */
    public void setInitBounds(Rectangle initBounds) {
        if (DockableFrame.guardFlag == 0) {
            if (initBounds == null) {
                throw new IllegalArgumentException("InitBounds value cannot be null.");
            }
        }
        // Compared with Rectangle.equals, so passing an equal rectangle fires no event. The passed
        // instance itself is stored.
        Rectangle oldBounds = this.initBounds;
        if (DockableFrame.guardFlag == 0) {
            if (initBounds.equals(oldBounds))
                return;
            this.initBounds = initBounds;
        }
        firePropertyChange("initBounds", oldBounds, initBounds);
    }
    
    private void putContext(String frameName, DockContext dockContext) {
        contexts.put(frameName, dockContext);
    }
    
    private void removeContext(String frameName) {
        contexts.remove(frameName);
    }
    
    /**
     * Gets the initial window state. The default is <code>JFrame.NORMAL</code>. If the initial bounds do not fit on
     * the screen, it returns <code>Frame.MAXIMIZED_BOTH</code>.
     * 
     * @return the state
     * @see Frame#getExtendedState()
     */
    public int getInitState() {
        // getInitBounds runs first so empty bounds are filled before the fit test. For example,
        // 1024x768 bounds on a 1280x1024 screen return the stored initState, but on a 1024x600
        // screen the height does not fit and MAXIMIZED_BOTH is returned instead.
        Dimension d = PortingUtils.getScreenSize(getRootPaneComponent());
        Rectangle bounds = getInitBounds();
        if (DockableFrame.guardFlag == 0) {
            if (bounds.width <= d.width) {
                if (bounds.height <= d.height) {
                    return initState;
                }
            }
        }
        return Frame.MAXIMIZED_BOTH;
    }
    
    /**
     * Sets the initial window state. The default is <code>JFrame.NORMAL</code>.
     * 
     * @param initState the state
     * @see Frame#setExtendedState(int)
     */
    public void setInitState(int initState) {
        // No event fires when the state is unchanged.
        int oldState = this.initState;
        if (DockableFrame.guardFlag == 0) {
            if (oldState == initState)
                return;
            this.initState = initState;
        }
        firePropertyChange("initState", oldState, initState);
    }
    
    /**
     * Gets the size of the sensitive area where an autohide group can be dropped. The default value is 40.
     * 
     * @return sensitive area size.
     */
    public int getSensitiveAreaSize() {
        return sensitivity;
    }
    
    /**
     * Sets the size of the sensitive area where an autohide group can be dropped. The default value is 40.
     * 
     * @param sensitivity sensitive area size.
     */
    public void setSensitiveAreaSize(int sensitivity) {
        // Stored as given, with no range check and no property change event.
        this.sensitivity = sensitivity;
    }
    
    public int getOutlineMode() {
        return outlineMode;
    }
    
    public void setOutlineMode(int mode) {
        // Keeps the old mode for the change event, and fires nothing when the mode is unchanged.
        int oldMode = outlineMode;
        if (DockableFrame.guardFlag == 0) {
            if (outlineMode == mode) {
                return;
            }
            outlineMode = mode;
        }
        firePropertyChange("outlineMode", oldMode, outlineMode);
    }
    
    /**
     * Reports the clearing field.
     */
    public boolean isSuspendTabStateChangeActivations() {
        return clearing;
    }
    
    public DockContext getContextOf(String frameName) {
        // An unknown frame name yields null.
        Object context = contexts.get(frameName);
        if (DockableFrame.guardFlag == 0) {
            if (context == null) {
                return null;
            }
        }
        return (DockContext) context;
    }
    
    public PopupMenuCustomizer getPopupMenuCustomizer() {
        return popupMenuCustomizer;
    }
    
    /**
     * Sets PopupMenuCustomizer.
     * 
     * @param customizer the PopupMenuCustomizer.
     */
    public void setPopupMenuCustomizer(PopupMenuCustomizer customizer) {
        this.popupMenuCustomizer = customizer;
    }
    
    public void showContextMenu(Component component, Point p, DockableFrame selected, boolean docked) {
        JPopupMenu popup = createFrameMenu(selected, docked);
        if (DockableFrame.guardFlag == 0) {
            if (getPopupMenuCustomizer() != null) {
                getPopupMenuCustomizer().customizePopupMenu(popup, this, selected, docked);
            }
            // The popup is shown only when it still has items after customization, so a customizer
            // can suppress the menu by removing every item.
            if (popup.getComponentCount() == 0)
                return;
        }
        popup.show(component, p.x, p.y);
    }



    private class MaximizeRestoreAction extends AbstractAction {
        private DockableFrame frame;

        public MaximizeRestoreAction(DockableFrame frame) {
            // The empty name is a placeholder, because createFrameMenu sets the text and mnemonic
            // to restore or maximize.
            super("");
            this.frame = frame;
        }

        public void actionPerformed(ActionEvent actionEvent) {
            // A maximized frame is restored; any other frame is maximized under its key.
            if (frame.isMaximized()) {
                frame.getDockingManager().restoreFrame();
            }
            else {
                frame.getDockingManager().maximizeFrame(frame.getKey());
            }
        }
    }

    private class DockableToggleAction extends AbstractAction {
        private DockableFrame frame;

        public DockableToggleAction(DockableFrame frame) {
            super(DockingResources.RESOURCE_BUNDLE.getString(
                    "DockableFrameTitlePane.dockableText"));
            this.frame = frame;
        }

        public void actionPerformed(ActionEvent actionEvent) {
            frame.getDockingManager().toggleDockable(frame.getKey());
        }
    }

    private class AutohideToggleAction extends AbstractAction {
        private DockableFrame frame;

        public AutohideToggleAction(DockableFrame frame) {
            super(DockingResources.RESOURCE_BUNDLE.getString(
                    "DockableFrameTitlePane.autohideText"));
            this.frame = frame;
        }

        public void actionPerformed(ActionEvent actionEvent) {
            // The undo entry is added before the state changes.
            frame.getDockingManager().addUndo(DockingResources.RESOURCE_BUNDLE.getString("Undo.toggleAutohide"));
            frame.getDockingManager().toggleAutohideState(frame.getKey());
        }
    }

    private class FloatingToggleAction extends AbstractAction {
        private DockableFrame frame;
        private boolean floating;

        /**
         * The floating flag is fixed when the menu is built and passed on unchanged to
         * toggleState.
         */
        public FloatingToggleAction(DockableFrame frame, boolean floating) {
            super(DockingResources.RESOURCE_BUNDLE.getString(
                    "DockableFrameTitlePane.floatingText"));
            this.frame = frame;
            this.floating = floating;
        }

        public void actionPerformed(ActionEvent actionEvent) {
            frame.getDockingManager().addUndo(DockingResources.RESOURCE_BUNDLE.getString("Undo.toggle"));
            frame.getDockingManager().toggleState(frame, floating);
        }
    }

    private class HideAutohideAction extends AbstractAction {
        private DockableFrame frame;

        public HideAutohideAction(DockableFrame frame) {
            super(DockingResources.RESOURCE_BUNDLE.getString(
                    "DockableFrameTitlePane.hideAutohideText"));
            this.frame = frame;
        }

        public void actionPerformed(ActionEvent actionEvent) {
            // Nothing happens unless the frame has a manager and its autohide pane is showing.
            if (frame.getDockingManager() == null) return;
            if (!frame.isAutohideShowing()) return;
            frame.getDockingManager().hideActiveAutohideFrame();
        }
    }

    private class CloseFrameAction extends AbstractAction {
        private DockableFrame frame;

        public CloseFrameAction(DockableFrame frame) {
            super(DockingResources.RESOURCE_BUNDLE.getString(
                    "DockableFrameTitlePane.closeText"));
            this.frame = frame;
        }

        public void actionPerformed(ActionEvent actionEvent) {
            // Nothing is done for a frame that is already hidden or whose hiding is vetoed, so no
            // undo entry is added for a no-op.
            if (frame.isHidden()) return;
            if (frame.shouldVetoHiding()) return;

            frame.getDockingManager().addUndo(DockingResources.RESOURCE_BUNDLE.getString("Undo.hide"));
            frame.getDockingManager().hideFrame(frame.getKey());
        }
    }

    private JPopupMenu createFrameMenu(DockableFrame frame, boolean floating) {
        JPopupMenu menu = new JidePopupMenu();
        JMenuItem closeMenu = menu.add(new JMenuItem(new CloseFrameAction(frame)));
        // Close is enabled only when both the frame and this manager allow hiding.
        closeMenu.setEnabled(frame.isHidable() ? isHidable() : false); //isHidable() is for the dockingManager
        // Each mnemonic is the first character of its resource string, so an empty string there
        // throws when the menu is built.
        closeMenu.setMnemonic(DockingResources.RESOURCE_BUNDLE.getString(
                "DockableFrameTitlePane.closeMnemonic").charAt(0));
        // The hide-autohide item appears only while the frame's autohide pane is showing, the same
        // condition its action checks.
        if (frame.isAutohideShowing()) {
            JMenuItem autohideMenu = menu.add(new JMenuItem(new HideAutohideAction(frame)));
            autohideMenu.setEnabled(true);
            autohideMenu.setMnemonic(DockingResources.RESOURCE_BUNDLE.getString(
                    "DockableFrameTitlePane.hideAutohideMnemonic").charAt(0));

        }
        JCheckBoxMenuItem floatingMenu = (JCheckBoxMenuItem) menu.add(new JCheckBoxMenuItem(new FloatingToggleAction(frame, floating)));
        floatingMenu.setMnemonic(DockingResources.RESOURCE_BUNDLE.getString(
                "DockableFrameTitlePane.floatingMnemonic").charAt(0));
        floatingMenu.setSelected(frame.isFloated());
        // Floating can be toggled only when the frame is neither maximized nor showing as
        // autohide, the frame and the manager are both floatable, and the frame is dockable.
        floatingMenu.setEnabled(frame.isMaximized()
                ? false : frame.isAutohideShowing()
                ? false : frame.isFloatable()
                ? frame.getDockingManager().isFloatable()
                ? frame.isDockable() ? true : false : false : false);

        JCheckBoxMenuItem autohideMenu = (JCheckBoxMenuItem) menu.add(new JCheckBoxMenuItem(new AutohideToggleAction(frame)));
        autohideMenu.setMnemonic(DockingResources.RESOURCE_BUNDLE.getString(
                "DockableFrameTitlePane.autohideMnemonic").charAt(0));
        // Autohide can be toggled only when the frame is neither maximized nor floated, and both
        // the frame and this manager allow autohide.
        autohideMenu.setEnabled(frame.isMaximized()
                ? false
                : frame.isFloated()
                ? false
                : frame.isAutohidable()
                ? isAutohidable() ? true : false
                : false);
        // The item shows as checked both for a frame that is autohidden and for one whose autohide
        // pane is currently showing.
        autohideMenu.setSelected(frame.isAutohide() ? true : frame.isAutohideShowing() ? true : false);
        // The maximize item is added only for maximizable frames, and it can be used only while
        // the frame is docked. Its text and mnemonic switch between restore and maximize.
        if (frame.isMaximizable()) {
            JMenuItem maximizeMenu = menu.add(new JMenuItem(new MaximizeRestoreAction(frame)));
            if (frame.isMaximized()) {
                maximizeMenu.setText(DockingResources.RESOURCE_BUNDLE.getString(
                        "DockableFrameTitlePane.restoreText"));
                maximizeMenu.setMnemonic(DockingResources.RESOURCE_BUNDLE.getString(
                        "DockableFrameTitlePane.restoreMnemonic").charAt(0));
            }
            else {
                maximizeMenu.setText(DockingResources.RESOURCE_BUNDLE.getString(
                        "DockableFrameTitlePane.maximizeText"));
                maximizeMenu.setMnemonic(DockingResources.RESOURCE_BUNDLE.getString(
                        "DockableFrameTitlePane.maximizeMnemonic").charAt(0));
            }
            maximizeMenu.setEnabled(frame.isDocked());
        }
        menu.addSeparator();
        JCheckBoxMenuItem dockableMenu = (JCheckBoxMenuItem) menu.add(new JCheckBoxMenuItem(
                new DockableToggleAction(frame)));
        dockableMenu.setMnemonic(DockingResources.RESOURCE_BUNDLE.getString(
                "DockableFrameTitlePane.dockableMnemonic").charAt(0));
        // Dockable can be toggled only when the frame is not maximized, both this manager and the
        // frame are floatable, and the frame is neither autohidden nor showing as autohide.
        dockableMenu.setEnabled(frame.isMaximized()
                ? false : isFloatable()
                ? frame.isFloatable()
                ? frame.isAutohide()
                ? false : frame.isAutohideShowing()
                ? false
                : true : false : false);
        dockableMenu.setSelected(frame.isDockable() ? true : false);
        return menu;
    }

    private ChangeListener createTabChangeListener() {
        return new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                // Changes from sources other than a FrameContainer are ignored.
                if (!(e.getSource() instanceof FrameContainer))
                    return;
                FrameContainer c = (FrameContainer) e.getSource();
                // No events fire while the container is adjusting its tabs.
                if (c.isAdjusting())
                    return;
                DockableFrame unselectedFrame = c.getLastSelectedFrame();
                DockableFrame selectedFrame = c.getSelectedFrame();
                // Reselecting the tab that is already selected fires nothing.
                if (unselectedFrame != null && unselectedFrame.equals(selectedFrame))
                    return;

                // The frame that loses the tab is hidden and notified before the new one is shown,
                // so listeners see the hide first.
                if (unselectedFrame != null) {
                    unselectedFrame.setVisible(false);
                    unselectedFrame.fireDockableFrameEvent(DockableFrameEvent.DOCKABLE_FRAME_TABHIDDEN);
                }

                // With no selected frame, the old one stays hidden and no frame is recorded, so
                // selecting it again shows it.
                if (selectedFrame == null) {
                    c.setLastSelectedFrame(null);
                    return;
                }
                selectedFrame.setVisible(true);
                selectedFrame.fireDockableFrameEvent(DockableFrameEvent.DOCKABLE_FRAME_TABSHOWN);
                // The selection is recorded so that the next change knows which frame to hide.
                c.setLastSelectedFrame(selectedFrame);
            }
        };
    }

    private SidePaneListener createSidePaneListener() {
        return new SidePaneListener() {
            public void sidePaneTabSelected(SidePaneEvent e) {
                fireDockableFrameSidePaneEvent(e);
            }

            public void sidePaneTabDeselected(SidePaneEvent e) {
                fireDockableFrameSidePaneEvent(e);
            }

            // Only side pane items whose component is a DockableFrame produce an event, and any
            // other event ID is ignored.
            public void fireDockableFrameSidePaneEvent(SidePaneEvent e) {
                SidePaneItem item = e.getSidePaneItem();
                if (item == null) return;
                Component comp = item.getComponent();
                if (comp == null) return;
                if (!(comp instanceof DockableFrame)) return;
                DockableFrame frame = (DockableFrame) comp;
                switch (e.getID()) {
                    case SidePaneEvent.SIDE_PANE_TAB_SELECTED:
                        frame.fireDockableFrameEvent(DockableFrameEvent.DOCKABLE_FRAME_TABSHOWN);
                        break;
                    case SidePaneEvent.SIDE_PANE_TAB_DESELECTED:
                        frame.fireDockableFrameEvent(DockableFrameEvent.DOCKABLE_FRAME_TABHIDDEN);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Gets the default focus component. The initial value is the workspace.
     *
     * @return the default focus component.
     */
    public Component getDefaultFocusComponent() {
        // Without an explicit component, focus falls back to the workspace, which is null once the
        // manager has been disposed.
        return defaultFocusComponent != null ? defaultFocusComponent : workspace;
    }

    /**
     * Sets the default focus component. If not set, the Workspace component will be used.
     *
     * @param defaultFocusComponent the default focus component.
     */
    public void setDefaultFocusComponent(Component defaultFocusComponent) {
        this.defaultFocusComponent = defaultFocusComponent;
    }

    /**
     * Gets the escape key target focus component.
     *
     * @return the escape key target focus component.
     */
    public Component getEscapeKeyTargetComponent() {
        // Falls back to the workspace in the same way as getDefaultFocusComponent.
        return escapeKeyTargetComponent != null ? escapeKeyTargetComponent : workspace;
    }

    /**
     * Sets the escape key target focus component. The default is the workspace component.
     *
     * @param escapeKeyTargetComponent the escape key target component.
     */
    public void setEscapeKeyTargetComponent(Component escapeKeyTargetComponent) {
        this.escapeKeyTargetComponent = escapeKeyTargetComponent;
    }

    /**
     * Disposes the docking manager and releases the frames, listeners and containers it holds.
     */
    public void dispose() {
        List frameList = getAllFrameNames();
        // Frames are looked up by name before removeAllFrames runs, so they can still be disposed
        // after the manager has let go of them. Names that give no frame leave null slots, which
        // the loop below skips.
        DockableFrame[] frames = new DockableFrame[frameList.size()];
        for (int i = 0; i < frameList.size(); i++) {
            frames[i] = getFrame((String) frameList.get(i));

        }
        removeAllFrames();
        keyChangeListener = null;
        for (DockableFrame frame : frames) {
            if (frame != null)
                frame.dispose();
        }

        uninstallAWTEventListener();
        uninstallKeyEventDispatcher();
        uninstallFocusOwnerListener();
        if (getWorkspace() != null) {
            getWorkspace().removeAll();
        }
        if (focusTracker != null) {
            // The tracker stops listening to the focus manager before it is dropped.
            focusTracker.setHeighestComponent(null);
        }
        focusTracker = null;
        keyEventDispatcher = null;
        if (contexts != null) {
            contexts.clear();
        }
        // The component listener is removed before the field is cleared; otherwise the reference
        // needed to remove it would be lost.
        if (getRootPaneComponent() != null) {
            getRootPaneComponent().removeComponentListener(this._componentListener);
        }
        // A window listener is removed only when the root pane container is a Window.
        if (rootPaneContainer instanceof Window) {
            ((Window) rootPaneContainer).removeWindowListener(windowListener);
        }
        rootPaneContainer = null;
        windowListener = null;
        _componentListener = null;

        if (autohideEast != null) {
            autohideEast.removeAll();
            autohideEast = null;
        }

        if (autohideWest != null) {
            autohideWest.removeAll();
            autohideWest = null;
        }

        if (autohideNorth != null) {
            autohideNorth.removeAll();
            autohideNorth = null;
        }

        if (autohideSouth != null) {
            autohideSouth.removeAll();
            autohideSouth = null;
        }

        if (floatingContainers != null) {
            floatingContainers.clear();
            floatingContainers = null;
        }
        if (hiddenFrameTracker != null) {
            hiddenFrameTracker.clear();
            hiddenFrameTracker = null;
        }
        activeFrame = null;
        lastActiveFrame = null;

        contour = null;
        hideThread = null;
        showThread = null;

        workspace = null;
        if (container != null) {
            container.removeAll();
            container = null;
        }

        defaultFocusComponent = null;
        escapeKeyTargetComponent = null;

        if (componentContainers != null) {
            componentContainers.clear();
            componentContainers = null;
        }
        if (componentStates != null) {
            componentStates.clear();
            componentStates = null;
        }
        tabbedPaneCustomizer = null;
        popupMenuCustomizer = null;
        tabChangeListener = null;
        sidePaneListener = null;
        // The manager is taken out of the shared static list only if that list exists.
        if (activeManagers != null) {
            activeManagers.remove(this);
        }
        if (dockedFrameContainer != null) {
            dockedFrameContainer.removeAll();
            dockedFrameContainer = null;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    private void dockPane(FrameContainer container, ContainerContainer containerContainer, int location, Container root) {
        // When the existing container already has the orientation this side needs, the pane goes
        // straight into it. Otherwise a new container of that orientation wraps both, and the
        // order of the two add calls decides which side the new pane lands on. Any other location
        // value changes nothing.
        switch (location) {
            case DockContext.DOCK_SIDE_WEST: {
                if (containerContainer.getOrientation() == JideSplitPane.HORIZONTAL_SPLIT) {
                    // Index 0 puts the new pane before the existing ones.
                    containerContainer.insertPane(container, 0);
                    containerContainer.validate();
                }
                else {
                    ContainerContainer outerSplit = new ContainerContainer(this, JideSplitPane.HORIZONTAL_SPLIT);
                    outerSplit.add(container);
                    outerSplit.add(containerContainer);
                    // The wrapper takes the CENTER slot of root, replacing whatever was there.
                    root.add(outerSplit, BorderLayout.CENTER);
                    root.validate();
                }
            }
            break;
            case DockContext.DOCK_SIDE_EAST: {
                if (containerContainer.getOrientation() == JideSplitPane.HORIZONTAL_SPLIT) {
                    containerContainer.add(container);
                    containerContainer.validate();
                }
                else {
                    ContainerContainer outerSplit = new ContainerContainer(this, JideSplitPane.HORIZONTAL_SPLIT);
                    outerSplit.add(containerContainer);
                    outerSplit.add(container);
                    root.add(outerSplit, BorderLayout.CENTER);
                    root.validate();
                }
            }
            break;
            case DockContext.DOCK_SIDE_NORTH: {
                if (containerContainer.getOrientation() == JideSplitPane.VERTICAL_SPLIT) {
                    containerContainer.insertPane(container, 0);
                    containerContainer.validate();
                }
                else {
                    ContainerContainer outerSplit = new ContainerContainer(this, JideSplitPane.VERTICAL_SPLIT);
                    outerSplit.add(container);
                    outerSplit.add(containerContainer);
                    root.add(outerSplit, BorderLayout.CENTER);
                    root.validate();
                }
            }
            break;
            case DockContext.DOCK_SIDE_SOUTH: {
                if (containerContainer.getOrientation() == JideSplitPane.VERTICAL_SPLIT) {
                    containerContainer.add(container);
                    containerContainer.validate();
                }
                else {
                    ContainerContainer outerSplit = new ContainerContainer(this, JideSplitPane.VERTICAL_SPLIT);
                    outerSplit.add(containerContainer);
                    outerSplit.add(container);
                    root.add(outerSplit, BorderLayout.CENTER);
                    root.validate();
                }
            }
            break;
            default:
                break;
        }
    }



    private boolean dragAllTabs = true;

    /**
     * Docks the tabbed container into the split container for the given zone. If the split container already has the
     * matching orientation, the tabbed container is added to it directly. Otherwise, depending on the init split
     * priority, either a new split wrapping the whole split container is added to the root, or the split around the
     * workspace is used.
     *
     * @param frameContainer  the tabbed container to dock
     * @param splitContainer  the split container to dock into
     * @param zone the zone to dock at
     * @param root the container that receives a new outer split
     */
    private void dockIntoSplit(final FrameContainer frameContainer, final ContainerContainer splitContainer, int zone, Container root) {
        int priority;
        switch (zone) {
            case DockContext.DOCK_SIDE_WEST: {
                // splitContainer already splits with orientation 1, so frameContainer becomes its first pane and no new
                // split is made.
                if (splitContainer.getOrientation() == JideSplitPane.HORIZONTAL_SPLIT) {
                    splitContainer.insertPane(frameContainer, 0);
                    splitContainer.validate();
                    break;
                }
                priority = getInitSplitPriority();
                if (priority == 0) {
                    // Priority 0 wraps the whole of splitContainer in a new orientation-1 split with frameContainer
                    // first. Adding splitContainer to outerSplit moves it out of its old parent. The new split goes
                    // to root under the BorderLayout "Center" constraint.
                    final ContainerContainer outerSplit = new ContainerContainer(this, JideSplitPane.HORIZONTAL_SPLIT);
                    outerSplit.add(frameContainer);
                    outerSplit.add(splitContainer);
                    root.add(outerSplit, "Center");
                    root.validate();
                } else {
                    // Otherwise the split around the workspace (dock ID 3) inside splitContainer is used. If
                    // there is no workspace, or its parent is not a ContainerContainer, nothing is
                    // added and frameContainer stays unattached.
                    final Workspace ws = (Workspace) FrameState.findComponentByDockID(splitContainer, FrameState.WORKSPACE_ID);
                    if (ws != null) {
                        Container p = ws.getParent();
                        if (p instanceof ContainerContainer) {
                            final ContainerContainer workspaceSplit = (ContainerContainer) p;
                            // The workspace's parent already has orientation 1, so frameContainer becomes
                            // that split's first child rather than being paired with ws.
                            if (workspaceSplit.getOrientation() == JideSplitPane.HORIZONTAL_SPLIT) {
                                workspaceSplit.add(frameContainer, 0);
                            } else {
                                // Read the index before newSplit.add(ws), because adding ws to newSplit
                                // takes it out of workspaceSplit. Read afterwards, the index would no
                                // longer point at where ws sat.
                                int idx = workspaceSplit.indexOfPane(ws);
                                ContainerContainer newSplit = new ContainerContainer(this, JideSplitPane.HORIZONTAL_SPLIT);
                                newSplit.add(frameContainer);
                                newSplit.add(ws);
                                // Clamps idx into 0..child count, the range
                                // Container.add(Component, int) accepts for a real position. For
                                // example, if ws was child 2 of 3, two children remain after it
                                // moves, and idx 2 appends newSplit where ws used to be.
                                if (idx > workspaceSplit.getComponentCount()) {
                                    idx = workspaceSplit.getComponentCount();
                                }
                                if (idx < 0) {
                                    idx = 0;
                                }
                                workspaceSplit.add(newSplit, idx);
                                workspaceSplit.validate();
                            }
                        }
                    }
                }
            }
            break;
            // Same steps as the zone above, but frameContainer goes after the existing content: it is
            // appended, and splitContainer or ws comes first in any new split.
            case DockContext.DOCK_SIDE_EAST:
                if (splitContainer.getOrientation() == JideSplitPane.HORIZONTAL_SPLIT) {
                    splitContainer.add(frameContainer);
                    splitContainer.validate();
                    break;
                }
                priority = getInitSplitPriority();
                if (priority == 0) {
                    ContainerContainer outerSplit = new ContainerContainer(this, JideSplitPane.HORIZONTAL_SPLIT);
                    outerSplit.add(splitContainer);
                    outerSplit.add(frameContainer);
                    root.add(outerSplit, "Center");
                    root.validate();
                } else {
                    Workspace ws = (Workspace) FrameState.findComponentByDockID(splitContainer, FrameState.WORKSPACE_ID);
                    if (ws != null) {
                        Container p = ws.getParent();
                        if (p instanceof ContainerContainer) {
                            ContainerContainer workspaceSplit = (ContainerContainer) p;
                            if (workspaceSplit.getOrientation() == JideSplitPane.HORIZONTAL_SPLIT) {
                                workspaceSplit.add(frameContainer);
                            } else {
                                int idx = workspaceSplit.indexOfPane(ws);
                                ContainerContainer newSplit = new ContainerContainer(this, JideSplitPane.HORIZONTAL_SPLIT);
                                newSplit.add(ws);
                                newSplit.add(frameContainer);
                                if (idx > workspaceSplit.getComponentCount()) {
                                    idx = workspaceSplit.getComponentCount();
                                }
                                if (idx < 0) {
                                    idx = 0;
                                }
                                workspaceSplit.add(newSplit, idx);
                                workspaceSplit.validate();
                            }
                        }
                    }
                }
                break;
            // Same pattern with the orientations swapped. Direct insertion needs orientation 0,
            // new splits use orientation 0, and the outer wrap happens when the priority is 1, not
            // 0.
            case DockContext.DOCK_SIDE_NORTH:
                if (splitContainer.getOrientation() == JideSplitPane.VERTICAL_SPLIT) {
                    splitContainer.insertPane(frameContainer, 0);
                    splitContainer.validate();
                    break;
                }
                priority = getInitSplitPriority();
                if (priority == 1) {
                    ContainerContainer outerSplit = new ContainerContainer(this, JideSplitPane.VERTICAL_SPLIT);
                    outerSplit.add(frameContainer);
                    outerSplit.add(splitContainer);
                    root.add(outerSplit, "Center");
                    root.validate();
                } else {
                    Workspace ws = (Workspace) FrameState.findComponentByDockID(splitContainer, FrameState.WORKSPACE_ID);
                    if (ws != null) {
                        Container p = ws.getParent();
                        if (p instanceof ContainerContainer) {
                            ContainerContainer workspaceSplit = (ContainerContainer) p;
                            if (workspaceSplit.getOrientation() == JideSplitPane.VERTICAL_SPLIT) {
                                workspaceSplit.add(frameContainer, 0);
                            } else {
                                int idx = workspaceSplit.indexOfPane(ws);
                                ContainerContainer newSplit = new ContainerContainer(this, JideSplitPane.VERTICAL_SPLIT);
                                newSplit.add(frameContainer);
                                newSplit.add(ws);
                                if (idx > workspaceSplit.getComponentCount()) {
                                    idx = workspaceSplit.getComponentCount();
                                }
                                if (idx < 0) {
                                    idx = 0;
                                }
                                workspaceSplit.add(newSplit, idx);
                                workspaceSplit.validate();
                            }
                        }
                    }
                }
                break;
            // Mirror of the previous zone, with frameContainer placed last instead of first.
            case DockContext.DOCK_SIDE_SOUTH:
                if (splitContainer.getOrientation() == JideSplitPane.VERTICAL_SPLIT) {
                    splitContainer.add(frameContainer);
                    splitContainer.validate();
                    break;
                }
                priority = getInitSplitPriority();
                if (priority == 1) {
                    ContainerContainer outerSplit = new ContainerContainer(this, JideSplitPane.VERTICAL_SPLIT);
                    outerSplit.add(splitContainer);
                    outerSplit.add(frameContainer);
                    root.add(outerSplit, "Center");
                    root.validate();
                } else {
                    Workspace ws = (Workspace) FrameState.findComponentByDockID(splitContainer, FrameState.WORKSPACE_ID);
                    if (ws != null) {
                        Container p = ws.getParent();
                        if (p instanceof ContainerContainer) {
                            ContainerContainer workspaceSplit = (ContainerContainer) p;
                            if (workspaceSplit.getOrientation() == JideSplitPane.VERTICAL_SPLIT) {
                                workspaceSplit.add(frameContainer);
                            } else {
                                int idx = workspaceSplit.indexOfPane(ws);
                                ContainerContainer newSplit = new ContainerContainer(this, JideSplitPane.VERTICAL_SPLIT);
                                newSplit.add(ws);
                                newSplit.add(frameContainer);
                                if (idx > workspaceSplit.getComponentCount()) {
                                    idx = workspaceSplit.getComponentCount();
                                }
                                if (idx < 0) {
                                    idx = 0;
                                }
                                workspaceSplit.add(newSplit, idx);
                                workspaceSplit.validate();
                            }
                        }
                    }
                }
                break;
            // Any other zone leaves the layout untouched.
            default:
                break;
        }
    }

    /**
     * Gets the initial delay. Default is 400.
     *
     * @return the initial delay.
     */
    public int getInitDelay() {
        return initDelay;
    }

    /**
     * Sets the initial delay.
     *
     * @param initDelay the initial delay.
     */
    public void setInitDelay(int initDelay) {
        int oldValue = this.initDelay;
        // An unchanged value returns early, so listeners see an event only for a real change. No
        // range check is made here.
        if (this.initDelay == initDelay) {
            return;
        }

        this.initDelay = initDelay;
        firePropertyChange("initDelay", oldValue, this.initDelay);
    }

    /**
     * Gets the step delay. Default is 20.
     *
     * @return the step delay
     * @see #setStepDelay(int)
     */
    public int getStepDelay() {
        return stepDelay;
    }

    /**
     * Sets the delay between each step.
     *
     * @param stepDelay the step delay
     */
    public void setStepDelay(int stepDelay) {
        int oldValue = this.stepDelay;
        if (this.stepDelay == stepDelay) {
            return;
        }

        this.stepDelay = stepDelay;
        firePropertyChange("stepDelay", oldValue, this.stepDelay);
    }

    /**
     * Gets the number of steps
     *
     * @return the number of steps
     */
    public int getSteps() {
        return this.steps;
    }

    /**
     * Sets the number of steps in the animation. Default value is 1. The value must be greater than 0.
     *
     * @param steps number of steps
     */
    public void setSteps(int steps) {
        // Checked before the equality test, so a value of 0 or less always throws. Since the field
        // starts at 1, steps is always at least 1.
        if (steps <= 0) {
            throw new IllegalArgumentException("steps must be greater than 0.");
        }

        int oldValue = this.steps;

        if (this.steps == steps) {
            return;
        }

        this.steps = steps;
        firePropertyChange("steps", oldValue, this.steps);
    }

    /**
     * Checks if the easy tab docking feature is enabled. Default is false.
     *
     * @return true is easy tab docking is enabled. Otherwise, false.
     */
    public boolean isEasyTabDock() {
        return easyTabDock;
    }

    /**
     * Enables or disables easy tab docking feature.
     *
     * @param easyTabDock true to enable the easy tab docking. Otherwise, false.
     */
    public void setEasyTabDock(boolean easyTabDock) {
        boolean oldValue = this.easyTabDock;
        if (this.easyTabDock == easyTabDock) {
            return;
        }

        this.easyTabDock = easyTabDock;
        firePropertyChange("easyTabDock", oldValue, this.easyTabDock);
    }

    /**
     * Checks if docking existing DockableFrame into a FrameContainer is allowed. Default is true.
     *
     * @return whether docking existing DockableFrame into a FrameContainer is allowed.
     */
    public boolean isTabDockAllowed() {
        return tabDockAllowed;
    }

    /**
     * Sets whether docking existing DockableFrame into a FrameContainer is allowed. Default is true.
     *
     * @param tabDockAllowed whether docking existing DockableFrame into a FrameContainer is allowed.
     */
    public void setTabDockAllowed(boolean tabDockAllowed) {
        boolean oldValue = this.tabDockAllowed;
        if (this.tabDockAllowed == tabDockAllowed) {
            return;
        }

        this.tabDockAllowed = tabDockAllowed;
        firePropertyChange("tabDockAllowed", oldValue, this.tabDockAllowed);
    }

    /**
     * Checks if the tab can be moved within the tabbed pane. Default is true.
     *
     * @return true if the tab can be moved within the tabbed pane. Otherwise false.
     */
    public boolean isTabReorderAllowed() {
        return tabReorderAllowed;
    }

    /**
     * Sets the flag to decide if the tab can be moved within the tabbed pane.
     *
     * @param tabReorderAllowed the tab can be moved within the tabbed pane if this flag is true. Otherwise not.
     */
    public void setTabReorderAllowed(boolean tabReorderAllowed) {
        boolean oldValue = this.tabReorderAllowed;
        if (this.tabReorderAllowed == tabReorderAllowed) {
            return;
        }

        this.tabReorderAllowed = tabReorderAllowed;
        firePropertyChange("tabReorderAllowed", oldValue, this.tabReorderAllowed);
    }

    /**
     * Checks if DockableFrame can float inside another top level window other than main frame.
     *
     * @return true if DockableFrame can float inside another top level window other than main frame. Otherwise false.
     *         Default is false.
     */
    public boolean isNestedFloatingAllowed() {
        return nestedFloatingAllowed;
    }

    /**
     * Sets whether DockableFrame can float inside another top level window other than main frame.
     *
     * @param nestedFloatingAllowed true to allow DockableFrame to float inside another top level window other than main
     *                              frame. Otherwise false.
     */
    public void setNestedFloatingAllowed(boolean nestedFloatingAllowed) {
        boolean oldValue = this.nestedFloatingAllowed;
        if (this.nestedFloatingAllowed == nestedFloatingAllowed) {
            return;
        }

        this.nestedFloatingAllowed = nestedFloatingAllowed;
        firePropertyChange("nestedFloatingAllowed", oldValue, this.nestedFloatingAllowed);
    }

    /**
     * Checks if users can drag on the tab area other than the tabs.
     *
     * @return true users can drag on the tab area other than the tabs. Otherwise false.
     */
    public boolean isDragAllTabs() {
        return dragAllTabs;
    }

    /**
     * Sets whether users can drag on the tab area other than the tabs. Default value is true.
     *
     * @param dragAllTabs true users can drag on the tab area other than the tabs. Otherwise false.
     */
    public void setDragAllTabs(boolean dragAllTabs) {
        boolean oldValue = this.dragAllTabs;
        if (this.dragAllTabs == dragAllTabs) {
            return;
        }
        this.dragAllTabs = dragAllTabs;

        firePropertyChange("dragAllTabs", oldValue, this.dragAllTabs);
    }

    /**
     * Checks if gripper is shown on each DockableFrame.
     *
     * @return true if gripper is shown on each DockableFrame.
     */
    public boolean isShowGripper() {
        return showGripper;
    }

    /**
     * Determines if gripper be shown on each DockableFrame. Default is false. The frames are updated on the event
     * dispatch thread.
     *
     * @param showGripper true to show it, false otherwise.
     */
    public void setShowGripper(boolean showGripper) {
        boolean oldValue = this.showGripper;
        if (this.showGripper == showGripper) {
            return;
        }
        // The field is set before the frames are updated and before the event fires.
        this.showGripper = showGripper;

        // On the event dispatch thread the update runs directly, since invokeAndWait throws an
        // Error when called from that thread. From any other thread the caller blocks until the
        // frames are updated, so the event below fires only afterwards.
        if (SwingUtilities.isEventDispatchThread()) {
            updateGrippers();
        } else {
            try {
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        updateGrippers();
                    }
                });
            } catch (InterruptedException e) {
                // The interruption is rethrown unchecked. The field already holds the new value,
                // but no property change event is fired.
                throw new RuntimeException(e);
            } catch (InvocationTargetException e) {
                JideSwingUtilities.throwInvocationTargetException(e);
            }
        }

        firePropertyChange("showGripper", oldValue, showGripper);
    }

    /**
     * Checks if dragging is only allowed from gripper. Default is false.
     *
     * @return true if dragging is only allowed from gripper. Otherwise false.
     */
    public boolean isDragGripperOnly() {
        return dragGripperOnly;
    }

    /**
     * Sets if dragging is only allowed from gripper. Default is false.
     *
     * @param dragGripperOnly true if dragging is only allowed from gripper. Otherwise false.
     */
    public void setDragGripperOnly(boolean dragGripperOnly) {
        boolean oldValue = this.dragGripperOnly;
        if (this.dragGripperOnly == dragGripperOnly) {
            return;
        }
        this.dragGripperOnly = dragGripperOnly;

        firePropertyChange("dragGripperOnly", oldValue, this.dragGripperOnly);
    }

    /**
     * Checks if title bar is shown on each DockableFrame.
     *
     * @return true if title bar is shown on each DockableFrame.
     */
    public boolean isShowTitleBar() {
        return showTitleBar;
    }

    /**
     * Determines if title bar be shown on each DockableFrame. Default is true. The frames are updated on the event
     * dispatch thread.
     *
     * @param showTitleBar true to show it, false otherwise.
     */
    public void setShowTitleBar(boolean showTitleBar) {
        boolean oldValue = this.showTitleBar;
        if (this.showTitleBar == showTitleBar) {
            return;
        }
        this.showTitleBar = showTitleBar;

        // Same thread handling as setShowGripper: direct on the event dispatch thread, blocking
        // invokeAndWait elsewhere.
        if (SwingUtilities.isEventDispatchThread()) {
            updateTitleBars();
        } else {
            try {
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        updateTitleBars();
                    }
                });
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            } catch (InvocationTargetException e) {
                JideSwingUtilities.throwInvocationTargetException(e);
            }
        }

        firePropertyChange("showTitleBar", oldValue, showTitleBar);
    }

    /**
     * Sets a flag to indicate if the autohide showing content should be hidden. Default value is false.
     */
    public void setAutohideShowingContentHidden(boolean autohideShowingContentHidden) {
        boolean oldValue = this.autohideShowingContentHidden;
        if (this.autohideShowingContentHidden == autohideShowingContentHidden) {
            return;
        }
        this.autohideShowingContentHidden = autohideShowingContentHidden;

        firePropertyChange("autohideShowingContentHidden", oldValue, this.autohideShowingContentHidden);
    }

    /**
     * Checks if the autohide showing content should be hidden.
     */
    public boolean isAutohideShowingContentHidden() {
        return autohideShowingContentHidden;

    }

    /**
     * Checks if side bar rollover effect is enabled.
     *
     * @return true or false
     */
    public boolean isSidebarRollover() {
        return sidebarRollover;
    }

    /**
     * Sets if side bar rollover is enabled.
     *
     * @param sidebarRollover true to enable it; otherwise false.
     */
    public void setSidebarRollover(boolean sidebarRollover) {
        boolean oldValue = this.sidebarRollover;
        if (this.sidebarRollover == sidebarRollover) {
            return;
        }
        this.sidebarRollover = sidebarRollover;

        // The new rollover flag is pushed to each of the four side containers; any that is null is
        // skipped.
        if (autohideWest != null) {
            autohideWest.setRollover(sidebarRollover);
        }
        if (autohideEast != null) {
            autohideEast.setRollover(sidebarRollover);
        }
        if (autohideSouth != null) {
            autohideSouth.setRollover(sidebarRollover);
        }
        if (autohideNorth != null) {
            autohideNorth.setRollover(sidebarRollover);
        }

        firePropertyChange("sidebarRollover", oldValue, this.sidebarRollover);
    }

    /**
     * Makes the frame with the given key available. Does nothing if there is no such frame. The work is done on the
     * event dispatch thread.
     *
     * @param frameKey the key of the frame
     */
    public void setFrameAvailable(String frameKey) {
        // The key is looked up on the calling thread. An unknown key returns without touching the
        // event dispatch thread.
        final DockableFrame frame = getFrame(frameKey);
        if (frame == null) {
            return;
        }

        // frame is final so the anonymous Runnable can capture it.
        if (SwingUtilities.isEventDispatchThread()) {
            makeFrameAvailable(frame);
        } else {
            try {
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        makeFrameAvailable(frame);
                    }
                });
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            } catch (InvocationTargetException e) {
                JideSwingUtilities.throwInvocationTargetException(e);
            }
        }
    }

    /**
     * Makes the frame with the given key unavailable. Does nothing if there is no such frame. The work is done on the
     * event dispatch thread.
     *
     * @param frameKey the key of the frame
     */
    public void setFrameUnavailable(String frameKey) {
        // Same pattern as setFrameAvailable: lookup first, then the work runs on the event
        // dispatch thread.
        final DockableFrame frame = getFrame(frameKey);
        if (frame == null) {
            return;
        }

        if (SwingUtilities.isEventDispatchThread()) {
            makeFrameUnavailable(frame);
        } else {
            try {
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        makeFrameUnavailable(frame);
                    }
                });
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            } catch (InvocationTargetException e) {
                JideSwingUtilities.throwInvocationTargetException(e);
            }
        }
    }

    /**
     * Makes a frame available and places it back into the layout, then activates it. A frame that
     * is already available is left alone and not activated.
     */
    private void makeFrameAvailable(DockableFrame frame) {
        if (frame.isAvailable()) {
            return;
        }
        // A frame not yet registered under its key is added before anything else.
        if (!frameMap.containsKey(frame.getKey())) {
            addFrame(frame);
        }
        boolean restored;
        // In both branches the frame is marked available before restoreAvailableFrame is called.
        // Only a frame that is not hidden is made visible first.
        if (!frame.isHidden()) {
            if (!frame.isVisible()) {
                frame.setVisible(true);
            }
            frame.setAvailable(true);
            restored = restoreAvailableFrame(frame);
        } else {
            frame.setAvailable(true);
            restored = restoreAvailableFrame(frame);
        }

        // If the restore fails, placement follows the frame's state. An autohide-showing frame is
        // activated, and an autohide frame is shown on its current dock side. Floated and docked
        // frames keep their place. A dockable frame is docked into the root container, and any
        // other frame is floated.
        if (!restored) {
            if (frame.isAutohideShowing()) {
                activateFrameNow(frame);
            } else if (frame.isAutohide()) {
                showAutohideFrame(frame, frame.getContext().getCurrentDockSide(), 0);
            } else if (frame.isFloated()) {
                // a floating frame keeps its place
            } else if (frame.isDocked()) {
                // a docked frame keeps its place
            } else if (frame.isDockable()) {
                dockFrameIntoRoot(frame, getDockedFrameContainer(), true);
            } else {
                floatSingleFrame(frame);
            }
        } else if (frame.isAutohideShowing()) {
            showAutohideFrame(frame, frame.getContext().getCurrentDockSide(), 0);
        }
        // A frame that stays hidden is not activated. In the autohide-showing branch above
        // activateFrameNow is called twice.
        if (!frame.isHidden()) {
            activateFrameNow(frame);
        }
    }

    private void makeFrameUnavailable(DockableFrame frame) {
        // An already unavailable frame is left alone, and no revalidation happens.
        if (!frame.isAvailable()) {
            return;
        }
        removeFrameFromLayout(frame);
    }

    /**
     * Takes a frame out of the layout and marks it unavailable, then revalidates the layout. An
     * unregistered frame is added first, as in makeFrameAvailable.
     */
    private void removeFrameFromLayout(DockableFrame frame) {
        if (!frameMap.containsKey(frame.getKey())) {
            addFrame(frame);
        }
        DockingUtils.prepareFrameRemoval(frame);
        // A frame that is neither autohide nor autohide-showing is detached from its parent
        // directly. The method then returns before reaching the side-pane handling below.
        if (!frame.isAutohideShowing()) {
            if (!frame.isAutohide()) {
                registerComponent(frame);

                // A frame with no parent skips the remove but is still marked unavailable.
                if (frame.getParent() != null) {
                    frame.getParent().remove(frame);
                }

                removeLastContainer();
                // Availability is cleared only after the frame has left its parent and
                // removeLastContainer has run; revalidation comes last.
                frame.setAvailable(false);
                revalidateLayout();
                return;
            }
        }
        // An autohide-showing frame is hidden first. It is then also removed from the side
        // container of its current dock side, like a plain autohide frame.
        if (frame.isAutohideShowing()) {
            hideAutohideFrame(false);
        }
        AutohideContainer container = getAutoHideContaner(frame.getContext().getCurrentDockSide());
        // When no side container exists for that side, nothing is removed, but the frame is still
        // marked unavailable.
        if (container != null) {
            container.removeFrame(frame);
            container.repaint();
        }
        frame.setAvailable(false);

        revalidateLayout();
    }



    private boolean showContextMenu = true;

    private int doubleClickAction = 0;

    public void setUndoLimit(int limit) {
        // Setting the current limit again returns early and fires no property change.
        int oldLimit = undoManager.getLimit();
        if(oldLimit == limit)
            return;
        undoManager.setLimit(limit);
        firePropertyChange("undoLimit", oldLimit, limit);
    }

    public int getUndoLimit() {
        return undoManager.getLimit();
    }

    /**
	 * Discards all the edits that can be undone and redone.
	 * @see UndoManager#discardAllEdits()
	 */
    public void discardAllUndoEdits() {
        undoManager.discardAllEdits();
    }

    /**
	 * Undo one edit.
	 */
    public void undo() {
        try {
            // With nothing to undo this is a no-op; a CannotUndoException is rethrown unchecked.
            if(undoManager.canUndo())
                undoManager.undo();
        } catch(CannotUndoException cue) {
            throw new RuntimeException(cue);
        }
    }

    /**
	 * Redo one edit.
	 */
    public void redo() {
        try {
            // With nothing to redo this is a no-op; a CannotRedoException is rethrown unchecked.
            if(undoManager.canRedo())
                undoManager.redo();
        } catch(CannotRedoException cre) {
            throw new RuntimeException(cre);
        }
    }

    /**
	 * Gets the underlying UndoManager.
	 */
    public UndoManager getUndoManager() {
        return undoManager;
    }

    /**
	 * Adds a UndoableEditListener.
	 */
    public void addUndoableEditListener(UndoableEditListener listener) {
        undoableEditSupport.addUndoableEditListener(listener);
    }

    /**
	 * Removes a UndoableEditLister.
	 */
    public void removeUndoableEditListener(UndoableEditListener listener) {
        undoableEditSupport.removeUndoableEditListener(listener);
    }

    /**
     * The actions below call this before the change it names, not after.
     */
    public void addUndo(String name) {
        // Edits are recorded and posted to listeners only when the limit is above zero; otherwise
        // the call does nothing.
        if(undoManager.getLimit() > 0) {
            DockingManagerUndoableEdit edit = new DockingManagerUndoableEdit(name, this);
            undoManager.addEdit(edit);
            undoableEditSupport.postEdit(edit);
        }
    }

    /**
	 * @see DockingManager#maximizeFrame(java.lang.String key)
	 */
    public void maximizeFrame(final String key) {
        final DockableFrame frame = getFrame(key);
        if(frame == null)
            return;
        // Maximizing always happens on the event dispatch thread; from any other thread the caller
        // blocks until it is done. An interrupt is rethrown as a RuntimeException.
        if(SwingUtilities.isEventDispatchThread())
            showFrameMaximized(frame);
        else {
            try {
                SwingUtilities.invokeAndWait(new Runnable() {

                    public void run() {
                        showFrameMaximized(frame);
                    }
                });
            } catch(InterruptedException e) {
                throw new RuntimeException(e);
            } catch(InvocationTargetException e) {
                JideSwingUtilities.throwInvocationTargetException(e);
            }
        }
    }

    private void showFrameMaximized(DockableFrame frame) {
        if(!frame.isAvailable())
            return;
        // A frame not yet registered under its key is added first, so a frame that was never added
        // can still be maximized.
        if(!frameMap.containsKey(frame.getKey())) {
            addFrame(frame);
        }
        if(frame.isMaximized())
            return;
        if(!frame.isMaximizable())
            return;
        if(!frame.isDocked())
            return;
        // Another maximized frame goes back first, so the frame is shown alone.
        if(getMaximizedFrame() != null)
            restoreFrame();
        // Runs before the frame is moved into the new container, while it is still in its docked
        // place.
        DockingUtils.prepareForMaximize(frame);
        // The caller's clearing value is saved and put back in the finally block, so a nested call
        // keeps the outer value and an exception cannot leave the flag stuck on.
        boolean clearingBefore = clearing;
        clearing = true;
        try {
            // The frame goes into a new single-tab container placed at the center of the maximize
            // container.
            FrameContainer container = createFrameContainer();
            container.addTab(frame);
            getDockedFrameContainer().getMaximizeContainer().add(container, "Center");
            getDockedFrameContainer().showMaximizeContainer();
            try {
                // maximizedFrame is set only after setMaximizedState succeeds; a veto is rethrown
                // unchecked and leaves the field unchanged.
                frame.setMaximizedState(true);
                maximizedFrame = frame;
            } catch(PropertyVetoException e) {
                throw new RuntimeException(e);
            }
            activateFrameNow(frame);
        } finally {
            clearing = clearingBefore;
        }
        // Revalidation runs after clearing has been restored, outside the try block.
        revalidateLayout();
    }

    /**
	 * @see DockingManager#getMaximizedFrame()
	 */
    public DockableFrame getMaximizedFrame() {
        return maximizedFrame;
    }

    /**
	 * @see DockingManager#restoreFrame()
	 */
    public void restoreFrame() {
        DockableFrame frame = getMaximizedFrame();
        if(frame == null)
            return;
        if(!frame.isAvailable())
            return;
        if(!frame.isMaximized())
            return;
        // A frame that is neither hidden nor visible is made visible before it is moved back into
        // the normal layout.
        if(!frame.isHidden() && !frame.isVisible()) {
            frame.setVisible(true);
        }
        // The frame leaves the maximize container and the normal container is shown before the
        // layout is restored, so the restore works on the normal view.
        getDockedFrameContainer().getMaximizeContainer().removeAll();
        getDockedFrameContainer().showNormalContainer();
        boolean restored = restoreMaximizedFrame(frame);
        // If the saved layout cannot be restored, the frame's state decides where it goes. A
        // showing autohide frame is activated, and an autohide frame is shown on its current side.
        // A frame that is neither floated nor docked is docked into the root if it is dockable,
        // and floated otherwise.
        if(!restored) {
            if(frame.isAutohideShowing()) {
                activateFrameNow(frame);
            } else if(frame.isAutohide()) {
                showAutohideFrame(frame, frame.getContext().getCurrentDockSide(), 0);
            } else if(!frame.isFloated() && !frame.isDocked()) {
                if(frame.isDockable()) {
                    dockFrameIntoRoot(frame, getDockedFrameContainer(), true);
                } else {
                    floatSingleFrame(frame);
                }
            }
        } else if(frame.isAutohideShowing()) {
            showAutohideFrame(frame, frame.getContext().getCurrentDockSide(), 0);
        }
        // maximizedFrame is cleared only after the state change succeeds; a veto is rethrown
        // unchecked and keeps the field set.
        try {
            frame.setMaximizedState(false);
            maximizedFrame = null;
        } catch(PropertyVetoException e) {
            throw new RuntimeException(e);
        }
        // Activation comes last, once the frame is back in its final container.
        activateFrameNow(frame);
    }

    /**
	 * @see DockingManager#getDoubleClickAction()
	 */
    public int getDoubleClickAction() {
        return doubleClickAction;
    }

    /**
	 * @see DockingManager#setDoubleClickAction(int doubleClickAction)
	 */
    public void setDoubleClickAction(int doubleClickAction) {
        int oldDoubleClickAction = this.doubleClickAction;
        if(this.doubleClickAction == doubleClickAction)
            return;
        this.doubleClickAction = doubleClickAction;
        firePropertyChange("doubleClickAction", oldDoubleClickAction, this.doubleClickAction);
    }

    /**
	 * @see DockingManager#isAutoDocking()
	 */
    public boolean isAutoDocking() {
        return autoDocking;
    }

    /**
	 * @see DockingManager#setAutoDocking(boolean autoDocking)
	 */
    public void setAutoDocking(boolean autoDocking) {
        boolean oldAutoDocking = this.autoDocking;
        if(oldAutoDocking == autoDocking)
            return;
        this.autoDocking = autoDocking;
        firePropertyChange("autoDocking", oldAutoDocking, this.autoDocking);
    }

    /**
	 * @see DockingManager#removeExtraContexts()
	 */
    public void removeExtraContexts() {
        if(contexts == null)
            return;
        // The keys are copied to an array first, because removeContext changes the map during the
        // loop.
        Object[] extra = contexts.keySet().toArray();
        for(int i = 0; i < extra.length; i++) {
            String key = (String) extra[i];
            DockableFrame frame = getDockableFrame(key);
            // Only contexts whose key has no registered frame are removed.
            if(frame == null) {
                removeContext(key);
            }
        }
    }

    /**
	 * @see DockingManager#getAllContexts()
	 */
    public Map getAllContexts() {
        return contexts;
    }

    /**
	 * @see DockingManager#isHideFloatingFramesWhenDeactivate()
	 */
    public boolean isHideFloatingFramesWhenDeactivate() {
        return hideFloatingFramesWhenDeactivate;
    }

    /**
	 * @see DockingManager#setHideFloatingFramesWhenDeactivate(boolean
	 *      hideFloatingFramesWhenDeactivate)
	 */
    public void setHideFloatingFramesWhenDeactivate(boolean hideFloatingFramesWhenDeactivate) {
        boolean oldHideFloatingFramesWhenDeactivate = this.hideFloatingFramesWhenDeactivate;
        if(oldHideFloatingFramesWhenDeactivate == hideFloatingFramesWhenDeactivate)
            return;
        this.hideFloatingFramesWhenDeactivate = hideFloatingFramesWhenDeactivate;
        firePropertyChange("hideFloatingFramesWhenDeactivate", oldHideFloatingFramesWhenDeactivate, this.hideFloatingFramesWhenDeactivate);
    }

    /**
	 * @see DockingManager#isHideFloatingFramesOnSwitchOutOfApplication()
	 */
    public boolean isHideFloatingFramesOnSwitchOutOfApplication() {
        return hideFloatingFramesOnSwitchOutOfApplication;
    }

    /**
	 * @see DockingManager#setHideFloatingFramesOnSwitchOutOfApplication(boolean
	 *      hideFloatingFramesOnSwitchOutOfApplication)
	 */
    public void setHideFloatingFramesOnSwitchOutOfApplication(boolean hideFloatingFramesOnSwitchOutOfApplication) {
        boolean oldHideFloatingFramesOnSwitchOutOfApplication = this.hideFloatingFramesOnSwitchOutOfApplication;
        if(oldHideFloatingFramesOnSwitchOutOfApplication == hideFloatingFramesOnSwitchOutOfApplication)
            return;
        this.hideFloatingFramesOnSwitchOutOfApplication = hideFloatingFramesOnSwitchOutOfApplication;
        firePropertyChange("hideFloatingFramesOnSwitchOutOfApplication", oldHideFloatingFramesOnSwitchOutOfApplication, this.hideFloatingFramesOnSwitchOutOfApplication);
    }

    /**
     * Moves a key in contexts, frameMap, frameList and the autohide tracker. In the lists, set at
     * indexOf keeps the position and replaces only the first occurrence. An unknown old key leaves
     * each collection unchanged.
     */
    private void renameFrameKey(String oldKey, String newKey) {
        if(contexts != null) {
            if(contexts.containsKey(oldKey)) {
                Object context = contexts.get(oldKey);
                contexts.remove(oldKey);
                contexts.put(newKey, context);
            }
        }
        if(frameMap != null) {
            if(frameMap.containsKey(oldKey)) {
                Object frame = frameMap.get(oldKey);
                frameMap.remove(oldKey);
                frameMap.put(newKey, frame);
            }
        }
        if(frameList != null) {
            if(frameList.contains(oldKey)) {
                frameList.set(frameList.indexOf(oldKey), newKey);
            }
        }
        // Without a tracker, the other collections are still renamed before returning.
        if(hiddenFrameTracker == null)
            return;
        if(hiddenFrameTracker.contains(oldKey)) {
            hiddenFrameTracker.set(hiddenFrameTracker.indexOf(oldKey), newKey);
        }
    }

    /**
	 * @see com.jidesoft.docking.DockingManager#getAllowedDockSides()
	 */
    public int getAllowedDockSides() {
        return allowedDockSides;
    }

    /**
	 * @see com.jidesoft.docking.DockingManager#setAllowedDockSides(int allowedDockSides)
	 */
    public void setAllowedDockSides(int allowedDockSides) {
        int oldAllowedDockSides = this.allowedDockSides;
        if(this.allowedDockSides == allowedDockSides)
            return;
        this.allowedDockSides = allowedDockSides;
        firePropertyChange("allowedDockSides", oldAllowedDockSides, this.allowedDockSides);
    }

    /**
	 * Returns true if any of the frames vetoes being hidden.
	 */
    public boolean shouldVetoRemovingAllFrames() {
        // Assumes getFrame returns a frame for every listed name, and stops at the first frame
        // that vetoes.
        List allFrameNames = getAllFrameNames();
        for(int i = 0; i < allFrameNames.size(); i++) {
            String key = (String) allFrameNames.get(i);
            if(getFrame(key).shouldVetoHiding()) {
                return true;
            }
        }
        return false;
    }

    /**
	 * Gets the exclusive setting.
	 *
	 * @return true or false
	 */
    public static boolean isExclusive() {
        // Static, so one value is shared by every docking manager.
        return exclusive;
    }

    /**
	 * Sets the exclusive property. This is a global setting shared by all
	 * docking managers.
	 *
	 * @param exclusive
	 *            the new value
	 */
    public static void setExclusive(boolean exclusive) {
        DefaultDockingManager.exclusive = exclusive;
    }

    /**
	 * @see DockingManager#isShowContextMenu()
	 */
    public boolean isShowContextMenu() {
        return showContextMenu;
    }

    /**
	 * @see DockingManager#setShowContextMenu(boolean showContextMenu)
	 */
    public void setShowContextMenu(boolean showContextMenu) {
        this.showContextMenu = showContextMenu;
    }

    /**
	 * Whether an autohide frame is being shown on the screen. Please note, an
	 * autohide frame might be in the process of being rendered, it is not
	 * completely shown yet.
	 *
	 * @return true if it is being shown.
	 */
    public boolean isAutohideShowingInProgress() {
        return _autoShowingInProgress;
    }

    /**
	 * Sets the appropriate auto hide size according to how the frame will be
	 * hidden.
	 */
    void setAutohideSize(DockableFrame frame) {
        // sides 1 and 2 are sized by height, sides 4 and 8 by width
        switch(frame.getContext().getCurrentDockSide()) {
            case DockContext.DOCK_SIDE_NORTH:
            case DockContext.DOCK_SIDE_SOUTH:
                frame.setAutohideHeight(frame.getHeight());
                break;
            case DockContext.DOCK_SIDE_EAST:
            case DockContext.DOCK_SIDE_WEST:
                frame.setAutohideWidth(frame.getWidth());
                break;
            default:
                break;
        }
    }

    /**
	 * Flags every dockable frame found in the container.
	 */
    void hideFramesInContainer(Container container) {
        // A null list means nothing is flagged. The frames are only marked as hiding and stay in
        // the container.
        List frames = DockingUtils.getFrames(container);
        if(frames == null)
            return;
        for(int i = 0; i < frames.size(); i++) {
            DockableFrame dockableFrame = (DockableFrame) frames.get(i);
            dockableFrame.setHiding(true);
        }
    }

    public DockableFrameFactory getDockableFrameFactory() {
        return dockableFrameFactory;
    }

    public void setDockableFrameFactory(DockableFrameFactory dockableFrameFactory) {
        this.dockableFrameFactory = dockableFrameFactory;
    }

    /**
     * Reads only the first Managers element and only its first DockingManager child. The loop then
     * breaks, so any later DockingManager children are ignored.
     */
    public void loadInitialLayout(Document document) {
        Node managersNode = document.getElementsByTagName("Managers").item(0);
        NodeList nodes = managersNode.getChildNodes();
        for(int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if("DockingManager".equals(node.getNodeName())) {
                Element dockingManagerElement = (Element) node;
                // The manager's own attributes are applied before any frame is read.
                XmlUtils.readElement(this, dockingManagerElement);
                Element framesElement = (Element) dockingManagerElement.getElementsByTagName("DockableFrames").item(0);
                // getElementsByTagName matches DockableFrame elements at any depth under
                // DockableFrames, not just direct children.
                NodeList framesList = framesElement.getElementsByTagName("DockableFrame");
                for(int j = 0; j < framesList.getLength(); j++) {
                    Element frameElement = (Element) framesList.item(j);
                    readDockableFrame(frameElement);
                }
                break;
            }
        }
    }

    /**
     * An existing frame is reused. Otherwise the factory creates one. With no factory, or a null
     * result, the entry is skipped.
     */
    private void readDockableFrame(Element frameElement) {
        String key = frameElement.getAttribute("key");
        DockableFrame frame = getFrame(key);
        if(frame == null) {
            DockableFrameFactory factory = getDockableFrameFactory();
            if(factory != null) {
                frame = factory.create(key);
            }
        }

        if(frame == null) {
            return;
        }

        // Attributes are applied before registration, so a new frame is added with its saved
        // settings already in place.
        XmlUtils.readElement(frame, frameElement);

        // A frame already registered is only updated, never added a second time.
        if(getDockableFrame(key) != null) {
            return;
        }

        addFrame(frame);
    }

    /**
	 * Checks if use decorated dialog. If it is false, a default system setting
	 * will be used. If it is true, a decorated dialog always will be used. The
	 * default value is false, which means it up to the system.
	 * <p>
	 * The system property "docking.floatingContainerType" with "dialog" value
	 * will overrides any value here.
	 */
    public boolean isUseDecoratedDialog() {
        // The system property is compared case-insensitively and can only turn the decorated
        // dialog on; it never overrides a true field to false.
        if(useDecoratedDialog) {
            return true;
        } else if("dialog".equalsIgnoreCase(System.getProperty("docking.floatingContainerType"))) {
            return true;
        }
        return false;
    }

    /**
	 * Sets use decorated dialog property.
	 *
	 * @param useDecoratedDialog
	 *            the property
	 */
    public void setUseDecoratedDialog(boolean useDecoratedDialog) {
        this.useDecoratedDialog = useDecoratedDialog;
    }

    /**
	 * Checks if it is proportional split layout. By default, the value is false.
	 */
    public boolean isProportionalSplits() {
        return proportionalSplits;
    }

    public void setProportionalSplits(boolean proportionalSplits) {
        boolean oldProportionalSplits = this.proportionalSplits;
        if(this.proportionalSplits == proportionalSplits)
            return;
        this.proportionalSplits = proportionalSplits;
        firePropertyChange(PROPERTY_PROPORTIONAL_SPLITS, oldProportionalSplits, this.proportionalSplits);
    }

}
