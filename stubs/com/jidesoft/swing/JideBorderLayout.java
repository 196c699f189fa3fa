// Stand-in for the outside Swing library's JideBorderLayout: the border layout of the docking content container.
package com.jidesoft.swing;

import java.awt.BorderLayout;

/**
 * A BorderLayout with gaps, used by the container that holds the docked frames.
 */
public class JideBorderLayout extends BorderLayout {

    public JideBorderLayout(int hgap, int vgap) {
        super(hgap, vgap);
    }
}
