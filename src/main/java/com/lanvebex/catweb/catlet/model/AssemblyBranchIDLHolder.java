package com.lanvebex.catweb.catlet.model;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Classe holder de la classe feuille de l'arbre de l'assemblage datadex.
 * Elle permet de stocker un objet de type AssemblyBranchIDL.
 * <p>Elle pemet lors des va/retient entre client/server de faire passer 
 * des param\u00e8tres de sortie par r\u00e9f\u00e9rence.Comme en Java il n'y a pas 
 * le passage des param\u00e8tres par r\u00e9f\u00e9ference, On doit cr\u00e9er en plus 
 * de la classe IDL AssemblyBranchIDL la classe AssemblyBranchIDLHolder pour le passage.
 */

public final class AssemblyBranchIDLHolder implements Streamable {


  /**
   * Public, so callers of an out or inout parameter read the result straight from here.
   */
  public com.lanvebex.catweb.catlet.model.AssemblyBranchIDL value;


  /**
   * Constructeur par d\u00e9fint
   */
  public AssemblyBranchIDLHolder() {
    // Starts with an empty struct rather than null, so _write on a fresh holder does not pass null
    // to the helper.
    value = new AssemblyBranchIDL();
  }
  /**
   * Construit un nouveau holder
   */
  public AssemblyBranchIDLHolder(AssemblyBranchIDL initial_value) {
    // Keeps the caller's reference; nothing is copied.
    value = initial_value;
  }
  /**
   * Lit la valeur initiale du holder 
   * depuis le flux d'entr\u00e9
   */
  public void _read(InputStream i) {
    // Replaces value with a new object instead of filling in the old one.
    value = AssemblyBranchIDLHelper.read(i);
  }
  /**
   * Ecrit la valeur initiale du holder
   * dans le flux de sortie
   */
  public void _write(OutputStream o) {
    // Uses the same field order as AssemblyBranchIDLHelper.read.
    AssemblyBranchIDLHelper.write(o, value);
  }
  /**
   * Retrouve le TypeCode de AssemblyBranchIDL
   */
  public TypeCode _type() {
    return AssemblyBranchIDLHelper.type();
  }

} // fin de la classe holder AssemblyBranchIDL
