package com.jidesoft.docking;

import com.jidesoft.swing.SidePaneGroup;
import com.jidesoft.swing.SidePaneItem;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Writes and reads the layout data of a DefaultDockingManager. The manager writes, and reads back
 * in the same order: the version, the window bounds and state, the contexts, the docked tree, the
 * east, west, north and south side bars, the floating windows and the keys of the hidden frames.
 * Frames are named by their keys; reading puts the manager's own frames back in place.
 */
public class LayoutDataReader {
    // the kinds of node of a docked tree
    private static final int NODE_SPLIT = 1;
    private static final int NODE_TABS = 2;
    /**
     * Equal to WORKSPACE_ID, which is 3, so node kinds 1, 2 and 3 never collide.
     */
    private static final int NODE_WORKSPACE = FrameState.WORKSPACE_ID;

    public static short readVersion(DataInputStream in) throws IOException {
        return in.readShort();
    }

    public static Rectangle readBounds(DataInputStream in) throws IOException {
        // Read in the order write(out, Rectangle) writes: x, y, width, height.
        return new Rectangle(in.readInt(), in.readInt(), in.readInt(), in.readInt());
    }

    public static int readInt(DataInputStream in) throws IOException {
        return in.readInt();
    }

    /**
     * Reads the saved contexts into the map, by frame key; contexts of keys the data does not
     * name stay. The map changes only once every context is read.
     */
    public static void readContexts(DataInputStream in, Map contexts) throws IOException {
        // Read into a separate map, so an IOException partway leaves the caller's contexts
        // unchanged.
        Map read = new HashMap();
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            String key = in.readUTF();
            DockContext context = new DockContext();
            context.setInitMode(in.readInt());
            context.setInitSide(in.readInt());
            context.setInitIndex(in.readInt());
            context.setInitPosition(in.readBoolean());
            context.setCurrentMode(in.readInt());
            context.setCurrentDockSide(in.readInt());
            // A boolean flag precedes the bounds, matching the writer.
            context.setUndockedBounds(in.readBoolean() ? readBounds(in) : null);
            read.put(key, context);
        }
        contexts.putAll(read);
    }

    /**
     * Reads one node of a docked tree: a split with its panes, a tab group with the manager's
     * frames, or the manager's workspace with the tree docked inside it.
     *
     * @return the node, or null for a split or tab group that is left without frames.
     * @throws IOException if the data ends or is not a docked tree.
     */
    public static Component readDockedComponent(DockingManager manager, short version, DataInputStream in) throws IOException {
        DefaultDockingManager dockingManager = (DefaultDockingManager) manager;
        int kind = in.readInt();
        switch (kind) {
            case NODE_SPLIT: {
                int dockID = in.readInt();
                ContainerContainer split = dockingManager.createContainerContainer();
                split.setOrientation(in.readInt());
                // Reserving the saved ID keeps the pool from handing it out to a new container.
                setDockID(split, dockID);
                int count = in.readInt();
                for (int i = 0; i < count; i++) {
                    // Children that come back empty are dropped, so the pane count can end below
                    // count.
                    Component pane = readDockedComponent(manager, version, in);
                    if (pane != null) {
                        split.addPane(pane);
                    }
                }
                int proportionCount = in.readInt();
                // Compared with the saved pane count, not with the number of panes that came back.
                if (proportionCount != count) {
                    throw new IOException("Layout Data is corrupted.");
                }
                double[] proportions = new double[proportionCount];
                for (int i = 0; i < proportionCount; i++) {
                    proportions[i] = in.readDouble();
                }
                // Proportions apply only when every pane came back.
                if (split.getPaneCount() == count) {
                    // With three panes saved and one left without frames, two panes and three
                    // proportions remain, so the split keeps its own proportions.
                    split.setProportions(proportions);
                }
                // Returning null makes an emptied split vanish from its parent too, so emptiness
                // propagates upwards.
                return split.getPaneCount() == 0 ? null : split;
            }
            case NODE_TABS: {
                FrameContainer tabs = dockingManager.createFrameContainer();
                int dockID = in.readInt();
                int count = in.readInt();
                for (int i = 0; i < count; i++) {
                    // Keys naming no frame of this manager are skipped.
                    DockableFrame frame = manager.getFrame(in.readUTF());
                    if (frame != null) {
                        tabs.addTab(frame);
                    }
                }
                // Read even for a group that ends up empty, so the stream stays aligned for the
                // next node.
                int selected = in.readInt();
                // A dropped group's saved ID is not reserved.
                if (tabs.getTabCount() == 0) {
                    return null;
                }
                setDockID(tabs, dockID);
                // An out-of-range saved index leaves the default selection.
                if (selected >= 0 && selected < tabs.getTabCount()) {
                    tabs.setSelectedIndex(selected);
                }
                return tabs;
            }
            case NODE_WORKSPACE: {
                // The manager's own workspace is reused, and the node is never null, so a split
                // holding it always survives.
                Workspace workspace = dockingManager.getWorkspace();
                if (in.readBoolean()) {
                    Component center = readDockedComponent(manager, version, in);
                    if (center != null) {
                        workspace.add(center, BorderLayout.CENTER);
                    }
                }
                return workspace;
            }
            default:
                throw new IOException("Layout Data is corrupted.");
        }
    }

    /**
     * Reads a side bar and its groups of the manager's frames.
     */
    public static AutohideContainer readAutohideContainer(DockingManager manager, short version, DataInputStream in) throws IOException {
        // The side is read first, then the groups.
        AutohideContainer container = new AutohideContainer(in.readInt(), manager);
        int groupCount = in.readInt();
        for (int i = 0; i < groupCount; i++) {
            // A group whose frames are all missing is left out.
            int index = container.getGroups().size();
            int count = in.readInt();
            for (int j = 0; j < count; j++) {
                DockableFrame frame = manager.getFrame(in.readUTF());
                if (frame != null) {
                    // index is the group count before this saved group, so its frames form a new
                    // group at the end; when none is found, the next saved group reuses the same
                    // index.
                    container.addFrame(frame, index);
                }
            }
            // Read even when the group was dropped, to keep the stream aligned.
            int selected = in.readInt();
            if (index < container.getGroups().size()) {
                SidePaneGroup group = (SidePaneGroup) container.getGroups().get(index);
                if (selected >= 0 && selected < group.size()) {
                    group.setSelectedItem((SidePaneItem) group.get(selected));
                }
            }
        }
        return container;
    }

    /**
     * Reads the floating windows, each made by the manager as it makes one to float a frame, at
     * its saved bounds.
     */
    public static FloatingContainerList readFloatingContainers(DockingManager manager, short version, DataInputStream in) throws IOException {
        DefaultDockingManager dockingManager = (DefaultDockingManager) manager;
        FloatingContainerList list = new FloatingContainerList();
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            Rectangle bounds = readBounds(in);
            int dockID = in.readInt();
            Component content = readDockedComponent(manager, version, in);
            // A window left without frames is skipped; its bounds and ID were still read, but the
            // ID is not reserved.
            if (content == null) {
                continue;
            }
            FloatingContainer container = dockingManager.createFloatingContainer();
            container.setDockID(dockID);
            // Keeps the pool from handing the loaded window ID out again.
            FrameResourcePool.getInstance().reserveID(dockID);
            container.getContentPane().add(content);
            container.setBounds(bounds);
            container.updateBorders();
            list.add(container);
        }
        return list;
    }

    public static AutohideTracker readFrameKeys(DataInputStream in) throws IOException {
        AutohideTracker keys = new AutohideTracker();
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            keys.add(in.readUTF());
        }
        return keys;
    }

    public static void writeVersion(DataOutputStream out, short version) throws IOException {
        out.writeShort(version);
    }

    public static void write(DataOutputStream out, Rectangle bounds) throws IOException {
        out.writeInt(bounds.x);
        out.writeInt(bounds.y);
        out.writeInt(bounds.width);
        out.writeInt(bounds.height);
    }

    public static void write(DataOutputStream out, int value) throws IOException {
        out.writeInt(value);
    }

    /**
     * Writes the contexts map, key by key.
     */
    public static void write(DataOutputStream out, Map contexts) throws IOException {
        // Readers look contexts up by key, so the map's iteration order does not matter.
        out.writeInt(contexts.size());
        for (Iterator iterator = contexts.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry entry = (Map.Entry) iterator.next();
            DockContext context = (DockContext) entry.getValue();
            // Keys must be Strings; writeUTF fails on a key over 65535 encoded bytes.
            out.writeUTF((String) entry.getKey());
            out.writeInt(context.getInitMode());
            out.writeInt(context.getInitSide());
            out.writeInt(context.getInitIndex());
            out.writeBoolean(context.isInitPosition());
            out.writeInt(context.getCurrentMode());
            out.writeInt(context.getCurrentDockSide());
            out.writeBoolean(context.getUndockedBounds() != null);
            if (context.getUndockedBounds() != null) {
                write(out, context.getUndockedBounds());
            }
        }
    }

    /**
     * Writes a list of frame keys.
     */
    public static void write(DataOutputStream out, List keys) throws IOException {
        // A null list is written as count 0 and reads back with no keys.
        int count = keys == null ? 0 : keys.size();
        out.writeInt(count);
        for (int i = 0; i < count; i++) {
            out.writeUTF((String) keys.get(i));
        }
    }

    /**
     * Writes a side bar, or a node of a docked tree with everything inside it.
     */
    public static void write(DataOutputStream out, short version, Component component) throws IOException {
        // A side bar is written with no node kind, so it is read only through
        // readAutohideContainer.
        if (component instanceof AutohideContainer) {
            AutohideContainer container = (AutohideContainer) component;
            out.writeInt(container.getSide());
            List groups = container.getGroups();
            out.writeInt(groups.size());
            for (int i = 0; i < groups.size(); i++) {
                SidePaneGroup group = (SidePaneGroup) groups.get(i);
                out.writeInt(group.size());
                for (int j = 0; j < group.size(); j++) {
                    out.writeUTF(((DockableFrame) ((SidePaneItem) group.get(j)).getComponent()).getKey());
                }
                // May be -1; the reader ignores indexes out of range.
                out.writeInt(group.getSelectedIndex());
            }
        }
        else if (component instanceof ContainerContainer) {
            ContainerContainer split = (ContainerContainer) component;
            out.writeInt(NODE_SPLIT);
            // Same order as the reader: dock ID, orientation, pane count, panes, proportions.
            out.writeInt(split.getDockID());
            out.writeInt(split.getOrientation());
            out.writeInt(split.getPaneCount());
            for (int i = 0; i < split.getPaneCount(); i++) {
                write(out, version, split.getPaneAt(i));
            }
            double[] proportions = split.getProportions();
            // The reader rejects the data unless this equals the pane count written above.
            out.writeInt(proportions.length);
            for (int i = 0; i < proportions.length; i++) {
                out.writeDouble(proportions[i]);
            }
        }
        else if (component instanceof FrameContainer) {
            FrameContainer tabs = (FrameContainer) component;
            out.writeInt(NODE_TABS);
            // The tab group's dock ID comes before its count, as the reader expects.
            out.writeInt(tabs.getDockID());
            out.writeInt(tabs.getTabCount());
            for (int i = 0; i < tabs.getTabCount(); i++) {
                out.writeUTF(((DockableFrame) tabs.getComponentAt(i)).getKey());
            }
            out.writeInt(tabs.getSelectedIndex());
        }
        else if (component instanceof Workspace) {
            out.writeInt(NODE_WORKSPACE);
            ContainerContainer center = null;
            // If several splits are children, the last one is written; other children are not.
            for (int i = 0; i < ((Workspace) component).getComponentCount(); i++) {
                if (((Workspace) component).getComponent(i) instanceof ContainerContainer) {
                    center = (ContainerContainer) ((Workspace) component).getComponent(i);
                }
            }
            out.writeBoolean(center != null);
            if (center != null) {
                write(out, version, center);
            }
        }
        else {
            // Any other component fails the whole save.
            throw new IOException("Not a part of a docking layout: " + component);
        }
    }

    /**
     * Writes the floating windows that hold frames: bounds, dock ID and the split inside.
     */
    public static void write(DataOutputStream out, short version, List floatingContainers) throws IOException {
        int count = 0;
        // Counted first because the reader takes the number before the entries; only windows
        // holding frames are counted or written.
        for (int i = 0; floatingContainers != null && i < floatingContainers.size(); i++) {
            if (isSaved((FloatingContainer) floatingContainers.get(i))) {
                count++;
            }
        }
        out.writeInt(count);
        for (int i = 0; i < floatingContainers.size() && count > 0; i++) {
            FloatingContainer container = (FloatingContainer) floatingContainers.get(i);
            if (!isSaved(container)) {
                continue;
            }
            write(out, container.getBounds());
            out.writeInt(container.getDockID());
            // The content pane's first child is the window's split, written as a docked node.
            write(out, version, container.getContentPane().getComponent(0));
        }
    }

    /**
     * A floating window is saved while it holds frames.
     */
    private static boolean isSaved(FloatingContainer container) {
        return DockingUtils.countFrames(container.getContentPane()) > 0;
    }

    /**
     * Gives the component its saved dock ID, which the pool then hands out no more.
     */
    private static void setDockID(Component component, int dockID) {
        // Only splits and tab groups come here; any other component fails the cast.
        if (component instanceof ContainerContainer) {
            ((ContainerContainer) component).setDockID(dockID);
        }
        else {
            ((FrameContainer) component).setDockID(dockID);
        }
        // Loaded IDs are reserved so that later getID calls never duplicate them.
        FrameResourcePool.getInstance().reserveID(dockID);
    }
}
