/*
 * Tests maximizing and restoring frames, activating them through the API, focus, mouse presses and
 * Escape, and the frame context menu, with a Robot driving real mouse and key input where the user
 * acts. layoutFrames builds one layout for each test and installs two listeners: one counts
 * undoable edits in undoSteps, the other records each context menu built and its docked flag in
 * menu and docked. click, escape and focus send input through the robot or the focus system and
 * wait with idle until it has been handled. The main window must hold the focus for the robot's
 * input to reach it, so layoutFrames waits for that before returning.
 */
package com.jidesoft.docking;

import static com.jidesoft.docking.DockContext.DOCK_SIDE_EAST;
import static com.jidesoft.docking.DockContext.DOCK_SIDE_SOUTH;
import static com.jidesoft.docking.DockContext.STATE_AUTOHIDE;
import static com.jidesoft.docking.DockContext.STATE_FLOATING;
import static com.jidesoft.docking.DockContext.STATE_FRAMEDOCKED;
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
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

import org.junit.Test;

/**
 * Maximize and restore (J8), activation with focus and keys (J9) and the frame context menu (J14),
 * with real mouse and key input where the user acts.
 */
public class FrameControlTest extends DockingTestCase {
    /**
     * Source of the menu item texts and mnemonics that item() matches against.
     */
    private static final ResourceBundle BUNDLE = DockingResources.RESOURCE_BUNDLE;
    /**
     * Created in layoutFrames after the windows exist; null until then.
     */
    private Robot robot;
    /**
     * Text fields take the focus, inside frame "c" and in the workspace; the labels are used for
     * mouse presses on components that do not listen for the mouse.
     */
    private JTextField inC = new JTextField("c");
    private JTextField inWorkspace = new JTextField("w");
    private JLabel inCLabel = new JLabel("c");
    private JLabel inWorkspaceLabel = new JLabel("w");
    /**
     * Set by the customizer each time a context menu is built; show() clears it first, so null
     * means no menu was built.
     */
    private JPopupMenu menu;
    /**
     * The docked flag passed to the customizer with the last menu.
     */
    private boolean docked;
    /**
     * Counts the undoable edits the manager reported.
     */
    private int undoSteps;

    /**
     * Tab group a, b at the south, c at the east, an autohidden frame and, unless the test needs
     * the keyboard focus in the main window, a floating one.
     */
    private void layoutFrames(final boolean floating) throws Exception {
        edt(new Step() {
            public void run() {
                createManager();
                // A preferred size gives the workspace label a real area to click on.
                inWorkspaceLabel.setPreferredSize(new Dimension(300, 200));
                manager.getWorkspace().add(inWorkspaceLabel);
                manager.getWorkspace().add(inWorkspace, "North");
                DockableFrame c = frame("c", STATE_FRAMEDOCKED, DOCK_SIDE_EAST, 0);
                c.getContentPane().add(inC, "North");
                c.getContentPane().add(inCLabel);
                manager.addFrame(frame("a", STATE_FRAMEDOCKED, DOCK_SIDE_SOUTH, 0));
                manager.addFrame(frame("b", STATE_FRAMEDOCKED, DOCK_SIDE_SOUTH, 0));
                manager.addFrame(c);
                // "float" is floated, or autohidden when the test needs the keyboard focus in the
                // main window.
                manager.addFrame(frame("float", floating ? STATE_FLOATING : STATE_AUTOHIDE, DOCK_SIDE_EAST, 0));
                manager.addFrame(frame("hide", STATE_AUTOHIDE, DOCK_SIDE_EAST, 0));
                manager.resetToDefault();
                manager.setUndoLimit(10);
                manager.addUndoableEditListener(new UndoableEditListener() {
                    public void undoableEditHappened(UndoableEditEvent e) {
                        undoSteps++;
                    }
                });
                // The customizer only records the menu and flag, so the menu keeps its built
                // items.
                manager.setPopupMenuCustomizer(new PopupMenuCustomizer() {
                    public void customizePopupMenu(JPopupMenu m, DockingManager dm, DockableFrame frame, boolean d) {
                        menu = m;
                        docked = d;
                    }
                });
            }
        });
        robot = new Robot();
        // Polls the main window's focus every 50 ms for at most 2 seconds before the robot acts on
        // it.
        for (int i = 0; i < 40 && !window.isFocused(); i++) {
            Thread.sleep(50);
        }
        idle();
    }

