/*
 * Sends request 53, which getSaveOptionMask uses to ask for the available save options. invoke
 * executes a VPMCATIAV5Message built on this instance, and streamData writes the request.
 */
package com.lanvebex.catweb.ApplicationDriver.CATIAV5Services2;

import com.lanvebex.catweb.databackend.resourcemanager.BBStreamIF;
import com.lanvebex.catweb.databackend.resourcemanager.VPMCATIAV5Message;

import java.io.DataOutputStream;

public class CATIAV5_GetSaveOptions implements BBStreamIF
{
	private String outxml = null;
	private int errorCode = 0;
	private String msgcourt = null;
	private String msglong = null;

	public CATIAV5_GetSaveOptions()
	{
		CATIAV5Driver.trace.println("CATIAV5_GetSaveOptions constructor ");
	}

	public void streamData(DataOutputStream out)
	{
            CATIAV5Driver.trace.println("CATIAV5_GetSaveOptions.streamData() ");
            try
            {

    	       CATIAV5Driver.traceLoad.println("streamed : 53");
	       out.writeInt(53);
	       // A negative error code is written as is, followed by the short and long messages, and
	       // returns early without the XML. Zero or a positive code writes 0 and then the XML with
	       // its length.
	       if(errorCode<0) {
	         CATIAV5Driver.traceLoad.println("streamed : "+errorCode);
	         out.writeInt(errorCode);
	         CATIAV5Driver.writeNLSStringWithLength(out, msgcourt);
	         CATIAV5Driver.writeNLSStringWithLength(out, msglong);
		 return;
	       }
	       out.writeInt(0);
	       CATIAV5Driver.trace.println("streamed : 0");
	       CATIAV5Driver.writeNLSStringWithLength(CATIAV5Driver.traceLoad,out,
	       	 outxml);
		}
	        catch(Exception e) { CATIAV5Driver.trace.println("CATIAV5_GetSaveOptions.streamData() error"); e.printStackTrace(); }
	}
	
	public void invoke()
	{
		CATIAV5Driver.trace.println("CATIAV5_GetSaveOptions.invoke()");
		
		(new VPMCATIAV5Message(this)).execute();
		CATIAV5Driver.trace.println("CATIAV5_GetSaveOptions.invoke()done");
	}
}
