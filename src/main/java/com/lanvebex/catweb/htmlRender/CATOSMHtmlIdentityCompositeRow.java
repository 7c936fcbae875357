package com.lanvebex.catweb.htmlRender;

//=============================================================================
// Interface used to abstract a container for the CATOSMHtmlIdentityRow class
// when the container is only used to group several rows.
//=============================================================================
public interface CATOSMHtmlIdentityCompositeRow {

  /**
   * Returned by getType of containers that only group rows.
   */
  public static final String CONTAINER = "Container";
  public static final String GROUP = "Group";

  //=====================================================================
  // Methode permettant d'inserer une ligne d'IdentityRow
  // param IdentityRow
  //=====================================================================
  public void add(CATOSMHtmlIdentityRow IdentityRow) ;

  //=====================================================================
  // Methode allant rechercher le type d'une IdentityRow
  // result String
  //=====================================================================
  public String getType();
}
