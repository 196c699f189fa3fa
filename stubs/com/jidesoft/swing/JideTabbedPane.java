// Stand-in for the outside Swing library's JideTabbedPane: a JTabbedPane that can leave out its
// tab strip while it holds a single tab.
package com.jidesoft.swing;

import java.awt.FontMetrics;

import javax.swing.JTabbedPane;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

public class JideTabbedPane extends JTabbedPane {
    private boolean hideOneTab;

    public JideTabbedPane(int tabPlacement) {
        super(tabPlacement);
    }

    public void updateUI() {
        // This stub always installs a plain BasicTabbedPaneUI and ignores the look and feel,
        // unlike the library's class, which takes its tab pane delegate from the look and feel.
        setUI(new BasicTabbedPaneUI() {
            protected int calculateTabAreaHeight(int tabPlacement, int horizRunCount, int maxTabHeight) {
                return isTabStripHidden() ? 0 : super.calculateTabAreaHeight(tabPlacement, horizRunCount, maxTabHeight);
            }

            protected int calculateTabAreaWidth(int tabPlacement, int vertRunCount, int maxTabWidth) {
                return isTabStripHidden() ? 0 : super.calculateTabAreaWidth(tabPlacement, vertRunCount, maxTabWidth);
            }

            protected int calculateTabHeight(int tabPlacement, int tabIndex, int fontHeight) {
                return isTabStripHidden() ? 0 : super.calculateTabHeight(tabPlacement, tabIndex, fontHeight);
            }

            protected int calculateTabWidth(int tabPlacement, int tabIndex, FontMetrics metrics) {
                return isTabStripHidden() ? 0 : super.calculateTabWidth(tabPlacement, tabIndex, metrics);
            }
        });
    }

    /**
     * With this on, a pane holding one tab shows no tab strip.
     */
    public void setHideOneTab(boolean hideOneTab) {
        this.hideOneTab = hideOneTab;
        revalidate();
        repaint();
    }

    private boolean isTabStripHidden() {
        return hideOneTab && getTabCount() <= 1;
    }
}
