package org.elvotro;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.io.UnsupportedEncodingException;

import javax.swing.JComponent;

/** This class serves for drawing visual elements of Huffman Tree.
 *  It works with elements of HuffTree without changing them */
public class VisualHuffTree extends JComponent {

    /** default appearance of a normal tree node */
    private static final int normal_node_size = 40;     //< appearance property
    private static final int normal_vert_step = 45;     //< appearance property
    
    private static final int node_margin_space = 10;    //< empty space between nodes
    private static final int hor_indent = 15;           //< left and right borders
    private static final int vert_indent = 40;          //< vertical space consumed by counts
    
    private static final int hor_adjust_const = 1;
    private static final int vert_adjust_const = 2;
    
    private static final Color color_for_lines = Color.red;
    private static final Color color_for_symbol = Color.black;
    private static final Color color_for_count = Color.red;
    
    private static final Font font_for_symbol = new Font(null, Font.BOLD, 13);
    private static final Font font_for_count = new Font(null, Font.PLAIN, 11);
    
    private HuffTree tree;

    /**
     * There is one slot per possible leaf, indexed like HuffTree.getElements(). Joins here must
     * follow the same order so both arrays stay aligned.
     */
    private VisualTreeNode[] visual_elems = new VisualTreeNode[256];  //< visual copies of tree elements
    
    private boolean fit_needed;     //< shows if fit to panel size property is checked
    private int node_size = normal_node_size;   //< value differs if 'fit to window size' property checked
    private int vert_step = normal_vert_step;   //< value differs if 'fit to window size' property checked
    private int vis_num;    //< quantity of initial tree elements
    /**
     * This equals the number of HuffTree joins mirrored so far. Slots below it are consumed.
     */
    private int joined_num; //< quantity of already joined elements
    
    /** Constructor. It initializes an array of Huffman Tree elements for visual representation. */
    public VisualHuffTree(HuffTree tree) {
        this.tree = tree;
        
        // initializing visual elements from tree elements
        vis_num = 0;
        // Leaves are copied up to the first null slot, so vis_num ends as the number of distinct
        // bytes.
        while (vis_num < tree.getElements().length && tree.getElements()[vis_num] != null) {
            visual_elems[vis_num] = new VisualTreeNode(tree.getElements()[vis_num]);
            vis_num++;
        }
        
        joined_num = 0;
        
        setMinimumSize(new Dimension(70, 120));
    }
    
    /** Returns the Huffman Tree */
    public HuffTree getHuffTree() {
        return tree;
    }
    
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        // Before anything is laid out, the loop below repeats here every join HuffTree marked with
        // -1. It stops at the first slot whose count is positive.
        int current_x = hor_indent;
        int sum_width = 0;
        // Each leaf adds 1 to a subtree's width, so sum_width is the number of leaves to lay out.
        // max_height counts the node levels of the tallest subtree.
        int max_height = 0;
        
        // repeat joins already made in the Huffman Tree
        while (tree.getElements()[joined_num].count == -1)
            joinVisualElems();

        //calculating width of all tree and maximum height of one subtree
        for (int i = joined_num; i < vis_num; i++)
            sum_width += visual_elems[i].width;
        for (int i = joined_num; i < vis_num; i++)
            max_height = Math.max(max_height, visual_elems[i].height);
        
