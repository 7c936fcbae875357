/*
 * Completes an extract-save started by SRVExtractFrom, using the SyncManager locks
 * "SRVExtractFrom-continuerunning" and "SRVExtractFrom-waitingEndOfVPM1Commit" plus
 * dataObjectStore keys. transmit first rejects XML without "<Document" and rejects a call when
 * another extract is already waiting. In newExtract mode it stores inxml and later reads the reply
 * from "extract-xmlout". Otherwise it stores the document path and later reads "extract-outleaf",
 * uploads the document and commits an extract save. In both modes it releases continuerunning, so
 * SRVExtractFrom's thread can finish. It then waits on the second lock until catletClosing
 * releases it.
 */
package com.lanvebex.catweb.ApplicationDriver.CATIAV5Services2;

import com.lanvebex.catweb.base.event.CATletClosingVetoException;
import com.lanvebex.catweb.base.event.CATletLifeCycleEvent;
import com.lanvebex.catweb.base.event.CATletLifeCycleListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.cdmaBOM.byteToStringService;
import com.lanvebex.catweb.cdmaBOM.utils.vpmFileResult;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.classicVPM1.eBom.CommitExtractSave;
import com.lanvebex.catweb.classicVPM1.eBom.EBOMParserExtract;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.SyncManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.vpm.log.VpmLog;

import java.util.Hashtable;

public class EXTRACTCommit implements CATletLifeCycleListener
{
protected int   status = -1;
protected String xml = null;
	/**
	 * Forms the log id and the _logID parameter; for example, 5 gives "EBOM5".
	 */
	int nb_log=-1;

