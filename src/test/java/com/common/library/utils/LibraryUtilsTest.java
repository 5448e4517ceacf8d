/*
 * Runs the helper library's encryption, date, hex and device utilities under Robolectric, which
 * supplies the Android application context that DeviceUtils needs. Each test checks a round trip
 * or fixed expected strings.
 */
package com.common.library.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The helper library's public calls.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryUtilsTest {

    @Test
    public void desRoundTripNeedsTheSameKey() throws Exception {
        // A fresh instance per call, all with the same key, so decryption cannot lean on state
        // kept in one instance; the last line shows a different key does not give the text back.
        String secret = DES.getInstance("12345678abc").encrypt("宝约 order 42");
        assertNotEquals("宝约 order 42", secret);
        assertEquals("宝约 order 42", DES.getInstance("12345678abc").decrypt(secret));
        assertEquals("宝约 order 42", DES.getInstance("12345678abc").autocrypt(secret, DES.Operation.DECRYPT));
        assertNotEquals("宝约 order 42", DES.getInstance("87654321xyz").decrypt(secret));
    }

    @Test
    public void dateUtilsFormatsParsesAndNamesTheBirthDecadeAndTimeBefore() {
        // Formatting a parsed date gives the input back; the three-argument parse converts
        // straight from one pattern to another.
        assertEquals("2016-03-09", DateUtils.format(DateUtils.parse("2016-03-09"), DateUtils.FORMAT_DATE_yyyyMMdd));
        assertEquals("2016年03月09日", DateUtils.parse("2016-03-09", DateUtils.FORMAT_DATE_yyyyMMdd, DateUtils.FORMAT_DATE_CN));
        // 26 hours in milliseconds comes out as 1 day and 2 hours.
        assertEquals("1天2小时", DateUtils.formatLongToTimeStr((26 * 3600) * 1000L));
        // 366 days back is always at least one full year, so the age is 1 whatever today's date
        // is.
        String lastYear = DateUtils.format(DateUtils.addDay(new Date(), -366), DateUtils.FORMAT_DATE_yyyyMMdd);
        assertEquals(1, DateUtils.getAge(lastYear));
        assertEquals("90后", DateUtils.getAfterYear("1995-06-01"));
        assertEquals("80后", DateUtils.getAfterYear("1983-01-20"));
        assertEquals("00后", DateUtils.getAfterYear("2005-12-01"));
        // A 1999 date whose month and day are still ahead this year must still land in the 1990s,
        // so the label follows the birth year alone.
        assertEquals("90后", DateUtils.getAfterYear("1999" + DateUtils.format(DateUtils.addDay(new Date(), 1), "-MM-dd")));
        assertEquals("5分钟前", DateUtils.getTimeBefore(new Date(System.currentTimeMillis() - 5 * 60000)));
        assertEquals("", DateUtils.getAfterYear(""));
    }

    @Test
    public void bytesUtilsConvertsBothWays() {
        byte[] bytes = {0, 15, -1, 16};
        // -1 comes out as ff, so bytes are read as unsigned, and each byte keeps two digits, with
        // a leading zero where needed.
        assertEquals("000fff10", BytesUtils.byte2Hex(bytes));
        assertEquals("000fff10", new String(BytesUtils.byte2HexChar(bytes)));
        assertArrayEquals(bytes, BytesUtils.hex2Byte("000fff10".getBytes()));
    }

    @Test(expected = IllegalArgumentException.class)
    public void bytesUtilsRefusesAnOddLength() {
        // Three hex digits cannot form whole bytes.
        BytesUtils.hex2Byte("abc".getBytes());
    }

    @Test
    public void deviceUtilsGivesAStableEnvironmentId() {
        String id = DeviceUtils.getEnvId(RuntimeEnvironment.getApplication());
        // The id must be a 4 followed by 32 lowercase hex digits, and a second call must return
        // the same id.
        assertTrue(id, id.matches("4[0-9a-f]{32}"));
        assertEquals(id, DeviceUtils.getEnvId(RuntimeEnvironment.getApplication()));
    }
}
