package org.elvotro;

import java.io.BufferedInputStream;
import java.io.IOException;

/** This class serves for information pre-processing, assembling Huffman Tree and 
 *  calculating the size of encoded data. */
public class Encoder {

    private BufferedInputStream source;
    
    private int[] W = new int[256];
    private String[] codes;
    private HuffTree tree;
    
    // size of the codes dictionary (precedes codded data)
    public static final int DICTIONARY_SIZE = 1024;
    
    /** Constructor. Counts byte weights of the source and builds the Huffman Tree. */
    public Encoder(BufferedInputStream source) throws IOException {
        this.source = source;
        initWeights();
        tree = new HuffTree(W);
    }

    /** Initializes array of bytes weights */
    private void initWeights() throws IOException {
        int new_byte;
        
        // The whole input is counted and then rewound, so the mark limit must exceed the input
        // size. NavigationMenu accepts at most Visualisation.MAX_FILE_SIZE bytes, which is under
        // this limit.
        source.mark(42000000);
        new_byte = source.read();
        
        while (new_byte != -1) {
            // read() returns 0..255 before returning -1 at the end, so every value indexes W.
            W[new_byte]++;
            new_byte = source.read();
        }
        
        try {
            source.reset();
        } catch (IOException e) { }
    }
    
    /** Calculates size of codded data */
    public long getCoddedSize() throws IOException {
        // This reads from the current stream position to the end, so it counts the data once,
        // after the constructor's reset.
        codes = tree.getTable();
        long bits_count = 0;
        int new_byte;
        
        new_byte = source.read();
        
        while (new_byte != -1) {
            bits_count += codes[new_byte].length();
            new_byte = source.read();
        }
        
        // Bits are rounded up to whole bytes, then the dictionary is added: 17 bits give 3 + 1024
        // = 1027.
        if (bits_count % 8 == 0)
            return bits_count / 8 + DICTIONARY_SIZE;
        else
            return bits_count / 8 + 1 + DICTIONARY_SIZE;
    }
    
    /** Returns huffman tree of source file */
    public HuffTree getTree() {
        return tree;
    }
}
