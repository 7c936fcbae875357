/*
 * Evaluates the unary node that ParseExpression builds for "!", NOT or a leading '-', working from
 * the operand's numeric value.
 */
package com.lanvebex.defaultkit.BOEngineImpl.util;

import com.lanvebex.BOInterfaces.exception.BOEvaluateExpressionError;

import java.util.Hashtable;
import java.util.Vector;

/**
 * "!" (not: 1 when the operand is 0, else 0) or "-" (negation) of an operand.
 */
class UnaryExpression extends Expression {
    private String op;
    private Expression operand;

    UnaryExpression(String op0, Expression operand0) {
        op = op0;
        operand = operand0;
    }

    public double value(Hashtable env) throws BOEvaluateExpressionError {
        double v = operand.value(env);
        // Only an exact 0 counts as false, so !0.5 gives 0.
        if (op.equals("!"))
            return (v == 0) ? 1 : 0;
        return -v;
    }

    public Vector getVariableExpression(Vector names) {
        return operand.getVariableExpression(names);
    }

    public String unparse() {
        // Prints "-x" as -(x), keeping the grouping visible.
        return op + "(" + operand.unparse() + ")";
    }

    public String toString() {
        return "UnaryExpression : " + unparse();
    }
}
