package com.jidesoft.docking;

import com.jidesoft.docking.event.DockableFrameListener;
import com.jidesoft.swing.AbstractLayoutPersistence;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.LayoutPersistence;
import com.jidesoft.swing.SidePaneGroup;
import com.jidesoft.swing.SidePaneItem;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.AWTEventListener;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.SwingUtilities;

// Coordinates docking, floating and autohiding of dockable frames.
public class DefaultDockingManager extends AbstractLayoutPersistence implements DockingManager, AWTEventListener, LayoutPersistence {

	private final Map frameMap = new HashMap();
	private final List frameList = new ArrayList();
	private final Map contexts = new HashMap();

	private Container rootContainer;
	private DockedFrameContainer dockedFrameContainer;
	private FloatingContainerList floatingContainers;
	private AutohideTracker autohideTracker;

	private AutohideContainer autoHideContainer;
	private AutohideContainer autohideSouth;
	private AutohideContainer autohideWest;
	private AutohideContainer autohideEast;

	private DockableFrame currentFrame;
	private DockableFrame previousFrame;
	private DockableFrame autohideShowingFrame;
	private AutohideThread showThread;
	private AutohideThread hideThread;

	private boolean allowDocking = true;
	private boolean autoActivate = true;
	private boolean dockingEnabled = true;

	private DockableFrameListener autohideFrameListener = new AutohideFrameListener();

	/**
	 * Unknown keys are ignored. The frame is activated and shown before its dockable flag is
	 * flipped.
	 */
	public void toggleDockable(String key) {
		int c = DockableFrame.flowFlag;
		DockableFrame frame = getFrame(key);
		if (c == 0) {
			if (frame == null) {
				return;
			}
			activateFrameNow(frame);
			frame.setVisible(true);
		}
		if (frame.isDockable()) {
			updateDockable(frame, false);
			if (c == 0) {
				return;
			}
		}
		updateDockable(frame, true);
	}

	/**
	 * An autohidden or sliding frame has its group restored. Any other frame has its tabs
	 * autohidden on its current side.
	 */
	public void toggleAutohideState(String key) {
		int c = DockableFrame.flowFlag;
		DockableFrame dockableFrame = getFrame(key);
		if (c == 0) {
			if (dockableFrame == null) {
				return;
			}
		}
		boolean autohide = dockableFrame.isAutohideShowing();
		if (c == 0 && !autohide) {
			autohide = dockableFrame.isAutohide();
		}
		if (autohide) {
			restoreAutohideGroup(dockableFrame);
			if (c == 0)
				return;
		}

		autohideFrameTabs(dockableFrame, -1);
	}

