/*
 * A vault-not-found failure extending EnovVaultException; the name-and-host constructor builds,
 * for example, "Vault V1 not found on server h1".
 */
package com.lanvebex.enovia.docdir.vault;

public class EnovVaultNotFoundException extends EnovVaultException {

  public EnovVaultNotFoundException(String s) {
    super(s);
  }

  public EnovVaultNotFoundException(Exception e) {
    this(e.getMessage());
  }

  public EnovVaultNotFoundException(String name, String host) {
    this( "Vault " + name + " not found on server " + host);
  }

}
