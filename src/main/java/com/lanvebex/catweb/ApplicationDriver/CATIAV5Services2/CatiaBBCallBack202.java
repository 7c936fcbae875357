/*
 * Handles request 202 by reading fixed-size part records and bookmarking the part named by the
 * first record in the current project. Each record is c_link 8, an unused 96-byte block, coid 8,
 * compid 8, environment 8 and table 18. For record 0 only, the environment, table, coid and compid
 * strings are concatenated into an id and looked up through the PAM, and a found object becomes a
 * PELeaf. Nothing is streamed back.
 */
package com.lanvebex.catweb.ApplicationDriver.CATIAV5Services2;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.cdmaBOM.byteToStringService;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.BBCallBackIF;
import com.lanvebex.catweb.databackend.resourcemanager.BookmarkTreeManager;

import java.io.DataInputStream;

public class CatiaBBCallBack202 implements BBCallBackIF
{
	
     public int onBBCallBack(int code,int length,DataInputStream D_in )
    {
    	// Stays null when no record is read or the PAM finds no object, and in that case no
    	// bookmark is added.
    	PELeaf leaf = null;
		
	    CATIAV5Driver.trace.println("CatiaBBCallBack202.onBBCallBack() code= "+code);
	    
	    byte[] clink_compid = new byte[8];
	    // Read only to advance the stream to the coid; its content is never used.
	    byte[] sixbools = new byte[16*6];
	    byte[] coid= new byte[8];
	    byte[] compid =new byte[8];
	    byte[] caenv =new byte[8];
	    byte[] catab =new byte[18];
	    
	    try 
	    {
			byteToStringService bs = new byteToStringService();
	    	// Each pass consumes one 146-byte record (8+96+8+8+8+18); a length of 292 gives two
	    	// passes, at i = 0 and i = 146.
	    	for(int i=0;i<length;i+=(8+16*6+8+8+8+18))
	    	{
			 	// clink_compid
			 	D_in.readFully(clink_compid,0,clink_compid.length);
			 	CATIAV5Driver.trace.println("clink = " + bs.seqToString(clink_compid));

			 	// sixbools
			 	D_in.readFully(sixbools,0,sixbools.length);
				
			 	// coid
			 	D_in.readFully(coid,0,coid.length);
			 	CATIAV5Driver.trace.println("coid = " + bs.seqToString(coid));
			 	
			 	// compid
			 	D_in.readFully(compid,0,compid.length);
			 	CATIAV5Driver.trace.println("compid = " + bs.seqToString(compid));

			 	// caenv
			 	D_in.readFully(caenv,0,caenv.length);
			 	CATIAV5Driver.trace.println("caenv = " + bs.seqToString(caenv));

			 	// catab
			 	D_in.readFully(catab,0,catab.length);
			 	CATIAV5Driver.trace.println("catab = " + bs.seqToString(catab));

			 	// loading only the first item
			 	if (i==0)
			 	{
				 	// The lookup key is the environment, table, coid and compid strings in that
				 	// order; the trimmed table and environment are passed as well.
				 	String id = bs.seqToString(caenv) + bs.seqToString(catab) + 
				 	bs.seqToString(coid) + bs.seqToString(compid);  
				 	
				 	String tab = bs.seqToString(catab).trim();				
				 	String env= bs.seqToString(caenv).trim();
				 	CATISpecObject mo = vpmPAMServices.getPAM().getObject(id,tab, env);
	    			if (mo!= null) leaf = vpmDataServices.fromSPCToPELeaf(mo);
				 	
			 	}
	    	}
	    	
	    	CATIAV5Driver.trace.println("READ 202 DONE !!!");
	    	
			if (leaf!=null)
			{
				BookmarkTreeManager treeManager = BookmarkTreeManager.getInstance();
				treeManager.getCurrentTreeIF();
				// The leaf is added to whichever project is current when the request arrives.
				CommonSupport.addBookmarkInProject(leaf, CommonSupport.getCurrentProjectName());
			}
	    	
	    }
		catch(Exception e)
		{
			CATIAV5Driver.trace.println("onBBCallBack202.onBBCallBack() error");
			e.printStackTrace();
		}
	    return -1;
    }
}
