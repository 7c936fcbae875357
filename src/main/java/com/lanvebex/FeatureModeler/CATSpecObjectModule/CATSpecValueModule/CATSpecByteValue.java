/*
 * Stores one byte attribute with a flag separating a stored value from none. Reads report no value
 * set until setByte or the value constructor raises the flag, remove lowers it again, and the
 * index argument is ignored.
 */
package com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule;

import com.lanvebex.CATContainerModule.CATSpecContainer;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoValueSetException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;

public class CATSpecByteValue extends CATSpecValRoot 
{
  public CATSpecByteValue() { _Flag = false ;  }
  public  CATSpecByteValue( byte value ) { _Flag = true ; _Value = value ;} 
  public final void setByte( byte newValue ,  int index )throws CATSpecBadTypeException
  {
  	_Value = newValue; _Flag = true ;
  }
  public final byte  getByte( int index )
  throws CATSpecBadTypeException, CATSpecNoValueSetException
  {
  	if (!_Flag) generateNoValueSetException(); 
  	return _Value ;
  }
  
  public byte  getType() {return 29 ;}
  public  CATISpecValRoot instanciate(CATSpecObject iThis, CATSpecContainer iContainer) 
  {
	// The copy is marked as set only when this value is set.
	return _Flag ? new CATSpecByteValue( _Value ) : new CATSpecByteValue() ;
  }
  public final String   toString() 
  {	
  	  // Decimal text, for example a byte of -5 gives "-5"; null while unset.
  	  return _Flag ? Byte.toString( _Value ) : null ;
  }
  public void remove() { _Flag = false ;  }
  
   byte _Value ;
   boolean _Flag ;


}
