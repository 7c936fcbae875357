/*
 * Supplies the XNodes for the inherited copy behaviour and then deletes the source objects, which
 * makes the copy a cut. The selected objects are filtered through the Spec class, which is
 * resolved by name and cached statically. Each object's XNode is cloned into the result array, and
 * the object is gathered in a fresh controller. The tree selection is cleared both before and
 * after the category model is asked to delete the gathered objects.
 */
package com.lanvebex.enovia.variant.category.command;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.base.command.CopyCommand;
import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.enovia.variant.category.model.CatEdObjectController;
import com.lanvebex.enovia.variant.category.object.CatEdObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.util.Vector;

public class CatCutCommand extends CopyCommand
{
    private final String _flag = "Variant_CatCopyCommand";
    private Trace _trace = Trace.getInstance(_flag);

    /**
     * Creates an array of <code>XNode</code> objects
     */
    protected XNode[] getXnodeObjs()
    {
    
        XNode[] selections = null;
        
        // Get selection from the tree
        CategoryCATlet masterCatlet =
            (CategoryCATlet) getMasterCATlet();
            
        Vector selectedNodes = masterCatlet.getSelection(specClass != null ? specClass : 
														 (specClass = classForName("com.lanvebex.enovia.variant.category.object.Spec")));
        
        // For each of them copy the attached XNode
        selections = new XNode[selectedNodes.size()];
        // This separate controller holds only the objects to delete and is not tied to any other
        // command's collection.
        CatEdObjectController deletionController = new CatEdObjectController();
        for (int index = 0; index < selectedNodes.size(); index ++)
        {
            CatEdObject selectedObject = 
                (CatEdObject) selectedNodes.elementAt(index);
            // The clone is taken here, before the deletion below runs.
            selections[index] = (XNode)selectedObject.getXNode().clone();
            // build list of selected objects
            deletionController.addUnique(selectedObject);
            
        }
        // Remove all the selections
        unselectAllCategories();

        // Delete the selected objects

        try
        {
            // For example, two deleted objects make the status bar read "2 " followed by the cutOk
            // text.
            masterCatlet.getCategoryModel().deleteCatEdObjects(
                deletionController);
            getMasterCATlet().displayStatusBarMessage(deletionController.getSize() + ""
                + " " + VariantLanguage.getString("cutOk"));
        }
        catch(ENOVGeneralException e)
        {
            // A failed deletion is reported twice: the exception text goes out as a message, and
            // cutFail goes to the status bar.
            CommonSupport.sendNonAckMessage(0,e.toString());
            // Could not delete the objects so the command failed
            getMasterCATlet().displayStatusBarMessage(VariantLanguage.getString("cutFail"));
        }

        // Remove all the selections again
        unselectAllCategories();

        // One clone per selected object is returned, whether or not the deletion succeeded.
        return selections;
    }

    /**
     * Does nothing unless the master CATlet is a category CATlet.
     */
    private void unselectAllCategories() {
        // Remove all the selections
        if (getMasterCATlet() instanceof CategoryCATlet)
        {
            ((CategoryCATlet) getMasterCATlet()).getCategoryView()
                .getTree().getSelectionModel().clearSelection();
        }
    }

    // GetClass() implementation
    // For getClass() support

    static Class specClass;
    /**
     * A missing class becomes an unchecked NoClassDefFoundError.
     */
    static Class classForName(String param1String)
    {
        try
        {   return Class.forName(param1String);  }
        catch(ClassNotFoundException localClassNotFoundException)
        {   throw new NoClassDefFoundError(localClassNotFoundException.getMessage());  }
    }

    // end GetClass() implementation
}
