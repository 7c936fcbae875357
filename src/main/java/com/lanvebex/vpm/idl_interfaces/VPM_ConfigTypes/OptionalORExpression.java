/*
 * Stores a two-branch union that either carries an ORExpression or marks it absent with a boolean.
 * An int discriminator picks the branch and one Object slot holds its payload. Each setter sets
 * both together, and each getter checks the discriminator before casting the slot. Discriminator 0
 * is data, 1 is nothing, and __default picks a value that matches neither.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

public final class OptionalORExpression
    implements java.lang.Cloneable
{
  /**
   * Starts at 0, so a fresh instance reports is_data() true while data() returns null.
   */
  private int ___discriminator;
  private java.lang.Object ___value;

  public OptionalORExpression()
  {
  }

  /**
   * Sets only the discriminator; the payload stays null until data or nothing is called.
   */
  public OptionalORExpression(com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.Option discriminator)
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

  public com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.ORExpression data()
  {
    // Asking for a branch the union is not on, e.g. data() after nothing(false), throws
    // BAD_OPERATION rather than failing in the cast below.
    if (!is_data())
      throw new org.omg.CORBA.BAD_OPERATION(12245, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
    return (com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.ORExpression)___value;
  }

  public void data(com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.ORExpression value)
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
    // The boolean is boxed in a BooleanHolder so both branches can share the single Object slot.
    ___value = new org.omg.CORBA.BooleanHolder(value);
  }

  public void __default()
  {
    // 0x7fffffff matches neither case label, so is_data() and is_nothing() both return false.
    ___discriminator = 0x7fffffff;
    ___value = null;
  }

  public java.lang.Object clone()
  {
    OptionalORExpression new_value = null;
    try
    {
      new_value = (OptionalORExpression)super.clone();
    }
    catch (java.lang.CloneNotSupportedException ex)
    {
      throw new java.lang.Error(ex.getMessage());
    }
    if (___value == null)
      return new_value;

    // Only the data payload is copied, through ORExpression's own clone(); the nothing branch
    // copies the holder reference.
    switch (___discriminator)
    {
    case 0:
      new_value.___value = (com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.ORExpression)((com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.ORExpression)___value).clone();
      break;
    case 1:
      new_value.___value = ___value;
      break;
    }
    return new_value;
  }

  public boolean equals(Object obj)
  {
    if ((obj == null) || !(obj instanceof OptionalORExpression))
      return false;
    com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.OptionalORExpression u = (com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.OptionalORExpression)obj;
    // Differing discriminators are never equal; when this payload is null, matching discriminators
    // alone return true.
    if (___discriminator != u.___discriminator)
      return false;
    if (___value != null)
    {
      return ___value.equals(u.___value);
    }
    return true;
  }
}
