package com.jidesoft.docking;

import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;

/**
 * Puts a manager on a real JFrame the way an application does, and runs the test steps on the
 * event dispatch thread.
 */
public abstract class DockingTestCase {
    protected JFrame window;
    protected DefaultDockingManager manager;

    public interface Step {
        void run() throws Exception;
    }

    /**
     * Runs the step on the event dispatch thread and waits for it; a failure is rethrown here.
     */
    protected static void edt(final Step step) throws Exception {
        // Holds an exception thrown by the step, since the anonymous Runnable cannot rethrow a
        // checked one.
        final Exception[] failure = new Exception[1];
        try {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    try {
                        step.run();
                    }
                    catch (Exception e) {
                        failure[0] = e;
                    }
                }
            });
        }
        catch (InvocationTargetException e) {
            // The step's own Exceptions are caught inside run(), so only Errors, such as JUnit's
            // AssertionError, arrive wrapped here; they are rethrown unwrapped so JUnit reports
            // the real failure.
            if (e.getCause() instanceof Error) {
                throw (Error) e.getCause();
            }
            throw (Exception) e.getCause();
        }
        if (failure[0] != null) {
            throw failure[0];
        }
    }

    /**
     * Waits until the events posted so far have been handled.
     */
    protected static void flush() throws Exception {
        // Call from the test thread only, because invokeAndWait throws when called on the event
        // dispatch thread. The empty invokeAndWait returns only after every event queued before it
        // has run.
        Toolkit.getDefaultToolkit().sync();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
    }

    /**
     * Waits until the windows shown or moved so far report where they are and which is active:
     * under X a window moved twice in a row can briefly report its older place, and a window just
     * shown takes the activation a little later.
     */
    protected static void settle() throws Exception {
        Toolkit.getDefaultToolkit().sync();
        Window last = null;
        // At most 60 rounds of 50 ms, about 3 s; stops once the active window has stayed the same
        // for 6 checks in a row, about 300 ms.
        for (int i = 0, stable = 0; i < 60 && stable < 6; i++) {
            Thread.sleep(50);
            flush();
            Window active = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
            stable = active == last ? stable + 1 : 0;
            last = active;
        }
    }

    protected static DockableFrame frame(String key, int mode, int side, int index) {
        DockableFrame frame = new DockableFrame(key);
        frame.getContext().setInitMode(mode);
        frame.getContext().setInitSide(side);
        frame.getContext().setInitIndex(index);
        return frame;
    }

    /**
     * Creates the window and its manager; call on the event dispatch thread.
     */
    protected void createManager() {
        window = new JFrame();
        manager = new DefaultDockingManager(window, window.getContentPane());
        // A fixed size keeps the layout, and so the screen points the tests compute, the same on
        // every run.
        manager.setInitBounds(new Rectangle(0, 0, 800, 600));
    }

    /**
     * Creates the manager, registers the frames and builds the initial layout; call on the event
     * dispatch thread.
     */
    protected void layout(DockableFrame... frames) {
        createManager();
        for (DockableFrame frame : frames) {
            manager.addFrame(frame);
        }
        manager.resetToDefault();
    }

    @After
    public void disposeWindows() throws Exception {
        edt(new Step() {
            public void run() {
                // Null when the test never created a manager.
                if (manager != null) {
                    manager.dispose();
                }
                // Disposes every window, floating ones included, so none carries over into the
                // next test.
                for (Window w : Window.getWindows()) {
                    w.dispose();
                }
            }
        });
    }
}
