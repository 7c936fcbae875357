/*
 * Answers message 315 by forwarding an XML string from the client to the VPM service
 * GetTechnicalObjects, together with the current graph ID. onBBCallBack reads the XML and calls
 * transmit, which stores the reply XML and sets errorCode to 0. streamData must run afterwards. It
 * writes 315 and then either status 0 with the reply XML, or the error code followed by a short
 * and a long message.
 */
package com.lanvebex.catweb.ApplicationDriver.CATIAV5Services2;

import com.lanvebex.catweb.databackend.resourcemanager.BBCallBackIF;
import com.lanvebex.catweb.databackend.resourcemanager.BBStreamIF;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Hashtable;

public class CatiaBBCallBack315 implements BBCallBackIF, BBStreamIF
{
	String inxml=null;
	String outxml = null;
	/**
	 * Starts at -1 so the error reply is streamed unless transmit reaches its last line.
	 */
	int errorCode=-1;
	/**
	 * Both texts are looked up once, when the object is built.
	 */
	String msgcourt = CATIAV5Language.getWidgetsString("ERR-315-msgcourt");
	String msglong = CATIAV5Language.getWidgetsString("ERR-315-msglong");
	
	public CatiaBBCallBack315()
	{
	}
	
	/**
	* Incoming data
	*
	* an integer length
	* n bytes of this data stream.
	*/
	public int onBBCallBack(int code, int len, DataInputStream inStream)
	{	
	    CATIAV5Driver.traceLoad.println("CatiaBBCallBack315.onBBCallBack() code= " + code);
	    	    
		try
		{
		    CATIAV5Driver.traceLoad.println("Message length = " + len);
			// The len bytes are read as one NLS string. An exception here skips transmit and
			// leaves errorCode as it was.
			inxml = CATIAV5Driver.readNLSString(inStream, len);		    
			CATIAV5Driver.traceLoad.println("message= " + inxml);			
			
			CATIAV5Driver.writeXMLTrace("M315_IN",inxml);
			
			transmit();

		    CATIAV5Driver.traceLoad.println("CatiaBBCallBack315.onBBCallBack() done");
			
		}
		catch(Exception e)
		{
		    CATIAV5Driver.traceLoad.println("CatiaBBCallBack315.onBBCallBack() error");
			e.printStackTrace();
		}
		return -1;
	}
	
	private void transmit()
	{
		Hashtable args = new Hashtable();
		args.put("_GraphID", CATIAV5Driver.graphID);
		args.put("_XMLFeatureData", inxml);
		Hashtable ret= new Hashtable();
		// Pre-filled so the key is present before the call. The string read back after the call
		// becomes outxml.
		ret.put("_XMLFeatureData", "");

		CATIAV5Driver.trace.println("CatiaBBCallBack315 graphID= " + CATIAV5Driver.graphID);
		
		CATIAV5Driver.CallVPM( "GetTechnicalObjects", args, ret );

	    outxml = (String)ret.get("_XMLFeatureData");
	    
		CATIAV5Driver.writeXMLTrace("M315_OUT",outxml);
	    
		errorCode = 0;
	}
	
	/**
 	* Streams out the outXML for the client.
 	*
	* Stream the following pattern:
	* The OPER_ID of the message
	* If successful
	*     0  (status ok)
	* 	  An XML DOMString          
	* Otherwise for an error
    *     error code    (status error)
    *     short message
    *     long message
	*/		
	public void streamData(DataOutputStream outStream)
	{
	    CATIAV5Driver.traceLoad.println("CatiaBBCallBack315.streamData() ");
	    
		try 
		{
		    CATIAV5Driver.traceLoad.println("streamed : 315");
			outStream.writeInt(315); // must be first
			
			// Only negative values mean an error; 0, set by transmit, selects the XML reply.
			if (errorCode < 0)
	        { 
			    CATIAV5Driver.traceLoad.println("streamed : " + errorCode);
				outStream.writeInt(errorCode);
				CATIAV5Driver.writeNLSStringWithLength(outStream, msgcourt);
				CATIAV5Driver.writeNLSStringWithLength(outStream, msglong);
				return;
			}
			
			outStream.writeInt(0);

			CATIAV5Driver.traceLoad.println("streamed : 0");
			
			CATIAV5Driver.writeNLSStringWithLength(CATIAV5Driver.traceLoad, outStream, outxml);
		}
		catch(Exception e)
		{
		    CATIAV5Driver.traceLoad.println("CatiaBBCallBack315.streamData() error");
			e.printStackTrace();
		}
	}
}
