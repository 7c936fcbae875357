/*
 * Carries one CATGraphicSaveModel reference as a Streamable, with stream and type work delegated
 * to CATGraphicSaveModelHelper.
 */
package com.lanvebex.catweb.graphicsave.model.idl;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/** Holder class: CATGraphicSaveModelHolder
 *
 * The Holder class enables language mappings of pass by reference 
 * parameter/attribute passing.
 * 
 *
 */
public final class CATGraphicSaveModelHolder implements Streamable
{
    public CATGraphicSaveModel value;

    public CATGraphicSaveModelHolder()
    {
    }

    public CATGraphicSaveModelHolder(CATGraphicSaveModel value)
    {
        this.value = value;
    }

    public void _read(InputStream stream)
    {
        // The reference read goes through narrow, so null stays null and an object that is not
        // this interface raises BAD_PARAM.
        value = CATGraphicSaveModelHelper.read(stream);
    }

    public void _write(OutputStream stream)
    {
        CATGraphicSaveModelHelper.write(stream,value);
    }

    public TypeCode _type()
    {
        return CATGraphicSaveModelHelper.type();
    }
}
