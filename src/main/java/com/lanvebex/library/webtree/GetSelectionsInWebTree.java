/*
 * Turns the PELeaf or PELeaf array stored under one key in dataObjectStore into a BOarrayBOObject
 * of BOLeaf wrappers, returned as the single result. Run must come before getResults. A null key
 * or an empty store entry is reported through getExceptionToThrow, and a wrong argument count
 * throws.
 */
package com.lanvebex.library.webtree;

import com.lanvebex.BOInterfaces.BODataInterfaces.BOObject;
import com.lanvebex.BOInterfaces.BODataInterfaces.context.BOUserExeAccessContext;
import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOarrayBOObject;
import com.lanvebex.BOInterfaces.exception.BOException;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.corefoundation.BODataInterfaces.BOMethodExecutionException;
import com.lanvebex.corefoundation.BODataProviderInterfaces.BOMethodStdImpl;
import com.lanvebex.library.webtree.library.datas.BOLeaf;

import java.util.EventObject;

public class GetSelectionsInWebTree implements BOMethodStdImpl{

    
    BOUserExeAccessContext _context;
    int result = 0;
    
    
    BOObject _owner = null;
    
    // result section
    Exception _goToProcess = null;
    /**
     * Empty until a run finds an object; a later failed run leaves the previous selection in
     * place.
     */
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
            Object object = dataObjectStore.get((String)objects[0]);
            if (object != null) {
                BOarrayBOObject selection = new BOarrayBOObject();
                // An array keeps its order in the selection, and an empty array gives an empty
                // selection that still counts as a result.
                if (object instanceof PELeaf[]) {
                    PELeaf[] leaves = (PELeaf[])object;
                    int length = leaves.length;
                    for (int i=0; i<length; i++) {
                        selection.add(new BOLeaf(leaves[i]));
                    }
                } else {
                    // Any stored value that is not an array is cast to a single PELeaf, so other
                    // types throw ClassCastException here.
                    PELeaf leaf = (PELeaf)object;
                    selection.add(new BOLeaf(leaf));
                }
                // Set results
                _result = new Object[1];
                _result[0] = selection;
            } 
            else {
                // The message names the key, e.g. [abc] : No object found.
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
