package com.jidesoft.docking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jidesoft.docking.event.DockableFrameAdapter;
import com.jidesoft.docking.event.DockableFrameEvent;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;

import org.junit.Test;

/**
 * Activation by the API, by mouse presses and by the focus owner, and the keys, with real input.
 */
public class ActivationTest extends DockingTestCase {
    private Robot robot;
    private JTextField inC = new JTextField("c");
    private JTextField inWorkspace = new JTextField("w");
    private JLabel inWorkspaceLabel = new JLabel("workspace");
    private JLabel inCLabel = new JLabel("c");

    private void layoutFrames() throws Exception {
        edt(new Step() {
            public void run() {
                DockableFrame a = frame("a", DockContext.STATE_FRAMEDOCKED, DockContext.DOCK_SIDE_SOUTH, 0);
                a.getContentPane().add(new JLabel("a"));
                DockableFrame c = frame("c", DockContext.STATE_FRAMEDOCKED, DockContext.DOCK_SIDE_EAST, 0);
                c.getContentPane().add(inC, "North");
                c.getContentPane().add(inCLabel);
                createManager();
                inWorkspaceLabel.setPreferredSize(new Dimension(300, 200));
                manager.getWorkspace().add(inWorkspaceLabel);
                manager.getWorkspace().add(inWorkspace, "North");
                manager.addFrame(a);
                manager.addFrame(frame("b", DockContext.STATE_FRAMEDOCKED, DockContext.DOCK_SIDE_SOUTH, 0));
                manager.addFrame(c);
                manager.addFrame(frame("h", DockContext.STATE_AUTOHIDE, DockContext.DOCK_SIDE_WEST, 0));
                manager.resetToDefault();
            }
        });
        robot = new Robot();
        for (int i = 0; i < 40 && !window.isFocused(); i++) {
            Thread.sleep(50);
        }
        idle();
    }

    private void idle() throws Exception {
        robot.waitForIdle();
        flush();
    }

    private void press(Component c) throws Exception {
        Point p = c.getLocationOnScreen();
        robot.mouseMove(p.x + c.getWidth() / 2, p.y + c.getHeight() / 2);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        idle();
    }

    private void escape() throws Exception {
        robot.keyPress(KeyEvent.VK_ESCAPE);
        robot.keyRelease(KeyEvent.VK_ESCAPE);
        idle();
    }

    private void focus(final Component c) throws Exception {
        edt(new Step() {
            public void run() {
                c.requestFocusInWindow();
            }
        });
        for (int i = 0; i < 40 && KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() != c; i++) {
            Thread.sleep(50);
        }
        idle();
    }

    private DockableFrame f(String key) {
        return manager.getFrame(key);
    }

    @Test
    public void theApiMousePressesAndTheFocusOwnerActivateFrames() throws Exception {
        final DefaultDockingManager[] other = new DefaultDockingManager[1];
        edt(new Step() {
            public void run() {
                JFrame otherWindow = new JFrame();
                other[0] = new DefaultDockingManager(otherWindow, otherWindow.getContentPane());
                other[0].setInitBounds(new Rectangle(850, 0, 200, 200));
                other[0].addFrame(frame("x", DockContext.STATE_FRAMEDOCKED, DockContext.DOCK_SIDE_WEST, 0));
                other[0].resetToDefault();
                other[0].activateFrame("x");
            }
        });
        layoutFrames();
        final List<String> told = new ArrayList<String>();
        edt(new Step() {
            public void run() {
                f("b").addDockableFrameListener(new DockableFrameAdapter() {
                    public void dockableFrameDeactivated(DockableFrameEvent e) {
                        told.add("b");
                    }
                });
                manager.activateFrame("b");
                assertSame(f("b"), manager.getActiveFrame());
                assertSame(f("b"), ((FrameContainer) f("b").getParent()).getSelectedComponent());
                manager.activateFrame("c");
                assertTrue(f("c").isActive());
                assertFalse(f("b").isActive());
                assertEquals(1, told.size());
                manager.deactivateFrame();
                assertNull(manager.getActiveFrame());
                assertFalse(f("c").isActive());
                manager.activateFrame("b");
                manager.activateFrame("a");
            }
        });
        focus(inWorkspace);
        assertNull(manager.getActiveFrame());
        focus(inC);
        assertSame(f("c"), manager.getActiveFrame());
        focus(inWorkspace);
        assertNull(manager.getActiveFrame());

        // Presses on parts that do not listen for the mouse.
        press(inCLabel);
        assertSame(f("c"), manager.getActiveFrame());
        press(inWorkspaceLabel);
        assertNull(manager.getActiveFrame());
        // The other manager's frame stays active all along.
        assertSame(other[0].getFrame("x"), other[0].getActiveFrame());
        assertTrue(other[0].getFrame("x").isActive());
    }

    @Test
    public void eachEscapeUndoesOneThing() throws Exception {
        layoutFrames();
        edt(new Step() {
            public void run() throws Exception {
                manager.setEscapeKeyTargetComponent(inWorkspace);
                manager.maximizeFrame("c");
                f("h").setAutohideShowing(true);
                manager.setAutohideShowingFrame(f("h"));
            }
        });
        focus(inC);
        edt(new Step() {
            public void run() {
                manager.showContextMenu(f("c"), new Point(5, 5), f("c"), true);
            }
        });
        idle();
        assertEquals(1, MenuSelectionManager.defaultManager().getSelectedPath().length);

        escape();
        assertEquals(0, MenuSelectionManager.defaultManager().getSelectedPath().length);
        assertTrue(f("h").isAutohideShowing());
        escape();
        assertTrue(f("h").isAutohide());
        assertSame(f("c"), manager.getMaximizedFrame());
        escape();
        assertNull(manager.getMaximizedFrame());
        assertSame(f("c"), manager.getActiveFrame());
        focus(inC);
        escape();
        assertNull(manager.getActiveFrame());
        for (int i = 0; i < 40 && !inWorkspace.isFocusOwner(); i++) {
            Thread.sleep(50);
        }
        assertTrue(inWorkspace.isFocusOwner());
    }

    @Test
    public void escapeDuringADragOnlyCancelsIt() throws Exception {
        layoutFrames();
        Component title = f("c").getUI().getTitlePane();
        Point p = title.getLocationOnScreen();
        robot.mouseMove(p.x + 40, p.y + title.getHeight() / 2);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseMove(p.x + 60, p.y + 30);
        idle();
        assertTrue(manager.isDragging());
        escape();
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        idle();
        assertFalse(manager.isDragging());
        assertSame(f("c"), manager.getActiveFrame());
        assertTrue(f("c").isDocked());
    }

    @Test
    public void waitForFocusGainedListenerRunsOnceWhenFocusLandsOutsideTheFrame() throws Exception {
        layoutFrames();
        final List<DockableFrame> runs = new ArrayList<DockableFrame>();
        edt(new Step() {
            public void run() {
                manager.getWaitForFocusGainedTracker().addFocusListener(new WaitForFocusGainedListener(f("c"),
                        new DockableFrameRunnable() {
                            public void run(DockableFrame frame) {
                                runs.add(frame);
                            }
                        }, manager));
            }
        });
        focus(inC);
        assertEquals(0, runs.size());
        focus(inWorkspace);
        focus(inC);
        focus(inWorkspace);
        assertEquals(1, runs.size());
        assertSame(f("c"), runs.get(0));
    }
}
