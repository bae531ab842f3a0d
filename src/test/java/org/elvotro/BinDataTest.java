/*
 * Checks that BinData reads bits most significant first, and that its output writes only whole
 * bytes until an empty append pads the remaining bits with zeros.
 */
package org.elvotro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

/** Checks bit input and output. */
public class BinDataTest {

    @Test
    public void getBitHandsOutBytesMostSignificantFirst() throws Exception {
        // 65 is 01000001 and 6 is 00000110, so sixteen reads give both bytes' bits in order.
        BinData input = new BinData(new BufferedInputStream(new ByteArrayInputStream(new byte[] {65, 6})));
        StringBuilder bits = new StringBuilder();
        for (int i = 0; i < 16; i++)
            bits.append(input.getBit());
        assertEquals("0100000100000110", bits.toString());
    }

    @Test
    public void appendWritesWholeBytesAndPadsTheTail() throws Exception {
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        BufferedOutputStream stream = new BufferedOutputStream(file);
        BinData output = new BinData(stream);
        // Eleven bits go in: the first eight, 01000001, make byte 65, and the last three, 101,
        // stay pending.
        output.append("0100");
        output.append("0001101");
        stream.flush();
        assertArrayEquals(new byte[] {65}, file.toByteArray());
        // An empty append writes the pending 101 padded to 10100000, which is 160.
        output.append("");
        stream.flush();
        assertArrayEquals(new byte[] {65, (byte) 160}, file.toByteArray());
    }
}
