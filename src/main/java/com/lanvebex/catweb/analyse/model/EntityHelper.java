/*
 * Marshals Entity as a seven-member struct: a BlockMath member, five IDL longs and a string. write
 * emits the members in declaration order, and read consumes them in that same order into a fresh
 * Entity. type() builds and caches the matching TypeCode, which extract checks an Any against
 * before reading. EntityHolder and EntityListHelper call these static methods, so the order here
 * fixes the wire form of every Entity.
 */
package com.lanvebex.catweb.analyse.model;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * EntityHelper.java
 */

public class EntityHelper {

    public static void insert(Any any, final Entity s) {
        any.insert_Streamable(new EntityHolder(s));
    }
    
    public static Entity extract(Any any) {
        // The comparison uses the cached struct TypeCode, so an Any holding another struct or a
        // sequence raises BAD_TYPECODE instead of being misread.
        if (!any.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        else
            return read(any.create_input_stream());
    }

    private static TypeCode _type = null;

    public static TypeCode type() {
        if (_type == null) {
            // The seven entries must list the same names and types, in the same order, as read and
            // write. IDL long maps to Java int, and blockMath takes its TypeCode from
            // BlockMathHelper.
            StructMember s[]= new StructMember[7];
            int i = 0;
            s[i++] = new StructMember("blockMath", com.lanvebex.catweb.analyse.model.BlockMathHelper.type(), null);
            s[i++] = new StructMember("blocksize", ORB.init().get_primitive_tc(TCKind.tk_long), null);
            s[i++] = new StructMember("mainType", ORB.init().get_primitive_tc(TCKind.tk_long), null);
            s[i++] = new StructMember("secondType", ORB.init().get_primitive_tc(TCKind.tk_long), null);
            s[i++] = new StructMember("name", ORB.init().get_primitive_tc(TCKind.tk_string), null);
            s[i++] = new StructMember("layer", ORB.init().get_primitive_tc(TCKind.tk_long), null);
            s[i++] = new StructMember("jele", ORB.init().get_primitive_tc(TCKind.tk_long), null);
            _type = ORB.init().create_struct_tc(id(),"Entity", s);
        }
        return _type;
    }
    
    /** ORB **/ 
     
    public static ORB _orb()
    {
          return ORB.init();
    }
    
    /** id **/
    
    public static String id() {return _id;}
    
    private static final String _id = "IDL:Entity:1.0";

    /**
     * Fields are taken strictly in stream order, so swapping two of these reads would put one int
     * field's value into another without any error.
     */
    public static Entity read(InputStream _in) {
        Entity _s = new Entity();
        _s.blockMath = com.lanvebex.catweb.analyse.model.BlockMathHelper.read(_in);
        _s.blocksize = _in.read_long();
        _s.mainType = _in.read_long();
        _s.secondType = _in.read_long();
        _s.name = _in.read_string();
        _s.layer = _in.read_long();
        _s.jele = _in.read_long();
        return _s;
    }

    public static void write(OutputStream _out,Entity _s) {
        com.lanvebex.catweb.analyse.model.BlockMathHelper.write(_out,_s.blockMath);
        _out.write_long(_s.blocksize);
        _out.write_long(_s.mainType);
        _out.write_long(_s.secondType);
        _out.write_string(_s.name);
        _out.write_long(_s.layer);
        _out.write_long(_s.jele);
    }
}
