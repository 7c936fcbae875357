/*
 * Gives the subscribe command the XNodes to act on, taken from the product-class editor's current
 * selection. The result is a one-element vector holding the selected XNode, or an empty vector
 * when nothing is selected.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.vpm.command.subscribeObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;
import com.lanvebex.vpm.util.AppliUtilities;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.util.Vector;

public class SubscribeProduct extends subscribeObject {

    protected Vector getSelectedXNodes(){
        VpmCorbaNode currentSelection = ((PCEditorCATlet)getMasterCATlet()).getCurrentSelection();
        Vector vector = new Vector(1);
        if (currentSelection != null){
            XNode xnode = currentSelection.getXNode();
            AppliUtilities.print(xnode, "", "");
            vector.addElement(xnode);
        }
        return vector;
    }
}