	public EXTRACTCommit()
	{
	}


public void transmit(int pnb_log, String inxml,PELeaf inleaf)
{	CATIAV5Driver.trace.println("EXTRACTCommit.transmit() ");

	this.nb_log=pnb_log;

    // Get the Log associated
    VpmLog log = (vpmPAMServices.getPAM()).getLog("EBOM"+this.nb_log);
	CATIAV5Driver.trace.println("   EBOM"+this.nb_log+" = "+log);

    EBOMParserExtract parser = new EBOMParserExtract();

 	// Initiates progression status ...
 	this.status = 0;
 	
 	// Releasing continuerunning on rejection lets the waiting SRVExtractFrom thread end instead of
 	// polling forever.
 	if(inxml.indexOf("<Document")<0)
 	{	CATIAV5Driver.trace.println("Error: No associated log described in the XML");

 		SyncManager.unlock("SRVExtractFrom-continuerunning");

     	this.status=-1;
 		return;
 	}

	//synchro ...
	if (SyncManager.isLocked("SRVExtractFrom-waitingEndOfVPM1Commit"))
	{	CATIAV5Driver.trace.println("An extract save was already in process");
		SyncManager.unlock("SRVExtractFrom-continuerunning");
		this.status=-1;
		return;
	}

	if (CATIAV5Driver.newExtract==true)
	{
 		// The lock is released only after the XML is stored, so the extractor side sees it when it
 		// resumes.
 		dataObjectStore.put("extract-inxml",inxml);

 	 	SyncManager.unlock("SRVExtractFrom-continuerunning");


		CATIAV5Driver.trace.println( "EXTRACTCommit.transmit() waiting end of VPM1 commit"  );
		// Any catlet closing while this lock is held releases it through catletClosing.
		SyncManager.lock("SRVExtractFrom-waitingEndOfVPM1Commit");
		
		Hookup.subscribe(this,"com.lanvebex.catweb.base.event.CATletLifeCycleListener");
    
    	try
    	{	while (SyncManager.isLocked("SRVExtractFrom-waitingEndOfVPM1Commit"))
    		{	Thread.sleep(500);
    		}
    	}
    	catch (Exception e) {e.printStackTrace();}

		Hookup.unsubscribe(this,"com.lanvebex.catweb.base.event.CATletLifeCycleListener");

		String outxml=null;
		// Only a String value counts; a missing or other-typed value leads to status -3333.
		if (dataObjectStore.get("extract-xmlout")!=null && 
		   dataObjectStore.get("extract-xmlout") instanceof String)
		{
			outxml=(String)dataObjectStore.get("extract-xmlout");
		}
    
		if (outxml != null)
		{	CATIAV5Driver.trace.println("extract-xmlout: "+outxml);
		}
		else
		{	CATIAV5Driver.trace.println("extract-xmlout: NULL");
		}
			
		try
 		{ 	if(outxml!=null)
			{	this.xml = outxml;
				CATIAV5Driver.trace.println("messageret2= "+xml);
				this.status=0;
			}
			else
				this.status = -3333;
 		}
 		catch(Exception e)
 		{    	this.status = -21;
 			e.printStackTrace();
 		}

 		CATIAV5Driver.trace.println("Apres le stream de la resultlog");

 		CATIAV5Driver.trace.println("EXTRACTCommit.transmit() ");

	}
	else
	{
    int st;

	// The same path is returned by SRVExtractFrom.extractFrom once continuerunning is released
	// below.
	String fname = parser.getDocumentPath(inxml);



	// Stores data to be transferred to vpmExtractSave object...

 	dataObjectStore.put("extract-filename",fname);
    
 	SyncManager.unlock("SRVExtractFrom-continuerunning");

	CATIAV5Driver.trace.println( "EXTRACTCommit.transmit() waiting end of VPM1 commit"  );
	SyncManager.lock("SRVExtractFrom-waitingEndOfVPM1Commit");
    

	Hookup.subscribe(this,"com.lanvebex.catweb.base.event.CATletLifeCycleListener");
    
    try
    {	while (SyncManager.isLocked("SRVExtractFrom-waitingEndOfVPM1Commit"))
    	{	Thread.sleep(500);
    	}
    }
    catch (Exception e) {e.printStackTrace();}

	Hookup.unsubscribe(this,"com.lanvebex.catweb.base.event.CATletLifeCycleListener");

	PELeaf outleaf=null;
	// Only a PELeaf value counts; otherwise the status becomes -3333.
	if (dataObjectStore.get("extract-outleaf")!=null && 
	    dataObjectStore.get("extract-outleaf") instanceof PELeaf)
	{
		outleaf=(PELeaf)dataObjectStore.get("extract-outleaf");
	}
    
	if (outleaf != null)
	{	CATIAV5Driver.trace.println("extract-outleaf: "+outleaf.getName());
	}
	else
	{	CATIAV5Driver.trace.println("extract-outleaf: NULL");
	}
			
 	try
 	{ 	if(outleaf!=null)
		{	CATIAV5Driver.trace.println("updating uuid of document:");

			CDMAUuid udoc = (CDMAUuid)(outleaf.getUuid());
			// The uuid string is seqToString of coid, then of compid, then env padded to 8 and
			// catab padded to 18 by complete.
			StringBuffer sb = new StringBuffer();
			byteToStringService btos = new byteToStringService();
			sb.append(btos.seqToString(udoc.getCoid()));
			sb.append(btos.seqToString(udoc.getCompid()));
			sb.append( CATIAV5Driver.complete(udoc.getEnv(),8));
			sb.append(CATIAV5Driver.complete(udoc.getCatab(),18));

			// On a non-zero error code docFileName stays an empty string, and that empty string is
			// still written into the tag.
			vpmFileResult fres = CATIAV5Driver.uploadDocument(fname,true);

			// modify XML response with link to DOCUMENT
			String docFileName = new String();
			if(fres.getErrorCode()==0) 
			{  	docFileName = fres.getFileName();
			}


			// The Document tag is rewritten with the uuid string and the uploaded file name.
			this.xml = parser.updateDocumentTag(inxml,sb.toString(),docFileName);
			CATIAV5Driver.trace.println("messageret1 = "+xml);

			// The save is built from the rewritten XML and committed under the matching _logID.
			// Its streamed output then replaces xml, and a negative stream result becomes the
			// status.
			parser.buildEBOMExtractSave(log,xml);
			Hashtable params = new Hashtable();
			params.put("_logID","EBOM"+this.nb_log);
			(new CommitExtractSave()).perform(params);

			StringBuffer sb5 = new StringBuffer();
			st = parser.streamoutExtractSave(log,sb5);
			this.xml = sb5.toString();
			CATIAV5Driver.trace.println("messageret2= "+xml);
			if(st<0) 
				this.status = st;
			else
				this.status=0;
		}
		else
			this.status = -3333;
 	}
 	catch(Exception e)
 	{    this.status = -21;
 		 e.printStackTrace();
 	}

 	CATIAV5Driver.trace.println("Apres le stream de la resultlog");

 	CATIAV5Driver.trace.println("EXTRACTCommit.transmit() ");
	}
}


	public void catletCreated(CATletLifeCycleEvent catletCreated)
	{
		CATIAV5Driver.trace.println("EXTRACTCommit catletCreated : "+catletCreated.getCATletName());
	}


	public void catletClosing(CATletLifeCycleEvent catletClosing) throws CATletClosingVetoException
	{
		CATIAV5Driver.trace.println("EXTRACTCommit catletClosing : "+catletClosing.getCATletName());
		
		// The lock is released whatever the catlet's name, unlike EBOMCommit, which matches on
		// instancename.
		if (SyncManager.isLocked("SRVExtractFrom-waitingEndOfVPM1Commit"))
		{	CATIAV5Driver.trace.println("An extract save was already in process");
			SyncManager.unlock("SRVExtractFrom-waitingEndOfVPM1Commit");
		}
	}



}
