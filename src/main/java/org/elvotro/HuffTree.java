package org.elvotro;

/** This class serves for assembling of Huffman Tree and returning
 *  table of codes for every byte. It can make (max 255) bifurcations of elements. */
public class HuffTree {

    private TreeNode rootNode;
    private String[] codes = null;
    private TreeNode[] elems;
    
    /** Constructor. It initializes an array of Huffman Tree elements with
     *  list of bytes sorted as increasing.
     *  If byte has weight of zero, it will be excluded from array */
    public HuffTree(int[] W) {
        // The root starts as the lightest leaf and is replaced by each join.
        elems = sortWeights(W);
        rootNode = elems[0];
    }

    /** Joins bifurcation elements in Huffman Tree.
     *  After joining the holes in array will be closed */
    public void makeJoin(int i) {
        //joining
        elems[i + 1] = new TreeNode(elems[i].count + elems[i + 1].count, -1,
                                    elems[i], elems[i + 1]);
        //closing the hole
        for (int j = i + 1; j < elems.length - 1; j++) {
            // Slots i and i+1 hold the two lightest unjoined nodes. Their sum replaces i+1 and
            // moves right past lighter nodes, stopping at a null slot; it stays in front of nodes
            // with an equal count.
            if (elems[j + 1] != null && elems[j].count > elems[j + 1].count)
                swap(elems, j, j + 1);
            else
                break;
        }
        //setting new root node
        rootNode = elems[i + 1];
        // A count of -1 marks slot i as joined, and VisualHuffTree replays joins by scanning for
        // it. Counts 1, 2, 4 become -1, 3, 4 after makeJoin(0), then -1, -1, 7 after makeJoin(1).
        elems[i].count = -1;
    }

    /** Returns array of TreeNodes sorted as increasing with
     *  zero weighted bytes excluded.
     *  Unused places at the end of array stay null */
    private TreeNode[] sortWeights(int[] W) {
        // There is one slot per byte value, and the filled prefix is kept ascending by insertion
        // sort.
        TreeNode[] sorted_list = new TreeNode[256];
        int current_index = 0;
        
        for (int i = 0; i < 256; i++)
            if (W[i] > 0) {
                //adding
                sorted_list[current_index] = new TreeNode(W[i], i, null, null);
                //shifting to the left
                int j = current_index;
                while (j > 0) {
                    // The strict comparison keeps equal counts in ascending byte order.
                    if (sorted_list[j].count < sorted_list[j - 1].count)
                        swap(sorted_list, j, j - 1);
                    else
                        break;
                    j--;
                }
                current_index++;
            }
        
        return sorted_list;
    }
    
    /** Returns table of codes, gets codes by traversing Huffman Tree 
     *  from root element to leafs. */
    public String[] getTable() {
        // Codes are built once and cached. Joins made after the first call do not change the
        // returned array.
        if (codes == null) {
            //initializing codes
            codes = new String[256];

            // A root that is itself a leaf gets the empty code. A root with a leaf on the left and
            // two leaves on the right yields "0", "10" and "11".
            traverse(rootNode, "");
        }
        
        return codes;
    }
    
    /** Walks through Huffman Tree from root element collecting codes for every byte. */ 
    private void traverse(TreeNode element, String code) {
        //if leaf
        if (element.leftChild == null && element.rightChild == null)
        {
            // Leaves carry byte values 0..255, so symbol indexes codes directly.
            codes[element.symbol] = code;
            return;
        }
        
        //if left branch exists
        if (element.leftChild != null)
            traverse(element.leftChild, code + '0');
        
        //if right branch exists
        if (element.rightChild != null)
            traverse(element.rightChild, code + '1');
    }
    
    public TreeNode[] getElements() {
        return elems;
    }
    
    /** Swaps two elements in array of TreeNodes */
    private void swap(TreeNode[] array, int a, int b) {
        TreeNode temp = array[a];
        array[a] = array[b];
        array[b] = temp;
    }

    /** This class describes element of Huffman Tree. */
    public static class TreeNode {
        public int count;
        
        // if no symbol - contains -1
        public int symbol;
        
        public TreeNode rightChild;
        public TreeNode leftChild;
        
        public TreeNode() {
        }
        
        public TreeNode(int count, int symbol, TreeNode leftChild, TreeNode rightChild) {
            this.count = count;
            this.symbol = symbol;
            this.leftChild = leftChild;
            this.rightChild = rightChild;
        }
    }
}
