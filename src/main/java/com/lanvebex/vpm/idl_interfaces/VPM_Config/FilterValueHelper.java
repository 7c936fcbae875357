/*
 * Converts FilterValue to and from the CORBA wire format and to and from Any values, and builds
 * the matching struct TypeCode. read, write and type must list the same six members in the same
 * order: COName, modifs, validatedEffectivities, domain, eco_name, mode. The filter flags,
 * hideUnsolvedOpMode and searchCriteria are not marshalled, so a value read back has filterMode 0,
 * the flags false and those references null.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHelper;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class FilterValueHelper
{
  /**
   * Built on the first call to type() and reused afterwards.
   */
  private static TypeCode _type = null;

  public static void insert (Any a, FilterValue that)
  {
    a.insert_Streamable (new FilterValueHolder (that));
  }

  public static FilterValue extract (Any a)
  {
    // Rejects an Any whose TypeCode differs from this struct's before any bytes are read.
    if (! a.type ().equal (type ()))
    {
      throw new BAD_TYPECODE ("Error inserting/extracting value from typecode.");
    }
    return read (a.create_input_stream ());
  }

  public static TypeCode type ()
  {
    if (_type == null)
    {
      StructMember[] _members = new StructMember[6];
      _members[0] = new StructMember ("COName", ORB.init().get_primitive_tc (TCKind.tk_string), null);
      _members[1] = new StructMember ("modifs", StringSeqHelper.type (), null);
      _members[2] = new StructMember ("validatedEffectivities", NormalValueSeqHelper.type (), null);
      _members[3] = new StructMember ("domain", ORB.init().get_primitive_tc (TCKind.tk_string), null);
      _members[4] = new StructMember ("eco_name", ORB.init().get_primitive_tc (TCKind.tk_string), null);
      _members[5] = new StructMember ("mode", ORB.init().get_primitive_tc (TCKind.tk_string), null);
      _type = ORB.init().create_struct_tc (id (), "FilterValue", _members);
    }
    return _type;
  }


  public static ORB _orb ()
  {
    return ORB.init();
  }

  public static String id ()
  {
      return  "IDL:VPM_Config/FilterValue:1.0";
  }

  /**
   * Fields are read in the order write emits them, with eco_name before mode, unlike the field
   * declarations in FilterValue.
   */
  public static FilterValue read (InputStream input)
  {
      FilterValue result = new FilterValue ();
      result.COName = input.read_string ();
      result.modifs = StringSeqHelper.read (input);
      result.validatedEffectivities = NormalValueSeqHelper.read (input);
      result.domain = input.read_string ();
      result.eco_name = input.read_string ();
      result.mode = input.read_string ();
      return result;
  }

  public static void write (OutputStream output, FilterValue value)
  {
      output.write_string (value.COName);
      StringSeqHelper.write (output, value.modifs);
      NormalValueSeqHelper.write (output, value.validatedEffectivities);
      output.write_string (value.domain);
      output.write_string (value.eco_name);
      output.write_string (value.mode);
   }
}
