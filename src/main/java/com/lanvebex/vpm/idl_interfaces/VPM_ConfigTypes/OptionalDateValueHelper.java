/*
 * Encodes and decodes OptionalDateValue unions on CORBA streams and in Any values, and builds
 * their TypeCode. insert wraps the value in an OptionalDateValueHolder so the Any streams it
 * through write. extract checks the Any's TypeCode against type() and then decodes with read. On
 * the wire a union is its discriminator followed by the payload of the chosen branch: a DateValue
 * for data, one boolean for nothing.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

public class OptionalDateValueHelper
{
  /**
   * Cached union TypeCode; null until type() first builds it.
   */
  private static org.omg.CORBA.TypeCode _type = null;
  public static void insert(org.omg.CORBA.Any any, com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.OptionalDateValue that)
  {
    any.insert_Streamable(new com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.OptionalDateValueHolder(that));
  }
  
  public static com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.OptionalDateValue extract(org.omg.CORBA.Any any)
  {
    // TypeCode.equal rejects an Any of any other type before a byte is read, so read never parses
    // foreign data.
    if ( !any.type().equal(type()) )
      throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(any.create_input_stream());
  }
  
  public static org.omg.CORBA.TypeCode type()
  {
    // Built by the first call that finds the cache null and reused afterwards; each member pairs a
    // branch name with an Option label and its payload TypeCode.
    if (_type == null)
    {
      java.lang.String _id = id();
      
      org.omg.CORBA.UnionMember[] members = new org.omg.CORBA.UnionMember[2];
      org.omg.CORBA.Any any;
      
      any = _orb().create_any();
      com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.OptionHelper.insert(any, com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.Option.SET);
      members[0] = new org.omg.CORBA.UnionMember("data", any, com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.DateValueHelper.type(), null);
      
      any = _orb().create_any();
      com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.OptionHelper.insert(any, com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.Option.UNSET);
      members[1] = new org.omg.CORBA.UnionMember("nothing", any, org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean), null);
      
      _type = org.omg.CORBA.ORB.init().create_union_tc(_id, "OptionalDateValue", com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.OptionHelper.type(), members);
    }
    return _type;
  }
  
  public static org.omg.CORBA.ORB _orb()
  {
    return org.omg.CORBA.ORB.init();
  }
  
  public static java.lang.String id()
  {
    return "IDL:VPM_ConfigTypes/OptionalDateValue:1.0";
  }
  
  public static com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.OptionalDateValue read(org.omg.CORBA.portable.InputStream istream)
  {
    com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.OptionalDateValue new_one = new com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.OptionalDateValue();
    
    // The discriminator decides what follows: 0 reads a DateValue, 1 reads one boolean, and any
    // other value reads nothing more and calls __default().
    switch (istream.read_long())
    {
    case 0: // data
      new_one.data(com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.DateValueHelper.read(istream));
      break;
    case 1: // nothing
      new_one.nothing(istream.read_boolean());
      break;
    default:
      new_one.__default();
    }
    return new_one;
  }
  
  public static void write(org.omg.CORBA.portable.OutputStream ostream, com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.OptionalDateValue value)
  {
    // The discriminator must precede the payload because read decodes it first; for a numeric
    // value other than 0 or 1, nothing is written after it.
    com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.OptionHelper.write(ostream,value.discriminator());
    switch (value.discriminator().value())
    {
    case 0: // data
      com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.DateValueHelper.write(ostream,value.data());
      break;
    case 1: // nothing
      ostream.write_boolean(value.nothing());
      break;
    }
  }

}
