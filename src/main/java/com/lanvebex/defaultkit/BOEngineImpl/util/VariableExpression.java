/*
 * Leaf of the expression tree for a name. It looks the name up in the env table at each
 * evaluation, reports the value's type from its text, and adds its name when variable names are
 * gathered.
 */
package com.lanvebex.defaultkit.BOEngineImpl.util;

import com.lanvebex.BOInterfaces.exception.BOEvaluateExpressionError;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A variable, such as "x.var.input.name": its value is the one the table gives its name; a
 * value that reads as a number is a number, any other a text.
 */
class VariableExpression extends Expression {
    private String name;

    VariableExpression(String name0) {
        name = name0;
    }

    public String stringValue(Hashtable env) throws BOEvaluateExpressionError {
        // A null table counts as having no value and raises the same error.
        Object v = (env == null) ? null : env.get(name);
        if (v == null)
            throw new BOEvaluateExpressionError("no value for " + name);
        return v.toString();
    }

    public int getValueType(Hashtable env) throws BOEvaluateExpressionError {
        String s = stringValue(env);
        try {
            // Trims first, so " 12 " counts as a number; the type is decided on every call from
            // the current value.
            Double.parseDouble(s.trim());
            return NUMBER;
        } catch (NumberFormatException e) {
            return STRING;
        }
    }

    public Vector getVariableExpression(Vector names) {
        if (!names.contains(name))
            names.addElement(name);
        return names;
    }

    public String unparse() {
        return name;
    }

    public String toString() {
        return "VariableExpression : " + name;
    }
}
