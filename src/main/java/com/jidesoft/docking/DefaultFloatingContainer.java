package com.jidesoft.docking;

import com.jidesoft.swing.ResizableWindow;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ContainerEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * The default floating window: a dialog owned by the application's window. It is undecorated,
 * with the resize border around it and the frames' own title bars, unless the manager uses
 * decorated dialogs. Closing it hides its frames.
 */
public class DefaultFloatingContainer extends JDialog implements FloatingContainer {
    static {
        // DefaultDockingManager reads the resize border's insets right after creating one of these.
        ResizableWindow.installDefaults();
    }

    private final DockingManager dockingManager;
    private int dockID;

    public DefaultFloatingContainer(DockingManager dockingManager, Frame owner) {
        // JDialog owners are either a Frame or a Dialog, hence the two constructors.
        super(owner);
        this.dockingManager = dockingManager;
        initContainer();
    }

    public DefaultFloatingContainer(DockingManager dockingManager, Dialog owner) {
        super(owner);
        this.dockingManager = dockingManager;
        initContainer();
    }

    private void initContainer() {
        dockID = FrameResourcePool.getInstance().getID(0);
        // setUndecorated only works before the dialog is displayable, so it is called here in the
        // constructor.
        setUndecorated(!dockingManager.isUseDecoratedDialog());
        if (isUndecorated()) {
            // Only an undecorated dialog draws the resize border on its root pane and resizes
            // through FloatingResizeHandler. A decorated one uses the platform frame.
            getRootPane().setBorder(UIManager.getBorder("Resizable.resizeBorder"));
            new FloatingResizeHandler(this);
        }
        // Alt+F4 hides the active frame and the other frames of this window, as in FloatingContainerW.
        getRootPane().registerKeyboardAction(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                hideActiveFrames();
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_F4, KeyEvent.ALT_DOWN_MASK), JComponent.WHEN_IN_FOCUSED_WINDOW);
        // The window system never closes the dialog itself. windowClosing below decides what
        // closing does.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        getContentPane().setLayout(new BorderLayout());
        // Removing a direct child of the content pane triggers componentRemoved, which hides the
        // dialog once no frame is left.
        getContentPane().addContainerListener(this);
        addWindowListener(new WindowAdapter() {
            public void windowActivated(WindowEvent e) {
                dockingManager.floatingFrameActivated(e);
            }

            public void windowDeactivated(WindowEvent e) {
                dockingManager.floatingFrameDeactivated(e);
            }

            public void windowClosing(WindowEvent e) {
                // With a manager that is not hidable, the close button does nothing.
                if (!dockingManager.isHidable()) {
                    return;
                }
                // Each frame is hidden through the manager by its key. The dialog then hides
                // itself once it holds no frame.
                List frames = DockingUtils.getFrames(getContentPane());
                for (int i = 0; i < frames.size(); i++) {
                    dockingManager.hideFrame(((DockableFrame) frames.get(i)).getKey());
                }
            }
        });
    }

    public DockingManager getDockingManager() {
        return dockingManager;
    }

    /**
     * Does nothing unless the active frame is in this window. The active frame is hidden first,
     * then every other frame here that does not veto, each with its own undo entry.
     */
    private void hideActiveFrames() {
        DockableFrame active = dockingManager.getActiveFrame();
        // The shortcut acts only when the active frame lies inside this dialog.
        if (active == null || !SwingUtilities.isDescendingFrom(active, this)) {
            return;
        }
        List frames = DockingUtils.getFrames(getContentPane());
        // Moving the active frame to the front means it is hidden first.
        frames.remove(active);
        frames.add(0, active);
        for (int i = 0; i < frames.size(); i++) {
            DockableFrame frame = (DockableFrame) frames.get(i);
            // shouldVetoHiding asks the vetoable listeners without changing the mode. A hidden or
            // vetoing active frame stops the whole run, while other such frames are only skipped.
            if (frame.isHidden() || frame.shouldVetoHiding()) {
                if (frame == active) {
                    return;
                }
                continue;
            }
            // Each hidden frame gets its own undo entry, added just before the hide.
            dockingManager.addUndo(DockingResources.RESOURCE_BUNDLE.getString("Undo.hide"));
            dockingManager.hideFrame(frame.getKey());
        }
    }

    public int getDockID() {
        return dockID;
    }

    public void setDockID(int dockID) {
        this.dockID = dockID;
    }

    public boolean hasTitleBar() {
        return !isUndecorated();
    }

    /**
     * Called on a container just built to replace another: the borders follow the frame count,
     * and the container is shown, as FloatingContainerW does.
     */
    public void updateUndecorated() {
        updateBorders();
        setVisible(true);
    }

    /**
     * Several frames, or a decorated dialog, get the tabbed-pane border around the group and the
     * frame border inside. A single frame in an undecorated dialog gets the floating border.
     */
    public void updateBorders() {
        // Several frames, or a decorated dialog, get the tabbed borders. A single frame in an
        // undecorated dialog gets the floating border.
        if (dockingManager.isUseDecoratedDialog() || DockingUtils.countFrames(getContentPane()) > 1) {
            DockingUtils.setOuterBorder(getContentPane(), UIManager.getBorder("JideTabbedPane.border"));
            DockingUtils.setInnerBorder(getContentPane(), UIManager.getBorder("DockableFrame.border"));
        }
        else {
            DockingUtils.setOuterBorder(getContentPane(), BorderFactory.createEmptyBorder());
            DockingUtils.setInnerBorder(getContentPane(), UIManager.getBorder("DockableFrame.floatingBorder"));
        }
    }

    /**
     * Hides the dialog once it holds no frame.
     */
    public void hideItselfIfEmpty() {
        if (DockingUtils.countFrames(getContentPane()) == 0) {
            // An empty dialog is hidden, not disposed, and keeps its dock ID.
            setVisible(false);
        }
    }

    /**
     * The remaining listener methods are required by FloatingContainer and do nothing here.
     */
    public void componentAdded(ContainerEvent e) {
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

    /**
     * Resizes a floating window from its resize border through the manager, which sizes the
     * window and the containers in it (and does nothing when the layout is not resizable).
     */
    static class FloatingResizeHandler extends ResizableWindow.ResizeHandler {
        private final FloatingContainer container;
        private Rectangle startBounds;
        private JComponent frameContainer;

        FloatingResizeHandler(FloatingContainer container) {
            super((Window) container, ((RootPaneContainer) container).getRootPane());
            this.container = container;
        }

        protected void beginResizing(int direction) {
            List frames = DockingUtils.getFrames(container.getContentPane());
            // The frame container is the first frame's parent. With no frames it stays null, and
            // the whole resize does nothing.
            frameContainer = frames.isEmpty() ? null : (JComponent) ((DockableFrame) frames.get(0)).getParent();
            // Offsets during the drag are measured from these bounds.
            startBounds = container.getBounds();
            if (frameContainer != null) {
                container.getDockingManager().beginResizingFrame(frameContainer, direction);
            }
        }

        protected void resizing(Rectangle bounds) {
            if (frameContainer != null) {
                // The manager gets the origin's move since the start and the new size. Example:
                // dragging the left edge from x 100 to 90 passes -10.
                container.getDockingManager().resizingFrame(frameContainer, bounds.x - startBounds.x, bounds.y - startBounds.y, bounds.width, bounds.height);
                container.validate();
            }
        }

        protected void endResizing() {
            if (frameContainer != null) {
                container.getDockingManager().endResizingFrame(frameContainer);
                container.validate();
                // Clearing it makes a resize event without a new beginResizing do nothing.
                frameContainer = null;
            }
        }
    }
}
