/*
 * Adds to the reference commands a copy step that registers an object with the model's copy and,
 * on request, with the VPM clipboard, with the command's view as clipboard owner.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.vpm.base.awt.datatransfer.QueryXNodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * Base of the commands that change the number of instances of a reference in the product
 * structure (the objects are added by copy / paste).
 */
public class defaultBRefCommand extends defaultRefCommand
{
    /**
     * Copies the object in the server clipboard, to be pasted by pasteMultiple; with
     * toClipboard it is also put on the VPM clipboard.
     */
    protected void copyObject(XNode object, boolean toClipboard)
    {
        // The model copy always happens, whatever toClipboard says.
        myModel.copy(object);
        if (toClipboard)
            VPMClipboard.clipboard.setContents(new QueryXNodeFlavor(new XNodeFlavor(object)), myView);
    }
}
