/*
 * Holds an indexed array of spec objects for an attribute value. The array is created lazily on
 * the first setSpecObject when the object was built with the no-argument constructor. Stored
 * entries may be CATSpecLink placeholders, which getSpecObject and instanciate resolve on read and
 * write back into the slot. Writes and removals pass the affected objects to the inherited
 * changeSpecObject and removeSpecObject hooks.
 */
package com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule;

import com.lanvebex.CATContainerModule.CATSpecContainer;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoValueSetException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATGrowableArray;
import com.lanvebex.FeatureModeler.CATSystemModule.CATGrowableObjectArray;
import com.lanvebex.FeatureModeler.CATSystemModule.CATObjectList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATSpecLink;

public class CATSpecObjectArrayValue extends CATSpecArrayValue
{
	/**
	 * Null until a constructor with arguments, setSpecObject or setCollection supplies one; while
	 * it is null, size reports 0.
	 */
	private CATGrowableObjectArray _Array;

	public CATSpecObjectArrayValue()
	{
		_Array = null;
	}

	public CATSpecObjectArrayValue(int Capacity)
	{
		_Array = new CATGrowableObjectArray(Capacity);
	}

	public		CATSpecObjectArrayValue(CATISpecObject Value,int Index)
	{
		_Array = new CATGrowableObjectArray();
		_Array.set(Index,Value);
	}
	
	public void setSpecObject(CATSpecObject Parent,
		CATISpecObject SpecObject, int Index)throws CATSpecBadTypeException
	{
		if(_Array==null)	_Array = new CATGrowableObjectArray();
		CATISpecObject CurOcc;
		// An index at or beyond the current size has no occupant, so it is treated as null; e.g.
		// with size 3, index 3 gives null while index 2 reads the stored entry.
		if (_Array.size() > Index)
			CurOcc = (CATISpecObject) _Array.get(Index);
		else
			CurOcc = null;

		// Identity comparison: setting the object already stored skips both the changeSpecObject
		// hook and the write.
		if (CurOcc != SpecObject)
		{
			changeSpecObject(CurOcc,SpecObject);
			_Array.set(Index, SpecObject);
		}
	}

	public CATISpecObject getSpecObject(int Index)
		throws CATSpecBadTypeException,CATSpecNoValueSetException
	{
		if(_Array==null) generateNoValueSetException();
		CATISpecObject Value;
		Value	= (CATISpecObject)_Array.get(Index);
		// Any non-null entry that is not a CATSpecObject is taken to be a CATSpecLink, and its
		// resolved object replaces it in the slot so later reads skip resolution; a null entry is
		// returned as null.
		if (Value != null && !(Value instanceof CATSpecObject))
		{
			Value	= ((CATSpecLink) Value).resolve();
			_Array.set(Index,Value);
		}
		return Value;
	}

  public int size()
  {
    return (_Array!=null)?_Array.size():0;
  }

	public CATISpecValRoot instanciate(CATSpecObject Owner,CATSpecContainer AOpenContainer)
	{
		if(_Array==null) return new CATSpecObjectArrayValue();
		int Lgth;
		Lgth=_Array.size(); 
		CATSpecObjectArrayValue Value = new CATSpecObjectArrayValue(Lgth);
		CATISpecObject O;
		for(int i=0;i<size();i++)
    {
			O	= (CATISpecObject) _Array.get(i);
			// Links are resolved in this array as well as in the copy, so both end up holding the
			// same resolved objects.
			if (O != null && !(O instanceof CATSpecObject))
			{
				O	= ((CATSpecLink)O).resolve();
				_Array.set(i,O);
			}
			Value._Array.set(i,O);
		}
		return Value;
	}

	public final String toString(int Index)
	{
		if (_Array == null) return null;
		
		Object Obj = _Array.get(Index);	
		return (Obj!=null)?Obj.toString():null;
	}

	public final void remove()
	{
		int Lgth;
		Lgth = _Array.size();

		for (int i=0;i<Lgth;i++)  
		{
			CATISpecObject Comp = (CATISpecObject)_Array.get(i);
			// Empty slots are skipped; every other entry goes through removeSpecObject before the
			// whole array is dropped.
			if (Comp != null)
			{
				removeSpecObject(Comp);
			}  
		}
		_Array = null;
	}

	public final void remove(CATSpecObject Component)
	{
	  int Lgth;
	  Lgth = _Array.size();

	  for (int i=0;i<Lgth;i++)  
	  {
		CATISpecObject Comp = (CATISpecObject)_Array.get(i);
		// Matches by identity and clears each matching slot to null instead of shifting, so the
		// indices of the other entries stay the same.
		if (Comp == Component)
			{
			removeSpecObject(Comp);
			_Array.set(i,null);
			}  
		}
	}

	public void setCollection(CATGrowableArray NewList)
	{
		_Array = (CATGrowableObjectArray)NewList;
	}
	
	public CATGrowableArray getCollection()
	{
		return _Array;
	}

    public byte getListType()
    {
		// Same type code that CATSpecObjectListValue.getListType and CATSpecObjectValue.getType
		// return.
		return 23;
    }
}
