/*
 * Declares a filter that computes a double from a table of values, failing with
 * BOEvaluateExpressionError, and that answers a Vector query for a Vector of names.
 */
package com.lanvebex.BOInterfaces.filter;

import com.lanvebex.BOInterfaces.exception.BOEvaluateExpressionError;

import java.util.Hashtable;
import java.util.Vector;

public interface BOFilter
{
    Vector getVariableExpression(Vector names);
    double value(Hashtable table) throws BOEvaluateExpressionError;

}
