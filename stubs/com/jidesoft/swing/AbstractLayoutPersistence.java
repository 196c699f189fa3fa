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

public abstract class AbstractLayoutPersistence implements LayoutPersistence {
    protected boolean _useFrameBounds;
    protected boolean _useFrameState;
    protected boolean _loadingLayoutData;
    protected short _version;
    protected boolean isVersionCompatible(short v) { return false; }
    protected void firePropertyChange(String p0, Object p1, Object p2) {  }
}
