/*
 * Installs Office2003SidePaneUI through UIManager, with a ThemePainter whose getBackgroundDk
 * returns DARK and a SidePane.background color. For each side it paints a side pane holding one
 * selected item into an image. It then samples pixels one pixel inside the item's outline, on the
 * edge facing out and the edge facing in, and expects DARK outside and BACKGROUND inside. The
 * Before method saves the three UIManager entries and the After method puts them back.
 */
package com.jidesoft.plaf.office2003;

import static org.junit.Assert.assertTrue;

import com.jidesoft.plaf.basic.ThemePainter;
import com.jidesoft.swing.SidePane;
import com.jidesoft.swing.SidePaneGroup;
import com.jidesoft.swing.SidePaneItem;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * J18: Office2003SidePaneUI, installed on a side pane the way a look and feel installs it, paints
 * each item with a gradient that starts with the theme's dark color on the pane's outer edge.
 */
public class Office2003SidePaneUITest {

    /**
     * DARK and BACKGROUND are far apart on every channel, so the tolerance of 24 in assertNear
     * cannot confuse them.
     */
    private static final Color DARK = new Color(30, 60, 150);
    private static final Color BACKGROUND = new Color(250, 240, 200);
    private static final String[] KEYS = {"SidePaneUI", "Theme.painter", "SidePane.background"};

    /**
     * Indexed like KEYS; putting back a null removes the entry from the defaults.
     */
    private final Object[] oldValues = new Object[KEYS.length];

    @Before
    public void installLookAndFeelEntries() {
        for (int i = 0; i < KEYS.length; i++) {
            oldValues[i] = UIManager.get(KEYS[i]);
        }
        ThemePainter painter = new ThemePainter() {
            public Color getBackgroundDk() {
                return DARK;
            }
        };
        // Registered under this key so side panes created afterwards get this UI.
        UIManager.put("SidePaneUI", Office2003SidePaneUI.class.getName());
        UIManager.put("Theme.painter", painter);
        UIManager.put("SidePane.background", BACKGROUND);
    }

    @After
    public void restoreLookAndFeelEntries() {
        for (int i = 0; i < KEYS.length; i++) {
            UIManager.put(KEYS[i], oldValues[i]);
        }
    }

    @Test
    public void itemGradientRunsFromTheDarkColorOnTheOuterEdgeForEachSide() {
        int[] sides = {SwingConstants.WEST, SwingConstants.EAST, SwingConstants.NORTH, SwingConstants.SOUTH};
        for (int side : sides) {
            SidePane pane = new SidePane(side);
            SidePaneGroup group = new SidePaneGroup();
            SidePaneItem item = new SidePaneItem("Output", null, new JLabel(), null);
            group.add(item);
            group.setSelectedItem(item);
            pane.addGroup(group);
            // Sized to its preferred size so the image is not empty and the item has bounds.
            pane.setSize(pane.getPreferredSize());
            BufferedImage image = new BufferedImage(pane.getWidth(), pane.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            pane.paint(g);
            g.dispose();

            // One pixel inside the outline, across the middle of the item (clear of its title).
            Rectangle r = pane.getItemBounds(item);
            // For item bounds (0, 0, 100, 30) this gives midX 50, midY 15, left 1, right 98, top 1
            // and bottom 28.
            int midX = r.x + r.width / 2;
            int midY = r.y + r.height / 2;
            int left = r.x + 1;
            int right = r.x + r.width - 2;
            int top = r.y + 1;
            int bottom = r.y + r.height - 2;
            Color outer;
            Color inner;
            // The outer edge is the one on the pane's side: left for WEST, right for EAST, top for
            // NORTH and bottom for SOUTH.
            switch (side) {
                case SwingConstants.WEST:
                    outer = new Color(image.getRGB(left, midY));
                    inner = new Color(image.getRGB(right, midY));
                    break;
                case SwingConstants.EAST:
                    outer = new Color(image.getRGB(right, midY));
                    inner = new Color(image.getRGB(left, midY));
                    break;
                case SwingConstants.NORTH:
                    outer = new Color(image.getRGB(midX, top));
                    inner = new Color(image.getRGB(midX, bottom));
                    break;
                default:
                    outer = new Color(image.getRGB(midX, bottom));
                    inner = new Color(image.getRGB(midX, top));
                    break;
            }
            assertNear("outer edge, side " + side, DARK, outer);
            assertNear("inner edge, side " + side, BACKGROUND, inner);
        }
    }

    private static void assertNear(String message, Color expected, Color actual) {
        // The distance is the largest difference over the three channels; DARK (30,60,150) against
        // (50,70,140) gives 20 and passes.
        int distance = Math.max(Math.abs(expected.getRed() - actual.getRed()),
                Math.max(Math.abs(expected.getGreen() - actual.getGreen()),
                        Math.abs(expected.getBlue() - actual.getBlue())));
        assertTrue(message + ": expected about " + expected + " but was " + actual, distance <= 24);
    }
}
