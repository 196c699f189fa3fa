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

public class DockContext {
    public static final int DOCK_SIDE_NORTH = 1;
    public static final int DOCK_SIDE_SOUTH = 2;
    public static final int DOCK_SIDE_EAST = 4;
    public static final int DOCK_SIDE_WEST = 8;
    public static final int DOCK_SIDE_CENTER = 16;
    public int getInitSide() { return 0; }
    public int getInitIndex() { return 0; }
    public int getInitMode() { return 0; }
    public boolean isInitPosition() { return false; }
    public void setInitPosition(boolean p0) {  }
    public int getCurrentDockSide() { return 0; }
    public void setCurrentDockSide(int p0) {  }
    public int getCurrentMode() { return 0; }
    public void setCurrentMode(int p0) {  }
    public Rectangle getUndockedBounds() { return null; }
    public boolean isHidden() { return false; }
}
