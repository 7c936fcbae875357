/*
 * Looks up a PELeaf in the shared dataObjectStore by the single string parameter and returns two
 * strings. The first is the absolute hashCode of the nearest ancestor whose type name ends with
 * "CONFIG_HANDLER", or "0" when no such ancestor exists. The second is the leaf's full uuid
 * string. A null key, or a key with nothing stored, records an exception for getExceptionToThrow
 * instead of throwing from run.
 */
package com.lanvebex.library.webtree;

import com.lanvebex.BOInterfaces.BODataInterfaces.BOObject;
import com.lanvebex.BOInterfaces.BODataInterfaces.context.BOUserExeAccessContext;
import com.lanvebex.BOInterfaces.exception.BOException;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.corefoundation.BODataInterfaces.BOMethodExecutionException;
import com.lanvebex.corefoundation.BODataProviderInterfaces.BOMethodStdImpl;

import java.util.EventObject;

public class GetGUuidSelectionInWebTree implements BOMethodStdImpl {

    BOUserExeAccessContext 	_context;
    int 					result = 0;
    BOObject 				_owner = null;
    Exception 				_goToProcess=null;
    Object[] 				_result = new Object[0];

    public void setExecutionContext(BOUserExeAccessContext userExeContext) {
        _context = userExeContext;
    }

    public void run(Object[] params) throws BOMethodExecutionException {
        if (params == null || params.length != 1) {
            // Generate exception
            throw new BOMethodExecutionException(new BOException(
                    "Missing parameter to execute GetSelectionInWebTree method"));
        }
        System.out.println("parameters selectionUID="+params[0]);
		if(params[0] != null){
			// An object of any other type stored under the key makes this cast throw
			// ClassCastException.
			PELeaf __leaf = (PELeaf) dataObjectStore.get((String) params[0]);
			if(__leaf != null){
				
				int tmpHashCode = 0;
				// Walk up the parents to the enclosing CONFIG_HANDLER node
				PELeaf configHandler = __leaf.getFather();
				// The search starts at the father, so the leaf itself is never tested. A leaf with
				// no ancestors keeps the hash at 0.
				if (configHandler != null) {
					while (configHandler != null
							&& !configHandler.getType().getName().endsWith("CONFIG_HANDLER")) {
						configHandler = configHandler.getFather();
					}
					if (configHandler != null) {
						// Math.abs turns a hash of -1234 into 1234. Integer.MIN_VALUE is the one
						// input that stays negative.
						tmpHashCode = java.lang.Math.abs(configHandler.hashCode());
					}
				}
				
				// Both entries are strings, for example {"1234", <full uuid of the leaf>}.
				_result = new Object[2];
				_result[0] = Integer.toString(tmpHashCode);
				_result[1] = __leaf.getUuid().toFullString();
			}
			else
			{
				// The message includes the key that was asked for, in brackets.
				_goToProcess=new BOException("["+params[0]+"] : No object found");
			}
		}
		else{
			_goToProcess=new BOException("Not object selected");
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
