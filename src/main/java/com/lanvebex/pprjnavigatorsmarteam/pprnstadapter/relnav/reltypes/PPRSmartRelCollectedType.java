/*
 * Describes collected relations such as Parent and Revision, whose expansion shows one grouping
 * node instead of the related objects. The two factories localize the display name through the
 * session's message catalog, falling back to an English word, and prefix it to form the relation
 * id. getRelHandler then hands that id to PPRSmartRelCollectedHandler.
 */
package com.lanvebex.pprjnavigatorsmarteam.pprnstadapter.relnav.reltypes;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.interfaces.RelHandlerIF;
import com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.interfaces.RelTypeIF;
import com.lanvebex.pprjnavigatorsmarteam.pprnstadapter.relnav.relhandlers.PPRSmartRelCollectedHandler;

/**
 * A Relationship that displays "collections" in the [expansion control node] inside RelNav:
 * "Parent", "Children", "Linked Docs", etc.
 */

public class PPRSmartRelCollectedType implements RelTypeIF
{
  private String _linkClassId;
  private String _relationExtName;

  /**
   * Returns the "Parent" relation type
   */
  public static PPRSmartRelCollectedType getParentRelType(CATSession session,
      PortalUID rootNodePortalUID)
  {
    String relationName = null;
    if (session != null)
    {
      CATMessageCatalog cmc = session.getMessageCatalog();
      // A missing session or catalog, or a catalog that returns null, falls through to the English
      // default below.
      relationName = (cmc == null) ? null : cmc.get("PPRAccess_SmarTeam",
          "RelType_Parent");
    }
    if (relationName == null)
      relationName = "Parent";

    // With the fallback the id is "parent#parent#Parent". The text after its second '#' is the
    // display name, which is how PPRSmartCollectorNode gets its nickname back.
    return new PPRSmartRelCollectedType(PPRSmartRelType.PARENT_REL_PREFIX
        + relationName, relationName);
  }

  /**
   * Returns the "Revision" relation type
   */
  public static PPRSmartRelCollectedType getRevisionRelType(CATSession session,
      PortalUID rootNodePortalUID)
  {
    String relationName = null;
    if (session != null)
    {
      CATMessageCatalog cmc = session.getMessageCatalog();
      relationName = (cmc == null) ? null : cmc.get("PPRAccess_SmarTeam",
          "RelType_Revision");
    }
    if (relationName == null)
      relationName = "Revision";

    // This follows the same scheme as the parent type, giving "rev#rev#Revision" with the
    // fallback.
    return new PPRSmartRelCollectedType(PPRSmartRelType.REVISION_REL_PREFIX
        + relationName, relationName);
  }

  /**
   * Standard constructor; creates a new PPRSmartRelCollectedType from a relation class and a NLS
   * name
   */
  public PPRSmartRelCollectedType(String linkClassId, String relationExtName)
  {
    _linkClassId = linkClassId;
    _relationExtName = relationExtName;
  }

  public RelHandlerIF getRelHandler()
  {
    // Creates a new handler on each call, carrying only the relation id.
    return new PPRSmartRelCollectedHandler(_linkClassId);
  }

  public String getRelName()
  {
    return _linkClassId;
  }

  public String getRelNLSName(CATSession session)
  {
    // The session is ignored, and the name fixed at construction is returned.
    return _relationExtName;
  }
}
