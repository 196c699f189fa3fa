/*
 * Drives the docking manager's autohide features through the frames, side bars and layered pane of
 * a real window built by DockingTestCase's layout helper. Swing state is changed and read inside
 * edt blocks, while the timed slides are awaited with waitFor, which polls a condition on the
 * event thread. Tests that activate a frame first wait for the window to hold the focus. They
 * cover where bars sit and which arguments they refuse, toggling and autohideAll, the slide's
 * timing and steps, and what sends a shown frame back to its bar.
 */
package com.jidesoft.docking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jidesoft.docking.event.DockableFrameAdapter;
import com.jidesoft.docking.event.DockableFrameEvent;
import com.jidesoft.swing.SidePaneGroup;
import com.jidesoft.swing.SidePaneItem;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class AutohideTest extends DockingTestCase {
    /**
     * Dock sides in DockContext's own constants; the bars report SwingConstants sides, and the
     * tests compare the two.
     */
    private static final int NORTH = DockContext.DOCK_SIDE_NORTH, SOUTH = DockContext.DOCK_SIDE_SOUTH,
            EAST = DockContext.DOCK_SIDE_EAST, WEST = DockContext.DOCK_SIDE_WEST;

    private interface Check {
        boolean holds();
    }

    /**
     * Waits up to 3 seconds for the check, read on the event dispatch thread.
     */
    private static void waitFor(final Check check) throws Exception {
        // A one-element array lets the lambda pass the result back from the event thread. 150
        // sleeps of 20 ms make up the bound; the time each check takes comes on top of it.
        final boolean[] holds = new boolean[1];
        for (int i = 0; i < 150; i++) {
            // Reading on the event thread lets the check see state left by events already queued
            // there.
            edt(() -> holds[0] = check.holds());
            if (holds[0]) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /**
     * Activation refocuses the frame, so the window has to own the focus first.
     */
    private void focused() throws Exception {
        waitFor(() -> window.isFocused());
    }

    private DockableFrame f(String key) {
        return manager.getFrame(key);
    }

    private AutohideContainer bar(int side) {
        return manager.getAutoHideContaner(side);
    }

    /**
     * Keys of a group's frames in item order; each item's component is taken to be the frame.
     */
    private List<String> keys(SidePaneGroup group) {
        List<String> keys = new ArrayList<String>();
        for (Object item : group) {
            keys.add(((DockableFrame) ((SidePaneItem) item).getComponent()).getKey());
        }
        return keys;
    }

    /**
     * A real mouse press on the frame's tab on the side bar.
     */
    private void pressTab(final String key, final int side) throws Exception {
        edt(() -> {
            AutohideContainer bar = bar(side);
            // Finds the frame's item in its group by the frame's key, takes its bounds on the bar
            // and presses button 1 at their center, so the bar's own mouse handling is what starts
            // the showing.
            Rectangle r = bar.getItemBounds((SidePaneItem) bar.getSidePaneGroup(f(key)).get(keys(bar.getSidePaneGroup(f(key))).indexOf(key)));
            bar.dispatchEvent(new MouseEvent(bar, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
                    r.x + r.width / 2, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
        });
    }

    /**
     * The docked area in layered-pane coordinates.
     */
    private Rectangle dockedArea() {
        // Converts from the container's parent because getBounds is given in parent coordinates,
        // while a frame that has slid out lies in the layered pane.
        return SwingUtilities.convertRectangle(manager.getDockedFrameContainer().getParent(),
                manager.getDockedFrameContainer().getBounds(), window.getLayeredPane());
    }

    @Test
    public void clickingASideTabSlidesTheFrameOutAndEscapeSlidesItBack() throws Exception {
        edt(() -> {
            // a is docked on the west but autohidden to the east, so the bar's side comes from the
            // argument, not from the docked side.
            layout(frame("a", DockContext.STATE_FRAMEDOCKED, WEST, 0), frame("b", DockContext.STATE_FRAMEDOCKED, EAST, 0));
            // Zero initial delay, so the slide is not held up at its start.
            manager.setInitDelay(0);
            manager.autohideFrame("a", EAST, 0);
            assertTrue(f("a").isAutohide());
            // While it sits on its bar and is not shown, the frame is out of the component tree.
            assertNull(f("a").getParent());
            assertEquals(EAST, f("a").getContext().getCurrentDockSide());
            assertEquals(SwingConstants.EAST, bar(EAST).getSide());
            assertEquals(1, bar(EAST).getGroups().size());
        });
        focused();
        pressTab("a", EAST);
        waitFor(() -> f("a").isAutohideShowing());
        edt(() -> {
            DockableFrame a = f("a");
            assertSame(window.getLayeredPane(), a.getParent());
            assertTrue(a.isActive());
            // 200 wide plus 20, against the right edge of the docked area, full height
            Rectangle area = dockedArea();
            assertEquals(new Rectangle(area.x + area.width - 220, area.y, 220, area.height), a.getBounds());
            manager.handleEscapeKey(new KeyEvent(a, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ESCAPE, (char) 27));
            assertTrue(a.isAutohide());
            assertNull(a.getParent());
            // Escape leaves the frame in the bar's first group, where it was before.
            assertSame(bar(EAST).getSidePaneGroup(a), bar(EAST).getGroups().get(0));
        });
    }

    @Test
    public void barsSitOnTheSideTheyNameAndBadArgumentsAreRefused() throws Exception {
        edt(() -> {
            layout(frame("n", DockContext.STATE_FRAMEDOCKED, SOUTH, 0), frame("s", DockContext.STATE_FRAMEDOCKED, SOUTH, 0),
                    frame("e", DockContext.STATE_FRAMEDOCKED, SOUTH, 0), frame("w", DockContext.STATE_FRAMEDOCKED, SOUTH, 0),
                    frame("e2", DockContext.STATE_FRAMEDOCKED, WEST, 0), frame("e3", DockContext.STATE_FRAMEDOCKED, WEST, 0));
            int[] sides = {NORTH, SOUTH, EAST, WEST};
            String[] keys = {"n", "s", "e", "w"};
            for (int i = 0; i < 4; i++) {
                manager.autohideFrame(keys[i], sides[i], 0);
            }
            // Validation lays out the bars so their bounds can be checked against the docked area.
            window.validate();
            // The four bars sit just outside this rectangle: north ends at its top, south starts
            // at its bottom, east starts at its right edge and west ends at its left edge.
            Rectangle area = manager.getDockedFrameContainer().getParent().getBounds();
            assertEquals(SwingConstants.NORTH, bar(NORTH).getSide());
            assertEquals(area.y, bar(NORTH).getY() + bar(NORTH).getHeight());
            assertEquals(SwingConstants.SOUTH, bar(SOUTH).getSide());
            assertEquals(area.y + area.height, bar(SOUTH).getY());
            assertEquals(SwingConstants.EAST, bar(EAST).getSide());
            assertEquals(area.x + area.width, bar(EAST).getX());
            assertEquals(SwingConstants.WEST, bar(WEST).getSide());
            assertEquals(area.x, bar(WEST).getX() + bar(WEST).getWidth());
            for (int i = 0; i < 4; i++) {
                assertEquals(keys[i], keys((SidePaneGroup) bar(sides[i]).getGroups().get(0)).get(0));
                assertEquals(sides[i], f(keys[i]).getContext().getCurrentDockSide());
            }

            // Each of these sides must be refused with IllegalArgumentException, as must the
            // negative index and the unknown key below.
            for (int side : new int[] {0, 3, 16, -1}) {
                try {
                    manager.autohideFrame("e2", side, 0);
                    fail("side " + side);
                }
                catch (IllegalArgumentException expected) {
                }
            }
            try {
                manager.autohideFrame("e2", EAST, -1);
                fail("negative index");
            }
            catch (IllegalArgumentException expected) {
            }
            try {
                manager.autohideFrame("nobody", EAST, 0);
                fail("unknown key");
            }
            catch (IllegalArgumentException expected) {
            }
            // The refused calls left e2 docked as before.
            assertTrue(f("e2").isDocked());

            // index 0 joins the first group; with groups not allowed it is ignored
            manager.autohideFrame("e2", EAST, 0);
            assertEquals(1, bar(EAST).getGroups().size());
            assertEquals(List.of("e", "e2"), keys((SidePaneGroup) bar(EAST).getGroups().get(0)));
            // From here each autohidden frame opens a new group on the bar, whatever index is
            // passed.
            manager.setGroupAllowedOnSidePane(false);
            manager.autohideFrame("e3", EAST, 0);
            assertEquals(2, bar(EAST).getGroups().size());
            assertEquals(List.of("e3"), keys((SidePaneGroup) bar(EAST).getGroups().get(1)));
        });
    }

    @Test
    public void toggleAndAutohideAllMoveTabGroupsAndBringThemBack() throws Exception {
        edt(() -> {
            // Not autohidable, so it stays docked while its tab siblings go to the bar.
            DockableFrame fixed = frame("x", DockContext.STATE_FRAMEDOCKED, SOUTH, 0);
            fixed.setAutohidable(false);
            layout(frame("a", DockContext.STATE_FRAMEDOCKED, SOUTH, 0), fixed, frame("b", DockContext.STATE_FRAMEDOCKED, SOUTH, 0),
                    frame("c", DockContext.STATE_FRAMEDOCKED, WEST, 0), frame("d", DockContext.STATE_FRAMEDOCKED, WEST, 0));
            // The tab container that holds a, x and b.
            FrameContainer south = (FrameContainer) f("x").getParent();
            south.setSelectedComponent(f("b"));

            // the autohidable tabs go to the south bar as one group, in tab order, b still selected
            manager.toggleAutohideState("a");
            assertEquals(1, bar(SOUTH).getGroups().size());
            SidePaneGroup group = (SidePaneGroup) bar(SOUTH).getGroups().get(0);
            assertEquals(List.of("a", "b"), keys(group));
            // Index 1 is b in [a, b], so the selection moved along with the tabs.
            assertEquals(1, group.getSelectedIndex());
            assertTrue(f("a").isAutohide() && f("b").isAutohide() && f("x").isDocked());

            // back as tabs of the group they were docked in (their previous-state record)
            manager.toggleAutohideState("b");
            assertTrue(bar(SOUTH).getGroups().isEmpty());
            assertTrue(f("a").isDocked() && f("b").isDocked());
            assertSame(south, f("a").getParent());
            assertSame(south, f("b").getParent());

            // without a record the group is docked at its side: north
            manager.autohideFrame("c", NORTH, 0);
            manager.toggleAutohideState("c");
            assertTrue(f("c").isDocked());
            window.validate();
            // A negative y relative to the workspace puts c above it, that is, docked on the north
            // side.
            assertTrue(SwingUtilities.convertPoint(f("c"), 0, 0, manager.getWorkspace()).y < 0);

            // By now d is alone on the west, since c was docked again on the north; each docked
            // group turns into its own bar group on its side, and x stays docked.
            manager.autohideAll();
            assertTrue(f("x").isDocked());
            for (String key : new String[] {"a", "b", "c", "d"}) {
                assertTrue(key, f(key).isAutohide());
            }
            assertEquals(List.of("a", "b"), keys(bar(SOUTH).getSidePaneGroup(f("a"))));
            assertEquals(List.of("d"), keys(bar(WEST).getSidePaneGroup(f("d"))));
            assertEquals(List.of("c"), keys(bar(NORTH).getSidePaneGroup(f("c"))));
        });
    }

    @Test
    public void theSlideTakesItsDelaysAndStepsAndIsCappedAtTheDockedArea() throws Exception {
        final List<Integer> widths = new ArrayList<Integer>();
        final long[] times = new long[3];
        edt(() -> {
            // Records the width of every reshape, so the slide's steps can be read back in order.
            DockableFrame a = new DockableFrame("a") {
                @Override
                public void reshape(int x, int y, int width, int height) {
                    widths.add(width);
                    super.reshape(x, y, width, height);
                }
            };
            a.getContext().setInitMode(DockContext.STATE_AUTOHIDE);
            a.getContext().setInitSide(WEST);
            // Wider than the docked area, so the slide is capped at the area's width.
            a.setAutohideWidth(5000);
            a.addDockableFrameListener(new DockableFrameAdapter() {
                @Override
                public void dockableFrameAutoHideShowing(DockableFrameEvent e) {
                    times[1] = System.currentTimeMillis();
                }
            });
            layout(a, frame("b", DockContext.STATE_FRAMEDOCKED, EAST, 0));
            // Three steps: the first after the 300 ms initial delay, then two more 60 ms apart, so
            // at least 420 ms pass before the frame counts as shown.
            manager.setInitDelay(300);
            manager.setStepDelay(60);
            manager.setSteps(3);
        });
        focused();
        edt(() -> {
            DockableFrame a = f("a");
            widths.clear();
            times[0] = System.currentTimeMillis();
            manager.startShowingAutohideFrame(a, WEST, 0, true);
            // Right after the call the frame is still out of the tree, because the initial delay
            // has not passed.
            assertNull(a.getParent());
        });
        waitFor(() -> f("a").isAutohideShowing());
        final int[] full = new int[1];
        edt(() -> {
            Rectangle area = dockedArea();
            full[0] = area.width;
            assertEquals(area, f("a").getBounds());
            // The widths grow in thirds with integer division; for an area 600 wide, 200, 400 and
            // then 600.
            assertEquals(List.of(full[0] / 3, full[0] * 2 / 3, full[0]), widths);
            widths.clear();
            times[2] = System.currentTimeMillis();
            manager.stopShowingAutohideFrame();
            // Stopping is delayed as well, so the frame is still shown straight after the call.
            assertTrue(f("a").isAutohideShowing());
        });
        assertTrue(times[1] - times[0] >= 300 + 2 * 60);
        waitFor(() -> f("a").isAutohide());
        assertTrue(System.currentTimeMillis() - times[2] >= 300 + 2 * 60);
        edt(() -> {
            // Going back repeats the steps in reverse down to width 0; for an area 600 wide, 400,
            // 200 and then 0.
            assertEquals(List.of(full[0] * 2 / 3, full[0] / 3, 0), widths);
            assertNull(f("a").getParent());
            // Once the frame has slid back, no showing is in progress.
            assertFalse(manager.isAutohideShowingInProgress());
        });
    }

    @Test
    public void theShownFrameGoesBackOnDeactivationWorkspaceClickOrAnotherTab() throws Exception {
        final List<String> tabShown = new ArrayList<String>();
        edt(() -> {
            layout(frame("a", DockContext.STATE_FRAMEDOCKED, WEST, 0), frame("w", DockContext.STATE_FRAMEDOCKED, WEST, 0));
            manager.setInitDelay(0);
            manager.autohideFrame("a", EAST, 0);
            manager.autohideFrame("w", EAST, 0);
            // Only w gets this listener, so the list counts w's tab-shown events alone.
            f("w").addDockableFrameListener(new DockableFrameAdapter() {
                @Override
                public void dockableFrameTabShown(DockableFrameEvent e) {
                    tabShown.add(e.getDockableFrame().getKey());
                }
            });
        });
        focused();
        edt(() -> manager.startShowingAutohideFrame(f("a"), EAST, 0, true));
        waitFor(() -> f("a").isAutohideShowing());
        // a temporary showing slides back once the frame is deactivated
        edt(() -> manager.deactivateFrame());
        waitFor(() -> f("a").isAutohide() && f("a").getParent() == null);

        pressTab("a", EAST);
        waitFor(() -> f("a").isAutohideShowing());
        edt(() -> {
            Component workspace = manager.getWorkspace();
            // A press on the workspace sends the shown frame back at once, inside the same
            // event-thread block.
            workspace.dispatchEvent(new MouseEvent(workspace, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                    InputEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1));
            assertTrue(f("a").isAutohide());
            assertNull(f("a").getParent());
        });

        // the other tab of the group replaces the shown frame
        pressTab("a", EAST);
        waitFor(() -> f("a").isAutohideShowing());
        pressTab("w", EAST);
        waitFor(() -> f("w").isAutohideShowing());
        edt(() -> {
            assertTrue(f("a").isAutohide());
            assertNull(f("a").getParent());
            // Three presses on a's tab and one on w's give w a single tab-shown event.
            assertEquals(List.of("w"), tabShown);
            manager.hideActiveAutohideFrame();
            assertTrue(f("w").isAutohide());
            assertNull(f("w").getParent());
            // shown without activation, it takes over from the frame shown before
            manager.startShowingAutohideFrame(f("a"), EAST, 0, false);
        });
        waitFor(() -> f("a").isAutohideShowing());
        // Index 1 is w's place in the east group, after a.
        edt(() -> manager.startShowingAutohideFrame(f("w"), EAST, 1, false));
        waitFor(() -> f("w").isAutohideShowing());
        edt(() -> {
            assertTrue(f("a").isAutohide());
            assertNull(f("a").getParent());
            assertSame(window.getLayeredPane(), f("w").getParent());
        });
    }
}
