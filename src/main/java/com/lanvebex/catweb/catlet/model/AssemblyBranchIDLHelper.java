package com.lanvebex.catweb.catlet.model;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Classe d'assitance de la classe feuille de l'arbre de l'assemblage datadex.
 * Cette classe permet d'injecter l'objet dans le flux CORBA et en revanche
 * de l'extraire du flux.
 */
public class AssemblyBranchIDLHelper {
    /**
     * TypeCode of this struct
     */
    private static TypeCode _type;

    /**
     * Every member is static; an instance carries no state.
     */
    public AssemblyBranchIDLHelper() { }

    /**
     * Insert method args in 'any' including TypeCode.
     */
    public static void insert(Any any, AssemblyBranchIDL s) {
        // The holder keeps the reference to s, so the struct is written with the TypeCode from
        // type().
        any.insert_Streamable(new AssemblyBranchIDLHolder(s));
    }

    /**
     * Extract 'the_struct' from 'any' after checking TypeCode.
     */
    public static AssemblyBranchIDL extract(Any any) {
        // Refuses any Any whose TypeCode differs from this struct's, before a single byte is read.
        if( !any.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(any.create_input_stream());
    }
    
    /**
     * Return the TypeCode describing the struct
     */
    public static TypeCode type() {
        if( _type == null) {
            // The member order must match read and write exactly, because the stream carries no
            // field names.
            StructMember[] members = new StructMember[7];
            members[0] = new StructMember(
                        "dbname",
                        ORB.init().get_primitive_tc(TCKind.tk_string),       //type
                        null                                          //idl
                    );
            members[1] = new StructMember(
                        "depth",
                        ORB.init().get_primitive_tc(TCKind.tk_short),   //type
                        null                                          //idl
                    );
            members[2] = new StructMember(
                        "path",
                        BranchIDLHelper.type(),                    //type
                        null                                          //idl
                    );
            members[3] = new StructMember(
                        "coid",
                        _orb().create_array_tc( 8, ORB.init().get_primitive_tc(TCKind.tk_octet)),
                        null
                    );
            members[4] = new StructMember(
                        "compid",
                        _orb().create_array_tc( 8, ORB.init().get_primitive_tc(TCKind.tk_octet)),
                        null
                    );
            members[5] = new StructMember(
                        "caenv",
                        ORB.init().get_primitive_tc(TCKind.tk_string),    //type
                        null                                          //idl
                    );
            members[6] = new StructMember(
                        "catab",
                        ORB.init().get_primitive_tc(TCKind.tk_string),    //type
                        null                                          //idl
                    );

            // The repository id comes from id(); peers compare TypeCodes, so changing it breaks
            // extract on the other side.
            _type = ORB.init().create_struct_tc( AssemblyBranchIDLHelper.id(), "AssemblyBranchIDL", members);
        }
        return _type;
    }

    public static ORB _orb() {
        return ORB.init();
    }

    public static String id() {
        return "IDL:AssemblyBranchIDL:1.0";
    }

    /**
     * Read struct from a stream
     */
    public static AssemblyBranchIDL read(InputStream istream) {
        AssemblyBranchIDL new_one = new AssemblyBranchIDL( );
           
        byte[] buf;
           
        new_one.dbname = istream.read_string();
        new_one.depth = istream.read_short();    
        new_one.path = BranchIDLHelper.read(istream);
        // A new 8-byte buffer for each field, so coid and compid never share an array.
        buf = new byte[8];
        istream.read_octet_array( buf, 0, buf.length);
        new_one.coid = buf;
        buf = new byte[8];
        istream.read_octet_array( buf, 0, buf.length);
        new_one.compid = buf;
        new_one.caenv = istream.read_string();
        new_one.catab = istream.read_string();

        return new_one;
    }

    /**
     * Write struct to a stream
     */
    public static void write(OutputStream ostream, AssemblyBranchIDL s) {
          
        byte[] buf;
                     
        ostream.write_string( s.dbname);   
        ostream.write_short( s.depth);  
        BranchIDLHelper.write(ostream, s.path);   
        buf = s.coid;
        // A missing array, or one of any length other than 8, would break the fixed 8-octet layout
        // and shift every later field.
        if( buf == null || buf.length != 8) throw new MARSHAL( "Sequence/Array bounds error");
        ostream.write_octet_array( buf, 0, buf.length);
        buf = s.compid;
        if( buf == null || buf.length != 8) throw new MARSHAL( "Sequence/Array bounds error");
        ostream.write_octet_array( buf, 0, buf.length);
        ostream.write_string( s.caenv);      
        ostream.write_string( s.catab);              
    }

}  // fin de la classe AssemblyBranchIDLHelper
