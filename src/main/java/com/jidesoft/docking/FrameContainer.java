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
import com.jidesoft.plaf.*;
import com.jidesoft.plaf.basic.*;
import com.jidesoft.status.*;

public class FrameContainer extends JideTabbedPane {
    public FrameContainer(DockingManager p0) {}
    public void addTab(DockableFrame p0) {  }
    public DockableFrame getSelectedFrame() { return null; }
    public DockableFrame getLastSelectedFrame() { return null; }
    public void setLastSelectedFrame(DockableFrame p0) {  }
    public boolean isAllFloatable() { return false; }
    public boolean isAllAutohidable() { return false; }
    public boolean isAdjusting() { return false; }
    public void setAdjusting(boolean p0) {  }
    public boolean isLockEvents() { return false; }
    public void setLockEvents(boolean p0) {  }
    public void resetDockID() {  }
    public void setDockID(int p0) {  }
}
