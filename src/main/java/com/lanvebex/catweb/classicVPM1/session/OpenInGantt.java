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
 * Resolves the objects selected in an HTML menu request and passes them, with a chosen name, to
 * the menu helper object kept in dataObjectStore. perform parses the Keyword/Value pairs through
 * getSelection, which also writes the name into the shared names field. perform then looks up each
 * selected id, first directly and then under an edit-action URL prefix, and drops ids found
 * neither way. The response is an empty ResultObject in every case.
 */
public class OpenInGantt implements RequestPerform {
    
	private static Trace actionTrace = Trace.getInstance("Action-VPM1");
	
	/**
	 * One-slot array filled by getSelection when a "name" keyword arrives; it keeps its earlier
	 * value if a request has none.
	 */
	String[] names = new String[1];
    
    public ResultObject perform(RequestObject actRequest)
    {
        String paremeters = actRequest.getParameters();
        actionTrace.println(" OpenInGantt: paremeters " + paremeters);
        Vector tabProjectVector = new Vector();
        String projectUrl = "http://localhost/casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmAction?_portalCommandName=EditAction&_actionId=";
    	
        // Get the selected object (xml) 
        String[] tabProjectNameSelected  = getSelection(paremeters);
        for (int i=0; i<tabProjectNameSelected.length; i++) {
        	actionTrace.println(" OpenInGantt: Selected Uuid " + tabProjectNameSelected[i]);
        	// Ids arrive URL-encoded, so they are decoded before the direct lookup, while the
        	// fallback below appends the raw id to the prefix.
        	Object findproject = dataObjectStore.get(URLDecoder.decode(tabProjectNameSelected[i]));
        	if (findproject != null)
        		tabProjectVector.addElement((PELeaf)findproject);
        		
        	else {	// not found by id, try the action URL
        		Object findaction = dataObjectStore.get(projectUrl+ tabProjectNameSelected[i]);
        		if (findaction != null)
        			tabProjectVector.addElement((PELeaf)findaction);
        	}
        }
        
        PELeaf tabSelected[] = new PELeaf[tabProjectVector.size()];
        tabProjectVector.copyInto(tabSelected);
 	    
        // Pass the selected objects to the menu helper
 		Object app = dataObjectStore.get("http://localhost/casta/type.com.enovia.Vpm1.entity.Action.ApplicationHTMLMenuHelper");
 		// Without a registered helper the selection is resolved but not acted on.
 		if (app != null)
 			((ApplicationHTMLMenuHelper)app).actionRequested(tabSelected, names);

        return new ResultObject(null, "");
    }

	private String[] getSelection(String parameters) {
		int start;
		int end;
		int posValue1;
		
		Vector tabProjectsVector = new Vector();		// Used to store the list of the selected projects
		
		String value = null;
		posValue1 = 0;
		// Scans pairs of the form <Keyword>k</Keyword><Value>v</Value>, with the Value tag
		// directly after the Keyword tag. For example,
		// <Keyword>checkName3</Keyword><Value>ab</Value> adds "ab" to the selection.
		start = parameters.indexOf("<Keyword>",0);
		while(start != -1){
			end = parameters.indexOf("</Keyword>",start);
			String action = parameters.substring(start+"<Keyword>".length(),end);
			posValue1 = end + "</Keyword><Value>".length();
			end = parameters.indexOf("</Value>",posValue1);
			value = parameters.substring(posValue1,end);
			if ((action.length() > 0) && (action.indexOf("checkName") != -1)) {
				if (value == null) value = "";
				tabProjectsVector.addElement(value);
			} else
			if (action.compareTo("name") == 0) {
				String pname = URLDecoder.decode(value);
				actionTrace.println(" OpenInGantt: name selected " + pname);
				names[0] = pname;
			}
			// Searching again from the start of the value keeps the scan moving forward through
			// the string.
			start = parameters.indexOf("<Keyword>",posValue1);
		}
		
		String[] tabProjectNameSelected = new String[tabProjectsVector.size()];
	    tabProjectsVector.copyInto (tabProjectNameSelected);
		return tabProjectNameSelected;
	}	// end getSelection
}
