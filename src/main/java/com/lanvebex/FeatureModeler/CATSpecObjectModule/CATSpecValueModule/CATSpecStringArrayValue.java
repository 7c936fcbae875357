/*
 * Holds an indexed array of strings as a spec value, where a null array means no value is set.
 * Writes create the array on first use. Reads throw the no-value exception while the array is
 * null. instanciate builds a new value with its own array, filled slot by slot from this one, and
 * remove() returns the value to the unset state.
 */
package com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule;

import com.lanvebex.CATContainerModule.CATSpecContainer;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoValueSetException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATGrowableArray;
import com.lanvebex.FeatureModeler.CATSystemModule.CATGrowableObjectArray;

public class CATSpecStringArrayValue extends CATSpecArrayValue
{
  private CATGrowableObjectArray _Array;


  public CATSpecStringArrayValue()
  {
    _Array = null;
  }

  public CATSpecStringArrayValue(int size)
  {
    _Array = new CATGrowableObjectArray(size);
  }

  public CATSpecStringArrayValue(String iNewValue, int iIdx)
  {
    _Array = new CATGrowableObjectArray();
    _Array.set(iIdx, iNewValue);
  }

  public void setString(String iNewValue, int iIdx) throws CATSpecBadTypeException
  {
    if (_Array == null)
    {
      _Array = new CATGrowableObjectArray();
    }
    _Array.set(iIdx, iNewValue);
  }

  public String getString(int iIdx) throws CATSpecBadTypeException , CATSpecNoValueSetException
  {
    if (_Array == null)
    {
      generateNoValueSetException();
    }
    // generateNoValueSetException always throws, so this cast runs only when an array is present.
    return((String)_Array.get(iIdx));
  }


  public int size() 
  {
    return ((_Array != null) ? _Array.size() : 0);
  }

  public CATISpecValRoot instanciate(CATSpecObject iOwner, CATSpecContainer iTargetContainer) 
  {

    // An unset array copies as unset.
    if (_Array == null) return new CATSpecStringArrayValue();
    int Size = _Array.size() ;


    CATSpecStringArrayValue Value = new CATSpecStringArrayValue(Size);


    // size() is this value's own size, which equals Size here because _Array is known to be
    // non-null.
    for (int OffSet = 0 ; OffSet < size() ; OffSet++)
    {
      Value._Array.set(OffSet, _Array.get(OffSet) );
    }
    return (Value);

  }


  public final String toString(int iIdx) 
  {
    return ((_Array == null) ? null : (String)_Array.get(iIdx));
  }


  public void setCollection(CATGrowableArray iArray)
  {     
    // The argument must be a CATGrowableObjectArray, or this cast throws ClassCastException. The
    // given array is stored as is.
    _Array = (CATGrowableObjectArray)iArray ; 
  }

  public CATGrowableArray getCollection()
  {     
    return(_Array); 
  }

  public byte getListType() 
  {
    // This is the same code the base class passes when a string accessor is called on a value of
    // another kind.
    return(18); 
  }





  public final void remove() 
  {
    _Array = null;
  }



}
