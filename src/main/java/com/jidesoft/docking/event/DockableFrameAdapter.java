package com.jidesoft.docking.event;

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
import com.jidesoft.swing.*;
import com.jidesoft.swing.event.*;
import com.jidesoft.utils.*;
import com.jidesoft.plaf.*;
import com.jidesoft.plaf.basic.*;
import com.jidesoft.status.*;

public class DockableFrameAdapter implements DockableFrameListener {
    public void dockableFrameAutoHideShowing(DockableFrameEvent p0) {  }
    public void dockableFrameAutohidden(DockableFrameEvent p0) {  }
    public void dockableFrameRemoved(DockableFrameEvent p0) {  }
    public void dockableFrameHidden(DockableFrameEvent p0) {  }
    public void dockableFrameDocked(DockableFrameEvent p0) {  }
    public void dockableFrameFloating(DockableFrameEvent p0) {  }
}