    private void idle() throws Exception {
        // Waits for the robot's events to be handled before checking state.
        robot.waitForIdle();
        flush();
    }

    private void click(Component c, int button) throws Exception {
        Point p = c.getLocationOnScreen();
        // Clicks at most 40 pixels in from the left, halfway down: a 300 wide label is hit at x +
        // 40, a 60 wide one at x + 30.
        robot.mouseMove(p.x + Math.min(40, c.getWidth() / 2), p.y + c.getHeight() / 2);
        robot.mousePress(button);
        robot.mouseRelease(button);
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
        // Polls the focus owner every 50 ms for at most 2 seconds; idle then lets focus listeners
        // run.
        for (int i = 0; i < 40 && KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() != c; i++) {
            Thread.sleep(50);
        }
        idle();
    }

    private DockableFrame f(String key) {
        return manager.getFrame(key);
    }

    /**
     * With null, nothing is maximized: the docked container shows only its normal container and
     * the maximize container is empty. Otherwise it shows only the maximize container, which holds
     * exactly that frame, and the frame is also the active one.
     */
    private void assertMaximized(DockableFrame frame) {
        DockedFrameContainer docked = manager.getDockedFrameContainer();
        assertSame(frame, manager.getMaximizedFrame());
        Component shown = frame == null ? docked.getNormalContainer() : docked.getMaximizeContainer();
        assertEquals(Arrays.asList(shown), Arrays.asList(docked.getComponents()));
        assertEquals(frame == null ? 0 : 1, docked.getMaximizeContainer().getComponentCount());
        if (frame != null) {
            assertTrue(frame.isMaximized());
            assertSame(frame, manager.getActiveFrame());
            assertEquals(Arrays.asList(frame), DockingUtils.getFrames(docked.getMaximizeContainer()));
        }
    }

    /**
     * The frame is back in the given tab group at the given index and no longer maximized.
     */
    private static void assertBackAt(DockableFrame frame, FrameContainer group, int index) {
        assertFalse(frame.isMaximized());
        assertSame(group, frame.getParent());
        assertEquals(index, group.indexOfComponent(frame));
    }

    // ---- J8

    @Test
    public void maximizeShowsTheFrameAloneAndRestorePutsItBackInItsTabGroup() throws Exception {
        layoutFrames(true);
        edt(new Step() {
            public void run() {
                FrameContainer group = (FrameContainer) f("b").getParent();
                FrameContainer cGroup = (FrameContainer) f("c").getParent();
                // "a" was added before "b", so restoring must put "b" back at index 1 of a two-tab
                // group.
                manager.maximizeFrame("b");
                assertMaximized(f("b"));
                manager.restoreFrame();
                assertMaximized(null);
                assertBackAt(f("b"), group, 1);
                assertEquals(2, group.getTabCount());

                manager.toggleMaximizeState(f("c"));
                assertMaximized(f("c"));
                // Maximizing another frame puts the first one back.
                manager.maximizeFrame("a");
                assertMaximized(f("a"));
                assertBackAt(f("c"), cGroup, 0);
                manager.toggleMaximizeState(f("a"));
                assertBackAt(f("a"), group, 0);
            }
        });
    }

    @Test
    public void onlyDockedMaximizableFramesAreMaximizedAndHidingOrFloatingRestoresFirst() throws Exception {
        layoutFrames(true);
        edt(new Step() {
            public void run() {
                // An unknown key, a floating frame, an autohidden frame and a frame that is not
                // maximizable are all ignored without errors.
                manager.maximizeFrame("nobody");
                manager.maximizeFrame("float");
                manager.maximizeFrame("hide");
                f("c").setMaximizable(false);
                manager.maximizeFrame("c");
                assertMaximized(null);
                assertTrue(f("float").isFloated());
                assertTrue(f("hide").isAutohide());

                manager.maximizeFrame("a");
                // Hiding or floating a maximized frame leaves nothing maximized.
                manager.hideFrame("a");
                assertMaximized(null);
                assertTrue(f("a").isHidden());
                manager.maximizeFrame("b");
                manager.floatFrame("b", null, true);
                assertMaximized(null);
                assertTrue(f("b").isFloated());
            }
        });
    }

