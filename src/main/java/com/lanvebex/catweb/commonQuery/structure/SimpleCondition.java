package com.lanvebex.catweb.commonQuery.structure;

public class SimpleCondition extends Condition {
	
	int operator;
	protected String attribute;
	private String value ;
	


	public SimpleCondition(int o ,String a , String v) {
		operator = o;
		attribute = a;
		value = v;
		
	}
/**
 * Check if the condition is true or not
 * 
 * true - 1
 * false - 0
 * error - -1
 *
 * @return int
 */
	public int evaluate() {
		return evaluateExpression(getValue(attribute));
		
	}
	
	

	
	/**
	 * Evaluate the condition against the given value.
	 * 
	 * only one of getv and value is null: the method returns -1 
	 * value == null && getv == null: the method returns 1
	 *
	 * @return int
	 */
	protected int evaluateExpression(String getv) {
	
		// A value on one side only is an error (-1); both null counts as a match (1) before the
		// operator is read.
		if(getv == null ) {
			if(value != null) {
				return -1 ;
			}
		} else {
			if(value == null) {
				return -1 ;
			}
		}
		
		if(getv == null && value == null) {
			return 1; 
		
				
		}
		
		// Operator 10 is exact equality; 20 is a pattern with '%' at the start, end or both; any
		// other code returns -1.
		switch(operator) {
			case 10:
				System.out.println("Operator == on "+attribute+" getValue="+getv+" value="+value+" result="+getv.equals(value));
				if(getv.equals(value)) {
					return 1 ;
				} else {
					return 0 ;
				}
				
			case 20:
				// '%' is a wildcard and is stripped before matching
		
				if(value.startsWith("%") && value.endsWith("%")) {
					//( contains )
					if(getv.indexOf(value.substring(1, Math.max(1, value.length() - 1))) != -1) {
						return 1 ;
					} else {
						return 0 ;
					}

				} else if(value.startsWith("%")) {
					//( ends like )
					if(getv.endsWith(value.substring(1))) {
						return 1 ;
					} else {
						return 0 ;
					}
				} else if(value.endsWith("%")) {
					//( begin like )
					if(getv.startsWith(value.substring(0, value.length() - 1))) {
						return 1 ;
					} else {
						return 0 ;
					}
				
				}
			
		}
		
		return -1 ;
	}



	
	
	
	
}
