/*
 * Checks that dispose on a docking manager detaches its frames, hides floating windows and empties
 * the content pane. It also checks that dispose unregisters the manager from the AWT event
 * listeners, the focus manager's focusOwner listeners, the window's listeners and the static
 * activeManagers list. The scenario runs in one step on the event dispatch thread, which first
 * installs an uncaught exception handler on that thread. After the step, flush drains queued work
 * and the handler is restored, so an exception thrown by deferred layout code after dispose fails
 * the test.
 */
package com.jidesoft.docking;

import static com.jidesoft.docking.DockContext.DOCK_SIDE_EAST;
import static com.jidesoft.docking.DockContext.DOCK_SIDE_WEST;
import static com.jidesoft.docking.DockContext.STATE_AUTOHIDE;
import static com.jidesoft.docking.DockContext.STATE_FLOATING;
import static com.jidesoft.docking.DockContext.STATE_FRAMEDOCKED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.AWTEventListenerProxy;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * J17: dispose lets go of the frames, the listeners and the window.
 */
public class DisposeTest extends DockingTestCase {

    /**
     * True when any toolkit-wide AWT listener wraps exactly this manager; the toolkit hands
     * listeners back as AWTEventListenerProxy wrappers, so the comparison goes through getListener
     * and uses identity.
     */
    private static boolean listensToAWT(Object manager) {
        for (AWTEventListener listener : Toolkit.getDefaultToolkit().getAWTEventListeners()) {
            if (((AWTEventListenerProxy) listener).getListener() == manager) {
                return true;
            }
        }
        return false;
    }

    private static List managers() throws Exception {
        // Reads the private static activeManagers list by reflection; get(null) works because the
        // field is static, and the returned reference lets the contains checks see whether dispose
        // removed the manager.
        Field field = DefaultDockingManager.class.getDeclaredField("activeManagers");
        field.setAccessible(true);
        return (List) field.get(null);
    }

    @Test
    public void disposeReleasesEverythingAndANewManagerTakesTheWindow() throws Exception {
        // One-element arrays let the anonymous classes store results that the outer test thread
        // reads after edt returns.
        final Throwable[] late = new Throwable[1];
        final Thread.UncaughtExceptionHandler[] handler = new Thread.UncaughtExceptionHandler[1];
        edt(new Step() {
            public void run() throws Exception {
                handler[0] = Thread.currentThread().getUncaughtExceptionHandler();
                Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                    public void uncaughtException(Thread t, Throwable e) {
                        late[0] = e;
                    }
                });
                // Before any layout.
                createManager();
                // A manager disposed before resetToDefault must still clear the frame's manager
                // reference.
                DockableFrame early = frame("early", STATE_FRAMEDOCKED, DOCK_SIDE_WEST, 0);
                manager.addFrame(early);
                manager.dispose();
                assertNull(early.getDockingManager());

                layout(frame("docked", STATE_FRAMEDOCKED, DOCK_SIDE_WEST, 0), frame("float", STATE_FLOATING, DOCK_SIDE_EAST, 0),
                        frame("hide", STATE_AUTOHIDE, DOCK_SIDE_EAST, 0));
                DefaultDockingManager old = manager;
                DockableFrame docked = old.getFrame("docked");
                Window floating = (Window) old.getFrame("float").getTopLevelAncestor();
                PropertyChangeListener focusListener = old._focusPropertyChangeListener;
                // Counted before dispose so the later check can require that exactly one window
                // listener was removed.
                int windowListeners = window.getWindowListeners().length;
                assertTrue(listensToAWT(old));
                assertTrue(managers().contains(old));

                old.dispose();

                assertTrue(old.getAllFrameNames().isEmpty());
                assertNull(docked.getParent());
                assertNull(docked.getDockingManager());
                assertFalse(floating.isVisible());
                assertEquals(0, window.getContentPane().getComponentCount());
                assertFalse(listensToAWT(old));
                assertFalse(Arrays.asList(KeyboardFocusManager.getCurrentKeyboardFocusManager()
                        .getPropertyChangeListeners("focusOwner")).contains(focusListener));
                assertEquals(windowListeners - 1, window.getWindowListeners().length);
                assertFalse(managers().contains(old));

                // A new manager on the same window lays its frames out.
                manager = new DefaultDockingManager(window, window.getContentPane());
                manager.addFrame(frame("again", STATE_FRAMEDOCKED, DOCK_SIDE_WEST, 0));
                manager.resetToDefault();
                assertTrue(manager.getFrame("again").isShowing());
            }
        });
        // Work the layout left for later must not trip over the disposed manager.
        flush();
        // Restored on the event dispatch thread itself, since the handler was set per thread
        // there.
        edt(new Step() {
            public void run() {
                Thread.currentThread().setUncaughtExceptionHandler(handler[0]);
            }
        });
        assertNull(late[0]);
    }
}
