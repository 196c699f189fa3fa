// Stand-in for the outside Swing library's SidePaneItem: one entry (title, icon, component, action) of a side pane.
package com.jidesoft.swing;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * One item shown on a side pane. Its action is performed when the user clicks the item.
 */
public class SidePaneItem {

    private final String _title;
    private final Icon _icon;
    private final Component _component;
    private final Action _action;

    /**
     * @param title     the text shown on the item.
     * @param icon      the icon shown before the text, or null.
     * @param component the component the item stands for.
     * @param action    performed when the item is clicked, or null.
     */
    public SidePaneItem(String title, Icon icon, Component component, Action action) {
        _title = title;
        _icon = icon;
        _component = component;
        _action = action;
    }

    public String getTitle() {
        return _title;
    }

    public Icon getIcon() {
        return _icon;
    }

    public Component getComponent() {
        return _component;
    }

    public Action getAction() {
        return _action;
    }
}
