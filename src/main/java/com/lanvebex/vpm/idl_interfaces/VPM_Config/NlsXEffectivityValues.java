/*
 * A data record that names a domain, holds a description and holds a two-dimensional array of
 * NlsNormalValue. clone copies it and replaces each non-null field with a copy. equals compares
 * the three fields in declared order. NlsXEffectivityValuesHelper reads and writes the fields in
 * this same order.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

import com.lanvebex.catweb.base.util.NlsString;

public final class NlsXEffectivityValues implements java.lang.Cloneable {

  public NlsXEffectivityValues() {
  }

  public NlsXEffectivityValues(
    NlsString _Domain,
    NlsString _EffectivityDesc,
    NlsNormalValue[][] _Effectivity)
  {
    Domain = _Domain;
    EffectivityDesc = _EffectivityDesc;
    Effectivity = _Effectivity;
  }
  
  public java.lang.Object clone()
  {
    try {
      // super.clone copies all three references, and each non-null field is then replaced by a
      // copy.
      NlsXEffectivityValues _r = (NlsXEffectivityValues) super.clone();
      if (Domain != null) _r.Domain  = (NlsString)Domain.clone();
      if (EffectivityDesc != null) _r.EffectivityDesc  = (NlsString)EffectivityDesc.clone();
      // Only the outer array is copied; the inner NlsNormalValue arrays and their elements stay
      // shared with the original.
      if (Effectivity != null) _r.Effectivity  = Effectivity.clone();
      return _r;
    } catch (java.lang.CloneNotSupportedException _e) {
      throw new java.lang.Error(_e.getMessage());
    }
  }
  
  public boolean equals(java.lang.Object o)
  {
    if (o != null && o instanceof com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsXEffectivityValues)
    {
      NlsXEffectivityValues other = (NlsXEffectivityValues) o;
      // Two null fields count as equal, a null on one side only gives false, and otherwise the
      // field's own equals decides.
      if ((Domain == null && other.Domain != null) || (Domain != null && !Domain.equals(other.Domain)) ) return false;
      if ((EffectivityDesc == null && other.EffectivityDesc != null) || (EffectivityDesc != null && !EffectivityDesc.equals(other.EffectivityDesc)) ) return false;
      if ((Effectivity == null && other.Effectivity != null) || (Effectivity != null && !Effectivity.equals(other.Effectivity)) ) return false;
      return true;
    } else return false;
  }

   public  NlsString Domain;
   public  NlsString EffectivityDesc;
   public  NlsNormalValue Effectivity[][];
}