    // ---- J9

    @Test
    public void theApiMousePressesAndTheFocusOwnerActivateFrames() throws Exception {
        final DefaultDockingManager[] other = new DefaultDockingManager[1];
        // A second manager with its own window and active frame "x", made before layoutFrames so
        // the main window takes the focus after it.
        edt(new Step() {
            public void run() {
                JFrame otherWindow = new JFrame();
                other[0] = new DefaultDockingManager(otherWindow, otherWindow.getContentPane());
                other[0].setInitBounds(new Rectangle(850, 0, 200, 200));
                other[0].addFrame(frame("x", STATE_FRAMEDOCKED, DOCK_SIDE_EAST, 0));
                other[0].resetToDefault();
                other[0].activateFrame("x");
            }
        });
        layoutFrames(false);
        final List<DockableFrame> told = new ArrayList<DockableFrame>();
        edt(new Step() {
            public void run() {
                // Records each deactivation of "b", to count them below.
                f("b").addDockableFrameListener(new DockableFrameAdapter() {
                    public void dockableFrameDeactivated(DockableFrameEvent e) {
                        told.add(e.getDockableFrame());
                    }
                });
                manager.activateFrame("b");
                // Activating "b" also selects its tab in the group.
                assertSame(f("b"), ((FrameContainer) f("b").getParent()).getSelectedComponent());
                manager.activateFrame("c");
                assertSame(f("c"), manager.getActiveFrame());
                assertFalse(f("b").isActive());
                // Activating "c" deactivated "b" once.
                assertEquals(1, told.size());
                manager.deactivateFrame();
                assertNull(manager.getActiveFrame());
                assertFalse(f("c").isActive());
                manager.activateFrame("a");
            }
        });
        focus(inWorkspace);
        // Moving the focus into the workspace leaves no frame active, and moving it into "c"
        // activates "c".
        assertNull(manager.getActiveFrame());
        focus(inC);
        assertSame(f("c"), manager.getActiveFrame());
        edt(new Step() {
            public void run() {
                // Runs once, when the focus first lands inside c.
                manager.getWaitForFocusGainedTracker().addFocusListener(new WaitForFocusGainedListener(f("c"),
                        new DockableFrameRunnable() {
                            public void run(DockableFrame frame) {
                                told.add(frame);
                            }
                        }, manager));
            }
        });
        focus(inWorkspace);
        assertNull(manager.getActiveFrame());
        // The listener added above has not run yet, because the focus went to the workspace and
        // not into "c".
        assertEquals(Arrays.asList(f("b")), told);
        focus(inC);
        focus(inWorkspace);
        // The focus gain in inC ran the listener once, adding "c".
        assertEquals(Arrays.asList(f("b"), f("c")), told);
        // Presses on parts that do not listen for the mouse.
        click(inCLabel, InputEvent.BUTTON1_DOWN_MASK);
        assertSame(f("c"), manager.getActiveFrame());
        click(inWorkspaceLabel, InputEvent.BUTTON1_DOWN_MASK);
        assertNull(manager.getActiveFrame());
        // Escape with no frame active here leaves the other manager's frame "x" active.
        escape();
        assertTrue(other[0].getFrame("x").isActive());
        assertSame(other[0].getFrame("x"), other[0].getActiveFrame());
    }

