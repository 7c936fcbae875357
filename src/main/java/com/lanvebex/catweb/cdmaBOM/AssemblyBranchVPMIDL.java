/*
 * Value struct pairing a path of linked parts with a model component id that
 * AssemblyBranchVPMIDLHelper marshals as exactly 8 bytes. clone gives the copy its own arrays,
 * though path still refers to the same LinkedPartVPMIDL elements. equals compares path element by
 * element and the first 8 id bytes.
 */
package com.lanvebex.catweb.cdmaBOM;

public final class AssemblyBranchVPMIDL implements java.lang.Cloneable {
  public LinkedPartVPMIDL path[];
  public byte model_compid[];

  public AssemblyBranchVPMIDL() {
  }

  public AssemblyBranchVPMIDL(LinkedPartVPMIDL path[], 
  			          byte model_compid[]) {
    this.path = path;    
    this.model_compid = model_compid;
  }

  public java.lang.Object clone() {
    try {
      // super.clone copies only the field references; both arrays are then replaced so the copy
      // does not share them.
      AssemblyBranchVPMIDL _clone = (AssemblyBranchVPMIDL)super.clone();
      if(path != null)
        _clone.path = path.clone();
      if(model_compid != null) {
        _clone.model_compid = new byte[model_compid.length];
        System.arraycopy(model_compid, 0, _clone.model_compid, 0, model_compid.length);
      }
      return _clone;
    }
    catch (java.lang.CloneNotSupportedException e) {
      // Not reached while the class implements Cloneable; the checked exception is turned into an
      // Error.
      throw new java.lang.Error(e.getMessage());
    }
  }

  public  boolean equals(Object x)    
	{    
    if (x!=null && x instanceof AssemblyBranchVPMIDL) 
		{      
      AssemblyBranchVPMIDL y = (AssemblyBranchVPMIDL) x;
      // path matches when both fields hold equal parts in the same order, or are both null.
      if (!java.util.Arrays.equals(path, y.path)) return false;

      if ((model_compid==null && y.model_compid!=null)  || (model_compid!=null && y.model_compid==null))
      {
        return false;
      }
      if (model_compid!=null)
			{
        // Only the first 8 bytes are compared, matching the fixed length the helper reads; an
        // array shorter than 8 on either side throws ArrayIndexOutOfBoundsException here.
        for (int i=0; i<8; i++)
          if(model_compid[i] !=  y.model_compid[i]) return false;
      }
      return true;
    }
    return false;
  }
}
