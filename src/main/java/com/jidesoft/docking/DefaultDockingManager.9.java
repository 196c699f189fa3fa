package com.jidesoft.docking;
import com.jidesoft.plaf.basic.BasicDockableFrameTitlePane;
import com.jidesoft.swing.AbstractLayoutPersistence;
import com.jidesoft.swing.JideSplitPane;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.LayoutPersistence;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.AWTEventListener;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Default DockingManager implementation. 
 */
public class DefaultDockingManager extends AbstractLayoutPersistence implements DockingManager, AWTEventListener, LayoutPersistence {

    private final Map frameMap = new HashMap();
    private final List frameList = new ArrayList();

    private final Map contexts = new HashMap();
    private FloatingContainerList floatingContainers;
    private AutohideTracker autohideTracker;
    private AutohideContainer autoHideContainer;
    private DockableFrame autohideFrame;
    private AutohideThread autohideThread;
    private boolean enabled = true;
    /**
     * Non-null only between beginResizingFrame and endResizingFrame for a frame in a floating
     * container.
     */
    private Point resizeStartLocation;

    private void dockToContainers(JComponent droppedComp, DockedFrameContainer cont, int dropDirection, boolean includeHidden) {
        // Only the first ContainerContainer child receives the drop.
        for (int j = 0; j < cont.getNormalContainer().getComponentCount(); j++) {
            if (cont.getNormalContainer().getComponent(j) instanceof ContainerContainer) {
                dockToContainerContainer(droppedComp, (ContainerContainer) cont.getNormalContainer().getComponent(j), dropDirection, includeHidden);
                break;
            }
        }
    }

    private void dockFrameIntoRoot(DockableFrame droppedComp, DockedFrameContainer targetComp, boolean considerInitProperties) {
        // The frame is first tabbed with a docked frame matching its init side and index. It falls
        // back to docking at its init side.
        if (considerInitProperties) {
            DockableFrame frame = (DockableFrame) DockingUtils2.findDockedComponentByInitState(targetComp, droppedComp.getContext().getInitSide(), droppedComp.getContext().getInitIndex());
            if (frame != null) {
                dockFrameWithFrame(droppedComp, frame);
                return;
            }

        }
        dockToContainers(droppedComp, targetComp, droppedComp.getContext().getInitSide(), true);
    }

