/*
 * Parses an EBOM XML log, launches a VPM1 commit for it, waits for that commit to finish, then
 * streams a result XML into the xml field. transmit parses inxml into a Hashtable and a Vector
 * that are put in dataObjectStore under fixed keys, and afterwards passes the same objects to
 * streamout. Between the two steps it blocks on the SyncManager lock "waitingEndOfVPM1Commit".
 * catletClosing releases that lock when the catlet named instancename closes. The status field
 * carries the outcome: 0 for success, or a negative parse or stream code.
 */
package com.lanvebex.catweb.ApplicationDriver.CATIAV5Services2;

import com.lanvebex.catweb.base.event.CATletClosingVetoException;
import com.lanvebex.catweb.base.event.CATletLifeCycleEvent;
import com.lanvebex.catweb.base.event.CATletLifeCycleListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.casta.basicServlet.casta;
import com.lanvebex.catweb.casta.requestServer;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmStringServices;
import com.lanvebex.catweb.cdmaBOM.vpm1QueryManagerModel;
import com.lanvebex.catweb.classicVPM1.eBom.EBOMParser;
import com.lanvebex.catweb.ctxGraphMgr.Classicvpm1_ContextGraphMgr;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.SyncManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;
import com.lanvebex.vpm.log.VpmLog;

import java.awt.Frame;
import java.util.Hashtable;
import java.util.Vector;

public class EBOMCommit implements CATletLifeCycleListener
{
/**
 * Stays -1 until transmit runs. It is then 0 on success, a negative parse or streamout result, -1
 * on a parse exception, or -21 on a stream exception.
 */
protected int   status = -1;
protected String xml = null;
private int nb_log = -1;
boolean commitForced = false; // allows to run the commit without user option-panel

	/**
	 * Set by transmit before the commit starts; catletClosing compares closing catlet names
	 * against it to end the wait.
	 */
	protected String instancename=null;


	public EBOMCommit()
	{ CATIAV5Driver.trace.println("EBOMCommit");
	}

