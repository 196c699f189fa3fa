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

public class DefaultFloatingContainer extends JDialog implements FloatingContainer {
    public DefaultFloatingContainer(DockingManager p0, Frame p1) {}
    public DefaultFloatingContainer(DockingManager p0, Dialog p1) {}
    public int getDockID() { return 0; }
    public void setDockID(int p0) {  }
    public void updateBorders() {  }
    public void updateUndecorated() {  }
    public boolean hasTitleBar() { return false; }
    public void hideItselfIfEmpty() {  }
    public void componentAdded(ContainerEvent p0) {  }
    public void componentRemoved(ContainerEvent p0) {  }
    public void componentResized(ComponentEvent p0) {  }
    public void componentMoved(ComponentEvent p0) {  }
    public void componentShown(ComponentEvent p0) {  }
    public void componentHidden(ComponentEvent p0) {  }
}
