/*
 * Checked exception with an optional message, thrown by BOFilter.value when evaluation fails.
 */
package com.lanvebex.BOInterfaces.exception;

public class BOEvaluateExpressionError extends Exception
{
    public BOEvaluateExpressionError ()
    {
        super();
    }
    public BOEvaluateExpressionError (String s)
    {
        super(s); 
    }
}
