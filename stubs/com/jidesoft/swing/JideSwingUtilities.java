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

public class JideSwingUtilities {
    public static void throwInvocationTargetException(java.lang.reflect.InvocationTargetException p0) {  }
    public static Window getTopModalDialog(Window p0) { return null; }
    public static Frame getFrame(Component p0) { return null; }
    public static Window getWindow(Component p0) { return null; }
    public static boolean containerContainsFocus(Container p0) { return false; }
    public static void setRecursively(Component p0, JideSwingUtilities.Handler p1) {  }
    public static int getOrientationOf(Component p0) { return 0; }
    public static void fillGradient(Graphics2D p0, Shape p1, Color p2, Color p3, boolean p4) {  }
    public interface Handler { boolean condition(Component c); void action(Component c); void postAction(Component c); }
}
