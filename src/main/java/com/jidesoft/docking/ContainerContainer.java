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

public class ContainerContainer extends JideSplitPane {
    public ContainerContainer(DockingManager p0) {}
    public ContainerContainer(DockingManager p0, int p1) {}
    public void setOrientation(int p0) {  }
    public void addPane(Component p0) {  }
    public int getPaneCount() { return 0; }
    public int indexOfPane(Component p0) { return 0; }
    public void setDockID(int p0) {  }
    public void hideItselfIfEmpty() {  }
    public int getOrientation() { return 0; }
    public int indexOf(Component p0) { return 0; }
}
