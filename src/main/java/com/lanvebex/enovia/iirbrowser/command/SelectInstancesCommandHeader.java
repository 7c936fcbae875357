/*
 * Keeps the select-instances command's enabled state in step with the browser's selection. The
 * header starts disabled and registers as a listener on the IIRBrowserCATlet when attached. On
 * each NEW_SELECTION event it enables itself only when the new node exists, is not a connection,
 * is the only selected node and is expanded. cleanup() unregisters the listener before the base
 * cleanup runs.
 */
package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEvent;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEventListener;
import com.lanvebex.enovia.iirbrowser.catlet.model.IIRBrowserModel;

/**
 * SelectInstancesCommand command header
 *
 **/
public class SelectInstancesCommandHeader extends CmdHeader implements EnovCATletEventListener
{
  public SelectInstancesCommandHeader(  ) 
  {
      super();
      
      // disable the command header until the catlet is set and updated
      super.setEnabled( false );
  }
  
  /**
   * Rejects other catlet types, then subscribes to the catlet's events; no event arrives before
   * this call, so the header stays disabled until then.
   */
  public void setMasterCATlet( ICATlet catlet )
  {
      if ( ! ( catlet instanceof IIRBrowserCATlet ) ) 
      {
	  throw new IllegalArgumentException("setMasterCATlet must take an IIRBrowserCATlet object");
      }
      
      super.setMasterCATlet( catlet );
      
      ( ( IIRBrowserCATlet )catlet ).addEnovCATletEventListener( this );
  }
  
  /**
   * Unregistering first stops events from reaching a header whose base state has already been
   * cleaned up.
   */
  public void cleanup()
  {
    if ( this.getMasterCATlet() != null )
	{
	    ( ( IIRBrowserCATlet ) this.getMasterCATlet() ).removeEnovCATletEventListener( this );
	}

    super.cleanup();
  }
  
  /**
   * The checks run in order and the first failing one disables and returns; for example, two
   * selected nodes fail the length check even if both are expanded. Any other event type leaves
   * the enabled state unchanged.
   */
  public void handleEnovCATletEvent( EnovCATletEvent e )
  {
    if ( EnovCATletEvent.NEW_SELECTION == e.getType() )
      {
	// Keep our own state in synch with the selection state
	// by enabling or disabling the command

	EnovigatorNode newNode =  (EnovigatorNode) e.getNewValue();
	if ( newNode == null )
	  {
	    super.setEnabled( false );
	    return;
	  }

	IIRBrowserCATlet catlet = (IIRBrowserCATlet) this.getMasterCATlet();
	IIRBrowserModel theModel = catlet.getIIRBrowserModel();

	// connection nodes, disable
	if ( theModel.isConnection( newNode ) )
	  {
	    super.setEnabled( false );
	    return;
	  }

	// Selection is multiple then disable
	EnovigatorNode selection[] = catlet.getTreeView().getSelectedNodes();
	if ( selection.length != 1 )
	  {
	    super.setEnabled( false );
	    return;
	  }
	
	// A collapsed node disables the command even when it is the only one selected.
	if ( !selection[ 0 ].isExpanded() )
	  {
	    super.setEnabled( false );
	    return;
	  }
	
	super.setEnabled( true );
	return;
      }
    
    return;
  }
}
