package com.lanvebex.catweb.projectIPD;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Display the list of available projects
 */
public class ChooseProject implements RequestPerform
{
	// Trace Variable
	static private Trace vpmTrace = Trace.getInstance("exportIPD");

	/**
	 * These labels are not read in this class; the renderer keeps its own copy of the column
	 * titles.
	 */
	String str_type = "type";
	String str_name = "name";
	String str_short_name = "short name";
	String str_creation_date = "Creation Date";
	String str_modification_date = "Modification Date";

	public ChooseProject()
	{
		vpmTrace.println("Constructor ChooseProject");
	}

	public ResultObject perform(RequestObject reqObject)
	{
		String prmString = reqObject.getParameters();
		vpmTrace.println("ChooseProject  Perform : PARAMETERS " + prmString);

		Hashtable	prmHash	= reqObject.getParametersAsHashtable();

		//--- read PREFETCHED data
		Object obj = dataObjectStore.get((String)prmHash.get("ProjectsBag"));
		// The prefetched bag is stored under "Project", where the renderer looks for it; a missing
		// bag leaves no entry there, which the renderer turns into an empty table.
		if (obj != null)
			prmHash.put("Project", (Vector)obj);

		//--- default in case ...
		ResultObject resObject = new ResultObject(null, "");

		// Only text/html output is rendered; any other output type gets the empty default result.
		if((reqObject.getOutput()).equals("text/html"))
		{
			vpmTrace.println(" ChooseProject Perform : running in text/html");

			HTMLrenderHelper HTMLhelper	= HTMLStyleClass.getHTMLRenderHelper(this);
			resObject					= HTMLhelper.render(prmHash,reqObject);
			return resObject;
		}

		return resObject;
	}
}
