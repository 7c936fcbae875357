/*
 * Recovers the objects selected in a SearchResultCATlet on the server and commits the session.
 * initialize must run before start, since it fills the models array, and the query model in its
 * first slot performs the recovery. On success, recoverObject publishes a PortalURL for the
 * recovered node to listeners added through addPortalURLListener, then start reports to the status
 * bar and saves the session. UNSELECTED is fired whether or not the recovery worked.
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.event.PortalURLEvent;
import com.lanvebex.catweb.base.net.url.event.PortalURLListener;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.GenericSession.ENOVGenericSession;
import com.lanvebex.vpm.Query.Model.VPMQueryModel;
import com.lanvebex.vpm.Search.catlet.SearchResultCATlet;
import com.lanvebex.vpm.Search.view.SearchResultView;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.command.model.ContextModel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.EnoviaURL;

import java.util.Vector;

import javax.swing.event.EventListenerList;

/**
 * Recover selected object on server.
 */
public class RecoverCmd extends Command
{
    //==================================================================
    // PAC
    //==================================================================

    private EventListenerList listenerList = new EventListenerList();

    public RecoverCmd()
    {
        super();
    }

    public void initialize()
    {
        views = new ViewInterface[1];
        views[0] = (SearchResultView) getMasterCATlet().getView();

        // Slot 0 is the master's query model used by recoverObject; slot 1 is a ContextModel bound
        // to the master's client ID and server host.
        models = new Model[2];
        models[0] = (VPMQueryModel) getMasterCATlet().getModel();
        models[1] = 
          new ContextModel(getMasterCATlet().getClientID(),
                           getMasterCATlet().getServerHost());

    }

    public void stop()
    {
    }

    public void cleanup()
    {
    }

    public void suspend()
    {
    }

    public void resume()
    {
    }

    public void start()
    {
        CommonSupport.showWaitingCursor();

        if (recoverObject())
        {
            getMasterCATlet().displayStatusBarMessage
                                    (VpmLanguage.VPMQueryRB.
                                     getString("RecoverObject.Success"));
            // A successful recovery is reported as committed only when saveSession succeeds; a
            // failed save is reported through a non-acknowledged message instead of the status
            // bar.
            if (ENOVGenericSession.saveSession())
            {
                getMasterCATlet().displayStatusBarMessage
                                        (VpmLanguage.VPMQueryRB.
                                         getString("SBDatabaseCommitted"));
            }
            else
            {
                CommonSupport.sendNonAckMessage
                    (1,
                     VpmLanguage.VPMQueryRB.
                     getString("CouldntCommit.ErrMessage"));
            }
        }
        else
        {
            getMasterCATlet().displayStatusBarMessage
                                    (VpmLanguage.VPMQueryRB.
                                     getString("RecoverObject.Failure"));
            VPMQueryModel.VPMQueryTrace.println
                ("VPMSearch / DeleteObjectCmd -> Error with deleting object on server");
        }
        CommonSupport.hideWaitingCursor();

        fireCommandEvent(new CommandEvent(this, this,
                                          CommandEvent.UNSELECTED));
    }

    //==================================================================
    // LE GROS TRAVAIL
    //==================================================================

    private boolean recoverObject()
    {
    	// The selection field is replaced on every call, and a null or empty selection counts as
    	// failure without contacting the server.
    	selection = ((SearchResultCATlet)getMasterCATlet()).getCurSelection();
    	
    	if (selection == null || selection.size() == 0)
            return false;

    	int[] indices = 
    	    ((SearchResultCATlet)getMasterCATlet()).getCurSelectionIndex();

    	XNode xNode = null;
        Object retVal = null;

        // The selected objects and their row indices go together to the query model, and a null
        // result means the recovery failed.
        xNode = ((VPMQueryModel) models[0]).recoverObjects(selection,indices);
        if (xNode == null)
            return false;

        // Registers this command with Hookup as a publisher before the URL event is fired.
        Hookup.addPublisher(this);

        PortalURL[] portalUrls = new PortalURL[1];
        // If the URL cannot be built, the single array entry is null and the event is still sent.
        portalUrls[0] = createPortalUrlFromXNode(xNode);
	    firePortalURLEvent(new PortalURLEvent(this, portalUrls, 0));
	    return true;
    }

	 /**
	  * Converts the node to a URL string with EnoviaURL and wraps it in a PortalURL; on any
	  * exception the string reached so far is printed with the stack trace, and null is returned.
	  */
	 public PortalURL createPortalUrlFromXNode(XNode node) 
	 {
		PortalURL pUrl = null;
		String s = null;
			
		try 
		{
			s = EnoviaURL.CreateURLfromXNode(node);
			pUrl = new PortalURL(s);
		} 
		catch(Exception e) 
		{
			System.out.println("** PortalURL cannot be created from "+s);
			e.printStackTrace();
		}
		return pUrl;
	 }


   /*
    * Stores selection.
    */
    private Vector selection = new Vector();

    /**
     * Holds listeners in registration order; addElement accepts duplicates, so a listener added
     * twice is notified twice, and removeElement drops only its first occurrence.
     */
    private Vector portalListeners = new Vector();

    /** 
     * Fires navigation event with array of PortalURLs describing selection.
     */
	public void firePortalURLEvent(PortalURLEvent pue) 
	{
		for(int i=0; i<portalListeners.size(); i++) 
		{
			((PortalURLListener) portalListeners.elementAt(i)).portalURLSelected(pue);
		}
	}

	public void addPortalURLListener(PortalURLListener l) 
	{
		portalListeners.addElement(l);
	}

	public void removePortalURLListener(PortalURLListener l) 
	{
		portalListeners.removeElement(l);
	}
}
