/*
 * Declares the remote operations on documents. They link documents to objects by byte identifiers,
 * create vaults and formats, list associated documents, sheets and representations, report
 * modifications, and set a bounding box or a space map. Every operation can throw
 * ENOVIA_PlugException.
 */
package com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugDocument;

import com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugException;

/**
 * Extends org.omg.CORBA.Object so that PlugDocumentManagerHelper.narrow can turn a generic
 * reference into this type.
 */
public interface PlugDocumentManager extends org.omg.CORBA.Object
{
    public abstract void AssociateDocument(byte objectId[], byte documentId[])
        throws ENOVIA_PlugException;
    public abstract void DropDocument(byte objectId[], byte documentId[])
        throws ENOVIA_PlugException;
    public abstract VaultInfo CreateDocumentVault(byte documentId[], String name)
        throws ENOVIA_PlugException;
    public abstract VaultInfo[] GetAssociatedDocuments(byte objectId[])
        throws ENOVIA_PlugException;
    public abstract byte[][] GetSheets(byte documentId[])
        throws ENOVIA_PlugException;
    public abstract RepData[] GetRepresentations(byte documentId[])
        throws ENOVIA_PlugException;
    public abstract RepData CreateDocumentFormat(byte documentId[], String mimeType, byte data[], String format)
        throws ENOVIA_PlugException;
    public abstract void NotifyDocumentModifications(byte documentId[])
        throws ENOVIA_PlugException;
    public abstract VaultInfo GetDocumentData(byte documentId[])
        throws ENOVIA_PlugException;
    /**
     * The box is sent as a plain double array, and this interface sets no length for it.
     */
    public abstract void SetBoundingBox(byte documentId[], double box[])
        throws ENOVIA_PlugException;
    public abstract void SetSpaceMap(byte documentId[], byte spaceMap[])
        throws ENOVIA_PlugException;
    public abstract Object _deref();
}
