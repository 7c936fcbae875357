package com.lanvebex.catweb.cdmaBOM.Classicvpm1_InstancesMgr.LightNodeTreePackage;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import com.lanvebex.catweb.cdmaBOM.Classicvpm1_InstancesMgr.LightNodeTree;
import com.lanvebex.catweb.cdmaBOM.Classicvpm1_InstancesMgr.LightNodeTreeHelper;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Helper 'static' class used to write / extract / insert subTrees to / from / in
 * CORBA Any.
 */
public class subTreesHelper {

    /**
     * Inserts subTrees into a CORBA Any.
     */
    public static void insert(Any any, LightNodeTree[] value) {
        subTreesHolder holder = new subTreesHolder(value);
        any.insert_Streamable(holder);
    }

    /**
     * Extracts subTrees from a CORBA Any.
     * 
     * @throws org.omg.CORBA.BAD_TYPECODE If the Any is not the correct type.
     */
    public static LightNodeTree[] extract(Any any) {
        // The TypeCode is checked before the stream is read, so an Any holding any other type
        // fails fast instead of being misparsed.
        if (!any.type().equal(type())) {
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        }
        return read(any.create_input_stream());
    }

    /**
     * Built lazily on first use and then cached. Concurrent first calls may each build it.
     */
    private static TypeCode _type = null;

    /**
     * Returns the CORBA Typecode.
     */
    public static TypeCode type() {
        if (_type == null) {
            // A recursive TypeCode is used because a LightNodeTree holds a sequence of
            // LightNodeTree. The sequence is defined in terms of the enclosing struct's repository
            // ID rather than a full struct TypeCode.
            _type = ORB.init().create_recursive_tc("IDL:Classicvpm1_InstancesMgr/LightNodeTree:1.0");
            // A bound of 0 makes this an unbounded sequence, so any length is allowed.
            _type = ORB.init().create_sequence_tc(0, _type);
        }
        return _type;
    }

    /**
     * Returns the ORB pseudo-object associated with the type.
     */
    public static ORB _orb() {
        return ORB.init();
    }

    /**
     * Returns the Repository ID.
     */
    public static String id() {
        // Always returns the empty string.
        return "";
    }

    /**
     * Extracts subTrees from a CDR stream.
     */
    public static LightNodeTree[] read(InputStream _in) {
        // The header gives the element count. An empty sequence yields a zero-length array, never
        // null.
        int size = _OrbixWeb.MarshalBuffer(_in).extract_array_header(type());
        LightNodeTree[] tmpValue = new LightNodeTree[size];
        for (int i = 0; i < tmpValue.length; i++)
            tmpValue[i] = LightNodeTreeHelper.read(_in);
        // Closes the array section that the header opened. It must follow the elements, or later
        // fields are read out of step.
        _OrbixWeb.MarshalBuffer(_in).array_marshal(false);
        return tmpValue;
    }

    /**
     * Writes subTrees to a CDR stream.
     */
    public static void write(OutputStream _out, LightNodeTree[] tmpValue) {
        // Throws NullPointerException if tmpValue is null. Pass an empty array for no subtrees.
        _OrbixWeb.MarshalBuffer(_out).insert_array_header(type(), tmpValue.length);
        for (int i = 0; i < tmpValue.length; i++)
            LightNodeTreeHelper.write(_out, tmpValue[i]);
        // Mirrors read: the header, then each element, then the array close, in that order.
        _OrbixWeb.MarshalBuffer(_out).array_marshal(false);
    }

}
