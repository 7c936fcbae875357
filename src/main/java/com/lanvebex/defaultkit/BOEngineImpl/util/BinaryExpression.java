/*
 * Evaluates one binary node of the tree that ParseExpression builds, reading operand values
 * through the same env table. value gives the numeric result. stringValue and getValueType let "+"
 * join texts, and getVariableExpression gathers the variable names of both operands.
 */
package com.lanvebex.defaultkit.BOEngineImpl.util;

import com.lanvebex.BOInterfaces.exception.BOEvaluateExpressionError;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Two operands and an operator: "||" and "&amp;&amp;" (1 or 0, the right operand read only when
 * needed), the comparisons "==", "!=", "&lt;", "&lt;=", "&gt;", "&gt;=" (1 or 0; texts are compared
 * as texts when either operand is a text, otherwise as numbers), and "+", "-", "*", "/".
 */
class BinaryExpression extends Expression {
    private String op;
    private Expression left;
    private Expression right;

    BinaryExpression(String op0, Expression left0, Expression right0) {
        op = op0;
        left = left0;
        right = right0;
    }

    public double value(Hashtable env) throws BOEvaluateExpressionError {
        // The Java operators short-circuit: once left decides the result, right is not evaluated
        // and any error it would raise does not occur.
        if (op.equals("||"))
            return (left.value(env) != 0 || right.value(env) != 0) ? 1 : 0;
        if (op.equals("&&"))
            return (left.value(env) != 0 && right.value(env) != 0) ? 1 : 0;
        if (isComparison()) {
            int cmp;
            // A text on either side makes the comparison textual. With x holding 10 and y holding
            // "abc", "10".compareTo("abc") is negative, so x < y gives 1.
            if (left.getValueType(env) == STRING || right.getValueType(env) == STRING) {
                cmp = left.stringValue(env).compareTo(right.stringValue(env));
            } else {
                double l = left.value(env);
                double r = right.value(env);
                // For numbers, 2 against 3 gives cmp -1, so "<" and "!=" both yield 1.
                cmp = (l < r) ? -1 : ((l > r) ? 1 : 0);
            }
            boolean b;
            // Only the six comparisons reach this point, so the final else means ">=".
            if (op.equals("=="))      b = (cmp == 0);
            else if (op.equals("!=")) b = (cmp != 0);
            else if (op.equals("<"))  b = (cmp < 0);
            else if (op.equals("<=")) b = (cmp <= 0);
            else if (op.equals(">"))  b = (cmp > 0);
            else                      b = (cmp >= 0);
            return b ? 1 : 0;
        }
        double l = left.value(env);
        double r = right.value(env);
        if (op.equals("+")) return l + r;
        if (op.equals("-")) return l - r;
        if (op.equals("*")) return l * r;
        // A zero divisor throws instead of producing infinity or NaN.
        if (r == 0)
            throw new BOEvaluateExpressionError("division by zero in " + unparse());
        return l / r;
    }

    public String stringValue(Hashtable env) throws BOEvaluateExpressionError {
        // "+" of two texts joins them
        if (op.equals("+") && (left.getValueType(env) == STRING || right.getValueType(env) == STRING))
            return left.stringValue(env) + right.stringValue(env);
        return super.stringValue(env);
    }

    public int getValueType(Hashtable env) throws BOEvaluateExpressionError {
        // This must use the same test as stringValue, so that a "+" reported as STRING is exactly
        // one that stringValue joins; every other operator is numeric.
        if (op.equals("+") && (left.getValueType(env) == STRING || right.getValueType(env) == STRING))
            return STRING;
        return NUMBER;
    }

    private boolean isComparison() {
        return op.equals("==") || op.equals("!=") || op.equals("<") || op.equals("<=")
            || op.equals(">") || op.equals(">=");
    }

    public Vector getVariableExpression(Vector names) {
        // Both operands add their names to the same vector, left first, so names keep reading
        // order.
        left.getVariableExpression(names);
        return right.getVariableExpression(names);
    }

    public String unparse() {
        // Every node adds its own parentheses, so the printed form shows the tree's grouping.
        return "(" + left.unparse() + " " + op + " " + right.unparse() + ")";
    }

    public String toString() {
        return "BinaryExpression : " + unparse();
    }
}
