package com.lanvebex.catweb.catlet.model;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Classe d'assitance d'un arbre. Elle est un tableau de feuilles.
 * Cette classe permet d'injecter l'objet dans le flux CORBA et en revanche
 * de l'extraire du flux.
 */
public class BranchNlsIDLHelper {
    /**
     * TypeCode associ\u00e9 \u00e0 cette classe
     */
    private static TypeCode _type;

    public BranchNlsIDLHelper() { }

    /**
     * Method d'insertion des arguments dans
     * le 'any' incluant le TypeCode.
     */
    public static void insert(Any any, LinkedPartNlsIDL[] s) {
        // The holder keeps the given array; nothing is copied.
        any.insert_Streamable(new BranchNlsIDLHolder(s));
    }

    /**
     * Extraction de la chaine 'the_struct' apr\u00e9s v\u00e9rification 
     * du TypeCode.
     */
    public static LinkedPartNlsIDL[] extract(Any any) {
        // The TypeCode must equal the sequence TypeCode before anything is read.
        if( !any.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(any.create_input_stream());
    }

    /**
     * Retourne le TypeCode decrivant un tableau
     */
    public static TypeCode type() {
        // Cached after the first call; a bound of 0 makes the sequence unbounded.
        if( _type == null) {
            TypeCode element_type;
            element_type = LinkedPartNlsIDLHelper.type();
            _type = ORB.init().create_sequence_tc( 0, element_type);
        }
        return _type;
    }
        
    public static ORB _orb() {
        return ORB.init();
    }
    
    public static String id() {
        return "IDL:BranchNlsIDL:1.0";
    }
    
    /**
     * Read Table from a stream
     */
    public static LinkedPartNlsIDL[] read(InputStream istream) {
        int _len0 = _OrbixWeb.MarshalBuffer(istream).extract_array_header(type());
        LinkedPartNlsIDL[] tmp = new LinkedPartNlsIDL[_len0];
        for( int i = 0; i < tmp.length; i++)
            tmp[i] = LinkedPartNlsIDLHelper.read(istream);
        _OrbixWeb.MarshalBuffer(istream).array_marshal( false);
        return tmp;
    }

    /**
     * Write Table to a stream
     */
    public static void write(OutputStream ostream, LinkedPartNlsIDL[] s) {
        _OrbixWeb.MarshalBuffer(ostream).insert_array_header(type(), s.length);
        for( int i = 0; i < s.length; i++) {
            LinkedPartNlsIDLHelper.write(ostream, s[i]);
        }
        // Closes the array section; read makes the matching call.
        _OrbixWeb.MarshalBuffer(ostream).array_marshal( false);
    }

} // Fin de la classe BranchNlsIDLHelper
