package org.elvotro;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;

/** This class serves for reading input and writing encoded data */
public class BinData {

    BufferedInputStream data;
    BufferedOutputStream file;
    StringBuffer current = new StringBuffer();
    
    /** Constructor for reading input data (bytes) bit by bit. */
    public BinData(BufferedInputStream data) throws IOException {
        this.data = data;
    }
    
    /** Constructor for writing bit codes to file. */
    public BinData(BufferedOutputStream file) throws IOException {
        this.file = file;
    }

    /** Returns current bit from input data */
    public char getBit() throws IOException {
        // Bits of one byte are kept as '0'/'1' characters, and a new byte is read only after all
        // eight have been handed out.
        if (current.length() == 0) {
            int new_byte = data.read();
            
            for (int i = 0; i < 8; i++) {
                // Remainders come out least significant first and each goes to the front, so byte
                // 6 becomes "00000110".
                if (new_byte % 2 == 1)
                    current.insert(0, "1");
                else
                    current.insert(0, "0");
                new_byte /= 2;
            }
        }
        
        char bit = current.charAt(0);
        current.deleteCharAt(0);
        return bit;
    }

    /** Appends bit codes to file, saves unconverted codes to buffer.
     *  An empty string pads the remaining bits with zeros and writes them. */
    public void append(String bits) throws IOException {
        if (!bits.equals("")) {
            current.append(bits);
            
            // Full bytes are written as soon as eight bits gather. A shorter tail waits for the
            // next call.
            while (current.length() >= 8) {
                file.write(convertToByte(current.substring(0, 8)));
                current.delete(0, 8);
            }
        }
        else {
            if (current.length() > 0) {
                // A tail such as "101" is padded to "10100000" and written as 160.
                for (int i = current.length(); i < 8; i++)
                    current.append("0");
                file.write(convertToByte(current.substring(0, 8)));
            }
        }
    }
    
    /** Converts string containing bit codes to byte */
    private int convertToByte(String bitStr) throws IOException {
        int new_byte = 0;
        
        // Character 0 is bit 7, so "01000001" gives 64 + 1 = 65.
        for (int i = 0; i < 8; i++)
            if (bitStr.charAt(i) == '1')
                new_byte += Math.pow(2, 7 - i);
        
        return new_byte;
    }
}
