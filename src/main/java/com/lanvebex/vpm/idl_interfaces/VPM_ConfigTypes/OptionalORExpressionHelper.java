/*
 * Encodes and decodes OptionalORExpression unions on CORBA streams and inside Any values, and
 * builds the matching union TypeCode. insert hands the value to the Any wrapped in an
 * OptionalORExpressionHolder, which streams it through write. extract verifies the Any's TypeCode
 * and then decodes with read. The wire form is the Option discriminator followed by either an
 * ORExpression or one boolean.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

public class OptionalORExpressionHelper
{
  /**
   * Lazily built TypeCode shared by every call to type().
   */
  private static org.omg.CORBA.TypeCode _type = null;
  public static void insert(org.omg.CORBA.Any any, com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.OptionalORExpression that)
  {
    any.insert_Streamable(new com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.OptionalORExpressionHolder(that));
  }
  
  public static com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.OptionalORExpression extract(org.omg.CORBA.Any any)
  {
    // A TypeCode mismatch throws BAD_TYPECODE, so read is applied only to data encoded as this
    // union.
    if ( !any.type().equal(type()) )
      throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(any.create_input_stream());
  }
  
  public static org.omg.CORBA.TypeCode type()
  {
    // Built by the first call that sees a null cache; the data member uses ORExpressionHelper's
    // TypeCode and the nothing member the primitive boolean TypeCode.
    if (_type == null)
    {
      java.lang.String _id = id();
      
      org.omg.CORBA.UnionMember[] members = new org.omg.CORBA.UnionMember[2];
      org.omg.CORBA.Any any;
      
      any = _orb().create_any();
      com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.OptionHelper.insert(any, com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.Option.SET);
      members[0] = new org.omg.CORBA.UnionMember("data", any, com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.ORExpressionHelper.type(), null);
      
      any = _orb().create_any();
      com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.OptionHelper.insert(any, com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.Option.UNSET);
      members[1] = new org.omg.CORBA.UnionMember("nothing", any, org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean), null);
      
      _type = org.omg.CORBA.ORB.init().create_union_tc(_id, "OptionalORExpression", com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.OptionHelper.type(), members);
    }
    return _type;
  }
  
  public static org.omg.CORBA.ORB _orb()
  {
    return org.omg.CORBA.ORB.init();
  }
  
  public static java.lang.String id()
  {
    return "IDL:VPM_ConfigTypes/OptionalORExpression:1.0";
  }
  
  public static com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.OptionalORExpression read(org.omg.CORBA.portable.InputStream istream)
  {
    com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.OptionalORExpression new_one = new com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.OptionalORExpression();
    
    // Case 0 reads an ORExpression and stores it through data(), case 1 reads one boolean into
    // nothing(), and any other discriminator consumes no payload and leaves the union in its
    // __default() state.
    switch (istream.read_long())
    {
    case 0: // data
      new_one.data(com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.ORExpressionHelper.read(istream));
      break;
    case 1: // nothing
      new_one.nothing(istream.read_boolean());
      break;
    default:
      new_one.__default();
    }
    return new_one;
  }
  
  public static void write(org.omg.CORBA.portable.OutputStream ostream, com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.OptionalORExpression value)
  {
    // Writing the discriminator first matches read's order; a union whose discriminator value is
    // neither 0 nor 1 gets no payload after it.
    com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.OptionHelper.write(ostream,value.discriminator());
    switch (value.discriminator().value())
    {
    case 0: // data
      com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.ORExpressionHelper.write(ostream,value.data());
      break;
    case 1: // nothing
      ostream.write_boolean(value.nothing());
      break;
    }
  }

}
