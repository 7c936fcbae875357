/*
 * Concrete Uuid holding an environment and an identifier; the one-argument constructor uses
 * environment "default", so toString then yields "default:" followed by the identifier.
 */
package com.lanvebex.catweb.databackend.dataType;

public class UriUuid  extends Uuid
{
  private String env   = null;
  private String ident = null;

  public UriUuid(String ident)
  {
    this.env   = "default";
    this.ident = ident;
  }

  public UriUuid(String env, String ident)
  {
    this.env   = env;
    this.ident = ident;
  }

  public String getEnv()
  {
    return env;
  }

  public String getIdent()
  {
    return ident;
  }
}
