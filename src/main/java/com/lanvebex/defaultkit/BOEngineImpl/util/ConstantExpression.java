/*
 * Holds a fixed number as an expression node whose value ignores the variable table passed in.
 */
package com.lanvebex.defaultkit.BOEngineImpl.util;

import com.lanvebex.BOInterfaces.exception.BOEvaluateExpressionError;

import java.util.Hashtable;

class ConstantExpression extends Expression {
    private double v;

    ConstantExpression(double v0) {
        v = v0;
    }

    public double value(Hashtable env) throws BOEvaluateExpressionError {
        return v;
    }

    public String unparse() {
        // Uses Java's double-to-text form, so 3 unparses as "3.0".
        return "" + v;
    }

    public String toString() {
        return "ConstantExpression : " + v;
    }
}
