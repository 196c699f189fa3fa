package com.jidesoft.docking;

import java.awt.*;
import java.awt.event.*;
import java.beans.*;
import java.io.*;
import java.util.*;
import java.util.List;
import javax.swing.*;
import javax.swing.border.*;
import javax.swing.plaf.*;
import javax.swing.undo.*;
import org.w3c.dom.*;
import com.jidesoft.docking.event.*;
import com.jidesoft.swing.*;
import com.jidesoft.swing.event.*;
import com.jidesoft.utils.*;
import com.jidesoft.plaf.basic.*;
import com.jidesoft.status.*;

public class DockingFrameworkContour extends JComponent {
    public void setDockingManager(DockingManager p0) {  }
    public void beginDraggingFrame(JComponent p0, int p1, int p2, double p3, double p4, boolean p5) {  }
    public void dragFrame(JComponent p0, int p1, int p2, int p3) {  }
    public void pauseDragFrame() {  }
    public void cancelDragFrame() {  }
    public void cleanup() {  }
    public boolean isAllowDocking() { return false; }
    public void setAllowDocking(boolean p0) {  }
    public JComponent getSaveDraggedComponent() { return null; }
    public int getSaveX() { return 0; }
    public int getSaveY() { return 0; }
    public int getSaveMouseModifier() { return 0; }
    public Component getAttachedComponent() { return null; }
    public int getAttachedSide() { return 0; }
    public boolean isFloating() { return false; }
    public boolean isSingle() { return false; }
    public boolean isTabDocking() { return false; }
    public Rectangle getContourBounds() { return null; }
    public JLayeredPane getLayeredPane() { return null; }
    public int getTabHeight() { return 0; }
}
