/*
 * Converts SearchExpression to and from the CORBA stream form. write sends searchLookIn,
 * searchExpression, searchFor and searchLevel in that order, and read builds a new object from the
 * stream in the same order. type describes that layout as a struct type code. insert and extract
 * move values in and out of an Any, with SearchExpressionHolder bridging insert to write.
 */
package com.lanvebex.catweb.tree.model.CATTreeModelNlsIDLPackage;

import org.omg.CORBA.BAD_TYPECODE;

/**
 * This struct defines the properties of a search operation.
 */
public class SearchExpressionHelper
{
  /**
   * Built on the first type call and reused by every later call.
   */
  private static org.omg.CORBA.TypeCode _type = null;
  public static void insert (org.omg.CORBA.Any a, SearchExpression that)
  {
    a.insert_Streamable (new SearchExpressionHolder (that));
  }
  public static SearchExpression extract (org.omg.CORBA.Any a)
  {
    // Rejects an Any whose type code differs from this struct's, so a value of another type is
    // never read as a SearchExpression.
    if (!a.type ().equal (type ()))
      throw new BAD_TYPECODE ("Error inserting/extracting value from typecode.");
    return read (a.create_input_stream ());
  }
  public static org.omg.CORBA.TypeCode type ()
  {
    if (_type == null)
    {
          org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[4];
          _members[0] = new org.omg.CORBA.StructMember
          (
            "searchLookIn",
            com.lanvebex.catweb.base.util.NlsStringHelper.type (),
            null
          );
          _members[1] = new org.omg.CORBA.StructMember
          (
            "searchExpression",
            com.lanvebex.catweb.base.util.NlsStringHelper.type (),
            null
          );
          _members[2] = new org.omg.CORBA.StructMember
          (
            "searchFor",
            com.lanvebex.catweb.tree.model.CATTreeModelNlsIDLPackage.SearchForTypeHelper.type (),
            null
          );
          // searchLevel is an IDL long, a 32-bit integer, matching the Java int field and the
          // read_long and write_long calls below.
          _members[3] = new org.omg.CORBA.StructMember
          (
            "searchLevel",
            org.omg.CORBA.ORB.init ().get_primitive_tc(org.omg.CORBA.TCKind.tk_long),
            null
          );
          // The member order in this array must match the order that read and write use on the
          // stream.
          _type = org.omg.CORBA.ORB.init ().create_struct_tc
            (com.lanvebex.catweb.tree.model.CATTreeModelNlsIDLPackage.SearchExpressionHelper.id(), "SearchExpression", _members);
    }
    return _type;
  }
  public static org.omg.CORBA.ORB _orb ()
  {
    return org.omg.CORBA.ORB.init ();
  }
  public static String id () 
  {
    return  "IDL:CATTreeModelNlsIDL/SearchExpression:1.0";
  }
  public static SearchExpression read (org.omg.CORBA.portable.InputStream istream)
  {
    SearchExpression value = new SearchExpression ();
    value.searchLookIn = com.lanvebex.catweb.base.util.NlsStringHelper.read (istream);
    value.searchExpression = com.lanvebex.catweb.base.util.NlsStringHelper.read (istream);
    value.searchFor = com.lanvebex.catweb.tree.model.CATTreeModelNlsIDLPackage.SearchForTypeHelper.read (istream);
    value.searchLevel = istream.read_long ();
    return value;
  }
  /**
   * SearchForTypeHelper.write sends the enum as its number by calling value() on searchFor, so
   * searchFor must not be null here.
   */
  public static void write (org.omg.CORBA.portable.OutputStream ostream, SearchExpression value)
  {
    com.lanvebex.catweb.base.util.NlsStringHelper.write (ostream, value.searchLookIn);
    com.lanvebex.catweb.base.util.NlsStringHelper.write (ostream, value.searchExpression);
    com.lanvebex.catweb.tree.model.CATTreeModelNlsIDLPackage.SearchForTypeHelper.write (ostream, value.searchFor);
    ostream.write_long (value.searchLevel);
  }
}
