/*
 * Stands in for org.omg.CORBA.DefinitionKindHolder of the OrbixWeb CORBA API, which the tree's
 * DefinitionKindHelper uses but neither the tree nor the glassfish-corba-omgapi jar holds: the
 * holder of a DefinitionKind, read and written by DefinitionKindHelper.
 */
package org.omg.CORBA;

public final class DefinitionKindHolder implements org.omg.CORBA.portable.Streamable
{
    public DefinitionKind value;

    public DefinitionKindHolder()
    {
    }

    public DefinitionKindHolder(DefinitionKind initial)
    {
        value = initial;
    }

    public void _read(org.omg.CORBA.portable.InputStream input)
    {
        value = DefinitionKindHelper.read(input);
    }

    public void _write(org.omg.CORBA.portable.OutputStream output)
    {
        DefinitionKindHelper.write(output, value);
    }

    public TypeCode _type()
    {
        return DefinitionKindHelper.type();
    }
}
