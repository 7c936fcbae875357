/*
 * Marshals the DomainEffectivity struct, made of a basic-effectivity sequence be followed by a
 * domain string. It describes the struct with a struct TypeCode built on first use. The stream
 * carries no field names, so read and write must keep the TypeCode's member order, be then domain.
 */
package com.lanvebex.vpm.idl_interfaces;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class DomainEffectivityHelper
{
  private static TypeCode _type;
  
  public DomainEffectivityHelper() {}
  
  public static void insert(Any any, DomainEffectivity effectivity)
  {
    // Inserts through a DomainEffectivityHolder, whose _write and _type lead back to this helper.
    any.insert_Streamable(new DomainEffectivityHolder(effectivity));
  }
  
  public static DomainEffectivity extract(Any any)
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
      StructMember[] members = new StructMember[2];
      // be takes its TypeCode from BasicEffectivitySeqHelper, so that helper's type is built first
      // if it does not exist yet.
      members[0] = new StructMember("be", BasicEffectivitySeqHelper.type(), null);
      members[1] = new StructMember("domain", ORB.init().get_primitive_tc(TCKind.tk_string), null);
      _type = ORB.init().create_struct_tc(id(), "DomainEffectivity", members);
    }
    return _type;
  }
  
  public static ORB _orb()
  {
    return ORB.init();
  }
  
  public static String id()
  {
    return "IDL:DomainEffectivity:1.0";
  }
  
  public static DomainEffectivity read(InputStream stream)
  {
    // A fresh struct is filled member by member. If a nested read throws, the partly built struct
    // is dropped.
    DomainEffectivity effectivity = new DomainEffectivity();
    
    effectivity.be = BasicEffectivitySeqHelper.read(stream);
    
    effectivity.domain = stream.read_string();
    return effectivity;
  }
  
  public static void write(OutputStream stream, DomainEffectivity effectivity)
  {
    BasicEffectivitySeqHelper.write(stream, effectivity.be);
    
    stream.write_string(effectivity.domain);
  }
}
