package com.jidesoft.docking;

import com.jidesoft.swing.ResizableWindow;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ComponentEvent;
import java.awt.event.ContainerEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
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
        setUndecorated(!dockingManager.isUseDecoratedDialog());
        if (isUndecorated()) {
            getRootPane().setBorder(UIManager.getBorder("Resizable.resizeBorder"));
        }
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().addContainerListener(this);
        addComponentListener(this);
        addWindowListener(new WindowAdapter() {
            public void windowActivated(WindowEvent e) {
                dockingManager.floatingFrameActivated(e);
            }

            public void windowDeactivated(WindowEvent e) {
                dockingManager.floatingFrameDeactivated(e);
            }

            public void windowClosing(WindowEvent e) {
                if (!dockingManager.isHidable()) {
                    return;
                }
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
     * A decorated dialog shows the frames' titles itself; the borders follow the frame count.
     */
    public void updateUndecorated() {
        updateBorders();
    }

    /**
     * Several frames, or a decorated dialog, get the tabbed-pane border around the group and the
     * frame border inside. A single frame in an undecorated dialog gets the floating border.
     */
    public void updateBorders() {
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
     * Hides the dialog once it holds no frame, and fits it to what is left otherwise.
     */
    public void hideItselfIfEmpty() {
        Container content = getContentPane();
        if (content.getComponentCount() == 0 || DockingUtils.countFrames(content) == 0) {
            setVisible(false);
        }
    }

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
}
