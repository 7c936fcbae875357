package com.lanvebex.catweb.projectIPD;

import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.exportIPD.expIPD_CommMessage;
import com.lanvebex.catweb.exportIPD.exportIPDBackBoneManager;

import java.util.Hashtable;

/**
 * Messages that a project from the list has been chosen and send resume to the back bone manager
 * @see exportIPDBackBoneManager
 */
public class ProjectChosen implements RequestPerform
{
	// Trace Variable
	static private Trace vpmTrace = Trace.getInstance("exportIPD");

	public ProjectChosen()
	{
		vpmTrace.println("Constructor ProjectChosen");
	}

	/**
	   Performs requested task by collaborating parts.
	   @param reqObject RequestObject including request parameters and HTML rendering options.
	   @return ResultObject by adapter to be encoded by frontend.
	*/
	public ResultObject perform(RequestObject reqObject)
	{
		String prmString = reqObject.getParameters();
		vpmTrace.println("ProjectChosen  Perform : PARAMETERS " + prmString);

		Hashtable	prmHash	= reqObject.getParametersAsHashtable();

		byte[] tmp ;
		byte[] b;
		String tmpstr;
		String str;

		// The requestID field holds the ProjectsBag key written as a hidden field by the choose
		// page.
		String requestID=(String)prmHash.get("requestID");
		System.out.println("requestID:"+requestID);
        // ProjectId is the value of the radio button chosen on the choose page, URL-decoded here;
        // if it is absent the call gets null.
        str=   URLDecoder.decode((String)prmHash.get("ProjectId"));
		System.out.println("projectID:"+str);

		// append a terminating zero byte to the project id
		tmp=str.getBytes();
		// The id is copied into an array one byte longer so the message carries a zero terminator
		// after the last byte; this uses the default charset both ways.
		b= new byte[tmp.length+1];
		System.arraycopy(tmp,0,b,0,tmp.length);
		b[tmp.length]=(byte)0;
		tmpstr= new String(b);

		// A failed send is only printed, so the confirmation page is still rendered whether or not
		// the backbone received the message.
		try{
			//--- Sending the request ID and Project to the manager backbone
			//-------------------------------------------------------------
			com.lanvebex.catweb.exportIPD.expIPD_CommMessage msg = new com.lanvebex.catweb.exportIPD.expIPD_CommMessage("ProjectChosen","No Credential",requestID,tmpstr);
			// The message class is declared before every send, so the manager knows the type
			// before the first message arrives.
			exportIPDBackBoneManager.declare("com.lanvebex.catweb.exportIPD.expIPD_CommMessage");
			exportIPDBackBoneManager.Send(msg);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		//--- default in case ...
		ResultObject resObject = new ResultObject(null, "");

		if((reqObject.getOutput()).equals("text/html"))
		{
			// The trace text names ChooseProject although this is ProjectChosen.
			vpmTrace.println(" ChooseProject Perform : running in text/html");

			HTMLrenderHelper HTMLhelper	= HTMLStyleClass.getHTMLRenderHelper(this);
			resObject					= HTMLhelper.render(prmHash,reqObject);
			return resObject;
		}

		return resObject;
	}
}
