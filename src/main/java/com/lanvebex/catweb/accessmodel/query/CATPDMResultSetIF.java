/*
 * Read-only cursor contract over query results: metadata, positioning with reset, next and
 * previous, and column reads.
 */
package com.lanvebex.catweb.accessmodel.query;

import com.lanvebex.catweb.accessmodel.data.PAMaskIF;

public interface CATPDMResultSetIF
{
    abstract PAMaskIF getMetaData();
    abstract public void reset();
    abstract public int getRow();
    abstract public boolean next();
    abstract public boolean previous();
    abstract public Object getObject(int index);
}
