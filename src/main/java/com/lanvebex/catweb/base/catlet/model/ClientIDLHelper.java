/*
 * Marshals the ClientIDL struct. type() describes it as a struct TypeCode with the members id,
 * name and servers, and read and write move those same three fields in that order, handing the
 * servers array to ListOfServersHelper. insert wraps the value in a ClientIDLHolder so the Any
 * carries this TypeCode, and extract refuses an Any of any other type.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;

public class ClientIDLHelper {
    private static TypeCode _type;

    public static void insert(org.omg.CORBA.Any __a, ClientIDL value) {
        __a.insert_Streamable(new ClientIDLHolder(value));
    }

    public static ClientIDL extract(org.omg.CORBA.Any __a) {
        if (!__a.type().equal(type())) {
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        }
        org.omg.CORBA.portable.InputStream __is = __a.create_input_stream();
        return read(__is);
    }

    public static TypeCode type() {
        if (_type == null){
                // Member order here must match the order used by read and write, because the
                // stream carries no field names.
                _type = ORB.init().create_struct_tc(id(), "ClientIDL",
                    new StructMember[] {
                        new StructMember("id", ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null),
                        new StructMember("name", ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null),
                        new StructMember("servers", ListOfServersHelper.type(), null)
                });
        }
        return _type;
    }

    public static ORB _orb() {
        return ORB.init();
    }

    public static String id() {
        return "IDL:ClientIDL:1.0";
    }

    public static ClientIDL read(org.omg.CORBA.portable.InputStream is) {
        // Each read fills a fresh instance, so callers never share a decoded object.
        ClientIDL ___r = new ClientIDL();
        ___r.id = is.read_string();
        ___r.name = is.read_string();
        ___r.servers = ListOfServersHelper.read(is);
        return ___r;
    }

    public static void write(org.omg.CORBA.portable.OutputStream os, ClientIDL val) {
        // Writes in exactly the order read expects: id, then name, then servers.
        os.write_string(val.id);
        os.write_string(val.name);
        ListOfServersHelper.write(os,val.servers);
    }

}
