/*
 * Helper for TYP_Attribute, which is handled exactly as AttributeIDL. Every operation except id()
 * delegates to AttributeIDLHelper, so the wire format and TypeCode are those of AttributeIDL. Only
 * id() differs, returning its own repository id.
 */
package com.lanvebex.vpm.idl_interfaces;

import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDLHolder;

import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;

/**
* com/lanvebex/vpm/idl_interfaces/TYP_AttributeHelper.java .
*/

public class TYP_AttributeHelper
{
  private static org.omg.CORBA.TypeCode _type;

  public static void insert (org.omg.CORBA.Any a, AttributeIDL that)
  {
    // Uses AttributeIDLHolder, so the Any is written with the AttributeIDL encoding.
    a.insert_Streamable (new AttributeIDLHolder (that));
  }

  public static AttributeIDL extract (org.omg.CORBA.Any a)
  {
    if (!a.type ().equal (type ()))
      throw new BAD_TYPECODE ("Error inserting/extracting value from typecode.");
    return read (a.create_input_stream ());
  }

  public static org.omg.CORBA.TypeCode type ()
  {
    if (_type == null)
    {
      // Reuses AttributeIDL's TypeCode as is, so extract accepts any Any that carries an
      // AttributeIDL.
      _type =  com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDLHelper.type ();
    }
    return _type;
  }

  public static ORB _orb()
  {
    return ORB.init();
  }
  public static String id ()
  {
    return "IDL:TYP_Attribute:1.0";
  }

  /**
   * No extra framing is added, so the bytes are identical to a bare AttributeIDL.
   */
  public static AttributeIDL read (org.omg.CORBA.portable.InputStream istream)
  {
    return com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDLHelper.read (istream);
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, AttributeIDL value)
  {
    com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDLHelper.write (ostream, value);
  }

}
