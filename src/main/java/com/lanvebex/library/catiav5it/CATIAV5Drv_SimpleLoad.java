/*
 * Method implementation that reads document descriptions from a basket of parameter sets, resolves
 * each document's extension by searching the tree under its reference node, and asks the CATIA V5
 * driver to load them all in one call. The four arrays passed to the driver are parallel and
 * indexed like the basket. The result is fixed at construction to a one-element array with an
 * empty default result.
 */
package com.lanvebex.library.catiav5it;

import com.lanvebex.BOInterfaces.BODataInterfaces.BOObject;
import com.lanvebex.BOInterfaces.BODataInterfaces.context.BOUserExeAccessContext;
import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOarrayBOparameters;
import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOparameters;
import com.lanvebex.BOInterfaces.exception.BOException;
import com.lanvebex.catweb.ApplicationDriver.CATIAV5Services.DMUV5Language;
import com.lanvebex.catweb.ApplicationDriver.CATIAV5Services2.CATIAV5Driver;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.corefoundation.BODataInterfaces.BOMethodExecutionException;
import com.lanvebex.defaultkit.BOEngineImpl.DefaultBOResult;

import java.util.EventObject;

public class CATIAV5Drv_SimpleLoad implements com.lanvebex.corefoundation.BODataProviderInterfaces.BOMethodStdImpl {
	BOUserExeAccessContext 	_context;
	int 					result=0;
	BOObject				_owner = null;
	Exception 				_goToProcess =null;
	Object[]				_result;
	
	public CATIAV5Drv_SimpleLoad() {
		_result    = new Object [1];
		_result[0] = new DefaultBOResult(null);
	}	
	public void setExecutionContext (BOUserExeAccessContext context) {
		_context = context;
	} ;

	static String StrLoad = DMUV5Language.getWidgetsString("Load");

	
	public void run(Object[] Params) throws BOMethodExecutionException {
//		 Parameter
		if(Params==null || Params.length!=1) {
			throw new BOMethodExecutionException (new BOException("Missing parameter to execute CATIAV5Drv_SimpleLoad method"));
		}
		// Params[0] must be a BOarrayBOparameters; a null basket makes run return without calling
		// the driver.
		BOarrayBOparameters basketParams = (BOarrayBOparameters)Params[0];

		if (basketParams!=null) {
			int    size = basketParams.size();
			String uuids[] = new String[size];
			String references[] = new String[size];
			String names[] = new String[size];
			String extensions[] = new String[size];

			for (int idx=0; idx<size; idx++) {
				BOparameters params = basketParams.get(idx);
				String doc_uid = params.getParameterValue("doc_uid");
				String ref_uid = params.getParameterValue("ref_uid");
				String type = params.getParameterValue("Type");
				// Entries lacking doc_uid, ref_uid or Type are skipped and leave null in all four
				// arrays at that index, keeping the arrays aligned with the basket.
				if (doc_uid==null || ref_uid==null || type==null)
					continue;
				params.getParameterValue("source");
				String name = params.getParameterValue("Name");
				// The store value under ref_uid is cast to PENode, so any other non-null type
				// throws ClassCastException; a missing node leaves the extension empty.
				PENode node = (PENode)dataObjectStore.get(ref_uid);
				PELeaf leaf = null;
				String extension = "";

				if (node!=null) {
					leaf = findChildOnRoot(node, doc_uid);
					if (leaf!=null)
						extension =leaf.getExtension();
				}
				
				uuids[idx] = doc_uid;
				references[idx] = ref_uid;
				names[idx] = name;
				extensions[idx] = extension;		
			}
			CATIAV5Driver.inst.loadDocuments(null, uuids, references, names, extensions);
		}
	}


	public void attachedOn(BOObject owner) {
		_owner = owner;
	}

	public void detached() {
		_owner = null;
	}

	public java.lang.Object[] getResults() throws BOMethodExecutionException {
		return _result;
	}

	public int getErrorCode() {
		return 0;
	}
	public java.lang.String[] getErrorMessages() {
		return null;
	}
	public EventObject[] getEventsToSend() {
		return null;
	}
	public Exception getExceptionToThrow() {
		return _goToProcess;
	}

	/**
	 * Depth-first search below root for a leaf whose full uuid, upper-cased, equals uuid exactly,
	 * so the caller must pass the upper-case form; the loop stops at the first match, and a node
	 * that matches is returned itself without searching inside it.
	 */
	private PELeaf findChildOnRoot(PENode root, String uuid) {
    	PELeaf res = null;
    	
    	if (uuid==null) return null;
    	String szUUID= "";
    	PELeaf [] children = root.getChildren();
    	if (children !=null ) {
    		for (int idx=0;idx<children.length && res==null;idx++) {
    			szUUID = children[idx].getUuid().toFullString().toUpperCase();
        		if (szUUID.equals(uuid)) {
        			System.out.println(new StringBuffer().append("Find children[").append(idx).append("] name = ").append(children[idx].getName()).append(", uuid = ").append(szUUID).toString());
        			res = children[idx];
        		}
        		else if (children[idx] instanceof PENode) {
        			res = findChildOnRoot((PENode)(children[idx]), uuid);
        		}
        	}
    	}
    	return(res);
    }
	
	

}
