/*
 * Converts an AssemblyBranchNlsIDL to and from a CORBA stream and describes its layout with a
 * TypeCode that is built once and cached. insert wraps the struct in an
 * AssemblyBranchNlsIDLHolder, whose _write calls write. extract checks the Any's TypeCode against
 * type() and then calls read. read and write walk the seven fields in the same fixed order
 * (dbname, depth, path, coid, compid, caenv, catab), passing the text fields to NlsStringHelper
 * and the path to BranchNlsIDLHelper, so a change to one method must be mirrored in the other and
 * in type().
 */
package com.lanvebex.catweb.catlet.model;

import com.lanvebex.catweb.base.util.NlsStringHelper;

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
public class AssemblyBranchNlsIDLHelper {
    /**
     * TypeCode of this struct
     */
    private static TypeCode _type;

    public AssemblyBranchNlsIDLHelper() { }

    /**
     * Insert method args in 'any' including TypeCode.
     */
    public static void insert(Any any, AssemblyBranchNlsIDL s) {
        any.insert_Streamable(new AssemblyBranchNlsIDLHolder(s));
    }

    /**
     * Extract 'the_struct' from 'any' after checking TypeCode.
     */
    public static AssemblyBranchNlsIDL extract(Any any) {
        // TypeCode.equal compares against this struct's own TypeCode, so an Any holding another
        // type, such as AssemblyBranchIDL with its different repository id, throws BAD_TYPECODE
        // before any bytes are read.
        if( !any.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(any.create_input_stream());
    }
    
    /**
     * Return the TypeCode describing the struct
     */
    public static TypeCode type() {
        // The TypeCode is built on the first call and kept in the static _type, so later calls
        // return that same instance.
        if( _type == null) {
            StructMember[] members = new StructMember[7];
            members[0] = new StructMember(
                        "dbname",
                        NlsStringHelper.type(),       //type
                        null                                          //idl
                    );
            members[1] = new StructMember(
                        "depth",
                        ORB.init().get_primitive_tc(TCKind.tk_short),   //type
                        null                                          //idl
                    );
            members[2] = new StructMember(
                        "path",
                        BranchNlsIDLHelper.type(),                    //type
                        null                                          //idl
                    );
            // coid and compid are fixed arrays of exactly 8 octets, which matches the 8-byte
            // buffers that read allocates and the length check that write enforces.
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
                        NlsStringHelper.type(),    //type
                        null                                          //idl
                    );
            members[6] = new StructMember(
                        "catab",
                        NlsStringHelper.type(),    //type
                        null                                          //idl
                    );

            _type = ORB.init().create_struct_tc( AssemblyBranchNlsIDLHelper.id(), "AssemblyBranchNlsIDL", members);
        }
        return _type;
    }

    public static ORB _orb() {
        return ORB.init();
    }

    public static String id() {
        return "IDL:AssemblyBranchNlsIDL:1.0";
    }

    /**
     * Read struct from a stream
     */
    public static AssemblyBranchNlsIDL read(InputStream istream) {
        AssemblyBranchNlsIDL new_one = new AssemblyBranchNlsIDL( );
           
        byte[] buf;
           
        new_one.dbname = NlsStringHelper.read(istream);
        new_one.depth = istream.read_short();    
        new_one.path = BranchNlsIDLHelper.read(istream);
        // Each field gets a fresh 8-byte buffer, so coid and compid never share one array; reusing
        // the first buffer would make both fields point to the same bytes.
        buf = new byte[8];
        istream.read_octet_array( buf, 0, buf.length);
        new_one.coid = buf;
        buf = new byte[8];
        istream.read_octet_array( buf, 0, buf.length);
        new_one.compid = buf;
        new_one.caenv = NlsStringHelper.read(istream);
        new_one.catab = NlsStringHelper.read(istream);

        return new_one;
    }

    /**
     * Write struct to a stream
     */
    public static void write(OutputStream ostream, AssemblyBranchNlsIDL s) {
          
        byte[] buf;
                     
        NlsStringHelper.write(ostream, s.dbname);   
        ostream.write_short( s.depth);  
        BranchNlsIDLHelper.write(ostream, s.path);   
        buf = s.coid;
        // A null array, or one of any other length such as 6 bytes, throws MARSHAL instead of
        // writing a field that would shift caenv and catab. By this point dbname, depth and path
        // are already in ostream.
        if( buf == null || buf.length != 8) throw new MARSHAL( "Sequence/Array bounds error");
        ostream.write_octet_array( buf, 0, buf.length);
        buf = s.compid;
        if( buf == null || buf.length != 8) throw new MARSHAL( "Sequence/Array bounds error");
        ostream.write_octet_array( buf, 0, buf.length);
        NlsStringHelper.write(ostream, s.caenv);      
        NlsStringHelper.write(ostream, s.catab);              
    }

}  // fin de la classe AssemblyBranchNlsIDLHelper
