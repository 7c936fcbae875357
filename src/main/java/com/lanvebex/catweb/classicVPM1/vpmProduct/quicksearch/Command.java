/*
 * Defines four quick search actions, each with a localized name and description, and builds the
 * link that performs an action on a result entry. The constructor is private, so the only
 * instances are the four constants, and makeLink tells them apart by identity. OPEN and COPY build
 * on the caller's base address, while PROPERTIES and BOOKMARK start from fixed local addresses.
 * Each link adds the entry's encoded UUID, encoded name, or environment and table values as query
 * parameters.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.quicksearch;

import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.classicVPM1.appDriver.PELanguage;

public class Command
{
  private String _name;
  private String _description;
  
  private Command(String n, String d)
  {
    _name = n;
    _description = d;
  }

  public String makeLink(String barePA, ResultEntry entry)
  {
    // OPEN depends on the entry's VPM type: type 1 gets a graph URL from vpmTreeServices, type 3
    // gets a link on barePA with cv5load=1, and any other type falls through to the final null.
    if ( this == OPEN )
    {
      switch ( entry.getVpmType() )
      {
        case 1: //classic
          return vpmTreeServices.getURLForPSNGraph("Classic VPM1", entry.getUuid(), entry.getName(), null, null, null);
        case 3: //dricole
          StringBuilder buff = new StringBuilder(barePA);
          buff.append("?navigate=none&cv5load=1&vpmuuid=");
          buff.append(entry.getEncodedUuid());
          return buff.toString();
      }
    }
    else if ( this == COPY )
    {
      StringBuilder buff = new StringBuilder(barePA);
      buff.append("?navigate=none&copytoclip=1&vpmuuid=");
      buff.append(entry.getEncodedUuid());
      return buff.toString();
    }
    else if ( this == PROPERTIES )
    {
      String pobj = entry.createObjectForServlet();
      StringBuilder buff = new StringBuilder("httpdriver://localhost/casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.EditVpmProduct");
      buff.append("?ShowStatus=false");
      buff.append("&toolbar=false");
      buff.append("&_portalObject=");
      buff.append(pobj);
      buff.append("&InstanceName=");
      buff.append(entry.getEncodedName());
      return buff.toString();
    }
    else if ( this == BOOKMARK )
    {
      StringBuilder buff = new StringBuilder("httpdriver://localhost/casta/type.com.lanvebex.catweb.servletservices.servlet.BookmarkServlet?inCurrentWorkBook=true&navigate=none&driver=Classic+VPM1");
      buff.append("&env=");
      buff.append(entry.getCaenv());
      buff.append("&type=");
      buff.append(entry.getCatab());
      buff.append("&ident=");
      buff.append(entry.getEncodedUuid());
      return buff.toString();
    }
    return null; //erreur gerer dans le depouillement
  }

  //accesseurs
  public String getName()
  {
    return _name;
  }
  public String getDescription()
  {
    return _description;
  }
  
  //instances
  public static final Command OPEN = new Command(PELanguage.getWidgetsString("QS_OpenItem_Str"), PELanguage.getWidgetsString("QS_OpenItemDesc_Str"));
  public static final Command COPY = new Command(PELanguage.getWidgetsString("QS_CopyItem_Str"), PELanguage.getWidgetsString("QS_CopyItemDesc_Str"));
  public static final Command PROPERTIES = new Command(PELanguage.getWidgetsString("QS_PropertiesItem_Str"), PELanguage.getWidgetsString("QS_PropertiesItemDesc_Str"));
  public static final Command BOOKMARK = new Command(PELanguage.getWidgetsString("QS_BookmarkItem_Str"), PELanguage.getWidgetsString("QS_BookmarkItemDesc_Str"));
  /**
   * Lists the four actions in this order; it has to stay after the constants it references,
   * because static fields are initialized in textual order.
   */
  public static final Command COMMANDS[] = {OPEN, COPY, PROPERTIES, BOOKMARK};
}
