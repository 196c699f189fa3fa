// Stand-in for the outside Swing library's AbstractLayoutPersistence: base of a layout persistence with its flags, data version and property change support.
package com.jidesoft.swing;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Base class for objects that save and load layout data. It holds the flags that control loading,
 * the version of the layout data format, and the property change listeners.
 */
public abstract class AbstractLayoutPersistence implements LayoutPersistence {

    /**
     * Whether the saved bounds of the main frame are applied.
     */
    protected boolean _useFrameBounds = true;

    /**
     * Whether the saved state (normal, maximized ...) of the main frame is applied.
     */
    protected boolean _useFrameState = true;

    /**
     * True while layout data is being loaded.
     */
    protected boolean _loadingLayoutData = false;

    /**
     * The version of the layout data that this class writes.
     */
    protected short _version = 1;

    private final PropertyChangeSupport _propertyChangeSupport = new PropertyChangeSupport(this);

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        _propertyChangeSupport.addPropertyChangeListener(listener);
    }

    public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        _propertyChangeSupport.addPropertyChangeListener(propertyName, listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        _propertyChangeSupport.removePropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        _propertyChangeSupport.removePropertyChangeListener(propertyName, listener);
    }

    /**
     * Tells the listeners that a property changed. Nothing is fired when the old and new values are
     * equal and not null.
     */
    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        _propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }

    /**
     * Checks whether layout data saved with the given version can be read: only data of the current
     * version can.
     *
     * @param version the version read from the saved data.
     * @return true if it equals {@link #_version}.
     */
    protected boolean isVersionCompatible(short version) {
        return version == _version;
    }
}
