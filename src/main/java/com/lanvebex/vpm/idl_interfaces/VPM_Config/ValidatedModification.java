/*
 * Links a Modification to the two-dimensional NormalValue effectivity it was validated into, and
 * clone gives a copy with its own Modification.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

public final class ValidatedModification implements Cloneable
{
 public ValidatedModification ()
 {
 }

 public ValidatedModification (
        com.lanvebex.vpm.idl_interfaces.VPM_Config.Modification _modification,
        com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue[][] _validatedInto)
 {
    modification = _modification;
    validatedInto = _validatedInto;
 }

 public Object clone ()
 {
    try
    {
      ValidatedModification that = (ValidatedModification) super.clone ();
      // The nested Modification is cloned in turn, so its tag string and outer array are new,
      // while validatedInto below still shares its rows.
      if (this.modification != null)
        that.modification = (Modification) this.modification.clone ();
      if (this.validatedInto != null)
        that.validatedInto = this.validatedInto.clone ();
      return that;
    }
    catch (CloneNotSupportedException e)
    {
      throw new Error (e.getMessage ());
    }
 }

 public Modification modification;
 public NormalValue validatedInto[][];
}
