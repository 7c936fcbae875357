/*
 * Answers message 321 by committing the XML it receives and sending the result back. onBBCallBack
 * reads the XML and calls transmit. If the static extract flag is set, transmit clears it and
 * commits through EXTRACTCommit using the stored "extract-inleaf" leaf; otherwise it uses
 * EBOMCommit. streamData then writes 321 and the status, then either the XML with its length or a
 * single 0 when the status is negative.
 */
package com.lanvebex.catweb.ApplicationDriver.CATIAV5Services2;

import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.BBCallBackIF;
import com.lanvebex.catweb.databackend.resourcemanager.BBStreamIF;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;

public class CatiaBBCallBack321 implements BBCallBackIF, BBStreamIF
{
    /**
     * Shared by all instances and cleared by the next transmit, so it applies to one commit only.
     */
    public static boolean extract=false;
    private int status=-1;
    private String inxml=null;
    private String xml=null;
	boolean commitForced = false;
	
	public void streamData(DataOutputStream outStream)
	{
	    CATIAV5Driver.trace.println("CatiaBBCallBack321.streamData() ");
	    
		try
		{
			// A null result is streamed as an empty string.
			if(xml == null)
				xml = "";
			
			if(status < 0 ) {
				outStream.writeInt(321);
				outStream.writeInt(status);
				outStream.writeInt(0);
				CATIAV5Driver.trace.println("streamed : 321");
				CATIAV5Driver.trace.println("streamed : " + status);
				CATIAV5Driver.trace.println("streamed : 0");
			}
			else if(status >= 0 ) {
				outStream.writeInt(321);
				outStream.writeInt(status);
				CATIAV5Driver.trace.println("streamed : 321");
				CATIAV5Driver.trace.println("streamed : 0");
				CATIAV5Driver.writeNLSStringWithLength(CATIAV5Driver.trace, outStream, xml);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	* Incoming data
	*
	* an integer length
	* n bytes of this data stream.
	*/
	public int onBBCallBack(int code, int available, DataInputStream inStream)
	{
	    CATIAV5Driver.trace.println("CatiaBBCallBack321.onBBCallBack() " + code);
	    
		// Status is set to 0 before reading. transmit still runs if the read throws, and then uses
		// whatever inxml holds.
		status = 0;
		try
		{
		    CATIAV5Driver.trace.println("available = " + available);
			inxml = CATIAV5Driver.readNLSString(inStream, available);
		
			if (extract)
				CATIAV5Driver.writeXMLTrace("M321_IN_extract",inxml);
			else
				CATIAV5Driver.writeXMLTrace("M321_IN",inxml);
			
		    CATIAV5Driver.trace.println("message= " + inxml);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		transmit();      
		
	    CATIAV5Driver.trace.println("CatiaBBCallBack321.onBBCallBack() return 0");
		return 0;
	}
	
	public void transmit()
	{
		// The number comes from a generator seeded with the current time and can be negative. The
		// same number goes to either commit class.
		int nb_log = (new Random(System.currentTimeMillis())).nextInt();

	    CATIAV5Driver.trace.println(" nb_log will be : " + nb_log);
		
		// remembered because the flag is reset below
		boolean wasExtract = extract;
		if (extract)
		{
			extract = false;
			EXTRACTCommit commit = new EXTRACTCommit();
			commit.transmit(nb_log,inxml,(PELeaf) dataObjectStore.get("extract-inleaf"));
			xml=commit.xml;
			status = commit.status;
			if(status != 0)
			{
			    CATIAV5Driver.trace.println("extract-save failed with error: " + status);
				// A failed extract commit is still reported with status 0, so the client gets the
				// XML reply, not the short error form.
				status = 0;
			}
		}
		else
		{
			EBOMCommit commit = new EBOMCommit();
			// The forced flag is passed only to the EBOM commit, not to the extract commit.
			commit.setCommitForced(this.commitForced);
			commit.transmit(nb_log,inxml);
			xml=commit.xml;
			status = commit.status;
		}
		
		if (wasExtract)
			CATIAV5Driver.writeXMLTrace("M321_OUT_extract",xml);
		else
			CATIAV5Driver.writeXMLTrace("M321_OUT",xml);
		return;
	}

	/**
	 * Sets whether the commit is forced.
	 *
	 * @param p_commitForced true to force the commit
	 */
    public void setCommitForced(final boolean p_commitForced)
    {
        this.commitForced = p_commitForced;
    }
	
	/**
	 * Returns the latest commit XML, or null before any commit has run.
	 */
	public String getStream()
	{
		return xml;
	}	
}
