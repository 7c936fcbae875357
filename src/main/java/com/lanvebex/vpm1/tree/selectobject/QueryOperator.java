package com.lanvebex.vpm1.tree.selectobject;

import com.lanvebex.vpm1.query.catlet.VPM1QueryAttribute;

/**
 * Wrapper to QUERY Operator
 *
 */
public class QueryOperator {
	private String _name;

	/**
	 * Create an Operator
	 *
	 * @param name	String 
	 */
	public QueryOperator(String  name) {
		super();
		_name = name;
	}
	
	/**
	 * Convert a String array in QueryOperator array
	 *
	 * @param  arrayOfOperator	String[] the string array of operator
	 * @return QueryOperator[] 
	 */
	public static QueryOperator[] convert(String[] arrayOfOperator) {
		QueryOperator[] operators = null;
		// The result has one operator per input string, in the same order; a null array throws
		// NullPointerException.
		operators = new QueryOperator[arrayOfOperator.length];
		for(int i = 0; i < arrayOfOperator.length; i++) {
			operators[i] = new QueryOperator(arrayOfOperator[i]);
		}
		
		return operators;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return _name;
	}

	/**
	 * Be able to return the number of operand of the operator.
	 * "BETWEEN" has 2 operands
	 * "ISNULL", "ISNOTNULL" have no operand
	 * all other operators have one operand
	 *
	 * @return int number of operands needed
	 */
	public int getOperandCount() {
		// Names match exactly and case-sensitively, so any name other than these three counts as
		// one operand.
		if (_name.equals(VPM1QueryAttribute.BETWEEN)) {
			return 2;
		}
		else if (_name.equals(VPM1QueryAttribute.ISNULL) || 
			_name.equals(VPM1QueryAttribute.ISNOTNULL)) {
			return 0;
		}
		else {
			return 1;
		}
	}

	/**
	 * @see java.lang.Object#equals(Object)
	 */
	public boolean equals(Object obj) {
		// A plain String is also accepted and compared against the name, so an operator can be
		// tested against a literal without wrapping it.
		if (obj instanceof QueryOperator) {
			String name = ((QueryOperator) obj)._name;
			return _name.equals(name);
		}
		else if (obj instanceof String) {
			return _name.equals(obj);
		}
		return false;
	}

}
