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

public class DockingUtils {
    public static Component findDockingAncestor(Component p0) { return null; }
    public static Component findDockingComponent(AWTEvent p0) { return null; }
    public static void releaseFrame(DockableFrame p0) {  }
    public static void setupWorkspace(DockedFrameContainer p0, Workspace p1) {  }
    public static void prepareContainer(DockedFrameContainer p0, Workspace p1) {  }
    public static void updateWorkspace(DockedFrameContainer p0, Workspace p1) {  }
    public static void relayout(DockedFrameContainer p0, Workspace p1) {  }
    public static void syncContainers(DockedFrameContainer p0, Workspace p1) {  }
    public static boolean canDock(DockedFrameContainer p0, DockableFrame p1) { return false; }
    public static ArrayList getDockableFrames(Container p0) { return null; }
    public static int getDockableFrameCount(Container p0) { return 0; }
    public static int getFrameCount(Container p0) { return 0; }
    public static int countFrames(Container p0) { return 0; }
    public static int countFrames(FloatingContainer p0) { return 0; }
    public static void floatAllFrames(Container p0) throws PropertyVetoException {  }
    public static void makeFloating(JComponent p0) throws PropertyVetoException {  }
    public static boolean isAncestorOf(Container p0, Component p1) { return false; }
    public static void detachFrame(DockableFrame p0, boolean p1) {  }
    public static void attachFrame(DockableFrame p0, boolean p1) {  }
    public static void prepareForAutohide(DockableFrame p0) {  }
    public static void prepareForMaximize(DockableFrame p0) {  }
    public static void prepareFrameRemoval(DockableFrame p0) {  }
    public static void syncFrame(DockableFrame p0) {  }
    public static boolean isExcluded(FloatingContainer p0) { return false; }
    public static void printLayout(Container p0, int p1) {  }
    public static Component getFloatingContainer(Component p0) { return null; }
    public static void insertFrame(Container p0, FrameState p1, DockableFrame p2) {  }
    public static boolean mergeContainer(Container p0, FrameState.Item p1, JComponent p2, boolean p3) { return false; }
    public static Container getTopContainer(Component p0) { return null; }
    public static ContainerContainer getContainerContainer(Component p0) { return null; }
    public static ArrayList<DockableFrame> getFrames(ContainerContainer p0) { return null; }
    public static ArrayList<DockableFrame> getFrames(FrameContainer p0) { return null; }
    public static void setOuterBorder(Container p0, Border p1) {  }
    public static void setInnerBorder(Container p0, Border p1) {  }
}