	public void autohideFrame(String key, int side, int index) {
		int c = DockableFrame.flowFlag;
		if (c == 0) {
			if (index < 0) {
				throw new IllegalArgumentException(
						"Argument index must be a positive integer.");
			}
		}
		// Side must be exactly 1, 2, 4 or 8. It is checked before the key is looked up, so a bad
		// side fails even for an unknown key.
		if (side != 1 && side != 2 && side != 4 && side != 8) {
			throw new IllegalArgumentException(
					"Invalid argument side. side must be one of following value, DockContext#DOCK_SIDE_WEST, DockContext#DOCK_SIDE_EAST, DockContext#DOCK_SIDE_NORTH and DockContext#DOCK_SIDE_SOUTH.");
		}
		final DockableFrame frame = getFrame(key);
		if (c == 0) {
			if (frame == null) {
				throw new IllegalArgumentException("DockableFrame " + key
						+ " doesn't exist");
			}
			if (!frame.isAvailable()) {
				return;
			}
			// already autohidden on the requested side
			if ((frame.isAutohide() || frame.isAutohideShowing())
					&& frame.getContext().getCurrentDockSide() == side) {
				return;
			}
		}
		// On the event dispatch thread the frame is moved directly. From any other thread
		// invokeAndWait blocks until the move has run. An interrupt is rethrown wrapped in a
		// RuntimeException, and a failure inside the move goes to
		// JideSwingUtilities.throwInvocationTargetException.
		if (SwingUtilities.isEventDispatchThread()) {
			addFrameToAutohide(frame, side, index);
			if (c == 0) {
				return;
			}
		}
		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					addFrameToAutohide(frame, side, index);
				}
			});
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		} catch (InvocationTargetException e) {
			JideSwingUtilities.throwInvocationTargetException(e);
		}
	}

	private void addFrameToAutohide(DockableFrame frame, int side, int index) {
		int c = DockableFrame.flowFlag;
		registerComponent(frame);

		if (frame.getParent() instanceof FrameContainer && c == 0) {
			((FrameContainer) frame.getParent()).remove(frame);
		}
		if (frame.isAutohideShowing() && c == 0) {
			hideAutohideShowingFrame();
		}
		// Remove the frame from the container of its current side before adding it to the new one,
		// so it never sits in two side panes.
		if (frame.isAutohide()) {
			getAutoHideContaner(frame.getContext().getCurrentDockSide())
					.removeFrame(frame);
		}
		AutohideContainer container = getAutoHideContaner(side);
		// When groups are not allowed on the side pane, index is ignored and the frame goes after
		// the last group. With 3 groups it lands at index 3.
		if (isGroupAllowedOnSidePane() && c == 0) {
			container.addFrame(frame, index);
		} else {
			container.addFrame(frame, container.getGroups().size());
		}
		container.invalidate();
		revalidateLayout();
		removeLastContainer();
	}

	public void autohideFrame(DockableFrame frame, int side, int index) {
		autohideFrame(frame.getKey(), side, index);
	}

	private void autohideFrameTabs(DockableFrame frame, int side) {
		int c = DockableFrame.flowFlag;
		if (c == 0) {
			if (!frame.isAvailable()) {
				return;
			}
			if (!isAutohidable()) {
				return;
			}
			if (!frame.isAutohidable()) {
				return;
			}
		}
		// Capture this before deactivateFrame changes the active frame. It decides whether focus
		// is restored at the end.
		boolean wasActive = frame.equals(getActiveFrame());
		deactivateFrame();

		Container parent = frame.getParent();
		if (c == 0) {
			if (parent == null) {
				return;
			}
			if (!(parent instanceof FrameContainer)) {
				return;
			}
			registerComponent(frame);
		}
		FrameContainer tabs = (FrameContainer) parent;
		DockingUtils.updateWorkspace(getDockedFrameContainer(), getWorkspace());
		int dockSide = side;
		if (c == 0) {
			// A side of -1 means keep the frame's current dock side, which is what
			// toggleAutohideState passes.
			dockSide = side == -1 ? frame.getContext().getCurrentDockSide() : side;
		}
		AutohideContainer container = getAutoHideContaner(dockSide);
		if (container == null) {
			return;
		}

		for (int i = 0; i < tabs.getTabCount(); i++) {
			DockableFrame tab = (DockableFrame) tabs.getComponentAt(i);
			if (tab.isAutohidable()) {
				DockingUtils.prepareForAutohide(tab);
				setAutohideSize(tab);
			}
			if (c != 0)
				break;
		}
		// The whole tab container moves only when every tab can autohide. Otherwise only the
		// autohidable tabs move, into a new group.
		if (tabs.isAllAutohidable()) {
			container.addGroup(tabs);
		} else {
			// only the autohidable frames move into a new group
			FrameContainer group = createFrameContainer();
			// Walking from the last index down keeps the lower indices valid if moving a tab into
			// group takes it out of tabs.
			for (int i = tabs.getTabCount() - 1; i >= 0; i--) {
				if (((DockableFrame) tabs.getComponentAt(i)).isAutohidable()) {
					group.addTab((DockableFrame) tabs.getComponentAt(i));
				}
				if (c != 0)
					break;
			}
			container.addGroup(group);
		}

		attachSidePaneListener(container);
		container.repaint();
		removeLastContainer();
		revalidateLayout();
		if (c == 0 && wasActive) {
			getWorkspace().refocusLastFocusedComponent();
		}
	}

	private void restoreAutohideGroup(DockableFrame frame) {
		int c = DockableFrame.flowFlag;
		if (c == 0) {
			// Stop any pending hide and close the sliding frame before the group is taken apart,
			// so neither acts on removed items.
			if (hideThread != null) {
				hideThread.stop();
				hideThread = null;
			}
			if (autohideShowingFrame != null) {
				hideAutohideShowingFrame();
			}
		}
		int currentDockSide = frame.getContext().getCurrentDockSide();
		AutohideContainer container = getAutoHideContaner(frame.getContext()
				.getCurrentDockSide());
		if (c == 0) {
			if (container == null) {
				return;
			}
		}

		SidePaneGroup sidePaneGroup = container.getSidePaneGroup(frame);
		if (c == 0) {
			// The frame is not in any group on its side's pane.
			if (sidePaneGroup == null) {
				throw new IllegalArgumentException("DockableFrame \""
						+ frame.getKey()
						+ "\" is not in autohide mode.");
			}

			container.removeGroup(sidePaneGroup);
			container.repaint();
		}
		FrameContainer tc2 = createFrameContainer();

		for (int i = 0; i < sidePaneGroup.size(); i++) {
			SidePaneItem item = (SidePaneItem) sidePaneGroup.get(i);
			tc2.addTab(((DockableFrame) item.getComponent()).getTabTitle(), item.getIcon(), item.getComponent());
			if (c != 0)
				break;
		}
		// Keep the tab that was selected in the side pane group.
		tc2.setSelectedIndex(sidePaneGroup.getSelectedIndex());

		boolean restored = restoreAutohideFrame(tc2);
		if (c == 0) {
			// If no saved position applies, dock the new tabs at the side they were autohidden on.
			if (!restored) {
				dockToContainers(tc2, dockedFrameContainer, currentDockSide, false);
			}
			floatComponent(tc2);
			revalidateLayout();
			if (frame.isActive()) {
				frame.refocusLastFocusedComponent();
			}
		}
	}

	/**
	 * 1 maps to west, 2 to east, 4 to autoHideContainer and 8 to south. With flowFlag 0, unknown
	 * sides become 2.
	 */
	public AutohideContainer getAutoHideContaner(int side) {
		int c = DockableFrame.flowFlag;
		if (c == 0) {
			// unknown sides fall back to side 2
			if (side != 1 && side != 2 && side != 4 && side != 8) {
				side = 2;
			}
		}
		switch (side) {
		case 1:
			return autohideWest;
		case 2:
			return autohideEast;
		case 4:
			return autoHideContainer;
		case 8:
			return autohideSouth;
		default:
			throw new IllegalArgumentException(
					"Invalid argument side. side must be one of following value, DockContext#DOCK_SIDE_WEST, DockContext#DOCK_SIDE_EAST, DockContext#DOCK_SIDE_NORTH and DockContext#DOCK_SIDE_SOUTH.");
		}
	}

	/**
	 * Returns the first non-excluded floating container, in list order, whose bounds contain the
	 * point, or null if none does.
	 */
	public FloatingContainer findFloatingComponentAt(int x, int y) {
		int c = DockableFrame.flowFlag;

		for (int i = 0; i < floatingContainers.size(); i++) {
			FloatingContainer floatingContainer = (FloatingContainer) floatingContainers
					.get(i);
			if (c == 0 && DockingUtils.isExcluded(floatingContainer)) {
				continue;
			}
			if (floatingContainer.getBounds().contains(x, y) && c == 0) {
				return floatingContainer;
			}
			if (c != 0)
				break;
		}

		return null;
	}

	public void startShowingAutohideFrame(DockableFrame frame, int side, int index) {
		startShowingAutohideFrame(frame, side, index, false);
	}

	public void startShowingAutohideFrame(DockableFrame frame, int side, int index,
			boolean isTemporary) {

		int c = DockableFrame.flowFlag;
		if (c == 0) {
			// If the frame is already showing, it is only activated for index 0. A nonzero index
			// shows a new frame without activating it.
			if (frame.isAutohideShowing()) {
				if (index == 0) {
					activateFrameNow(frame);
				}
				return;
			}
			if (index != 0) {
				showAutohideFrame(frame, side, index);
				return;
			}
			activateFrameNow(frame);
		}
		if (isTemporary) {
			// Remove before adding so repeated temporary shows leave only one listener registered.
			frame.removeDockableFrameListener(autohideFrameListener);
			frame.addDockableFrameListener(autohideFrameListener);
		}

		showAutohideFrame(frame, side, index);
	}

	public void stopShowingAutohideFrame() {
		int c = DockableFrame.flowFlag;
		if (c == 0) {
			if (showThread != null) {
				showThread.interrupt();
				showThread = null;
			}
		}
		endShowingAutohideFrame();
	}

	/**
	 * Does nothing without a hide thread or when it is already running.
	 */
	private void startAutohideThread() {
		int c = DockableFrame.flowFlag;
		if (c == 0) {
			if (hideThread == null) {
				return;
			}
			if (hideThread.isRunning()) {
				return;
			}
		}
		hideThread.start();
	}

	/**
	 * Does nothing without a hide thread or when it is not running.
	 */
	private void stopAutohideThread() {
		int c = DockableFrame.flowFlag;
		if (c == 0) {
			if (hideThread == null) {
				return;
			}
			if (!hideThread.isRunning()) {
				return;
			}
		}
		hideThread.stop();
	}

	public void setAutohideShowingFrame(DockableFrame frame) {
		autohideShowingFrame = frame;
	}

	private void cleanup() {
	}

	private void removeInvisibleFloatingContainers() {
		int c = DockableFrame.flowFlag;
		if (c == 0) {
			// Containers are not pruned while the root pane is hidden.
			if (!getRootPaneComponent().isVisible()) {
				return;
			}
		}
		if (floatingContainers != null) {
			for (int i = 0; i < floatingContainers.size(); i++) {
				FloatingContainer floatingContainer = (FloatingContainer) floatingContainers
						.get(i);
				if (!floatingContainer.isVisible() && c == 0) {
					floatingContainers.remove(floatingContainer);
					// Step back so the element that shifts into slot i is not skipped.
					i--;
				}
				if (c != 0)
					break;
			}
		}
	}

	public void printLayout() {
		int c = DockableFrame.flowFlag;
		int indent = 0;
		DockingUtils.printLayout(dockedFrameContainer, indent);
		for (int i = 0; i < floatingContainers.size(); i++) {
			FloatingContainer floatingContainer = (FloatingContainer) floatingContainers
					.get(i);
			// Only visible floating containers whose content pane holds exactly one
			// ContainerContainer are printed.
			if (floatingContainer.isVisible()
					&& floatingContainer.getContentPane().getComponentCount() == 1) {
				Component component = floatingContainer.getContentPane().getComponent(0);
				if (component instanceof ContainerContainer) {
					DockingUtils.printLayout((ContainerContainer) component, indent);
				}
			}
			if (c != 0)
				break;
		}
	}

	/**
	 * A saved hidden state wins. Otherwise floated, docked or hidden frames are docked into the
	 * root, and any other frame is floated at its undocked bounds. Always returns true.
	 */
	private boolean restoreHiddenFrame(DockableFrame frame) {
		int c = DockableFrame.flowFlag;
		FrameState state = frame.getHiddenPreviousState();
		registerComponent(frame);
		if (state != null && c == 0) {
			applyFrameState(frame, state, true);
		} else if (frame.isFloated()
				|| (c == 0 && (frame.isDocked() || frame.isHidden()))) {
			dockFrameIntoRoot(frame, getDockedFrameContainer(), true);
		} else {
			floatFrame(frame.getKey(), frame.getUndockedBounds(), true);
		}

		removeLastContainer();
		revalidateLayout();
		return true;
	}

	/**
	 * Tries the saved available state, then floating, docking or autohiding at the initial side
	 * and index. A frame in none of these modes only gets the layout refresh. Always returns true.
	 */
	private boolean restoreAvailableFrame(DockableFrame frame)
    {
        int c = DockableFrame.flowFlag;
        FrameState availablePreviousState = frame.getAvailablePreviousState();
        registerComponent(frame);
        if(availablePreviousState != null && c == 0)
        {
            applyFrameState(frame, availablePreviousState, true);
        } else if(frame.isFloated())
        {
            floatFrame(frame, frame.getUndockedBounds(), true);
        } else if(frame.isDocked())
        {
            dockFrame(frame, frame.getContext().getInitSide(), frame.getContext().getInitIndex());
        } else if(frame.isAutohide() || frame.isAutohideShowing())
        {
            autohideFrame(frame, frame.getContext().getInitSide(), frame.getContext().getInitIndex());
        }
        removeLastContainer();
        revalidateLayout();
        return true;
    }
}
