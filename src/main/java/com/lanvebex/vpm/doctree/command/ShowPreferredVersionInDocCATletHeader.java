/*
 * Controls a command that shows the preferred version of a selected document. setMasterCATlet
 * registers for document events, takes the first selected node and reads the showApprovedDoc
 * boolean from the WebtopConfig settings, then runs setValidation. The command is enabled only
 * when that setting is true, a single document revision or doc file is selected, and its
 * V506_IsPreferred attribute is not TRUE. createCtxMenuRep applies its own test to decide whether
 * a context-menu entry appears at all.
 */
package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.settings.SettingException;
import com.lanvebex.catweb.base.settings.SettingRepository;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEvent;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEventListener;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Container;

public class ShowPreferredVersionInDocCATletHeader extends CmdHeader implements DocumentEventListener 
{
    
	private DocTreeNode selectedNode;
	
	/**
	 * Stays false when the setting is absent or unreadable, which keeps the command disabled and
	 * out of the context menu.
	 */
	private boolean bShowAppDoc = false;
	public SettingRepository webtopSettingRepo = SettingRepository.getRepository("WebtopConfig");
	protected static Trace DocumentTrace = Trace.getInstance( "Folder  Model" );
	

    public void setMasterCATlet(ICATlet paramICATlet) 
    {
      // set values
      super.setMasterCATlet(paramICATlet);
      
      if (((DocCATlet)this.getMasterCATlet()).getDocumentModel()!=null)
    	  ((DocCATlet)this.getMasterCATlet()).getDocumentModel().addDocumentEventListener(this);
      DocTreeNode[] nodes = ((DocCATlet)this.getMasterCATlet()).getDocumentModel()!=null
        ? ((DocCATlet)this.getMasterCATlet()).getDocumentModel().getSelectedNodes2() : null;
      if(nodes!=null)
        this.selectedNode = nodes[0];
      
      // A read failure is printed and leaves bShowAppDoc false.
      if (webtopSettingRepo.isPresent("showApprovedDoc")) 
      {
	    System.out.println("Repository found");
	    try {
	        this.bShowAppDoc = webtopSettingRepo.readBoolean("showApprovedDoc");
	    } catch (SettingException e) {
	        e.printStackTrace();
	    }	    
	  }
      
      
      setValidation();
    }
    
    public void cleanup()
    {
        if (((DocCATlet)this.getMasterCATlet()).getDocumentModel()!=null)
        	((DocCATlet)this.getMasterCATlet()).getDocumentModel().removeDocumentEventListener(this);
    }

    
    private void setValidation()
    {
    	// Disabled first, so any type or setting that does not match below leaves the command off.
    	setEnabled(false);
    	if(this.selectedNode!=null)
        {
    		  DocTreeNode parent = (DocTreeNode)this.selectedNode.getParent();
       	      XNode  xNode = this.selectedNode.getXNode();
       	      if(xNode!=null)
              {
            	  
            	  if (xNode.Type.equals("ENOVIA_VPMDocumentRevision") || xNode.Type.equals("ENOVIA_VPMDocFile")) {
            		  
            		// Attributes are read from the second entry of the XNode's Nodes array, not
            		// the first.
            		ProductAttribute[] atts = xNode.Nodes[1].AttributeList;
	                String valueS    = "";
	                String valueS2 = "";
	                // If several attributes share the name, the last one wins; with none, valueS2
	                // stays empty and the command becomes enabled when bShowAppDoc is true.
	                for (int i=0; i<atts.length; i++){
	                	if(atts[i].Name.equals("V506_IsPreferred")){
	                		valueS2 = VpmUtilities.convertAnyToString(atts[i].Value);
	                    	System.out.println("qbq_latest");
	                	} 
	                }           
	                // only offered when the selected version is not already the preferred one
	                if(bShowAppDoc){
	                	// Example: an attribute converted to "true" disables the command, while
	                	// "FALSE" or an empty string enables it.
	                	if(valueS2.equalsIgnoreCase("TRUE"))
	                		setEnabled(false);
	                	else 
	                		setEnabled(true);
	                }
                }                	
              }        
        }
    }
    
    public void documentPerformed(DocumentEvent e) 
    {
       switch(e.getType())
       {
       case DocumentEvent.NODE_SELECTED: // selection
       {
          if( e.getNodes()!=null && e.getNodes()[0]!=null)
          {
            // A multi-node selection disables without changing selectedNode, which still refers to
            // the earlier node; the break leaves the switch and skips setValidation.
            if(e.getNodes().length>1)
            {
              setEnabled(false);
              break;
            }
            else
             this.selectedNode = e.getNodes()[0];
          }
          else 
        	 this.selectedNode =null;
          setValidation();
       } break;
       case DocumentEvent.NODE_UNSELECTED: // deselection
       {
            this.selectedNode = null;
            setEnabled(false);
       } break;
       }

    }
    
    
    /**
     * Returns an entry only for a document revision or doc file that has a parent XNode and link
     * type 1 while bShowAppDoc is set; it does not consult the enabled state.
     */
    public  CmdRep createCtxMenuRep(Container cont)
    {
       if (this.selectedNode==null)
           return null;
       XNode  xNode = this.selectedNode.getXNode();
       
       if(xNode!=null)
       {
    	   if (xNode.Type.equals("ENOVIA_VPMDocumentRevision") || xNode.Type.equals("ENOVIA_VPMDocFile")) {   		   
    		   if(this.selectedNode.getParentXNode()!=null
    	        && bShowAppDoc    		   
    		    && this.selectedNode.getTypeLink() == 1)
    		   {	    			     			   
    			   CmdRep retCmdRep = super.createCtxMenuRep(cont);
				   // Replaces the default label with the ShowPreferredVersion text from the
				   // product-editor bundle.
				   retCmdRep.setText(VpmLanguage.VPMProductEditorRB.getString("ShowPreferredVersion"));
				   return retCmdRep;
    		   }
    	   }
       }
       
       // Returns null when the command is not offered for the selected node.
       return null;
    }

}
