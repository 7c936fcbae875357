/*
 * Declares index-based typed access to a collection of values. Paired setters and getters for
 * double, boolean, octet, integer, float and object elements take the position as their last
 * argument. It also has a size query and a full duplication that returns the same interface.
 */
package com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule;

public interface CATISpecArray 
{

	void setDouble( double newValue ,  int index );
	  double getDouble(  int index ) ;
	
	  void setBoolean( boolean newValue ,  int index ) ;
	  boolean getBoolean( int index );
	  
	  void SetOctet( byte newValue ,  int index ) ; 
	  byte GetOctet(   int index ) ;
	  
	  void setInteger( int newValue ,   int index );
	  int getInteger( int index ) ;
	  
	  void setFloat( float newValue ,   int index);

	  float getFloat(  int index ) ;
	
	  void setObject( Object newValue ,  int index ) ;

	  Object getObject(  int index ) ;

	  int size();

	  CATISpecArray fullDuplicate() ;


}
