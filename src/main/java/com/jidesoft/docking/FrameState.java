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

public class FrameState {
    public int mode;
    public int side;
    public int index;
    public int containerDockID;
    public int frameContainerDockID;
    public int frameDockID;
    public Rectangle bounds;
    public List items;
    public static Component findComponentByDockID(Container p0, int p1) { return null; }
    public static Component findDockedComponentByInitState(DockedFrameContainer p0, int p1, int p2) { return null; }
    public static FrameState createPreviousState(DockableFrame p0) { return null; }
    public static void disposePreviousState(FrameState p0) {  }
    public static class Item { public int dockID; public int orientation; }
}
