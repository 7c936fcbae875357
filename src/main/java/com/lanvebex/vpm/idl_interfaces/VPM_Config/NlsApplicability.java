package com.lanvebex.vpm.idl_interfaces.VPM_Config;

import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode;
import java.util.Arrays;

/**
 * This class defines a VPM NlsProduct configuration applicability.
 */
public final class NlsApplicability implements Cloneable{

  /**
   * Constructs an NlsApplicability.
   */
  public NlsApplicability(){}

  /**
   * Constructs an NlsApplicability.
   */
  public NlsApplicability(NlsXNode CV, NlsEffectivity[] Effs){
    // Both references are stored as given and are not copied.
    this.CV = CV;
    this.Effs = Effs;
  }

  /**
   * The VPM internal configuration for the NLS applicability.
   */
  public NlsXNode CV;

  /**
   * The effectivities for the NLS applicability.
   */
  public NlsEffectivity Effs[];

  /**
   * The copy is one level deep. The Effs array is copied, but its elements are shared with the
   * original.
   */
  public Object clone()
  {
    try {
      NlsApplicability that = (NlsApplicability)super.clone();
      if(this.CV != null) that.CV = (NlsXNode)this.CV.clone();
      if(this.Effs != null) that.Effs = this.Effs.clone();
      return that;
    } catch(CloneNotSupportedException ex) {
      throw new Error(ex.getMessage());
    }
  }

  public boolean equals(Object that)
  {
    if (that == null || !(that instanceof NlsApplicability))
    {
      return false;
    }
    NlsApplicability that_casted = (NlsApplicability)that;
    // CV is compared by value, and two null CVs count as equal.
    if (this.CV != null && !this.CV.equals(that_casted.CV) || (this.CV == null && that_casted.CV != null))
    {
      return false;
    }
    // Arrays.equals is used here. Array equals is identity, so the arrays are compared element by
    // element instead.
    if (this.Effs != null && !Arrays.equals(this.Effs, that_casted.Effs) || (this.Effs == null && that_casted.Effs != null))
    {
      return false;
    }
    return true;
  }
}
