package com.jidesoft.docking;
import com.jidesoft.docking.event.DockableFrameAdapter;
import com.jidesoft.docking.event.DockableFrameEvent;
import com.jidesoft.swing.AbstractLayoutPersistence;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.LayoutPersistence;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.AWTEventListener;
import java.beans.PropertyVetoException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

/**
 * This class is responsible of managing DockableFrame and its docking
 * behavior.
 */
public class DefaultDockingManager extends AbstractLayoutPersistence implements DockingManager, AWTEventListener, LayoutPersistence {

    private final Map _frameMap = new HashMap<>();
    private final List _frameList = new ArrayList<>();
    private final Map _cacheMap = new HashMap<>();
    private RootPaneContainer _rootPaneContainer;
    private AutohideTracker _autohideTracker;
    private AutohideContainer _autoHideContainer;
    private DockableFrame _activeFrame;
    private DockableFrame _savedFrame;
    private DockableFrame _autohideFrame;
    private DockableFrame _lastDockedFrame;
    private AutohideThread frameContainer;
    private AutohideThread _hideThread;
    private DockingFrameworkContour _contour;
    private boolean allowDocking = true;
    private boolean _dragInProgress = false;
    private boolean _dockingEnabled = true;

    protected boolean _glassPaneVisiblity;

    private void showAutohideFrame(DockableFrame frame, int side, int expandedSize) {

        // A call while a show animation is running is ignored.
        if (frameContainer != null && frameContainer.isRunning()) {
            return;
        }

        if (!_frameMap.containsKey(frame.getKey())) {
            addFrame(frame);
        }

        // The docked container's bounds in layered-pane coordinates. A side other than 1, 2, 4 or
        // 8 leaves the full container area.
        Rectangle rectangle = SwingUtilities.convertRectangle(getDockedFrameContainer().getParent(), getDockedFrameContainer().getBounds(), getRootPaneContainer().getLayeredPane());
        switch (side) {
            case 2: { // bottom
                // The slice is the autohide height plus 20, capped at the container height. With a
                // container 300 high and autohide height 100, the slice is 120 high and starts 180
                // below the container top.
                rectangle.y += getDockedFrameContainer().getHeight() - Math.min(getDockedFrameContainer().getHeight(), frame.getAutohideHeight() + 20);
                rectangle.height = Math.min(getDockedFrameContainer().getHeight(), frame.getAutohideHeight() + 20);
            }
            break;
            case 1: { // top
                rectangle.height = Math.min(getDockedFrameContainer().getHeight(), frame.getAutohideHeight() + 20);
            }
            break;
            case 4: { // right
                // Same as bottom on the horizontal axis: width 400, autohide width 150 gives a
                // 170-wide slice starting 230 from the left.
                rectangle.x += getDockedFrameContainer().getWidth() - Math.min(getDockedFrameContainer().getWidth(), frame.getAutohideWidth() + 20);
                rectangle.width = Math.min(getDockedFrameContainer().getWidth(), frame.getAutohideWidth() + 20);
            }
            break;
            case 8: { // left
                rectangle.width = Math.min(getDockedFrameContainer().getWidth(), frame.getAutohideWidth() + 20);
            }
            break;
        }

        final JLayeredPane layeredPane = getRootPaneContainer().getLayeredPane();
        // When another frame is already auto-showing, the hide animation is stopped and the new frame
        // is shown starting from that frame's bounds and dock side. _lastDockedFrame remembers the new
        // frame so that a following call can do the same while the previous one is still in place.
        if (_autohideFrame != null && _autohideFrame.isAutohideShowing()) {
            if (_hideThread != null) {
                // Focus is checked before stop() so it reflects the frame that is still showing.
                boolean wasHoldingFocus = JideSwingUtilities.containerContainsFocus(_autohideFrame);
                _hideThread.stop();
                if (wasHoldingFocus) {
                    getWorkspace().refocusLastFocusedComponent();
                }
            }
            _lastDockedFrame = frame;
            frameContainer = new AutohideThread(this, frame.isSlidingAutohide() ? layeredPane : getDockedFrameContainer(), frame, rectangle, side, true, getStepDelay(), getSteps(), getInitDelay(), _autohideFrame, _autohideFrame.getBounds(), _autohideFrame.getContext().getCurrentDockSide());
        }
        else if (frameContainer != null && ((_lastDockedFrame != null) && (_lastDockedFrame.getContext() != null))) {
            if (_hideThread != null) {
                boolean wasHoldingFocus = JideSwingUtilities.containerContainsFocus(_autohideFrame);
                _hideThread.stop();
                if (wasHoldingFocus) {
                    getWorkspace().refocusLastFocusedComponent();
                }
            }
            frameContainer = new AutohideThread(this, frame.isSlidingAutohide() ? layeredPane : getDockedFrameContainer(), frame, rectangle, side, true, getStepDelay(), getSteps(), getInitDelay(), _lastDockedFrame, _lastDockedFrame.getBounds(), _lastDockedFrame.getContext().getCurrentDockSide());
        }
        else {
            // Cleared so a later call does not chain from a frame that was not part of this
            // animation.
            _lastDockedFrame = null;
            frameContainer = new AutohideThread(this, frame.isSlidingAutohide() ? layeredPane : getDockedFrameContainer(), frame, rectangle, side, true, getStepDelay(), getSteps(), getInitDelay());
        }
        _autoShowingInProgress = true;
        // One-shot listener: the first showing, autohidden, removed, hidden, docked or floating
        // event clears _autoShowingInProgress and unregisters it.
        frame.addDockableFrameListener(new DockableFrameAdapter() {
            @Override
            public void dockableFrameAutoHideShowing(final DockableFrameEvent event) {
                stopAutoShowing();

                DockableFrame frame = event.getDockableFrame();
                if (frame == null) {
                    return;
                }
                else {
                    frame.finishedAutohideShowingProcess();
                }
            }

            @Override
            public void dockableFrameAutohidden(final DockableFrameEvent event) {
                onFrameChanged();
            }

            @Override
            public void dockableFrameRemoved(final DockableFrameEvent event) {
                onFrameChanged();
            }

            @Override
            public void dockableFrameHidden(final DockableFrameEvent event) {
                onFrameChanged();
            }

            @Override
            public void dockableFrameDocked(final DockableFrameEvent event) {
                onFrameChanged();
            }

            @Override
            public void dockableFrameFloating(final DockableFrameEvent event) {
                onFrameChanged();
            }

            private void onFrameChanged() {
                stopAutoShowing();
            }

            private void stopAutoShowing() {
                // This `frame` is the captured method parameter, not the local in
                // dockableFrameAutoHideShowing, so the listener always removes itself from the
                // frame it was added to.
                frame.removeDockableFrameListener(this);
                _autoShowingInProgress = false;
            }
        });
        // Started only after the listener is registered, so the showing event cannot fire before
        // anyone listens.
        frameContainer.start();
        // The reverse animation is built here but not started; the next call stops it when another
        // frame takes over.
        _hideThread = new AutohideThread(this, frame.isSlidingAutohide() ? layeredPane : getDockedFrameContainer(), frame, rectangle, side, false, getStepDelay(), getSteps(), getInitDelay());
    }

