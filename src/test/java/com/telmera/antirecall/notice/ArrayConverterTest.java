/*
 * Checks that VibrationEntity's converter turns a long array into text and back unchanged. An
 * empty array reads back as empty, and a four-value pattern survives the round trip intact.
 */
package com.telmera.antirecall.notice;

import com.telmera.antirecall.notice.db.VibrationEntity;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class ArrayConverterTest {
    private final VibrationEntity.ArrayConverter converter = new VibrationEntity.ArrayConverter();

    @Test
    public void patternsRoundTripThroughText() {
        assertEquals("", converter.arr2String(new long[0]));
        assertArrayEquals(new long[0], converter.string2Arr(converter.arr2String(new long[0])));
        long[] several = {0, 100, 2500, 7};
        assertArrayEquals(several, converter.string2Arr(converter.arr2String(several)));
    }
}