	public void setCommitForced(boolean forced)
	{ this.commitForced=forced;
	}



/**
 * The log id joins graphID and pnb_log with "X", so graphID 7 and pnb_log 3 give "EBOM7X3"; the
 * same id goes into the _logID URL parameter. A null inxml returns before status is touched.
 */
public void transmit(int pnb_log, String inxml)
{	if (CATIAV5Driver.newInterop==false)
	{
		Frame mainFrame = CommonSupport.getMainFrame();
		if (mainFrame != null)
		{
			// brings "main" Frame to the front
			mainFrame.toFront();
		}
	}
	PELeaf pe = CATIAV5_ConnectionID.getRootLeafFromGraphID(CATIAV5Driver.graphID);

	CATIAV5Driver.trace.println("EBOMCommit.transmit() ");

    nb_log = pnb_log;
 	if(inxml==null) {
 		return;
 	}

    // Get the Log associated
    VpmLog log = (vpmPAMServices.getPAM()).getLog("EBOM"+CATIAV5Driver.graphID+"X"+this.nb_log);
    CATIAV5Driver.trace.println("   EBOM"+CATIAV5Driver.graphID+"X"+this.nb_log+" = "+log);
 	Hashtable elems = new Hashtable();
 	Vector rootelem = new Vector();
 	
 	// These objects are published before parsing; parse fills them and streamout reuses them after
 	// the commit.
 	dataObjectStore.put("commit-elems",elems);
 	dataObjectStore.put("commit-rootelem",rootelem);

 	// Initiates progression status ...
 	this.status = 0;

 	CATIAV5Driver.trace.println("Avant le parse de la log");
 	try
 	{ dataObjectStore.put("commit-inxml",inxml);
		try
		{
			// A failed or missing context is only traced; parsing still runs.
			if(pe != null) 
			{	vpm1QueryManagerModel qmanagerModel =(vpm1QueryManagerModel)(Object)(pe.getType().getFrom().getMetadataIF());
			
				Classicvpm1_ContextGraphMgr vpmfathercontextId = qmanagerModel.getContextGraphMgr();
				if(vpmfathercontextId != null)
				{	String rootleafid = ""+CATIAV5Driver.graphID;
					// Only a return value of exactly 1 counts as success.
					int nbpart = vpmfathercontextId.SetContext (rootleafid);
					if (nbpart != 1)
						CATIAV5Driver.trace.println(" SetContextKO (idl)");
					else 
						CATIAV5Driver.trace.println(" SetContext OK ");
				}
				else
					CATIAV5Driver.trace.println(" SetContextKO (null)");
			}
			else
				CATIAV5Driver.trace.println(" SetContextKO (null)");
		}
		catch(Exception e)
		{	CATIAV5Driver.trace.println(" SetContextKO () ");
			e.printStackTrace();
		}

		int st;
		st = (new EBOMParser()).parse( inxml,log,rootelem,elems,pe);
 		// Only a negative parse result is kept; an exception is printed and sets status to -1.
 		if(st<0) this.status = st;
 	}
 	catch(Exception e)
 	{ this.status = -1;
 	  e.printStackTrace();
 	}

 	CATIAV5Driver.trace.println("Apres le parse de la log");
    CATIAV5Driver.trace.println("middle stat: "+this.status);

    // Test status
    if(this.status!=0)
    {    CATIAV5Driver.trace.println("EBOMCommit.transmit() done with error ");
 		return;
    }
    
    // Gets name of selected CATIA instance ...
    this.instancename = null;
    if(pe != null) 
    {	this.instancename=pe.getName();
 		
    }
    else
    	this.instancename="Save CATIA V5 PS Log";
     // getName can yield null, so the default label is applied again here.
     if(this.instancename==null) this.instancename="Save CATIA V5 PS Log";
     CATIAV5Driver.trace.println("instanename=> "+this.instancename);

     String portal=((DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager")).get("protocol");

    String param = portal;
    // The commit URL starts from the "protocol" setting; the encoded instance name is used both as
    // InstanceName and as title.
    param+="casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.CommitProcess?toolbar=false&ShowStatus=true&";
    param+="_logID=EBOM"+vpmStringServices.encode(CATIAV5Driver.graphID+"X"+this.nb_log);
    param+="&InstanceName="+vpmStringServices.encode(this.instancename);
    param+="&title="+vpmStringServices.encode(this.instancename);
	// Subscribing before the commit starts means the closing event that releases the wait cannot
	// be missed.
	Hookup.subscribe(this,"com.lanvebex.catweb.base.event.CATletLifeCycleListener");
    if (commitForced==false)
    {
	    ApplicationPortalURLHelper helper = new ApplicationPortalURLHelper();

	    CATIAV5Driver.trace.println("before fire event = "+param);

		//lock wait
		SyncManager.lock("waitingEndOfVPM1Commit");

	    helper.firePortalURLEvent(param);
    }
	else // commit without option-panel : "internal casta call" 
	{	CATIAV5Driver.trace.println("Commit Forced");
		// The servlet response is run by requestServer in this thread. No lock is taken on this
		// branch, so the wait loop below ends at once unless the lock is already held.
		casta _casta = new casta();
		String response = _casta.doGet(param);
		new requestServer().run(response);
	}
	
    // Wait for the end of commit process
    //synchro ...
	CATIAV5Driver.trace.println( "EBOMCommit.transmit() waiting end of VPM1 commit"  );
	CATIAV5Driver.trace.println( "log #"+this.nb_log+" waiting VPM1 response" );
    
    // Polls every 500 ms until catletClosing unlocks; an interrupt ends the wait after printing
    // the trace.
    try
    {	while (SyncManager.isLocked("waitingEndOfVPM1Commit"))
    	{	Thread.sleep(500);
    	}
    }
    catch (Exception e) {e.printStackTrace();}

	if (CATIAV5Driver.newInterop==false)
	{
		Frame mainFrame = CommonSupport.getMainFrame();
		if (mainFrame != null)
		{
			// Send "main" Frame to the back
			mainFrame.toBack();
		}
	}



	Hookup.unsubscribe(this,"com.lanvebex.catweb.base.event.CATletLifeCycleListener");


    // Get the status of the commit ...
	this.status = ((Integer)dataObjectStore.get("commit-status")).intValue();
    CATIAV5Driver.trace.println("middle stat2: "+this.status);
    // Test status
    if(this.status!=0)
    {    CATIAV5Driver.trace.println("EBOMCommit.transmit() done with error");
 		return;
    }

 	CATIAV5Driver.trace.println("Avant le stream de la resultlog");

 	// Streams the Log ...
    try
    {	StringBuffer sb = null;
    	// inxml is re-read from the store rather than taken from the parameter.
    	inxml = (String)dataObjectStore.get("commit-inxml");
    	sb = new StringBuffer();
    	int st;
     	st = (new EBOMParser()).streamout( inxml, log,rootelem,elems,pe,sb);
		this.xml = sb.toString();
		CATIAV5Driver.trace.println("messageret= "+xml);
     	if(st<0) this.status = st;
    }
    catch(Exception e)
    {    this.status = -21;
    	 e.printStackTrace();
    }

    CATIAV5Driver.trace.println("Apres le stream de la resultlog");

    CATIAV5Driver.trace.println("EBOMCommit.transmit() done ");
	 
}


	public void catletCreated(CATletLifeCycleEvent catletCreated)
	{
		CATIAV5Driver.trace.println("EBOMCommit catletCreated : "+catletCreated.getCATletName());
	}


	public void catletClosing(CATletLifeCycleEvent catletClosing) throws CATletClosingVetoException
	{
		CATIAV5Driver.trace.println("EBOMCommit catletClosing : "+catletClosing.getCATletName());
		
		// Only the catlet whose name equals instancename releases the wait; other closings are
		// just traced.
		if (catletClosing.getCATletName().equals(instancename))
		{
			SyncManager.unlock ("waitingEndOfVPM1Commit");
		}
	}



}
