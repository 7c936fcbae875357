/*
 * Data struct holding an expression string together with a shared domain name and a short
 * position. Its clone gives the copy its own String objects.
 */
package com.lanvebex.vpm.idl_interfaces;

/**
* com/lanvebex/vpm/idl_interfaces/SpecExpression.java .
* strukturierte Darstellung von Specification Expression; 'short sharedPosition': zeigt den Containernamen(steht im Sequenz 'shareddomain')
*/

public final class SpecExpression  implements Cloneable
{
  public String sharedDomain;
  public short sharedPosition;
  public String expression;

  public SpecExpression ()
  {
  }

  public SpecExpression (String _sharedDomain, short _sharedPosition, String _expression)
  {
    sharedDomain = _sharedDomain;
    sharedPosition = _sharedPosition;
    expression = _expression;
  }
  
  public Object clone() {
	    try {
	      // super.clone already copies sharedPosition because it is a primitive, so only the two
	      // strings are handled below, and null strings stay null.
	      SpecExpression co = (SpecExpression)super.clone();
	      if (sharedDomain != null) co.sharedDomain = new String(sharedDomain);
	      if (expression != null) co.expression = new String(expression);
	      return co;
	    } catch (CloneNotSupportedException e) {
	      throw new Error(e.getMessage());
	    }
	}
}
