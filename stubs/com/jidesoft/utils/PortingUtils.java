package com.jidesoft.utils;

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
import com.jidesoft.swing.*;
import com.jidesoft.swing.event.*;
import com.jidesoft.plaf.basic.*;
import com.jidesoft.status.*;

public class PortingUtils {
    public static int getFrameState(Frame p0) { return 0; }
    public static void setFrameState(Frame p0, int p1) {  }
    public static Component getCurrentFocusComponent(AWTEvent p0) { return null; }
    public static Rectangle getScreenBounds(Component p0) { return null; }
    public static Dimension getScreenSize(Component p0) { return null; }
}
