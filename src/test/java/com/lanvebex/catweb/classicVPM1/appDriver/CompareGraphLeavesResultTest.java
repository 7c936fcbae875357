/*
 * Feeds decodeResult hand-built result strings and checks the Entry objects in the Vector it
 * returns. Each record with a numeric status gives one Entry holding the title, the status and two
 * link arrays. The tests cover a skipped record, an empty trailing link array, and empty or null
 * input giving an empty Vector.
 */
package com.lanvebex.catweb.classicVPM1.appDriver;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

/**
 * The result of the "CompareGraph" command for a leaf comparison, as read by the leaves
 * dialog: the first two characters are the field and record separators.
 */
public class CompareGraphLeavesResultTest
{
    @Test
    public void recordsGiveTitleStatusAndLinks()
    {
        // With '|' as the field separator and '#' as the record separator, this string holds three
        // records; in each one the field after the title is the status, followed by the two link
        // arrays.
        Vector entries = CompareGraphLeavesDialog.decodeResult(
            "|#1|ROOT|3|AAA|BBB|0|#2|BOLT|1||CCC|1|#3|NUT|x|D|E|1");

        // the third record has no numeric status and is skipped
        assertEquals(2, entries.size());
        CompareGraphLeavesDialog.Entry root = (CompareGraphLeavesDialog.Entry) entries.get(0);
        assertEquals("ROOT", root.title);
        // The first record's status field is 3, so this holds only while SAME equals 3.
        assertEquals(CompareGraphLeavesDialog.SAME, root.status);
        assertEquals("AAA", root.clinkArray1);
        assertEquals("BBB", root.clinkArray2);
        CompareGraphLeavesDialog.Entry bolt = (CompareGraphLeavesDialog.Entry) entries.get(1);
        assertEquals("BOLT", bolt.title);
        assertEquals(1, bolt.status);
        // Two adjacent separators give an empty string here, not null.
        assertEquals("", bolt.clinkArray1);
        assertEquals("CCC", bolt.clinkArray2);
    }

    @Test
    public void aLeafWhoseSecondLinkArrayIsEmptyIsListed()
    {
        // The record ends right after the separator that follows the first link array, so the
        // second array is read as empty and the record is kept, not dropped.
        Vector entries = CompareGraphLeavesDialog.decodeResult("|#1|WASHER|2|AAA|");

        assertEquals(1, entries.size());
        CompareGraphLeavesDialog.Entry washer = (CompareGraphLeavesDialog.Entry) entries.get(0);
        assertEquals("WASHER", washer.title);
        assertEquals("AAA", washer.clinkArray1);
        assertEquals("", washer.clinkArray2);
    }

    @Test
    public void anEmptyResultGivesNoLeaves()
    {
        assertEquals(0, CompareGraphLeavesDialog.decodeResult("").size());
        assertEquals(0, CompareGraphLeavesDialog.decodeResult(null).size());
    }
}
