/*
 * A condition that tests its operator and value against getParameter(attribute) instead of the
 * getValue(attribute) lookup used by SimpleCondition.
 */
package com.lanvebex.catweb.commonQuery.structure;

public class SystemCondition extends SimpleCondition {

    public SystemCondition(int op, String att, String v) {
        super(op, att, v);
    }
    
    public int evaluate() {
    	
    		return  evaluateExpression(getParameter(attribute));  	
    }
    
    
    public boolean isQueryWithSystemAttribute() {
    	return true ;
    }
}
