/*
 * Under a new BorderLayout it puts a title pane at NORTH and the frame's content pane again at
 * CENTER, then gives the frame the look-and-feel border or a controlShadow line when none is set.
 * uninstallUI takes the title pane's frame listener off before it removes the pane; the content
 * pane and the border stay on the frame.
 */
package com.jidesoft.plaf.basic;

import com.jidesoft.docking.DockableFrame;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;

/**
 * The UI of a DockableFrame: its title bar on top and its content pane below.
 */
public class BasicDockableFrameUI extends ComponentUI {
    private BasicDockableFrameTitlePane titlePane;

    /**
     * Makes a new UI for each component, since every instance keeps its own titlePane.
     */
    public static ComponentUI createUI(JComponent c) {
        return new BasicDockableFrameUI();
    }

    public void installUI(JComponent c) {
        DockableFrame frame = (DockableFrame) c;
        titlePane = new BasicDockableFrameTitlePane(frame);
        // Within this class the title bar's visibility is read from the frame only here, at
        // install time.
        titlePane.setVisible(frame.isShowTitleBar());
        frame.setLayout(new BorderLayout());
        frame.add(titlePane, BorderLayout.NORTH);
        frame.add(frame.getContentPane(), BorderLayout.CENTER);
        Border border = UIManager.getBorder("DockableFrame.border");
        frame.setBorder(border != null ? border : BorderFactory.createLineBorder(UIManager.getColor("controlShadow")));
    }

    public void uninstallUI(JComponent c) {
        titlePane.uninstall();
        c.remove(titlePane);
        titlePane = null;
    }

    public JComponent getTitlePane() {
        return titlePane;
    }
}
