package com.jidesoft.docking;

import com.jidesoft.plaf.basic.BasicDockableFrameTitlePane;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * The outline shown while a frame, or its tab group, is dragged by its title bar. It lies on the
 * drag layer of the layered pane of the manager's window, and from each mouse position it works
 * out what a drop there does:
 * <ul>
 * <li>near an outer edge of the docked area: dock at that side of the whole area (the attached
 * component is the DockedFrameContainer);</li>
 * <li>over a split divider: dock between the two panes (a ContainerContainerDivider);</li>
 * <li>over another frame's title bar: join that frame's tabs (its BasicDockableFrameTitlePane),
 * over the tab strip of a tab group: join the group (the FrameContainer);</li>
 * <li>over another frame's content: dock beside its tab group on the side nearest the mouse
 * (the FrameContainer and a DockContext side);</li>
 * <li>over the empty workspace when it accepts frames: dock into it (the Workspace);</li>
 * <li>anywhere else, or anywhere while docking is switched off: float at the mouse.</li>
 * </ul>
 * Over the dragged frame itself, or its dragged tab group, a drop does nothing.
 */
public class DockingFrameworkContour extends JComponent {
    /**
     * How near an outer edge of the docked area the mouse docks at that side of the whole area.
     */
    private static final int EDGE_SIZE = 10;
    /**
     * The width of the band shown at a divider.
     */
    private static final int DIVIDER_BAND = 40;
    private static final int OUTLINE_WIDTH = 3;
    /**
     * The widest the tab under a tab-docking outline gets; narrower outlines use half their width.
     */
    private static final int TAB_WIDTH = 60;
    // what findDockTarget found under the mouse
    private static final int NO_TARGET = 0;
    /**
     * TARGET means the attached fields and contourBounds hold a drop; SELF hides the contour and
     * never floats.
     */
    private static final int TARGET = 1;
    private static final int SELF = 2;

    private DefaultDockingManager dockingManager;
    private JLayeredPane layeredPane;
    private DockableFrame frame;
    private int dragOffsetX;
    private int dragOffsetY;
    private int initWidth;
    private int initHeight;
    private boolean single;
    private boolean allowDocking = true;

    private JComponent saveDraggedComponent;
    private int saveX;
    private int saveY;
    private int saveMouseModifier;

    private Component attachedComponent;
    private int attachedSide;
    private boolean floating;
    private boolean tabDocking;
    private final Rectangle contourBounds = new Rectangle();

    public DockingFrameworkContour() {
        setOpaque(false);
        setVisible(false);
    }

    public void setDockingManager(DockingManager dockingManager) {
        // Any other kind of manager leaves this null, and beginDraggingFrame then adds the contour
        // to no layered pane.
        this.dockingManager = dockingManager instanceof DefaultDockingManager ? (DefaultDockingManager) dockingManager : null;
    }

    /**
     * Starts a drag: puts the still hidden contour on the layered pane. It shows at the first
     * drag, so a press and release without a drag drops nothing.
     *
     * @param dragSource  the dragged frame
     * @param dragOffsetX where the mouse is in the frame
     * @param dragOffsetY where the mouse is in the frame
     * @param initWidth   the size the frame floats at
     * @param initHeight  the size the frame floats at
     * @param single      true to drag the frame alone, false to drag its whole tab group
     */
    public void beginDraggingFrame(JComponent dragSource, int dragOffsetX, int dragOffsetY, double initWidth, double initHeight, boolean single) {
        // A source that is no DockableFrame leaves frame null, so dragFrame hides the contour for
        // the whole drag.
        frame = dragSource instanceof DockableFrame ? (DockableFrame) dragSource : null;
        this.dragOffsetX = dragOffsetX;
        this.dragOffsetY = dragOffsetY;
        // Truncated to whole pixels, so 120.7 becomes 120.
        this.initWidth = (int) initWidth;
        this.initHeight = (int) initHeight;
        this.single = single;
        if (dockingManager != null && dockingManager.getRootPaneContainer() != null) {
            layeredPane = dockingManager.getRootPaneContainer().getLayeredPane();
            // Added hidden; dragFrame shows it only once a drop is found.
            layeredPane.add(this, JLayeredPane.DRAG_LAYER);
        }
    }

