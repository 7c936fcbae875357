/*
 * Stores a single char with a flag that records whether it has been set, so an unset value can be
 * told apart from any char, '\0' included. setChar sets both fields, remove clears only the flag,
 * and getChar and toString check the flag first. The Index arguments are ignored.
 */
package com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule;

import com.lanvebex.CATContainerModule.CATSpecContainer;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoValueSetException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;

public class CATSpecCharValue extends CATSpecValRoot	
  {
  char _Value;
  /**
   * True only after the value constructor or setChar; remove() resets it and leaves the old char
   * in _Value.
   */
  boolean _Flag;
  
  public CATSpecCharValue () { _Flag = false; }

  public CATSpecCharValue (char Value)
    {
    _Flag  = true;
    _Value = Value;
    }
    
  public final void setChar (char Value,int Index) throws CATSpecBadTypeException
		{
    _Value  = Value;
    _Flag	= true;
		}
		
	public final char getChar (int Index) throws CATSpecBadTypeException,CATSpecNoValueSetException
		{
		if (_Flag == false)
			generateNoValueSetException ();

		return _Value;
		}
    
  public byte getType ()
    {return 9; }
    
  public final String toString () 
    { return (_Flag ? (new String()+_Value) : null); }

  /**
   * The copy counts as set only when this value is set.
   */
  public CATISpecValRoot instanciate (CATSpecObject Owner, CATSpecContainer Context)
    { return (_Flag ? new CATSpecCharValue (_Value) : new CATSpecCharValue ()); }

  public void remove ()
  	{ _Flag = false; }
    
  } /* CATSpecCharValue */
