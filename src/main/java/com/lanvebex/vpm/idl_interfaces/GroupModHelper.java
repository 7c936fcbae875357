/*
 * Marshals the GroupMod struct as three members in fixed order: the mods sequence, the groupMod
 * BaseObject, and the nv NormalValue from VPM_Config. Each member is handled by its own helper, so
 * a GroupMod on the wire is just those three encodings back to back. read and write must keep the
 * order that the TypeCode lists.
 */
package com.lanvebex.vpm.idl_interfaces;

import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValueHelper;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class GroupModHelper
{
  private static TypeCode _type;
  
  public GroupModHelper() {}
  
  public static void insert(Any any, GroupMod mod)
  {
    any.insert_Streamable(new GroupModHolder(mod));
  }
  
  public static GroupMod extract(Any any)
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
      // The first call here also builds the ModificationSeq, BaseObject and NormalValue TypeCodes,
      // unless they already exist.
      StructMember[] members = new StructMember[3];
      members[0] = new StructMember("mods", ModificationSeqHelper.type(), null);
      members[1] = new StructMember("groupMod", BaseObjectHelper.type(), null);
      members[2] = new StructMember("nv", NormalValueHelper.type(), null);
      _type = ORB.init().create_struct_tc(id(), "GroupMod", members);
    }
    return _type;
  }
  
  public static ORB _orb()
  {
    return ORB.init();
  }
  
  public static String id()
  {
    return "IDL:GroupMod:1.0";
  }
  
  public static GroupMod read(InputStream stream)
  {
    // A fresh GroupMod is filled member by member. If any nested read throws, the partly built
    // struct is dropped.
    GroupMod mod = new GroupMod();
    
    mod.mods = ModificationSeqHelper.read(stream);
    
    mod.groupMod = BaseObjectHelper.read(stream);
    
    mod.nv = NormalValueHelper.read(stream);
    return mod;
  }
  
  public static void write(OutputStream stream, GroupMod mod)
  {
    ModificationSeqHelper.write(stream, mod.mods);
    
    BaseObjectHelper.write(stream, mod.groupMod);
    
    NormalValueHelper.write(stream, mod.nv);
  }
}
