/*
 * Keeps a group of docked frames in its own resizable window for a DockingManager. The content
 * pane's first child is a ContainerContainer or FrameContainer. Every full constructor runs the
 * same setup: it takes a dock ID from FrameResourcePool, stores the manager, gives the content
 * pane a BorderLayout, makes the window focusable, and then wires the listeners and key bindings.
 * Window events tell the manager when the window is activated or deactivated, and closing the
 * window hides its frames. Alt+F4 runs doHideFloatingFrame. Removing content may hide or re-pack
 * the window. The two border methods pick an empty or a tabbed-pane outer border from the frame
 * count and the manager's decorated-dialog setting.
 */
package com.jidesoft.docking;

import com.jidesoft.swing.ResizableWindow;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ContainerEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;

class FloatingContainerW extends ResizableWindow implements FloatingContainer {
    private final DockingManager dockingManager;
    /**
     * Starts at 0 and is replaced in every full constructor by resetDockID, which passes this 0 to
     * FrameResourcePool.getID.
     */
    private int dockID = 0;

    public FloatingContainerW(DockingManager dockingManager, Frame owner) throws HeadlessException {
        this(dockingManager, owner, "", false);
    }

    public FloatingContainerW(DockingManager dockingManager, Frame owner, String title) throws HeadlessException {
        this(dockingManager, owner, title, false);
    }

    public FloatingContainerW(DockingManager dockingManager, Frame owner, String title, boolean doubleBuffered)
            throws HeadlessException {
        // resetDockID runs before dockingManager is set, which works because it only uses the
        // pool. initListeners and initKeyBindings come after the assignment because their handlers
        // read the manager.
        super(owner);
        resetDockID();
        this.dockingManager = dockingManager;
        getContentPane().setLayout(new BorderLayout());
        setFocusable(true);
        initListeners();
        initKeyBindings();
    }

    public FloatingContainerW(DockingManager dockingManager, Dialog owner) throws HeadlessException {
        this(dockingManager, owner, "", false);
    }

    public FloatingContainerW(DockingManager dockingManager, Dialog owner, String title) throws HeadlessException {
        this(dockingManager, owner, title, false);
    }

    public FloatingContainerW(DockingManager dockingManager, Dialog owner, String title, boolean doubleBuffered)
            throws HeadlessException {
        super(owner);
        resetDockID();
        this.dockingManager = dockingManager;
        getContentPane().setLayout(new BorderLayout());
        setFocusable(true);
        initListeners();
        initKeyBindings();
    }

    public FloatingContainerW(DockingManager dockingManager, Window owner) throws HeadlessException {
        this(dockingManager, owner, "", false);
    }

    public FloatingContainerW(DockingManager dockingManager, Window owner, String title) throws HeadlessException {
        this(dockingManager, owner, title, false);
    }

    public FloatingContainerW(DockingManager dockingManager, Window owner, String title, boolean doubleBuffered)
            throws HeadlessException {
        super(owner);
        resetDockID();
        this.dockingManager = dockingManager;
        getContentPane().setLayout(new BorderLayout());
        setFocusable(true);
        initListeners();
        initKeyBindings();
    }

    /**
     * This method is for initializing the listeners. It has been called in the constructors.
     */
    protected void initListeners() {
        // The content pane reports to this object, so removing a child reaches componentRemoved
        // and then hideItselfIfEmpty.
        getContentPane().addContainerListener(this);
        getContentPane().addComponentListener(this);

        addWindowListener(new WindowAdapter() {
            @Override
            public void windowActivated(WindowEvent e) {
                super.windowActivated(e);
                getDockingManager().floatingFrameActivated(e);
            }

            @Override
            public void windowDeactivated(WindowEvent e) {
                super.windowDeactivated(e);
                getDockingManager().floatingFrameDeactivated(e);
            }

            @Override
            public void windowClosing(WindowEvent e) {
                super.windowClosing(e);

                // Closing hides nothing when the manager is not hidable or the window holds no
                // content.
                if (!dockingManager.isHidable() || getContentPane().getComponentCount() < 1)
                    return;

                // Only the first content child is examined; any other child type leaves dfs null,
                // and nothing is hidden.
                Component c = getContentPane().getComponent(0);

                ArrayList<DockableFrame> dfs = null;

                if (c instanceof ContainerContainer) {
                    dfs = DockingUtils.getFrames((ContainerContainer) getContentPane().getComponent(0));
                } else if (c instanceof FrameContainer) {
                    dfs = DockingUtils.getFrames((FrameContainer) getContentPane().getComponent(0));
                }

                // make all floating items go away
                if (dfs != null) {
                    for (int i = 0; i < dfs.size(); i++) {
                        DockableFrame df = dfs.get(i);
                        // Frames are hidden by key through the manager rather than by disposing
                        // the window.
                        getDockingManager().hideFrame(df.getKey());
                    }
                }
            }

        });
    }

