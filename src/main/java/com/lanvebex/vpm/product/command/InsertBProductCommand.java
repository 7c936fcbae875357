/*
 * Specialises the default insert command for product specifications by supplying the insert view,
 * the table list and the title the inherited insert flow asks for.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.product.command.view.DefaultInsertView;

import java.awt.Component;

/**
* Implements an object instance creation dedicated to instance of ENOVIA_VPMProductSpecification
 */
public class InsertBProductCommand extends InsertBDefaultCommand 
{
   protected DefaultInsertView getView()
   {
     // Builds a view over VPMBOProductInstance for this client and server, bound to the V_ID
     // attribute of ENOVIA_VPMProductSpecification, with its toolbar hidden, its content
     // pre-filled from the clipboard and OK starting disabled.
     DefaultInsertView insertView = new DefaultInsertView(
                (Component)getMasterCATlet(),
                "VPMBOProductInstance",
                getMasterCATlet().getClientID(),
                getMasterCATlet().getServerHost() );
     insertView.setAttributDescription(
                  "ENOVIA_VPMProductSpecification",
                  "VPMProductRootClass",
                  "OBJECT","V_ID");
     insertView.setWarningTag("warning_ProdSpec_V_ID");
     insertView.getView().setVisibleToolBar(false);
	 insertView.getView().fillWithClipboard();
     insertView.getDialog().OKButton.setEnabled(false);
		
     return insertView;
   }
   
   protected String[] getTables()
   {
     // Three tables in a fixed order: root class, specification, then item instance.
     String table[] = new String[3];
	   table[0] = "ENOVIA_VPMProductRootClass";
	   table[1] = "ENOVIA_VPMProductSpecification";
	   table[2] = "ENOVIA_VPMItemInstance";
     return table;
	  }

   protected String getTitle() 
	{
     return VpmLanguage.VPMInstanceEditorRB.getString("InsertPSPanel_Title");
	}
}