    @Test
    public void eachEscapeUndoesOneThingAndCancelsADrag() throws Exception {
        layoutFrames(false);
        edt(new Step() {
            public void run() throws Exception {
                // Focus goes to inWorkspace when Escape deactivates the frame.
                manager.setEscapeKeyTargetComponent(inWorkspace);
                manager.maximizeFrame("c");
                f("hide").setAutohideShowing(true);
                manager.setAutohideShowingFrame(f("hide"));
            }
        });
        focus(inC);
        edt(new Step() {
            public void run() {
                // Opens a context menu so the first Escape has it to close.
                manager.showContextMenu(f("c"), new Point(5, 5), f("c"), true);
            }
        });
        // Each Escape undoes one thing, in this order: the menu closes, then the showing autohide
        // frame goes back, then the maximized frame is restored while staying active.
        escape();
        assertEquals(0, MenuSelectionManager.defaultManager().getSelectedPath().length);
        assertTrue(f("hide").isAutohideShowing());
        escape();
        assertTrue(f("hide").isAutohide());
        assertSame(f("c"), manager.getMaximizedFrame());
        escape();
        assertNull(manager.getMaximizedFrame());
        assertSame(f("c"), manager.getActiveFrame());
        focus(inC);
        // With nothing else left to undo, Escape deactivates "c" and the focus moves to the escape
        // target.
        escape();
        assertNull(manager.getActiveFrame());
        for (int i = 0; i < 40 && !inWorkspace.isFocusOwner(); i++) {
            Thread.sleep(50);
        }
        assertTrue(inWorkspace.isFocusOwner());

        // Pressing 40 pixels into c's title pane and moving 20 right and 22 down starts a drag.
        Point p = f("c").getUI().getTitlePane().getLocationOnScreen();
        robot.mouseMove(p.x + 40, p.y + 8);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseMove(p.x + 60, p.y + 30);
        idle();
        assertTrue(manager.isDragging());
        // Escape while the button is still down cancels the drag, so the release that follows does
        // not drop the frame anywhere and "c" stays active.
        escape();
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        idle();
        assertFalse(manager.isDragging());
        assertSame(f("c"), manager.getActiveFrame());
    }

    // ---- J14

    private JPopupMenu show(String key) {
        // Cleared first so a null result shows the customizer was not called; the menu appears
        // over the content pane at 5, 5 with the frame's docked state.
        menu = null;
        manager.showContextMenu(window.getContentPane(), new Point(5, 5), f(key), f(key).isDocked());
        return menu;
    }

    /**
     * The item named so in the bundle, checking its mnemonic; null if there is none.
     */
    private static JMenuItem item(JPopupMenu menu, String name) {
        for (Component c : menu.getComponents()) {
            // For name "close" the text key is "DockableFrameTitlePane.closeText"; the item's
            // mnemonic must equal the first character of the matching Mnemonic entry. The first
            // matching item is returned.
            if (c instanceof JMenuItem && ((JMenuItem) c).getText().equals(BUNDLE.getString("DockableFrameTitlePane." + name + "Text"))) {
                assertEquals(BUNDLE.getString("DockableFrameTitlePane." + name + "Mnemonic").charAt(0), ((JMenuItem) c).getMnemonic());
                return (JMenuItem) c;
            }
        }
        return null;
    }

    /**
     * Items in menu order, "-" before a disabled one, "*" after a checked one.
     */
    private static void assertItems(JPopupMenu menu, String... expected) {
        // The names are checked in this array's fixed order and names with no item are skipped; a
        // disabled, checked floating item shows as "-floating*".
        List<String> found = new ArrayList<String>();
        for (String name : new String[] {"close", "hideAutohide", "floating", "autohide", "maximize", "restore", "dockable"}) {
            JMenuItem item = item(menu, name);
            if (item != null) {
                found.add((item.isEnabled() ? "" : "-") + name + (item.isSelected() ? "*" : ""));
            }
        }
        assertEquals(Arrays.asList(expected), found);
    }

    @Test
    public void aRightClickOnTheTitleBarShowsTheFrameMenu() throws Exception {
        layoutFrames(true);
        // A right click on a docked frame's title pane builds a menu with docked true and
        // "dockable" checked.
        click(f("a").getUI().getTitlePane(), InputEvent.BUTTON3_DOWN_MASK);
        edt(new Step() {
            public void run() {
                assertTrue(menu.isVisible());
                assertTrue(docked);
                assertItems(menu, "close", "floating", "autohide", "maximize", "dockable*");
                menu.setVisible(false);
                // With the context menu turned off the customizer is never called, so menu stays
                // null after the second right click.
                manager.setShowContextMenu(false);
                menu = null;
            }
        });
        click(f("a").getUI().getTitlePane(), InputEvent.BUTTON3_DOWN_MASK);
        assertNull(menu);
    }

