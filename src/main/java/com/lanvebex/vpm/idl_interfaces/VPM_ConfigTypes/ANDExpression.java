package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

/**
 * Value type whose only field is an array of NormalValue; clone and equals handle null fields.
 */
public final class ANDExpression implements Cloneable
{

  public ANDExpression()  
  {
  }

  public ANDExpression(NormalValue[] inputMember1)  
  {
    normalValues = inputMember1;
  }

  public Object clone()
  {
      try
      {
        // Object.clone copies the field by reference; the array is then copied below so the two
        // objects do not share it.
        ANDExpression copy = (ANDExpression) super.clone();

        // making a shallow copy of array
        if (normalValues != null)
          copy.normalValues = normalValues.clone();

        return copy;
      }
      catch (CloneNotSupportedException e)
      {
        // Unreachable, because the class implements Cloneable.
        throw new Error(e.getMessage());
        // should never happen
      }
  }

  public boolean equals(Object object_to_test)
  {
      if ((object_to_test != null) && (object_to_test instanceof ANDExpression))
      {
        ANDExpression castedObj = (ANDExpression) object_to_test;

        // Arrays are compared element by element, so a clone equals its source.
        if (!java.util.Arrays.equals(normalValues, castedObj.normalValues))
          return false;

        return true;
      }
      else
          return false;
  }

  public NormalValue[] normalValues;
}
