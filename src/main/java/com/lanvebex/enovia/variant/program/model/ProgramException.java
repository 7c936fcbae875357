/*
 * Exception for program operations whose message is looked up by key through
 * ProgramCATlet.getString, or which wraps another exception or a list of messages; create picks
 * the form from the number of messages.
 */
package com.lanvebex.enovia.variant.program.model;

import com.lanvebex.enovia.variant.base.object.VariantException;
import com.lanvebex.enovia.variant.program.catlet.ProgramCATlet;

import java.util.Vector;

//
//  class ProgramException extends VariantException
//
// Exception of Program operations.
//
public class ProgramException extends VariantException
{
    public ProgramException(String key)
    {
	super(ProgramCATlet.getString(key));
    }

    public ProgramException(String key, String key2)
    {
	super(ProgramCATlet.getString(key,key2));
    }

    public ProgramException(Exception ex)
    {
        super(ex);
    }

    private ProgramException(String[] sa)
    {
        super(sa);
    }
	
    /**
     * A single message becomes a wrapped plain Exception; any other count, zero included, goes to
     * the private array constructor. Each element's toString is used, so a null element throws
     * NullPointerException.
     */
    public static ProgramException create(Vector v)
    {
        int s = v.size();
        String[] sa = new String[s];
        for(int i = 0; i < s; i++)
            sa[i] = v.elementAt(i).toString();
        ProgramException pe = null;
        if (s == 1)
        	pe = new ProgramException(new Exception(sa[0]));
        else
            pe = new ProgramException(sa);
        return pe;
    }

} // public class ProgramException
