/*
 * Marshals a DocumentIDL as a CORBA struct: a string name followed by a uuid field whose encoding
 * and TypeCode come from UUIDHelper. insert places a DocumentIDLHolder in an Any, and that holder
 * calls read, write and type here; extract checks the Any's TypeCode first. read and write must
 * keep the field order of the StructMember list in type(), name then uuid, or the stream and the
 * TypeCode disagree.
 */
package com.lanvebex.catweb.base.catlet.model;

public class DocumentIDLHelper {
    private static org.omg.CORBA.TypeCode _type;

    public static void insert(org.omg.CORBA.Any any, DocumentIDL that) {
        any.insert_Streamable(new DocumentIDLHolder(that));
    }

    public static DocumentIDL extract(org.omg.CORBA.Any any) {
        if (!any.type().equal(type())) {
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        }
        org.omg.CORBA.portable.InputStream in;
        in = any.create_input_stream();
        return read(in);
    }

    /**
     * Returns the IDL type.
     */
    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            // The struct TypeCode is built once and cached, and it embeds UUIDHelper.type(), so
            // that helper is asked for its TypeCode when this one is first built.
            _type = org.omg.CORBA.ORB.init().create_struct_tc(DocumentIDLHelper.id(),"DocumentIDL",
						    new org.omg.CORBA.StructMember[] {
							new org.omg.CORBA.StructMember("name",
											org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null),
                            new org.omg.CORBA.StructMember("uuid",
										    UUIDHelper.type(), null)
						    });
        }
        return _type;
    }

    /**
     * Returns the ORB.
     */
    public static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    public static String id() {
        return "IDL:DocumentIDL:1.0";
    }

    /**
     * Reads from the stream.
     */
    public static DocumentIDL read(org.omg.CORBA.portable.InputStream istream) {
        org.omg.CORBA.portable.InputStream _in;
        DocumentIDL _that = new DocumentIDL();

        _in = istream;
        _that.name = _in.read_string();
        _that.uuid = UUIDHelper.read(_in);

        return _that;

    }

    /**
     * Writes to the stream.
     */
    public static void write(org.omg.CORBA.portable.OutputStream ostream, DocumentIDL that) {
        org.omg.CORBA.portable.OutputStream _out;

        _out = ostream;
        _out.write_string(that.name);
        UUIDHelper.write(_out, that.uuid);
    }
}
