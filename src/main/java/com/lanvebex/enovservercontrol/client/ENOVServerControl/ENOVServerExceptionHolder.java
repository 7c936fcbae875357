/*
 * Streamable wrapper that lets an ENOVServerException be stored in an Any, with marshalling done
 * by ENOVServerExceptionHelper.
 */
package com.lanvebex.enovservercontrol.client.ENOVServerControl;

import org.omg.CORBA.TypeCode;

public final class ENOVServerExceptionHolder implements org.omg.CORBA.portable.Streamable
{
    public ENOVServerException value;

    /**
     * The new exception's error_stack is null, so it must be filled in before _write.
     */
    public ENOVServerExceptionHolder()
    {
        value = new ENOVServerException();
    }

    public ENOVServerExceptionHolder(ENOVServerException __arg)
    {
        value = __arg;
    }

    public void _read(org.omg.CORBA.portable.InputStream in)
    {value = ENOVServerExceptionHelper.read(in);}

    public void _write(org.omg.CORBA.portable.OutputStream out)
    {ENOVServerExceptionHelper.write(out,value);}

    public TypeCode _type()
    {return ENOVServerExceptionHelper.type();}
}
