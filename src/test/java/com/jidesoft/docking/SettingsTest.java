/*
 * Checks that DefaultDockingManager settings changed after a layout exists reach frames in every
 * mode and the containers already built, and that each setter fires one property change. The
 * recorder listener appends "name=value" strings to events, and tests compare events.toString()
 * with the expected sequence. layoutAllModes builds one frame per mode (docked, floating,
 * autohide, hidden) under the keys in KEYS. The setter test finds each property by reflection,
 * pairing every PROPERTY_ constant of DefaultDockingManager with an is/get getter and a set
 * method.
 */
package com.jidesoft.docking;

import static com.jidesoft.docking.DockContext.DOCK_SIDE_EAST;
import static com.jidesoft.docking.DockContext.DOCK_SIDE_NORTH;
import static com.jidesoft.docking.DockContext.DOCK_SIDE_WEST;
import static com.jidesoft.docking.DockContext.STATE_AUTOHIDE;
import static com.jidesoft.docking.DockContext.STATE_FLOATING;
import static com.jidesoft.docking.DockContext.STATE_FRAMEDOCKED;
import static com.jidesoft.docking.DockContext.STATE_HIDDEN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.jidesoft.swing.JideTabbedPane;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.UIManager;

import org.junit.Test;

/**
 * J16: the settings reach the frames and containers already laid out, and fire their events.
 */
public class SettingsTest extends DockingTestCase {
    /**
     * The order matches the frames built by layoutAllModes; the UI update test pairs title panes
     * before and after by this index.
     */
    private static final String[] KEYS = {"docked", "float", "hide", "gone"};
    /**
     * Filled only by recorder; JUnit makes a new instance per test, so each test starts with an
     * empty list.
     */
    private final List<String> events = new ArrayList<String>();

