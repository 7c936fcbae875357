/*
 * Defines the wire layout of the ServerTokenORB struct: a type code naming nine members, and read
 * and write methods that move the fields in that same fixed order. Both byte-array members go
 * through ByteArrayHelper, shellArgs through ShellArgsORBHelper, and the rest are strings and
 * longs. insert wraps the value in a ServerTokenORBHolder, extract checks the type code first, and
 * the list helper calls read and write once per element.
 */
package com.lanvebex.portalbaseorb.plbodispatcherserver;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class  ServerTokenORBHelper  {
    //    insert and extract

    public static void insert(Any a, ServerTokenORB value)
    {
         a.insert_Streamable(new ServerTokenORBHolder(value)); 
    }

    public static ServerTokenORB extract(Any a)
    {
        if ( !a.type().equal(type()) )
               throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
           return read ( a.create_input_stream() );
    }

    public static TypeCode type()
    {
        StructMember[] _members0 = new StructMember[9];
        TypeCode _tcOf_members0 = null;
        // Member order here must match the order of the reads and writes below, since the struct
        // type code and the stream layout describe the same sequence of fields.
        if (_type == null)
        {
            _tcOf_members0 = ByteArrayHelper.type();
            _members0[0] = new StructMember(
                "serverTokenId",
                _tcOf_members0,
                null);
            _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_string);
            _members0[1] = new StructMember(
                "serverId",
                _tcOf_members0,
                null);
            _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_string);
            _members0[2] = new StructMember(
                "host",
                _tcOf_members0,
                null);
            // tk_long is the 32-bit CORBA long, matching the read_long and write_long calls used
            // for port and timeoutLength.
            _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_long);
            _members0[3] = new StructMember(
                "port",
                _tcOf_members0,
                null);
            _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_string);
            _members0[4] = new StructMember(
                "shellName",
                _tcOf_members0,
                null);
            _tcOf_members0 = ShellArgsORBHelper.type();
            _members0[5] = new StructMember(
                "shellArgs",
                _tcOf_members0,
                null);
            _tcOf_members0 = ByteArrayHelper.type();
            _members0[6] = new StructMember(
                "sessionTokenId",
                _tcOf_members0,
                null);
            _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_string);
            _members0[7] = new StructMember(
                "creationDate",
                _tcOf_members0,
                null);
            _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_long);
            _members0[8] = new StructMember(
                "timeoutLength",
                _tcOf_members0,
                null);
            // Once cached, later calls skip rebuilding the nested byte-array and shell-args type
            // codes.
            _type = ORB.init().create_struct_tc(id(), "ServerTokenORB", _members0);
        }
        return _type;
    };

    //    read and write

    public static ServerTokenORB read(InputStream i)
    {
         // Fields are filled in exactly the declared order; the stream carries no member names, so
         // swapping two reads would shift every later field.
         ServerTokenORB value = new ServerTokenORB();
         value.serverTokenId = ByteArrayHelper.read(i);
         value.serverId = i.read_string();
         value.host = i.read_string();
         value.port = i.read_long();
         value.shellName = i.read_string();
         value.shellArgs = ShellArgsORBHelper.read(i);
         value.sessionTokenId = ByteArrayHelper.read(i);
         value.creationDate = i.read_string();
         value.timeoutLength = i.read_long();
         return value;
    }

    public static void write(OutputStream o, ServerTokenORB value)
    {
         // Writes the nine fields in the same order that read consumes them and type() declares
         // them.
         ByteArrayHelper.write(o, value.serverTokenId);
         o.write_string(value.serverId);
         o.write_string(value.host);
         o.write_long(value.port);
         o.write_string(value.shellName);
         ShellArgsORBHelper.write(o, value.shellArgs);
         ByteArrayHelper.write(o, value.sessionTokenId);
         o.write_string(value.creationDate);
         o.write_long(value.timeoutLength);
    }

    //    id

    public static String id()
    {
         return("IDL:ServerTokenORB:1.0");
    }

    //    static fields

    private static TypeCode _type;

    //    org.omg.CORBA.ORB._orb

    public static ORB _orb()
    {
        return ORB.init();
    }

}
