/*
 * Restores persisted objects by uuid for the data backend. The "RootProject" pseudo object is
 * served by the local SmartDataImpl, and any other type is fetched through the SmartBridge with
 * the metadata implementation while a waiting message is shown. isQueryableByUuid only checks that
 * both identifiers are present and does no lookup.
 */
package com.lanvebex.catweb.smarteam;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.Context;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.Uuid;
import com.lanvebex.catweb.databackend.dataType.persistantDataIF;

public class SmartpersistantDataIFImpl implements persistantDataIF
{
  private SmartMetaDataImpl _MDimpl = null;
  private SmartDataImpl _Dimpl = null;
  private SmartBridge _SB = null;
  
  private static Trace _trace = Trace.getInstance("SmarTeam");
  
  public SmartpersistantDataIFImpl(SmartMetaDataImpl MDimpl,SmartDataImpl DImpl,SmartBridge SB)
  {
    _MDimpl = MDimpl;
    _Dimpl = DImpl;
    _SB = SB;
  }
  
  public PELeaf restoreFromUuid(Uuid uuid, String type_uuid, Context context)
  {
    _trace.println("XYZ: SmartpersistantDataIFImpl::restoreFromUuid with type_uuid=" + type_uuid + " context=" + context);
    
    PELeaf DESTINATION = null;
    
    // A null uuid leaves this as the empty string, which is used only in the trace below; the uuid
    // itself is still passed on unchanged to RetrieveObject.
    String object_requested = "";
    if(uuid!=null)
      object_requested = uuid.getIdent();
    _trace.println("XYZ: SmartpersistentDataIFImpl::restoreFromUuid. object_requested=" + object_requested);
    
    // le pseudo objet 'RootProject' est fourni localement, les autres par SmarTeam
    if(type_uuid.equals("RootProject"))  {
      _trace.println("XYZ: SmartpersistantDataIFImpl::restoreFromUuid. restore of 'RootProject' pseudo object");
      DESTINATION = _Dimpl.getRootProjectNode();
    } else {
      // feedback utilisateur pendant le RetrieveObject
      _trace.println("XYZ: SmartpersistantDataIFImpl::restoreFromUuid. restore of a SmarTeam object");
      // The message is shown just before RetrieveObject and hidden right after it, so the user
      // sees it for the whole SmarTeam fetch.
      CommonSupport.showWaitingMessage("Please wait"); //$NON-NLS-1$

      DESTINATION = _SB.RetrieveObject(_MDimpl,uuid,type_uuid,context);
      
      CommonSupport.hideWaitingMessage();
    }
    return DESTINATION;
  }
  
  public boolean isQueryableByUuid(Uuid uuid, String type_uuid, Context context)
  {
    _trace.println("XYZ: SmartpersistantDataIFImpl::isQueryableByUuid");
    
    boolean is_queryable = false;
    
    // For example, a non-null uuid with type "RootProject" gives true, while a null uuid or a null
    // type gives false; context is never consulted.
    if((uuid!=null)&&(type_uuid!=null))
      is_queryable = true;
    
    return is_queryable;
  }
}
