package com.jidesoft.docking;

/**
 * A component that can give the focus back to the child that had it last.
 */
public interface Refocusable {
    /**
     * With no child to go back to, the component itself takes the focus, as Workspace does.
     */
    void refocusLastFocusedComponent();
}
