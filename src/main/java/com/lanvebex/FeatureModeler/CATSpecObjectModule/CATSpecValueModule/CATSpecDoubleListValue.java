/*
 * Keeps doubles in a list that is made on the first set or add. While the field is null, size
 * reports 0 and getDouble calls the no-value exception hook. instanciate ignores Owner and
 * Container and relies on fullDuplicate for the copy. remove(int) edits the list in place, while
 * remove() drops the whole list and returns the value to the unset state.
 */
package com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule;

import com.lanvebex.CATContainerModule.CATSpecContainer;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoValueSetException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATDoubleList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATGrowableArray;

/**
 * Double list with lazily created storage; null means unset.
 */
public class CATSpecDoubleListValue extends CATSpecListValue
	{
	CATDoubleList _List;
	public CATSpecDoubleListValue () { _List = null; }

	public CATSpecDoubleListValue (double Value, int Index)
		{
		_List = new CATDoubleList ();
		_List.set (Index, Value);
		}
	
	public void setDouble (double Value, int Index) throws CATSpecBadTypeException
		{
		if ( _List == null )
			_List = new CATDoubleList ();
			
		_List.set (Index, Value);
		}
		
	/**
	 * Calls add rather than set on the list; on an unset value it first creates the empty list.
	 */
	public void addDouble (double Value, int Index) throws CATSpecBadTypeException
		{
		if ( _List == null )
			_List = new CATDoubleList ();
			
		_List.add (Index, Value);
		}
		
	public double getDouble (int Index) throws CATSpecBadTypeException,CATSpecNoValueSetException
		{
		if ( _List == null )
			generateNoValueSetException ();
			
		// Index is passed to the list unchecked.
		return _List.get (Index);
		}
		
	/**
	 * Full duplicate, so the copy is independent. An unset list copies as unset.
	 */
	public CATISpecValRoot instanciate (CATSpecObject Owner, CATSpecContainer Container)
  	{
  	CATSpecDoubleListValue CopyList = new CATSpecDoubleListValue ();
  	if (_List != null)
  		CopyList._List = (CATDoubleList) _List.fullDuplicate ();
  	return CopyList;
  	}

	public final int size ()
		{ return (_List != null ? _List.size() : 0); }

	public final byte getListType ()
		{ return 7; }

  /**
   * Unlike the other value types, this returns a message string rather than null when no list is
   * set.
   */
  public final String toString (int Index)
    { return (_List != null ? Double.toString(_List.get(Index)) : "CATSpecDoubleListValue: No List set"); }

	public void remove (int Index)
		{
		// On an unset value this does nothing instead of reaching the no-value exception.
		if (_List != null)
      _List.remove (Index);
		}

	/**
	 * After this, size is 0, getDouble reaches the no-value exception again and toString(int)
	 * returns its message text.
	 */
	public void remove ()
		{ _List = null; }

  /**
   * The cast throws ClassCastException for any other collection type; null makes the value unset.
   */
  public void setCollection(CATGrowableArray Value)
    { _List = (CATDoubleList) Value; }

  /**
   * Exposes the live list, so changes made through it show up here.
   */
  public CATGrowableArray getCollection ()
    { return _List;}

	} /* CATSpecDoubleListValue */
