/*
 * Checks the rules the docking manager follows when it builds the initial layout from each frame's
 * init mode, side and index, beyond simply putting frames in place. The first test lays out
 * docked, centre and autohidden frames and reads the split tree through the tabs, split and root
 * helpers. It then changes the split priority and the west orientation and calls resetToDefault to
 * lay the frames out again. The second test checks that floating frames sharing an index share one
 * window and keep its place after a reset. The third checks the init setters' argument checks, the
 * screen-based defaults for init bounds and state, and that showInitial applies them when showing
 * is deferred.
 */
package com.jidesoft.docking;

import static com.jidesoft.docking.DockContext.DOCK_SIDE_CENTER;
import static com.jidesoft.docking.DockContext.DOCK_SIDE_EAST;
import static com.jidesoft.docking.DockContext.DOCK_SIDE_NORTH;
import static com.jidesoft.docking.DockContext.DOCK_SIDE_WEST;
import static com.jidesoft.docking.DockContext.STATE_AUTOHIDE;
import static com.jidesoft.docking.DockContext.STATE_FLOATING;
import static com.jidesoft.docking.DockContext.STATE_FRAMEDOCKED;
import static com.jidesoft.swing.JideSplitPane.HORIZONTAL_SPLIT;
import static com.jidesoft.swing.JideSplitPane.VERTICAL_SPLIT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.junit.Test;

/**
 * J3: the rules of the initial layout beyond the basic placement.
 */
public class InitialLayoutRulesTest extends DockingTestCase {

    /**
     * Returns the tab group that holds the frame with this key; the cast assumes the frame
     * currently sits directly in a FrameContainer.
     */
    private FrameContainer tabs(String key) {
        return (FrameContainer) manager.getFrame(key).getParent();
    }

    /**
     * One level above the tab group is the split that places it among its neighbouring panes.
     */
    private ContainerContainer split(String key) {
        return (ContainerContainer) tabs(key).getParent();
    }

    /**
     * The outermost split of the docked area, component 0 of the docked container's normal
     * container; its orientation follows the init split priority.
     */
    private ContainerContainer root() {
        return (ContainerContainer) manager.getDockedFrameContainer().getNormalContainer().getComponent(0);
    }

    @Test
    public void indexesBecomePanesInOrderAndThePrioritySetsTheOuterSides() throws Exception {
        edt(new Step() {
            public void run() {
                // Frames are passed out of index order (w1 before w0), so the asserts show that
                // placement follows the index and not the order of the call; w1 and w1b share
                // index 1, and a0 and a0b share autohide index 0.
                layout(frame("w1", STATE_FRAMEDOCKED, DOCK_SIDE_WEST, 1), frame("w0", STATE_FRAMEDOCKED, DOCK_SIDE_WEST, 0),
                        frame("w1b", STATE_FRAMEDOCKED, DOCK_SIDE_WEST, 1), frame("n", STATE_FRAMEDOCKED, DOCK_SIDE_NORTH, 0),
                        frame("e", STATE_FRAMEDOCKED, DOCK_SIDE_EAST, 0), frame("c", STATE_FRAMEDOCKED, DOCK_SIDE_CENTER, 0),
                        frame("a1", STATE_AUTOHIDE, DOCK_SIDE_EAST, 1),
                        frame("a0", STATE_AUTOHIDE, DOCK_SIDE_EAST, 0), frame("a0b", STATE_AUTOHIDE, DOCK_SIDE_EAST, 0));

                // Priority 1 (the default): north and south outermost, stacked.
                assertEquals(VERTICAL_SPLIT, root().getOrientation());
                // With a vertical root, north is pane 0 and the split holding the workspace is
                // pane 1.
                assertSame(tabs("n"), root().getPaneAt(0));
                assertSame(manager.getWorkspace().getParent(), root().getPaneAt(1));
                // West indexes 0 and 1 are two panes in index order, stacked by the west split.
                ContainerContainer west = split("w0");
                assertEquals(VERTICAL_SPLIT, west.getOrientation());
                // w0 is pane 0 although it was passed second; w1b sits at pane 1 because it shares
                // index 1 with w1.
                assertEquals(0, west.indexOfPane(tabs("w0")));
                assertEquals(1, west.indexOfPane(tabs("w1b")));
                // Center frames go into the workspace.
                assertSame(manager.getWorkspace(), split("c").getParent());
                // One side-bar group per index, in index order.
                List groups = manager.getAutoHideContaner(DOCK_SIDE_EAST).getGroups();
                // Indexes 0 and 1 give two groups; the first, for index 0, holds a0 and a0b, so
                // its size is 2.
                assertEquals(2, groups.size());
                assertEquals(2, ((List) groups.get(0)).size());

                // Priority 0: east and west outermost, side by side; the west split now horizontal.
                manager.setInitSplitPriority(0);
                manager.setInitWestSplit(HORIZONTAL_SPLIT);
                manager.resetToDefault();
                assertEquals(HORIZONTAL_SPLIT, root().getOrientation());
                assertSame(split("w0"), root().getPaneAt(0));
                // East is the last pane of the root whatever the pane count, so it is read at
                // getPaneCount() - 1.
                assertSame(tabs("e"), root().getPaneAt(root().getPaneCount() - 1));
                assertEquals(HORIZONTAL_SPLIT, split("w0").getOrientation());
                // North's split is now the workspace's parent, one level inside the east-west
                // root.
                assertSame(split("n"), manager.getWorkspace().getParent());
            }
        });
    }

