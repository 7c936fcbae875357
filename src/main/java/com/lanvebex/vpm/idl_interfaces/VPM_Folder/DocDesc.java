/*
 * Plain value holder for a document type, a path and a blob flag, with a clone that copies each
 * field.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Folder;

/**
 * Constructed type interface for VPM_Folder::DocDesc
 */
public final class DocDesc implements java.lang.Cloneable{
  public String Type;
  public String Path;
  public boolean IsBlob;
  public DocDesc(){}
  public DocDesc(String Type,String Path,boolean IsBlob)
  {
  	  this.Type = Type;
      this.Path = Path;     
      this.IsBlob = IsBlob;
  }
  public java.lang.Object clone(){
    try{
      com.lanvebex.vpm.idl_interfaces.VPM_Folder.DocDesc member = (com.lanvebex.vpm.idl_interfaces.VPM_Folder.DocDesc)super.clone();
      if(this.Type != null) member.Type = new String(this.Type);
      if(this.Path != null) member.Path = new String(this.Path);
      // IsBlob needs no step of its own: super.clone has already copied the boolean, and a null
      // Type or Path is kept null.
      return member;
    }
    catch(java.lang.CloneNotSupportedException e){
      throw new java.lang.Error( e.getMessage() );
    }
  }
}
