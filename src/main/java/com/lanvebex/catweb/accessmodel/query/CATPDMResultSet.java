/*
 * Holds query result rows as string lists behind a 1-based cursor. Rows are appended with addRow
 * and the column mask is set with setMetaData; callers then move with next or previous and read
 * columns with getObject. The constructor composes an identifier from the driver, environment and
 * object names, so that the UUID column comes back in the pipe-separated form that
 * CATPDMQueryCriteria parses.
 */
package com.lanvebex.catweb.accessmodel.query;

import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.catweb.accessmodel.data.PAMask;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;

import java.util.Hashtable;
import java.util.Vector;

public class CATPDMResultSet implements CATPDMResultSetIF
{
    PAMaskIF _mask         = null;
    /**
     * 0 means before the first row; valid positions run from 1 to the row count.
     */
    int currentline        = 0;
    Vector _rows           = null;
    String resultUUID      = "";
    /**
     * Stays -1 until setMetaData supplies a mask, so until then no column is treated as the UUID
     * column.
     */
    int indexUUIDKey   = - 1;
    
    public CATPDMResultSet(Hashtable keys)
    {
        resultUUID = "QueryDrvDef=" + (String) keys.get("QueryDrvDef")
               + "|QueryEnvDef=" + (String) keys.get("QueryEnvDef")
               + "|QueryObjDef=" + (String) keys.get("QueryObjDef");
    }

    public void addRow(CATStringList row)
    {    
        if (_rows == null)
            _rows = new Vector(2);

        _rows.addElement((Object) row);
    }

    public void setMetaData(PAMaskIF metadata)
    {
        _mask = metadata;
		if(_mask != null){
			indexUUIDKey = ((PAMask)_mask).getIndexOfKey("_UUID");
		}
    }

    public void reset()
    {
        currentline = 0;
    }

    public PAMaskIF getMetaData()
    {
        return(_mask);
    }

    public int getRow()
    {
        return(currentline);
    }

    public boolean next()
    {
		/* rows are only allocated once a row has been added */
		if(_rows == null)
			return false;

        // With 3 rows, next returns true while the cursor moves 0→1, 1→2 and 2→3, then returns
        // false at 3.
        if ((currentline + 1) <= _rows.size())
        {
            currentline++;
            return(true);
        }

        return(false);            
    }

    public boolean previous()
    {
        // Stops at row 1, so previous never goes back to the before-first position 0.
        if ((currentline - 1) >= 1)
        {
            currentline--;
            return(true);
        }
        return(false);            	
    }

    public Object getObject(int index)
    {
		Object value = null;
		// Requires a successful next first: at cursor 0 this calls elementAt(-1), which throws.
		CATStringList row = (CATStringList) _rows.elementAt(currentline - 1);

        if (index <= row.size())
        {
			System.out.println("indexUUIDKey="+indexUUIDKey+" column="+index);
			// the UUID column is returned prefixed with the result identification
			if(indexUUIDKey==(index-1)){
				value = resultUUID + "|QueryUUID=" + row.get(index);
			}else{
				value = row.get(index);
			}
        }
        return(value);
    }
}
