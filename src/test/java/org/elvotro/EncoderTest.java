package org.elvotro;

import static org.junit.Assert.assertEquals;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;

import org.junit.Test;

/** Checks the coded size that the compression ratio rests on. */
public class EncoderTest {

    @Test
    public void codedSizeRoundsUpToWholeBytesPlusDictionary() throws Exception {
        // two distinct bytes get one bit each
        assertEquals(1 + Encoder.DICTIONARY_SIZE, codedSize("aaaabbbb"));
        assertEquals(2 + Encoder.DICTIONARY_SIZE, codedSize("aaaabbbbb"));
    }

    private long codedSize(String text) throws Exception {
        Encoder coder = new Encoder(new BufferedInputStream(new ByteArrayInputStream(text.getBytes())));
        coder.getTree().makeJoin(0);
        return coder.getCoddedSize();
    }
}
