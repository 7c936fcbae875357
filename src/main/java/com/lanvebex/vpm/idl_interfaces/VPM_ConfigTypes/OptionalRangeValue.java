/*
 * Stores a two-branch union that either carries a RangeValue or marks it absent with a boolean. An
 * int discriminator picks the branch and one Object slot holds its payload. The setters data and
 * nothing change both together, and the matching getters refuse to run on the other branch. After
 * __default neither branch is active and the slot is null.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

public final class OptionalRangeValue
    implements java.lang.Cloneable
{
  /**
   * 0 selects data, 1 selects nothing; the field starts at 0, so a new instance looks like data
   * with a null payload.
   */
  private int ___discriminator;
  private java.lang.Object ___value;

  public OptionalRangeValue()
  {
  }

  /**
   * Only the discriminator is set; the payload slot remains null.
   */
  public OptionalRangeValue(com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.Option discriminator)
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

  public com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.RangeValue data()
  {
    // A union on the nothing branch, or reset by __default(), throws BAD_OPERATION here.
    if (!is_data())
      throw new org.omg.CORBA.BAD_OPERATION(12245, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
    return (com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.RangeValue)___value;
  }

  public void data(com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.RangeValue value)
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
    // Wrapping the flag in a BooleanHolder lets the single Object slot hold either branch.
    ___value = new org.omg.CORBA.BooleanHolder(value);
  }

  public void __default()
  {
    ___discriminator = 0x7fffffff;
    ___value = null;
  }

  public java.lang.Object clone()
  {
    OptionalRangeValue new_value = null;
    try
    {
      new_value = (OptionalRangeValue)super.clone();
    }
    catch (java.lang.CloneNotSupportedException ex)
    {
      throw new java.lang.Error(ex.getMessage());
    }
    // A null payload, as after __default(), needs no branch copy, so the shallow super.clone()
    // copy is returned.
    if (___value == null)
      return new_value;

    switch (___discriminator)
    {
    case 0:
      // The data branch gets RangeValue's own clone(); the nothing branch reuses the same holder
      // reference.
      new_value.___value = (com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.RangeValue)((com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.RangeValue)___value).clone();
      break;
    case 1:
      new_value.___value = ___value;
      break;
    }
    return new_value;
  }

  public boolean equals(Object obj)
  {
    if ((obj == null) || !(obj instanceof OptionalRangeValue))
      return false;
    com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.OptionalRangeValue u = (com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.OptionalRangeValue)obj;
    if (___discriminator != u.___discriminator)
      return false;
    // With a null payload on this side, equal discriminators are enough for true.
    if (___value != null)
    {
      return ___value.equals(u.___value);
    }
    return true;
  }
}
