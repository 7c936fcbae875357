/*
 * Plain value holder for a document type string and two byte arrays, with a clone that gives the
 * copy its own arrays.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Folder;

/**
 * Constructed type interface for VPM_Folder::DocData
 */
public final class DocData implements java.lang.Cloneable{
  public String Type;
  public byte[] TransactionId;
  public byte[] VaultId;
  public DocData(){}
  public DocData(String Type,byte[] TransactionId,byte[] VaultId)
  {
      this.Type = Type;
      this.TransactionId = TransactionId;
      this.VaultId = VaultId;
  }
  public java.lang.Object clone(){
    try{
      com.lanvebex.vpm.idl_interfaces.VPM_Folder.DocData member = (com.lanvebex.vpm.idl_interfaces.VPM_Folder.DocData)super.clone();
      if(this.Type != null) member.Type = new String(this.Type);
      // Arrays are cloned so that changing bytes in the copy leaves the original untouched; null
      // arrays stay null because super.clone already copied the null reference.
      if(this.TransactionId != null) member.TransactionId = this.TransactionId.clone();
      if(this.VaultId != null) member.VaultId = this.VaultId.clone();
      return member;
    }
    catch(java.lang.CloneNotSupportedException e){
      // Cannot occur while the class implements Cloneable, since Object.clone then does not throw;
      // it is turned into an Error if it does.
      throw new java.lang.Error( e.getMessage() );
    }
  }
}
