/*
 * Handles a request by fetching a stored project list and handing it to an HTML helper for
 * rendering. The "ProjectsBag" parameter names a key in dataObjectStore; the Vector found there is
 * put back into the same parameter table under "Project", where HTMLStyleChooseProject reads it.
 * Only "text/html" output gets a rendered page; any other output returns an empty result.
 */
package com.lanvebex.catweb.projectIPD;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;

import java.util.Hashtable;
import java.util.Vector;

public class ChooseProject implements RequestPerform
{

    private static Trace vpmTrace         = Trace.getInstance("exportIPD");
    

    /**
     * Constructor.
     */
    public ChooseProject()
    {
		vpmTrace.println("Constructor ChooseProject");
    }
    

    String str_type="type";
    String str_name="name";
    String str_short_name="short name";
    String str_creation_date="Creation Date";
    String str_modification_date="Modification Date";


    /**
     * Perform the request. Display the message.
     */
    public ResultObject perform(RequestObject request)
    {
		
		String inputParameters = request.getParameters();
		vpmTrace.println("ChooseProject  Perform : PARAMETERS " + inputParameters);
		
		Hashtable parameters = request.getParametersAsHashtable();
		
		//
		// Retrieve the project list stored under the bag key
		// 
        String key = (String)parameters.get("ProjectsBag");
		// A missing bag key or a key with no stored entry both leave vProject null, so "Project"
		// is simply not added.
		Vector vProject = (key == null) ? null : (Vector) dataObjectStore.get(key);
        if (vProject != null)
            parameters.put("Project",vProject);


		ResultObject result = new ResultObject(null,"");
		
        
       
        // The empty result built above is what callers get for any other output type.
        if(request.getOutput().equals("text/html"))
        {
            vpmTrace.println(" ChooseProject Perform : running in text/html");
            result = HTMLStyleClass.getHTMLRenderHelper(this).render(parameters,request);

        }

        return result;
    }

 



} // ChooseProject
