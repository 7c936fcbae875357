/*
 * Enables the copy command only when the selected node is not a connection. The header starts
 * disabled and hidden. setMasterCATlet detaches the listener from any previous master before
 * attaching to the new one, and cleanup detaches it, so events come only from the current master.
 * Each NEW_SELECTION event re-evaluates the state: a null node disables it, otherwise the master's
 * IIRBrowserModel decides through isConnection.
 */
package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEvent;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEventListener;
import com.lanvebex.enovia.iirbrowser.catlet.model.IIRBrowserModel;

public class CopyNodeCommandHeader extends CmdHeader implements EnovCATletEventListener {

  protected Trace cmdTrace;

  public CopyNodeCommandHeader()
  {
   	cmdTrace = Trace.getInstance("IIRB_Command");
    cmdTrace.println( "CopyNodeCommandHeader::CopyNodeCommandHeader", 10 );
   	setEnabled(false);
    setVisible(false);
  }

  public void setMasterCATlet(com.lanvebex.catweb.base.catlet.ICATlet master)
  {
        cmdTrace.println("CopyNodeCommandHeader::setMasterCATlet( ICATlet catlet )" , 10 );
        if(getMasterCATlet() != null)
            uninstallListener();
        super.setMasterCATlet(master);
        installListener();
  }

  public void cleanup()
  {
        cmdTrace.println("CopyNodeCommandHeader::cleanup()",10);
        if(getMasterCATlet() != null)
            uninstallListener();
        super.cleanup();
  }

    protected void installListener(){
        cmdTrace.println("CopyNodeCommandHeader::installListener", 10);
        // A null master or one that is not an IIRBrowserCATlet throws here; the error is logged at
        // level 0 and registration is skipped rather than failing setMasterCATlet.
        try
        {
            ((IIRBrowserCATlet)getMasterCATlet()).addEnovCATletEventListener(this);
        }
        catch (Exception exc)
        {
            cmdTrace.println("- failed to add self as EnovCATletEvent listener" , 0);
            exc.printStackTrace();
        }
    }

    protected void uninstallListener()
    {
        cmdTrace.println("CopyNodeCommandHeader::uninstallListener", 10);
        // Failures are logged and swallowed, so cleanup still reaches super.cleanup.
        try
        {
            ((IIRBrowserCATlet)getMasterCATlet()).removeEnovCATletEventListener(this);
        }
        catch (Exception exc)
        {
            cmdTrace.println("- failed to remove self as EnovCATletEvent listener",0);
            exc.printStackTrace();
        }
    }

    /**
     * EnovCATletEvent
     *
     * @param event the CATlet event
     */
    public void handleEnovCATletEvent(com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEvent event) {

        // Other event types leave the enabled state unchanged.
        if(EnovCATletEvent.NEW_SELECTION == event.getType())
        {
            cmdTrace.println("CopyNodeCommandHeader::handleEnovCATletEvent" , 10 );
            EnovigatorNode node = (EnovigatorNode)event.getNewValue();
            if (node == null) {
                setEnabled(false);
                return;
            }
            // The model is read through the master, so events must arrive only after
            // setMasterCATlet has set it.
            IIRBrowserCATlet catlet = (IIRBrowserCATlet)getMasterCATlet();
            IIRBrowserModel model = catlet.getIIRBrowserModel();
            if(!model.isConnection(node)){
                cmdTrace.println(node.getName()+" is a connexion" ,10 );
                setEnabled(true);
            }else{
                cmdTrace.println(node.getName()+" is not a connexion" ,10 );
                setEnabled(false);
            }
        }
    }

}
