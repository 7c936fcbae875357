/*
 * Method implementation that looks up a reference by uuid in the shared data object store, opens
 * each referenced node through its data interface and collects the children whose extension
 * appears in the DMUV5 properties list. run does the work and must precede getResults, which
 * returns a one-element array holding the basket. getExceptionToThrow carries a NoResult exception
 * when the uuid was null. The properties object is created inside run, so isIn and fillBasket
 * depend on run having set it first.
 */
package com.lanvebex.library.catiav5it;

import com.lanvebex.BOInterfaces.BODataInterfaces.BOObject;
import com.lanvebex.BOInterfaces.BODataInterfaces.context.BOUserExeAccessContext;
import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOarrayBasketElement;
import com.lanvebex.BOInterfaces.exception.BOException;
import com.lanvebex.catweb.ApplicationDriver.CATIAV5Services.DMUV5Properties;
import com.lanvebex.catweb.databackend.dataType.DataIF;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.corefoundation.BODataInterfaces.BOMethodExecutionException;
import com.lanvebex.library.webtree.library.datas.BOLeaf;

import java.util.EventObject;

public class CATIAV5Drv_GetAllDocuments implements com.lanvebex.corefoundation.BODataProviderInterfaces.BOMethodStdImpl {
	BOUserExeAccessContext 	_context;
	int 					result=0;
	BOObject				_owner = null;
	Exception 				_goToProcess =null;
	Object[]				_result = new Object[0];
	DMUV5Properties		dp = null;
	
	public CATIAV5Drv_GetAllDocuments() {}
	
	public void setExecutionContext (BOUserExeAccessContext context) {
		_context = context;
	} ;

	public void run(java.lang.Object[] Params) throws BOMethodExecutionException
	{
		// Exactly one parameter, the reference uuid as a String, is accepted; any other count
		// throws before anything is stored.
		if (Params==null || Params.length!=1) {
			throw new BOMethodExecutionException (new BOException("Missing parameter to execute GetApplicativeContainer method"));
		}
		String szRefUUID = (String)Params[0];

		if (szRefUUID!=null) {
			//The reference uuid
	     	Object result = dataObjectStore.get(szRefUUID);

	     	BOarrayBasketElement basket = new BOarrayBasketElement();
			// Any failure while loading properties or querying is only printed; the basket,
			// possibly partly filled or empty, is still returned as the single result.
			try {	     	
				dp = new DMUV5Properties("DMUV5.properties",null);
		     	if (result instanceof PELeaf[]) {
		     		PELeaf[] sel = ((PELeaf[]) result);
		     		PELeaf[] array;
		     		for (PELeaf pel : sel) {
		     			array = executeQuery(pel);
		     			fillBasket(basket, array);
		     		}
				}
		     	else if (result instanceof PELeaf) {
		     		PELeaf pel = (PELeaf) result;
	     			PELeaf[] array =executeQuery(pel);
	     			fillBasket(basket, array);
		     	}
		   }
		   catch (Exception e) {
				e.printStackTrace();
	     	}
			_result = new Object [1];
		   	_result[0] = basket;
		}
		else {
			_goToProcess = new BOException("NoResult");
		}
	}
	
	/**
	 * Substring test on the text of the simple extension list, so a typ that is part of a longer
	 * entry also matches; for example "ab" is found in "xaby".
	 */
	protected boolean isIn(String typ) {
		String str = dp.getSimpleExtension().toString();
		
		if (str.contains(typ)) return true;
		return false;
	}
	
	private void fillBasket(BOarrayBasketElement basket, PELeaf[] leaves) throws BOException {
		if (leaves!=null) {
   	     	int size = leaves.length;
   	     	for (int i=0;i<size;i++) {
   	     		System.out.println(new StringBuffer().append("--------------CATIAV5Drv_GetAllDocument=").append(leaves[i].getExtension()).append(" isIn ").append(isIn(leaves[i].getExtension())).toString());
   	     		if (isIn(leaves[i].getExtension())) {
    	     		Object toAdd = new BOLeaf(leaves[i]);
    	     		basket.add(toAdd);
   	     		}
   	     	}			
		}
	}
	
	private PELeaf[] executeQuery(PELeaf leaf) {
		PELeaf[] 		  pels= null;
		PENode   		  node= null;
        DataIF 		dataIF= leaf.getFrom().getDataIF();
        
        // Only nodes are opened; a plain leaf returns null, which fillBasket skips.
        if (leaf instanceof PENode) {
        	node = (PENode)leaf;
   	      	pels =dataIF.openNode(node);        	
        }
        
        if (pels!=null) {
        	System.out.println("--------------CATIAV5Drv_GetAllDocument (executeQuery) size"+pels.length);        	
        }
        else
        	System.out.println("--------------CATIAV5Drv_GetAllDocument (executeQuery) null");
		return pels;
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
	
}
