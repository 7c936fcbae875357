/*
 * Part of the stand-in for the product-data host (the VPM / ENOVIA server program, which is not in
 * the tree). The immersive handlers' commands on documents, and the objects of the ENOVIA web
 * server's XNode wrapper (ENOVXNodeDataResolutionWrapper, DocExtractServices) they go through:
 *
 *   EWX_GetObjectsCommand        objects (keys), mask; objects the XNodes of those stored
 *   GetObjectTypeCommand         env, type; list the type's compound query object (SearchCommands)
 *   GetDocumentCommand2          UUID of an object of a document; result the document of its
 *                                revision (DocumentCommands)
 *   DocumentCheckOutCmd          objects (keys of documents); the revisions are checked out (taken
 *                                by this session's lock); objects them as they are then
 *   DocumentCancelCheckOutCmd    the same, the check-out cancelled (the lock given back)
 *
 * (See DocumentCommands for a document's chain of objects, and its check-out.)
 */
package com.lanvebex.standin.productdata;

import com.lanvebex.enovstreamutils.CompoundQueryObjectSeqStreamerLT;
import com.lanvebex.enovstreamutils.XNodeSeqStreamerLT;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.io.IOException;
import java.util.Vector;

class ImmersiveDocumentCommands extends ImmersiveCommands
{
    ImmersiveDocumentCommands(ProductDataStore store, XNodeMapper mapper)
    {
        super(store, mapper);
    }

    boolean run(CommandCall call) throws IOException
    {
        String name = call.getName();
        if (name.equals("EWX_GetObjectsCommand")) {
            StoredObject[] objects = objects(call, "objects");
            if (objects != null)
                call.setOutput("objects", new XNodeSeqStreamerLT(mapper.toXNodes(objects, 0)));
        }
        else if (name.equals("GetDocumentCommand2")) {
            StoredObject revision = revision(call, one(call, "UUID"));
            if (revision != null)
                call.setOutput("result", new XNodeSeqStreamerLT(new XNode[] { new DocumentCommands(store, mapper).document(revision) }));
        }
        else if (name.equals("DocumentCheckOutCmd") || name.equals("DocumentCancelCheckOutCmd"))
            checkOut(call, name.equals("DocumentCheckOutCmd"));
        else if (name.equals("GetObjectTypeCommand")) {
            CompoundQueryObject[] compounds = new SearchCommands(store).compounds();
            Vector found = new Vector();
            for (int i = 0; i < compounds.length; i++)
                if (compounds[i].name.equals(call.getString("type", "")))
                    found.addElement(compounds[i]);
            CompoundQueryObject[] list = new CompoundQueryObject[found.size()];
            found.copyInto(list);
            call.setOutput("list", new CompoundQueryObjectSeqStreamerLT(list));
        }
        else
            return false;
        return true;
    }

    /**
     * The revision of a document an object of its chain stands for: the revision it is built on
     * (or is), the last revision of a master; the call fails for another object.
     */
    StoredObject revision(CommandCall call, StoredObject object)
    {
        if (object == null)
            return null;
        StoredObject[] path = store.path(object);
        for (int i = path.length - 1; i >= 0; i--)
            if (path[i].getType().equals(DocumentCommands.REVISION))
                return path[i];
        if (object.getType().equals(DocumentCommands.MASTER)) {
            StoredObject[] revisions = ofTypes(store.builtOn(object.getUUID()), new String[] { DocumentCommands.REVISION });
            if (revisions.length > 0)
                return revisions[revisions.length - 1];
        }
        call.fail(object.getName() + " is not a document.");
        return null;
    }

    /** Checks the documents' revisions out for this session, or cancels their check-out. */
    private void checkOut(CommandCall call, boolean take) throws IOException
    {
        StoredObject[] objects = objects(call, "objects");
        if (objects == null)
            return;
        Vector done = new Vector();
        for (int i = 0; i < objects.length; i++) {
            StoredObject revision = revision(call, objects[i]);
            if (revision == null)
                return;
            String owner = revision.getLockedBy();
            if (take ? owner != null : !call.getSession().equals(owner)) {
                call.fail(revision.getName() + (take ? " is already checked out." : " is not checked out by you."));
                return;
            }
            if (take)
                store.lock(revision.getUUID(), call.getSession());
            else
                store.unlock(revision.getUUID(), call.getSession());
            done.addElement(revision);
        }
        call.setOutput("objects", new XNodeSeqStreamerLT(mapper.toXNodes(toArray(done), 0)));
    }
}
