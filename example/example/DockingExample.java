/*
 * Builds a docking demo on the Swing event thread. A DefaultDockingManager takes over the window's
 * content pane, and a text area fills the workspace. Six DockableFrames are then added, each
 * carrying its starting mode, side and index in its own DockContext, before the layout is reset to
 * those defaults.
 */
package example;

import com.jidesoft.docking.DefaultDockingManager;
import com.jidesoft.docking.DockContext;
import com.jidesoft.docking.DockableFrame;

import java.awt.BorderLayout;
import java.awt.Rectangle;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Opens a window with six frames around the workspace: docked west and east, two tabs south,
 * one floating and one autohidden on the east side bar.
 */
public class DockingExample {
    public static void main(String[] args) {
        // Swing components are created and changed on the event dispatch thread, so the whole
        // setup runs in this posted Runnable.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                JFrame window = new JFrame("Docking example");
                window.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                DefaultDockingManager manager = new DefaultDockingManager(window, window.getContentPane());
                manager.getWorkspace().add(new JScrollPane(new JTextArea("The workspace")), BorderLayout.CENTER);
                manager.addFrame(createFrame("Project", DockContext.STATE_FRAMEDOCKED, DockContext.DOCK_SIDE_WEST, 0));
                manager.addFrame(createFrame("Properties", DockContext.STATE_FRAMEDOCKED, DockContext.DOCK_SIDE_EAST, 0));
                manager.addFrame(createFrame("Output", DockContext.STATE_FRAMEDOCKED, DockContext.DOCK_SIDE_SOUTH, 0));
                manager.addFrame(createFrame("Messages", DockContext.STATE_FRAMEDOCKED, DockContext.DOCK_SIDE_SOUTH, 0));
                DockableFrame palette = createFrame("Palette", DockContext.STATE_FLOATING, DockContext.DOCK_SIDE_EAST, 0);
                // Only the floating frame gets bounds of its own: a window 220 wide and 260 high,
                // with its top left corner at x 700, y 150.
                palette.setUndockedBounds(new Rectangle(700, 150, 220, 260));
                manager.addFrame(palette);
                manager.addFrame(createFrame("Search", DockContext.STATE_AUTOHIDE, DockContext.DOCK_SIDE_EAST, 0));
                // This runs after every frame has been added and just before resetToDefault, which
                // is the last step of the setup.
                manager.setInitBounds(new Rectangle(100, 100, 900, 650));
                manager.resetToDefault();
            }
        });
    }

    private static DockableFrame createFrame(String key, int mode, int side, int index) {
        // The key also becomes the title, since the constructor copies it; every caller here
        // passes index 0.
        DockableFrame frame = new DockableFrame(key);
        frame.getContentPane().add(new JScrollPane(new JTextArea(key + " content")));
        frame.getContext().setInitMode(mode);
        frame.getContext().setInitSide(side);
        frame.getContext().setInitIndex(index);
        return frame;
    }
}
