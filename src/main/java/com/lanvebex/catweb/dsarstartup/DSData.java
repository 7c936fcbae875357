/*
 * One archive entry: data is either a shared block holding the entry at offset, or, if compressed,
 * a private zlib array; size is the uncompressed length.
 */
package com.lanvebex.catweb.dsarstartup;

public class DSData
{
  public String  name;      // nom de la classe/resource
  public byte[]  data;      // donnee
  public int     offset;    // decallage de donnee dans buf
  public int     size;      // taille des donnees dans buf (non debloquees)
  public boolean compressed; // donnees compressees ?

  public Class   clazz;     // classe associe si c'est une classe
}
