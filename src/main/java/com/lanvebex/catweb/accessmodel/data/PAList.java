/*
 * Pairs a type code with an array of values; the array is kept as given, not copied, so changes to
 * it show through getValues.
 */
package com.lanvebex.catweb.accessmodel.data;

public class PAList
{

       // Data members list
       // -----------------
       int i_type;
	   Object [] o_values = null;

       // List of possible types
       // ----------------------
	   public static final int STRING = 10;
       public static final int INTEGER = 11;
	   public static final int BOOLEAN = 12;
	   public static final int EasyObject = 20;
	   
// =======================
   public PAList(int type, Object [] values) 
   {
    i_type = type;
    o_values = values;
   }

   public int getType()  {  return i_type; }
   public Object [] getValues()  { return o_values; }

//========================
// -----------------------------------
	public String toString()
//- - - - - - - - - - - - - - - - - -
{
	// Only the type code is printed, not the values.
	return ("--> PAList= type="+i_type);
}

}
