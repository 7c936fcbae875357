/*
 * Looks up one leaf by key in dataObjectStore and returns two strings: a workspace code derived
 * from its nearest CONFIG_HANDLER ancestor, and the leaf's full uuid. A null key or a missing leaf
 * is reported through getExceptionToThrow, and results are read with getResults after run.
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

public class GetGUuidSelectionInWebTree implements BOMethodStdImpl{

    
    BOUserExeAccessContext _context;
    int result = 0;
    
    
    BOObject _owner = null;
    
    // result section
    Exception _goToProcess = null;
    Object[] _result = new Object[0];
    
    public void setExecutionContext(BOUserExeAccessContext context) {
        _context = context;
    }

    public void run(Object[] objects)
    throws BOMethodExecutionException {
        if ((objects == null) || (objects.length != 1)) {
            throw new BOMethodExecutionException( new BOException("Missing parameter to execute GetSelectionInWebTree method") );
        }
        System.out.println("parameters selectionUID=" + objects[0]);
        if (objects[0] != null) {
            // The stored value must be a single PELeaf; the cast throws for any other type, while
            // null falls through to the else branch.
            PELeaf leaf = (PELeaf)dataObjectStore.get((String)objects[0]);
            if (leaf != null) {
                int wsCode = 0;
                PELeaf root = leaf.getFather();
                if (root != null) {
                    // Climbs through fathers until a type name ends with CONFIG_HANDLER; the leaf
                    // itself is never tested, only its ancestors.
                    while ((root != null) && (!root.getType().getName().endsWith("CONFIG_HANDLER"))) {
                        root = root.getFather();
                    }
                    if (root != null) {
                        // The code is the ancestor's hashCode made positive, e.g. -42 gives "42";
                        // with no such ancestor the code stays 0 and the result reads "0".
                        wsCode = root.hashCode();
                        if (wsCode < 0) wsCode = -wsCode;
                    }
                }
                _result = new Object[2];
                _result[0] = Integer.toString(wsCode);
                _result[1] = leaf.getUuid().toFullString();
            } 
            else {
                // Unlike a wrong argument count, a missing object is not thrown, and _result keeps
                // its earlier value.
                _goToProcess = new BOException("["+objects[0]+"] : No object found");
            }
        } 
        else {
            _goToProcess = new BOException("Not object selected");
        }
    }    
    public void attachedOn(BOObject boObject) {  _owner = boObject;  }
    public void detached() {  _owner = null;  }
    
    public Object[] getResults() throws BOMethodExecutionException {  return _result;  }
    public int getErrorCode() { return 0; }
    public String[] getErrorMessages() {  return null;  }
    public EventObject[] getEventsToSend() {  return null;  }
    public Exception getExceptionToThrow() {  return _goToProcess;  }  
}
