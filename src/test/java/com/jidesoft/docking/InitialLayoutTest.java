/*
 * Checks the basic placement of the initial layout with one frame per init mode: a docked west
 * frame left of the workspace, two south frames sharing index 0 as tabs of one group, a floating
 * frame in a visible FloatingContainer, an autohidden frame in the east side bar, and a hidden
 * frame with no parent. All of it runs in a single step passed to edt, after layout has placed the
 * frames.
 */
package com.jidesoft.docking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jidesoft.swing.SidePaneItem;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class InitialLayoutTest extends DockingTestCase {
    @Test
    public void framesArePlacedFromTheirInitModeSideAndIndex() throws Exception {
        edt(new Step() {
            public void run() {
                layout(frame("west", DockContext.STATE_FRAMEDOCKED, DockContext.DOCK_SIDE_WEST, 0),
                        frame("south1", DockContext.STATE_FRAMEDOCKED, DockContext.DOCK_SIDE_SOUTH, 0),
                        frame("south2", DockContext.STATE_FRAMEDOCKED, DockContext.DOCK_SIDE_SOUTH, 0),
                        frame("float", DockContext.STATE_FLOATING, DockContext.DOCK_SIDE_EAST, 0),
                        frame("hide", DockContext.STATE_AUTOHIDE, DockContext.DOCK_SIDE_EAST, 0),
                        frame("gone", DockContext.STATE_HIDDEN, DockContext.DOCK_SIDE_EAST, 0));

                DockableFrame west = manager.getFrame("west");
                assertTrue(west.isDocked());
                assertTrue(SwingUtilities.isDescendingFrom(west, manager.getDockedFrameContainer()));
                // Screen positions compare the west frame with the workspace; getLocationOnScreen
                // needs both shown, and the last assert confirms the main window is visible.
                assertTrue(west.getLocationOnScreen().x < manager.getWorkspace().getLocationOnScreen().x);

                FrameContainer south = (FrameContainer) manager.getFrame("south1").getParent();
                assertSame(south, manager.getFrame("south2").getParent());
                // Same side and same index put both south frames in one tab group, so it holds two
                // tabs.
                assertEquals(2, south.getTabCount());

                DockableFrame floating = manager.getFrame("float");
                assertTrue(floating.isFloated());
                assertTrue(floating.getTopLevelAncestor() instanceof FloatingContainer);
                assertTrue(floating.getTopLevelAncestor().isVisible());

                DockableFrame autohidden = manager.getFrame("hide");
                AutohideContainer east = manager.getAutoHideContaner(DockContext.DOCK_SIDE_EAST);
                assertTrue(autohidden.isAutohide());
                assertEquals(DockContext.DOCK_SIDE_EAST, autohidden.getContext().getCurrentDockSide());
                // The only autohidden frame on the east side gives the east side bar a single
                // group.
                assertEquals(1, east.getGroups().size());
                // The frame's side pane group holds an item whose component is the frame itself.
                assertSame(autohidden, ((SidePaneItem) east.getSidePaneGroup(autohidden).get(0)).getComponent());

                assertTrue(manager.getFrame("gone").isHidden());
                // A hidden frame stays registered with the manager, since getFrame finds it, but
                // is added to no container.
                assertNull(manager.getFrame("gone").getParent());
                assertTrue(window.isVisible());
            }
        });
    }
}
