// Stand-in for the outside Swing library's ThemePainter: the colors of a look and feel theme, kept in the UIManager under "Theme.painter".
package com.jidesoft.plaf.basic;

import java.awt.Color;

/**
 * Gives the colors of the current look and feel theme. A look and feel puts one in the UIManager
 * under "Theme.painter".
 */
public interface ThemePainter {

    /**
     * @return the dark background color of the theme, used for selected and highlighted areas.
     */
    Color getBackgroundDk();
}
