/*
 * Stores a two-branch union that either carries a ValidatedEffectivity or marks it absent with a
 * boolean. An int discriminator selects the branch and one Object slot holds its payload. data and
 * nothing set both together, while the getters check the discriminator before casting.
 * Discriminator 0 is data, 1 is nothing, and __default sets a value that matches neither, with a
 * null slot.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

public final class OptionalValidatedEffectivity
    implements java.lang.Cloneable
{
  /**
   * 0 for data, 1 for nothing, 0x7fffffff after __default(); a new instance starts at 0 with a
   * null payload.
   */
  private int ___discriminator;
  private java.lang.Object ___value;

  public OptionalValidatedEffectivity()
  {
  }

  /**
   * Only the discriminator is set; the payload slot stays null.
   */
  public OptionalValidatedEffectivity(com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.Option discriminator)
  {
    ___discriminator = discriminator.value();
  }

  public com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.Option discriminator()
  {
    return com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.Option.from_int(___discriminator);
  }

  private boolean is_data(int disc)
  {
    switch (disc)
    {
    case 0:
      return true;
    case 1:
     return false;
    }
    return false;
  }

  public boolean is_data()
  {
    return is_data(___discriminator);
  }

  public com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.ValidatedEffectivity data()
  {
    // Reading data() while on the nothing branch, e.g. after nothing(true), throws BAD_OPERATION.
    if (!is_data())
      throw new org.omg.CORBA.BAD_OPERATION(12245, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
    return (com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.ValidatedEffectivity)___value;
  }

  public void data(com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.ValidatedEffectivity value)
  {
    ___discriminator = 0;
    ___value = value;
  }

  private boolean is_nothing(int disc)
  {
    switch (disc)
    {
    case 0:
      return false;
    case 1:
     return true;
    }
    return false;
  }

  public boolean is_nothing()
  {
    return is_nothing(___discriminator);
  }

  public boolean nothing()
  {
    if (!is_nothing())
      throw new org.omg.CORBA.BAD_OPERATION(12245, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
    return ((org.omg.CORBA.BooleanHolder)___value).value;
  }

  public void nothing(boolean value)
  {
    ___discriminator = 1;
    // The flag is boxed in a BooleanHolder because the slot is a single Object shared by both
    // branches.
    ___value = new org.omg.CORBA.BooleanHolder(value);
  }

  public void __default()
  {
    ___discriminator = 0x7fffffff;
    ___value = null;
  }

  public java.lang.Object clone()
  {
    OptionalValidatedEffectivity new_value = null;
    try
    {
      new_value = (OptionalValidatedEffectivity)super.clone();
    }
    catch (java.lang.CloneNotSupportedException ex)
    {
      throw new java.lang.Error(ex.getMessage());
    }
    // A null slot has nothing to copy, so the shallow super.clone() result is returned.
    if (___value == null)
      return new_value;

    switch (___discriminator)
    {
    case 0:
      // The data payload is copied through ValidatedEffectivity's own clone(); the nothing branch
      // copies the holder reference.
      new_value.___value = (com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.ValidatedEffectivity)((com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.ValidatedEffectivity)___value).clone();
      break;
    case 1:
      new_value.___value = ___value;
      break;
    }
    return new_value;
  }

  public boolean equals(Object obj)
  {
    if ((obj == null) || !(obj instanceof OptionalValidatedEffectivity))
      return false;
    com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.OptionalValidatedEffectivity u = (com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.OptionalValidatedEffectivity)obj;
    // Different discriminators are never equal; with a null payload on this side, equal
    // discriminators alone return true.
    if (___discriminator != u.___discriminator)
      return false;
    if (___value != null)
    {
      return ___value.equals(u.___value);
    }
    return true;
  }
}
