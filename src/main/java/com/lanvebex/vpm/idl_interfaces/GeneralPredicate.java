/*
 * Plain data struct for a predicate made of two operands joined by an Operator string. Each
 * operand is described by a type string and carried in an Any. clone gives a copy whose strings
 * and Any values are separate objects from the original's.
 */
package com.lanvebex.vpm.idl_interfaces;

/**
* com/lanvebex/vpm/idl_interfaces/GeneralPredicate.java .
* IDL de prédicat général
*/

public class GeneralPredicate  implements Cloneable
{
  public String FirstPredicateType;
  /**
   * The payload is read according to FirstPredicateType; SecondPredicateType and SecondPredicate
   * pair up the same way.
   */
  public org.omg.CORBA.Any FirstPredicate;
  public String Operator;
  public String SecondPredicateType;
  public org.omg.CORBA.Any SecondPredicate;

  public GeneralPredicate ()
  {
  }

  public GeneralPredicate (String _FirstPredicateType, org.omg.CORBA.Any _FirstPredicate, String _Operator, String _SecondPredicateType, org.omg.CORBA.Any _SecondPredicate)
  {
    FirstPredicateType = _FirstPredicateType;
    FirstPredicate = _FirstPredicate;
    Operator = _Operator;
    SecondPredicateType = _SecondPredicateType;
    SecondPredicate = _SecondPredicate;
  }

  public Object clone()
  {
	    try {
	      // super.clone first copies every field by reference. The steps below replace each
	      // non-null field with its own copy, and null fields stay null in the copy.
	      GeneralPredicate co = (GeneralPredicate)super.clone();
	      if (FirstPredicateType != null) {
		      co.FirstPredicateType = new String(FirstPredicateType);
	        }
	        if (FirstPredicate != null){
		       // co.FirstPredicate is replaced by a new Any, so read_value writes into a
		       // separate Any rather than the one shared with this object after super.clone().
		       co.FirstPredicate = org.omg.CORBA.ORB.init().create_any();
		       co.FirstPredicate.read_value(FirstPredicate.create_input_stream(), FirstPredicate.type());
	       }
	        if (Operator != null) {
		       co.Operator = new String(Operator);
	        }
	        if (SecondPredicateType != null) {
		      co.SecondPredicateType = new String(SecondPredicateType);
	        }
	        if (SecondPredicate != null) {
		       // The second operand gets its own Any and is decoded from the original's stream
		       // under the original's TypeCode, just as the first operand is.
		       co.SecondPredicate = org.omg.CORBA.ORB.init().create_any();
		       co.SecondPredicate.read_value(SecondPredicate.create_input_stream(), SecondPredicate.type());
	        }
	      return co;
	    } catch (CloneNotSupportedException e) {
	      // This should not happen, since the class implements Cloneable; it is rethrown as an
	      // Error so clone declares no checked exception.
	      throw new Error(e.getMessage());
	    }
	}
  
}
