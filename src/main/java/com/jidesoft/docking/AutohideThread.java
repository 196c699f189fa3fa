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

public class AutohideThread extends Thread {
    public AutohideThread(DockingManager p0, Container p1, DockableFrame p2, Rectangle p3, int p4, boolean p5, int p6, int p7, int p8) {}
    public AutohideThread(DockingManager p0, Container p1, DockableFrame p2, Rectangle p3, int p4, boolean p5, int p6, int p7, int p8, DockableFrame p9, Rectangle p10, int p11) {}
    public boolean isRunning() { return false; }
}