    private void dockBesideComponent(JComponent droppedComp, Component targetComp, int dropDirection) {
        ContainerContainer targetParent = null;

        // The target's parent must be a ContainerContainer, otherwise a RuntimeException is
        // thrown.
        if (!(targetComp.getParent() instanceof ContainerContainer)) {
            throw new RuntimeException("Cannot dock to a component whose parent is not a ContainerContainer");
        }

        targetParent = (ContainerContainer) targetComp.getParent();


        // dock the component along with targetComp
        int targetIndex;
        int comIndex;
        // Both index lookups and the removal run under the tree lock, so the hierarchy cannot
        // change between them.
        synchronized (targetComp.getParent().getTreeLock()) {
            targetIndex = targetParent.indexOfPane(targetComp);

            // remove the component from their previous parent
            if (droppedComp.getParent() instanceof FrameContainer) {
                FrameContainer frameContainer = (FrameContainer) droppedComp.getParent();
                // The earlier adjusting flag is restored after the removal, so a caller that was
                // already adjusting stays adjusting.
                boolean selected = frameContainer.isAdjusting();
                frameContainer.setAdjusting(true);
                frameContainer.remove(droppedComp);
                frameContainer.setAdjusting(selected);


                // The old container's newly selected frame, if any, is notified after the dropped
                // frame has left it.
                DockableFrame frame = frameContainer.getSelectedFrame();

                if (frame != null) {
                    frameContainer.getSelectedFrame().fireDockableFrameEvent(4009);
                }

            }
            else if (droppedComp.getParent() != null) {
                ((ContainerContainer) droppedComp.getParent()).remove(droppedComp);
            }

            // Index taken after the removal. It is -1 when the target is no longer a pane of
            // targetParent; the index recorded before the removal is then used.
            comIndex = targetParent.indexOfPane(targetComp);
        }


        FrameContainer droppedContainer = wrapInFrameContainer(droppedComp);
        // Directions 8 and 1 place the dropped container before the target, and 4 and 2 place it
        // after. 8 and 4 insert directly only when the orientation is 1, while 1 and 2 do so only
        // when it is 0.
        switch (dropDirection) {
        case 8:
            // before the target
            if (targetParent.getOrientation() == 1) {
                if (comIndex == -1) {
                    targetParent.insertPane(droppedContainer, targetIndex);
                }
                else {
                    targetParent.insertPane(droppedContainer, comIndex);
                }
            }
            else {
                // The split pane's orientation does not match the direction, so the target and the
                // dropped container are paired in a new split pane. Adding targetComp to the new
                // pane takes it out of targetParent. The pair goes in at targetIndex.
                ContainerContainer frameSplitPane = new ContainerContainer(this, 1);
                frameSplitPane.add(droppedContainer);
                frameSplitPane.add(targetComp);
                targetParent.insertPane(frameSplitPane, targetIndex);

            }
            droppedContainer.resetDockID();
            updateDockedComponent(droppedContainer);
            break;
        case 4:
            // after the target
            if (targetParent.getOrientation() == 1) {
                if (comIndex == -1) {
                    targetParent.insertPane(droppedContainer, targetIndex);
                }
                else {
                    targetParent.insertPane(droppedContainer, comIndex + 1);
                }
            }
            else {
                ContainerContainer frameSplitPane = new ContainerContainer(this, 1);
                frameSplitPane.add(targetComp);
                frameSplitPane.add(droppedContainer);
                targetParent.insertPane(frameSplitPane, targetIndex);
            }
            droppedContainer.resetDockID();
            updateDockedComponent(droppedContainer);
            break;

        case 1:
            // before the target
            if (targetParent.getOrientation() == 0) {
                if (comIndex == -1) {
                    targetParent.insertPane(droppedContainer, targetIndex);
                }
                else {
                    targetParent.insertPane(droppedContainer, comIndex);
                }
            }
            else {
                ContainerContainer frameSplitPane = new ContainerContainer(this, 0);
                frameSplitPane.add(droppedContainer);
                frameSplitPane.add(targetComp);
                targetParent.insertPane(frameSplitPane, targetIndex);
            }
            droppedContainer.resetDockID();
            updateDockedComponent(droppedContainer);
            break;


        case 2:
            // after the target
            if (targetParent.getOrientation() == 0) {
                if (comIndex == -1) {
                    targetParent.insertPane(droppedContainer, targetIndex);
                }
                else {
                    targetParent.insertPane(droppedContainer, comIndex + 1);
                }
            }
            else {
                ContainerContainer frameSplitPane = new ContainerContainer(this, 0);
                frameSplitPane.add(targetComp);
                frameSplitPane.add(droppedContainer);
                targetParent.insertPane(frameSplitPane, targetIndex);
            }
            droppedContainer.resetDockID();
            updateDockedComponent(droppedContainer);
            break;

        default:
            break;
        }
    }

