/*
 * Supplies the text dump and the -128 type code shared by fixed-size array values, leaving storage
 * and per-row text to subclasses.
 */
package com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule;

public abstract class CATSpecArrayValue extends CATSpecMultiValuatedValue 
{

  public
  String toString()
	  {
	    // Two boolean rows give the header line, then " Row: 0    Value: True" and " Row: 1
	    // Value: False" on their own lines; an empty array gives only the header.
	    int iSize = size();

	  	String lcReturnValue = new String("Array Values \n" );
		for ( int i = 0 ; i<iSize ; i++)
		{
			String lcTmp ;
			lcTmp = "Row: " ;
			lcTmp += Integer.toString(i) ;
			
			 	  lcTmp += "    Value: " ;
			 	  lcTmp += toString( i ) ;
			      lcTmp += "\n" ;
			lcReturnValue += " " + lcTmp ;
		}
		 
		return lcReturnValue ;
  }

  public byte getType() { return -128  ; }

  /**
   * Arrays keep their rows, so removing one only prints a message to standard error and leaves the
   * contents unchanged.
   */
  public void remove( int iIndex )
  {
	System.err.println( "Call of remove( iIndex) on an array" ) ;
  }


}
