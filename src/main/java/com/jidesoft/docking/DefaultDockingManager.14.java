package com.jidesoft.docking;

import com.jidesoft.swing.AbstractLayoutPersistence;
import com.jidesoft.swing.JideBorderLayout;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.JideTabbedPane;
import com.jidesoft.swing.LayoutPersistence;
import com.jidesoft.utils.PortingUtils;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.AWTEventListener;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeListener;

/**
 * DefaultDockingManager is a default implementation of DockingManager. This implementation saves DockableFrame of
 * the same group into an instance of FrameContainer which is a JideTabbedPane subclass.
 */
public class DefaultDockingManager extends AbstractLayoutPersistence implements DockingManager, AWTEventListener, LayoutPersistence {
    
    public static interface TabbedPaneCustomizer {
        void customize(JideTabbedPane frameContainer);
    }
    
    // DockableFrames by name
    private final Map frameMap = new HashMap();
    // names of all DockableFrames
    private final List frameNameList = new ArrayList();
    private Container mainContainer;
    private FloatingContainerList floatingContainers;
    private boolean dockingEnabled = true;
    private boolean dockable = true;
    private boolean autoHideSupported = true;
    private boolean continuousLayout = false;
    
    private Vector componentStates = new Vector();
    
    private boolean firstUse = false;
    
    /**
     * The initial bounds. When empty, it is set to (0, 0, 1024, 768) or to the screen size if the screen is not
     * wider than 1024.
     */
    private Rectangle initBounds = new Rectangle();
    /**
     * The initial window state. The default is <code>JFrame.NORMAL</code>.
     */
    private int initState;
    
    private int sensitiveAreaSize = 40;
    
    private int outlineMode;
    
    private TabbedPaneCustomizer tabbedPaneCustomizer;
    
    private PopupMenuCustomizer popupMenuCustomizer;
    
    private DockableFrame currentFrame;
    
    private DockableFrame lastFrame;
    
    private ChangeListener tabChangeListener = createTabChangeListener();
    
    private boolean clearing = false;
    
    private final Map contextMap = new HashMap();
    
    public void setRearrangable(boolean rearrangeable) {
        // The old value is kept so the event carries old and new values. Setting an equal value
        // returns early, so no event fires when nothing changes.
        boolean rearrangable = this.dockingEnabled;
        if (DockableFrame.checkFlag == 0) {
            if (this.dockingEnabled == rearrangeable) {
                return;
            }
            this.dockingEnabled = rearrangeable;
        }
        firePropertyChange("rearrangable", rearrangable, this.dockingEnabled);
    }
    
    public boolean isResizable() {
        return dockable;
    }
    
    public void setResizable(boolean resizable) {
        boolean oldResizable = dockable;
        if (DockableFrame.checkFlag == 0) {
            if (dockable == resizable) {
                return;
            }
        }
        dockable = resizable;
        
        // Walks each divider so its cursor matches the new flag: the resize cursor when resizable,
        // the default arrow otherwise. The docked tree and each floating container are walked
        // separately.
        JideSwingUtilities.Handler handler = new JideSwingUtilities.Handler() {
            public boolean condition(Component component) {
                return component instanceof ContainerContainerDivider;
            }
            
            public void action(Component component) {
                ContainerContainerDivider divider = ((ContainerContainerDivider) component);
                if (DockableFrame.checkFlag == 0) {
                    if (dockable) {
                        divider.setDefaultResizeCursor();
                    } else {
                        divider.setCursor(Cursor.getDefaultCursor());
                        return;
                    }
                }
                if (DockableFrame.checkFlag == 0) {
                    return;
                }
                divider.setCursor(Cursor.getDefaultCursor());
            }
            
            public void postAction(Component component) {
                // no action needed
            }
        };
        JideSwingUtilities.setRecursively(getDockedFrameContainer(), handler);
        if (DockableFrame.checkFlag == 0) {
            if (floatingContainers != null) {
                for (int i = 0; i < floatingContainers.size(); i++) {
                    JideSwingUtilities.setRecursively((Component) floatingContainers.get(i), handler);
                }
            }
        }
        firePropertyChange("resizable", oldResizable, dockable);
    }
    
    public boolean isGroupAllowedOnSidePane() {
        return autoHideSupported;
    }
    