    private void dockAtDivider(JComponent droppedComp, ContainerContainerDivider targetDivider) {
        // find the container which use this divider. Dock the component beside the container.
        JideSplitPane parentSplitPane = targetDivider.getJideSplitPane();
        int targetDividerIndex = parentSplitPane.indexOfDivider(targetDivider);

        Container targetComp = (Container) parentSplitPane.getPaneAt(targetDividerIndex);

        // Set when the pane before the divider is the dropped component or contains it. Removing
        // it may then take the divider away and shift the pane indexes.
        boolean removeBeforeInsert = false;
        if (targetComp != null) {
            if (targetComp.equals(droppedComp)) {
                removeBeforeInsert = true;
            }
            else if (targetComp.isAncestorOf(droppedComp)) {
                removeBeforeInsert = true;
            }
        }
        // droppedComp must have a parent here.
        droppedComp.getParent().remove(droppedComp);
        int dividerIndex = parentSplitPane.indexOfDivider(targetDivider);

        FrameContainer droppedContainer = wrapInFrameContainer(droppedComp);
        // The divider was lost in the removal. The insert falls back to the index recorded before
        // the removal, one lower when the removed component was or held that pane.
        if (dividerIndex == -1) {
            if (!removeBeforeInsert) {
                parentSplitPane.insertPane(droppedContainer, targetDividerIndex + 1);
            }
            else {
                parentSplitPane.insertPane(droppedContainer, targetDividerIndex);
            }
        }
        else {
            parentSplitPane.insertPane(droppedContainer, dividerIndex + 1);
        }

        parentSplitPane.validate();

        droppedContainer.resetDockID();
        updateDockedComponent(droppedContainer);
    }

    private void moveAllTabsToPane(FrameContainer frameContainer, BasicDockableFrameTitlePane paneComp) {
        if (frameContainer.getTabCount() == 0) {
            return;
        }

        // Tabs are copied before removeAll because re-docking each frame changes the container. An
        // empty container returns early.
        DockableFrame[] frames = new DockableFrame[frameContainer.getTabCount()];
        for (int i = 0; i < frameContainer.getTabCount(); i++) {
            frames[i] = (DockableFrame) frameContainer.getComponentAt(i);
        }
        frameContainer.removeAll();

        for (int i = 0; i < frames.length; i++) {
            dockFrameToPane(frames[i], paneComp);
        }
    }

    private void moveAllTabsToFrame(FrameContainer frameContainer, DockableFrame frame) {
        if (frameContainer.getTabCount() == 0) {
            return;
        }

        DockableFrame[] frames = new DockableFrame[frameContainer.getTabCount()];
        for (int i = 0; i < frameContainer.getTabCount(); i++) {
            frames[i] = (DockableFrame) frameContainer.getComponentAt(i);
        }
        frameContainer.removeAll();

        for (int i = 0; i < frames.length; i++) {
            dockFrameWithFrame(frames[i], frame);
        }
    }

    private void moveAllTabsToTabs(FrameContainer sourceContainer, FrameContainer targetContainer) {
        if (sourceContainer.getTabCount() == 0) {
            return;
        }

        DockableFrame[] frames = new DockableFrame[sourceContainer.getTabCount()];
        for (int i = 0; i < sourceContainer.getTabCount(); i++) {
            frames[i] = (DockableFrame) sourceContainer.getComponentAt(i);
        }
        sourceContainer.removeAll();

        for (int i = 0; i < frames.length; i++) {
            addFrameToTabs(frames[i], targetContainer);
        }
    }