    private final PropertyChangeListener recorder = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent e) {
            // Records one entry per event, for example "hidable=false".
            events.add(e.getPropertyName() + "=" + e.getNewValue());
        }
    };

    private void layoutAllModes() {
        // Including the hidden "gone" frame checks that settings also reach a frame that is not on
        // screen.
        layout(frame("docked", STATE_FRAMEDOCKED, DOCK_SIDE_WEST, 0), frame("float", STATE_FLOATING, DOCK_SIDE_EAST, 0),
                frame("hide", STATE_AUTOHIDE, DOCK_SIDE_EAST, 0), frame("gone", STATE_HIDDEN, DOCK_SIDE_EAST, 0));
    }

    private JComponent titlePane(String key) {
        return manager.getFrame(key).getUI().getTitlePane();
    }

    @Test
    public void titleBarGripperAndFrameFlagsReachEveryFrame() throws Exception {
        edt(new Step() {
            public void run() {
                layoutAllModes();
                // Measured before the gripper is turned on, as the baseline for the inset
                // comparison below.
                int plainInset = titlePane("float").getInsets().left;
                manager.setShowTitleBar(false);
                manager.setShowGripper(true);
                // Added after the title bar and gripper changes, so the list holds only the three
                // flag events fired by this frame.
                manager.getFrame("hide").addPropertyChangeListener(recorder);
                manager.setHidable(false);
                manager.setFloatable(false);
                manager.setAutohidable(false);
                for (String key : KEYS) {
                    assertFalse(key, titlePane(key).isVisible());
                    // Turning the gripper on must widen the left inset of every title pane, hidden
                    // or not.
                    assertTrue(key, titlePane(key).getInsets().left > plainInset);
                }
                // The events appear in the same order as the three setter calls above.
                assertEquals("[hidable=false, floatable=false, autohidable=false]", events.toString());
            }
        });
    }

    @Test
    public void eachSetterFiresUnderItsPropertyNameOnlyOnARealChange() throws Exception {
        edt(new Step() {
            public void run() throws Exception {
                // No layout is built, so the recorder hears only the manager's own events.
                createManager();
                manager.addPropertyChangeListener(recorder);
                // getFields returns public fields, static ones included; the value of each
                // PROPERTY_ constant is used as the property name.
                for (Field constant : DefaultDockingManager.class.getFields()) {
                    if (!constant.getName().startsWith("PROPERTY_")) {
                        continue;
                    }
                    String name = (String) constant.get(null);
                    // For example "floatable" becomes "Floatable", giving isFloatable or
                    // getFloatable and setFloatable.
                    String suffix = Character.toUpperCase(name.charAt(0)) + name.substring(1);
                    Method getter = null;
                    // If both an is and a get method match, the later one in getMethods order
                    // wins. A constant with no matching getter leaves getter null and fails the
                    // test with a NullPointerException.
                    for (Method m : DefaultDockingManager.class.getMethods()) {
                        if (m.getName().equals("is" + suffix) || m.getName().equals("get" + suffix)) {
                            getter = m;
                        }
                    }
                    Class<?> type = getter.getReturnType();
                    // The setter's parameter type must equal the getter's return type exactly, or
                    // getMethod throws NoSuchMethodException.
                    Method setter = DefaultDockingManager.class.getMethod("set" + suffix, type);
                    Object old = getter.invoke(manager);
                    // Picks a value unlike the old one: booleans are flipped and Rectangles get
                    // fixed bounds. Names matching init.*Split.* toggle between 0 and 1 through 1
                    // - old, so 0 gives 1 and 1 gives 0. Other ints are incremented.
                    Object value = type == boolean.class ? (Object) !(Boolean) old
                            : type == Rectangle.class ? new Rectangle(5, 5, 300, 200)
                            : name.matches("init.*Split.*") ? 1 - (Integer) old : (Integer) old + 1;
                    // Cleared per property so the list holds only this setter's events.
                    events.clear();
                    setter.invoke(manager, value);
                    // The second call with the same value must fire nothing; the assertion below
                    // expects exactly one event.
                    setter.invoke(manager, value);
                    assertEquals(constant.getName(), value, getter.invoke(manager));
                    // For example, a flipped floatable property must leave exactly
                    // "[floatable=false]".
                    assertEquals(constant.getName(), "[" + name + "=" + value + "]", events.toString());
                }
            }
        });
    }

    @Test
    public void customizerSideBarsDividersAndWorkspaceFollowTheSettings() throws Exception {
        edt(new Step() {
            public void run() {
                layoutAllModes();
                final List<JideTabbedPane> customized = new ArrayList<JideTabbedPane>();
                // The customizer must be applied at once to tab groups that already exist, since
                // the assertions follow directly after the call.
                manager.setTabbedPaneCustomer(new DefaultDockingManager.TabbedPaneCustomizer() {
                    public void customize(JideTabbedPane tabbedPane) {
                        customized.add(tabbedPane);
                    }
                });
                // A docked or floating frame's parent is its tab group, so this checks the group
                // was passed to the customizer.
                assertTrue(customized.contains(manager.getFrame("docked").getParent()));
                assertTrue(customized.contains(manager.getFrame("float").getParent()));

                manager.setSidebarRollover(false);
                // The north side bar is checked even though no frame autohides on that side.
                assertFalse(manager.getAutoHideContaner(DOCK_SIDE_NORTH).isRollover());

                manager.setResizable(false);
                // The workspace's parent must be a ContainerContainer, or the cast throws
                // ClassCastException; its first divider must show the default cursor once resizing
                // is off.
                ContainerContainer middle = (ContainerContainer) manager.getWorkspace().getParent();
                assertEquals(Cursor.DEFAULT_CURSOR, middle.getDividerAt(0).getCursor().getType());

                manager.hideWorkspace();
                assertFalse(manager.getWorkspace().isVisible());

                // A tab group made later is customized too.
                manager.floatFrame("docked", null, true);
                // After floatFrame the frame sits in a tab group built after the customizer was
                // set.
                assertTrue(customized.contains(manager.getFrame("docked").getParent()));
            }
        });
    }

    @Test
    public void updateComponentTreeUIReachesFramesOffScreenAndTheGaps() throws Exception {
        edt(new Step() {
            public void run() {
                layoutAllModes();
                // Kept so identity can be compared after the update.
                List<JComponent> before = new ArrayList<JComponent>();
                for (String key : KEYS) {
                    before.add(titlePane(key));
                }
                // Set before the update so updateComponentTreeUI reads these gaps into the content
                // pane's layout.
                UIManager.put("ContentContainer.hgap", 7);
                UIManager.put("ContentContainer.vgap", 9);
                try {
                    manager.updateComponentTreeUI();
                }
                finally {
                    // Done in finally so the global UIManager entries are removed even if the
                    // update throws; other tests then see no gaps.
                    UIManager.put("ContentContainer.hgap", null);
                    UIManager.put("ContentContainer.vgap", null);
                }
                for (int i = 0; i < KEYS.length; i++) {
                    // Every title pane must be a new object after the update, including the one on
                    // the hidden frame.
                    assertNotSame(KEYS[i], before.get(i), titlePane(KEYS[i]));
                }
                // The content pane's layout must be a BorderLayout, or the cast fails.
                BorderLayout layout = (BorderLayout) window.getContentPane().getLayout();
                assertEquals(7, layout.getHgap());
                assertEquals(9, layout.getVgap());
            }
        });
    }
}
