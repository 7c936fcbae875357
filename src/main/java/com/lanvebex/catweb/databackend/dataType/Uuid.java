/*
 * Identifier built from an environment and an ident supplied by subclasses; toString joins them as
 * "env:ident", turning nulls into empty strings, and the other two string forms return that same
 * text.
 */
package com.lanvebex.catweb.databackend.dataType;

public abstract class Uuid
{
 public abstract String getEnv();
 public abstract String getIdent();

 public String toString()
 {
  String res;
  String env   = getEnv();
  String ident = getIdent();

  if (env   == null) env   = "";
  if (ident == null) ident = "";

  res = env + ":" + ident;

  return res;
 }

 public String toStringInstanceUuid()
 {
  return toString();
 }

 public String toFullString()
 {
  return toString();
 }

}
