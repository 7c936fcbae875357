/*
 * Wraps CATIGraphicPropertiesORB for CORBA transport: insert and extract move references in and
 * out of Any values, read and write marshal them on streams, and the bind overloads obtain them
 * from an address. Everything that yields a reference passes it through narrow, which accepts
 * null, local stubs and implementations directly and asks the remote object with _is_a otherwise.
 * The TypeCode is created lazily and cached in _type, and it is shared by insert, extract and the
 * holder class.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class CATIGraphicPropertiesORBHelper
{
    /**
     * This stays null until type() is first called, and it is never reset after that.
     */
    private static TypeCode _type = null;
    public static void insert(Any a, CATIGraphicPropertiesORB that) { a.insert_Object(that,type()); }
    public static CATIGraphicPropertiesORB extract(Any a) {
        // The Any's TypeCode must equal the cached interface TypeCode, otherwise BAD_TYPECODE is
        // thrown and nothing is read.
        if ( !a.type().equal(type()) ) throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(a.create_input_stream());
    }
    public static TypeCode type()
    {
        if (_type == null)
            {
            // Built only once from the default ORB, using id() as the repository id and the plain
            // interface name.
            _type = ORB.init().create_interface_tc(id(), "CATIGraphicPropertiesORB" );
            }
        return _type;
    }
    public static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }
    /**
     * This repository id is used both when building the TypeCode and in narrow's _is_a query, so
     * the two must stay the same.
     */
    public static String id()
    {
        return "IDL:CATIGraphicPropertiesORB:1.0";
    }
    public static CATIGraphicPropertiesORB read(InputStream in) { return narrow(in.read_Object()); }
    public static void write(OutputStream os,CATIGraphicPropertiesORB that) {os.write_Object(that);}
    /**
     * Hands the address, the interface name (passed twice) and a null object name to
     * objref_from_markerserver, binds that against the stub's interface list, and narrows the
     * result.
     */
    public static final CATIGraphicPropertiesORB bind(java.lang.String address) { return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(address,"CATIGraphicPropertiesORB","CATIGraphicPropertiesORB",null), _CATIGraphicPropertiesORBStub._interfaces)); }
    public static final CATIGraphicPropertiesORB bind(java.lang.String address, org.omg.CORBA.ORB the_orb) { return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(address,"CATIGraphicPropertiesORB","CATIGraphicPropertiesORB",null), _CATIGraphicPropertiesORBStub._interfaces,the_orb)); }
    public static final CATIGraphicPropertiesORB bind(java.lang.String address, java.lang.String objectName) { return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(address,"CATIGraphicPropertiesORB","CATIGraphicPropertiesORB",objectName), _CATIGraphicPropertiesORBStub._interfaces)); }
    /**
     * This is the fullest overload: a caller-supplied object name plus an explicit ORB, which is
     * given to __bind as its third argument.
     */
    public static final CATIGraphicPropertiesORB bind(java.lang.String address, java.lang.String objectName, org.omg.CORBA.ORB the_orb) { return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(address,"CATIGraphicPropertiesORB","CATIGraphicPropertiesORB",objectName), _CATIGraphicPropertiesORBStub._interfaces,the_orb)); }
    public static CATIGraphicPropertiesORB narrow(org.omg.CORBA.Object from_obj) throws org.omg.CORBA.BAD_PARAM
    {
        if (from_obj == null)
            return null;
        // Stubs and direct implementations are returned without any remote call.
        if (from_obj instanceof _CATIGraphicPropertiesORBStub)
            return (_CATIGraphicPropertiesORBStub) from_obj;
        if (from_obj instanceof CATIGraphicPropertiesORB)
            return (CATIGraphicPropertiesORB) from_obj;
        // Only a reference that reports this repository id gets a new stub sharing its delegate;
        // any other reference raises BAD_PARAM.
        if (from_obj._is_a(id()))
            {
                _CATIGraphicPropertiesORBStub child = new _CATIGraphicPropertiesORBStub();
                child._set_delegate(((org.omg.CORBA.portable.ObjectImpl) from_obj)._get_delegate());
                return child;
            }
        throw new org.omg.CORBA.BAD_PARAM();
    }

}
