/*
 * Forwards the project chosen on the selection page. It reads the "requestID" and "ProjectId"
 * fields posted by that form, URL-decodes the id and appends a zero byte to it. It then sends both
 * values in an expIPD_CommMessage through exportIPDBackBoneManager. A missing id or a failed send
 * both return an empty result. Otherwise, for "text/html" output, the page is rendered by the HTML
 * helper that HTMLStyleClass supplies for this class.
 */
package com.lanvebex.catweb.projectIPD;

import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.exportIPD.expIPD_CommMessage;
import com.lanvebex.catweb.exportIPD.exportIPDBackBoneManager;

import java.util.Hashtable;

public class ProjectChosen implements RequestPerform
{

    private static Trace vpmTrace         = Trace.getInstance("exportIPD");
    

    /**
     * Constructor.
     */
    public ProjectChosen()
    {
		vpmTrace.println("Constructor ProjectChosen");
    }
    


    /**
     * Perform the request. Display the message.
     */
    public ResultObject perform(RequestObject request)
    {
		
		String inputParameters = request.getParameters();
		vpmTrace.println("ProjectChosen  Perform : PARAMETERS " + inputParameters);
		
		Hashtable parameters = request.getParametersAsHashtable();
		
		// This carries the bag key from the hidden form field. It may be the literal text "null"
		// when the selection page had no key.
		String requestID = (String)parameters.get("requestID");
		System.out.println("requestID:"+requestID);
		
        String projectID = (String)parameters.get("ProjectId");
		// A missing radio selection leaves "ProjectId" null; nothing is forwarded then.
		if(projectID == null)
		{
			return new ResultObject(null,"");
		}
		// The id is decoded only after the null check, so decode never receives null.
		projectID = URLDecoder.decode(projectID);
		System.out.println("projectID:"+projectID);

        // Append a terminating zero byte to the project id
        byte b[] = projectID.getBytes();
        // The copy is one byte longer, and its last byte is 0. For example, "P1" gives the bytes
        // P, 1, 0, and the new string has three characters.
        byte c[] = new byte[b.length + 1];
        System.arraycopy(b, 0, c, 0, b.length);
        c[c.length-1] = 0;
        String e = new String(c);
        projectID = e;

		

		try
		{


               expIPD_CommMessage m;
                                m = new expIPD_CommMessage("ProjectChosen",
                                                           "No Credential",
                                                           requestID,
                                                           projectID);
                                // The message class name is declared with the manager on every
                                // request, just before Send.
                                exportIPDBackBoneManager.declare("com.lanvebex.catweb.exportIPD.expIPD_CommMessage");
                                exportIPDBackBoneManager.Send(m);

		
		}
		catch(Exception e1)
		{
			// On any exception from building or sending the message, the trace is printed and no
			// page is rendered.
			e1.printStackTrace();
			return new ResultObject(null,"");
		}
		
		ResultObject result = new ResultObject(null,"");
		
        
       
        // The message has already been sent by this point, whatever the output type. Only the
        // rendering depends on "text/html".
        if(request.getOutput().equals("text/html"))
        {
            vpmTrace.println(" ChooseProject Perform : running in text/html");
            result = HTMLStyleClass.getHTMLRenderHelper(this).render(parameters,request);

        }

        return result;
    }

 



} // ProjectChosen
