package com.lanvebex.vpm.idl_interfaces.VPM_Config;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.CompletionStatus;

/**
 * This union defines an effectivity for an NLS product.
 */
public final class NlsEffectivity implements Cloneable {
          /**
           * 0 selects modification, 1 selects validatedEffectivity, and Integer.MAX_VALUE marks
           * the default branch with no value.
           */
          private int ___discriminator;
  private Object             ___value;
  /**
   * The discriminator starts at 0 while the value stays null, so modification() returns null
   * instead of throwing.
   */
  public NlsEffectivity (){
          }
  /**
   * Constructs an NlsEffectivity.
   */
  public NlsEffectivity (TypeEff discriminator) {
    // Sets only the discriminator and leaves the value null until a setter is called.
    ___discriminator = discriminator.value ();
  }
  /**
   * Returns the discriminator.
   * @return the discriminator
   */
  public TypeEff discriminator () {
    // TypeEff.from_int must handle whatever int is stored, including the default marker set by
    // __default().
    return com.lanvebex.vpm.idl_interfaces.VPM_Config.TypeEff.from_int (___discriminator);
  }
  // Inclusive-OR if more than one discriminant value for a single member.

  private boolean is_modification (int discriminator) {
        switch (discriminator) {
          case 0 :
                  return true;                     case 1 :
                  return false;                   default :
            return false;
        }    }
  /**
   * Indicates whether discriminator has its corresponding union
   * member.
   * @return whether the modification member is selected
   */
  public boolean is_modification () {
    return is_modification (___discriminator);
  }
  /**
   * Returns proposed modification on the effectivity
   * @return the modification
   */
  public com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsModification modification () {
    // Reading the wrong branch throws BAD_OPERATION with minor code 12245 and COMPLETED_NO.
    if (!is_modification ())
                {throw new BAD_OPERATION (12245, CompletionStatus.COMPLETED_NO);}
          return (NlsModification)___value;
        }
  /**
   * Sets proposed modification
   * @param that the new proposed modification
   */
  public void modification (com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsModification that) {
    // Each setter sets the discriminator and the value together, so the two stay consistent.
    this.___discriminator = 0;
        ___value = that;
          }
  // Inclusive-OR if more than one discriminant value for a single member.

  private boolean is_validatedEffectivity (int discriminator) {
        switch (discriminator) {
          case 0 :
                  return false;                     case 1 :
                  return true;                   default :
            return false;
        }    }
  /**
   * Indicates whether discriminator has its corresponding union
   * member.
   * @return whether the validatedEffectivity member is selected
   */
  public boolean is_validatedEffectivity () {
    return is_validatedEffectivity (___discriminator);
  }
  /**
   * Returns the effectivity
   * @return the effectivity
   */
  public com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsNormalValue[][] validatedEffectivity () {
    if (!is_validatedEffectivity ())
                {throw new BAD_OPERATION (12245, CompletionStatus.COMPLETED_NO);}
          return (NlsNormalValue[][])___value;
        }
  /**
   * Sets the new effectivity
   * @param that The new effectivity
   */
  public void validatedEffectivity (com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsNormalValue[][] that) {
    this.___discriminator = 1;
        ___value = that;
          }
  /**
   * Sets the union to the default
   */
  public void __default () {
    // MAX_VALUE lies outside both case labels, so is_modification and is_validatedEffectivity both
    // return false.
    ___discriminator = Integer.MAX_VALUE;
        ___value = null;
            }
  public Object clone() 
  {
    try {
      NlsEffectivity that = (NlsEffectivity) super.clone();
      // A null value means the shallow copy from super.clone() is already complete.
      if(this.___value == null) return that;
      switch(this.___discriminator)
      {
        case 0:
	  that.___value = (NlsModification)((NlsModification)this.___value).clone();
          break;
        case 1:
	  // Only the outer array is copied; the inner arrays and the elements are shared with the
	  // original.
	  that.___value = ((NlsNormalValue[][])this.___value).clone();
          break;
        default:
          break;
      }
      return that;
    } catch(CloneNotSupportedException ex) {
      throw new Error(ex.getMessage());
    }
  }

  public boolean equals(Object that)
  {
    if (that == null || !(that instanceof NlsEffectivity))
    {
      return false;
    }
    NlsEffectivity that_casted = (NlsEffectivity)that;
    // Unions with different branches are never equal, even when both values are null.
    if (this.___discriminator != that_casted.___discriminator)
    {
      return false;
    }
    if (this.___value != null)
    {
      // For case 1 the arrays are compared row by row, element by element. A null value on this
      // side counts as equal to any value on the other side.
      return java.util.Objects.deepEquals(this.___value, that_casted.___value);
    }    return true;
    }
}
