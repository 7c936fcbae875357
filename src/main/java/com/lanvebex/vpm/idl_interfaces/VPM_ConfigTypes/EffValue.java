/*
 * Represents a CORBA union switched by TypeVal: discriminator 0 carries a String tag, 1 carries a
 * NormalValue, and both share the single ___value slot. The setters set the discriminator and
 * replace the stored object. The getters check the active branch and throw BAD_OPERATION if the
 * other branch is set. __default() stores a discriminator outside both branches and a null value;
 * EffValueHelper.read uses it for unknown labels. clone copies the active branch deeply, and
 * equals compares the discriminator first.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.CompletionStatus;

public final class EffValue
        implements Cloneable
{
  public EffValue() {
  }

  public EffValue(TypeVal discriminator) {
    // Records only the discriminator; ___value stays null until tag or value is called.
    this.___discriminator = discriminator.value();
  }

  /**
   * Integer form of the TypeVal discriminator: 0 selects tag, 1 selects value, and any other
   * number selects neither.
   */
  private int ___discriminator;
  private java.lang.Object ___value;

  public TypeVal discriminator() {
    return TypeVal.from_int(___discriminator);
  }

  private boolean is_tag(int discriminator) {
    switch(discriminator) {
    case 0:
      return true;
    case 1:
      return false;
    }
    // Any other discriminator, including the one __default sets, belongs to no branch.
    return false;
  }

  public boolean is_tag() {
    return is_tag(___discriminator);
  }

  public java.lang.String tag()
  {
    if(!is_tag())
      throw new BAD_OPERATION(0x2FD5, CompletionStatus.COMPLETED_NO);
    return (String) ___value;
  }

  public void tag(java.lang.String ___arg) {
    // Setting a branch overwrites any object stored for the other branch, since both share
    // ___value.
    ___discriminator = 0;
    ___value = ___arg;
  }

  private boolean is_value(int discriminator) {
    switch(discriminator) {
    case 0:
      return false;
    case 1:
      return true;
    }
    return false;
  }

  public boolean is_value() {
    return is_value(___discriminator);
  }

  public NormalValue value()
  {
    if(!is_value())
      throw new BAD_OPERATION(0x2FD5, CompletionStatus.COMPLETED_NO);
    return (NormalValue) ___value;
  }

  public void value(NormalValue ___arg) {
    ___discriminator = 1;
    ___value = ___arg;
  }

  public void __default() {
    // This discriminator matches neither case, so is_tag and is_value both return false
    // afterwards.
    ___discriminator = 0x7fffffff;
    ___value = null;
  }

  public Object clone() {
    try {
      EffValue _n = (EffValue) super.clone();
      // With no stored object there is nothing to copy; the shallow clone already carries the
      // discriminator.
      if(___value == null)
        return _n;
      switch(___discriminator) {
      case 0:
        // New String, so the clone does not share the reference held by the original.
        _n.___value = new String(((String) ___value));
        break;
 
      case 1:
        // The NormalValue is cloned as well, so changing the copy's payload leaves the original
        // unaffected.
        _n.___value = (NormalValue) ((NormalValue) ___value).clone();
        break;
      default:
        break;
      }
      return _n;
    }
    catch(CloneNotSupportedException e) {
      // The class implements Cloneable, so super.clone cannot throw here; the checked exception is
      // turned into an Error.
      throw new Error(e.getMessage());
    }
  }

  public boolean equals(Object _obj) {
    if(_obj == null || !( _obj instanceof EffValue))
      return false;
    EffValue _b = (EffValue) _obj;
    // Different branches are never equal, even when their payloads are equal.
    if(___discriminator != _b.___discriminator)
      return false;
    if(___value == null)
      return true;
    else
      return ___value.equals(_b.___value);
  }
}
