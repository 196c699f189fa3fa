package com.jidesoft.docking;
import com.jidesoft.swing.AbstractLayoutPersistence;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.LayoutPersistence;
import com.jidesoft.utils.PortingUtils;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.AWTEventListener;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

/**
 * DockableFrame 的默认管理器
 */
public class DefaultDockingManager extends AbstractLayoutPersistence implements DockingManager, AWTEventListener,
		LayoutPersistence {

	private final Map biDirMap = new HashMap<>();

	private final List frameList = new ArrayList<>();

	private final Map contexts = new HashMap<>();

	private Container mainContainer;

	private RootPaneContainer rootPaneContainer;

	private FloatingContainerList floatingContainers;

	private AutohideTracker hiddenFrames;

	private AutohideContainer autoHideContainer;

	private AutohideContainer autohideSouth;

	private AutohideContainer autohideWest;

	private AutohideContainer autohideEast;

	private DockableFrame activeFrame;

	private DockableFrame previousFrame;
	private DockableFrame draggedFrame;

	private AutohideThread frameContainer;
	private DockableFrame focusedFrame;
	private Vector componentContainers = new Vector<>();
	private Vector componentStates = new Vector<>();
	private boolean allowDocking = true;
	private boolean dragInProgress = false;
	private boolean autoActivate = true;
	private boolean autohidable = true;
	private boolean hidable = true;
	private boolean dockingEnabled = true;
	private boolean dockable = true;
	private int frameState;
	private Rectangle frameBounds = new Rectangle();

	private boolean showInitial = true;

	private void validateInitialBounds() {
		if (_useFrameBounds) {
			Dimension screenSize = PortingUtils.getScreenSize(getTopLevelComponent());
			// Only a coordinate past the screen edge is reset. On a 1920 wide screen, x = 2000
			// becomes 0, while x = 1900 or a negative x is kept.
			if (frameBounds.x > (screenSize.width)) {
				frameBounds.x = 0;
			}
			if (frameBounds.y > (screenSize.height)) {
				frameBounds.y = 0;
			}
			if (getTopLevelComponent() != null) {
				getTopLevelComponent().setBounds(frameBounds);
			}
			if (isShowInitial()) {
				showInitial();
			}
		}
	}

	public void setShowInitial(boolean b) {
		this.showInitial = b;
	}

	public boolean isShowInitial() {
		return showInitial;
	}

	public void showInitial() {
		Component component = getTopLevelComponent();

		if (component != null) {
			// With no top-level component, floating containers are still shown.
			getTopLevelComponent().setVisible(true);
		}
		boolean needRefresh = false;
		if (component instanceof Frame) {
			if (_useFrameState) {
				PortingUtils.setFrameState((Frame) getTopLevelComponent(), frameState);
			}
		}
		if (floatingContainers != null) {
			for (int i = 0; i < floatingContainers.size(); i++) {
				FloatingContainer container = (FloatingContainer) floatingContainers
						.get(i);
				container.setVisible(true);
				needRefresh = true;
			}
		}
		// Refocusing is deferred to a later event, and only when at least one floating container
		// was shown.
		if (needRefresh) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
                public void run() {
					getWorkspace().refocusLastFocusedComponent();
				}
			});
		}
	}

	private void refreshFrameAvailability() {
		for (int i1 = 0; i1 < frameList.size(); i1++) {
			String frameName = (String) frameList.get(i1);
			DockableFrame frame = getDockableFrame(frameName);
			boolean frameAvailable = frame.isAvailable();
			// An unavailable frame is made available only for the sync and then made unavailable
			// again; syncing it first would skip that frame.
			if (frameAvailable == false) {
				makeFrameAvailable(frame);
			}
			DockingUtils.syncFrame(frame);
			if (frameAvailable == false) {
				makeFrameUnavailable(frame);
			}
		}
	}

	@Override
    public void saveLayoutTo(OutputStream stream) throws IOException {
		// While layout data is being loaded, nothing is written and the stream is left open and
		// empty, so a save during a load cannot capture a half-built layout.
		if (_loadingLayoutData) {
			return; 
		}
		// Containers are synced and cleaned up before anything is written, so the saved data
		// matches the components on screen rather than stale bookkeeping.
		DockingUtils.syncContainers(getDockedFrameContainer(), getWorkspace());
		cleanup();
		refreshFrameAvailability();
		DataOutputStream out = new DataOutputStream(stream);
		// The write order (version, bounds, frame state, contexts, then containers) is the read
		// order; changing one side without the other corrupts loading.
		LayoutDataReader.writeVersion(out, _version);
		LayoutDataReader.write(out, frameBounds);
		if (getTopLevelComponent() instanceof Frame) {
			if (_useFrameState) { 
				LayoutDataReader.write(out, PortingUtils.getFrameState((Frame) getTopLevelComponent()));
			} else {
				// A state value is always written, falling back to Frame.NORMAL, so the record has
				// a fixed shape whatever the top-level component is.
				LayoutDataReader.write(out,  Frame.NORMAL);
			}
		} else {
			LayoutDataReader.write(out,  Frame.NORMAL);
		}

		LayoutDataReader.write(out, contexts);

		// Container data is written only when the normal container has a child; with none, the
		// stream ends right after the contexts.
		if (getDockedFrameContainer().getNormalContainer().getComponentCount() > 0) {
			Component container = getDockedFrameContainer().getNormalContainer().getComponent(0);
			LayoutDataReader.write(out, _version, container);
			LayoutDataReader.write(out, _version, autoHideContainer);
			LayoutDataReader.write(out, _version, autohideSouth);
			LayoutDataReader.write(out, _version, autohideWest);
			LayoutDataReader.write(out, _version, autohideEast);
			LayoutDataReader.write(out, _version, floatingContainers);
			LayoutDataReader.write(out, hiddenFrames);
		}
		// Closing the DataOutputStream also closes the caller's stream.
		out.close();
	}

	Container getContainer() {
		return mainContainer;
	}

	private void revalidateLayout() {
		getContainer().validate();
		getDockedFrameContainer().getNormalContainer().validate();
		getWorkspace().validate();
		getContainer().repaint();
		updateLayout(true);
	}

	public DockableFrame getSelectedFrame() {
		return getActiveFrame();
	}

	public DockableFrame getActiveFrame() {
		return activeFrame;
	}

	private boolean hasDraggedFrame() {
		return draggedFrame != null;
	}

	private DockableFrame getDraggedFrame() {
		return draggedFrame;
	}

	private void saveActiveFrame() {
		focusedFrame = getActiveFrame();
	}

	private void restoreActiveFrame() {
		if (focusedFrame == null) {
			return;
		}
		activateFrameNow(focusedFrame);
	}

	private void registerComponent(Component component) {
		Container container = DockingUtils.getTopContainer(component);
		if (container != null) {
			componentContainers.add(container);
		}
		ContainerContainer rootContainer = DockingUtils.getContainerContainer(component);
		if (rootContainer != null) {
			componentStates.add(rootContainer);
		}
	}

	private void removeLastContainer() {
		// The two vectors act as stacks filled by registerComponent; each pops its own last entry.
		// Only non-null values are pushed, so their sizes can differ.
		if (componentStates.size() > 0 && componentStates.get(componentStates.size() - 1) != null) {
			((ContainerContainer) componentStates.get(componentStates.size() - 1)).hideItselfIfEmpty();
			componentStates.remove(componentStates.size() - 1);
		}
		if (componentContainers.size() > 0 && componentContainers.get(componentContainers.size() - 1) != null) {
			if (componentContainers.get(componentContainers.size() - 1) instanceof FloatingContainer) {
				final FloatingContainer container = (FloatingContainer) componentContainers.get(componentContainers.size() - 1);
				container.hideItselfIfEmpty();
				// A container still visible after hiding itself when empty is rebuilt; one that
				// hid itself is disposed.
				if (container.isVisible()) {
					convertToUndecorated(container);
				} else {
					container.dispose();
				}
			}
			componentContainers.remove(componentContainers.size() - 1);
		}

	}

	private void convertToUndecorated(final FloatingContainer sourceContainer) {

		// Both branches rebuild the same way: only the first child of the content pane moves, the
		// new container takes the old bounds and list slot, and the old one is disposed. Otherwise
		// only the borders are updated.
		if (isUseDecoratedDialog() || (sourceContainer.hasTitleBar()
				&& DockingUtils.getFrameCount(sourceContainer.getContentPane()) > 1)) { 
			FloatingContainer targetContainer = createFloatingContainer();
			final Rectangle bounds = sourceContainer.getBounds();
			targetContainer.getContentPane().add(sourceContainer.getContentPane().getComponent(0));
			targetContainer.setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
			targetContainer.updateUndecorated();
			floatingContainers.remove(sourceContainer);
			floatingContainers.add(targetContainer);
			sourceContainer.setVisible(false);
			sourceContainer.dispose();
		} else if (sourceContainer.hasTitleBar() && DockingUtils.getFrameCount(sourceContainer.getContentPane()) == 1) { 
			FloatingContainer targetContainer = createFloatingContainer();
			final Rectangle bounds = sourceContainer.getBounds();
			targetContainer.getContentPane().add(sourceContainer.getContentPane().getComponent(0));
			targetContainer.setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
			targetContainer.updateUndecorated();
			floatingContainers.remove(sourceContainer);
			floatingContainers.add(targetContainer);
			sourceContainer.setVisible(false);
			sourceContainer.dispose();
		} else {
			sourceContainer.updateBorders();
		}
	}

	@Override
    public void autohideAll() {
		// Off the event thread this blocks until the work is done; an interrupt becomes a
		// RuntimeException.
		if (SwingUtilities.isEventDispatchThread()) {
			autohideAllFrames();
		} else {
			try {
				SwingUtilities.invokeAndWait(new Runnable() {
					@Override
                    public void run() {
						autohideAllFrames();
					}
				});
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			} catch (InvocationTargetException e) {
				JideSwingUtilities.throwInvocationTargetException(e);
			}
		}
	}

	private void autohideAllFrames() {
		for (Iterator iterator = biDirMap.values().iterator(); iterator.hasNext();) {
			DockableFrame dockableFrame = (DockableFrame) iterator.next();
			if (dockableFrame.isDocked()) {
				// Only docked frames are autohidden; floating and already hidden frames are left
				// alone.
				autohideFrameTabs(dockableFrame, -1);
			}
		}

		Component component = getTopLevelComponent();
		if (component == null) {
			return;
		}

		// Focus moves to the top-level component afterwards, skipped when there is none.
		getTopLevelComponent().requestFocus();
	}

	@Override
    public void toggleMaximizeState(DockableFrame frame)
	{
		// Unavailable frames are ignored.
		if (!frame.isAvailable()) {
			return; 
		}

		if (frame.isMaximized()) {
			restoreFrame();
		} else {
			showFrameMaximized(frame);
		}
	}

	@Override
    public void toggleState(DockableFrame dockableFrame, boolean toggleImmediately) {
		// Unavailable or maximized frames never toggle, and nothing happens unless both the
		// manager and the frame allow floating and the frame is dockable.
		if (!dockableFrame.isAvailable() || dockableFrame.isMaximized()) {
			return; 
		}
		if (isFloatable()) {
			if (dockableFrame.isFloatable() && dockableFrame.isDockable()) {
				// The active frame is remembered so focus can return to it after frames are
				// reparented.
				saveActiveFrame();
				// Without toggleImmediately, the whole tab group moves; autohidden frames are
				// skipped in that mode.
				if (!toggleImmediately && isDragAllTabs()) { // handle group
					if (dockableFrame.isAutohide() || dockableFrame.isAutohideShowing()) {
						return;
					}
					FrameContainer oldContainer = (FrameContainer) dockableFrame.getParent();
					// The selected tab index is reapplied to the new parent only when it is still
					// within its tab count.
					int oldIndex = oldContainer.getSelectedIndex();
					if (dockableFrame.isFloated()) {
						boolean backupLockEvents = oldContainer.isLockEvents();
						// Events stay locked while tabs are moved, and the previous lock value is
						// restored even if a move throws.
						oldContainer.setLockEvents(true);
						try {
							// Walks from the last tab down so indices not yet visited stay valid
							// if a child leaves the container.
							for (int i = oldContainer.getTabCount() - 1; i >= 0; i--) {
								DockableFrame child = (DockableFrame) oldContainer.getComponentAt(i);
								if (child != dockableFrame) {
									// The new state is captured before the old one is disposed, so
									// the frame always holds one current previous state.
									DockingUtils2 floatContext = DockingUtils2.createPreviousState(child);
									DockingUtils2.disposePreviousState(child.getFloatPreviousState());
									child.setFloatPreviousState(floatContext);
									restoreDockedFrame(child, true);
								}
							}

							// The frame that started the toggle is restored last, after its
							// siblings.
							DockingUtils2 floatContext = DockingUtils2.createPreviousState(dockableFrame);
							DockingUtils2.disposePreviousState(dockableFrame.getFloatPreviousState());
							dockableFrame.setFloatPreviousState(floatContext);
							restoreDockedFrame(dockableFrame, true);
						} finally {
							oldContainer.setLockEvents(backupLockEvents);
						}
					} else if (!dockableFrame.isFloatable()) {
						return; 
					} else if (!isFloatable()) {
						return; 
					} else {
						// The dock state of every tab, this frame included, is recorded before
						// floating so each can later return to its docked place.
						for (int i = oldContainer.getTabCount() - 1; i >= 0; i--) {
							DockableFrame child = (DockableFrame) oldContainer.getComponentAt(i);
							DockingUtils2 dockContext = DockingUtils2.createPreviousState(child);
							DockingUtils2.disposePreviousState(child.getDockPreviousState());
							child.setDockPreviousState(dockContext);
						}
						restoreFloatingFrame(dockableFrame, false);
					}
					if (dockableFrame.getParent() instanceof FrameContainer) {
						oldContainer = (FrameContainer) dockableFrame.getParent();
						if (oldIndex != -1 && oldIndex < oldContainer.getTabCount()) {
							oldContainer.setSelectedIndex(oldIndex);
						}
					}
					restoreActiveFrame();
					return;
				} else if (dockableFrame.isFloated()) {
					DockingUtils2 floatContext = DockingUtils2.createPreviousState(dockableFrame);
					DockingUtils2.disposePreviousState(dockableFrame.getFloatPreviousState());
					dockableFrame.setFloatPreviousState(floatContext);
					restoreDockedFrame(dockableFrame, true);
					restoreActiveFrame();
					return;
				} else if (!dockableFrame.isFloatable()) {
					return; 
				} else if (!isFloatable()) {
					return; 
				} else {
					DockingUtils2 dockContext = DockingUtils2.createPreviousState(dockableFrame);
					DockingUtils2.disposePreviousState(dockableFrame.getDockPreviousState());
					dockableFrame.setDockPreviousState(dockContext);
					restoreFloatingFrame(dockableFrame, true);
					restoreActiveFrame();
				}
			}
		}
	}

	public void removeFromHiddenFrames(String name) {
		hiddenFrames.remove(name);
	}

	public boolean isAutohideAllTabs() {
		return allowDocking;
	}

	public void setAutohideAllTabs(boolean allowAutoHideAllTabs) {
		boolean old = allowDocking;
		// Setting the current value again fires no event.
		if (allowDocking == allowAutoHideAllTabs) {
			return;
		}
		allowDocking = allowAutoHideAllTabs;
		firePropertyChange("autohideAllTabs", old, allowDocking);
	}

	public boolean isHideAllTabs() {
		return dragInProgress;
	}

	public void setHideAllTabs(boolean allowHideAllTabs) {
		boolean old = dragInProgress;
		if (dragInProgress == allowHideAllTabs) {
			return;
		}
		dragInProgress = allowHideAllTabs;
		firePropertyChange("hideAllTabs", old, dragInProgress);
	}

	public boolean isFloatable() {
		return autoActivate;
	}

	public void setFloatable(boolean floatable) {
		boolean old = autoActivate;
		if (autoActivate == floatable) {
			return;
		}
		
		autoActivate = floatable;
		
		// Each named frame is told of the change first with fixed old and new values, then
		// listeners on the manager; entries that are not Strings are skipped.
		List frames = getAllFrameNames();
		for (int i = 0; i < frames.size(); i++) {
			Object widget = frames.get(i);
			if (widget instanceof String) {
				if (autoActivate) {
					(getDockableFrame((String) widget)).firePropertyChange("floatable", false, true);
				} else {
					getDockableFrame((String) widget).firePropertyChange("floatable", true, false);
				}
			}
		}
		firePropertyChange("floatable", old, autoActivate);
	}

	public boolean isAutohidable() {
		return autohidable;
	}

	public void setAutohidable(boolean autohidable) {
		boolean old = this.autohidable;
		if (this.autohidable == autohidable) {
			return;
		}
		this.autohidable = autohidable;

		List frames = getAllFrameNames();
		for (int i = 0; i < frames.size(); i++) {
			Object widget = frames.get(i);
			if (widget instanceof String) {
				if (this.autohidable) {
					(getDockableFrame((String) widget)).firePropertyChange("autohidable", false, true);
				} else {
					getDockableFrame((String) widget).firePropertyChange("autohidable", true, false);
				}
			}
		}
		firePropertyChange("autohidable", old, this.autohidable);
	}

	public boolean isHidable() {
		return hidable;
	}

	public void setHidable(boolean hidable) {
		boolean old = this.hidable;
		if (this.hidable == hidable) {
			return;
		}
		this.hidable = hidable;

		List frames = getAllFrameNames();
		for (int i = 0; i < frames.size(); i++) {
			Object widget = frames.get(i);
			if (widget instanceof String) {
				getDockableFrame((String) widget).firePropertyChange("hidable", old, this.hidable);
			}
		}
		firePropertyChange("hidable", old, this.hidable);
	}

	public boolean isRearrangable() {
		return dockingEnabled;
	}
	
}
