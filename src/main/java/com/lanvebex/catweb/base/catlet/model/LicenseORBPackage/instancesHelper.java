/*
 * Marshals arrays of LicenseORB as one sequence. write sends a length header and then each element
 * through LicenseORBHelper, and read rebuilds the array the same way, so the two must stay in
 * step.
 */
package com.lanvebex.catweb.base.catlet.model.LicenseORBPackage;

import com.lanvebex.catweb.base.catlet.model.LicenseORB;
import com.lanvebex.catweb.base.catlet.model.LicenseORBHelper;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;

/**
 * Helper for the instances member of LicenseORB: an unbounded sequence of LicenseORB nested in
 * LicenseORB itself.
 */
public class instancesHelper
{
    private static TypeCode _type = null;

    /**
     * The element type refers back to the enclosing struct by its repository id, since the
     * sequence is part of that struct.
     */
    public static TypeCode type()
    {
        if (_type == null)
        {
            // A bound of 0 means unbounded, so no length limit is applied here.
            _type = ORB.init().create_sequence_tc(0, ORB.init().create_recursive_tc(LicenseORBHelper.id()));
        }
        return _type;
    }

    /**
     * Header, elements, then array_marshal(false), like the other sequence helpers.
     */
    public static LicenseORB[] read(org.omg.CORBA.portable.InputStream _in)
    {
        // The header's count sizes the array; a count of 0 gives an empty array and no element
        // reads.
        LicenseORB _result[] = new LicenseORB[IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(_in).extract_array_header(type())];
        for (int i = 0; i < _result.length; i++)
        {
            _result[i] = LicenseORBHelper.read(_in);
        }
        IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(_in).array_marshal(false);
        return _result;
    }

    public static void write(org.omg.CORBA.portable.OutputStream _out, LicenseORB s[])
    {
        // s must be non-null, since s.length is read for the header; elements go out in index
        // order, the order read restores.
        IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(_out).insert_array_header(type(), s.length);
        for (int i = 0; i < s.length; i++)
        {
            LicenseORBHelper.write(_out, s[i]);
        }
        IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(_out).array_marshal(false);
    }
}
