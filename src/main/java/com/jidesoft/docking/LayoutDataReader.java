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

public class LayoutDataReader {
    public static short readVersion(DataInputStream p0) throws IOException { return 0; }
    public static Rectangle readBounds(DataInputStream p0) throws IOException { return null; }
    public static int readInt(DataInputStream p0) throws IOException { return 0; }
    public static void readContexts(DataInputStream p0, Map p1) throws IOException {  }
    public static Component readDockedComponent(DockingManager p0, short p1, DataInputStream p2) throws IOException { return null; }
    public static AutohideContainer readAutohideContainer(DockingManager p0, short p1, DataInputStream p2) throws IOException { return null; }
    public static FloatingContainerList readFloatingContainers(DockingManager p0, short p1, DataInputStream p2) throws IOException { return null; }
    public static AutohideTracker readFrameKeys(DataInputStream p0) throws IOException { return null; }
    public static void writeVersion(DataOutputStream p0, short p1) throws IOException {  }
    public static void write(DataOutputStream p0, Rectangle p1) throws IOException {  }
    public static void write(DataOutputStream p0, int p1) throws IOException {  }
    public static void write(DataOutputStream p0, Map p1) throws IOException {  }
    public static void write(DataOutputStream p0, List p1) throws IOException {  }
    public static void write(DataOutputStream p0, short p1, Component p2) throws IOException {  }
    public static void write(DataOutputStream p0, short p1, List p2) throws IOException {  }
}
