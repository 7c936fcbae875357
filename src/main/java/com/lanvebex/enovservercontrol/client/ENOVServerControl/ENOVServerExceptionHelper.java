/*
 * Marshals ENOVServerException as a CORBA exception: the repository id string comes first, then
 * the error stack as a sequence of Error structs. The exception TypeCode is built once from
 * ListOfErrorsHelper's sequence TypeCode and cached, and extract checks an Any's TypeCode against
 * it before reading. read discards the leading id so that the rest of the stream lines up with
 * write.
 */
package com.lanvebex.enovservercontrol.client.ENOVServerControl;

import org.omg.CORBA.TypeCode;

public class ENOVServerExceptionHelper{

    private static TypeCode _type = null;

    public static void insert(org.omg.CORBA.Any a,ENOVServerException h)
    {a.insert_Streamable(new ENOVServerExceptionHolder(h));}

    public static ENOVServerException extract(org.omg.CORBA.Any a)
    {
    if ( !a.type().equal(type()) )
        throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(a.create_input_stream());
    }

    public static TypeCode type()
    {
    if (_type == null) {
       org.omg.CORBA.StructMember[] _members0 = new org.omg.CORBA.StructMember[1];
       TypeCode _tmp1 = null;
       // Builds ListOfErrorsHelper's TypeCode, and through it ErrorHelper's, before this one.
       _tmp1 = ListOfErrorsHelper.type();
       _members0[0] = new org.omg.CORBA.StructMember("error_stack",_tmp1,null);
       _type =org.omg.CORBA.ORB.init().create_exception_tc(id(),"ENOVServerException",_members0);
    }
    return _type;
    }

    public static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    public static String id() {return "IDL:ENOVServerControl/ENOVServerException:1.0";}

    public static ENOVServerException read(org.omg.CORBA.portable.InputStream _is)
    {
        // skip the repository id written ahead of the members
        _is.read_string();
    ENOVServerException value = new ENOVServerException();
    value.error_stack=ListOfErrorsHelper.read(_is);
    return value;
    }
    public static void write(org.omg.CORBA.portable.OutputStream _os,ENOVServerException value)
    {
        // Written ahead of the members so that read, which skips one string, stays aligned;
        // dropping it on either side would shift every field that follows.
        _os.write_string(id());
    ListOfErrorsHelper.write(_os,value.error_stack);
    }



}