    protected boolean _autoShowingInProgress = false;

    /**
     * Activates the frame with the given key.
     *
     * @param key the key of the frame.
     */
    public void activateFrame(String key) {
        final DockableFrame frame = getFrame(key);
        // An unknown key is ignored.
        if (frame == null) {
            return;
        }

        // Off the EDT the caller blocks until activation finishes. Interruption is wrapped in a
        // RuntimeException and the task's failure is rethrown through the helper.
        if (SwingUtilities.isEventDispatchThread()) {
            DefaultDockingManager.this.activateFrameNow(frame);
        }
        else {
            try {
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        DefaultDockingManager.this.activateFrameNow(frame);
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

    private void activateFrameNow(final DockableFrame frame) {
        activateFrameInEdt(frame, true);
    }

    private void activateFrameInEdt(final DockableFrame frame, final boolean refocus) {
        // Repeats the thread check because beginDraggingFrame calls activateFrameNow directly.
        if (SwingUtilities.isEventDispatchThread()) {
            DefaultDockingManager.this.setActiveFrame(frame, refocus);
        }
        else {
            try {
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        DefaultDockingManager.this.setActiveFrame(frame, refocus);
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

    private void setActiveFrame(final DockableFrame frame, final boolean refocus) {
        // An unavailable frame is ignored and the active frame stays as it was.
        if (frame.isAvailable()) {
            // Another frame that is auto-showing is retracted first.
            if (_autohideFrame != null && !_autohideFrame.equals(frame)) {
                stopAutohideShowing(false);
            }

            DockableFrame previousActiveFrame = null;
            // The previous frame is deactivated only if it is still active and differs, and it is
            // told which frame replaces it. A veto is rethrown before _activeFrame changes.
            if (getActiveFrame() != null && getActiveFrame().isActive() && !getActiveFrame().equals(frame)) {
                try {
                    previousActiveFrame = getActiveFrame();
                    getActiveFrame().changeActiveState(false, frame);
                }
                catch (PropertyVetoException e) {
                    throw new RuntimeException(e);
                }
            }
            _activeFrame = frame;

            if (_activeFrame.getParent() != null) {
                // Inside a tabbed FrameContainer the frame's tab is selected so it becomes
                // visible.
                if (_activeFrame.getParent() instanceof FrameContainer) {
                    ((FrameContainer) _activeFrame.getParent()).setSelectedComponent(_activeFrame);
                }
            }
            try {
                // previousActiveFrame stays null when the same frame is reactivated or nothing was
                // active.
                getActiveFrame().changeActiveState(true, previousActiveFrame, refocus);
            }
            catch (PropertyVetoException e) {
                throw new RuntimeException(e);
            }

            // A floating frame's window is brought to the front.
            if (frame.isFloated()) {
                Container topAncestor = frame.getTopLevelAncestor();
                if (topAncestor instanceof FloatingContainer) {
                    ((FloatingContainer) topAncestor).toFront();
                }
            }
        }
    }

    /**
     * Deactivates the current active frame.
     */
    public void deactivateFrame() {
        if (SwingUtilities.isEventDispatchThread()) {
            if (getActiveFrame() != null && getActiveFrame().isActive()) {
                try {
                    getActiveFrame().setActive(false);
                }
                catch (PropertyVetoException e) {
                    throw new RuntimeException(e);
                }
                _activeFrame = null;
            }
        }
        else {
            try {
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        try {
                            if (getActiveFrame() != null) {
                                if (getActiveFrame().isActive()) {
                                    getActiveFrame().setActive(false);
                                }
                            }
                        }
                        catch (PropertyVetoException e) {
                            throw new RuntimeException(e);
                        }
                        _activeFrame = null;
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
     * <p/>
     * Call the method when user start dragging a frame.
     * <p/>
     * It will start showing the docking
     * view to user.
     */
    public void beginDraggingFrame(JComponent dragSource, final int dragOffsetX, final int dragOffestY, final double initWidth, final double initHeight, boolean dockableFrame) {
        // Only DockableFrame sources start a drag, and only when rearranging is enabled.
        if (!(dragSource instanceof DockableFrame)) {
            return;
        }

        if (!isRearrangable()) {
            return;
        }

        prepareDragging();

        removeInvisibleFloatingContainers();

        DockingUtils.prepareContainer(getDockedFrameContainer(), getWorkspace());

        final DockableFrame frame = (DockableFrame) dragSource;
        activateFrameNow(frame);

        // Saved so clearDragState can put the glass pane back as it was before the drag.
        _glassPaneVisiblity = getRootPaneContainer().getGlassPane().isVisible();
        getRootPaneContainer().getGlassPane().setVisible(true);

        // A contour left from an earlier drag is hidden before being replaced.
        if (_contour != null) {
            _contour.setVisible(false);
        }
        _contour = new FrameDragContour();
        _contour.setDockingManager(this);

        // Always true for a single DockableFrame drag; otherwise it is the negation of
        // isDragAllTabs().
        _contour.beginDraggingFrame(frame, dragOffsetX, dragOffestY, initWidth, initHeight, dockableFrame ? true : !isDragAllTabs());

        // cancelDragging uninstalls this dispatcher.
        installKeyEventDispatcher();
    }

    /**
     * <p/>
     * Call the method when user pause dragging a frame.
     * <p/>
     * This can be called by frame when it is being docked or
     * undocked. In order to retain the state of the whole docking system,
     * frame can call this method to inform the contour view to pause
     * the dragging.
     */
    public void pauseDragFrame() {
        if (_contour == null) {
            return;
        }
        _contour.pauseDragFrame();
    }

    /**
     * Checks if there is a dragging operation in progress.
     *
     * @return true if there is a dragging operation in progress.
     */
    public boolean isDragging() {
        // The contour's presence is the only drag flag; clearDragState nulls it.
        return _contour != null;
    }

    /**
     * <p/>
     * Call the method when user cancel dragging a frame.
     * <p/>
     * The glass pane visibility is restored and the
     * contour cancels the dragging and is discarded.
     */
    public void cancelDragging() {
        // Runs on the calling thread before the drag state is cleared on the EDT.
        uninstallKeyEventDispatcher();
        if (SwingUtilities.isEventDispatchThread()) {
            clearDragState();
        }
        else {
            try {
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        clearDragState();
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

    private void clearDragState() {
        // Restored before the null check, so the glass pane is reset even when no contour exists.
        getRootPaneContainer().getGlassPane().setVisible(_glassPaneVisiblity);
        if (_contour == null) {
            return;
        }
        _contour.cancelDragFrame();
        _contour = null;
    }

    private void updateDockingAllowed(boolean withControl) {
        if (_contour == null) {
            return;
        }
        boolean allow = _contour.isAllowDocking();
        // Only a change between the contour's state and the control-key state triggers a replay;
        // equal states do nothing.
        if (allow && !withControl) {
            // not allow docking this time
            _contour.setAllowDocking(false);
            // Replays the last saved drag position so the contour updates for the new docking mode
            // without waiting for mouse movement.
            dragFrame(_contour.getSaveDraggedComponent(), _contour.getSaveX(), _contour.getSaveY(), _contour.getSaveMouseModifier());
        }
        else if (!allow && withControl) {
            // allow docking this time
            _contour.setAllowDocking(true);
            dragFrame(_contour.getSaveDraggedComponent(), _contour.getSaveX(), _contour.getSaveY(), _contour.getSaveMouseModifier());
        }
    }

    /**
     * <p/>
     * Call the method when user drags an already started dragging frame.
     * <p/>
     * It will show the contour view to user and allow
     * user to dock the frame.
     */
    public void dragFrame(JComponent dragSource, int dragX, int dragY, int modifiers) {
        // Ignored unless beginDraggingFrame created a contour.
        if (_contour == null) {
            return;
        }
        if (!(dragSource instanceof DockableFrame)) {
            return;
        }
        _contour.dragFrame(dragSource, dragX, dragY, modifiers);
    }

}
