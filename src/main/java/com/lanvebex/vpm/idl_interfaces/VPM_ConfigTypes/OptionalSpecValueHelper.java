/*
 * Encodes and decodes OptionalSpecValue unions on CORBA streams and in Any values, and builds
 * their union TypeCode. insert stores the value through an OptionalSpecValueHolder so the Any
 * streams it with write. extract checks the TypeCode and then decodes with read. The wire form is
 * the Option discriminator, then a CORBA string for data or one boolean for nothing.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

public class OptionalSpecValueHelper
{
  /**
   * Cached TypeCode; null until type() first builds it.
   */
  private static org.omg.CORBA.TypeCode _type = null;
  public static void insert(org.omg.CORBA.Any any, com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.OptionalSpecValue that)
  {
    any.insert_Streamable(new com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.OptionalSpecValueHolder(that));
  }
  
  public static com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.OptionalSpecValue extract(org.omg.CORBA.Any any)
  {
    // A TypeCode mismatch throws BAD_TYPECODE instead of reading the Any's stream.
    if ( !any.type().equal(type()) )
      throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(any.create_input_stream());
  }
  
  public static org.omg.CORBA.TypeCode type()
  {
    // Built by the first call that finds the cache null; here the data member uses the primitive
    // string TypeCode instead of a helper type.
    if (_type == null)
    {
      java.lang.String _id = id();
      
      org.omg.CORBA.UnionMember[] members = new org.omg.CORBA.UnionMember[2];
      org.omg.CORBA.Any any;
      
      any = _orb().create_any();
      com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.OptionHelper.insert(any, com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.Option.SET);
      members[0] = new org.omg.CORBA.UnionMember("data", any, org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);
      
      any = _orb().create_any();
      com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.OptionHelper.insert(any, com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.Option.UNSET);
      members[1] = new org.omg.CORBA.UnionMember("nothing", any, org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean), null);
      
      _type = org.omg.CORBA.ORB.init().create_union_tc(_id, "OptionalSpecValue", com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.OptionHelper.type(), members);
    }
    return _type;
  }
  
  public static org.omg.CORBA.ORB _orb()
  {
    return org.omg.CORBA.ORB.init();
  }
  
  public static java.lang.String id()
  {
    return "IDL:VPM_ConfigTypes/OptionalSpecValue:1.0";
  }
  
  public static com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.OptionalSpecValue read(org.omg.CORBA.portable.InputStream istream)
  {
    com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.OptionalSpecValue new_one = new com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.OptionalSpecValue();
    
    // 0 reads a string, 1 reads a boolean, and any other value reads no payload and calls
    // __default().
    switch (istream.read_long())
    {
    case 0: // data
      new_one.data(istream.read_string());
      break;
    case 1: // nothing
      new_one.nothing(istream.read_boolean());
      break;
    default:
      new_one.__default();
    }
    return new_one;
  }
  
  public static void write(org.omg.CORBA.portable.OutputStream ostream, com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.OptionalSpecValue value)
  {
    // The discriminator comes before the payload, as read expects; for a value other than 0 or 1
    // nothing follows.
    com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.OptionHelper.write(ostream,value.discriminator());
    switch (value.discriminator().value())
    {
    case 0: // data
      ostream.write_string(value.data());
      break;
    case 1: // nothing
      ostream.write_boolean(value.nothing());
      break;
    }
  }

}
