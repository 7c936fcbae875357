/*
 * Data struct pairing a COName with an ORExpression. clone gives a copy with its own String and a
 * cloned effectivity. equals compares both fields, counts two nulls as equal and a null against a
 * non-null as different.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

public final class COModificationDomain implements Cloneable
{

  public COModificationDomain()  
  {
  }

  public COModificationDomain(String inputMember1, ORExpression inputMember2)  
  {
    COName = inputMember1;
    effectivity = inputMember2;
  }

  public Object clone()
  {
      try
      {
        // super.clone copies both references, and the two steps below then swap in copies of each
        // non-null field.
        COModificationDomain copy = (COModificationDomain) super.clone();

        // making a deep copy of string
        if (COName != null)
          copy.COName = new String(COName);

        // calling clone method of the member object
        if (effectivity != null)
          copy.effectivity = (ORExpression) effectivity.clone();

        return copy;
      }
      catch (CloneNotSupportedException e)
      {
        throw new Error(e.getMessage());
        // should never happen
      }
  }

  public boolean equals(Object object_to_test)
  {
      if ((object_to_test != null) && (object_to_test instanceof COModificationDomain))
      {
        COModificationDomain castedObj = (COModificationDomain) object_to_test;

        if (((COName != null) && (!COName.equals(castedObj.COName)))
            || ((COName == null) && (castedObj.COName != null)))
          return false;

        // Delegates to ORExpression.equals when effectivity is set; otherwise the other side's
        // effectivity must also be null.
        if (((effectivity != null) && (!effectivity.equals(castedObj.effectivity)))
            || ((effectivity == null) && (castedObj.effectivity != null)))
          return false;

        return true;
      }
      else
          return false;
  }

  public String COName;
  public ORExpression effectivity;
}
