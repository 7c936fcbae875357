/*
 * Collects the actions picked in a checkbox form and passes them to the action menu helper,
 * together with the selection name. getSelection scans the parameter text for keyword/value pairs:
 * checkbox values become UUIDs, and a "name" keyword sets the names field. Each UUID is looked up
 * in the shared dataObjectStore, first as the decoded UUID and then under the fixed action URL
 * prefix. Actions that are not found are dropped. The menu helper is called only if it is present
 * in that store.
 */
package com.lanvebex.catweb.classicVPM1.session;

import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.helpers.ApplicationHTMLMenuHelper;

import java.util.Vector;

/**
 * 
 * Class used to launch an external computation for all selected Action
 * 
 */
public class OpenInGantt implements RequestPerform {

	/** Traces **/
	private  static Trace actionTrace=Trace.getInstance("Action-VPM1");

	/** Names selected **/
	String names[] = new String[1];

	/**
	 * Method used to perform the request
	 * @param ro The Request Object
	 * @result ResultObject object will return the new HTML page
	 */
	public  ResultObject perform(RequestObject ro)
	{
		String params=ro.getParameters();

		actionTrace.println(" OpenInGantt: paremeters "+params);

		PELeaf[] actions=null;

		String[] uuid_selected=null;
		Vector actionVector=new Vector();
		// The second lookup key is this prefix followed by the raw, undecoded UUID.
		String ACTION_MAPPING="http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid=";

		uuid_selected=getSelection(params);

		// search if we have already the information into the dataObjectStore
		for(int i=0;i<uuid_selected.length;i++)
		{
			actionTrace.println(" OpenInGantt: Selected Uuid "+uuid_selected[i]);
			// The first lookup uses the URL-decoded UUID; a miss falls back to the prefixed key
			// below.
			Object o=dataObjectStore.get(URLDecoder.decode(uuid_selected[i]));

			// Direct Call from the HTML Client Page
			if(o!=null) actionVector.addElement((PELeaf)o);

			//Case CGI or Servlet
			else
			{
				// try to board with the www address
				o=dataObjectStore.get(ACTION_MAPPING+uuid_selected[i]);
				if (o!=null)
				{	
					actionVector.addElement((PELeaf)o);
				}
			}
		}

		// transform the vector into array
		actions=new PELeaf[actionVector.size()];
		// Only actions that were found are copied, so the array can be shorter than the selection.
		actionVector.copyInto(actions);

		// Launch the AccessActionMenuHelper
		Object aams=dataObjectStore.get("http://localhost/casta/type.com.enovia.Vpm1.entity.Action.ApplicationHTMLMenuHelper");
		// names[0] is whatever getSelection last read, and stays null when no "name" keyword came
		// in.
		if(aams!=null)((ApplicationHTMLMenuHelper)aams).actionRequested(actions,names);

		return new ResultObject(null,"");
	}

	/**
	 * Return The selected Action
	 */
	private String[] getSelection(String params)
	{
		Vector result=new Vector();

		// markers delimiting each keyword and its value
		String key = "<Keyword>";
		String keybegin = "</Keyword>";
		String keyend = "<Value>";
		String valuebegin = "</Value>";
		int i = 0;
		int j = 0;
		int k = 0;

		int lastposition = 0;


		// Parses pairs of the form "<Keyword>k</Keyword><Value>v</Value>". For example,
		// "<Keyword>checkName1</Keyword><Value>u1</Value>" gives key1 "checkName1" and value "u1".
		i = params.indexOf(key, i);
		while (i != -1)
		{
			j = i;
			k = params.indexOf(keybegin, j);
			String key1 = params.substring(j + key.length() , k);
			// Skips the closing keyword marker and the opening value marker together, which
			// assumes the value marker comes straight after the keyword.
			j = k + keybegin.length()+keyend.length();
			k = params.indexOf(valuebegin, j);
			String value = (String)params.substring(j,k);

			// check the name of the checkboxs
			if((key1.length()>0) && (key1.indexOf("checkName")!=-1))
			{
				if (value == null) value = "";
				// Any keyword containing "checkName" counts as a selected checkbox, and its value
				// is kept as a UUID.
				result.addElement(value);
			 }
			//Store the name and location of the checkboxs
			else if (key1.compareTo("name")==0)
			{
				String nml=URLDecoder.decode(value);
				actionTrace.println(" OpenInGantt: name selected "+nml);
				names[0]=nml;
			}

			// The next search starts at the current value, so markers inside an earlier pair are
			// not scanned twice.
			lastposition = j;
			i = params.indexOf(key, lastposition);
		}


		String[] finalResult=new String[result.size()];
		result.copyInto(finalResult);
		return finalResult;
	}
}
