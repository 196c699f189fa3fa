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

public class DockableFrame extends JComponent {
    public static int guardFlag;
    public static int flowFlag;
    public static int checkFlag;
    public static int state;
    public String getKey() { return null; }
    public DockingManager getDockingManager() { return null; }
    public void setDockingManager(DockingManager p0) {  }
    public DockContext getContext() { return null; }
    public void setContext(DockContext p0) {  }
    public DockableFrameUI getUI() { return null; }
    public boolean isActive() { return false; }
    public void setActive(boolean p0) throws PropertyVetoException {  }
    public void changeActiveState(boolean p0, DockableFrame p1) throws PropertyVetoException {  }
    public void changeActiveState(boolean p0, DockableFrame p1, boolean p2) throws PropertyVetoException {  }
    public void resetState(boolean p0) throws PropertyVetoException {  }
    public boolean isAvailable() { return false; }
    public void setAvailable(boolean p0) {  }
    public boolean isDocked() { return false; }
    public void setDocked(boolean p0) throws PropertyVetoException {  }
    public boolean isFloated() { return false; }
    public void setFloated(boolean p0) throws PropertyVetoException {  }
    public boolean isAutohide() { return false; }
    public void setAutohide(boolean p0) throws PropertyVetoException {  }
    public boolean isAutohideShowing() { return false; }
    public void setAutohideShowing(boolean p0) throws PropertyVetoException {  }
    public boolean isHidden() { return false; }
    public void setHidden(boolean p0) throws PropertyVetoException {  }
    public boolean isMaximized() { return false; }
    public void setMaximizedState(boolean p0) throws PropertyVetoException {  }
    public boolean isDockable() { return false; }
    public void setDockable(boolean p0) {  }
    public boolean isHidable() { return false; }
    public boolean isFloatable() { return false; }
    public boolean isAutohidable() { return false; }
    public boolean isMaximizable() { return false; }
    public boolean isTransient() { return false; }
    public boolean isSlidingAutohide() { return false; }
    public boolean shouldVetoHiding() { return false; }
    public void setHiding(boolean p0) {  }
    public void setNotified(boolean p0) {  }
    public String getSideTitle() { return null; }
    public String getTabTitle() { return null; }
    public Icon getFrameIcon() { return null; }
    public void setShowTitleBar(boolean p0) {  }
    public void setShowGripper(boolean p0) {  }
    public void fireDockableFrameEvent(int p0) {  }
    public void addDockableFrameListener(DockableFrameListener p0) {  }
    public void removeDockableFrameListener(DockableFrameListener p0) {  }
    public void finishedAutohideShowingProcess() {  }
    public void refocusLastFocusedComponent() {  }
    public Component getDefaultFocusComponent() { return null; }
    public Component getLastFocusedComponent() { return null; }
    public int getAutohideWidth() { return 0; }
    public void setAutohideWidth(int p0) {  }
    public int getAutohideHeight() { return 0; }
    public void setAutohideHeight(int p0) {  }
    public int getDockedWidth() { return 0; }
    public int getDockedHeight() { return 0; }
    public Rectangle getUndockedBounds() { return null; }
    public void resetDockID() {  }
    public void setDockID(int p0) {  }
    public FrameState getDockPreviousState() { return null; }
    public void setDockPreviousState(FrameState p0) {  }
    public FrameState getFloatPreviousState() { return null; }
    public void setFloatPreviousState(FrameState p0) {  }
    public FrameState getHiddenPreviousState() { return null; }
    public FrameState getAvailablePreviousState() { return null; }
    public FrameState getMaximizedPreviousState() { return null; }
    public FrameState getClosePreviousState() { return null; }
    public FrameState getAutohidePreviousState() { return null; }
    public void dispose() {  }
}
