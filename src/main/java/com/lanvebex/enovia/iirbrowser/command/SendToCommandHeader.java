package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;
import com.lanvebex.vpm.editor.command.SendToEditorCommandHeader;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Container;

/**
 * SendTo command header
 *
 * This command extends the command that sends documents to an editor
 *  - The documents are taken from the tree view selection
 *
 **/
public class SendToCommandHeader extends SendToEditorCommandHeader
{
  protected Trace cmdTrace = Trace.getInstance("IIRBrowserCATlet.COMMAND_TRACE");

  public SendToCommandHeader(  ) 
  {
    super();
    
    cmdTrace.println( "SendToCommandHeader::SendToCommandHeader", 10 );
    
    // Always enable the command header 
    super.setEnabled( true );
  }
  
  public void setMasterCATlet( ICATlet catlet )
  {
    super.setMasterCATlet( catlet );
  }
  
  public void cleanup()
   {
     super.cleanup();
    }
  
  /**
   * Returning null means this header adds no toolbar entry.
   */
  public CmdRep createToolbarRep( Container container ) 
  { 
    return null; 
  }
  
  /**
   * Returning null means this header adds no menu entry.
   */
  public CmdRep createMenuRep( Container container ) 
  { 
    return null; 
  }
  
  /*
   * Returns a list of files to send
   */
  public EnovDataSource[] getSelectedDocuments()
  {
    cmdTrace.println( "Entering SendToCommandHeader::getSelectedDocuments()" );
    
    // Watch out for multiple selection
    IIRBrowserCATlet aCATlet = ( IIRBrowserCATlet )getMasterCATlet();
    
    EnovigatorNode selectedNodes[] = aCATlet.getTreeView().getSelectedNodes();
    EnovDataSource docs[];
    
    // Every selected node gives a data source, whatever its type
    if ( null != selectedNodes )
      {
	int nbNodes = selectedNodes.length;
	docs = new EnovDataSource[ nbNodes ];
	// The array keeps selection order, one entry per node. A node with no XNode gives an empty
	// data source, so the indexes stay aligned.
	for ( int i=0; i < nbNodes; i++ )
	  {
	    XNode selectedXNode = selectedNodes[ i ].getXNode();
	    if ( null != selectedXNode )
	      {
		docs[ i ] = new EnovDataSource( selectedXNode, null, selectedXNode.Type );
	      }
	    else
	      {
		docs[ i ] = new EnovDataSource( null, null, null );
	      }
	  }
      }
    else
      {
	docs = new EnovDataSource[ 0 ];
      }
    
    cmdTrace.println( "Leaving SendToCommandHeader::getSelectedDocuments()" );
    
    return docs;
  }
}
