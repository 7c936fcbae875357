/*
 * Streamable wrapper carrying a double array, with marshalling and the TypeCode handed to
 * MathTransformationHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes;

public final class MathTransformationHolder implements org.omg.CORBA.portable.Streamable
{
    public double[] value;

    /**
     * Leaves value null, so assign it or call _read before _write.
     */
    public MathTransformationHolder()
    {
    }

    public MathTransformationHolder(double[] initialValue)
    {
        value = initialValue;
    }

    public void _read(org.omg.CORBA.portable.InputStream in)
    {
        value = MathTransformationHelper.read(in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out)
    {
        MathTransformationHelper.write(out,value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return MathTransformationHelper.type();
    }
}
