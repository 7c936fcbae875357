/*
 * Wraps a caller-supplied Vector of Hashtables without copying it, and walks it with an index that
 * starts before the first record.
 */
package com.lanvebex.enovfulltextclient.plfclient;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Records found by a full-text query, read with a cursor: gotoFirst, then gotoNext while it
 * returns true; getProperty reads a property of the current record.
 */
public class FtResultSet
{
    private Vector records;
    /**
     * -1 means there is no current record, so getProperty answers null until gotoFirst is called.
     */
    private int current = -1;

    /**
     * @param records the records, each a Hashtable of property name to value
     */
    public FtResultSet(Vector records)
    {
        this.records = records;
    }

    /**
     * @return false when there is no record
     */
    public boolean gotoFirst()
    {
        current = 0;
        return current < records.size();
    }

    /**
     * @return false when the current record was the last one
     */
    public boolean gotoNext()
    {
        // The index stops at the record count. With two records, gotoFirst gives 0 and true,
        // gotoNext gives 1 and true, then 2 and false, and further calls stay at 2.
        if (current < records.size())
            current++;
        return current < records.size();
    }

    /**
     * @return the value of the property in the current record, or null when the record has no
     *         such property or there is no current record
     */
    public String getProperty(String name)
    {
        if (current < 0 || current >= records.size())
            return null;
        return (String) ((Hashtable) records.elementAt(current)).get(name);
    }

}
