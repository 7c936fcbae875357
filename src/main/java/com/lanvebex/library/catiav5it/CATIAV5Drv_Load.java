/*
 * Method implementation that turns a basket of business objects into PE leaves and hands them to
 * the CATIA V5 driver as a Load action, as if the user had picked it. Its result is fixed at
 * construction as a one-element array holding an empty default result, so callers get the same
 * answer whatever run does.
 */
package com.lanvebex.library.catiav5it;

import com.lanvebex.BOInterfaces.BODataInterfaces.BOObject;
import com.lanvebex.BOInterfaces.BODataInterfaces.context.BOUserExeAccessContext;
import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOarrayBOObject;
import com.lanvebex.catweb.ApplicationDriver.CATIAV5Services.DMUV5Language;
import com.lanvebex.catweb.ApplicationDriver.CATIAV5Services2.CATIAV5Driver;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.corefoundation.BODataInterfaces.BOMethodExecutionException;
import com.lanvebex.defaultkit.BOEngineImpl.DefaultBOResult;
import com.lanvebex.library.webtree.library.datas.BOLeaf;

import java.util.EventObject;
import java.util.Vector;

public class CATIAV5Drv_Load implements com.lanvebex.corefoundation.BODataProviderInterfaces.BOMethodStdImpl {
	BOUserExeAccessContext 	_context;
	int 					result=0;
	BOObject				_owner = null;
	Exception 				_goToProcess =null;
	Object[]				_result;
	
	public CATIAV5Drv_Load() {
		_result    = new Object [1];
		_result[0] = new DefaultBOResult(null);
	}	
	public void setExecutionContext (BOUserExeAccessContext context) {
		_context = context;
	} ;

	/**
	 * The Load label is resolved once when the class loads, from the language strings, and passed
	 * as the action name.
	 */
	static String StrLoad = DMUV5Language.getWidgetsString("Load");

	
	public void run(Object[] Params) throws BOMethodExecutionException {
		PELeaf[] pel = null;
		// Params must hold at least one element; a null basket yields an empty leaf array, so the
		// driver is still called.
		BOarrayBOObject basket = (BOarrayBOObject)Params[0];
		
		if(basket != null){
			//Build PE object from BOObject
			//TODO: how to manage Node ?
			int size = basket.size();
			Vector vectPel = new Vector(size);
			for (int i=0; i<size; i++){
				Object boobject = basket.get(i);
				// Elements that are not BOLeaf are skipped, so the array can be shorter than the
				// basket; for example three elements with one other object give two leaves.
				if (boobject instanceof BOLeaf) {
					vectPel.addElement(((BOLeaf)basket.get(i)).getPELeafRep());
				}
			}
			
			size = vectPel.size();
			pel = new PELeaf[size];
			for (int i=0; i<size; i++){
				pel[i] = (PELeaf)vectPel.elementAt(i);
			}				
		}
		else{
			pel = new PELeaf[0];
		}
		
     	//Send a PELeaf

		System.out.println("CATIAV5Drv_Load \n\n!!!!!!!!!!!!!!!!!!!will send a load!!!!!!!!!!!!!!!!\n\n");
		//Simulate an Action send
		String[] strArray = new String[1];
		strArray[0] = StrLoad;
		CATIAV5Driver.inst.actionSelected(0, strArray, pel);
		System.out.println("CATIAV5Drv_Load \n\n!!!!!!!!!!!!!!!!!!!end of load operation!!!!!!!!!!!!!!!!\n\n");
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