    /**
     * Works out the drop at the mouse position and shows it.
     *
     * @param dragSource the dragged frame
     * @param dragX      the mouse on the screen
     * @param dragY      the mouse on the screen
     * @param modifiers  the mouse event's modifiers
     */
    public void dragFrame(JComponent dragSource, int dragX, int dragY, int modifiers) {
        // Kept whatever the outcome, so the getters report the last drag position even when
        // nothing shows.
        saveDraggedComponent = dragSource;
        saveX = dragX;
        saveY = dragY;
        saveMouseModifier = modifiers;
        // Cleared each time so a target found at the previous mouse position never carries over.
        attachedComponent = null;
        attachedSide = 0;
        floating = false;
        tabDocking = false;
        // only a docked or floating frame is dragged somewhere else
        if (frame == null || layeredPane == null || !layeredPane.isShowing() || !(frame.isDocked() || frame.isFloated())) {
            setVisible(false);
            return;
        }
        Point mouse = new Point(dragX, dragY);
        // With docking off or the frame not dockable, the drag can only float the frame, or do
        // nothing if it cannot float.
        int found = allowDocking && frame.isDockable() ? findDockTarget(mouse) : NO_TARGET;
        // Floating needs both the frame and the manager to allow it; a SELF result never floats.
        if (found == NO_TARGET && frame.isFloatable() && dockingManager.isFloatable()) {
            floating = true;
            SwingUtilities.convertPointFromScreen(mouse, layeredPane);
            // The mouse keeps its place in the frame: with offsets 20,10 and the mouse at 300,200
            // on the layered pane, the outline starts at 280,190.
            contourBounds.setBounds(mouse.x - dragOffsetX, mouse.y - dragOffsetY, initWidth, initHeight);
        }
        if (found == TARGET || floating) {
            setBounds(contourBounds);
            setVisible(true);
            repaint();
        }
        else {
            // over the dragged frame itself, or where it can neither dock nor float
            setVisible(false);
        }
    }

    /**
     * Looks for a docking target of the docked area under the mouse and records it.
     */
    private int findDockTarget(Point mouse) {
        DockedFrameContainer docked = dockingManager.getDockedFrameContainer();
        Container normal = docked.getNormalContainer();
        // While the normal container is hidden, as when a frame is maximized, or under another
        // floating window, nothing docks.
        if (!normal.isShowing() || isOverFloatingWindow(mouse)) {
            return NO_TARGET;
        }
        Point p = new Point(mouse);
        SwingUtilities.convertPointFromScreen(p, docked);
        if (p.x < 0 || p.y < 0 || p.x >= docked.getWidth() || p.y >= docked.getHeight()) {
            return NO_TARGET;
        }
        int side = nearestSide(p, docked);
        int distance = distanceToSide(p, docked, side);
        // An outer edge wins over any divider or frame under the mouse.
        if (distance < EDGE_SIZE) {
            attachedComponent = docked;
            attachedSide = side;
            Rectangle area = boundsOf(docked);
            boolean across = side == DockContext.DOCK_SIDE_EAST || side == DockContext.DOCK_SIDE_WEST;
            // The strip is the frame's own width or height, capped at a third of the area: a 300
            // wide frame at the east of a 600 wide area shows 200 wide.
            contourBounds.setBounds(half(area, side, Math.min(across ? initWidth : initHeight, (across ? area.width : area.height) / 3)));
            return TARGET;
        }
        // When the whole tab group is dragged, its FrameContainer counts as the dragged component.
        Component dragged = single || !(frame.getParent() instanceof FrameContainer) ? frame : frame.getParent();
        Point q = SwingUtilities.convertPoint(docked, p, normal);
        Component c = SwingUtilities.getDeepestComponentAt(normal, q.x, q.y);
        if (c != null && SwingUtilities.isDescendingFrom(c, dragged)) {
            return SELF;
        }
        boolean overFrame = false;
        // Walks up from the deepest component, so the innermost divider, title bar or group under
        // the mouse wins.
        for (; c != null && c != normal; c = c.getParent()) {
            if (c instanceof ContainerContainerDivider) {
                attachedComponent = c;
                Rectangle bounds = boundsOf(c);
                // A DIVIDER_BAND square centred on the divider, then stretched along it: full
                // height for a horizontal split, full width otherwise.
                contourBounds.setBounds(bounds.x + (bounds.width - DIVIDER_BAND) / 2, bounds.y + (bounds.height - DIVIDER_BAND) / 2, DIVIDER_BAND, DIVIDER_BAND);
                if (((ContainerContainerDivider) c).getJideSplitPane().getOrientation() == ContainerContainer.HORIZONTAL_SPLIT) {
                    contourBounds.y = bounds.y;
                    contourBounds.height = bounds.height;
                }
                else {
                    contourBounds.x = bounds.x;
                    contourBounds.width = bounds.width;
                }
                return TARGET;
            }
            // With tab docking off, a title bar falls through to the components above it.
            if (c instanceof BasicDockableFrameTitlePane && dockingManager.isTabDockAllowed()) {
                attachedComponent = c;
                tabDocking = true;
                // The outline covers the tab group when the title bar's frame sits in one,
                // otherwise the frame alone.
                contourBounds.setBounds(boundsOf(c.getParent().getParent() instanceof FrameContainer ? c.getParent().getParent() : c.getParent()));
                return TARGET;
            }
            if (c instanceof DockableFrame) {
                // Records that the walk came up through a frame's content rather than the group's
                // tab strip.
                overFrame = true;
            }
            else if (c instanceof FrameContainer) {
                attachedComponent = c;
                Rectangle bounds = boundsOf(c);
                // the tab strip takes the frame into the group; the frame docks beside the group
                if (!overFrame && dockingManager.isTabDockAllowed()) {
                    tabDocking = true;
                    contourBounds.setBounds(bounds);
                }
                else {
                    // The side is measured in the group's own coordinates; the outline takes that
                    // half of the group, so the west side of a 400 wide group shows 200 wide.
                    attachedSide = nearestSide(SwingUtilities.convertPoint(docked, p, c), c);
                    contourBounds.setBounds(half(bounds, attachedSide, attachedSide == DockContext.DOCK_SIDE_EAST || attachedSide == DockContext.DOCK_SIDE_WEST ? bounds.width / 2 : bounds.height / 2));
                }
                return TARGET;
            }
            else if (c instanceof Workspace) {
                Workspace workspace = (Workspace) c;
                // Only an empty workspace that accepts frames takes the drop; any other workspace
                // ends the search without a target.
                if (workspace.isAcceptDockableFrame() && workspace.getComponentCount() == 0) {
                    attachedComponent = workspace;
                    tabDocking = true;
                    contourBounds.setBounds(boundsOf(workspace));
                    return TARGET;
                }
                return NO_TARGET;
            }
        }
        return NO_TARGET;
    }

