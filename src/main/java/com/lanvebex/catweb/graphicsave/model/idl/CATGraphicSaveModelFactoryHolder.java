/*
 * Carries one CATGraphicSaveModelFactory reference as a Streamable, with reading, writing and the
 * type code all delegated to CATGraphicSaveModelFactoryHelper.
 */
package com.lanvebex.catweb.graphicsave.model.idl;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/** Holder class: CATGraphicSaveModelFactoryHolder
 *
 * The Holder class enables language mappings of pass by reference 
 * parameter/attribute passing.
 * 
 *
 */
public final class CATGraphicSaveModelFactoryHolder implements Streamable
{
    public CATGraphicSaveModelFactory value;

    public CATGraphicSaveModelFactoryHolder()
    {
    }

    public CATGraphicSaveModelFactoryHolder(CATGraphicSaveModelFactory value)
    {
        this.value = value;
    }

    public void _read(InputStream stream)
    {
        // The reference read is passed through narrow, so a null reference leaves value null and
        // an object of another interface raises BAD_PARAM.
        value = CATGraphicSaveModelFactoryHelper.read(stream);
    }

    public void _write(OutputStream stream)
    {
        CATGraphicSaveModelFactoryHelper.write(stream,value);
    }

    public TypeCode _type()
    {
        return CATGraphicSaveModelFactoryHelper.type();
    }
}
