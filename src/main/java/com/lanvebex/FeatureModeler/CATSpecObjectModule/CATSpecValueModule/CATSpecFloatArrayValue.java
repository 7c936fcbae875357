/*
 * Wraps a growable float array that stays null until a constructor or setFloat creates it. While
 * it is null, size gives 0, getFloat calls the no-value exception hook and toString gives null.
 * instanciate ignores Owner and Container, builds a copy with the sized constructor and copies
 * each float by index, so the copy has its own storage. remove() sets the field back to null,
 * which makes the value unset again.
 */
package com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule;

import com.lanvebex.CATContainerModule.CATSpecContainer;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoValueSetException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATGrowableArray;
import com.lanvebex.FeatureModeler.CATSystemModule.CATGrowableFloatArray;

/**
 * Float array with 0-based indices; the storage is created on the first set.
 */
public class CATSpecFloatArrayValue extends CATSpecArrayValue
	{
	private CATGrowableFloatArray _Array;
	public CATSpecFloatArrayValue () { _Array = null; }

	public CATSpecFloatArrayValue (int Size)
		{ _Array = new CATGrowableFloatArray(Size); }
		
	public CATSpecFloatArrayValue (float Value, int Index)
		{
		_Array = new CATGrowableFloatArray ();
		_Array.set (Index, Value);
		}
	
	public void setFloat (float Value, int Index) throws CATSpecBadTypeException
		{
		if ( _Array == null )
			_Array = new CATGrowableFloatArray ();
			
		_Array.set (Index, Value);
		}
		
	public float getFloat (int Index) throws CATSpecBadTypeException,CATSpecNoValueSetException
		{
		if ( _Array == null )
			generateNoValueSetException ();
			
		// Index goes straight to the array, with no range check here.
		return _Array.get (Index);
		}
		
	public int size ()
		{ return (_Array != null ? _Array.size() : 0); }
		
	/**
	 * An unset array copies as unset. Copies each element into a new array of the same size.
	 */
	public CATISpecValRoot instanciate (CATSpecObject Owner, CATSpecContainer Container)
		{
		if ( _Array == null ) return new CATSpecFloatArrayValue();
		int SRL = _Array.size();
		CATSpecFloatArrayValue Copy = new CATSpecFloatArrayValue(SRL);
		// this.size() equals SRL here because _Array is known to be non-null.
		for (int i=0;i<this.size();i++)
			Copy._Array.set(i,_Array.get(i));
		return Copy;
		}
	
	/**
	 * This code differs from the 7 returned by the double array and list values.
	 */
	public final byte getListType ()
		{ return 6; }
		
  public final String toString (int Index)
    { return (_Array != null ? Float.toString(_Array.get(Index)) : null); }

  /**
   * The cast throws ClassCastException for other array kinds; null leaves the value unset.
   */
  public void setCollection(CATGrowableArray Value)
    { _Array = (CATGrowableFloatArray) Value; }

  /**
   * Returns the backing array itself, so changes made through it affect this value.
   */
  public CATGrowableArray getCollection () 
    { return _Array; }

	public final void remove ()
		{ _Array = null; }
	}
