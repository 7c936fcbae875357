package com.lanvebex.pprjnavigatorsmarteam.pprnstadapter.relnav.reltypes;

import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.interfaces.RelHandlerIF;
import com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.interfaces.RelTypeIF;
import com.lanvebex.pprjnavigatorsmarteam.pprnstadapter.relnav.relhandlers.PPRSmartRelHandler;

/**
 * A Sample RelationshipType for inside RelNav
 */
public class PPRSmartRelType implements RelTypeIF
{
  /**
   * Both prefixes have two '#', so getRelationExternalName returns whatever follows them.
   */
  public static final String PARENT_REL_PREFIX   = "parent#parent#";
  public static final String REVISION_REL_PREFIX = "rev#rev#";
  /**
   * Its external name is the third "def" part, but getDefaultRelType gives it a catalog name
   * instead.
   */
  public static final String DEFAULT_REL         = "def#def#def";

  /**
   * Returns the part of the relationship name after its second '#' separator, or an empty string
   */
  public static final String getRelationExternalName(String relationshipName)
  {
    String relationExternalName = null;
    if (relationshipName != null)
    {
      int index = -1;
      // Finds the second '#'; if the first search fails, the second starts again at 0 and can
      // still find a '#', so a name with one '#' yields the text after that one.
      for (int i = 0; i < 2; i++)
      {
        index = relationshipName.indexOf('#', index + 1);
      }
      if (index != -1)
      {
        relationExternalName = relationshipName.substring(index + 1);
      }
    }
    // Null input or a name without '#' gives "", never null.
    return (relationExternalName == null) ? "" : relationExternalName;
  }

  /**
   * Returns the SmarTeam Default Expansion
   */
  public static PPRSmartRelType getDefaultRelType(CATSession session)
  {
    String relationName = null;
    if (session != null)
    {
      CATMessageCatalog cmc = session.getMessageCatalog();
      relationName = (cmc == null) ? null : cmc.get("PPRAccess_SmarTeam",
          "RelType_Default");
    }
    if (relationName == null)
      relationName = "SmarTeam Expansion";

    return new PPRSmartRelType(DEFAULT_REL, relationName);
  }

  private String _linkClassId;
  private String _relationExtName;

  /**
   * Standard constructor; creates a new PPRSmartRelType from a relation class, deriving the NLS
   * name from it
   */
  public PPRSmartRelType(String linkClassId)
  {
    _linkClassId = linkClassId;
    // The NLS name is derived, e.g. "a#b#Linked Docs" gives "Linked Docs".
    _relationExtName = getRelationExternalName(linkClassId);
  }

  /**
   * Standard constructor; creates a new PPRSmartRelType from a relation class and a NLS name
   */
  public PPRSmartRelType(String linkClassId, String relationExtName)
  {
    _linkClassId = linkClassId;
    _relationExtName = relationExtName;
  }

  public RelHandlerIF getRelHandler()
  {
    return new PPRSmartRelHandler(_linkClassId);
  }

  public String getRelName()
  {
    return _linkClassId;
  }

  public String getRelNLSName(CATSession session)
  {
    return _relationExtName;
  }

}
