// Stand-in for the outside Swing library's LayoutPersistence: an object whose layout can be saved to a stream.
package com.jidesoft.swing;

import java.io.IOException;
import java.io.OutputStream;

/**
 * An object whose layout can be saved.
 */
public interface LayoutPersistence {

    /**
     * Writes the layout to the stream.
     *
     * @param out the stream to write to.
     * @throws IOException when writing fails.
     */
    void saveLayoutTo(OutputStream out) throws IOException;
}
