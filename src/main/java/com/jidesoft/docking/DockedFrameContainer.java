package com.jidesoft.docking;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Holds the docked layout: the normal container, whose single child is the root split, and the
 * maximize container that shows one frame alone while it is maximized. One of them is shown.
 */
public class DockedFrameContainer extends JComponent {
    private final JPanel normalContainer = new JPanel(new BorderLayout());
    private final JPanel maximizeContainer = new JPanel(new BorderLayout());

    public DockedFrameContainer() {
        setLayout(new BorderLayout());
        // Only the normal container is added at first; the maximize container stays out until
        // showMaximizeContainer swaps it in.
        add(normalContainer, BorderLayout.CENTER);
    }

    public Container getNormalContainer() {
        return normalContainer;
    }

    public Container getMaximizeContainer() {
        return maximizeContainer;
    }

    public void showMaximizeContainer() {
        swap(normalContainer, maximizeContainer);
    }

    public void showNormalContainer() {
        swap(maximizeContainer, normalContainer);
    }

    private void swap(JComponent shown, JComponent toShow) {
        // Removing first takes the hidden container out of the hierarchy, since adding another
        // component at CENTER would leave it a child that is not laid out.
        remove(shown);
        add(toShow, BorderLayout.CENTER);
        revalidate();
        repaint();
    }
}
