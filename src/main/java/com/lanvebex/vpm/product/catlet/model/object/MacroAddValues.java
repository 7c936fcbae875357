/*
 * Sums the numeric cells of one column in the tree table given to setObjectTree, which must be
 * called before getValue, and returns the total formatted by the default locale's NumberFormat.
 */
package com.lanvebex.vpm.product.catlet.model.object;

import com.lanvebex.vpm.base.awt.CATTableTree;
import com.lanvebex.vpm.base.awt.Cell;
import com.lanvebex.vpm.base.awt.MacroInterface;

import java.text.NumberFormat;
import java.util.Vector;

public class MacroAddValues implements MacroInterface {
    private CATTableTree myObject;
    
    public final void setObjectTree(CATTableTree _myobject) { myObject = _myobject; }
    
    public synchronized String getValue(int _column)
    {
        Vector myColumn = myObject.getColumnValues (_column);
        int length = myColumn.size();
        double totalReturned = 0.0;
        
        for (int i=0; i<length; i++)
        {
            // Cells that do not parse are skipped, so "2", "x" and "3.5" give 5.5; an empty column
            // gives 0.
            try {
                totalReturned += Double.valueOf (((Cell)myColumn.elementAt(i)).getString());
            }catch (NumberFormatException e) {
            }
        }
        return NumberFormat.getInstance().format(totalReturned);
    }
}
