package com.jidesoft.docking;

import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentListener;
import java.awt.event.ContainerListener;

/**
 * A window that holds floated frames: its content pane holds one ContainerContainer with the
 * frames' tab groups. It listens to its content pane to hide itself once emptied.
 */
public interface FloatingContainer extends ContainerListener, ComponentListener {
    /**
     * Holds the split at index 0; saving writes getComponent(0) of this pane.
     */
    Container getContentPane();

    DockingManager getDockingManager();

    /**
     * When a layout is loaded, this ID is reserved in FrameResourcePool so it is not handed out
     * again.
     */
    int getDockID();

    void setDockID(int dockID);

    void updateBorders();

    void updateUndecorated();

    boolean hasTitleBar();

    void hideItselfIfEmpty();

    Point getLocationOnScreen();

    void setLocation(int x, int y);

    boolean isVisible();

    void setVisible(boolean visible);

    Rectangle getBounds();

    void setBounds(Rectangle bounds);

    void setBounds(int x, int y, int width, int height);

    void pack();

    void toFront();

    void dispose();

    void removeAll();

    void validate();

    void repaint();
}
