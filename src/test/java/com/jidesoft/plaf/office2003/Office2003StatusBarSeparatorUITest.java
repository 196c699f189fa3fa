/*
 * Installs Office2003StatusBarSeparatorUI with its shadow and highlight colors in UIManager. It
 * then paints a separator of the given orientation and size over a PAPER fill and checks single
 * pixels. A horizontal bar needs a shadow column and a highlight column, a vertical bar a shadow
 * row and a highlight row, with the end pixels left as PAPER. The Before method saves the four
 * UIManager entries and the After method restores them.
 */
package com.jidesoft.plaf.office2003;

import static org.junit.Assert.assertEquals;

import com.jidesoft.plaf.basic.ThemePainter;
import com.jidesoft.status.StatusBarSeparator;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.SwingConstants;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * J19: Office2003StatusBarSeparatorUI, installed on a status bar separator the way a look and feel
 * installs it, paints a shadow line with a highlight line beside it: side by side across the
 * separator's width in a horizontal bar, one above the other in a vertical bar. Each line starts
 * one pixel in and is three pixels shorter than the separator.
 */
public class Office2003StatusBarSeparatorUITest {

    /**
     * Three distinct colors so every pixel can be told apart exactly; PAPER marks pixels the
     * separator left untouched.
     */
    private static final Color SHADOW = new Color(90, 90, 160);
    private static final Color HIGHLIGHT = new Color(240, 250, 255);
    private static final Color PAPER = new Color(10, 200, 10);
    private static final String[] KEYS = {"StatusBarSeparatorUI", "Theme.painter", "controlShadow", "controlLtHighlight"};

    private final Object[] oldValues = new Object[KEYS.length];

    @Before
    public void installLookAndFeelEntries() {
        for (int i = 0; i < KEYS.length; i++) {
            oldValues[i] = UIManager.get(KEYS[i]);
        }
        UIManager.put("StatusBarSeparatorUI", Office2003StatusBarSeparatorUI.class.getName());
        UIManager.put("Theme.painter", new ThemePainter() {
            public Color getBackgroundDk() {
                return Color.DARK_GRAY;
            }
        });
        UIManager.put("controlShadow", SHADOW);
        UIManager.put("controlLtHighlight", HIGHLIGHT);
    }

    @After
    public void restoreLookAndFeelEntries() {
        for (int i = 0; i < KEYS.length; i++) {
            UIManager.put(KEYS[i], oldValues[i]);
        }
    }

    @Test
    public void horizontalBarGetsVerticalEtchedLines() {
        // A separator 4 wide and 20 high: x 0 must be shadow and x 1 highlight for rows 1 to 18,
        // and x 2 must stay PAPER.
        BufferedImage image = paint(SwingConstants.HORIZONTAL, 4, 20);
        for (int y = 1; y <= 18; y++) {
            assertEquals("shadow at y " + y, SHADOW.getRGB(), image.getRGB(0, y));
            assertEquals("highlight at y " + y, HIGHLIGHT.getRGB(), image.getRGB(1, y));
            assertEquals("nothing beside the lines at y " + y, PAPER.getRGB(), image.getRGB(2, y));
        }
        // Row 0 and row 19 at the ends of the line stay unpainted.
        assertEquals(PAPER.getRGB(), image.getRGB(0, 0));
        assertEquals(PAPER.getRGB(), image.getRGB(0, 19));
    }

    @Test
    public void verticalBarGetsHorizontalEtchedLines() {
        // The same checks turned on their side: a separator 20 wide and 4 high, with shadow in row
        // 0 and highlight in row 1.
        BufferedImage image = paint(SwingConstants.VERTICAL, 20, 4);
        for (int x = 1; x <= 18; x++) {
            assertEquals("shadow at x " + x, SHADOW.getRGB(), image.getRGB(x, 0));
            assertEquals("highlight at x " + x, HIGHLIGHT.getRGB(), image.getRGB(x, 1));
            assertEquals("nothing below the lines at x " + x, PAPER.getRGB(), image.getRGB(x, 2));
        }
        assertEquals(PAPER.getRGB(), image.getRGB(0, 0));
        assertEquals(PAPER.getRGB(), image.getRGB(19, 0));
    }

    private static BufferedImage paint(int orientation, int width, int height) {
        StatusBarSeparator separator = new StatusBarSeparator();
        separator.setOrientation(orientation);
        separator.setSize(width, height);
        // The ARGB image keeps alpha, so getRGB compares fully opaque values with Color.getRGB.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(PAPER);
        // Filled first so any pixel the separator does not paint reads as PAPER.
        g.fillRect(0, 0, width, height);
        separator.paint(g);
        g.dispose();
        return image;
    }
}
