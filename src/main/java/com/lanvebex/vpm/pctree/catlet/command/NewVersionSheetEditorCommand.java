/*
 * Creates a new version of the single object selected in the sheet editor and reports the outcome
 * in the status bar. initialize builds a private ConfigModel and listens to its product-class
 * events until cleanup unregisters. Node-insert events from that model add the new node to the
 * sheet editor. start acts only on exactly one selected row and always ends by firing an
 * UNSELECTED event.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.event.productClassEventListener;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet;
import com.lanvebex.vpm.util.VpmCorbaNode;

public class NewVersionSheetEditorCommand extends Command implements productClassEventListener
{
    private ConfigModel m_model = null; 
    private VPMSheetEditorCATlet m_catlet=null;
    
    public void initialize() 
    {
        m_model = new ConfigModel();
        m_model.addProductClassEventListener(this);
        m_catlet=(VPMSheetEditorCATlet)getMasterCATlet();
    }

    public void productClassActionPerformed(VpmNodeEvent e)
    {
        if(e.getType()==VpmNodeEvent.PC_NODE_INSERTED)
        {             		    
		   // The event's node carries an XNode as its user object, which is wrapped in a
		   // one-element array for the catlet.
		   m_catlet.add(new XNode[]{(XNode)e.getVpmNode().getUserObject()});
		
        }
    }        
    
    public void stop()  	{}  
    
    public void cleanup() 
    {
        m_model.removeProductClassEventListener(this);
    }
    
    public void suspend() {}
    public void resume() {}    
    
    public void start()
    {    
        XNode[] xnodes=m_catlet.getSheetEditor().getSelectedXNodes();
        if (xnodes != null && xnodes.length == 1)
        {            					 
				VpmCorbaNode vpmNode=new VpmCorbaNode(xnodes[0]);
				// The parent is attached before createVersion runs; it is null for base types
				// getParent does not handle.
				vpmNode.setParent(getParent(vpmNode));
				if(m_model.createVersion(vpmNode))
				    m_catlet.displayStatusBarMessage(VpmLanguage.VPMSheetEditorRB.getString("StatusBar.NewVersionSuccessful"));
				else
				    m_catlet.displayStatusBarMessage(VpmLanguage.VPMSheetEditorRB.getString("StatusBar.NewVersionFailed"));                        
			
        }                
        fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
    }
    
    private VpmCorbaNode getParent(VpmCorbaNode vpmNode)
    {
        // A configuration handler's parent is the first node from getPRCAndCVFromCH, and a product
        // specification's is the first from getPRCAndCVFromPS.
        if(vpmNode.getXNode().getBaseType().equals("ENOVIA_CFHANDLER"))
        	return new VpmCorbaNode(m_model.getPRCAndCVFromCH(vpmNode.getNode())[0]);
	if(vpmNode.getXNode().getBaseType().equals("ENOVIA_VPMProductSpecification"))
        	return new VpmCorbaNode(m_model.getPRCAndCVFromPS(vpmNode.getNode())[0]);
        
	return null;
    }
}
