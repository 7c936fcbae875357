/*
 * Holds identity data for an object: a physical and a logical UUID as 16-byte arrays, a repository
 * location, and three type strings. Each field starts with a fresh array or a "?" marker until a
 * setter replaces it.
 */
package com.lanvebex.catjplmsopinterfaces.sopjinterfaces;

public class SOPUuid 
{
  private byte[] _physicalUuid;
  private byte[] _logicalUuid;
  private String _reposLoc;
  private String _custo;
  private String _modeler;
  private String _coreType;

  public SOPUuid() 
  {
    _physicalUuid = new byte[16];
    _logicalUuid = new byte[16];
    _reposLoc = "?";
    _custo = "?";
    _modeler = "?";
    _coreType = "?";
  }
  
  public void setPhysicalUuid(byte[] p_physicalUuid) {
    // A wrong-length array is reported on stderr and ignored, so the previous value is kept; a
    // null array throws NullPointerException here.
    if (p_physicalUuid.length != 16)
    {
      System.err.println("ERROR! UUID's must contain 16 bytes");
      return;
    }    
    // Stores the caller's array itself, so later changes to it show through.
    _physicalUuid = p_physicalUuid;
  }
  
  public void setLogicalUuid(byte[] p_logicalUuid) {
    if (p_logicalUuid.length != 16)
    {
      System.err.println("ERROR! UUID's must contain 16 bytes");
      return;
    }
    _logicalUuid = p_logicalUuid;
  }

  public void setRepositoryLocation(String p_reposLoc) {
    _reposLoc = p_reposLoc;
  }
  
  public void setTypeData(String p_custo, String p_modeler, String p_coreType) {
    _custo = p_custo;
    _modeler = p_modeler;
    _coreType = p_coreType;
  }
  
  public byte[] getPhysicalUuid() {
    return _physicalUuid;
  }

  public byte[] getLogicalUuid() {
    return _logicalUuid;
  }
  
  public String getRepositoryLocation() {
    return _reposLoc;
  }
  
  public String[] getTypeData() {
    // Built fresh on each call, in custo, modeler, coreType order, matching setTypeData.
    String[] types = new String[3];
    types[0] = _custo;
    types[1] = _modeler;
    types[2] = _coreType;
    return types;
  }
}
