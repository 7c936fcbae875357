/*
 * Marshals PersonDetails through CORBA streams and Any values. type() lazily builds a struct
 * TypeCode of five string members, and read and write move the same five strings in that same
 * order, so the TypeCode, read and write must change together. extract refuses an Any whose
 * TypeCode differs.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg;

public class PersonDetailsHelper
{
  private static org.omg.CORBA.TypeCode _type;

  public static void insert(org.omg.CORBA.Any any, PersonDetails val)
  {
    // Inserting through a holder keeps the struct as a Streamable, so the holder's _write and
    // _type handle marshalling.
    any.insert_Streamable(new PersonDetailsHolder(val));
  }

  public static PersonDetails extract(org.omg.CORBA.Any any)
  {
    if (!any.type().equal(type()))
     throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");

    return read(any.create_input_stream());
  }

  public static org.omg.CORBA.TypeCode type()
  {
    if (_type == null) {
           // Member order here must match the field order used by read and write below.
           org.omg.CORBA.StructMember[] m = new org.omg.CORBA.StructMember[5];
      m[0] = new org.omg.CORBA.StructMember("personID", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);
      m[1] = new org.omg.CORBA.StructMember("firstName", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);
      m[2] = new org.omg.CORBA.StructMember("lastName", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);
      m[3] = new org.omg.CORBA.StructMember("organization", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);
      m[4] = new org.omg.CORBA.StructMember("currentRole", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);

            _type = 
        _orb().create_struct_tc(id(), "PersonDetails", m);
    }
    return _type;
  }

  public static org.omg.CORBA.ORB _orb()
  {
    return org.omg.CORBA.ORB.init();
  }

  public static String id()
  {
    // Repository id stamped into the struct TypeCode by create_struct_tc.
    return"IDL:VPM_PeopleOrg/PersonDetails:1.0";
  }

  public static PersonDetails read(org.omg.CORBA.portable.InputStream _in)
  {
     // Fields are read in the order they were written: personID, firstName, lastName,
     // organization, currentRole.
     PersonDetails _struct = new PersonDetails();
    _struct.personID = _in.read_string();
    _struct.firstName = _in.read_string();
    _struct.lastName = _in.read_string();
    _struct.organization = _in.read_string();
    _struct.currentRole = _in.read_string();
    return _struct;
  }

  public static void write(org.omg.CORBA.portable.OutputStream _out,  PersonDetails  _struct)
  {
     // Writes the five strings in the order read expects.
     _out.write_string( _struct.personID);
     _out.write_string( _struct.firstName);
     _out.write_string( _struct.lastName);
     _out.write_string( _struct.organization);
     _out.write_string( _struct.currentRole);
  }
}
