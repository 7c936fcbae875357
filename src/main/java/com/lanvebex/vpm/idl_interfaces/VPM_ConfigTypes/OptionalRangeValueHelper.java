/*
 * Encodes and decodes OptionalRangeValue unions on CORBA streams and in Any values, and builds
 * their union TypeCode. insert passes the value into the Any through an OptionalRangeValueHolder,
 * whose _write calls write. extract checks the TypeCode and then decodes with read. On the wire
 * the Option discriminator comes first, then a RangeValue for the data branch or one boolean for
 * the nothing branch.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

public class OptionalRangeValueHelper
{
  /**
   * Cached TypeCode; null until the first type() call fills it.
   */
  private static org.omg.CORBA.TypeCode _type = null;
  public static void insert(org.omg.CORBA.Any any, com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.OptionalRangeValue that)
  {
    any.insert_Streamable(new com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.OptionalRangeValueHolder(that));
  }
  
  public static com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.OptionalRangeValue extract(org.omg.CORBA.Any any)
  {
    // Any whose TypeCode is not equal to this union's throws BAD_TYPECODE before read runs.
    if ( !any.type().equal(type()) )
      throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(any.create_input_stream());
  }
  
  public static org.omg.CORBA.TypeCode type()
  {
    // The first call to see a null cache builds two members, data typed by RangeValueHelper and
    // nothing typed as boolean, under an Option discriminator; later calls return the cached
    // object.
    if (_type == null)
    {
      java.lang.String _id = id();
      
      org.omg.CORBA.UnionMember[] members = new org.omg.CORBA.UnionMember[2];
      org.omg.CORBA.Any any;
      
      any = _orb().create_any();
      com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.OptionHelper.insert(any, com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.Option.SET);
      members[0] = new org.omg.CORBA.UnionMember("data", any, com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.RangeValueHelper.type(), null);
      
      any = _orb().create_any();
      com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.OptionHelper.insert(any, com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.Option.UNSET);
      members[1] = new org.omg.CORBA.UnionMember("nothing", any, org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean), null);
      
      _type = org.omg.CORBA.ORB.init().create_union_tc(_id, "OptionalRangeValue", com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.OptionHelper.type(), members);
    }
    return _type;
  }
  
  public static org.omg.CORBA.ORB _orb()
  {
    return org.omg.CORBA.ORB.init();
  }
  
  public static java.lang.String id()
  {
    return "IDL:VPM_ConfigTypes/OptionalRangeValue:1.0";
  }
  
  public static com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.OptionalRangeValue read(org.omg.CORBA.portable.InputStream istream)
  {
    com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.OptionalRangeValue new_one = new com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.OptionalRangeValue();
    
    // 0 reads a RangeValue, 1 reads a boolean, and any other discriminator reads no payload and
    // calls __default().
    switch (istream.read_long())
    {
    case 0: // data
      new_one.data(com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.RangeValueHelper.read(istream));
      break;
    case 1: // nothing
      new_one.nothing(istream.read_boolean());
      break;
    default:
      new_one.__default();
    }
    return new_one;
  }
  
  public static void write(org.omg.CORBA.portable.OutputStream ostream, com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.OptionalRangeValue value)
  {
    // The discriminator is written before the payload to match read; if its value is neither 0 nor
    // 1, nothing else is written.
    com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.OptionHelper.write(ostream,value.discriminator());
    switch (value.discriminator().value())
    {
    case 0: // data
      com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.RangeValueHelper.write(ostream,value.data());
      break;
    case 1: // nothing
      ostream.write_boolean(value.nothing());
      break;
    }
  }

}
