/*
 * Exposes the attribute list of one PELeaf as table-style column metadata, where a column's index
 * is its position in the attribute array and its label is that attribute's alias.
 */
package com.lanvebex.library.driver.datas;

import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOMetaData;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PELeaf;

public class DriverMetaData implements BOMetaData {
    /**
     * Null when built without a leaf or from a null leaf; every method then treats the metadata as
     * having zero columns.
     */
    PEAttribute[] driver_metaData = null;
    
        public DriverMetaData () {
        }
    public DriverMetaData (PELeaf elem) {
        if (elem != null) {
            driver_metaData = elem.getAttributes();
        }
    }
    
        public int getColumnCount() {
            if (driver_metaData == null) return 0;
            return driver_metaData.length;
        }
        
        public int getColumnIndex (String columnName) {
            int result = -1;
            if ((driver_metaData != null) && (columnName != null)) {
                int sz = driver_metaData.length;
                // The result == -1 test stops the scan at the first match, so duplicate names
                // resolve to the lowest index, e.g. names id, name, id give 0 for "id".
                for (int i=0; (i<sz) && (result == -1); i++) {
                    if (columnName.equals (driver_metaData[i].getName())) {
                        result = i;
                    }
                }
            }
            return result;
        }
        
        public String getColumnLabel(int columnIndex) {
            if (driver_metaData == null)
                return null;    
            return driver_metaData[columnIndex].getAlias();
        }
        
}
