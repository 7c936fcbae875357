/*
 * Marshals the PATHELEM_ARRAY type, an unbounded sequence of CATIAPathElementORB references. Each
 * element is read or written by CATIAPathElementORBHelper, and the elements are framed between
 * OrbixWeb's array header call and array_marshal(false). Insert wraps the array in a
 * PATHELEM_ARRAYHolder, and extract checks the sequence type code first.
 */
package com.lanvebex.catweb.projection;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORB;
import com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORBHelper;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * This class allows the insertion and extraction of PATHELEM_ARRAY
 * values to and from anys.
 */


public class PATHELEM_ARRAYHelper
{
  private static TypeCode _type;

  // insert and extract
  
  public static void insert(Any any, CATIAPathElementORB[] v) 
  { 
    any.insert_Streamable(new PATHELEM_ARRAYHolder(v)); 
  }

  public static CATIAPathElementORB[] extract(Any any) 
  {
    if( !any.type().equal(type()) )
           throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");

    return read(any.create_input_stream());
  }

  public static TypeCode type() 
  { 
    if (_type == null) 
    {
      TypeCode t = CATIAPathElementORBHelper.type();
      // Bound 0 makes the sequence unbounded.
      _type = ORB.init().create_sequence_tc(0,t);
    }
    return _type;
  }

  public static ORB _orb()
  {
    return ORB.init();
  }

  public static String id() 
  { 
    return "IDL:PATHELEM_ARRAY:1.0"; 
  }

  // read and write
  
  public static CATIAPathElementORB[] read(InputStream in)
  {
    // The header supplies the element count. For example, 3 sizes the array at three and three
    // element reads follow, while 0 gives an empty array.
    int i0 = _OrbixWeb.MarshalBuffer(in).extract_array_header(type()); 
    CATIAPathElementORB[] out = new CATIAPathElementORB[i0];
    for (int i = 0; i < out.length; i++)
	out[i] = CATIAPathElementORBHelper.read(in);
    // Paired with the header call and made after the last element is read.
    _OrbixWeb.MarshalBuffer(in).array_marshal(false); 
    return out;
  }
 
  public static void write(OutputStream out,CATIAPathElementORB[] v) 
  {
    // The length goes first so read can size its array. A null array fails here on v.length.
    _OrbixWeb.MarshalBuffer(out).insert_array_header(type(),v.length);  
    for (int i = 0; i < v.length; i++)
	CATIAPathElementORBHelper.write(out,v[i]);
    _OrbixWeb.MarshalBuffer(out).array_marshal(false); 
  }
}
