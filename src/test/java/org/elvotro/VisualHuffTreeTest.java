package org.elvotro;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;

import javax.swing.JPanel;

import org.junit.Test;

/** Checks that the drawing replays the joins made in the tree. */
public class VisualHuffTreeTest {

    @Test
    public void paintingAfterStepsReplaysTheJoins() {
        int[] W = new int[256];
        W['a'] = 3;
        W['b'] = 1;
        W['c'] = 1;
        W['d'] = 1;
        HuffTree tree = new HuffTree(W);
        VisualHuffTree view = new VisualHuffTree(tree);
        new JPanel().add(view);
        paint(view);
        // two indents of 40 and one level of 45
        assertEquals(125, view.getPreferredSize().height);
        for (int i = 0; i < 3; i++)
            tree.makeJoin(i);
        paint(view);
        // b and c, then d with them, then a: three levels of joins above the leaves
        assertEquals(80 + 4 * 45, view.getPreferredSize().height);
    }

    private void paint(VisualHuffTree view) {
        view.paintComponent(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB).getGraphics());
    }
}
