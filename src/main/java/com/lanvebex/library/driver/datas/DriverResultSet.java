/*
 * Wraps an array of PELeaf rows as a forward cursor: next or fetch positions it, and getRow and
 * getStringValue read the row under it, with column values taken from that leaf's attribute
 * values.
 */
package com.lanvebex.library.driver.datas;

import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOResultSet;
import com.lanvebex.catweb.databackend.dataType.PELeaf;

public class DriverResultSet implements BOResultSet {
    PELeaf[] bo_resultSet;
    /**
     * -1 means before the first row; resetPosition returns here so the next call to next lands on
     * row 0.
     */
    int cursor = -1;
    public DriverResultSet() {
    }
    public DriverResultSet(PELeaf[] data) {
        bo_resultSet = data;
    }
    
    public boolean fetch(int rownum) {
        if (rownum < bo_resultSet.length) {
            cursor = rownum;
            return true;
        }
        return false;
    }
    
    public boolean next() {
        if (bo_resultSet == null) {
            return false;
        }
        // With three rows, successive calls to next move the cursor to 0, 1 and 2 and return true;
        // the fourth returns false and leaves it at 2.
        if ((cursor+1) < bo_resultSet.length) {
            cursor++;
            return true;
        }
        else {
            return false;
        }
    }
    
    public Object getRow() {
        return (Object) bo_resultSet[cursor];
    }
    
    public String getStringValue(int columnNumber) {
            if (bo_resultSet == null) return null;
            // Null is returned rather than an error when there is no data, no current row, no
            // values, or the column lies past the last value.
            if (cursor == -1) return null;
            if (bo_resultSet[cursor].getAttributeValues() == null) return null;
            if (bo_resultSet[cursor].getAttributeValues().length <= columnNumber) return null;
            return bo_resultSet[cursor].getAttributeValues()[columnNumber];
        }
        
        public void resetPosition () {
            cursor = -1;
        }
        
        public int getRowCount() {
            return (bo_resultSet == null) ? 0 : bo_resultSet.length;
        }
}
