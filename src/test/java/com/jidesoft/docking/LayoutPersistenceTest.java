/*
 * Checks saving and loading of layouts through the docking manager. describe turns the docked
 * split tree, the four side bars, each frame's mode and floating window, and the main window's
 * bounds into one string, while collecting split proportions separately so they can be compared
 * within a tolerance. save and load wrap saveLayoutTo and loadLayoutFrom around byte arrays. The
 * tests round-trip a layout after changes, reject altered or foreign data, make frames through a
 * DockableFrameFactory, read an XML initial layout, and undo and redo context menu actions. Each
 * test runs its work in steps passed to edt, with flush between some of them.
 */
package com.jidesoft.docking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jidesoft.docking.event.DockableFrameAdapter;
import com.jidesoft.docking.event.DockableFrameEvent;
import com.jidesoft.swing.SidePaneGroup;
import com.jidesoft.swing.SidePaneItem;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoableEdit;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class LayoutPersistenceTest extends DockingTestCase {
    /**
     * The layout as text: the docked tree (splits with orientation, tab groups with the selected
     * tab marked, the workspace with its docked frames), the side bars east, west, north, south,
     * each frame's mode and floating window, and the window bounds. The proportions of the splits
     * go to the list.
     */
    private String describe(List<Double> proportions) {
        StringBuilder b = new StringBuilder();
        // The walk starts from the outermost docked component, component 0 of the normal
        // container.
        describe(b, manager.getDockedFrameContainer().getNormalContainer().getComponent(0), proportions);
        // The bars are visited in the fixed order of this array; each group is written in brackets
        // with its selected item marked by an asterisk.
        for (int side : new int[]{4, 8, 1, 2}) {
            b.append(" bar").append(side);
            for (Object group : manager.getAutoHideContaner(side).getGroups()) {
                b.append('(');
                for (Object item : (SidePaneGroup) group) {
                    b.append(((DockableFrame) ((SidePaneItem) item).getComponent()).getKey()).append(item == ((SidePaneGroup) group).getSelectedItem() ? "* " : " ");
                }
                b.append(')');
            }
        }
        // Keys go through a TreeSet so the text does not depend on the order in which
        // getAllFrameNames returns them.
        for (Object key : new TreeSet<Object>(manager.getAllFrameNames())) {
            DockableFrame frame = manager.getFrame((String) key);
            b.append(' ').append(key).append('=').append(frame.getContext().getCurrentMode());
            Window w = SwingUtilities.getWindowAncestor(frame);
            // Frames in a floating window add its bounds, its visibility and the tree inside it;
            // other frames add only their mode.
            if (w instanceof FloatingContainer) {
                b.append(w.getBounds()).append(w.isVisible());
                describe(b, ((FloatingContainer) w).getContentPane().getComponent(0), proportions);
            }
        }
        // The main window's bounds end the string, so a load must restore them too for two
        // descriptions to match.
        return b.append(window.getBounds()).toString();
    }

    /**
     * Recursive walk: a split prints its orientation and panes, a tab group prints its keys with
     * the selected tab starred, a workspace prints its children; any other component adds nothing.
     */
    private static void describe(StringBuilder b, Component c, List<Double> proportions) {
        if (c instanceof ContainerContainer) {
            ContainerContainer split = (ContainerContainer) c;
            b.append("split").append(split.getOrientation()).append('{');
            for (int i = 0; i < split.getPaneCount(); i++) {
                describe(b, split.getPaneAt(i), proportions);
                // Each proportion is appended after its pane's subtree, so nested splits' values
                // come first; two equal trees give their proportions in the same order.
                proportions.add(split.getProportions()[i]);
            }
            b.append('}');
        }
        else if (c instanceof FrameContainer) {
            FrameContainer tabs = (FrameContainer) c;
            b.append('[');
            for (int i = 0; i < tabs.getTabCount(); i++) {
                b.append(((DockableFrame) tabs.getComponentAt(i)).getKey()).append(i == tabs.getSelectedIndex() ? "* " : " ");
            }
            b.append(']');
        }
        else if (c instanceof Workspace) {
            b.append("workspace(");
            for (Component child : ((Workspace) c).getComponents()) {
                describe(b, child, proportions);
            }
            b.append(')');
        }
    }

    private byte[] save() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        manager.saveLayoutTo(out);
        return out.toByteArray();
    }

    private boolean load(byte[] data) {
        // Returns the manager's own success flag for the load.
        return manager.loadLayoutFrom(new ByteArrayInputStream(data));
    }

    @Test
    public void aLoadAfterChangesGivesBackTheSavedLayout() throws Exception {
        // One-element arrays let the anonymous steps pass results out, since they can capture only
        // final locals.
        final List<Double> savedProportions = new ArrayList<Double>();
        final String[] saved = new String[1];
        final byte[][] data = new byte[1][];
        edt(new Step() {
            public void run() {
                layout(frame("west", 4, 8, 0), frame("west2", 4, 8, 1), frame("south1", 4, 2, 0), frame("south2", 4, 2, 0),
                        frame("center", 4, 16, 0), frame("float", 1, 4, 0), frame("hide", 2, 4, 0), frame("gone", 0, 4, 0));
                ((FrameContainer) manager.getFrame("south2").getParent()).setSelectedIndex(1);
            }
        });
        // The layout is described and saved in a separate step after flush.
        flush();
        edt(new Step() {
            public void run() throws Exception {
                saved[0] = describe(savedProportions);
                data[0] = save();
                // Floating west, toggling south1, hiding float and moving the window all change
                // what describe prints, so the load must undo every one of them.
                manager.floatFrame("west", new Rectangle(300, 300, 200, 200), true);
                manager.toggleAutohideState("south1");
                manager.hideFrame("float");
                window.setBounds(40, 30, 700, 500);
                assertTrue(load(data[0]));
            }
        });
        // The comparison runs in a later step, after flush, so it sees the layout the load
        // produced.
        flush();
        edt(new Step() {
            public void run() {
                List<Double> proportions = new ArrayList<Double>();
                // The text must match exactly, while proportions need only agree within 0.01.
                assertEquals(saved[0], describe(proportions));
                assertTrue(manager.isLoadDataSuccessful());
                for (int i = 0; i < proportions.size(); i++) {
                    assertEquals(savedProportions.get(i), proportions.get(i), 0.01);
                }
            }
        });
    }

    @Test
    public void dataOfAnotherVersionCutShortOrNoLayoutAnswersFalseAndLeavesTheDefaultLayout() throws Exception {
        edt(new Step() {
            public void run() throws Exception {
                layout(frame("west", 4, 8, 0), frame("south", 4, 2, 0), frame("hide", 2, 4, 0), frame("gone", 0, 4, 0));
                String defaultLayout = describe(new ArrayList<Double>());
                byte[] data = save();
                // Three bad inputs follow: a copy with byte 1 raised by one, the data without its
                // last four bytes, and XML text that is not in the saved format.
                byte[] otherVersion = data.clone();
                otherVersion[1]++;
                for (byte[] bad : Arrays.asList(otherVersion, Arrays.copyOf(data, data.length - 4), "<layout/>".getBytes())) {
                    // The layout is changed before each try, so matching defaultLayout afterwards
                    // shows that a failed load restores the default layout rather than keeping the
                    // changed one.
                    manager.hideFrame("west");
                    manager.toggleAutohideState("hide");
                    assertFalse(load(bad));
                    assertFalse(manager.isLoadDataSuccessful());
                    assertEquals(defaultLayout, describe(new ArrayList<Double>()));
                }
                // The unchanged data still loads, so the failures above come from the alterations
                // alone.
                assertTrue(load(data));
                assertTrue(manager.isLoadDataSuccessful());
            }
        });
    }

    @Test
    public void theFactoryMakesTheFramesTheDataNamesAndFramesAddedSinceGoByTheirInitMode() throws Exception {
        edt(new Step() {
            public void run() throws Exception {
                layout(frame("west", 4, 8, 0), frame("south", 4, 2, 0), frame("float", 1, 4, 0), frame("hide", 2, 4, 0), frame("gone", 4, 2, 1));
                // The saved data names five frames.
                final byte[] data = save();

                // Laying out only west leaves the other four keys for the factory to make during
                // the load.
                layout(frame("west", 4, 8, 0));
                final List<String> made = new ArrayList<String>();
                manager.setDockableFrameFactory(new DockableFrameFactory() {
                    public DockableFrame create(String key) {
                        made.add(key);
                        // a factory that knows only some keys answers null for the others
                        return "gone".equals(key) ? null : new DockableFrame(key);
                    }
                });
                // A save while the data loads writes nothing.
                final int[] savedWhileLoading = {-1};
                // The listener fires while the load shows west and records how many bytes a save
                // writes at that moment; the assert after the load expects 0.
                manager.getFrame("west").addDockableFrameListener(new DockableFrameAdapter() {
                    public void dockableFrameShown(DockableFrameEvent e) {
                        try {
                            savedWhileLoading[0] = save().length;
                        }
                        catch (Exception ex) {
                            throw new RuntimeException(ex);
                        }
                    }
                });
                // east is added after the save, so the data has no entry for it and it is placed
                // by its init mode, right of the workspace.
                manager.addFrame(frame("east", 4, 4, 0));
                assertTrue(load(data));
                assertEquals(0, savedWhileLoading[0]);
                // The factory is asked only for keys in the data that the manager lacks: west
                // already exists and east is not in the data.
                assertEquals(new TreeSet<String>(Arrays.asList("south", "float", "hide", "gone")), new TreeSet<String>(made));
                // A null from the factory leaves that key unregistered.
                assertNull(manager.getFrame("gone"));
                assertTrue(manager.getFrame("south").isDocked());
                assertTrue(manager.getFrame("east").isDocked());
                assertTrue(manager.getFrame("east").getLocationOnScreen().x > manager.getWorkspace().getLocationOnScreen().x);
                assertTrue(manager.getFrame("west").isDocked());
                assertTrue(manager.getFrame("float").isFloated());
                assertTrue(SwingUtilities.getWindowAncestor(manager.getFrame("float")).isVisible());
                assertTrue(manager.getFrame("hide").isAutohide());
                // Only hide is autohidden on the east side, giving one group.
                assertEquals(1, manager.getAutoHideContaner(DockContext.DOCK_SIDE_EAST).getGroups().size());

                // Frames registered after beginLoadLayoutData wait for the layout.
                manager.beginLoadLayoutData();
                manager.addFrame(frame("north", 2, 1, 0));
                assertNull(manager.getAutoHideContaner(DockContext.DOCK_SIDE_NORTH).getSidePaneGroup(manager.getFrame("north")));
                assertTrue(load(data));
                assertTrue(manager.getFrame("north").isAutohide());
                assertSame(manager.getFrame("north"), ((SidePaneItem) manager.getAutoHideContaner(DockContext.DOCK_SIDE_NORTH).getSidePaneGroup(manager.getFrame("north")).get(0)).getComponent());
            }
        });
    }

    @Test
    public void anInitialLayoutSetsTheManagersAndTheFramesAttributesAndRegistersTheFrames() throws Exception {
        edt(new Step() {
            public void run() throws Exception {
                createManager();
                manager.addFrame(frame("known", 4, 8, 0));
                manager.setDockableFrameFactory(new DockableFrameFactory() {
                    public DockableFrame create(String key) {
                        return "unknown".equals(key) ? null : new DockableFrame(key);
                    }
                });
                // Attributes of DockingManager set manager properties; each DockableFrame element
                // sets properties of an existing frame or of one made by the factory, and a key
                // the factory answers null for is dropped.
                String xml = "<Layout><Managers><DockingManager initSplitPriority='0' undoLimit='5' initBounds='10, 20, 700, 500'>"
                        + "<DockableFrames><DockableFrame key='known' title='Known' undockedBounds='5,6,300,200'/>"
                        + "<DockableFrame key='made' floatable='false' autohideWidth='120'/><DockableFrame key='unknown'/>"
                        + "</DockableFrames></DockingManager></Managers></Layout>";
                Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
                manager.loadInitialLayout(document);

                assertEquals(0, manager.getInitSplitPriority());
                assertEquals(5, manager.getUndoLimit());
                assertEquals(new Rectangle(10, 20, 700, 500), manager.getInitBounds());
                // Frames come back in registration order, known then made, with unknown absent.
                assertEquals(Arrays.asList("known", "made"), manager.getAllFrameNames());
                assertEquals("Known", manager.getFrame("known").getTitle());
                assertEquals(new Rectangle(5, 6, 300, 200), manager.getFrame("known").getUndockedBounds());
                DockableFrame made = manager.getFrame("made");
                assertFalse(made.isFloatable());
                assertEquals(120, made.getAutohideWidth());
                // A frame made by the factory is attached to this manager.
                assertSame(manager, made.getDockingManager());
            }
        });
    }

    /**
     * Clicks the item with this text in the popup menu at the head of the menu selection path, so
     * a context menu must already be open.
     */
    private static void clickMenuItem(String text) {
        JPopupMenu menu = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
        for (Component c : menu.getComponents()) {
            if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())) {
                ((JMenuItem) c).doClick();
                return;
            }
        }
        throw new AssertionError("no menu item " + text);
    }

    @Test
    public void undoBringsBackTheLayoutBeforeAContextMenuActionAndRedoReappliesIt() throws Exception {
        final List<UndoableEdit> edits = new ArrayList<UndoableEdit>();
        edt(new Step() {
            public void run() {
                layout(frame("west", 4, 8, 0), frame("east", 4, 4, 0), frame("south", 4, 2, 0));
            }
        });
        flush();
        edt(new Step() {
            public void run() {
                manager.addUndoableEditListener(new UndoableEditListener() {
                    public void undoableEditHappened(UndoableEditEvent e) {
                        edits.add(e.getEdit());
                    }
                });
                DockableFrame south = manager.getFrame("south");
                // This first Close runs while the undo limit is still 0.
                manager.showContextMenu(south, new Point(5, 5), south, true);
                clickMenuItem("Close");
                assertTrue(south.isHidden());
                // The undo limit starts at 0: nothing is recorded.
                assertTrue(edits.isEmpty());
                assertFalse(manager.getUndoManager().canUndo());

                manager.setUndoLimit(10);
                DockableFrame west = manager.getFrame("west");
                Component westTabs = west.getParent();
                // West's pane index is kept to show that undo restores it at the same place in its
                // split.
                int westIndex = ((ContainerContainer) westTabs.getParent()).indexOfPane(westTabs);
                manager.showContextMenu(west, new Point(5, 5), west, true);
                clickMenuItem("Close");
                DockableFrame east = manager.getFrame("east");
                manager.showContextMenu(east, new Point(5, 5), east, true);
                clickMenuItem("Floating");
                Rectangle floatBounds = SwingUtilities.getWindowAncestor(east).getBounds();
                // Two edits are recorded: the Close on west, named Hide, then Floating on east.
                assertEquals(2, edits.size());
                assertEquals("Hide", edits.get(0).getPresentationName());

                // Undo goes backwards: east docks again first, then west reappears, while south's
                // Close, made before recording began, remains.
                manager.undo();
                assertTrue(east.isDocked());
                assertTrue(west.isHidden());
                manager.undo();
                assertTrue(west.isDocked());
                assertEquals(westIndex, ((ContainerContainer) west.getParent().getParent()).indexOfPane(west.getParent()));
                assertTrue(south.isHidden());

                // Redo goes forwards: west is hidden again, then east floats at the same bounds.
                manager.redo();
                assertTrue(west.isHidden());
                manager.redo();
                assertTrue(east.isFloated());
                assertEquals(floatBounds, SwingUtilities.getWindowAncestor(east).getBounds());

                // After the edits are discarded, undo has nothing to act on and east stays
                // floating.
                manager.discardAllUndoEdits();
                assertFalse(manager.getUndoManager().canUndo());
                manager.undo();
                assertTrue(east.isFloated());
            }
        });
    }
}
