/*
 * Stands in for IE.Gallerel.OrbixWeb.CORBA.InputCoder of the OrbixWeb runtime, which the tree uses
 * but does not hold: the portable input stream over a MarshalBuffer, the reading twin of the
 * tree's OutputCoder. Every read is passed on to the buffer.
 */
package IE.Gallerel.OrbixWeb.CORBA;

import org.omg.CORBA.TypeCode;

public class InputCoder extends org.omg.CORBA.portable.InputStream
{
    // the buffer read from
    private MarshalBuffer _coder;

    public InputCoder(MarshalBuffer buf)
    {
        _coder = buf;
    }

    public MarshalBuffer coder()
    {
        return _coder;
    }

    public org.omg.CORBA.ORB orb()
    {
        return _coder.orb();
    }

    public boolean read_boolean()   { return _coder.read_boolean(); }
    public char read_char()         { return _coder.read_char(); }
    public char read_wchar()        { return _coder.read_wchar(); }
    public byte read_octet()        { return _coder.read_octet(); }
    public short read_short()       { return _coder.read_short(); }
    public short read_ushort()      { return _coder.read_ushort(); }
    public int read_long()          { return _coder.read_long(); }
    public int read_ulong()         { return _coder.read_ulong(); }
    public long read_longlong()     { return _coder.read_longlong(); }
    public long read_ulonglong()    { return _coder.read_ulonglong(); }
    public float read_float()       { return _coder.read_float(); }
    public double read_double()     { return _coder.read_double(); }
    public String read_string()     { return _coder.read_string(); }
    public String read_wstring()    { return _coder.read_wstring(); }

    public void read_boolean_array(boolean[] v, int off, int len)  { _coder.read_boolean_array(v, off, len); }
    public void read_char_array(char[] v, int off, int len)        { _coder.read_char_array(v, off, len); }
    public void read_wchar_array(char[] v, int off, int len)       { _coder.read_wchar_array(v, off, len); }
    public void read_octet_array(byte[] v, int off, int len)       { _coder.read_octet_array(v, off, len); }
    public void read_short_array(short[] v, int off, int len)      { _coder.read_short_array(v, off, len); }
    public void read_ushort_array(short[] v, int off, int len)     { _coder.read_ushort_array(v, off, len); }
    public void read_long_array(int[] v, int off, int len)         { _coder.read_long_array(v, off, len); }
    public void read_ulong_array(int[] v, int off, int len)        { _coder.read_ulong_array(v, off, len); }
    public void read_longlong_array(long[] v, int off, int len)    { _coder.read_longlong_array(v, off, len); }
    public void read_ulonglong_array(long[] v, int off, int len)   { _coder.read_ulonglong_array(v, off, len); }
    public void read_float_array(float[] v, int off, int len)      { _coder.read_float_array(v, off, len); }
    public void read_double_array(double[] v, int off, int len)    { _coder.read_double_array(v, off, len); }

    public org.omg.CORBA.Object read_Object()       { return _coder.read_Object(); }
    public TypeCode read_TypeCode()                 { return _coder.read_TypeCode(); }
    public org.omg.CORBA.Any read_any()             { return _coder.read_any(); }
    public org.omg.CORBA.Principal read_Principal() { return _coder.read_Principal(); }

    public int read() throws java.io.IOException
    {
        return _coder.read_octet() & 0xff;
    }
}
