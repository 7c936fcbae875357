/*
 * Plain holder for one saved selection: the counterpart of the saved search, with a selection name
 * instead of a query name.
 */
package com.lanvebex.PPRNBregistry.services.persistency.selectunder;

import com.lanvebex.PPRNBbase.query.PPRCriteria;
import com.lanvebex.PPRNBbase.uid.PortalUID;

/**
 * A saved selection under an object: its criteria under a name, owned by a user, shared or not.
 * Its PortalUID is UID/QueryAdapter//&lt;id&gt;.SELECTUNDERPERSIST.
 */
public class PPRPersistencySelectUnder
{
   /**
    * Same adapter as saved searches; the type SELECTUNDERPERSIST is what tells the two kinds of
    * PortalUID apart.
    */
   public static final String ADAPTER = "QueryAdapter";
   public static final String TYPE = "SELECTUNDERPERSIST";

   private String _id;
   private String _adapterId;
   private String _selectionName;
   private String _username;
   private boolean _isShared;
   private PPRCriteria _criteria;

   public String getId()                           { return _id; }
   public void setId(String iId)                   { _id = iId; }
   public String getAdapterId()                    { return _adapterId; }
   public void setAdapterId(String iAdapterId)     { _adapterId = iAdapterId; }
   public String getSelectionName()                { return _selectionName; }
   public void setSelectionName(String iName)      { _selectionName = iName; }
   public String getUsername()                     { return _username; }
   public void setUsername(String iUsername)       { _username = iUsername; }
   public boolean isShared()                       { return _isShared; }
   public void setIsShared(boolean iShared)        { _isShared = iShared; }
   public PPRCriteria getCriteria()                { return _criteria; }
   public void setCriteria(PPRCriteria iCriteria)  { _criteria = iCriteria; }

   public PortalUID getPortalUid()
   {
      // No id means no PortalUID; with id abc the PortalUID has adapter QueryAdapter, an empty
      // environment, identifier abc and type SELECTUNDERPERSIST.
      return _id == null ? null : PortalUID.getPortalUID(ADAPTER, "", _id, TYPE);
   }
}
