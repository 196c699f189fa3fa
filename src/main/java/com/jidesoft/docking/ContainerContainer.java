package com.jidesoft.docking;

import com.jidesoft.swing.JideSplitPane;
import com.jidesoft.swing.JideSplitPaneDivider;

import java.awt.Component;
import java.awt.Container;

/**
 * A split of the docked layout or of a floating window: its panes are FrameContainers, other
 * ContainerContainers and, in the docked layout, the workspace. It carries a dock ID.
 */
public class ContainerContainer extends JideSplitPane {
    private final DockingManager dockingManager;
    private int dockID;

    public ContainerContainer(DockingManager dockingManager) {
        this(dockingManager, HORIZONTAL_SPLIT);
    }

    public ContainerContainer(DockingManager dockingManager, int orientation) {
        super(orientation);
        this.dockingManager = dockingManager;
        // Each split takes its own dock ID from the shared FrameResourcePool.
        dockID = FrameResourcePool.getInstance().getID(0);
    }

    protected JideSplitPaneDivider createSplitPaneDivider() {
        ContainerContainerDivider divider = new ContainerContainerDivider(this);
        // A null cursor makes the divider use its parent's cursor, so it shows no resize cursor
        // when the layout is not resizable.
        if (dockingManager instanceof DefaultDockingManager && !((DefaultDockingManager) dockingManager).isResizable()) {
            divider.setCursor(null);
        }
        return divider;
    }

    public int getDockID() {
        return dockID;
    }

    public void setDockID(int dockID) {
        this.dockID = dockID;
    }

    /**
     * Drops the tab groups and splits inside that no longer hold anything, then itself when it
     * is left empty inside another split or the workspace.
     */
    public void hideItselfIfEmpty() {
        // The loop runs backwards, because removing a pane, here or in a nested call, shifts the
        // later indices.
        for (int i = getPaneCount() - 1; i >= 0; i--) {
            Component pane = getPaneAt(i);
            if (pane instanceof FrameContainer && ((FrameContainer) pane).getTabCount() == 0) {
                remove(pane);
            }
            else if (pane instanceof ContainerContainer) {
                ((ContainerContainer) pane).hideItselfIfEmpty();
            }
            else if (pane instanceof Workspace) {
                // frames docked into the workspace sit in a split of their own there
                Component[] children = ((Workspace) pane).getComponents();
                for (int j = 0; j < children.length; j++) {
                    if (children[j] instanceof ContainerContainer) {
                        ((ContainerContainer) children[j]).hideItselfIfEmpty();
                    }
                }
            }
        }
        Container parent = getParent();
        // A split whose parent is neither a split nor the workspace stays in place even when
        // empty.
        if (getPaneCount() == 0 && (parent instanceof ContainerContainer || parent instanceof Workspace)) {
            parent.remove(this);
        }
        revalidate();
        repaint();
    }
}
