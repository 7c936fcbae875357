/*
 * Stands in for IE.Gallerel.OrbixWeb.CORBA.octetSeqHolder of the OrbixWeb runtime, which the tree
 * uses but does not hold: the holder of an IDL sequence<octet>, through which a request
 * transformer receives and returns a message body.
 */
package IE.Gallerel.OrbixWeb.CORBA;

import org.omg.CORBA.TCKind;

public final class octetSeqHolder implements org.omg.CORBA.portable.Streamable
{
    public byte[] value;

    public octetSeqHolder()
    {
    }

    public octetSeqHolder(byte[] value)
    {
        this.value = value;
    }

    public void _read(org.omg.CORBA.portable.InputStream in)
    {
        value = new byte[in.read_ulong()];
        in.read_octet_array(value, 0, value.length);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out)
    {
        out.write_ulong(value.length);
        out.write_octet_array(value, 0, value.length);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return new TypeCode(TCKind.tk_sequence, null, null, null, 0, new TypeCode(TCKind.tk_octet));
    }
}
