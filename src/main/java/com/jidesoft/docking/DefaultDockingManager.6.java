package com.jidesoft.docking;
import com.jidesoft.swing.AbstractLayoutPersistence;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.LayoutPersistence;
import com.jidesoft.utils.PortingUtils;
import com.jidesoft.utils.SystemInfo;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.IllegalComponentStateException;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.beans.PropertyVetoException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * Concrete <code>DockingManager</code> that manages dockable frames and their floating containers.
 */
public class DefaultDockingManager extends AbstractLayoutPersistence implements DockingManager, AWTEventListener, LayoutPersistence {

    private FloatingContainerList floatingContainers;

    private final Map contexts = new HashMap();

    /**
     * Frame that is currently shown in autohide mode.
     */
    private DockableFrame autohideShowingFrame;

    private AutohideTracker autohideTracker;

    private final Map frameMap = new HashMap();

    private Vector componentStates = new Vector();

    private boolean dragInProgress;

    private DockingFrameworkContour contour;

    private boolean allowDocking = true;
    private AutohideContainer autoHideContainer;
    private final List frameList = new ArrayList();
    private boolean dockingEnabled = true;

    private void floatFrame(DockableFrame floatingFrame, Rectangle floatingBounds, boolean floatOldContainer) {
        // A null rectangle, or the default 200x200 rectangle at the origin, means no position was
        // chosen. The frame is then placed 60 pixels right and down from the root pane on screen.
        // For example, a root pane at (100, 50) gives bounds (160, 110, 200, 200).
        if (floatingBounds == null || floatingBounds.x == 0 && floatingBounds.y == 0 && floatingBounds.width == 200 && floatingBounds.height == 200) {
            Point point = new Point(0, 0);
            if (getRootPaneComponent() != null) {
                try {
                    point = getRootPaneComponent().isShowing() ? getRootPaneComponent().getLocationOnScreen() : new Point(0, 0);
                }
                catch (IllegalComponentStateException e) {
                    // keep the origin as the base location
                }
            }
            point.x += 60;
            point.y += 60;

            floatingBounds = new Rectangle(point, new Dimension(200, 200));
        }
        // Bounds at exactly (60, 60) are moved to 20 pixels right and down from the frame's
        // current tab container. This is also what the step above produces when there is no root
        // pane or it is not showing.
        if (floatingBounds.x == 60 && floatingBounds.y == 60
            && floatingFrame.getParent() instanceof FrameContainer && floatingFrame.getParent().isShowing()) {
            try {
                Point location = null;
                try {
                    location = floatingFrame.getParent().getLocationOnScreen();
                }
                catch (IllegalComponentStateException e) {
                    location = new Point(0, 0);
                }
                location.x += 20;
                location.y += 20;
                floatingBounds.setLocation(location);
            }
            catch (Exception e) {
            }
        }

        registerComponent((Component) floatingFrame);

        final FloatingContainer container = createFloatingContainer();
        // The container stays hidden while it is filled and sized. It is shown further down only
        // if the root pane is visible.
        container.setVisible(false);

        // Only the given frame moves, unless an existing container is floated while drag-all-tabs
        // is on.
        if (!floatOldContainer || !isDragAllTabs()) {
            ContainerContainer containerContainer = createContainerContainer();
            container.getContentPane().add(containerContainer);
            FrameContainer tabs = createFrameContainer();
            containerContainer.add(tabs);
            tabs.addTab(floatingFrame);
        }
        else {
            ContainerContainer containerContainer = createContainerContainer();
            container.getContentPane().add(containerContainer);
            if (floatingFrame.getParent() != null && floatingFrame.getParent() instanceof FrameContainer) {
                FrameContainer tempcont = ((FrameContainer) floatingFrame.getParent());
                FrameContainer newcont = tempcont;
                // When some tabs cannot float, a new tab container takes only the floatable
                // frames, visited from the last tab index down to 0.
                if (!tempcont.isAllFloatable()) {
                    newcont = createFrameContainer();
                    // copy the floatable dockable frames of the old frame container into a new frame container.
                    for (int i = tempcont.getTabCount() - 1; i >= 0; i--) {
                        final DockableFrame df = (DockableFrame) tempcont.getComponentAt(i);
                        if (df.isFloatable()) {
                            newcont.addTab((DockableFrame) tempcont.getComponentAt(i));
                        }
                    }
                }
                containerContainer.add(newcont);
            }
        }

        Insets insets = null;
        boolean addTitleBar = true;
        // Insets come from a packed, never-shown JDialog, so they match the platform's real
        // decorations.
        if (isUseDecoratedDialog()) {
            JDialog dialog = new JDialog();
            dialog.pack();
            insets = dialog.getInsets();
        }
        else {
            Border border = UIManager.getBorder("Resizable.resizeBorder");
            insets = border.getBorderInsets(new JPanel());
            addTitleBar = SystemInfo.isJdk14Above();
            if (!addTitleBar) {
                // Before JDK 1.4 no title bar is added, so 22 pixels are reserved at the top
                // instead.
                insets.top = 22;
            }
        }

        // The bounds grow by the insets so the content keeps the requested size. For example,
        // insets of 4 on each side turn (100, 100, 200, 200) into (96, 96, 208, 208).
        floatingBounds.x -= insets.left;
        floatingBounds.y -= insets.top;
        floatingBounds.width += insets.left + insets.right;
        floatingBounds.height += insets.top + insets.bottom;

        // With any frame count other than one, a tab strip is shown, so 3 pixels plus the contour
        // tab height are added.
        if (DockingUtils.getDockableFrameCount(container.getContentPane()) != 1) {
            floatingBounds.height += 3 + (contour == null ? 0 : contour.getTabHeight());
        }

        Rectangle screenBounds = PortingUtils.getScreenBounds(floatingFrame);
        Component northPane = floatingFrame.getUI().getTitlePane();
        // With a title pane, only the title bar must stay above the bottom of the screen. Without
        // one, the whole window must fit.
        if (northPane != null) {
            int height = floatingFrame.getUI().getTitlePane().getHeight();
            if (floatingBounds.y + height > screenBounds.y + screenBounds.height) {
                // title bar is not on the screen. We move the whole window further up to make the title visible
                floatingBounds.y = screenBounds.y + screenBounds.height - height;
            }
        }
        else {
            if (floatingBounds.y + floatingBounds.height > screenBounds.y + screenBounds.height) {
                // title bar is not on the screen. We move the whole window further up to make the title visible
                floatingBounds.y = screenBounds.y + screenBounds.height - floatingBounds.height;
            }
        }
        // This runs last, so on a screen too short for the window, keeping the top edge visible
        // wins over the bottom checks.
        if (floatingBounds.y < screenBounds.y) {
            // title bar is above the screen. We move the whole window down to make the title visible
            floatingBounds.y = screenBounds.y;
        }

        if (floatingBounds != null) {
            container.setBounds(floatingBounds);
        }

        if (floatingBounds != null) {
            if (getRootPaneComponent() != null && getRootPaneComponent().isVisible()) {
                container.setVisible(true);
            }
        }
        else {
            container.pack();
        }

        convertToUndecorated(container);
        container.updateBorders();
        // The new container is registered before removeLastContainer runs.
        floatingContainers.add(container);
        removeLastContainer();

        // A freshly built container with drag-all-tabs on floats every frame of the old tab
        // container. Otherwise only this frame is marked floated. A veto is rethrown unchecked.
        if (!floatOldContainer && isDragAllTabs()) {
            if (floatingFrame.getParent() != null && floatingFrame.getParent() instanceof FrameContainer) {
                try {
                    DockingUtils.floatAllFrames(floatingFrame.getParent());
                }
                catch (PropertyVetoException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        else {
            try {
                floatingFrame.setFloated(true);
            }
            catch (PropertyVetoException e) {
                throw new RuntimeException(e);
            }
        }

        revalidateLayout();
        // Any modal dialog over the root window is brought back in front of the new floating
        // container.
        if (!(getRootPaneContainer() instanceof Window)) {
            return;
        }
        Window rootWindow = (Window) getRootPaneContainer();
        Window modalDialog = JideSwingUtilities.getTopModalDialog(rootWindow);
        if (modalDialog == null) {
            return;
        }
        if (modalDialog instanceof Dialog && ((Dialog) modalDialog).isModal()) {
            modalDialog.toFront();
        }
    }

    /**
     * Creates a new floating container. Setting the system property "docking.floatingContainerType" to "window"
     * selects the window based implementation.
     */
    FloatingContainer createFloatingContainer() {
        return createFloatingContainer(null);
    }

    /**
     * For an applet, the owner is the frame found from the source or the applet. The system
     * property "docking.floatingContainerType" set to "window" selects FloatingContainerW. Any
     * other value selects DefaultFloatingContainer.
     */
    FloatingContainer createFloatingContainer(Component source) {
        if (getRootPaneContainer() instanceof Applet) {
            Component component = (source != null) ? source : (Applet) getRootPaneContainer();
            Frame parentFrame = com.jidesoft.swing.JideSwingUtilities.getFrame(component);
            if ("window".equalsIgnoreCase(System.getProperty("docking.floatingContainerType"))) {
                return new FloatingContainerW(this, parentFrame);
            }
            else {
                return new DefaultFloatingContainer(this, parentFrame);
            }
        }
        Component component = (source != null) ? source : getContainer();
        Window window = com.jidesoft.swing.JideSwingUtilities.getWindow(component);

        boolean isWindowForFloatingContainer;
        // With no window above the component, a root pane container that is itself a Window is
        // used as owner.
        if (window == null) {
            if (getRootPaneContainer() instanceof java.awt.Window) {
                window = (Window) getRootPaneContainer();
            }
            isWindowForFloatingContainer = "window".equalsIgnoreCase(System.getProperty("docking.floatingContainerType"));
        }
        else {
            isWindowForFloatingContainer = "window".equalsIgnoreCase(System.getProperty("docking.floatingContainerType"));
        }
        if (isWindowForFloatingContainer) {
            if (window instanceof Dialog) {
                return new FloatingContainerW(this, (Dialog) window);
            }
            else if (window instanceof Frame) {
                return new FloatingContainerW(this, (Frame) window);
            }
            else if (window instanceof Window) {
                return new FloatingContainerW(this, window);
            }
            else {
                throw new UnsupportedOperationException("JIDE Docking Framework doesn't support floating frames if rootPaneContainer is " + window.getClass().getName());
            }
        }
        if (window instanceof Dialog) {
            return new DefaultFloatingContainer(this, (Dialog) window);
        }
        else if (window instanceof Frame) {
            return new DefaultFloatingContainer(this, (Frame) window);
        }
        else {
            // A null owner or a plain Window without the "window" property cannot host a floating
            // container.
            throw new UnsupportedOperationException("JIDE Docking Framework doesn't support floating frames if rootPaneContainer is " + (window == null ? "null" : window.getClass().getName()));
        }
    }

    /**
     * Forces any active autohide frame back into the autohide side bars.
     */
    public void hideActiveAutohideFrame() {
        // On the event dispatch thread this runs at once. Other threads block until it has run
        // there, and an interrupt is rethrown unchecked.
        if (SwingUtilities.isEventDispatchThread())
            hideAutohideNow();
        else {
            try {
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        hideAutohideNow();
                    }
                });
            }
            catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            catch (InvocationTargetException e) {
                JideSwingUtilities.throwInvocationTargetException(e);
            }
        }
    }

