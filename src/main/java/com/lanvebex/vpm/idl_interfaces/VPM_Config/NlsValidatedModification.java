/*
 * A data record that pairs an NlsModification with a two-dimensional array of NlsNormalValue.
 * NlsValidatedModificationHelper marshals the record in the declared field order. clone copies the
 * record and replaces each non-null field with a copy. equals compares the two fields in turn.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

public final class NlsValidatedModification implements java.lang.Cloneable {

  public NlsValidatedModification() {
  }

  public NlsValidatedModification(
    NlsModification _modification,
    NlsNormalValue[][] _validatedInto)
  {
    modification = _modification;
    validatedInto = _validatedInto;
  }
  
  public java.lang.Object clone()
  {
    try {
      // super.clone copies both references, and the modification is then replaced by its own clone
      // when it is not null.
      NlsValidatedModification _r = (NlsValidatedModification) super.clone();
      if (modification != null) _r.modification  = (NlsModification)modification.clone();
      // Cloning a two-dimensional array copies only the outer array, so the inner NlsNormalValue
      // arrays stay shared with the original.
      if (validatedInto != null) _r.validatedInto  = validatedInto.clone();
      return _r;
    } catch (java.lang.CloneNotSupportedException _e) {
      // Cannot happen in practice because the class implements Cloneable; the checked exception
      // becomes an Error.
      throw new java.lang.Error(_e.getMessage());
    }
  }
  
  public boolean equals(java.lang.Object o)
  {
    if (o != null && o instanceof com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsValidatedModification)
    {
      NlsValidatedModification other = (NlsValidatedModification) o;
      if ((modification == null && other.modification != null) || (modification != null && !modification.equals(other.modification)) ) return false;
      if ((validatedInto == null && other.validatedInto != null) || (validatedInto != null && !validatedInto.equals(other.validatedInto)) ) return false;
      return true;
    } else return false;
  }

   public  NlsModification modification;
   public  NlsNormalValue validatedInto[][];
}
