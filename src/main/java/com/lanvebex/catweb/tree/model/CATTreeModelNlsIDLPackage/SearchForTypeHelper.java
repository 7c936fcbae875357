/*
 * Streams SearchForType as a 32-bit integer and describes it as an enum type code whose member
 * names are listed in the same order as the numbers 0 to 3. insert and extract wrap and unwrap Any
 * values through SearchForTypeHolder and read.
 */
package com.lanvebex.catweb.tree.model.CATTreeModelNlsIDLPackage;

import org.omg.CORBA.BAD_TYPECODE;

/**
 * This enumerator defines the search criteria.
 */
public class SearchForTypeHelper
{
  private static org.omg.CORBA.TypeCode _type = null;
  public static void insert (org.omg.CORBA.Any a, SearchForType that)
  {
    a.insert_Streamable (new SearchForTypeHolder (that));
  }
  public static SearchForType extract (org.omg.CORBA.Any a)
  {
    if (!a.type ().equal (type ()))
      throw new BAD_TYPECODE ("Error inserting/extracting value from typecode.");
    return read (a.create_input_stream ());
  }
  public static org.omg.CORBA.TypeCode type ()
  {
    if (_type == null)
    {
          // The array index is the member's number, so File must stay at 0 and Others at 3 to
          // agree with the constants in SearchForType.
          java.lang.String _members[] = new java.lang.String[4];
            _members[0]="File";
            _members[1]="Directory";
            _members[2]="All";
            _members[3]="Others";
          _type = org.omg.CORBA.ORB.init ().create_enum_tc 
            (com.lanvebex.catweb.tree.model.CATTreeModelNlsIDLPackage.SearchForTypeHelper.id(), "SearchForType", _members);
    }
    return _type;
  }
  public static org.omg.CORBA.ORB _orb ()
  {
    return org.omg.CORBA.ORB.init ();
  }
  public static String id () 
  {
    return  "IDL:CATTreeModelNlsIDL/SearchForType:1.0";
  }
  public static SearchForType read (org.omg.CORBA.portable.InputStream istream)
  {
    // A number read from the stream outside 0 to 3 becomes IT_ENUM_MAX.
    return SearchForType.from_int (istream.read_long ());
  }
  public static void write (org.omg.CORBA.portable.OutputStream ostream, SearchForType value)
  {
    ostream.write_long (value.value ());
  }
}
