package com.jidesoft.docking;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * One layout change of a DefaultDockingManager that can be undone. It is made before the change
 * and keeps the layout data of that moment; undoing keeps the layout of that later moment and
 * loads the earlier one, redoing loads the later one again.
 */
public class DockingManagerUndoableEdit extends AbstractUndoableEdit {
    private final String name;
    private final DockingManager manager;
    private byte[] before;
    private byte[] after;

    /**
     * @param name    the name of the change, shown as the presentation name.
     * @param manager the manager whose layout is about to change.
     */
    public DockingManagerUndoableEdit(String name, DockingManager manager) {
        this.name = name;
        this.manager = manager;
        // Taken in the constructor because the edit is made before the change; taken any later, it
        // would hold the changed layout.
        before = saveLayout();
    }

    public String getPresentationName() {
        return name;
    }

    public void undo() throws CannotUndoException {
        // Throws when the edit cannot be undone now, so nothing is saved or loaded then.
        super.undo();
        // Taken on every undo, so redo returns to the layout as it stood just before the latest
        // undo.
        after = saveLayout();
        loadLayout(before);
    }

    public void redo() throws CannotRedoException {
        super.redo();
        loadLayout(after);
    }

    private byte[] saveLayout() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The manager must be a DefaultDockingManager; any other kind fails here with a
        // ClassCastException.
        try {
            ((DefaultDockingManager) manager).saveLayoutTo(out);
        }
        catch (IOException e) {
            // undo and redo cannot throw checked exceptions.
            throw new IllegalStateException("Cannot record the layout", e);
        }
        return out.toByteArray();
    }

    private void loadLayout(byte[] data) {
        ((DefaultDockingManager) manager).loadLayoutFrom(new ByteArrayInputStream(data));
    }
}
