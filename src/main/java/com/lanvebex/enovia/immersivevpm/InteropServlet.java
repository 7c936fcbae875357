package com.lanvebex.enovia.immersivevpm;

import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.catjdgxml.CATXMLRenderer;
import com.lanvebex.catweb.ApplicationDriver.CATIAV5Services2.CATIAV5Driver;
import com.lanvebex.catweb.ApplicationDriver.CATIAV5Services2.CatiaBBCallBack321;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.CATCastaController;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.resourcemanager.BBCallBackIF;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Hashtable;

/**
 * Request handler that starts the CATIA V5 driver, runs the commit callback
 * on the received message and sends the streamed result as a VpmCommand message.
 */
public class  InteropServlet extends RequestHelpers implements RequestPerform {

	/** tracing is done with Trace which is CATWEB functionallity */
	private static Trace vpmTrace = Trace.getInstance("PRODUCT-VPM1");
	
	String uuid_driver = "CATIAV5 Driver";
	
	/**
	 * The constructor InteropServlet
	 */
	public InteropServlet() {
		System.out.println("Constructor InteropServlet Object");
	}

	/**
	 * Implement Perform which is requested from CATWEB.
	 */         
	public ResultObject perform(RequestObject ro) {
	
		String parameters = ro.getParameters();
		System.out.println(" InteropServlet Perform : PARAMETERS "+parameters); 
		
		Hashtable hashtable_args = this.getParametersAsHashtable(parameters); // get all parameters
		this.hashtableDecode(hashtable_args);									// decode all parameters
		
		System.out.println(" InteropServlet Perform : hashtable_args "+hashtable_args); 
		
		// A missing _Code leaves code at 0; a value that is not an integer throws
		// NumberFormatException out of perform.
		String str_code = (String)hashtable_args.get("_Code");
		int code = 0;
		if (str_code != null) {
		   code = (new Integer(str_code)).intValue();
		}
		String msg = (String)hashtable_args.get("_Msg");
		
		// start the driver with the server host and client id
		if (msg != null) {
			
System.out.println(" InteropServlet Perform : msg != null"); 
			   CATIAV5Driver driver = new CATIAV5Driver();
			   System.out.println("InteropServlet driver "+driver);
			    
			   String serverHost = CommonSupport.getServerHost();
			   String client = CommonSupport.getClientId();

			   System.out.println("InteropServlet client "+client);
			   System.out.println("InteropServlet serverHost "+serverHost);
			   InformationObject inf = (InformationObject)DataGlobalDirectoryServer.get("InformationObject");
			   
			   System.out.println("InteropServlet inf.getProperty(Host) "+inf.getProperty("Host"));
			   // Host and ClientID are filled only when absent, so values already held in the
			   // shared InformationObject win over this request's values.
			   if (inf.getProperty("Host") == null)
				  inf.put("Host", serverHost);
			   System.out.println("InteropServlet inf.getProperty(ClientID) "+inf.getProperty("ClientID"));
			   if (inf.getProperty("ClientID") == null)
				   inf.put("ClientID", client);
			   
			   System.out.println("InteropServlet driver "+inf);
			   driver.start(inf);
		}
		
		// The bytes are taken from msg whether or not the driver block ran, so a request with no
		// _Msg parameter stops here with an empty result.
		if (msg == null)
			return new ResultObject("");
		byte[] message = msg.getBytes();
		int size = message.length;
		
		
		DataInputStream data = new DataInputStream(new ByteArrayInputStream(message));
	
		BBCallBackIF bbCallBack = null;
		
		System.out.println(" InteropServlet Perform : code "+code); 
		// Only code 321 creates a callback; any other code ends the request with an empty
		// result.
		if (code == 321) {
			
			bbCallBack  = new CatiaBBCallBack321();
			((CatiaBBCallBack321) bbCallBack ).setCommitForced(true);
		}
		if (bbCallBack == null)
			return new ResultObject("");

		// The callback consumes the whole message stream; size is the byte count of msg in the
		// platform default charset.
		bbCallBack.onBBCallBack(code, size, data);
		
		CATCastaController controller =(CATCastaController)ro.getSession().getDataSession().getObject("JDialog.CATCastaController" );	
		CATFrame mainFrame = controller.getFrame();
		// Read back from the shared store after the callback has run, so this must stay after
		// onBBCallBack.
		byte[] saveXML = (byte[])dataObjectStore.get("commit-forced-result");
		
		// The cast assumes the 321 callback; a null stream ends the request with an empty result
		// before anything is sent.
		String xmlText = ((CatiaBBCallBack321) bbCallBack ).getStream();
		
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		DataOutputStream outputResult = new DataOutputStream(output);
		((CatiaBBCallBack321) bbCallBack ).streamData(outputResult);

		System.out.println(" InteropServlet Perform XML STREAM :");
		System.out.println(" InteropServlet Perform XML STREAM :"+  xmlText);
		String message_xml = xmlText;
		try {
			if (message_xml == null)
		         return new ResultObject("");
			// The frame is closed only after the VpmCommand message is sent; any failure in either
			// step is printed and the method goes on to return null.
			CATXMLRenderer.sendMessage(mainFrame, "VpmCommand" ,output.toByteArray());
			controller.close();
		}
		catch(Throwable th) { th.printStackTrace();}
	
		 
				
		System.out.println(" InteropServlet Performed :");
	
		return null;
	}	
}