        //adjusting tree to panel size 
        if (fit_needed) {
            // normal node size fits into the panel
            if ((getVisibleRect().width - 2 * hor_indent) / sum_width - node_margin_space >= normal_node_size 
                    && (getVisibleRect().height - 2 * vert_indent) / max_height - node_margin_space >= normal_node_size) {
                node_size = normal_node_size;
                vert_step = normal_vert_step;
            }
            else {
                // Otherwise the node shrinks to the tighter of the two shares, and the level step
                // is capped at 45.
                node_size = Math.min((getVisibleRect().width - 2 * hor_indent) / sum_width - node_margin_space,
                        (getVisibleRect().height - 2 * vert_indent) / max_height - node_margin_space);
                vert_step = Math.min(normal_vert_step, 
                        (getVisibleRect().height - 2 * vert_indent) / max_height);
            }
            
            for (int i = joined_num; i < vis_num; i++) {
                // Subtrees share the width in proportion to their leaves: 3 of 10 leaves in 770 px
                // get 231 px.
                int unit_width = visual_elems[i].width * (getVisibleRect().width - 2 * hor_indent) / sum_width;
                // Arguments are evaluated left to right, so left is the old current_x and right
                // the advanced one.
                draw(g, visual_elems[i], current_x, current_x += unit_width, vert_indent);
            }
            
            // The preferred size equals the visible area, so a fitted tree does not scroll.
            setPreferredSize(new Dimension(getVisibleRect().width, getVisibleRect().height));
        }
        //normal drawing
        else {
            node_size = normal_node_size;
            vert_step = normal_vert_step;
            
            // The proportional share is used only if it gives each leaf at least node_size +
            // margin, 50 px. Otherwise every leaf gets 50 px and the tree grows wider than the
            // view. With 770 px and 20 leaves the share is 38, so 1000 px are used.
            for (int i = joined_num; i < vis_num; i++)
                if (visual_elems[i].width * (getVisibleRect().width - 2 * hor_indent) / sum_width 
                        >= visual_elems[i].width * (node_size + node_margin_space)) {
                    int unit_width = visual_elems[i].width * (getVisibleRect().width - 2 * hor_indent) / sum_width;
                    draw(g, visual_elems[i], current_x, current_x += unit_width, vert_indent);
                }
                else
                    draw(g, visual_elems[i], current_x, current_x += visual_elems[i].width * (node_size + node_margin_space), vert_indent);
            //changing preferred size to prevent Huffman Tree from losing part of it
            getParent().invalidate();
            // The height covers both indents plus one step per level: a tree 4 levels high asks
            // for 80 + 180 = 260 px. The parent is invalidated before and validated after, so it
            // lays out with the new size.
            setPreferredSize(new Dimension(current_x + hor_indent, 2 * vert_indent + max_height * vert_step));
            getParent().validate();
        }
    }
    
    /** Joins two lowest visual nodes into one */
    private void joinVisualElems() {
        //joining
        visual_elems[joined_num + 1] = new VisualTreeNode(
                new VisualTreeNode(visual_elems[joined_num]), 
                new VisualTreeNode(visual_elems[joined_num + 1]));
        //closing the hole
        for (int j = joined_num + 1; j < visual_elems.length - 1; j++) {
            // This uses the same comparison as HuffTree.makeJoin, ties included, so nodes land at
            // the same indices in both arrays.
            if (visual_elems[j + 1] != null && visual_elems[j].count > visual_elems[j + 1].count)
                swap(visual_elems, j, j + 1);
            else
                break;
        }
        // Both children were copied above, so this -1 marks only the consumed slot and the drawn
        // child keeps its real count.
        visual_elems[joined_num].count = -1;
        joined_num++;
    }
    
    /** Draws elements of Huffman Tree starting from root node */
    private void draw(Graphics g, VisualTreeNode elem, int left, int right, int y) {
        //drawing left from current element
        if (elem.leftChild != null) {
            // The span is split in proportion to the children's leaf widths, and a missing sibling
            // counts as one leaf. For span 100..400 and widths 1 and 3, the left child gets
            // 100..175.
            int right_of_left_child;
            //draw allowed space depends on one side or two sides subtree
            if (elem.rightChild != null)
                right_of_left_child = left + 
                        ((right - left) * elem.leftChild.width) / (elem.leftChild.width + elem.rightChild.width);
            else
                right_of_left_child = left + 
                        ((right - left) * elem.leftChild.width) / (elem.leftChild.width + 1);
            g.setColor(color_for_lines);
            // The line runs from this node's center to the center of the child's span, one
            // vert_step lower.
            g.drawLine((left + right) / 2, y + node_size / 2, 
                    (left + right_of_left_child) / 2, y + node_size / 2 + vert_step);
            // Children are drawn first so that this node's white fill below covers the line ends
            // inside its circle.
            draw(g, elem.leftChild, left, right_of_left_child, y + vert_step);
        }
        //drawing right from current element
        if (elem.rightChild != null) {
            int left_of_right_child;
            //draw allowed space depends on one side or two sides subtree
            if (elem.leftChild != null)
                left_of_right_child = right - 
                        ((right - left) * elem.rightChild.width) / (elem.leftChild.width + elem.rightChild.width);
            else
                left_of_right_child = right - 
                        ((right - left) * elem.rightChild.width) / (elem.rightChild.width + 1);
            
            g.setColor(color_for_lines);
            g.drawLine((left + right) / 2, y + node_size / 2, 
                    (left_of_right_child + right) / 2, y + node_size / 2 + vert_step);
            draw(g, elem.rightChild, left_of_right_child, right, y + vert_step);
        }
        
        //drawing current tree element
        g.setColor(Color.white);
        g.fillOval((left + right) / 2 - node_size / 2, y, node_size, node_size);
        g.setColor(color_for_lines);
        g.drawOval((left + right) / 2 - node_size / 2, y, node_size, node_size);
        
        // Leaves show the byte inside the circle and the count under it, in the room kept by
        // vert_indent. Inner nodes show the count inside.
        if (elem.symbol != -1) {
            //drawing inner symbol
            g.setFont(font_for_symbol);
            g.setColor(color_for_symbol);
            String s = "";
            try {
                // The byte is shown as a Cp1251 character. If that charset is missing, nothing is
                // drawn inside.
                s = new String(new byte[] {(byte)elem.symbol}, "Cp1251");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            g.drawString(s, (left + right) / 2 - 
                    g.getFontMetrics().stringWidth(s) / 2 + hor_adjust_const,
                    y + node_size / 2 + g.getFontMetrics().getHeight() / 2 - vert_adjust_const);
            //drawing count below symbol
            g.setFont(font_for_count);
            g.setColor(color_for_count);
            g.drawString(elem.count + "", (left + right) / 2 - 
                    g.getFontMetrics().stringWidth(elem.count + "") / 2 + hor_adjust_const, 
                    y + node_size + g.getFontMetrics().getHeight());
        }
        else {
            //drawing count inner element
            g.setFont(font_for_count);
            g.setColor(color_for_count);
            g.drawString(elem.count + "", (left + right) / 2 - 
                    g.getFontMetrics().stringWidth(elem.count + "") / 2 + hor_adjust_const,
                    y + node_size / 2 + g.getFontMetrics().getHeight() / 2 - vert_adjust_const);
        }
    }
    
    //swaps two elements in array of TreeNodes
    private void swap(VisualTreeNode[] array, int a, int b) {
        VisualTreeNode temp = array[a];
        array[a] = array[b];
        array[b] = temp;
    }
    
    /** sets the flag if user adjusts tree to panel size */
    public void setFitProperty(boolean fit_checked) {
        fit_needed = fit_checked;
    }
    
    /** This class provides 'width' and 'height' properties to HuffTree elements */ 
    public static class VisualTreeNode extends HuffTree.TreeNode {
        /**
         * These fields hide TreeNode's leftChild and rightChild, so code reading a VisualTreeNode
         * as a TreeNode sees null children.
         */
        public VisualTreeNode leftChild;
        public VisualTreeNode rightChild;
        
        private int width;      //< width of subtree
        private int height;     //< height of subtree
        
        /**
         * In a leaf copy the children are dropped, and width and height are 1.
         */
        public VisualTreeNode(HuffTree.TreeNode node) {
            count = node.count;
            symbol = node.symbol;
            leftChild = null;
            rightChild = null;
            width = 1;
            height = 1;
        }
        
        /**
         * A parent spans the leaves of both children and is one level taller: a leaf joined with a
         * two-leaf node gives width 3 and height 3.
         */
        public VisualTreeNode(VisualTreeNode leftChild, VisualTreeNode rightChild) {
            count = rightChild.count + leftChild.count;
            symbol = -1;
            this.leftChild = leftChild;
            this.rightChild = rightChild;
            width = leftChild.width + rightChild.width;
            height = Math.max(leftChild.height, rightChild.height) + 1;
        }
        
        /**
         * This is a shallow copy, so the children are shared with element.
         */
        public VisualTreeNode(VisualTreeNode element) {
            count = element.count;
            symbol = element.symbol;
            leftChild = element.leftChild;
            rightChild = element.rightChild;
            width = element.width;
            height = element.height;
        }
    }
}
