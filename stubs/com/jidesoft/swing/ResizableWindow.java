// Stand-in for the outside Swing library's ResizableWindow: an undecorated owned window that the user resizes by dragging its border.
package com.jidesoft.swing;

import java.awt.Cursor;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.JRootPane;
import javax.swing.JWindow;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.BorderUIResource;

/**
 * An undecorated window with a resize border: its root pane gets the border
 * UIManager.getBorder("Resizable.resizeBorder"), and dragging the mouse inside that border moves
 * the edges (and corners) under the mouse.
 */
public class ResizableWindow extends JWindow {

    static {
        installDefaults();
    }

    /**
     * @param owner the owner window: a Frame, a Dialog or any other window.
     */
    public ResizableWindow(Window owner) {
        super(owner);
        getRootPane().setBorder(UIManager.getBorder("Resizable.resizeBorder"));
        createResizeHandler();
    }

    /**
     * Installs what resizes this window from its border. Subclasses return a handler whose hooks
     * resize the window another way.
     */
    protected ResizeHandler createResizeHandler() {
        return new ResizeHandler(this, getRootPane());
    }

    /**
     * Puts a default resize border (4 pixels: an etched line and 2 pixels of room) into the
     * UIManager under "Resizable.resizeBorder" unless one is already there.
     */
    public static void installDefaults() {
        if (UIManager.getBorder("Resizable.resizeBorder") == null) {
            UIManager.put("Resizable.resizeBorder", new BorderUIResource(
                    new CompoundBorder(new EtchedBorder(), new EmptyBorder(2, 2, 2, 2))));
        }
    }

    /**
     * Resizes a window while the mouse is dragged from inside the border of its root pane, and
     * shows the matching resize cursor over the border. Any window with a root pane border can use
     * it; the hooks beginResizing, resizing and endResizing can be overridden.
     */
    public static class ResizeHandler extends MouseInputAdapter {
        private final Window _window;
        private final JRootPane _rootPane;

        private boolean _left;
        private boolean _right;
        private boolean _top;
        private boolean _bottom;
        private Rectangle _startBounds;
        private int _startX;
        private int _startY;

        public ResizeHandler(Window window, JRootPane rootPane) {
            _window = window;
            _rootPane = rootPane;
            rootPane.addMouseListener(this);
            rootPane.addMouseMotionListener(this);
        }

        /**
         * A drag on the border starts.
         *
         * @param direction the resize cursor type of the border part being dragged.
         */
        protected void beginResizing(int direction) {
        }

        /**
         * Called for each drag with the new bounds of the window; sets them.
         */
        protected void resizing(Rectangle bounds) {
            _window.setBounds(bounds);
            _window.validate();
        }

        protected void endResizing() {
        }

        @Override
        public void mouseMoved(MouseEvent e) {
            findEdges(e);
            _rootPane.setCursor(Cursor.getPredefinedCursor(getCursorType()));
        }

        @Override
        public void mouseExited(MouseEvent e) {
            if (_startBounds == null) {
                _rootPane.setCursor(Cursor.getDefaultCursor());
            }
        }

        @Override
        public void mousePressed(MouseEvent e) {
            findEdges(e);
            if (_left || _right || _top || _bottom) {
                _startBounds = _window.getBounds();
                _startX = e.getXOnScreen();
                _startY = e.getYOnScreen();
                beginResizing(getCursorType());
            }
        }

        @Override
        public void mouseDragged(MouseEvent e) {
            if (_startBounds == null) {
                return;
            }
            Insets insets = _rootPane.getInsets();
            int minWidth = insets.left + insets.right;
            int minHeight = insets.top + insets.bottom;
            int dx = e.getXOnScreen() - _startX;
            int dy = e.getYOnScreen() - _startY;
            Rectangle r = new Rectangle(_startBounds);
            if (_left) {
                r.width = Math.max(minWidth, _startBounds.width - dx);
                r.x = _startBounds.x + _startBounds.width - r.width;
            }
            else if (_right) {
                r.width = Math.max(minWidth, _startBounds.width + dx);
            }
            if (_top) {
                r.height = Math.max(minHeight, _startBounds.height - dy);
                r.y = _startBounds.y + _startBounds.height - r.height;
            }
            else if (_bottom) {
                r.height = Math.max(minHeight, _startBounds.height + dy);
            }
            resizing(r);
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            if (_startBounds != null) {
                _startBounds = null;
                endResizing();
            }
        }

        /**
         * Finds which edges of the border the mouse is on.
         */
        private void findEdges(MouseEvent e) {
            Insets insets = _rootPane.getInsets();
            int width = _rootPane.getWidth();
            int height = _rootPane.getHeight();
            _left = e.getX() < insets.left;
            _right = e.getX() >= width - insets.right;
            _top = e.getY() < insets.top;
            _bottom = e.getY() >= height - insets.bottom;
        }

        private int getCursorType() {
            if (_top) {
                return _left ? Cursor.NW_RESIZE_CURSOR : _right ? Cursor.NE_RESIZE_CURSOR : Cursor.N_RESIZE_CURSOR;
            }
            if (_bottom) {
                return _left ? Cursor.SW_RESIZE_CURSOR : _right ? Cursor.SE_RESIZE_CURSOR : Cursor.S_RESIZE_CURSOR;
            }
            if (_left) {
                return Cursor.W_RESIZE_CURSOR;
            }
            return _right ? Cursor.E_RESIZE_CURSOR : Cursor.DEFAULT_CURSOR;
        }
    }
}