    @Test
    public void floatingFramesSharingAnIndexFloatAsOneWindowAtTheirUndockedBounds() throws Exception {
        edt(new Step() {
            public void run() {
                // one and two share index 3 and should share a window; alone has index 5 and
                // should get its own.
                DockableFrame one = frame("one", STATE_FLOATING, DOCK_SIDE_EAST, 3);
                // Undocked bounds are set only on one, before the layout is built.
                one.getContext().setUndockedBounds(new Rectangle(300, 200, 250, 150));
                layout(one, frame("two", STATE_FLOATING, DOCK_SIDE_EAST, 3), frame("alone", STATE_FLOATING, DOCK_SIDE_EAST, 5));
                Window floating = (Window) one.getTopLevelAncestor();
                assertTrue(floating instanceof FloatingContainer);
                assertSame(floating, manager.getFrame("two").getTopLevelAncestor());
                assertNotSame(floating, manager.getFrame("alone").getTopLevelAncestor());
                Rectangle bounds = floating.getBounds();

                // Laid out again without drag-all-tabs: still one window, at the same place.
                manager.setDragAllTabs(false);
                // The reset must still put both frames in one window, and the tab count of 2 shows
                // they share one tab group there.
                manager.resetToDefault();
                Window again = (Window) one.getTopLevelAncestor();
                assertSame(again, manager.getFrame("two").getTopLevelAncestor());
                assertEquals(2, tabs("two").getTabCount());
                // Only the location captured before the reset is compared, not the size.
                assertEquals(bounds.getLocation(), again.getLocation());
            }
        });
    }

    @Test
    public void initSettingsAreCheckedFilledFromTheScreenAndAppliedByShowInitial() throws Exception {
        edt(new Step() {
            public void run() throws Exception {
                createManager();
                // Each init setter is called by reflection with 2, which every one of them must
                // reject with IllegalArgumentException; reflection wraps the throw in
                // InvocationTargetException, hence the check on its cause.
                for (String name : new String[] {"SplitPriority", "CenterSplit", "EastSplit", "WestSplit", "NorthSplit", "SouthSplit"}) {
                    try {
                        DefaultDockingManager.class.getMethod("setInit" + name, int.class).invoke(manager, 2);
                        fail(name);
                    }
                    catch (InvocationTargetException e) {
                        assertTrue(e.getCause() instanceof IllegalArgumentException);
                    }
                }
                // The rejected calls leave the priority at its default of 1.
                assertEquals(1, manager.getInitSplitPriority());
                // An empty rectangle makes the manager fill the bounds from the screen: the width
                // is the screen width capped at 1024, so a 1280-wide screen gives 1024 and an
                // 800-wide one gives 800.
                manager.setInitBounds(new Rectangle());
                int screenWidth = Toolkit.getDefaultToolkit().getScreenSize().width;
                assertEquals(Math.min(screenWidth, 1024), manager.getInitBounds().width);
                // Bounds one pixel wider than the screen switch the init state to maximized in
                // both directions.
                manager.setInitBounds(new Rectangle(0, 0, screenWidth + 1, 100));
                assertEquals(Frame.MAXIMIZED_BOTH, manager.getInitState());

                manager.setInitBounds(new Rectangle(10, 20, 640, 480));
                manager.setInitState(Frame.ICONIFIED);
                // With show-initial off, resetToDefault lays the frames out but leaves the main
                // window and the floating window hidden.
                manager.setShowInitial(false);
                manager.addFrame(frame("float", STATE_FLOATING, DOCK_SIDE_EAST, 0));
                manager.resetToDefault();
                Window floating = (Window) manager.getFrame("float").getTopLevelAncestor();
                assertFalse(window.isVisible());
                assertFalse(floating.isVisible());

                // showInitial shows both windows and applies the stored init bounds and state to
                // the main window.
                manager.showInitial();
                assertTrue(window.isVisible());
                assertTrue(floating.isVisible());
                assertEquals(new Rectangle(10, 20, 640, 480), window.getBounds());
                assertEquals(Frame.ICONIFIED, window.getExtendedState());
                // Moving the window after it is shown; the check after the step confirms the init
                // bounds are not taken back from the window.
                window.setBounds(30, 40, 500, 400);
            }
        });
        // The final check runs after flush, outside the step.
        flush();
        // Moving the window leaves the init bounds alone.
        assertEquals(new Rectangle(10, 20, 640, 480), manager.getInitBounds());
    }
}
