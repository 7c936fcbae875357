/*
 * Checked exception carrying an optional message and an integer error code, which stays 0 unless
 * one of the constructors taking a code sets it.
 */
package com.lanvebex.BOInterfaces.exception;

public class BOException extends Exception
{
    protected int errorcode = 0;

    public BOException ()
    {
        super();
    }
    public BOException (String s)
    {
        super(s); 
    }
    public BOException (int code, String s)
    {
        super(s);
        errorcode = code;
    }
    public BOException (int code)
    {
        errorcode = code;
    }
    public int getErrorCode()
    {
        return errorcode;
    }
}
