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

public class AutohideContainer extends JComponent {
    public AutohideContainer(int p0, DockingManager p1) {}
    public void addGroup(SidePaneGroup p0) {  }
    public void addGroup(FrameContainer p0) {  }
    public void removeGroup(SidePaneGroup p0) {  }
    public List getGroups() { return null; }
    public SidePaneGroup getSidePaneGroup(DockableFrame p0) { return null; }
    public void addFrame(DockableFrame p0) {  }
    public void addFrame(DockableFrame p0, int p1) {  }
    public void setRollover(boolean p0) {  }
    public void removeFrame(DockableFrame p0) {  }
}
