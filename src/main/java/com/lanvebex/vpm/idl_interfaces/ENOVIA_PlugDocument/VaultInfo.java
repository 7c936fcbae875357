/*
 * Plain data record of three byte arrays and two strings, marshaled field by field by
 * VaultInfoHelper; clone gives a copy whose byte arrays are independent of the original.
 */
package com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugDocument;

public final class VaultInfo implements java.lang.Cloneable {
    public byte[] documentId;
    public java.lang.String extension;
    public java.lang.String Name;
    public byte[] vaultId;
    public byte[] transactionId;

    public VaultInfo() {
    }

    public VaultInfo(byte[] _documentId, java.lang.String _extension,
                     java.lang.String _Name, byte[] _vaultId,
                     byte[] _transactionId) {
        documentId = _documentId;
        extension = _extension;
        Name = _Name;
        vaultId = _vaultId;
        transactionId = _transactionId;
    }

    /**
     * super.clone copies every field reference, then each non-null byte array is replaced by its
     * own copy, so writes to a clone's arrays do not reach the original; null fields stay null.
     */
    public java.lang.Object clone() {
        try {
            VaultInfo clone_ = (VaultInfo) super.clone();
            if (documentId != null)
                clone_.documentId = documentId.clone();
            if (extension != null)
                clone_.extension = new java.lang.String(extension);
            if (Name != null)
                clone_.Name = new java.lang.String(Name);
            if (vaultId != null)
                clone_.vaultId = vaultId.clone();
            if (transactionId != null)
                clone_.transactionId = transactionId.clone();
            return clone_;
        } catch (java.lang.CloneNotSupportedException ex) {
            throw new java.lang.Error(ex.getMessage());
        }
    }
}
