/*
 * Checks Md5Utils.encode against the known MD5 digests of "" and "a", written as 32 lowercase hex
 * digits.
 */
package com.prirevex.jxs.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Md5UtilsTest {

    @Test
    public void encodeGivesThirtyTwoLowercaseHexDigitsWithLeadingZeros() {
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", Md5Utils.encode(""));
        // 0x0c as the first byte must be written "0c"
        assertEquals("0cc175b9c0f1b6a831c399e269772661", Md5Utils.encode("a"));
    }
}