    /**
     * Sets whether a group of frames is allowed on the side pane.
     * 
     * @param autoHideSupported true if group is allowed on side pane.
     */
    public void setGroupAllowedOnSidePane(boolean autoHideSupported) {
        // Keeps the old value for the change event, and returns early without an event when the
        // value is unchanged.
        boolean oldValue = this.autoHideSupported;
        if (DockableFrame.checkFlag == 0) {
            if (this.autoHideSupported == autoHideSupported) {
                return;
            }
            this.autoHideSupported = autoHideSupported;
        }
        firePropertyChange("groupAllowedOnSidePane", oldValue, this.autoHideSupported);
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
        if (DockableFrame.checkFlag == 0) {
            if (floatingContainers != null) {
                for (int i = 0; i < floatingContainers.size(); i++) {
                    FloatingContainer frame = (FloatingContainer) floatingContainers.get(i);
                    SwingUtilities.updateComponentTreeUI((Container) frame);
                    frame.updateBorders();
                    frame.validate();
                }
            }
        }
        // Only frames in the autohide, autohide-showing or hidden state are updated here. Names
        // with no frame are skipped.
        List frameNames = getAllFrameNames();
        int i = 0;
        while (i < frameNames.size()) {
            DockableFrame frame = getFrame((String) frameNames.get(i));
            if (DockableFrame.checkFlag != 0)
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
        if (DockableFrame.checkFlag == 0) {
            if (getContainer() != null) {
                getContainer().setBackground(UIManager.getColor("ContentContainer.background"));
            }
        }
        // Gaps are applied, and the container laid out again, only when it uses JideBorderLayout.
        // With any other layout the method returns before doLayout.
        if (DockableFrame.checkFlag == 0) {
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
        // Returns the key set of frameMap, which holds the frame names, not DockableFrame objects.
        // It is a live view backed by the map, unlike the copy from getAllFrameNames.
        return frameMap.keySet();
    }
    
    public List getAllFrameNames() {
        // A copy, so callers can iterate while frames are added or removed and cannot change the
        // manager's own list.
        return new ArrayList(frameNameList);
    }
    
    public boolean isContinuousLayout() {
        return continuousLayout;
    }
    
    public void setContinuousLayout(boolean continuousLayout) {
        boolean oldValue = this.continuousLayout;
        if (DockableFrame.checkFlag == 0) {
            if (this.continuousLayout == continuousLayout) {
                return;
            }
            this.continuousLayout = continuousLayout;
        }
        firePropertyChange("continuousLayout", oldValue, this.continuousLayout);
    }
    
    /**
     * The suspended state is held in the firstUse field.
     */
    private boolean isSuspended() {
        return firstUse;
    }
    
    private void setSuspended(boolean suspend) {
        firstUse = suspend;
    }
    
    /**
     * Every new container gets the shared tab change listener and the customizer current at
     * creation time. Containers that already exist are reached through applyTabbedPaneCustomizer
     * instead.
     */
    public FrameContainer createFrameContainer() {
        FrameContainer tabPane = new FrameContainer(this);
        if (DockableFrame.checkFlag == 0) {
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
            if (DockableFrame.checkFlag == 0) {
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
        if (DockableFrame.checkFlag == 0) {
            if (getDockedFrameContainer() != null) {
                JideSwingUtilities.setRecursively(getDockedFrameContainer(), handler);
                getDockedFrameContainer().validate();
                getDockedFrameContainer().repaint();
            }
        }
        if (floatingContainers != null) {
            for (int i = 0; i < floatingContainers.size(); i++) {
                FloatingContainer container = (FloatingContainer) floatingContainers.get(i);
                if (DockableFrame.checkFlag == 0) {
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
            if (DockableFrame.checkFlag != 0)
                break;
            if (frame != null) {
                frame.setShowGripper(isShowGripper());
            }
            ++i;
        }
        if (DockableFrame.checkFlag == 0) {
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
            if (DockableFrame.checkFlag != 0)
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
                if (DockableFrame.checkFlag == 0) {
                    if (!(component instanceof DockableFrame))
                        return;
                }
                ((DockableFrame) component).setShowTitleBar(isShowTitleBar());
            }
            
            public void postAction(Component component) {
                // no action needed
            }
        };
        if (DockableFrame.checkFlag == 0) {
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
            if (DockableFrame.checkFlag != 0)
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
        if (DockableFrame.checkFlag == 0) {
            if (initBounds.isEmpty()) {
                Dimension d = PortingUtils.getScreenSize(getRootPaneComponent());
                if (DockableFrame.checkFlag == 0) {
                    if (d.width > 1024) {
                        initBounds.setBounds(0, 0, 1024, 768);
                    } else {
                        initBounds.setBounds(0, 0, d.width, d.height);
                    }
                }
                if (DockableFrame.checkFlag == 0) {
                    return initBounds;
                }
                initBounds.setBounds(0, 0, 1024, 768);
            }
            if (DockableFrame.checkFlag == 0)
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
        if (DockableFrame.checkFlag == 0) {
            if (initBounds == null) {
                throw new IllegalArgumentException("InitBounds value cannot be null.");
            }
        }
        // Compared with Rectangle.equals, so passing an equal rectangle fires no event. The passed
        // instance itself is stored.
        Rectangle oldBounds = this.initBounds;
        if (DockableFrame.checkFlag == 0) {
            if (initBounds.equals(oldBounds))
                return;
            this.initBounds = initBounds;
        }
        firePropertyChange("initBounds", oldBounds, initBounds);
    }
    
    private void putContext(String frameName, DockContext dockContext) {
        contextMap.put(frameName, dockContext);
    }
    
    private void removeContext(String frameName) {
        contextMap.remove(frameName);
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
        if (DockableFrame.checkFlag == 0) {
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
        if (DockableFrame.checkFlag == 0) {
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
        return sensitiveAreaSize;
    }
    
    /**
     * Sets the size of the sensitive area where an autohide group can be dropped. The default value is 40.
     * 
     * @param sensitiveAreaSize sensitive area size.
     */
    public void setSensitiveAreaSize(int sensitiveAreaSize) {
        // Stored as given, with no range check and no property change event.
        this.sensitiveAreaSize = sensitiveAreaSize;
    }
    
    public int getOutlineMode() {
        return outlineMode;
    }
    
    public void setOutlineMode(int mode) {
        // Keeps the old mode for the change event, and fires nothing when the mode is unchanged.
        int oldMode = outlineMode;
        if (DockableFrame.checkFlag == 0) {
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
        Object context = contextMap.get(frameName);
        if (DockableFrame.checkFlag == 0) {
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
        JPopupMenu popup;
        popup = createFrameMenu(selected, docked);
        if (DockableFrame.checkFlag == 0) {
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
}
