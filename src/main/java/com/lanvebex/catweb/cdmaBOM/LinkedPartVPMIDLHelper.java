/*
 * Converts LinkedPartVPMIDL values to and from CORBA streams and Any containers, and describes
 * their layout with a TypeCode. insert hands the value to the Any inside a Holder. extract checks
 * the Any's TypeCode against type() and then decodes the value with read. read, write and the
 * member list in type() walk the same six fields in the same order, so the three must change
 * together. type() caches its TypeCode in a static field that every caller shares.
 */
package com.lanvebex.catweb.cdmaBOM;

/**
 * Helper for LinkedPartVPMIDL. Wire layout in order: three octet[8] arrays, two strings, then
 * float[12].
 */
public class LinkedPartVPMIDLHelper
{
	public LinkedPartVPMIDLHelper()
	{
	}
	
	
    //insert/extract
    public static void insert(org.omg.CORBA.Any a, LinkedPartVPMIDL that)
    {
            // Wrapping the value in a Holder lets the Any marshal it through the helper's write.
            a.insert_Streamable(new LinkedPartVPMIDLHolder(that));
    }

    public static LinkedPartVPMIDL extract(org.omg.CORBA.Any a)
    {
            // TypeCode.equal compares the struct's repository id, member names and array lengths,
            // so an Any holding any other struct is rejected before any bytes are decoded.
            if(!a.type().equal(type()))
                    throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
            // The stream from the Any holds the marshalled struct, so read consumes it field by
            // field, starting with coid.
            return read(a.create_input_stream());
    }
    
    
    //type
    private static org.omg.CORBA.TypeCode _type;

    /**
     * The TypeCode is built lazily and has no lock. The array lengths here, 8 and 12, must match
     * those used in read() and write().
     */
    public static org.omg.CORBA.TypeCode type()
    {
            if(_type==null)
            {
                    // There is one member per field, listed in wire order; moving an entry here
                    // without also changing read and write makes the description disagree with the
                    // bytes.
                    org.omg.CORBA.StructMember _members[]
                        = new org.omg.CORBA.StructMember[6];
                        
                    _members[0]
                        = new org.omg.CORBA.StructMember(
                                "coid",
                                _orb().create_array_tc(8,org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_octet)),
                                null);

                    _members[1]
                        = new org.omg.CORBA.StructMember(
                                "compid",
                                _orb().create_array_tc(8,org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_octet)),
                                null);
                    
                    _members[2]
                        = new org.omg.CORBA.StructMember(
                                "clink",
                                _orb().create_array_tc(8,org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_octet)),
                                null);

                    _members[3]
                        = new org.omg.CORBA.StructMember(
                                "caenv",
                                org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string),
                                null);
                                
                    _members[4]
                        = new org.omg.CORBA.StructMember(
                                "catab",
                                org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string),
                                null);

                    _members[5]
                        = new org.omg.CORBA.StructMember(
                                "matrix",
                                _orb().create_array_tc(12,org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_float)),
                                null);
                                
                    // The struct TypeCode carries the repository id from id(), and that id takes
                    // part in the equal check in extract.
                    _type
                        = org.omg.CORBA.ORB.init().create_struct_tc(id(),"LinkedPartVPMIDL",_members);
            }
            return _type;
    }
    
    
    //id
    public static org.omg.CORBA.ORB _orb()
    {
            // ORB.init() with no arguments returns the singleton ORB, so this call and the direct
            // calls in type() reach the same object.
            return org.omg.CORBA.ORB.init();
    }
    
    public static String id()
    {
            // This repository id is stored in the TypeCode; another TypeCode with a different id
            // is not equal to it.
            return "IDL:LinkedPartVPMIDL:1.0";
    }

    
    //read
    public static LinkedPartVPMIDL read(org.omg.CORBA.portable.InputStream _is)
    {
            // The stream carries no field names, so the fields are filled strictly in the order
            // write emits them.
            LinkedPartVPMIDL _vres = new LinkedPartVPMIDL();
                  
            // Each array is allocated at its fixed size before reading, so a decoded value always
            // has arrays of length 8, 8, 8 and 12.
            byte coid[] = new byte[8];
            _is.read_octet_array(coid, 0, coid.length);
            _vres.coid = coid;

            byte compid[] = new byte[8];
            _is.read_octet_array(compid, 0, compid.length);
            _vres.compid = compid;
                
            byte clink[] = new byte[8];
            _is.read_octet_array(clink, 0, clink.length);
            _vres.clink = clink;
            
            // Strings carry their own length on the wire, so unlike the fixed arrays they need no
            // preset size.
            _vres.caenv=_is.read_string();
            
            _vres.catab=_is.read_string();
            
            // 12 floats; for example, 3 rows of 4 values.
            float matrix[] = new float[12];
            _is.read_float_array(matrix, 0, matrix.length);
            _vres.matrix = matrix;
            
            return _vres;
    }

    //write
    public static void write(org.omg.CORBA.portable.OutputStream _os, LinkedPartVPMIDL value)
    {
    
            byte coid[] = value.coid;
            // A coid of, say, 7 bytes throws MARSHAL here, before any byte is written.
            if(coid!=null && coid.length!=8)
                    throw new org.omg.CORBA.MARSHAL("Sequence/Array bounds error");
            // A null array is not stopped by the bounds check, so coid.length throws
            // NullPointerException here.
            _os.write_octet_array(coid, 0, coid.length);

            byte compid[] = value.compid;
            // If compid has 5 bytes, coid's 8 bytes are already on the stream when MARSHAL is
            // thrown, so the stream holds only part of the struct.
            if(compid!=null && compid.length!=8)
                    throw new org.omg.CORBA.MARSHAL("Sequence/Array bounds error");
            _os.write_octet_array(compid, 0, compid.length);
                    
            byte clink[] = value.clink;
            if(clink!=null && clink.length!=8)
                    throw new org.omg.CORBA.MARSHAL("Sequence/Array bounds error");
            _os.write_octet_array(clink, 0, clink.length);
            
            // The strings go to write_string unchecked, so a null caenv or catab reaches the
            // stream as null.
            _os.write_string(value.caenv);
            
            _os.write_string(value.catab);

            float matrix[] = value.matrix;
            // The matrix must hold exactly 12 floats; it goes last, matching the final member in
            // type() and the last read in read.
            if(matrix!=null && matrix.length!=12)
                    throw new org.omg.CORBA.MARSHAL("Sequence/Array bounds error");
            _os.write_float_array(matrix, 0, matrix.length);

    }

}
