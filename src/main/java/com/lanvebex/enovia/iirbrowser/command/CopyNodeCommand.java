/*
 * Puts the browser's current node on the shared VPM clipboard as a QueryXNodeFlavor. start reads
 * the current node from the master CATlet's model and turns each VPM Node inside its XNode into a
 * NodeFlavor. It wraps these in an XNodeFlavor that carries the XNode's name and type, then sets
 * the clipboard contents with this command as owner. It finally fires UNSELECTED, so one start
 * performs one copy; the other lifecycle methods only write trace lines.
 */
package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;
import com.lanvebex.vpm.base.awt.datatransfer.NodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.QueryXNodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;

public class CopyNodeCommand extends Command  implements ClipboardOwner
{
  protected Trace cmdTrace;

  public CopyNodeCommand(){
    super();
    cmdTrace = Trace.getInstance( "IIRBrowserCATlet.COMMAND_TRACE" );
    cmdTrace.println( "CopyNodeCommand::LockDocumentCommand", 10 );

    
  }

  public void setMasterCATlet(com.lanvebex.catweb.base.catlet.ICATlet master)
  {
        cmdTrace.println( "CopyNodeCommand::setMasterCATlet( ICATlet catlet )", 10 );
        super.setMasterCATlet( master);
  }

  public void cleanup()
  {
        cmdTrace.println( "CopyNodeCommand::cleanup()", 10 );
  }

  public void initialize()
  {
    cmdTrace.println("CopyCommand::initialize", 10);
  }

  /**
   * Copies the current node to the VPM clipboard.
   */
  public void start()
  {
        cmdTrace.println( "CopyNodeCommand::start", 10 );
        // The master must be an IIRBrowserCATlet, else this cast throws.
        IIRBrowserCATlet catlet = (IIRBrowserCATlet) getMasterCATlet();

        EnovigatorNode node = catlet.getIIRBrowserModel().getCurrentNode();
        cmdTrace.println( "Current node => "+node.getName(), 10 );

        XNode xNode = node.getXNode();
        // A node without an XNode copies nothing, but UNSELECTED is still fired below.
        if(xNode!=null){
          // One flavor per VPM node, in the same order; an empty Nodes array gives an empty flavor
          // array.
          NodeFlavor[] nodeFlavors = new NodeFlavor[xNode.Nodes.length];
          for(int i=0; i<xNode.Nodes.length; i++){
            Node vpmNode = xNode.Nodes[i];
            // Each UUID is copied into a fresh array so the flavor does not share the byte array
            // of the VPM node.
            byte[] uuid = new byte[vpmNode.UUID.length];
            System.arraycopy(vpmNode.UUID, 0, uuid, 0, uuid.length);
            nodeFlavors[i] = new NodeFlavor(uuid,
                                                                          	vpmNode.Type,
                                                                          	vpmNode.Name,
                                                                          vpmNode.Level,
                                                                          vpmNode.Name);
          }
          XNode pXNode = xNode;
          XNodeFlavor xNodeFlavor = new XNodeFlavor(pXNode.Name,
                                                                          pXNode.Type,
                                                                          nodeFlavors);

          QueryXNodeFlavor flavor = new QueryXNodeFlavor(xNodeFlavor) ;
          VPMClipboard.clipboard.setContents(flavor, this);

        }

        fireCommandEvent( new CommandEvent( this, this, CommandEvent.UNSELECTED ) );

  }

  public boolean isDeletable() {
        return false;
  }

  public void stop()
  {
        cmdTrace.println( "CopyNodeCommand::stop", 10 );
  }


  public void suspend()
  {
        cmdTrace.println( "CopyNodeCommand::suspend", 10 );
  }


  public void resume()
  {
        cmdTrace.println( "CopyNodeCommand::resume", 10 );
  }

  /**
   * Losing clipboard ownership to a later copy needs no cleanup here.
   */
  public void lostOwnership(Clipboard clipboard, Transferable transferable){
	  
  }
}
