/*
 * Stores a two-branch union that either carries a string or marks it absent with a boolean. An int
 * discriminator selects the branch and one Object slot holds the payload. The setters change both
 * together and the getters check the branch first. Discriminator 0 is data and 1 is nothing;
 * __default sets one that matches neither.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

public final class OptionalSpecValue
    implements java.lang.Cloneable
{
  /**
   * Starts at 0, so a new instance reports is_data() true with a null string.
   */
  private int ___discriminator;
  private java.lang.Object ___value;

  public OptionalSpecValue()
  {
  }

  /**
   * Sets the branch only; the payload stays null until a setter runs.
   */
  public OptionalSpecValue(com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.Option discriminator)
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

  public java.lang.String data()
  {
    // Calling data() on the nothing branch, or after __default(), throws BAD_OPERATION.
    if (!is_data())
      throw new org.omg.CORBA.BAD_OPERATION(12245, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
    return (java.lang.String)___value;
  }

  public void data(java.lang.String value)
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
    // Boxed in a BooleanHolder so the nothing branch fits the Object slot.
    ___value = new org.omg.CORBA.BooleanHolder(value);
  }

  public void __default()
  {
    ___discriminator = 0x7fffffff;
    ___value = null;
  }

  public java.lang.Object clone()
  {
    OptionalSpecValue new_value = null;
    try
    {
      new_value = (OptionalSpecValue)super.clone();
    }
    catch (java.lang.CloneNotSupportedException ex)
    {
      throw new java.lang.Error(ex.getMessage());
    }
    if (___value == null)
      return new_value;

    switch (___discriminator)
    {
    case 0:
      // The string payload is copied into a new String object; the nothing branch copies the
      // holder reference.
      new_value.___value = new String((String)___value);
      break;
    case 1:
      new_value.___value = ___value;
      break;
    }
    return new_value;
  }

  public boolean equals(Object obj)
  {
    if ((obj == null) || !(obj instanceof OptionalSpecValue))
      return false;
    com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.OptionalSpecValue u = (com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.OptionalSpecValue)obj;
    if (___discriminator != u.___discriminator)
      return false;
    // When this payload is null, a matching discriminator alone returns true.
    if (___value != null)
    {
      return ___value.equals(u.___value);
    }
    return true;
  }
}
