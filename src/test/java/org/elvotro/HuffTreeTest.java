package org.elvotro;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Checks the codes that the joins of HuffTree give. */
public class HuffTreeTest {

    @Test
    public void lighterBytesGetLongerPrefixFreeCodesAndEqualWeightsKeepByteOrder() {
        int[] W = new int[256];
        W['a'] = 5;
        W['b'] = 2;
        W['c'] = 1;
        W['d'] = 1;
        HuffTree tree = new HuffTree(W);
        for (int i = 0; i < 3; i++)
            tree.makeJoin(i);
        // c and d join into 2, which stays in front of b's equal 2
        String[] codes = tree.getTable();
        assertEquals("1", codes['a']);
        assertEquals("01", codes['b']);
        assertEquals("000", codes['c']);
        assertEquals("001", codes['d']);
    }

    @Test
    public void singleDistinctByteGetsTheEmptyCode() {
        int[] W = new int[256];
        W['x'] = 4;
        assertEquals("", new HuffTree(W).getTable()['x']);
    }
}
