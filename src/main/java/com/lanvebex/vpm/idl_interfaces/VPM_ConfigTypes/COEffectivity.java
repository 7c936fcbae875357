/*
 * Data struct holding a name, an OptionalValidatedEffectivity and a Modification array. clone
 * copies the string and clones the effectivity, but copies only the array itself, so the copy
 * shares the Modification elements. equals compares the three fields one by one and treats two
 * nulls as equal.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

public final class COEffectivity implements Cloneable
{

  public COEffectivity()  
  {
  }

  public COEffectivity(String inputMember1, OptionalValidatedEffectivity inputMember2, Modification[] inputMember3)  
  {
    COName = inputMember1;
    effectivity = inputMember2;
    modifications = inputMember3;
  }

  public Object clone()
  {
      try
      {
        // super.clone first copies every field reference, and the steps below then replace each
        // non-null field with a copy.
        COEffectivity copy = (COEffectivity) super.clone();

        // making a deep copy of string
        if (COName != null)
          copy.COName = new String(COName);

        // calling clone method of the member object
        if (effectivity != null)
          copy.effectivity = (OptionalValidatedEffectivity) effectivity.clone();

        // making a shallow copy of array
        if (modifications != null)
          copy.modifications = modifications.clone();

        return copy;
      }
      catch (CloneNotSupportedException e)
      {
        // The class implements Cloneable, so this branch is not expected to run; it turns the
        // checked exception into an Error.
        throw new Error(e.getMessage());
        // should never happen
      }
  }

  public boolean equals(Object object_to_test)
  {
      if ((object_to_test != null) && (object_to_test instanceof COEffectivity))
      {
        COEffectivity castedObj = (COEffectivity) object_to_test;

        // A null COName matches only a null COName; a non-null one is compared with String.equals.
        if (((COName != null) && (!COName.equals(castedObj.COName)))
            || ((COName == null) && (castedObj.COName != null)))
          return false;

        if (((effectivity != null) && (!effectivity.equals(castedObj.effectivity)))
            || ((effectivity == null) && (castedObj.effectivity != null)))
          return false;

        if (((modifications != null) && (!modifications.equals(castedObj.modifications)))
            || ((modifications == null) && (castedObj.modifications != null)))
          return false;

        return true;
      }
      else
          return false;
  }

  public String COName;
  public OptionalValidatedEffectivity effectivity;
  public Modification[] modifications;
}
