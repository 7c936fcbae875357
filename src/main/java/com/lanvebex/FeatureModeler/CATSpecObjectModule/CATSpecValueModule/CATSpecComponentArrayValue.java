/*
 * Holds an array of components in which each slot is a resolved object, a link still to be
 * resolved, or null. Writes call changeComponent and removals call removeComponent whenever the
 * occupant of a slot changes. Reads and copying replace a stored link with the object it resolves
 * to. instanciate copies every non-null component into a target container and gives each copy the
 * new owner.
 */
package com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule;

import com.lanvebex.CATContainerModule.CATSpecContainer;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoValueSetException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATGrowableArray;
import com.lanvebex.FeatureModeler.CATSystemModule.CATGrowableObjectArray;
import com.lanvebex.FeatureModeler.CATSystemModule.CATSpecLink;

public class CATSpecComponentArrayValue extends CATSpecArrayValue
	{
	/**
	 * Null until the first write or a sized construction; slots are addressed from zero, as
	 * setSpecObject compares Index against size().
	 */
	private CATGrowableObjectArray _Array;
	public CATSpecComponentArrayValue () { _Array = null; }

	public CATSpecComponentArrayValue (int Size)
		{ _Array = new CATGrowableObjectArray(Size); }
		
	public CATSpecComponentArrayValue (CATISpecObject Value, int Index)
		{
		_Array = new CATGrowableObjectArray ();
		_Array.set (Index, Value);
		}
	
	public void setSpecObject (CATSpecObject Owner, CATISpecObject Value, int Index) throws CATSpecBadTypeException
		{
		if ( _Array == null )
			_Array = new CATGrowableObjectArray ();
		
		CATISpecObject Old = null;
		// Only an index already inside the array can have an old occupant; with size 3, Index 3
		// leaves Old null, so the write counts as a new component.
		if ( _Array.size () > Index )
			Old = (CATISpecObject) _Array.get (Index);
		// Storing the same object again does nothing, so changeComponent is not called twice for
		// one component.
		if ( Old != Value )
      {
		  changeComponent (Old,Value);
		  _Array.set (Index, Value);
      }
		}
		
	public CATISpecObject getSpecObject (int Index) throws CATSpecBadTypeException,CATSpecNoValueSetException
		{
		if ( _Array == null )
			generateNoValueSetException ();
			
		Object Obj = _Array.get (Index);
		if ( Obj == null )
			generateNoValueSetException ();
		// A stored entry that is not a CATSpecObject is taken to be a CATSpecLink; it is resolved
		// and written back, so later reads get the object directly.
		if ( !(Obj instanceof CATSpecObject) )
			{
			Obj = ((CATSpecLink)Obj).resolve();
			_Array.set (Index,Obj);
			}
			
		return (CATISpecObject) Obj;
		}
		
	public int size ()
		{ return (_Array != null ? _Array.size() : 0); }
		
	public final CATISpecValRoot instanciate (CATSpecObject Owner, CATSpecContainer Container)
		{
		if ( _Array == null )
			return new CATSpecComponentArrayValue ();
			
		// Copies go into the given container, or into the owner's container when none is given.
		CATSpecContainer ContextToUse;
		if ( Container == null )
			ContextToUse = (CATSpecContainer) Owner.getContainer ();
		else
			ContextToUse = Container;
			
		// The copy is created with the same size, so each component keeps its original index and
		// null slots stay empty.
		CATSpecComponentArrayValue Copy = new CATSpecComponentArrayValue(_Array.size());
		CATSpecObject Comp = null;
		for (int i = 0;i<_Array.size();i++)
			{
			Object Obj = _Array.get (i);
			if ( Obj == null )
				continue;
			
			if ( !(Obj instanceof CATSpecObject) )
				{
				Obj = ((CATSpecLink) Obj).resolve();
				_Array.set (i,Obj);
				}
				
			Comp = (CATSpecObject) Obj;
			// Each component is instanciated under its own name and then owned by the new Owner.
			Comp = (CATSpecObject) Comp.instanciate (Comp.getName (), ContextToUse);
			Comp.setOwner(Owner);
			Copy._Array.set (i,Comp);
			}
			
		return Copy;
		}
	
	public final String toString (int Index)
		{
		if ( _Array == null )
			return null;
			
		return _Array.get(Index).toString();
		}


	public void setCollection (CATGrowableArray Value)
		{ _Array = (CATGrowableObjectArray) Value; }
		
	public CATGrowableArray getCollection ()
		{ return _Array;}
		
	public byte getListType ()
		{ return 26; }

	/**
	 * Clears every slot instead of shrinking the array, so size() stays the same; each non-null
	 * component goes to removeComponent first.
	 */
	public final void remove ()
		{
		int Size = _Array.size();
		CATISpecObject Comp;
		for (int i=0;i<Size;i++)
			{
			Comp = (CATISpecObject) _Array.get(i);
			if (Comp != null)
				removeComponent (Comp);
			_Array.set (i,null);
			}
		}
	
	/**
	 * Compares by identity, so only that exact object is released; every slot holding it is
	 * cleared.
	 */
	public final void remove (CATSpecObject Comp)
		{
		int Size = _Array.size();
		for (int i=0;i<Size;i++)
			{
			CATISpecObject SpecObj =  (CATISpecObject) _Array.get(i);
			if ( SpecObj == Comp)
      	{
      	removeComponent (SpecObj);
				_Array.set (i,null);
      	}
			}
		}
	}
