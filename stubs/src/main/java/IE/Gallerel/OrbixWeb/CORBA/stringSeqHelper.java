/*
 * Stands in for IE.Gallerel.OrbixWeb.CORBA.stringSeqHelper of the OrbixWeb runtime, which the
 * tree uses but does not hold: the helper of an IDL sequence<string>.
 */
package IE.Gallerel.OrbixWeb.CORBA;

import org.omg.CORBA.TCKind;

public class stringSeqHelper
{
    public static void insert(org.omg.CORBA.Any a, String[] value)
    {
        a.type(type());
        write(a.create_output_stream(), value);
    }

    public static String[] extract(org.omg.CORBA.Any a)
    {
        return read(a.create_input_stream());
    }

    public static org.omg.CORBA.TypeCode type()
    {
        return new TypeCode(TCKind.tk_sequence, null, null, null, 0, new TypeCode(TCKind.tk_string));
    }

    public static String[] read(org.omg.CORBA.portable.InputStream in)
    {
        String[] value = new String[in.read_ulong()];
        for (int i = 0; i < value.length; i++)
            value[i] = in.read_string();
        return value;
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, String[] value)
    {
        out.write_ulong(value.length);
        for (int i = 0; i < value.length; i++)
            out.write_string(value[i]);
    }
}
