/*
 * Marshals WorkbookTypeORB as a CORBA enum, sent as its int value in a 32-bit long, with a type
 * code listing Editable then ReadOnly.
 */
package com.lanvebex.catweb.base.workbook;

public class WorkbookTypeORBHelper
{
    private static org.omg.CORBA.TypeCode _type = null;
    
    public static void insert(org.omg.CORBA.Any a, WorkbookTypeORB that)
    {
        a.insert_Streamable(new WorkbookTypeORBHolder(that));
    }

    public static WorkbookTypeORB extract(org.omg.CORBA.Any a)
    {
    if ( !a.type().equal(type()) )
        throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(a.create_input_stream());
    }

    public static org.omg.CORBA.TypeCode type() {
    if (_type == null){
      // Labels must follow the int values, since position 0 is Editable and position 1 is
      // ReadOnly.
      String _b[] = { "Editable",
                      "ReadOnly" };
      _type = org.omg.CORBA.ORB.init().create_enum_tc(WorkbookTypeORBHelper.id(),"WorkbookTypeORB", _b);
    }
    return _type;
    }

    public static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    public static String id() {
        return "IDL:WorkbookTypeORB:1.0";
    }

    public static WorkbookTypeORB read(org.omg.CORBA.portable.InputStream in) {
      // An unknown number read from the stream, such as 5, becomes IT_ENUM_MAX instead of raising
      // an error.
      return WorkbookTypeORB.from_int(in.read_long());
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, WorkbookTypeORB s) {
      out.write_long(s.value());
    }
}
