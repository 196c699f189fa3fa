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

public interface FloatingContainer extends ContainerListener, ComponentListener {
     Point getLocationOnScreen();
     void setLocation(int p0, int p1);
     boolean isVisible();
     void setVisible(boolean p0);
     Rectangle getBounds();
     void setBounds(Rectangle p0);
     void setBounds(int p0, int p1, int p2, int p3);
     Container getContentPane();
     void pack();
     void toFront();
     void dispose();
     void removeAll();
     void validate();
     void repaint();
     int getDockID();
     void setDockID(int p0);
     void updateBorders();
     void updateUndecorated();
     boolean hasTitleBar();
     void hideItselfIfEmpty();
}
