/*
 * Takes a list of parameter sets, each naming a root_uid key in dataObjectStore and a ref_uid to
 * look for beneath that root. Every leaf found is sent to BookmarkTreeManager as the current
 * selection. Entries whose root is missing or whose ref_uid is not found are skipped without
 * error. The result array is fixed at one DefaultBOResult holding null, so callers learn of a null
 * list only through getExceptionToThrow.
 */
package com.lanvebex.library.webtree;

import com.lanvebex.BOInterfaces.BODataInterfaces.BOObject;
import com.lanvebex.BOInterfaces.BODataInterfaces.context.BOUserExeAccessContext;
import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOarrayBOparameters;
import com.lanvebex.BOInterfaces.exception.BOException;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.resourcemanager.BookmarkTreeManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.corefoundation.BODataInterfaces.BOMethodExecutionException;
import com.lanvebex.corefoundation.BODataProviderInterfaces.BOMethodStdImpl;
import com.lanvebex.defaultkit.BOEngineImpl.DefaultBOResult;

import java.util.EventObject;
import java.util.Vector;

public class HighlightInWebTree implements BOMethodStdImpl{

    
    BOUserExeAccessContext _context;
    int result = 0;
    
    
    BOObject _owner = null;
    
    // result section
    Exception _goToProcess = null;
    Object[] _result = {new DefaultBOResult(null) };
    
    public void setExecutionContext(BOUserExeAccessContext context) {
        _context = context;
    }

    public void run(Object[] parameters)
    throws BOMethodExecutionException {
        if ((parameters == null) || (parameters.length != 1)) {
            throw new BOMethodExecutionException( new BOException("Missing parameter to execute HighlightInWebTree method") );
        }
        // The single argument must be a BOarrayBOparameters; any other type fails the cast.
        BOarrayBOparameters bolist = (BOarrayBOparameters)parameters[0];
        if (bolist != null) {
            int sz = bolist.size();
            PENode node = null;
            PELeaf leaf = null;
            Vector vector = new Vector(sz);
            for (int i=0; i<sz; i++) {            
                String root_uid = bolist.get(i).getParameterValue("root_uid");
                if (root_uid != null) {
                    // The value stored under root_uid must be a PENode.
                    node = (PENode)dataObjectStore.get(root_uid);
                    if (node != null) {
                        leaf = findChildOnRoot(node, bolist.get(i).getParameterValue("ref_uid"));
                        if (leaf != null) {
                            vector.addElement(leaf);
                        }
                    }
                }
            }
            // The vector collects matches so the array can be sized to the hits only; e.g. three
            // entries, one of which has no root, give a two-leaf selection.
            sz = vector.size();
            PELeaf[] selection = new PELeaf[sz];
            for (int i=0; i<sz; i++) {            
                selection[i] = (PELeaf)vector.elementAt(i);
            }
            // The selection is passed even when empty, e.g. when no entry matched.
            BookmarkTreeManager.getInstance().setSelection(selection);
        } 
        else {
            _goToProcess = new BOException("No object selected");
        }
    }
    
    /**
     * Depth-first search that tests the root, then each child in order, descending into children
     * that are PENodes; the first match wins and stops the scan. The uid is compared against the
     * upper-cased uuid string, so a match needs the uid already in upper case, and a null uid
     * returns null.
     */
    protected PELeaf findChildOnRoot (PENode root, String uid) {
        PELeaf leaf = null;
        if (uid != null) {
            if (root.getUuid().toFullString().toUpperCase().equals(uid)) {
                // PENode is returned here as a PELeaf, so a root whose own uuid matches counts as
                // a valid hit.
                return root;
            } else {
                PELeaf[] children = root.getChildren();
                if (children != null) {
                    int sz = children.length;
                    for (int i=0; (i<sz)&&(leaf==null); i++) {
                        // test current child
                        if (children[i].getUuid().toFullString().toUpperCase().equals(uid)) {
                            leaf = children[i];
                        } else if (children[i] instanceof PENode) {
                            // test children of children if any
                            leaf = findChildOnRoot((PENode)children[i], uid);
                        }
                    }
                }
            }
        }
        return leaf;
    }
    
    public void attachedOn(BOObject boObject) {  _owner = boObject;  }
    public void detached() {  _owner = null;  }
    
    public Object[] getResults() throws BOMethodExecutionException {  return _result;  }
    public int getErrorCode() { return 0; }
    public String[] getErrorMessages() {  return null;  }
    public EventObject[] getEventsToSend() {  return null;  }
    public Exception getExceptionToThrow() {  return _goToProcess;  }  
}
