/*
 * Cursor-style contract for a query result: a metadata mask, the current row position, forward and
 * backward moves, and access to a value by index.
 */
package com.lanvebex.catweb.commonQuery.protocol;

import com.lanvebex.catweb.accessmodel.data.PAMaskIF;

public interface CATPDMResultSetIF
{
    public PAMaskIF getMetaData();
    public void reset();
    public int getRow();
    public boolean next();
    public boolean previous();
    public Object getObject(int i);
    
}