    /**
     * The frame is switched back to autohide before it leaves its parent. Focus returns to the
     * last focused component only if this frame was active and restoreLastFocused is set. The
     * showing frame is always cleared at the end.
     */
    private void hideAutohideFrame(boolean restoreLastFocused) {
        Container parent = autohideShowingFrame;
        if (autohideShowingFrame == null)
            return;
        parent = autohideShowingFrame.getParent();
        Container oldParent = parent;
        final boolean wasFrameActive = autohideShowingFrame.equals(getActiveFrame());
        try {
            autohideShowingFrame.setAutohide(true);
        }
        catch (PropertyVetoException e) {
            throw new RuntimeException(e);
        }
        if (oldParent != null)
            oldParent.remove(autohideShowingFrame);

        if (wasFrameActive && restoreLastFocused) {
            getWorkspace().refocusLastFocusedComponent();
        }
        if (oldParent != null) {
            oldParent.repaint();
            getDockedFrameContainer().revalidate();
            getDockedFrameContainer().doLayout();
        }
        setAutohideShowingFrame(null);
    }

    private void hideAutohideNow() {
        hideAutohideFrame(true);
    }

    private void startAutohideIfFrame() {
        if (autohideShowingFrame == null) {
            return;
        }

        startAutohideThread();
    }

}
