/*
 * Marshals the Effectivity union for CORBA. type() builds a union TypeCode over the TypeEff
 * discriminant, with one labelled member per branch. write sends the tag and then the branch
 * payload. read reads the tag and calls the matching Effectivity setter. insert and extract go
 * through an Any via EffectivityHolder, and extract checks the TypeCode first.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.UnionMember;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class EffectivityHelper {
    
    // -------------------------Description generique du type---------------
    private static org.omg.CORBA.TypeCode _type = null;
    
    // -------------------------Insertion dans un Any-----------------------
    public static void insert(Any any, Effectivity value) {
	any.insert_Streamable(new EffectivityHolder(value));
    }
    
    // -------------------------Extraction depuis un Any--------------------
    public static Effectivity extract(Any any) {
	if (!any.type().equal(type()))
	    throw new BAD_TYPECODE(
		    "Error inserting/extracting value from typecode.");
	return read(any.create_input_stream());
    }
    
    // -------------------------Retourne la description generique du type---
    public static org.omg.CORBA.TypeCode type() {
	if (_type == null) {
	    UnionMember members[] = new UnionMember[2];
	    Any tmp;

	    tmp= _orb().create_any();
	    // Each member's label is an Any holding the TypeEff value that selects it; MODIF labels
	    // the modification branch and VALID labels validatedEffectivity.
	    TypeEffHelper.insert(tmp,TypeEff.MODIF);
	    members[0] = new UnionMember(
		    "modification", 
		    tmp,
		    ModificationHelper.type(), null);
	    
	    tmp= _orb().create_any();
	    TypeEffHelper.insert(tmp,TypeEff.VALID);
	    members[1] = new UnionMember("validatedEffectivity", 
		    tmp,
		    EffectivityValuesHelper.type(), null);
	    
	    // The members are listed in the same order as the branches handled by read and write.
	    _type = _orb().create_union_tc(id(), "Effectivity", 
		    TypeEffHelper.type(), members);
	}
	return _type;
    }
    
    // -------------------------Recuperation de l'orb-----------------------
    public static ORB _orb() {
	return org.omg.CORBA.ORB.init();
    }
    
    // -------------------------Recuperation de l'ID dans l'IFR.------------
    public static String id() {
	return "IDL:VPM_Config/Effectivity:1.0";
    }
    
    // -------------------------Lecture depuis le buffer de marshallage-----
    public static Effectivity read(InputStream _in) {
	Effectivity value = new Effectivity();
	// The tag arrives as a long. Values 0 and 1 go through the setters, which also set the tag.
	// Any other value, such as 5, leaves the union in the __default state, and no payload is read.
	switch (_in.read_long()) {
	case 0:
	    value.modification(ModificationHelper.read(_in));
	    break;
	case 1:
	    value.validatedEffectivity(EffectivityValuesHelper.read(_in));
	    break;
	default:
	    value.__default();
	    break;
	}
	return value;
    }
    
        // -------------------------Ecriture dans le buffer de marshallage------
    public static void write(OutputStream _out, Effectivity value) {
	// The tag is written first so that the reading side can choose a branch before it reads the
	// payload.
	TypeEffHelper.write(_out, value.discriminator());
	// Any tag other than 0 or 1 writes nothing after the discriminator.
	switch (value.discriminator().value()) {
	case 0:
	    ModificationHelper.write(_out, value.modification());
	    break;
	case 1:
	    EffectivityValuesHelper.write(_out, value.validatedEffectivity());
	    break;
	}
    }
    
    
}
