/*
 * Wraps one ModelData as a Streamable for use with Any, handing reading, writing and the typecode
 * to ModelDataHelper.
 */
package com.lanvebex.catweb.analyse.model;

public final class ModelDataHolder
implements org.omg.CORBA.portable.Streamable
{
    public ModelData value;

    public ModelDataHolder()
    {
	// Starts with a new ModelData rather than null, so value can be used right away.
	value = new ModelData();
    }

    public ModelDataHolder(ModelData initial)
    {
        value = initial;
    }

    public void _read(org.omg.CORBA.portable.InputStream in)
    {
        value = ModelDataHelper.read(in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out)
    {
        ModelDataHelper.write(out, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return ModelDataHelper.type();
    }
}
