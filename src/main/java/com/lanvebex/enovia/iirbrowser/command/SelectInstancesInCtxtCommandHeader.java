/*
 * Keeps the select-instances-in-context command's enabled state in step with the browser's
 * selection. The header starts disabled and listens to the IIRBrowserCATlet once attached. On each
 * NEW_SELECTION event it enables itself only when the new node exists, is not a connection, is the
 * only selected node, has a root context and is expanded. cleanup() unregisters the listener
 * before the base cleanup.
 */
package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEvent;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEventListener;
import com.lanvebex.enovia.iirbrowser.catlet.model.IIRBrowserModel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * SelectInstancesInCtxtCommand command header
 *
 **/
public class SelectInstancesInCtxtCommandHeader extends CmdHeader implements EnovCATletEventListener
{
  public SelectInstancesInCtxtCommandHeader(  ) 
  {
      super();
      
      // disable the command header until the catlet is set and updated
      super.setEnabled( false );
  }
  
  /**
   * Rejects other catlet types, then subscribes to the catlet's events, so the header stays
   * disabled until it is attached.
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
   * Unregistering first stops events from reaching a header whose base state has been cleaned up.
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
   * The first failing check disables and returns; for example, a single expanded node with no root
   * context is disabled at the root-context check and never reaches the expansion check. Other
   * event types change nothing.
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
	
	// Has no root => no root context
	XNode rootContextXNode = theModel.getRootContext( newNode );
	if ( null == rootContextXNode )
	  {
	    super.setEnabled( false );
	    return;
	  }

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