    protected void initKeyBindings() {
        JRootPane root = getRootPane();
        // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Alt+F4 fire while any component inside this
        // window has focus.
        InputMap inputMap = root.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        ActionMap actionMap = root.getActionMap();
        if ((inputMap != null) && (actionMap != null)) {
            inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, KeyEvent.ALT_DOWN_MASK), "closeFloatingDockableFrame");
            actionMap.put("closeFloatingDockableFrame", new CloseFloatingDockableFrameAction());
        }
        // Covers the case the root-pane binding misses: the window itself owns focus (checked on
        // the next line). Consuming the event stops further handling.
        addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (!isFocusOwner())
                    return;
                if (e.getKeyCode() != KeyEvent.VK_F4)
                    return;
                if (!e.isAltDown())
                    return;
                doHideFloatingFrame();
                e.consume();
            }
        });
    }

    protected class CloseFloatingDockableFrameAction extends AbstractAction {
        public CloseFloatingDockableFrameAction() {
            super(DockingResources.RESOURCE_BUNDLE.getString("DockableFrameTitlePane.closeText"));
        }

        public void actionPerformed(ActionEvent e) {
            doHideFloatingFrame();
        }
    }

    /**
     * Acts only when the manager's active frame lies inside this window and is neither hidden nor
     * vetoing hiding. It then records an undo entry and hides that frame. Afterwards it walks
     * every frame name the manager knows and hides each other visible, non-vetoing frame inside
     * this window, with its own undo entry. For example, with frames A (active) and B here and C
     * elsewhere, A and B are hidden and C is skipped by the descendant check.
     */
    protected void doHideFloatingFrame() {
        if (getDockingManager() == null) {
            return;
        }
        DockableFrame dockableFrame = getDockingManager().getActiveFrame();
        if (dockableFrame == null || !SwingUtilities.isDescendingFrom(dockableFrame, this)) {
            return;
        }
        if (dockableFrame.isHidden() || dockableFrame.shouldVetoHiding()) {
            return;
        }

        getDockingManager().addUndo(DockingResources.RESOURCE_BUNDLE.getString("Undo.hide"));
        getDockingManager().hideFrame(dockableFrame.getKey());

        // in some cases, there may be more than one DockableFrame inside a floating frame. we probably need to close them
        // too.
        for (String frameName : (List<String>) getDockingManager().getAllFrameNames()) {
            DockableFrame f = getDockingManager().getFrame(frameName);
            // A name may map to no frame; such names are skipped.
            if (f == null) {
                continue;
            }
            if (!SwingUtilities.isDescendingFrom(f, this)) {
                continue;
            }
            if (f.isHidden() || f.shouldVetoHiding()) {
                continue;
            }

            getDockingManager().addUndo(DockingResources.RESOURCE_BUNDLE.getString("Undo.hide"));
            getDockingManager().hideFrame(frameName);
        }
    }

    public void componentAdded(ContainerEvent e) {

    }

    /**
     * Needs both conditions: the look and feel must support window decorations, and the root pane
     * must use a decoration style other than NONE.
     */
    public boolean hasTitleBar() {
        return UIManager.getLookAndFeel().getSupportsWindowDecorations() && (getRootPane().getWindowDecorationStyle()
                != JRootPane.NONE);
    }

    /**
     * The window is hidden while its border changes and shown again at each exit. With the
     * decorated dialog off and at most one frame, the outer border is empty. Otherwise it takes
     * JideTabbedPane.border. For example, two frames give a count of 2, so the tabbed-pane border
     * applies.
     */
    public void updateUndecorated() {
        hide();
        if (!getDockingManager().isUseDecoratedDialog()) {
            int frameCount = DockingUtils.countFrames(getContentPane());
            if (frameCount <= 1) {
                JDialog.isDefaultLookAndFeelDecorated();

                Border outerBorder = BorderFactory.createEmptyBorder();

                DockingUtils.setOuterBorder(getContentPane(), outerBorder);
                show();
                return;
            }
        }
        JDialog.isDefaultLookAndFeelDecorated();
        Border outerBorder = UIManager.getBorder("JideTabbedPane.border");
        DockingUtils.setOuterBorder(this.getContentPane(), outerBorder);
        show();
    }

    public void updateBorders() {
        // Same test as updateUndecorated. A decorated dialog or more than one frame gets the
        // tabbed-pane outer border and the docked inner border. A single frame without decoration
        // gets an empty outer border and the floating inner border.
        if (getDockingManager().isUseDecoratedDialog() || DockingUtils.countFrames(getContentPane()) > 1) {
            Border outerBorder = UIManager.getBorder("JideTabbedPane.border");
            DockingUtils.setOuterBorder(this.getContentPane(), outerBorder);

            Border innerBorder = UIManager.getBorder("DockableFrame.border");
            DockingUtils.setInnerBorder(getContentPane(), innerBorder);
            return;
        }

        Border outerBorder = BorderFactory.createEmptyBorder();

        DockingUtils.setOuterBorder(getContentPane(), outerBorder);
        Border innerBorder = UIManager.getBorder("DockableFrame.floatingBorder");
        DockingUtils.setInnerBorder(getContentPane(), innerBorder);
    }

    public void componentRemoved(ContainerEvent e) {
        hideItselfIfEmpty();
    }

    public void componentResized(ComponentEvent e) {

    }

    public void componentMoved(ComponentEvent e) {

    }

    public void componentShown(ComponentEvent e) {

    }

    public void componentHidden(ComponentEvent e) {

    }

    public DockingManager getDockingManager() {
        return dockingManager;
    }

    // hides this window when it no longer holds any frame; called when a component is removed
    public void hideItselfIfEmpty() {
        // No children: the window is hidden and not packed.
        if (getContentPane().getComponentCount() == 0) {
            this.setVisible(false);
            return;
        } else {
            // if the only container left holds no frames, hide the window
            if (getContentPane().getComponentCount() == 1) {
                Component container = getContentPane().getComponent(0);
                if (container instanceof ContainerContainer) {
                    if (DockingUtils.getFrames((ContainerContainer) container).size() == 0) {
                        this.setVisible(false);
                    }
                } else if (container instanceof FrameContainer) {
                    if (DockingUtils.getFrames((FrameContainer) container).size() == 0) {
                        this.setVisible(false);
                    }
                }
                return;
            }
        }
        this.pack();
    }

    /**
     * The resize border resizes this window through the docking manager.
     */
    @Override
    protected ResizeHandler createResizeHandler() {
        return new DefaultFloatingContainer.FloatingResizeHandler(this);
    }

    public int getDockID() {
        return dockID;
    }

    public void setDockID(int dockID) {
        this.dockID = dockID;
    }

    public void resetDockID() {
        // Hands the current ID to the pool and keeps whatever the pool returns.
        dockID = FrameResourcePool.getInstance().getID(getDockID());
    }

    /**
     * Returns the focus owner of the first DockableFrame in this window, preferring the selected frame when that
     * frame sits in a tabbed container. Falls back to the default behavior otherwise.
     */
    @Override
    public Component getMostRecentFocusOwner() {
        // An empty content pane, or a first child that is not a known container, goes straight to
        // the default lookup.
        if (getContentPane().getComponentCount() >= 1) {
            Component c = getContentPane().getComponent(0);

            ArrayList<DockableFrame> frames = null;
            if (c instanceof ContainerContainer) {
                frames = DockingUtils.getFrames((ContainerContainer) c);
            } else if (c instanceof FrameContainer) {
                frames = DockingUtils.getFrames((FrameContainer) c);
            }
            if (frames != null && frames.size() > 0) {
                DockableFrame frame = frames.get(0);
                if (frame != null) {
                    // When the first frame sits in a FrameContainer, focus targets the container's
                    // selected frame, which may differ from frames.get(0). With no selection, the
                    // container itself is returned.
                    Container p = frame.getParent();
                    if (p instanceof FrameContainer) {
                        FrameContainer tabbed = (FrameContainer) p;
                        DockableFrame selectedFrame = tabbed.getSelectedFrame();
                        if (selectedFrame == null) {
                            return tabbed;
                        }
                        Component focusedComponent = selectedFrame.getLastFocusedComponent();
                        // A missing last focus, or one that is the frame itself, falls back to the
                        // frame's default focus component. If that is still the frame, the method
                        // falls through to the default lookup.
                        if (focusedComponent == null || focusedComponent == selectedFrame) {
                            focusedComponent = selectedFrame.getDefaultFocusComponent();
                        }
                        if (focusedComponent != selectedFrame) {
                            return focusedComponent;
                        }
                    } else {
                        Component lastFocusedComponent = frame.getLastFocusedComponent();
                        if (lastFocusedComponent == null || lastFocusedComponent == frame) {
                            lastFocusedComponent = frame.getDefaultFocusComponent();
                        }
                        if (lastFocusedComponent != frame) {
                            return lastFocusedComponent;
                        }
                    }
                }
            }
        }
        return super.getMostRecentFocusOwner();
    }
}
