/*
 * Answers message 26 by building an XML reply that describes the application's properties and
 * streaming it back. The reply holds the decrypted login fields, the length unit setting and the
 * list of messages this side can receive. Either onBBCallBack or invoke runs transmit first, which
 * fills outxml and errorCode. streamData then writes either that XML or the error texts, so it
 * needs transmit to have run before it.
 */
package com.lanvebex.catweb.ApplicationDriver.CATIAV5Services2;

import com.lanvebex.catweb.base.catlet.model.CryptBlackBox;
import com.lanvebex.catweb.databackend.resourcemanager.BBCallBackIF;
import com.lanvebex.catweb.databackend.resourcemanager.BBStreamIF;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.VPMCATIAV5Message;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class CatiaBBCallBack26 implements BBCallBackIF, BBStreamIF
{
	private static String receivableMessages = new String("26");
	
	/**
	 * Shared per-instance state: inxml is the last request text read, outxml is the reply built by
	 * transmit, and errorCode tells streamData which branch to stream, with 0 meaning success and
	 * -4 meaning the build failed.
	 */
	String inxml=null;
	String outxml = null;
	int errorCode=0;
	/**
	 * Both localized error texts are looked up once, when the object is created, and are only
	 * streamed when errorCode is negative.
	 */
	String msgcourt = CATIAV5Language.getWidgetsString("ERR-26-msgcourt");
	String msglong = CATIAV5Language.getWidgetsString("ERR-26-msglong");
	
	public CatiaBBCallBack26()
	{
        CATIAV5Driver.traceLoad.println("CatiaBBCallBack26 constructor ");
	}
	
	/**
	* Incoming data
	*
	* an integer length
	* n bytes of this data stream.
	*/
	public int onBBCallBack(int code, int len, DataInputStream inStream)
	{	
	    CATIAV5Driver.traceLoad.println("CatiaBBCallBack26.onBBCallBack() code= " + code);
	    	    
		try
		{
		    CATIAV5Driver.traceLoad.println("available = " + len);
			// Reads exactly len bytes of the incoming stream as a string; the value is only
			// traced.
			inxml = CATIAV5Driver.readNLSString(inStream, len);		    
			CATIAV5Driver.traceLoad.println("message= " + inxml);			
			
			transmit();

		    CATIAV5Driver.traceLoad.println("CatiaBBCallBack26.onBBCallBack() done");			
		}
		catch(Exception e)
		{
		    CATIAV5Driver.traceLoad.println("CatiaBBCallBack26.onBBCallBack() error");
			e.printStackTrace();
		}
		// The method returns -1 on both paths, whether reading and building succeeded or threw.
		return -1;
	}
	
	private static String escapeXml(String s)
	{
		if (s == null)
			return null;
		// The ampersand is replaced first so the entities added by the later replacements are not
		// escaped again; for example, a<b becomes a&lt;b and not a&amp;lt;b.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

	private void transmit()
	{
		try
		{
		    outxml = null;
		    
			outxml = new String("<SendAppliProperties>\n");
						
			String[] loginInfo = CATIAV5Authentification.getLoginInfo();
				
			// With no login info the Id element is left out entirely; otherwise indexes 0 to 5 are
			// each decrypted and escaped into one attribute.
			if (loginInfo!=null)
			{
				outxml += "<Id User=\"";
					outxml += escapeXml(CryptBlackBox.uncryptPassword(loginInfo[0]));
				outxml += "\" Password=\"";
					outxml += escapeXml(CryptBlackBox.uncryptPassword(loginInfo[1]));
				outxml += "\" Organization=\"";
					outxml += escapeXml(CryptBlackBox.uncryptPassword(loginInfo[2]));
				outxml += "\" Role=\"";
					outxml += escapeXml(CryptBlackBox.uncryptPassword(loginInfo[3]));
				outxml += "\" RoleOrganization=\"";
					outxml += escapeXml(CryptBlackBox.uncryptPassword(loginInfo[4]));
				outxml += "\" Database=\"";
					outxml += escapeXml(CryptBlackBox.uncryptPassword(loginInfo[5]));
				outxml += "\"/>\n";
			}
				
			// The unit is written into the attribute exactly as the setting manager returns it,
			// without escaping.
			String unit = ((DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager")).get("EnoviaVPM.VPM_LENGTH_UNIT");
	        
			outxml += "<Unit Value=\"";
				outxml += unit;
			outxml += "\"/>\n";
						
			outxml += "<ReceivableMessages>\n";
			
				outxml += "<Receiver Application=\"VPMNT\">\n";
					outxml += "<Message Operation=\"26\" Version=\"1\"/>\n";
				outxml += "</Receiver>\n";
				
				// Operation 119 is only advertised when loadPDMContext is set, so the reply lists
				// either two or three receivers.
				if (CATIAV5Driver.loadPDMContext)
				{
					outxml += "<Receiver Application=\"VPMNT\">\n";
						outxml += "<Message Operation=\"119\" Version=\"1\"/>\n";
					outxml += "</Receiver>\n";
				}
				
				outxml += "<Receiver Application=\"VPMNT\">\n";
				    outxml += "<Message Operation=\"202\" Version=\"1\"/>\n";
				outxml += "</Receiver>\n";
				
			outxml += "</ReceivableMessages>\n";
			
			outxml += "</SendAppliProperties>\n";
			
			errorCode = 0;
		}
		catch (Exception e)
	    {
			e.printStackTrace();
			// Any failure while building marks the reply as failed, so a partly built outxml is
			// never streamed.
			errorCode = -4;
	    }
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
	    CATIAV5Driver.traceLoad.println("CatiaBBCallBack26.streamData() ");
	    
		try
		{
		    CATIAV5Driver.traceLoad.println("streamed : 26");
			// The operation id leads every reply, ahead of the status.
			outStream.writeInt(26); // must be first
			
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
		    CATIAV5Driver.writeNLSStringWithLength(outStream, outxml);
		}
		catch(Exception e)
		{
		    CATIAV5Driver.traceLoad.println("CatiaBBCallBack26.streamData() error");
			e.printStackTrace();
		}
	}

	/* (non-Javadoc)
	 * @see com.lanvebex.catweb.databackend.resourcemanager.BBCallBackIF#invoke()
	 */
	public void invoke()
	{
		// The reply is rebuilt before the message is created around this object, so outxml and
		// errorCode are current when it executes.
		transmit();
	    CATIAV5Driver.trace.println("CATIAV5Authentification.invoke()");
	    VPMCATIAV5Message msg = new VPMCATIAV5Message(this);
	    msg.execute();
	    CATIAV5Driver.trace.println("CATIAV5Authentification.invoke()done");

	}

}
