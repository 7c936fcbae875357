package com.lanvebex.defaultkit.BOEngineImpl.util;

import com.lanvebex.BOInterfaces.exception.BOEvaluateExpressionError;
import com.lanvebex.BOInterfaces.filter.BOFilter;

import java.util.Hashtable;
import java.util.Vector;

/**
 * An expression of a process condition or filter, as ParseExpression reads it, evaluated
 * against a table of variable name -&gt; value (values as text). A condition is true when it
 * evaluates to 1 and false when it evaluates to 0.
 * A subclass gives value or stringValue (each defaults to the other) and unparse.
 */
public abstract class Expression implements BOFilter {

    /** Value type of a number. */
    public static final int NUMBER = 0;
    /** Value type of a text. */
    public static final int STRING = 1;

    /**
     * The value as a number; by default the text value read as a number.
     */
    public double value(Hashtable env) throws BOEvaluateExpressionError {
        String s = stringValue(env);
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            throw new BOEvaluateExpressionError("not a number: " + s + " in " + unparse());
        }
    }

    /**
     * The value as a text; by default the number value, without ".0" for a whole number.
     */
    public String stringValue(Hashtable env) throws BOEvaluateExpressionError {
        double v = value(env);
        if (v == Math.rint(v) && !Double.isInfinite(v) && Math.abs(v) < 1e15)
            return Long.toString((long) v);
        return Double.toString(v);
    }

    /**
     * NUMBER or STRING; NUMBER by default.
     */
    public int getValueType(Hashtable env) throws BOEvaluateExpressionError {
        return NUMBER;
    }

    /**
     * Adds to names the names of the variables the expression uses (each once) and returns it.
     */
    public Vector getVariableExpression(Vector names) {
        return names;
    }

    /**
     * The text of the expression, as it can be parsed again.
     */
    public abstract String unparse();
}