    @Test
    public void itemsAreEnabledByTheFrameAndTheManager() throws Exception {
        layoutFrames(true);
        edt(new Step() {
            public void run() throws Exception {
                // A floating frame has floating checked and autohide and maximize disabled; the
                // autohidden frame has maximize and dockable disabled.
                assertItems(show("float"), "close", "floating*", "-autohide", "-maximize", "dockable*");
                assertFalse(docked);
                assertItems(show("hide"), "close", "floating", "autohide*", "-maximize", "-dockable*");
                manager.maximizeFrame("a");
                // While "a" is maximized, restore takes the place of maximize and the state items
                // are disabled.
                assertItems(show("a"), "close", "-floating", "-autohide", "restore", "-dockable*");
                manager.restoreFrame();
                f("hide").setAutohideShowing(true);
                manager.setAutohideShowingFrame(f("hide"));
                // A showing autohide frame also gets the hideAutohide item.
                assertItems(show("hide"), "close", "hideAutohide", "-floating", "autohide*", "-maximize", "-dockable*");

                f("a").setMaximizable(false);
                f("a").setDockable(false);
                manager.setHidable(false);
                manager.setAutohidable(false);
                // A frame that is not maximizable has neither maximize nor restore; dockable is
                // unchecked and stays enabled until floating is turned off for the manager.
                assertItems(show("a"), "-close", "-floating", "-autohide", "dockable");
                manager.setFloatable(false);
                assertItems(show("a"), "-close", "-floating", "-autohide", "-dockable");
            }
        });
    }

    @Test
    public void eachItemDoesWhatItSaysAndACustomizerChangesTheMenu() throws Exception {
        layoutFrames(true);
        edt(new Step() {
            public void run() throws Exception {
                FrameContainer group = (FrameContainer) f("b").getParent();
                // Floating "b" leaves one tab in its group, floating it again puts it back at
                // index 1, and the two clicks give two undo steps.
                item(show("b"), "floating").doClick();
                assertTrue(f("b").isFloated());
                assertEquals(1, group.getTabCount());
                item(show("b"), "floating").doClick();
                assertBackAt(f("b"), group, 1);
                assertEquals(2, undoSteps);

                item(show("a"), "maximize").doClick();
                assertSame(f("a"), manager.getMaximizedFrame());
                item(show("a"), "restore").doClick();
                assertNull(manager.getMaximizedFrame());

                item(show("b"), "dockable").doClick();
                assertFalse(f("b").isDockable());
                assertTrue(f("b").isFloated());
                item(show("a"), "autohide").doClick();
                assertTrue(f("a").isAutohide());
                // Over the four clicks since then, the count rose by only one.
                assertEquals(3, undoSteps);

                f("hide").setAutohideShowing(true);
                manager.setAutohideShowingFrame(f("hide"));
                item(show("hide"), "hideAutohide").doClick();
                assertTrue(f("hide").isAutohide());
                item(show("b"), "close").doClick();
                assertTrue(f("b").isHidden());
                // Hiding the showing autohide frame and closing "b" together added one more undo
                // step.
                assertEquals(4, undoSteps);

                // This customizer removes the first item of each menu and empties the menu for
                // "c".
                manager.setPopupMenuCustomizer(new PopupMenuCustomizer() {
                    public void customizePopupMenu(JPopupMenu m, DockingManager dm, DockableFrame frame, boolean d) {
                        menu = m;
                        m.remove(0);
                        if (frame.getKey().equals("c")) {
                            m.removeAll();
                        }
                    }
                });
                assertTrue(show("float").isVisible());
                // The first item, close, was removed from the menu of "float".
                assertNull(item(menu, "close"));
                menu.setVisible(false);
                // With every item removed, the menu for "c" is not shown.
                assertFalse(show("c").isVisible());
            }
        });
    }
}
