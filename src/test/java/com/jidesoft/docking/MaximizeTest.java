package com.jidesoft.docking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Container;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class MaximizeTest extends DockingTestCase {
    private void layoutFrames() {
        layout(frame("a", DockContext.STATE_FRAMEDOCKED, DockContext.DOCK_SIDE_WEST, 0),
                frame("b", DockContext.STATE_FRAMEDOCKED, DockContext.DOCK_SIDE_WEST, 0),
                frame("c", DockContext.STATE_FRAMEDOCKED, DockContext.DOCK_SIDE_SOUTH, 0),
                frame("float", DockContext.STATE_FLOATING, DockContext.DOCK_SIDE_EAST, 0),
                frame("hide", DockContext.STATE_AUTOHIDE, DockContext.DOCK_SIDE_EAST, 0));
    }

    private void assertShownAlone(DockableFrame frame) {
        DockedFrameContainer docked = manager.getDockedFrameContainer();
        assertSame(frame, manager.getMaximizedFrame());
        assertTrue(frame.isMaximized());
        assertSame(docked.getMaximizeContainer(), docked.getComponent(0));
        assertEquals(1, docked.getComponentCount());
        assertEquals(1, DockingUtils.countFrames(docked.getMaximizeContainer()));
        assertTrue(SwingUtilities.isDescendingFrom(frame, docked.getMaximizeContainer()));
        assertSame(frame, manager.getActiveFrame());
    }

    private void assertNormal() {
        DockedFrameContainer docked = manager.getDockedFrameContainer();
        assertNull(manager.getMaximizedFrame());
        assertSame(docked.getNormalContainer(), docked.getComponent(0));
        assertEquals(0, docked.getMaximizeContainer().getComponentCount());
    }

    @Test
    public void maximizeShowsTheFrameAloneAndRestorePutsItBackInItsTabGroup() throws Exception {
        edt(new Step() {
            public void run() {
                layoutFrames();
                DockableFrame b = manager.getFrame("b");
                FrameContainer group = (FrameContainer) b.getParent();
                int index = group.indexOfComponent(b);

                manager.maximizeFrame("b");
                assertShownAlone(b);

                manager.restoreFrame();
                assertNormal();
                assertFalse(b.isMaximized());
                assertTrue(b.isDocked());
                assertSame(group, b.getParent());
                assertEquals(index, group.indexOfComponent(b));
                assertEquals(2, group.getTabCount());

                // A second round trip finds a clean maximize container.
                DockableFrame c = manager.getFrame("c");
                Container cGroup = c.getParent();
                manager.toggleMaximizeState(c);
                assertShownAlone(c);
                manager.toggleMaximizeState(c);
                assertNormal();
                assertSame(cGroup, c.getParent());
            }
        });
    }

    @Test
    public void onlyDockedMaximizableFramesOfKnownKeysAreMaximized() throws Exception {
        edt(new Step() {
            public void run() {
                layoutFrames();
                manager.maximizeFrame("nobody");
                manager.maximizeFrame("float");
                manager.maximizeFrame("hide");
                manager.getFrame("a").setMaximizable(false);
                manager.maximizeFrame("a");
                manager.restoreFrame();
                assertNormal();
                assertTrue(manager.getFrame("float").isFloated());
                assertTrue(manager.getFrame("hide").isAutohide());
                assertTrue(manager.getFrame("a").isDocked());
                assertFalse(manager.getFrame("a").isMaximized());
            }
        });
    }

    @Test
    public void hidingOrFloatingAMaximizedFrameRestoresItFirst() throws Exception {
        edt(new Step() {
            public void run() {
                layoutFrames();
                manager.maximizeFrame("c");
                manager.hideFrame("c");
                assertNormal();
                assertFalse(manager.getFrame("c").isMaximized());
                assertTrue(manager.getFrame("c").isHidden());

                DockableFrame b = manager.getFrame("b");
                manager.maximizeFrame("b");
                manager.floatFrame("b", null, true);
                assertNormal();
                assertFalse(b.isMaximized());
                assertTrue(b.isFloated());
                assertTrue(b.getTopLevelAncestor() instanceof FloatingContainer);
                assertEquals(1, ((FrameContainer) manager.getFrame("a").getParent()).getTabCount());
            }
        });
    }
}
