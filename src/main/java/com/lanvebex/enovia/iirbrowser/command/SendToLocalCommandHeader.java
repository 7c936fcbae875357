package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEvent;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEventListener;

/**
 * Toolbar header for the send-to-local command; it follows selection events from the master CATlet
 * and is enabled only while the selected node is a document.
 */
public class SendToLocalCommandHeader extends CmdHeader implements EnovCATletEventListener {
  
  protected Trace cmdTrace = Trace.getInstance("IIRBrowserCATlet.COMMAND_TRACE");

  /**
   *  controller button
   */
  public SendToLocalCommandHeader () {
    // Call base class constructor
    super();
    cmdTrace.println("SendToLocalCommandHeader::SendToLocalCommandHeader", 10);
    // Disabled until a document is selected
    setEnabled(false);
  }
   
   /**
   * Set the MasterCATlet
   * <p></p>
   * @param tlet the new master CATlet
   * @see #getMasterCATlet
   * <b>Role:</b> This method stores the MasterCATlet and moves the event listener to it.<br>
   * <br><b>Category:</b> Master manager methods
   */
  public void setMasterCATlet(ICATlet tlet) {
    cmdTrace.println("SendToLocalCommandHeader::setMasterCATlet( ICATlet catlet )", 10);
    // The listener is removed from the old master before the reference is replaced, otherwise the
    // old CATlet would keep notifying this header.
    if ( getMasterCATlet() != null ) {
      // release current master catlet
      uninstallListener();
    }
    super.setMasterCATlet(tlet);
    // register against new master catlet
    installListener();
  }
  
  /**
   * Removes the event listener and releases the header's resources.
   * <br><b>Category:</b> Master manager methods
   */
  public void cleanup() {
    cmdTrace.println("SendToLocalCommandHeader::cleanup()", 10);
    if ( getMasterCATlet() != null ) {
      // uninstall listener
      uninstallListener();
    }
    // Call base class cleanup() method
    super.cleanup();
  }


  /**
   * Registers this header as EnovCATlet event listener on the master CATlet.
   */
  protected void installListener() {
    cmdTrace.println("SendToLocalCommandHeader::installListener",10);
    // The cast assumes the master is an IIRBrowserCATlet; any other type, or a null master, throws
    // here and is only logged, so the header then never receives selection events.
    try {
      // cast catlet
      ((IIRBrowserCATlet) getMasterCATlet()).addEnovCATletEventListener(this);
    }
    catch ( Exception e ) {
      cmdTrace.println("- failed to add self as EnovCATletEvent listener", 0);
      e.printStackTrace();
    }
  }
  

  /**
   * Unregisters this header as EnovCATlet event listener from the master CATlet.
   */
  protected void uninstallListener() {
      cmdTrace.println("SendToLocalCommandHeader::uninstallListener",10);
      try {
          // cast catlet
          ((IIRBrowserCATlet) getMasterCATlet()).removeEnovCATletEventListener(this);
      }
      catch ( Exception e ) {
          cmdTrace.println("- failed to remove self as EnovCATletEvent listener", 0);
          e.printStackTrace();
      }
  }

  //
  // Catlet event listener methods
  //
  public void handleEnovCATletEvent(EnovCATletEvent event) {
      cmdTrace.println("SendToLocalCommandHeader::handleEnovCATletEvent",10);
      // Only NEW_SELECTION events change the enabled state; every other event type is ignored.
      if ( EnovCATletEvent.NEW_SELECTION == event.getType() ) {
          cmdTrace.println("SendToLocalCommandHeader::handleEnovCATletEvent",10);
          Object uObj = event.getNewValue();
          // A non-null value that is not an EnovigatorNode throws ClassCastException here, before
          // the null check.
          EnovigatorNode iirNode = (EnovigatorNode)uObj;
          if( iirNode == null ){
              cmdTrace.println("The node is null");
              setEnabled(false);
              return;
          }
          IIRBrowserCATlet iirCatlet = (IIRBrowserCATlet) getMasterCATlet();
          // isDocument returns an object, and the node counts as a document whenever that result
          // is not null.
          boolean isDoc = iirCatlet.getIIRBrowserModel().isDocument(iirNode) != null;
          if(isDoc){
              cmdTrace.println(iirNode.getName()+" is a Document");
              setEnabled(true);
          }
          else{
              cmdTrace.println(iirNode.getName()+" is not a Document");
              setEnabled(false);
          }
      }
  }

}
