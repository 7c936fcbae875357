/*
 * Holds a fixed text as an expression node; getValueType reports 1 and the variable table is never
 * read.
 */
package com.lanvebex.defaultkit.BOEngineImpl.util;

import com.lanvebex.BOInterfaces.exception.BOEvaluateExpressionError;

import java.util.Hashtable;

class StringConstantExpression extends Expression {
    private String v;

    StringConstantExpression(String v0) {
        v = v0;
    }

    public int getValueType(Hashtable env) throws BOEvaluateExpressionError {
        return 1;
    }

    public String stringValue(Hashtable env) throws BOEvaluateExpressionError {
    	// case of "NULL" value -> Empty string
    	if (v.equals("NULL")) return "";
        return v;
    }

    /**
     * Gives the raw text, so "NULL" stays "NULL" here though stringValue returns an empty string.
     */
    public String unparse() {
        return v;
    }

    public String toString() {
        return "StringConstantExpression : " + v;
    }
}
