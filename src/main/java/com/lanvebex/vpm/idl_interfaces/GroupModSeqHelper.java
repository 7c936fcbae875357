/*
 * Marshals GroupMod arrays as an unbounded sequence. write puts the element count as a header
 * through the _OrbixWeb marshal buffer, then each struct through GroupModHelper. read mirrors
 * this, and both end with the same array_marshal(false) call.
 */
package com.lanvebex.vpm.idl_interfaces;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class GroupModSeqHelper
{
  private static TypeCode _type;
  
  public GroupModSeqHelper() {}
  
  public static void insert(Any any, GroupMod[] mods)
  {
    any.insert_Streamable(new GroupModSeqHolder(mods));
  }
  
  public static GroupMod[] extract(Any any)
  {
    if (!any.type().equal(type())) {
      throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    }
    InputStream input = any.create_input_stream();
    return read(input);
  }
  
  public static TypeCode type()
  {
    if (_type == null) {
      TypeCode elementType = GroupModHelper.type();
      _type = ORB.init().create_sequence_tc(0, elementType);
    }
    return _type;
  }
  
  public static ORB _orb()
  {
    return ORB.init();
  }
  
  public static String id()
  {
    return "IDL:GroupModSeq:1.0";
  }
  
  public static GroupMod[] read(InputStream stream)
  {
    // For example, a header of 2 yields a two-element array filled by two GroupModHelper.read
    // calls, each reading mods, groupMod and nv in turn. A header of 0 yields an empty array.
    int length = _OrbixWeb.MarshalBuffer(stream).extract_array_header(type());
    GroupMod[] mods = new GroupMod[length];
    for (int i = 0; i < mods.length; i++) {
      mods[i] = GroupModHelper.read(stream);
    }
    _OrbixWeb.MarshalBuffer(stream).array_marshal(false); return mods;
  }
  
  public static void write(OutputStream stream, GroupMod[] mods) {
    // mods.length is read first, so a null array throws NullPointerException before any header is
    // written.
    _OrbixWeb.MarshalBuffer(stream).insert_array_header(type(), mods.length);
    for (int i = 0; i < mods.length; i++) {
      GroupModHelper.write(stream, mods[i]);
    }
    _OrbixWeb.MarshalBuffer(stream).array_marshal(false);
  }
}
