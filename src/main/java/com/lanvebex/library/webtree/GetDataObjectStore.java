/*
 * Method object that takes one key, looks it up in dataObjectStore, and turns the stored PELeaf or
 * PELeaf array into a BOarrayBasketElement of basket entries. The caller sets the context, calls
 * run, then reads getResults and getExceptionToThrow. A null key is reported through
 * getExceptionToThrow rather than thrown, while a wrong argument count or a stored value of
 * another type throws.
 */
package com.lanvebex.library.webtree;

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

public class GetDataObjectStore implements BOMethodStdImpl{
    BOUserExeAccessContext _context;
    int result = 0;
    
    
    BOObject _owner = null;
    
    // result section
    Exception _goToProcess = null;
    /**
     * Empty until run succeeds, so getResults called before run, or after a run with a null key,
     * yields no results.
     */
    Object[] _result = new Object[0];
    
    public void setExecutionContext(BOUserExeAccessContext context) {
        _context = context;
    }
    
    public void run(Object[] objects)
    throws BOMethodExecutionException {
        // Exactly one argument, the store key, is required.
        if ((objects == null) || (objects.length != 1)) {
            throw new BOMethodExecutionException( new BOException("Missing parameter to execute GetSelectionInWebTree method") );
        }
        System.out.println("&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&& parameters selectionUID=" + objects[0]);
        if (objects[0] != null) {
            // The key must be a String, or the cast throws ClassCastException.
            Object object = dataObjectStore.get((String)objects[0]);
            DefaultBOBasketElement[] elements = null;
            if (object instanceof PELeaf[]) {
                System.out.println("&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&& PELeaf[]");
                PELeaf[] leaves = (PELeaf[])object;
                elements = new DefaultBOBasketElement[leaves.length];
                for (int i=0; i<leaves.length; i++) {
                    System.out.println("&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&& _leaf.getName()=" + leaves[i].getName());
                    // Each entry gets a StringBOuid typed "PELeaf" built from the leaf's full uuid
                    // string and is labelled with the leaf name, keeping the array order.
                    elements[i] = new DefaultBOBasketElement(new StringBOuid("PELeaf",leaves[i].getUuid().toFullString()), leaves[i].getName());
                }
            } else if (object instanceof PELeaf) {
                System.out.println("&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&& PELeaf");
                PELeaf _leaf = (PELeaf)object;
                elements = new DefaultBOBasketElement[1];
                System.out.println("&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&& _leaf.getName()=" + _leaf.getName());
                elements[0] = new DefaultBOBasketElement(new StringBOuid("PELeaf",_leaf.getUuid().toFullString()), _leaf.getName());
            } else {
                // A key with nothing stored also lands here, since null fails both instanceof
                // tests.
                throw new BOMethodExecutionException(new BOException("Support only PELeaf element"));
            }
            // Set results
            _result = new Object[1];
            _result[0] = new BOarrayBasketElement(elements);
        } 
        else {
            // Nothing is thrown for a null key, and _result keeps whatever a previous run left in
            // it.
            _goToProcess = new BOException("NoResult");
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
