/*
 * Holds the three identity values a CASTA request supplies and exposes them through CATIUser.
 */
package com.lanvebex.catweb.casta;

import com.lanvebex.catjsystem.catjsypo.CATIUser;

/**
 * The user of a CASTA request, as the XML dialogs know it: an identifier,
 * a login and a display name; no mail address.
 */
public class CATCastaUser implements CATIUser
{
  private String _id;
  private String _login;
  private String _name;

  /**
   * Values are stored as given, null included, and no method changes them afterwards.
   */
  public CATCastaUser(String id, String login, String name)
  {
    _id = id;
    _login = login;
    _name = name;
  }

  public String getID()    { return _id; }
  public String getLogin() { return _login; }
  public String getName()  { return _name; }
  public String getMail()  { return null; }
}
