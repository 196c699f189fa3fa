package com.jidesoft.docking;

import com.jidesoft.converter.XmlUtils;
import com.jidesoft.swing.AbstractLayoutPersistence;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.JideTabbedPane;
import com.jidesoft.swing.LayoutPersistence;
import java.awt.Container;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEditSupport;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DefaultDockingManager extends AbstractLayoutPersistence implements DockingManager, AWTEventListener, LayoutPersistence {
    private final Map frameMap = new HashMap();

    private final List frameList = new ArrayList();

    private final Map contexts = new HashMap();

    private AutohideTracker autohideTracker;

    private AutohideContainer autoHideContainer;

    private DockableFrame currentFrame;

    private DockableFrame maximizedFrame;

    private DockableFrame previousFrame;

    private AutohideThread frameContainer;

    private AutohideThread autohideThread;

    private boolean allowDocking = true;

    private boolean dockingEnabled = true;

    private boolean showContextMenu = true;

    private boolean hideFloatingFramesWhenDeactivate = false;

    private boolean hideFloatingFramesOnSwitchOutOfApplication = false;

    private static boolean exclusive;

    private int doubleClickAction = 0;

    private boolean clearing = false;

    private boolean autoDocking = true;

    private int allowedDockSides = 31;

    private UndoManager undoManager = new UndoManager();

    private UndoableEditSupport undoSupport = new UndoableEditSupport();

    protected boolean _autoShowingInProgress = false;

    private boolean useDecoratedDialog = false;

    private DockableFrameFactory dockableFrameFactory;

    private boolean proportionalSplits;

    public void setUndoLimit(int limit) {
        // Setting the current limit again returns early and fires no property change.
        int oldLimit = undoManager.getLimit();
        if(oldLimit == limit)
            return;
        undoManager.setLimit(limit);
        firePropertyChange("undoLimit", oldLimit, limit);
    }

    public int getUndoLimit() {
        return undoManager.getLimit();
    }

    /**
	 * Discards all the edits that can be undone and redone.
	 * @see UndoManager#discardAllEdits()
	 */
    public void discardAllUndoEdits() {
        undoManager.discardAllEdits();
    }

    /**
	 * Undo one edit.
	 */
    public void undo() {
        try {
            // With nothing to undo this is a no-op; a CannotUndoException is rethrown unchecked.
            if(undoManager.canUndo())
                undoManager.undo();
        } catch(CannotUndoException cue) {
            throw new RuntimeException(cue);
        }
    }

    /**
	 * Redo one edit.
	 */
    public void redo() {
        try {
            // With nothing to redo this is a no-op; a CannotRedoException is rethrown unchecked.
            if(undoManager.canRedo())
                undoManager.redo();
        } catch(CannotRedoException cre) {
            throw new RuntimeException(cre);
        }
    }

    /**
	 * Gets the underlying UndoManager.
	 */
    public UndoManager getUndoManager() {
        return undoManager;
    }

    /**
	 * Adds a UndoableEditListener.
	 */
    public void addUndoableEditListener(UndoableEditListener listener) {
        undoSupport.addUndoableEditListener(listener);
    }

    /**
	 * Removes a UndoableEditLister.
	 */
    public void removeUndoableEditListener(UndoableEditListener listener) {
        undoSupport.removeUndoableEditListener(listener);
    }

    /**
     * The actions below call this before the change it names, not after.
     */
    public void addUndo(String name) {
        // Edits are recorded and posted to listeners only when the limit is above zero; otherwise
        // the call does nothing.
        if(undoManager.getLimit() > 0) {
            DockingManagerUndoableEdit edit = new DockingManagerUndoableEdit(name, this);
            undoManager.addEdit(edit);
            undoSupport.postEdit(edit);
        }
    }

    /**
	 * @see DockingManager#maximizeFrame(java.lang.String key)
	 */
    public void maximizeFrame(final String key) {
        final DockableFrame frame = getFrame(key);
        if(frame == null)
            return;
        // Maximizing always happens on the event dispatch thread; from any other thread the caller
        // blocks until it is done. An interrupt is rethrown as a RuntimeException.
        if(SwingUtilities.isEventDispatchThread())
            showFrameMaximized(frame);
        else {
            try {
                SwingUtilities.invokeAndWait(new Runnable() {

                    public void run() {
                        showFrameMaximized(frame);
                    }
                });
            } catch(InterruptedException e) {
                throw new RuntimeException(e);
            } catch(InvocationTargetException e) {
                JideSwingUtilities.throwInvocationTargetException(e);
            }
        }
    }

    private void showFrameMaximized(DockableFrame frame) {
        if(!frame.isAvailable())
            return;
        // A frame not yet registered under its key is added first, so a frame that was never added
        // can still be maximized.
        if(!frameMap.containsKey(frame.getKey())) {
            addFrame(frame);
        }
        if(frame.isMaximized())
            return;
        if(!frame.isMaximizable())
            return;
        if(!frame.isDocked())
            return;
        // Runs before the frame is moved into the new container, while it is still in its docked
        // place.
        DockingUtils.prepareForMaximize(frame);
        // The caller's clearing value is saved and put back in the finally block, so a nested call
        // keeps the outer value and an exception cannot leave the flag stuck on.
        boolean clearingBefore = clearing;
        clearing = true;
        try {
            // The frame goes into a new single-tab container placed at the center of the maximize
            // container.
            FrameContainer container = createFrameContainer();
            container.addTab(frame);
            getDockedFrameContainer().getMaximizeContainer().add(container, "Center");
            getDockedFrameContainer().showMaximizeContainer();
            try {
                // maximizedFrame is set only after setMaximizedState succeeds; a veto is rethrown
                // unchecked and leaves the field unchanged.
                frame.setMaximizedState(true);
                maximizedFrame = frame;
            } catch(PropertyVetoException e) {
                throw new RuntimeException(e);
            }
            activateFrameNow(frame);
        } finally {
            clearing = clearingBefore;
        }
        // Revalidation runs after clearing has been restored, outside the try block.
        revalidateLayout();
    }

    /**
	 * @see DockingManager#getMaximizedFrame()
	 */
    public DockableFrame getMaximizedFrame() {
        return maximizedFrame;
    }

    /**
	 * @see DockingManager#restoreFrame()
	 */
    public void restoreFrame() {
        DockableFrame frame = getMaximizedFrame();
        if(frame == null)
            return;
        if(!frame.isAvailable())
            return;
        if(!frame.isMaximized())
            return;
        // A frame that is neither hidden nor visible is made visible before it is moved back into
        // the normal layout.
        if(!frame.isHidden() && !frame.isVisible()) {
            frame.setVisible(true);
        }
        // The frame leaves the maximize container and the normal container is shown before the
        // layout is restored, so the restore works on the normal view.
        getDockedFrameContainer().getMaximizeContainer().remove(frame);
        getDockedFrameContainer().showNormalContainer();
        boolean restored = restoreFrameLayout(frame);
        // If the saved layout cannot be restored, the frame's state decides where it goes. A
        // showing autohide frame is activated, and an autohide frame is shown on its current side.
        // A frame that is neither floated nor docked is docked into the root if it is dockable,
        // and floated otherwise.
        if(!restored) {
            if(frame.isAutohideShowing()) {
                activateFrameNow(frame);
            } else if(frame.isAutohide()) {
                showAutohideFrame(frame, frame.getContext().getCurrentDockSide(), 0);
            } else if(!frame.isFloated() && !frame.isDocked()) {
                if(frame.isDockable()) {
                    dockFrameIntoRoot(frame, getDockedFrameContainer(), true);
                } else {
                    undockAndFloat(frame);
                }
            }
        } else if(frame.isAutohideShowing()) {
            showAutohideFrame(frame, frame.getContext().getCurrentDockSide(), 0);
        }
        // maximizedFrame is cleared only after the state change succeeds; a veto is rethrown
        // unchecked and keeps the field set.
        try {
            frame.setMaximizedState(false);
            maximizedFrame = null;
        } catch(PropertyVetoException e) {
            throw new RuntimeException(e);
        }
        // Activation comes last, once the frame is back in its final container.
        activateFrameNow(frame);
    }

    /**
	 * @see DockingManager#getDoubleClickAction()
	 */
    public int getDoubleClickAction() {
        return doubleClickAction;
    }

    /**
	 * @see DockingManager#setDoubleClickAction(int doubleClickAction)
	 */
    public void setDoubleClickAction(int doubleClickAction) {
        int oldDoubleClickAction = this.doubleClickAction;
        if(this.doubleClickAction == doubleClickAction)
            return;
        this.doubleClickAction = doubleClickAction;
        firePropertyChange("doubleClickAction", oldDoubleClickAction, this.doubleClickAction);
    }

    /**
	 * @see DockingManager#isAutoDocking()
	 */
    public boolean isAutoDocking() {
        return autoDocking;
    }

    /**
	 * @see DockingManager#setAutoDocking(boolean autoDocking)
	 */
    public void setAutoDocking(boolean autoDocking) {
        boolean oldAutoDocking = this.autoDocking;
        if(oldAutoDocking == autoDocking)
            return;
        this.autoDocking = autoDocking;
        firePropertyChange("autoDocking", oldAutoDocking, this.autoDocking);
    }

    /**
	 * @see DockingManager#removeExtraContexts()
	 */
    public void removeExtraContexts() {
        if(contexts == null)
            return;
        // The keys are copied to an array first, because removeContext changes the map during the
        // loop.
        Object[] extra = contexts.keySet().toArray();
        for(int i = 0; i < extra.length; i++) {
            String key = (String) extra[i];
            DockableFrame frame = getDockableFrame(key);
            // Only contexts whose key has no registered frame are removed.
            if(frame == null) {
                removeContext(key);
            }
        }
    }

    /**
	 * @see DockingManager#getAllContexts()
	 */
    public Map getAllContexts() {
        return contexts;
    }

    /**
	 * @see DockingManager#isHideFloatingFramesWhenDeactivate()
	 */
    public boolean isHideFloatingFramesWhenDeactivate() {
        return hideFloatingFramesWhenDeactivate;
    }

    /**
	 * @see DockingManager#setHideFloatingFramesWhenDeactivate(boolean
	 *      hideFloatingFramesWhenDeactivate)
	 */
    public void setHideFloatingFramesWhenDeactivate(boolean hideFloatingFramesWhenDeactivate) {
        boolean oldHideFloatingFramesWhenDeactivate = this.hideFloatingFramesWhenDeactivate;
        if(oldHideFloatingFramesWhenDeactivate == hideFloatingFramesWhenDeactivate)
            return;
        this.hideFloatingFramesWhenDeactivate = hideFloatingFramesWhenDeactivate;
        firePropertyChange("hideFloatingFramesWhenDeactivate", oldHideFloatingFramesWhenDeactivate, this.hideFloatingFramesWhenDeactivate);
    }

    /**
	 * @see DockingManager#isHideFloatingFramesOnSwitchOutOfApplication()
	 */
    public boolean isHideFloatingFramesOnSwitchOutOfApplication() {
        return hideFloatingFramesOnSwitchOutOfApplication;
    }

    /**
	 * @see DockingManager#setHideFloatingFramesOnSwitchOutOfApplication(boolean
	 *      hideFloatingFramesOnSwitchOutOfApplication)
	 */
    public void setHideFloatingFramesOnSwitchOutOfApplication(boolean hideFloatingFramesOnSwitchOutOfApplication) {
        boolean oldHideFloatingFramesOnSwitchOutOfApplication = this.hideFloatingFramesOnSwitchOutOfApplication;
        if(oldHideFloatingFramesOnSwitchOutOfApplication == hideFloatingFramesOnSwitchOutOfApplication)
            return;
        this.hideFloatingFramesOnSwitchOutOfApplication = hideFloatingFramesOnSwitchOutOfApplication;
        firePropertyChange("hideFloatingFramesOnSwitchOutOfApplication", oldHideFloatingFramesOnSwitchOutOfApplication, this.hideFloatingFramesOnSwitchOutOfApplication);
    }

    /**
     * Moves a key in contexts, frameMap, frameList and the autohide tracker. In the lists, set at
     * indexOf keeps the position and replaces only the first occurrence. An unknown old key leaves
     * each collection unchanged.
     */
    private void renameFrameKey(String oldKey, String newKey) {
        if(contexts != null) {
            if(contexts.containsKey(oldKey)) {
                Object context = contexts.get(oldKey);
                contexts.remove(oldKey);
                contexts.put(newKey, context);
            }
        }
        if(frameMap != null) {
            if(frameMap.containsKey(oldKey)) {
                Object frame = frameMap.get(oldKey);
                frameMap.remove(oldKey);
                frameMap.put(newKey, frame);
            }
        }
        if(frameList != null) {
            if(frameList.contains(oldKey)) {
                frameList.set(frameList.indexOf(oldKey), newKey);
            }
        }
        // Without a tracker, the other collections are still renamed before returning.
        if(autohideTracker == null)
            return;
        if(autohideTracker.contains(oldKey)) {
            autohideTracker.set(autohideTracker.indexOf(oldKey), newKey);
        }
    }

    /**
	 * @see com.jidesoft.docking.DockingManager#getAllowedDockSides()
	 */
    public int getAllowedDockSides() {
        return allowedDockSides;
    }

    /**
	 * @see com.jidesoft.docking.DockingManager#setAllowedDockSides(int allowedDockSides)
	 */
    public void setAllowedDockSides(int allowedDockSides) {
        int oldAllowedDockSides = this.allowedDockSides;
        if(this.allowedDockSides == allowedDockSides)
            return;
        this.allowedDockSides = allowedDockSides;
        firePropertyChange("allowedDockSides", oldAllowedDockSides, this.allowedDockSides);
    }

    /**
	 * Returns true if any of the frames vetoes being hidden.
	 */
    public boolean shouldVetoRemovingAllFrames() {
        // Assumes getFrame returns a frame for every listed name, and stops at the first frame
        // that vetoes.
        List allFrameNames = getAllFrameNames();
        for(int i = 0; i < allFrameNames.size(); i++) {
            String key = (String) allFrameNames.get(i);
            if(getFrame(key).shouldVetoHiding()) {
                return true;
            }
        }
        return false;
    }

    /**
	 * Gets the exclusive setting.
	 *
	 * @return true or false
	 */
    public static boolean isExclusive() {
        // Static, so one value is shared by every docking manager.
        return exclusive;
    }

    /**
	 * Sets the exclusive property. This is a global setting shared by all
	 * docking managers.
	 *
	 * @param exclusive
	 *            the new value
	 */
    public static void setExclusive(boolean exclusive) {
        DefaultDockingManager.exclusive = exclusive;
    }

    /**
	 * @see DockingManager#isShowContextMenu()
	 */
    public boolean isShowContextMenu() {
        return showContextMenu;
    }

    /**
	 * @see DockingManager#setShowContextMenu(boolean showContextMenu)
	 */
    public void setShowContextMenu(boolean showContextMenu) {
        this.showContextMenu = showContextMenu;
    }

    /**
	 * Whether an autohide frame is being shown on the screen. Please note, an
	 * autohide frame might be in the process of being rendered, it is not
	 * completely shown yet.
	 *
	 * @return true if it is being shown.
	 */
    public boolean isAutohideShowingInProgress() {
        return _autoShowingInProgress;
    }

    /**
	 * Sets the appropriate auto hide size according to how the frame will be
	 * hidden.
	 */
    void setAutohideSize(DockableFrame frame) {
        // sides 1 and 2 are sized by height, sides 4 and 8 by width
        switch(frame.getContext().getCurrentDockSide()) {
            case 1:
            case 2:
                frame.setAutohideHeight(frame.getHeight());
                break;
            case 4:
            case 8:
                frame.setAutohideWidth(frame.getWidth());
                break;
            default:
                break;
        }
    }

    /**
	 * Flags every dockable frame found in the container.
	 */
    void hideFramesInContainer(Container container) {
        // A null list means nothing is flagged. The frames are only marked as hiding and stay in
        // the container.
        List frames = DockingUtils.getDockableFrames(container);
        if(frames == null)
            return;
        for(int i = 0; i < frames.size(); i++) {
            DockableFrame dockableFrame = (DockableFrame) frames.get(i);
            dockableFrame.setHiding(true);
        }
    }

    public DockableFrameFactory getDockableFrameFactory() {
        return dockableFrameFactory;
    }

    public void setDockableFrameFactory(DockableFrameFactory dockableFrameFactory) {
        this.dockableFrameFactory = dockableFrameFactory;
    }

    /**
     * Reads only the first Managers element and only its first DockingManager child. The loop then
     * breaks, so any later DockingManager children are ignored.
     */
    public void loadInitialLayout(Document document) {
        Node managersNode = document.getElementsByTagName("Managers").item(0);
        NodeList nodes = managersNode.getChildNodes();
        for(int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if("DockingManager".equals(node.getNodeName())) {
                Element dockingManagerElement = (Element) node;
                // The manager's own attributes are applied before any frame is read.
                XmlUtils.readElement(this, dockingManagerElement);
                Element framesElement = (Element) dockingManagerElement.getElementsByTagName("DockableFrames").item(0);
                // getElementsByTagName matches DockableFrame elements at any depth under
                // DockableFrames, not just direct children.
                NodeList framesList = framesElement.getElementsByTagName("DockableFrame");
                for(int j = 0; j < framesList.getLength(); j++) {
                    Element frameElement = (Element) framesList.item(j);
                    readDockableFrame(frameElement);
                }
                break;
            }
        }
    }

    /**
     * An existing frame is reused. Otherwise the factory creates one. With no factory, or a null
     * result, the entry is skipped.
     */
    private void readDockableFrame(Element frameElement) {
        String key = frameElement.getAttribute("key");
        DockableFrame frame = getFrame(key);
        if(frame == null) {
            DockableFrameFactory factory = getDockableFrameFactory();
            if(factory != null) {
                frame = factory.create(key);
            }
        }

        if(frame == null) {
            return;
        }

        // Attributes are applied before registration, so a new frame is added with its saved
        // settings already in place.
        XmlUtils.readElement(frame, frameElement);

        // A frame already registered is only updated, never added a second time.
        if(getDockableFrame(key) != null) {
            return;
        }

        addFrame(frame);
    }

    /**
	 * Checks if use decorated dialog. If it is false, a default system setting
	 * will be used. If it is true, a decorated dialog always will be used. The
	 * default value is false, which means it up to the system.
	 * <p>
	 * The system property "docking.floatingContainerType" with "dialog" value
	 * will overrides any value here.
	 */
    public boolean isUseDecoratedDialog() {
        // The system property is compared case-insensitively and can only turn the decorated
        // dialog on; it never overrides a true field to false.
        if(useDecoratedDialog) {
            return true;
        } else if("dialog".equalsIgnoreCase(System.getProperty("docking.floatingContainerType"))) {
            return true;
        }
        return false;
    }

    /**
	 * Sets use decorated dialog property.
	 *
	 * @param useDecoratedDialog
	 *            the property
	 */
    public void setUseDecoratedDialog(boolean useDecoratedDialog) {
        this.useDecoratedDialog = useDecoratedDialog;
    }

    /**
	 * Checks if it is proportional split layout. By default, the value is false.
	 */
    public boolean isProportionalSplits() {
        return proportionalSplits;
    }

    public void setProportionalSplits(boolean proportionalSplits) {
        boolean oldProportionalSplits = this.proportionalSplits;
        if(this.proportionalSplits == proportionalSplits)
            return;
        this.proportionalSplits = proportionalSplits;
        firePropertyChange("rearrangable", oldProportionalSplits, this.proportionalSplits);
    }

    private class MaximizeRestoreAction extends AbstractAction {

        private DockableFrame frame;

        public MaximizeRestoreAction(DockableFrame frame) {
            super("");
            this.frame = frame;
        }

        /**
         * The action goes through the frame's own docking manager, and its current maximized state
         * decides which way it toggles.
         */
        public void actionPerformed(ActionEvent e) {
            if(!frame.isMaximized()) {
                frame.getDockingManager().maximizeFrame(frame.getKey());
            } else {
                frame.getDockingManager().restoreFrame();
            }
        }
    }

    private class DockableToggleAction extends AbstractAction {

        private DockableFrame frame;

        public DockableToggleAction(DockableFrame frame) {
            super(DockingResources.bundle.getString("DockableFrameTitlePane.dockableText"));
            this.frame = frame;
        }

        public void actionPerformed(ActionEvent e) {
            frame.getDockingManager().toggleDockable(frame.getKey());
        }
    }

    private class AutohideToggleAction extends AbstractAction {

        private DockableFrame frame;

        public AutohideToggleAction(DockableFrame frame) {
            super(DockingResources.bundle.getString("DockableFrameTitlePane.autohideText"));
            this.frame = frame;
        }

        public void actionPerformed(ActionEvent e) {
            // The undo entry is added before the toggle, ahead of the state change it names.
            frame.getDockingManager().addUndo(DockingResources.bundle.getString("Undo.toggleAutohide"));
            frame.getDockingManager().toggleAutohideState(frame.getKey());
        }
    }

    private class FloatingToggleAction extends AbstractAction {

        private DockableFrame frame;

        private boolean floating;

        public FloatingToggleAction(DockableFrame frame, boolean floating) {
            super(DockingResources.bundle.getString("DockableFrameTitlePane.floatingText"));
            this.frame = frame;
            this.floating = floating;
        }

        public void actionPerformed(ActionEvent e) {
            // As with the autohide toggle, the undo entry comes before the state change.
            frame.getDockingManager().addUndo(DockingResources.bundle.getString("Undo.toggle"));
            frame.getDockingManager().toggleState(frame, floating);
        }
    }

    private class HideAutohideAction extends AbstractAction {

        private DockableFrame frame;

        public HideAutohideAction(DockableFrame frame) {
            super(DockingResources.bundle.getString("DockableFrameTitlePane.hideAutohideText"));
            this.frame = frame;
        }

        public void actionPerformed(ActionEvent e) {
            // Does nothing when the frame has no manager or its autohide panel is not showing.
            if(frame.getDockingManager() == null)
                return;
            if(!frame.isAutohideShowing())
                return;
            frame.getDockingManager().hideActiveAutohideFrame();
        }
    }

    private class CloseFrameAction extends AbstractAction {

        private DockableFrame frame;

        public CloseFrameAction(DockableFrame frame) {
            super(DockingResources.bundle.getString("DockableFrameTitlePane.closeText"));
            this.frame = frame;
        }

        public void actionPerformed(ActionEvent e) {
            // A hidden frame, or one that vetoes hiding, gets no undo entry and is not hidden.
            if(frame.isHidden())
                return;
            if(frame.shouldVetoHiding())
                return;
            else {
                // The undo entry is recorded before the frame is hidden.
                frame.getDockingManager().addUndo(DockingResources.bundle.getString("Undo.hide"));
                frame.getDockingManager().hideFrame(frame.getKey());
            }
        }
    }

    public static interface TabbedPaneCustomizer {

        void customize(JideTabbedPane tabbedContainer);
    }
}
