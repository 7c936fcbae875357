package com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule;

import com.lanvebex.CATContainerModule.CATSpecContainer;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoValueSetException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATFloatList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATGrowableArray;

/**
 * Float valued List of Values relatively to a value specification occurence.
 */
public class CATSpecFloatListValue extends CATSpecListValue
{
/**
 * The list of float values.
*/
  CATFloatList _List;
/**
 * Constructs a List of float values relatively to a value specification occurence.
*/
  public CATSpecFloatListValue()
  {
    super();
    _List = null;
  }
/**
 * Constructs a List of float values containing only one value
 * at a given index relatively to a value specification occurence.
 * @param iValue
 * The value.
 * @param iRow
 * The row at which the value should be set
*/
  public CATSpecFloatListValue(float iValue, int iRow)
  {
    super();
    // The list is built before the first set, so this value always has a list, unlike the
    // no-argument constructor.
    _List = new CATFloatList();
    _List.set(iRow,iValue);
  }
/**
 * Sets a value at a given row relatively to a value specification occurence.
 * The list is created if it does not exist yet.
 * @param iValue
 * The value.
 * @param iRow
 * The row at which the value should be set
 * @exception CATSpecBadTypeException
 * If the value is not of similar type as the list type.
*/
  public void setFloat(float iValue, int iRow) throws CATSpecBadTypeException
  {
    // The list is created lazily, so a value built with the no-argument constructor can be filled
    // in place without a separate setup call.
    if (_List == null) _List = new CATFloatList();
    _List.set(iRow,iValue);
  }
/**
 * Adds a value at a given row relatively to a value specification occurence.
 * The list is created if it does not exist yet.
 * @param iValue
 * The value.
 * @param iRow
 * The row at which the value should be added
 * @exception CATSpecBadTypeException
 * If the value is not of similar type as the list type.
*/
  public void addFloat(float iValue, int iRow) throws CATSpecBadTypeException
  {
    // Same lazy creation as setFloat; add inserts at iRow, while set writes over the existing row.
    if (_List == null) _List = new CATFloatList();
    _List.add(iRow,iValue);
  }
/**
 * Gets the value at a given row relatively to a value specification occurence.
 * @param iRow
 * The row of the value to get
 * @exception CATSpecNoValueSetException
 * If no value has been set.
 * @exception CATSpecBadTypeException
 * If the list type is bad.
 * @return
 * The Float value
*/
  public float getFloat(int iRow) throws CATSpecBadTypeException, CATSpecNoValueSetException
  {
    // Reading on relies on generateNoValueSetException throwing; if it returned, the next line
    // would dereference a null list.
    if (_List == null)
        generateNoValueSetException();
    return _List.get(iRow);
  }
/**
 * Instanciates the List of float values relatively to a value specification occurence.
 * The underlying list is duplicated with fullDuplicate.
 * @param iOwner
 * The CATSpecObject owning the value.
 * @param iContainer
 * The CATSpecContainer having an occurence of the owning CATSpecObject
 * @return
 * The new value created.
*/
  public CATISpecValRoot instanciate(CATSpecObject iOwner, CATSpecContainer iContainer)
  {
    CATSpecFloatListValue value = new CATSpecFloatListValue();
    // A value that was never set or was removed copies as unset.
    // The copy is made with fullDuplicate, so the new value keeps its own list instead of sharing
    // this one.
    if (_List != null)
      value._List = (CATFloatList) _List.fullDuplicate();
    return value;
  }

/**
 * Returns the size of the List of float values relatively to a value specification occurence.
 * @return
 * The size of the List of Values set on this forward attribute occurence.
 * It returns 0 if no value have been set yet.
*/
  public final int size()
  { 
    int result;
    if (_List != null)
    result = _List.size();
    else
    result = 0;
    return result;
 }
/**
 * Returns the type of the List of float values relatively to a value specification occurence.
 * @return
 * 6
*/
  public byte getListType()
  {
    // 6 is the float code; CATSpecFloatValue.getType returns the same number, which ties the list
    // and the single value to one element type.
    return 6;
  }

/**
 * Returns the value of the element at a given row in the List of float values relatively to a value specification occurence as a String.
 * @param iRow
 * The index number of the element.
 * Rows are numbered from 1 to the size of the list.
 * @return 
 * The string value.
 * It returns null if no list has been set.
*/
  public final String toString (int iRow)
  {
    String result;
    // A missing list gives null rather than an exception, so the listing in CATSpecListValue
    // prints "null" for a value that was never set.
    if (_List != null)
    result = Float.toString(_List.get(iRow));
    else
    result = null;
    return result;
  }
/**
 * Removes the List of float values relatively to a value specification occurence.
 * The list is set to null.
*/
  public void remove()
  {
    _List = null;
  }
/**
 * Removes a value at a given row relatively to a value specification occurence.
 * @param iRow
 * The row at which the value should be removed.
 * Rows are numbered from 1 to the size of the list.
*/
  public void remove(int iRow)
  {
    // Removing a row from an absent list does nothing instead of failing.
    if (_List != null)
        _List.remove(iRow);
  }
/**
 * Sets the List of float values relatively to a value specification occurence.
 * @param iList
 * The List data.
*/
  public void setList(CATGrowableArray iList)
  {
    // The cast fails with ClassCastException for any growable array that is not a CATFloatList;
    // the list is stored as given, not copied.
    _List = (CATFloatList) iList;
  }
/**
 * Gets the List of values relatively to a value specification occurence.
 * @return
 * The List data.
*/
  public CATGrowableArray getList()
  {
    // Returns the stored list itself, so changes made by the caller show up in this value.
    return _List;
  }
}
