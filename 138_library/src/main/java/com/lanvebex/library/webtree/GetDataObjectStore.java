/*
 * Turns an entry of the shared dataObjectStore, keyed by the single string parameter, into basket
 * elements. Each PELeaf becomes a DefaultBOBasketElement named after the leaf and identified by a
 * "PELeaf" StringBOuid holding its full uuid string. run puts one BOarrayBasketElement into
 * _result for getResults. A null key instead records an exception for getExceptionToThrow and
 * leaves _result as it was. attachedOn and detached only set or clear the owner.
 */
package com.lanvebex.library.webtree;

import com.lanvebex.BOInterfaces.BODataInterfaces.BOBasketElement;
import com.lanvebex.BOInterfaces.BODataInterfaces.BOObject;
import com.lanvebex.BOInterfaces.BODataInterfaces.context.BOUserExeAccessContext;
import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOarrayBasketElement;
import com.lanvebex.BOInterfaces.exception.BOException;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.corefoundation.BODataInterfaces.BOMethodExecutionException;
import com.lanvebex.corefoundation.BODataProviderInterfaces.BOMethodStdImpl;
import com.lanvebex.defaultkit.BOEngineImpl.DefaultBOBasketElement;
import com.lanvebex.defaultkit.BOEngineImpl.type.StringBOuid;

import java.util.EventObject;

public class GetDataObjectStore implements BOMethodStdImpl {

    BOUserExeAccessContext 	_context;
    int 					result = 0;
    BOObject 				_owner = null;
    /**
     * Holds a non-fatal error that the framework can take from getExceptionToThrow instead of run
     * throwing it.
     */
    Exception 				_goToProcess=null;
    Object[] 				_result = new Object[0];

    public void setExecutionContext(BOUserExeAccessContext userExeContext) {
        _context = userExeContext;
    }

    public void run(Object[] params) throws BOMethodExecutionException {
        // Exactly one parameter, the store key, is accepted. Zero parameters, or two or more,
        // throw immediately.
        if (params == null || params.length != 1) {
            // Generate exception
            throw new BOMethodExecutionException(new BOException(
                    "Missing parameter to execute GetSelectionInWebTree method"));
        }
        System.out.println("&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&& parameters selectionUID="
                + params[0]);

        // A null key is not thrown. It is recorded in _goToProcess and run returns normally.
        if(params[0] != null){
			Object obj = dataObjectStore.get((String) params[0]);
			
			DefaultBOBasketElement[] array_result = null;
			PELeaf _tmpleaf = null;
			// A stored array maps one-to-one and in order onto basket elements, and an empty array
			// gives an empty basket array. A key with nothing stored gives null, which, like any
			// other type, falls through to the final branch and throws.
			if (obj instanceof PELeaf[]) {
				System.out.println("&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&& PELeaf[]");
				PELeaf[] leaf = (PELeaf[]) obj;
				array_result = new DefaultBOBasketElement[leaf.length];
				for (int j = 0; j < leaf.length; j++) {
					System.out.println("&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&& _leaf.getName()="
							+ leaf[j].getName());
					array_result[j] = new DefaultBOBasketElement(new StringBOuid("PELeaf", leaf[j]
							.getUuid().toFullString()), leaf[j].getName());
				}
			} else if (obj instanceof PELeaf) {
				System.out.println("&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&& PELeaf");
				// A single leaf is wrapped in a one-element array, so both branches give the same
				// shape.
				_tmpleaf = (PELeaf) obj;
				array_result = new DefaultBOBasketElement[1];
				System.out.println("&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&& _leaf.getName()="
						+ _tmpleaf.getName());
				array_result[0] = new DefaultBOBasketElement(new StringBOuid("PELeaf", _tmpleaf
						.getUuid().toFullString()), _tmpleaf.getName());
			} else{
				// Generate exception
				throw new BOMethodExecutionException(new BOException("Support only PELeaf element"));
			}
			_result = new Object[1];
			// The cast through Object lets the DefaultBOBasketElement array be passed where
			// BOBasketElement[] is expected.
			_result[0] = new BOarrayBasketElement((BOBasketElement[]) (Object) array_result);
	}
		else
		{
			// This is the only path that sets _goToProcess, and here _result stays as it was.
			_goToProcess=new BOException("NoResult");
		}

    }

    public void attachedOn(BOObject object) {
        _owner = object;
    }

    public void detached() {
        _owner = null;
    }

    public Object[] getResults() throws BOMethodExecutionException {
        return _result;
    }

    public int getErrorCode() {
        return 0;
    }

    public String[] getErrorMessages() {
        return null;
    }

    public EventObject[] getEventsToSend() {
        return null;
    }

    public Exception getExceptionToThrow() {
        return _goToProcess;
    }

}
