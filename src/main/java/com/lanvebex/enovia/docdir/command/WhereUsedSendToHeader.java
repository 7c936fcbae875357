/*
 * Supplies the send-to-editor command with the results of the last where-used query held by the
 * document CATlet, wrapped as editor data sources.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.vpm.editor.command.SendToEditorCommandHeader;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

public class WhereUsedSendToHeader extends SendToEditorCommandHeader {
      public void setMasterCATlet(ICATlet masterCATlet)    {
        super.setMasterCATlet(masterCATlet);
    }

      public void cleanup()  {
          super.cleanup();
    }

    public EnovDataSource[] getSelectedDocuments()  {
        
        EnovDataSource[] enovDataSource;
        enovDataSource = new EnovDataSource[0];
        // When the CATlet holds no results, an empty array is returned rather than null. Otherwise
        // each result node becomes one EnovDataSource carrying the node, a null second argument
        // and the node's Type.
        XNode[] whereUsedResults = ((DocumentCATlet)getMasterCATlet()).getWhereUsedResult();
        if(whereUsedResults != null)
        {
        enovDataSource = new EnovDataSource[whereUsedResults.length];
            //Create an array of EnovDataSource for whereUsedResults
        for(int i = 0; i < whereUsedResults.length; i++)
        {
            enovDataSource[i] = new EnovDataSource(whereUsedResults[i], null, whereUsedResults[i].Type);
        }
        }
        return enovDataSource;
    }
}
