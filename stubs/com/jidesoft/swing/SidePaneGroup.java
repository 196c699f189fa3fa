package com.jidesoft.swing;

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
import com.jidesoft.docking.*;
import com.jidesoft.docking.event.*;
import com.jidesoft.swing.event.*;
import com.jidesoft.utils.*;
import com.jidesoft.plaf.basic.*;
import com.jidesoft.status.*;

public class SidePaneGroup extends ArrayList {
    public void addSidePaneListener(SidePaneListener p0) {  }
    public void setSelectedItem(SidePaneItem p0) {  }
    public int getSelectedIndex() { return 0; }
}
