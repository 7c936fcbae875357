/*
 * Wraps a newly created document-tree object together with its father node and the DocumentModel
 * it came from, on top of the inherited node, company, project path and environment. Save and
 * delete checks only report existing state, cutting is handed to the model, and copying is always
 * refused.
 */
package com.lanvebex.vpm.doctree.catlet.object;

import com.lanvebex.vpm.base.createForm.object.DefaultCreatedObject;
import com.lanvebex.vpm.doctree.catlet.model.DocumentModel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

public class CreatedDocObject extends DefaultCreatedObject
{
    DocumentModel DOCModel;
    XNode xFather;
    
    public CreatedDocObject(XNode xObject, String company,
                             String projectPath, String environment,
                             XNode xFather, DocumentModel dm)
    {
        super(xObject, company, projectPath, environment);
        DOCModel = dm;
        this.xFather = xFather;
    }
    
    public XNode getFather()
    {
        return xFather;
    }
    
    /**
     * No save work happens here: the result is just the inherited committed state.
     */
    public boolean saveObject()
    {
        return isCommitted();
    }
    
    public boolean isDeletable()
    {
        // Deletion is offered only when a model was supplied, since cutObject works through that
        // same model.
        return (DOCModel != null);
    }
    
    public boolean cutObject(boolean complete)
    {
      // The cut is handed to the model, with the stored father as the parent to detach from. The
      // complete flag is not read, and the result is always true.
      DOCModel.cutDocumentOrFolder(xFather, xObject);
        return true;
    }
    
    public boolean isCopy()
    {
        return false;
    }
    
    public boolean copyObject()
    {
        return false;
    }

    public String toString()
    {
        // The label is the environment and the last path entry's name, so environment "PROD" with
        // last node "DocA" gives "PROD : DocA". "NULL" stands in when there is no object.
        String name = "NULL";
        if (xObject != null)
            name = xObject.Nodes[xObject.Nodes.length-1].Name;
        return environment+" : "+name;
    }
}
