/*
 * Runs the inherited subscribe command, but overrides getSelectedXNodes so that the nodes to
 * subscribe come from the sheet editor's row selection.
 */
package com.lanvebex.vpm.sheeteditor.command;

import com.lanvebex.vpm.command.subscribeObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet;

import java.util.Vector;

public class SubscribeCommand extends subscribeObject
{
   public void start()
    {
       System.out.println("LCS starting SubscribeCommand");
       super.start();
       
    }

     protected Vector getSelectedXNodes()
    {
        VPMSheetEditorCATlet catlet = (VPMSheetEditorCATlet)getMasterCATlet();
        XNode[] xnodeArr = catlet.getSheetEditor().getSelectedXNodes(); 
        // A null selection yields an empty Vector rather than null. Otherwise the nodes are
        // copied, in selection order, into a Vector sized to the array.
        if (xnodeArr == null)
        {
            return new Vector();
        }
        Vector xnodeVect = new Vector(xnodeArr.length);
        for (int i=0; i<xnodeArr.length; i++)
        {
            xnodeVect.addElement(xnodeArr[i]);
        } 
        return xnodeVect;
    }
}
