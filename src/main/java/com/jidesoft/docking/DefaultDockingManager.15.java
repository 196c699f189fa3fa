package com.jidesoft.docking;
import com.jidesoft.swing.AbstractLayoutPersistence;
import com.jidesoft.swing.JidePopupMenu;
import com.jidesoft.swing.LayoutPersistence;
import com.jidesoft.swing.SidePaneItem;
import com.jidesoft.swing.event.SidePaneEvent;
import com.jidesoft.swing.event.SidePaneListener;
import com.jidesoft.utils.JideFocusTracker;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.KeyEventDispatcher;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.RootPaneContainer;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The default implementation of <code>DockingManager</code>.
 */
public class DefaultDockingManager extends AbstractLayoutPersistence implements DockingManager, AWTEventListener,
        LayoutPersistence {

    private final Map contexts = new HashMap();
    private final List frameList = new ArrayList();

    final private Map layoutMap = new HashMap();
    private Container mainContainer;
    private RootPaneContainer rootPaneContainer;
    private DockedFrameContainer dockedFrameContainer;
    private Workspace workspace;

    private FloatingContainerList floatingContainers;

    private AutohideTracker autohideTracker;

    private AutohideContainer autoHideContainer;
    private AutohideContainer autohideSouth;
    private AutohideContainer autohideWest;
    private AutohideContainer autohideEast;
    private DockableFrame currentFrame;
    private DockableFrame previousFrame;
    private AutohideThread frameContainer;
    private AutohideThread autohideThread;

    private DockingFrameworkContour contour;

    private Vector componentContainers = new Vector();

    private Vector componentStates = new Vector();

    private boolean dockingEnabled = true;

    private TabbedPaneCustomizer tabbedPaneCustomizer;

    private PopupMenuCustomizer popupMenuCustomizer;


    private boolean autoHidable = true;

    private boolean firstUse = false;

    private static ArrayList activeManagers;


    private Component defaultFocusComponent;
    private Component escapeKeyTargetComponent;

    private JideFocusTracker focusTracker;

    private ChangeListener tabChangeListener = createTabChangeListener();
    private SidePaneListener sidePaneListener = createSidePaneListener();

    public ComponentAdapter _componentListener;
    private WindowListener windowListener;
    private KeyEventDispatcher keyEventDispatcher;
    private PropertyChangeListener keyChangeListener;
    public static int stateFlag;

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
                    unselectedFrame.fireDockableFrameEvent(4010); // tab hidden
                }

                // With no selected frame, the old one stays hidden and the last selected frame is
                // left unchanged.
                if (selectedFrame == null)
                    return;
                selectedFrame.setVisible(true);
                selectedFrame.fireDockableFrameEvent(4009); // tab shown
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
                    case 3099: // side pane tab selected
                        frame.fireDockableFrameEvent(4009); // tab shown
                        break;
                    case 3100: // side pane tab deselected
                        frame.fireDockableFrameEvent(4010); // tab hidden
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
        keyChangeListener = null;
        List frameList = getAllFrameNames();
        // Frames are looked up by name before removeAllFrames runs, so they can still be disposed
        // after the manager has let go of them. Names that give no frame leave null slots, which
        // the loop below skips.
        DockableFrame[] frames = new DockableFrame[frameList.size()];
        for (int i = 0; i < frameList.size(); i++) {
            frames[i] = getFrame((String) frameList.get(i));

        }
        removeAllFrames();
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

        if (autoHideContainer != null) {
            autoHideContainer.removeAll();
            autoHideContainer = null;
        }

        if (autohideSouth != null) {
            autohideSouth.removeAll();
            autohideSouth = null;
        }

        if (autohideWest != null) {
            autohideWest.removeAll();
            autohideWest = null;
        }

        if (autohideEast != null) {
            autohideEast.removeAll();
            autohideEast = null;
        }

        if (floatingContainers != null) {
            floatingContainers.clear();
            floatingContainers = null;
        }
        if (autohideTracker != null) {
            autohideTracker.clear();
            autohideTracker = null;
        }
        currentFrame = null;
        previousFrame = null;

        contour = null;
        autohideThread = null;
        frameContainer = null;

        workspace = null;
        if (mainContainer != null) {
            mainContainer.removeAll();
            mainContainer = null;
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

    private void dockPane(FrameContainer container, ContainerContainer containerContainer, int location, Container divComp) {
        // When the existing container already has the orientation this side needs, the pane goes
        // straight into it. Otherwise a new container of that orientation wraps both, and the
        // order of the two add calls decides which side the new pane lands on. Any other location
        // value changes nothing.
        switch (location) {
            case 8: { // west
                if (containerContainer.getOrientation() == SwingConstants.VERTICAL) {
                    // Index 0 puts the new pane before the existing ones.
                    containerContainer.insertPane(container, 0);
                    containerContainer.validate();
                }
                else {
                    ContainerContainer cc = new ContainerContainer(this, SwingConstants.VERTICAL);
                    cc.add(container);
                    cc.add(containerContainer);
                    // The wrapper takes the CENTER slot of divComp, replacing whatever was there.
                    divComp.add(cc, BorderLayout.CENTER);
                    divComp.validate();
                }
            }
            break;
            case 4: { // east
                if (containerContainer.getOrientation() == SwingConstants.VERTICAL) {
                    containerContainer.add(container);
                    containerContainer.validate();
                }
                else {
                    ContainerContainer cc = new ContainerContainer(this, SwingConstants.VERTICAL);
                    cc.add(containerContainer);
                    cc.add(container);
                    divComp.add(cc, BorderLayout.CENTER);
                    divComp.validate();
                }
            }
            break;
            case 1: { // north
                if (containerContainer.getOrientation() == SwingConstants.HORIZONTAL) {
                    containerContainer.insertPane(container, 0);
                    containerContainer.validate();
                }
                else {
                    ContainerContainer cc = new ContainerContainer(this, SwingConstants.HORIZONTAL);
                    cc.add(container);
                    cc.add(containerContainer);
                    divComp.add(cc, BorderLayout.CENTER);
                    divComp.validate();
                }
            }
            break;
            case 2: { // south
                if (containerContainer.getOrientation() == SwingConstants.HORIZONTAL) {
                    containerContainer.add(container);
                    containerContainer.validate();
                }
                else {
                    ContainerContainer cc = new ContainerContainer(this, SwingConstants.HORIZONTAL);
                    cc.add(containerContainer);
                    cc.add(container);
                    divComp.add(cc, BorderLayout.CENTER);
                    divComp.validate();
                }
            }
            break;
            default:
                break;
        }
    }
}
