/*
 * Marshals WorkbookORB across CORBA. read and write move the fourteen fields through portable
 * streams in one fixed order, and type builds a struct type code listing the same fields in the
 * same order under the id from id. insert wraps a value in a WorkbookORBHolder so the Any marshals
 * it through write, and extract checks the Any's type code against type before reading it back.
 * Nested fields go through NlsStringHelper, WorkbookTypeORBHelper, WorkbookModeORBHelper and
 * AccessListORBHelper, so the stream formats of those helpers are part of this one.
 */
package com.lanvebex.catweb.base.workbook;

public class WorkbookORBHelper
{
    /**
     * Struct type code built on the first call to type and reused after that; null means it has
     * not been built yet.
     */
    private static org.omg.CORBA.TypeCode _type = null;
    
    /**
     * Delegates to WorkbookORBHolder, whose _write calls write and whose _type calls type, so the
     * Any carries the struct type code built below.
     */
    public static void insert(org.omg.CORBA.Any a, WorkbookORB that)
    {
        a.insert_Streamable(new WorkbookORBHolder(that));
    }

    public static WorkbookORB extract(org.omg.CORBA.Any a)
    {
    // A mismatched type code, such as an Any holding a WorkbookTypeORB, fails here with
    // BAD_TYPECODE instead of being misread from the stream.
    if ( !a.type().equal(type()) )
        throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(a.create_input_stream());
    }
    
    public static org.omg.CORBA.TypeCode type() {
    if (_type == null){
        // Fourteen entries, one per WorkbookORB field. Their order must match read and write,
        // because the type code describes the field sequence on the stream, and the dates use
        // tk_long, which is 32 bits like a Java int.
        org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[14];

        // URL
        _members[0] = new org.omg.CORBA.StructMember(
	                       "url",
                           com.lanvebex.catweb.base.util.NlsStringHelper.type(),
                           null);
        // Type
        _members[1] = new org.omg.CORBA.StructMember(
	                       "type",
                           com.lanvebex.catweb.base.workbook.WorkbookTypeORBHelper.type(),
                           null);
        // Mode
        _members[2] = new org.omg.CORBA.StructMember(
	                       "mode",
                           com.lanvebex.catweb.base.workbook.WorkbookModeORBHelper.type(),
                           null);
        // Author
        _members[3] = new org.omg.CORBA.StructMember(
	                       "author",
                           org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string),
                           null);
        // Name
        _members[4] = new org.omg.CORBA.StructMember(
	                       "name",
                           com.lanvebex.catweb.base.util.NlsStringHelper.type(),
                           null);
        // Icon path
        _members[5] = new org.omg.CORBA.StructMember(
	                       "iconPath",
                           org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string),
                           null);
        // Help path
        _members[6] = new org.omg.CORBA.StructMember(
	                       "helpPath",
                           org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string),
                           null);
        // Creation date
        _members[7] = new org.omg.CORBA.StructMember(
	                       "creationDate",
                           org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long),
                           null);
        // Last modification date
        _members[8] = new org.omg.CORBA.StructMember(
	                       "lastModificationDate",
                           org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long),
                           null);
        // Last user
        _members[9] = new org.omg.CORBA.StructMember(
	                       "lastUser",
                           org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string),
                           null);
        // Read access users
        _members[10] = new org.omg.CORBA.StructMember(
	                        "readAccessUsers",
                            com.lanvebex.catweb.base.workbook.AccessListORBHelper.type(),
                            null);
        // Read access roles
        _members[11] = new org.omg.CORBA.StructMember(
	                        "readAccessRoles",
                            com.lanvebex.catweb.base.workbook.AccessListORBHelper.type(),
                            null);
        // Edit access users
        _members[12] = new org.omg.CORBA.StructMember(
	                        "editAccessUsers",
                            com.lanvebex.catweb.base.workbook.AccessListORBHelper.type(),
                            null);
        // Edit access roles
        _members[13] = new org.omg.CORBA.StructMember(
	                        "editAccessRoles",
                            com.lanvebex.catweb.base.workbook.AccessListORBHelper.type(),
                            null);

        // ORB.init() with no arguments returns the singleton ORB, used here only as a type code
        // factory. The struct is named WorkbookORB under the id from id().
        _type = org.omg.CORBA.ORB.init().create_struct_tc(WorkbookORBHelper.id(),"WorkbookORB", _members);
        }
        return _type;
    }

    /**
     * Returns the same singleton ORB that type uses to build its type codes.
     */
    public static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    /**
     * Repository id embedded in the struct type code, so changing it changes which Any values
     * extract accepts.
     */
    public static String id() {
        return "IDL:WorkbookORB:1.0";
    }

  /**
   * Fields are read in the exact order write emits them, because the stream carries no field
   * names. Swapping two string reads such as author and iconPath would put each value into the
   * other field.
   */
  public static WorkbookORB read(org.omg.CORBA.portable.InputStream in) {
    WorkbookORB result = new WorkbookORB();
      result.url = com.lanvebex.catweb.base.util.NlsStringHelper.read(in);
      result.type = com.lanvebex.catweb.base.workbook.WorkbookTypeORBHelper.read(in);
      result.mode = com.lanvebex.catweb.base.workbook.WorkbookModeORBHelper.read(in);
      result.author = in.read_string();
      result.name = com.lanvebex.catweb.base.util.NlsStringHelper.read(in);
      result.iconPath = in.read_string();
      result.helpPath = in.read_string();
      // The dates arrive as 32-bit CORBA longs and go straight into the int fields.
      result.creationDate = in.read_long();
      result.lastModificationDate = in.read_long();
      result.lastUser = in.read_string();
      // The four access lists share AccessListORBHelper and are told apart only by their position.
      result.readAccessUsers = com.lanvebex.catweb.base.workbook.AccessListORBHelper.read(in);
      result.readAccessRoles = com.lanvebex.catweb.base.workbook.AccessListORBHelper.read(in);
      result.editAccessUsers = com.lanvebex.catweb.base.workbook.AccessListORBHelper.read(in);
      result.editAccessRoles = com.lanvebex.catweb.base.workbook.AccessListORBHelper.read(in);
    return result;
  }

  /**
   * Writes s field by field in the order read expects, and s must be non-null because every line
   * dereferences it.
   */
  public static void write(org.omg.CORBA.portable.OutputStream out, WorkbookORB s) {
      com.lanvebex.catweb.base.util.NlsStringHelper.write(out,s.url);
      com.lanvebex.catweb.base.workbook.WorkbookTypeORBHelper.write(out,s.type);
      com.lanvebex.catweb.base.workbook.WorkbookModeORBHelper.write(out,s.mode);
      out.write_string(s.author);
      com.lanvebex.catweb.base.util.NlsStringHelper.write(out,s.name);
      out.write_string(s.iconPath);
      out.write_string(s.helpPath);
      out.write_long(s.creationDate);
      out.write_long(s.lastModificationDate);
      out.write_string(s.lastUser);
      com.lanvebex.catweb.base.workbook.AccessListORBHelper.write(out,s.readAccessUsers);
      com.lanvebex.catweb.base.workbook.AccessListORBHelper.write(out,s.readAccessRoles);
      com.lanvebex.catweb.base.workbook.AccessListORBHelper.write(out,s.editAccessUsers);
      com.lanvebex.catweb.base.workbook.AccessListORBHelper.write(out,s.editAccessRoles);
  }
}
