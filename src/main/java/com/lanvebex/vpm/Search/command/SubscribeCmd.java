package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.command.subscribeObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.interfaces.SearchResultInterface;
import com.lanvebex.vpmdesktop.vdk0base.infra.ENOVObjectUtility;
import com.lanvebex.vpmdesktop.vdk0infra.interfaces.ENOVISearchResult;
import com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVIObject;

import java.util.Vector;

/**
 * Subscribe command that takes its XNode list from whichever selection interface the master CATlet
 * implements.
 */
public class SubscribeCmd extends subscribeObject {

	private Trace pubSubTrace = Trace.getInstance("PubSubTrace");
	XNode first = null;

	/**
	 ***************************************************************************
	 * The <b>getSelectedXNodes</b> method returns a Vector object
	 * containing the selected rows of the master CATlet as XNode objects.
	 ****************************************************************************
	 */
	protected Vector getSelectedXNodes() {
		// Builds the selection as a Vector of XNodes. SearchResultInterface is checked first, so a
		// CATlet implementing both interfaces uses its getSelection() result as returned, without
		// conversion. If neither matches, an empty Vector is returned.
		pubSubTrace.println("SubscribeCmd.getSelectedXNodes()",100);
		// the selected rows to be subscribed to
		// are collected in this Vector
		//
		Vector returnVector = new Vector();

		// if the calling CATlet implements
		// the SearchResultInterface, that implementation
		// is used in this method...
		//
		if (super.getMasterCATlet() instanceof SearchResultInterface) {
	    	pubSubTrace.println("\tCATlet is SearchResultInterface",100);
			returnVector = ( (SearchResultInterface) super.
						   getMasterCATlet()).getSelection();
		}
		// if the calling CATlet implements
		// the ENOVISearchResult Interface,
		// that implementation is used in
		// this method...
		//
		else if (super.getMasterCATlet() instanceof ENOVISearchResult) {
	    	pubSubTrace.println("\tCATlet is ENOVISearchResult",100);
			ENOVIObject [] enovObjs = ( (ENOVISearchResult) super.
									  getMasterCATlet()).getSelection();
			// Each ENOVIObject is converted one by one, so the Vector keeps the selection order
			// and has the same length as the array.
			for (int i = 0; i < enovObjs.length; ++i){
				returnVector.addElement(ENOVObjectUtility.convertToXNode(enovObjs[i]));
			}
		}
		else {
	    	pubSubTrace.println("\tError!! Invalid Type",100);
	    }

		return returnVector;
	}
}