    public void moveFrame(final String movingFrameKey, final String destinationFrameKey) {
        final DockableFrame movingFrame = getDockableFrame(movingFrameKey);
        final DockableFrame destinationFrame = getDockableFrame(destinationFrameKey);

        if (movingFrame == null) {
            throw new IllegalArgumentException("DockableFrame " + movingFrameKey + " doesn't exist");
        }
        else if (destinationFrame == null) {
            throw new IllegalArgumentException("DockableFrame " + destinationFrameKey + " doesn't exist");
        }
        // Unknown keys throw an exception. An unavailable moving frame, or an autohidden or
        // autohide-showing destination, makes this a silent no-op.
        if (!movingFrame.isAvailable() || destinationFrame.isAutohide() || destinationFrame.isAutohideShowing()) {
            return;
        }

        // The move always runs on the event dispatch thread, and other threads block until it is
        // done. An interrupt is rethrown as a RuntimeException.
        boolean sameThread = SwingUtilities.isEventDispatchThread();

        if (sameThread) {
            dockFrameToPane(movingFrame, (BasicDockableFrameTitlePane) destinationFrame.getUI().getTitlePane());
            activateFrame(movingFrameKey);
        }
        else {
            try {
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        dockFrameToPane(movingFrame, (BasicDockableFrameTitlePane) destinationFrame.getUI().getTitlePane());
                        activateFrame(movingFrameKey);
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

    private void dockFrameToPane(DockableFrame movingFrame, BasicDockableFrameTitlePane destinationPane) {
        // The loop climbs to the nearest FrameContainer above the title pane. c is null when there
        // is none.
        Container c = destinationPane.getParent();
        while (!(c instanceof FrameContainer)) {
            c = c.getParent();
            if (c == null) {
                break;
            }
        }

        boolean stationaryFrame = false;
        registerComponent((Component) movingFrame);
        // The title pane's parent must be a DockableFrame.
        DockableFrame destinationFrame = (DockableFrame) destinationPane.getParent();
        if (destinationFrame.equals(movingFrame)) {
            stationaryFrame = true;
        }

        if (c != null) {
            FrameContainer frameContainer = (FrameContainer) c;
            // The frame is dropped on its own title in a one-tab container, so it is only
            // re-docked in place.
            if (frameContainer.getTabCount() == 1 && stationaryFrame) {
                dockOrFloatFrame(movingFrame);
                removeLastContainer();
                return;
            }
            frameContainer.addTab(movingFrame);
        }
        else {
            // The destination frame has no tab container yet. A new one goes in the Center of the
            // destination's ContainerContainer, holding the moving frame first and then the
            // destination.
            c = createFrameContainer();
            ((ContainerContainer) destinationFrame.getParent()).add((JComponent) c, "Center");
            ((FrameContainer) c).addTab(movingFrame);
            ((FrameContainer) c).addTab(destinationFrame);
        }

        movingFrame.resetDockID();
        dockOrFloatFrame(movingFrame);

        removeLastContainer();
    }

    /**
     * Like dockFrameToPane, but without registerComponent or removeLastContainer.
     */
    private void dockFrameWithFrame(DockableFrame movingFrame, DockableFrame destinationFrame) {
        Container c = destinationFrame.getParent();
        while (!(c instanceof FrameContainer)) {
            c = c.getParent();
            if (c == null) {
                break;
            }
        }

        boolean stationaryFrame = false;
        if (destinationFrame.equals(movingFrame)) {
            stationaryFrame = true;
        }

        if (c != null) {
            FrameContainer frameContainer = (FrameContainer) c;
            if (frameContainer.getTabCount() == 1 && stationaryFrame) {
                dockOrFloatFrame(movingFrame);
                return;
            }
            frameContainer.addTab(movingFrame);
        }
        else {
            c = createFrameContainer();
            ((ContainerContainer) destinationFrame.getParent()).add((JComponent) c, "Center");
            ((FrameContainer) c).addTab(movingFrame);
            ((FrameContainer) c).addTab(destinationFrame);
        }

        movingFrame.resetDockID();
        dockOrFloatFrame(movingFrame);
    }

    private void addFrameToTabs(DockableFrame frame, FrameContainer frameContainer) {
        frameContainer.addTab(frame);
        frame.resetDockID();
        dockOrFloatFrame(frame);
    }

    public void beginResizingFrame(JComponent component, int resizeDirection) {
        // A showing autohide frame must not slide away while it is being resized.
        if (component.equals(autohideFrame)) {
            pauseAutohide(autohideFrame);
            stopAutohideTimer();
        }
        if (!(component instanceof FrameContainer)) {
            return;
        }
        // The floating container's location is kept as the anchor for resizingFrame.
        Container topLevel = component.getTopLevelAncestor();
        if (topLevel instanceof FloatingContainer) {
            resizeStartLocation = topLevel.getLocation();
        }
    }

    public void resizingFrame(JComponent component, int x, int y, int width, int height) {
        if (!isResizable()) {
            return;
        }
        if (component instanceof FrameContainer) {
            Container topLevel = component.getTopLevelAncestor();
            if (topLevel instanceof FloatingContainer) {
                // move the floating container relative to where the resizing began
                topLevel.setBounds(resizeStartLocation.x + x, resizeStartLocation.y + y, width, height);
                component.setBounds(0, 0, width, height);
                Container parent = component.getParent();
                // Every container between the component and the floating container is given the
                // new size at the origin.
                while (parent != null && !(parent instanceof FloatingContainer)) {
                    parent.setBounds(0, 0, width, height);
                    parent = parent.getParent();
                }
            }
            return;
        }
        component.setBounds(x, y, width, height);
        component.validate();
        component.repaint();
    }

    public void endResizingFrame(JComponent component) {
        if (component.equals(autohideFrame)) {
            // The hide timer restarts only if the frame lost focus during the resize.
            if (!autohideFrame.isActive()) {
                startAutohideTimer();
            }
            resumeAutohide(autohideFrame);
        }
        if (!(component instanceof FrameContainer)) {
            return;
        }
        Container topLevel = component.getTopLevelAncestor();
        if (!(topLevel instanceof FloatingContainer)) {
            // The anchor is cleared on every FrameContainer path so that a stale location is not
            // reused.
            resizeStartLocation = null;
            return;
        }
        // let the component and its parents fill the floating container
        component.setBounds(0, 0, topLevel.getWidth(), topLevel.getHeight());
        Container parent = component.getParent();
        while (parent != null && !(parent instanceof FloatingContainer)) {
            parent.setBounds(0, 0, topLevel.getWidth(), topLevel.getHeight());
            parent = parent.getParent();
        }
        resizeStartLocation = null;
    }

    private void floatSingleFrame(DockableFrame frame) {
        if (!frame.isAvailable()) {
            return;
        }
        registerComponent((Component) frame);
        Rectangle undockedBounds = frame.getUndockedBounds();
        // An undocked location of (0, 0) counts as unset. The frame is placed 20 pixels right of
        // and below its screen position, so (300, 150) becomes (320, 170). If the screen position
        // cannot be read, (20, 20) is used.
        if (undockedBounds.x == 0 && undockedBounds.y == 0) {
            // no undocked location yet: place it a little offset from where the frame is now
            Point location;
            try {
                location = frame.getLocationOnScreen();
            } catch (Exception e) {
                location = new Point(0, 0);
            }
            location.x += 20;
            location.y += 20;
            undockedBounds.setLocation(location);
        }
        floatFrame(frame, undockedBounds, true);
        removeLastContainer();
    }

    private void setFrameDockable(DockableFrame frame, boolean dockable) {
        if (!dockable) {
            // The frame's state changes only when it goes from dockable to non-dockable. A docked
            // frame floats alone, and a floated frame sharing its window with others gets its own.
            if (frame.isDockable()) {
                if (frame.isDocked()) {
                    // keep the docked state before floating the frame
                    DockingUtils2 previousState = DockingUtils2.createPreviousState(frame);
                    DockingUtils2.disposePreviousState(frame.getDockPreviousState());
                    frame.setDockPreviousState(previousState);
                    floatSingleFrame(frame);
                }
                else if (frame.isFloated() && frame.getTopLevelAncestor() instanceof FloatingContainer) {
                    // a frame sharing its floating container with others gets one of its own
                    if (DockingUtils.countFrames((FloatingContainer) frame.getTopLevelAncestor()) > 1) {
                        floatSingleFrame(frame);
                    }
                }
                frame.setDockable(false);
            }
        }
        else {
            // Re-enabling only sets the flag. The frame is not moved back.
            frame.setDockable(true);
        }
    }
}