    /**
     * A floating window in front of the application's window hides the docked area under it; the
     * dragged frame's own window does not.
     */
    private boolean isOverFloatingWindow(Point mouse) {
        Window[] windows = Window.getWindows();
        // While floating, the dragged frame's own window is under the mouse, so it must not count.
        Window own = SwingUtilities.getWindowAncestor(frame);
        for (int i = 0; i < windows.length; i++) {
            // Window bounds and the mouse are both in screen coordinates.
            if (windows[i] != own && windows[i] instanceof FloatingContainer && windows[i].isShowing() && windows[i].getBounds().contains(mouse)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The DockContext side of the component nearest to the point, which is in the component's
     * coordinates.
     */
    private static int nearestSide(Point p, Component c) {
        // Starts at west and moves only to a strictly nearer side, so ties go west, then east,
        // then north.
        int side = DockContext.DOCK_SIDE_WEST;
        int[] sides = {DockContext.DOCK_SIDE_EAST, DockContext.DOCK_SIDE_NORTH, DockContext.DOCK_SIDE_SOUTH};
        for (int i = 0; i < sides.length; i++) {
            if (distanceToSide(p, c, sides[i]) < distanceToSide(p, c, side)) {
                side = sides[i];
            }
        }
        return side;
    }

    private static int distanceToSide(Point p, Component c, int side) {
        switch (side) {
            case DockContext.DOCK_SIDE_WEST:
                return p.x;
            case DockContext.DOCK_SIDE_EAST:
                // Counted from the last pixel: x 99 in a 100 wide component is 0 from the east.
                return c.getWidth() - 1 - p.x;
            case DockContext.DOCK_SIDE_NORTH:
                return p.y;
            default:
                return c.getHeight() - 1 - p.y;
        }
    }

    /**
     * The strip of the given size along that side of the bounds.
     */
    private static Rectangle half(Rectangle bounds, int side, int size) {
        switch (side) {
            case DockContext.DOCK_SIDE_WEST:
                return new Rectangle(bounds.x, bounds.y, size, bounds.height);
            case DockContext.DOCK_SIDE_EAST:
                return new Rectangle(bounds.x + bounds.width - size, bounds.y, size, bounds.height);
            case DockContext.DOCK_SIDE_NORTH:
                return new Rectangle(bounds.x, bounds.y, bounds.width, size);
            default:
                return new Rectangle(bounds.x, bounds.y + bounds.height - size, bounds.width, size);
        }
    }

    /**
     * The component's bounds on the layered pane.
     */
    private Rectangle boundsOf(Component c) {
        // Converted from the parent, because getBounds is in the parent's coordinates.
        return SwingUtilities.convertRectangle(c.getParent(), c.getBounds(), layeredPane);
    }

    /**
     * Hides the contour until the next drag; a drop while it is paused does nothing.
     */
    public void pauseDragFrame() {
        setVisible(false);
    }

    public void cancelDragFrame() {
        setVisible(false);
        // A caller reading the getters after a cancel finds no attached component, float or tab
        // docking.
        attachedComponent = null;
        floating = false;
        tabDocking = false;
        cleanup();
    }

    /**
     * Takes the contour off the layered pane.
     */
    public void cleanup() {
        Container parent = getParent();
        if (parent != null) {
            parent.remove(this);
            // Repaints the area the contour covered, since removing it alone would leave the
            // outline drawn there.
            parent.repaint(getX(), getY(), getWidth(), getHeight());
        }
    }

    public boolean isAllowDocking() {
        return allowDocking;
    }

    /**
     * Switches docking off (Control held) or on; with docking off every drop floats.
     */
    public void setAllowDocking(boolean allowDocking) {
        this.allowDocking = allowDocking;
    }

    public JComponent getSaveDraggedComponent() {
        return saveDraggedComponent;
    }

    public int getSaveX() {
        return saveX;
    }

    public int getSaveY() {
        return saveY;
    }

    public int getSaveMouseModifier() {
        return saveMouseModifier;
    }

    public Component getAttachedComponent() {
        return attachedComponent;
    }

    public int getAttachedSide() {
        return attachedSide;
    }

    public boolean isFloating() {
        return floating;
    }

    public boolean isSingle() {
        return single;
    }

    public boolean isTabDocking() {
        return tabDocking;
    }

    /**
     * Where the outline is, on the layered pane. A floating drop puts the frame there.
     */
    public Rectangle getContourBounds() {
        // A copy, so callers cannot move the outline.
        return new Rectangle(contourBounds);
    }

    public JLayeredPane getLayeredPane() {
        return layeredPane;
    }

    /**
     * The height of the tab strip of a tab group.
     */
    public int getTabHeight() {
        Font font = UIManager.getFont("TabbedPane.font");
        // The font's height plus 8 pixels; the label font stands in when the look and feel has no
        // tab font.
        return getFontMetrics(font != null ? font : UIManager.getFont("Label.font")).getHeight() + 8;
    }

    protected void paintComponent(Graphics g) {
        Color color = UIManager.getColor("controlDkShadow");
        g.setColor(color != null ? color : Color.DARK_GRAY);
        // The tab takes at most a third of the outline's height, leaving the body above it.
        int tabHeight = tabDocking ? Math.min(getTabHeight(), getHeight() / 3) : 0;
        int bodyHeight = getHeight() - tabHeight;
        for (int i = 0; i < OUTLINE_WIDTH; i++) {
            // Nested rectangles, each a pixel inside the last, make a border OUTLINE_WIDTH pixels
            // thick.
            g.drawRect(i, i, getWidth() - 1 - 2 * i, bodyHeight - 1 - 2 * i);
        }
        if (tabDocking) {
            // a tab below the outline: the frame joins the tabs there
            int tabWidth = Math.min(TAB_WIDTH, getWidth() / 2);
            g.fillRect(OUTLINE_WIDTH, bodyHeight - OUTLINE_WIDTH, tabWidth, OUTLINE_WIDTH);
            for (int i = 0; i < OUTLINE_WIDTH; i++) {
                // The tab overlaps the body's bottom border, so the two read as one shape.
                g.drawRect(OUTLINE_WIDTH + i, bodyHeight - OUTLINE_WIDTH + i, tabWidth - 2 * i, tabHeight + OUTLINE_WIDTH - 1 - 2 * i);
            }
        }
    }
}
