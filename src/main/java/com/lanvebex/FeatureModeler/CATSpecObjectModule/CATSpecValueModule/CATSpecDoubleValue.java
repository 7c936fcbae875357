package com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule;

import com.lanvebex.CATContainerModule.CATSpecContainer;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoValueSetException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;

/**
 * _Flag tells whether a value is set, since 0.0 is a legal value.
 */
public class CATSpecDoubleValue extends CATSpecValRoot	{
  double _Value;
  boolean _Flag;
  
  /**
    * Constructs a CATSpecDoubleValue.
    */ 
  public CATSpecDoubleValue () { _Flag = false; }

  /**
    * Constructs a CATSpecDoubleValue with Value.
    * @param Value the double
    */ 
  public CATSpecDoubleValue (double Value) {
    _Flag  = true;
    _Value = Value;
  }
    
  /**
    * Sets a value as a double in the CATSpecDoubleValue value.
    * @param Value to set as a double.
    * @param Index not used
    */ 
  public final void setDouble (double Value,int Index)  throws CATSpecBadTypeException
		{
    _Value  = Value;
    _Flag	= true;
		}

  /**
    * Gets a value from the CATSpecDoubleValue and returns it as a double.
    * @param Index not used
    * @return Value returned as a double.
    * @exception CATSpecNoValueSetException if the value is not set in the CATSpecDoubleValue.
    */ 		
	public final double getDouble (int Index)
		throws CATSpecBadTypeException,CATSpecNoValueSetException
		{
		if (_Flag == false) {
            this.generateNoValueSetException();
        }
		return _Value;
		}

  /**
    * Gets the type of the CATSpecDoubleValue.
    * @return type of the CATSpecDoubleValue
    */ 
  public byte getType () {
      return 7;
  }

  /**
   * Instantiates the CATSpecDoubleValue to become a new object.
   * @return new CATISpecValRoot
   */ 
  public CATISpecValRoot instanciate (CATSpecObject Owner, CATSpecContainer Container) {
      return (this._Flag ? new CATSpecDoubleValue(this._Value) : new CATSpecDoubleValue());
  }

  /**
    * Converts CATSpecDoubleValue to a String. 
    * @return String representation of the value, or null if no value is set.
    */
  public final String toString () {
      return (this._Flag ? Double.toString(this._Value) : null);
  }
  
  /**
   * Removes the value from the CATSpecDoubleValue.
   */ 
  public void remove () {
      this._Flag = false;
  }
    
  } /* CATSpecDoubleValue */
