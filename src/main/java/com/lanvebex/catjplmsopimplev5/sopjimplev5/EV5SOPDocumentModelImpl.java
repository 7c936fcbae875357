/*
 * Records which stream descriptor and which UUID belong to each stream identifier before an
 * upload. Both maps are kept as CATSession properties so that later steps in the same session can
 * read them.
 */
package com.lanvebex.catjplmsopimplev5.sopjimplev5;

import com.lanvebex.catjplmsopinterfaces.sopjinterfaces.SOPIDocumentModel;
import com.lanvebex.catjplmsopinterfaces.sopjinterfaces.SOPStreamDescriptor;
import com.lanvebex.catjplmsopinterfaces.sopjinterfaces.SOPUuid;
import com.lanvebex.catjsystem.CATSession;

import java.util.Hashtable;

public class EV5SOPDocumentModelImpl implements
        SOPIDocumentModel {
    
    private CATSession _session;
    
    public EV5SOPDocumentModelImpl(CATSession iSession) {
        super();
        _session = iSession;
    }
    
    public void  prepareUpload(SOPUuid iUuid, SOPStreamDescriptor iStreamDescriptor) {
        // Both tables are taken out of the session, updated and put back, and they are created
        // fresh only when both are absent.
        Hashtable hash1 = (Hashtable)_session.removeProperty("strIdenToStrDescHashTable");
        Hashtable hash2 = (Hashtable)_session.removeProperty("strIdenToUUIDHashTable");
        if (null == hash1 && null == hash2) {
            hash1 = new Hashtable();
            hash2 = new Hashtable();
        }
        // The tables are keyed by the descriptor's identifier, so a second upload with the same
        // identifier replaces the earlier descriptor and UUID.
        String name = iStreamDescriptor.getIdentifier();
        hash1.put(name, iStreamDescriptor);
        hash2.put(name, iUuid);

        _session.setProperty("strIdenToStrDescHashTable", hash1);
        _session.setProperty("strIdenToUUIDHashTable", hash2);
    }

}
