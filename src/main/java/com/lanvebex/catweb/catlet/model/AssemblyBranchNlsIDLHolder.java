package com.lanvebex.catweb.catlet.model;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Classe holder de la classe feuille de l'arbre de l'assemblage datadex.
 * Elle permet de stocker un objet de type AssemblyBranchNlsIDL.
 * <p>Elle pemet lors des va/retient entre client/server de faire passer 
 * des param\u00e8tres de sortie par r\u00e9f\u00e9rence.Comme en Java il n'y a pas 
 * le passage des param\u00e8tres par r\u00e9f\u00e9ference, On doit cr\u00e9er en plus 
 * de la classe IDL AssemblyBranchNlsIDL la classe AssemblyBranchNlsIDLHolder pour le passage.
 */

public final class AssemblyBranchNlsIDLHolder implements Streamable {


  /**
   * Public, so callers of an out or inout parameter read the result from here.
   */
  public com.lanvebex.catweb.catlet.model.AssemblyBranchNlsIDL value;


  /**
   * Constructeur par d\u00e9fint
   */
  public AssemblyBranchNlsIDLHolder() {
    // Starts with an empty struct so that _write has something to write.
    value = new AssemblyBranchNlsIDL();
  }
  /**
   * Construit un nouveau holder
   */
  public AssemblyBranchNlsIDLHolder(AssemblyBranchNlsIDL initial_value) {
    // Keeps the caller's reference; nothing is copied.
    value = initial_value;
  }
  /**
   * Lit la valeur initiale du holder 
   * depuis le flux d'entr\u00e9
   */
  public void _read(InputStream i) {
    // Replaces value with a new object read from the stream.
    value = AssemblyBranchNlsIDLHelper.read(i);
  }
  /**
   * Ecrit la valeur initiale du holder
   * dans le flux de sortie
   */
  public void _write(OutputStream o) {
    // Writes in the same field order as AssemblyBranchNlsIDLHelper.read.
    AssemblyBranchNlsIDLHelper.write(o, value);
  }
  /**
   * Retrouve le TypeCode de AssemblyBranchNlsIDL
   */
  public TypeCode _type() {
    return AssemblyBranchNlsIDLHelper.type();
  }

} // fin de la classe holder AssemblyBranchNlsIDL
