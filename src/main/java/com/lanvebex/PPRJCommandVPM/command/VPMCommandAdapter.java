package com.lanvebex.PPRJCommandVPM.command;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBregistry.action.defaultkit.ActionRep;
import com.lanvebex.PPRNBregistry.action.defaultkit.ActionRepSet;
import com.lanvebex.PPRNBregistry.action.interfaces.PPRContextualActionAdapterIF;
import com.lanvebex.PPRNBregistry.dialog.interfaces.PPRWidgetDialogContextIF;
import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.catweb.cdmaBOM.utils.versionComparator;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;

import java.util.Hashtable;

//
/**
 *  The adapter that offers the Search In PSN action on VPM objects
 */
public class VPMCommandAdapter implements PPRContextualActionAdapterIF
{
  static CATTrace _trace = CATTrace.getTrace("VPMRelationNavigator");

  /**
   * Every work object must come from this adapter, otherwise no action is offered.
   */
  private final String VPM_ADAPTER="Classic VPM1" ;
  public VPMCommandAdapter(){_trace.println( " VPMCommandAdapter 'tor" );}
  
  /**
    * The getActionsOn method
    *
    * @param iSession             the Portal session
    * @param iWidgetContext        the widget context : can be null
    * @param iWorkContextArray      array of objects for which the action can be applicable : can be null
    * @return An ActionRepSet instance providing the list of available actions with their associated labels and icons
 */
  public ActionRepSet getActionsOn(  CATSession iSession, PPRWidgetDialogContextIF iWidgetContext, PortalUID[] iWorkContextArray)
{
  _trace.println(" VPMCommandAdapter/getActionsOn()");

  String aWidgetId = null ;
  if ( iWidgetContext != null )
  {
    aWidgetId = iWidgetContext.getWidgetName();
  }

  ActionRepSet aActionRepSet = new ActionRepSet() ;

  // Without work objects the returned set is empty.
  if (iWorkContextArray == null || iWorkContextArray.length == 0  ) return aActionRepSet ;
  for(int i=0;i<iWorkContextArray.length;i++)
  {
    _trace.println ( "\t uids["+i+"] = " + iWorkContextArray[i] );
    if ( !iWorkContextArray[i].getAdapter().equals(VPM_ADAPTER))  return aActionRepSet ;
  }

  CATMessageCatalog aCatalog = iSession.getMessageCatalog();

  for(int i=0;i<iWorkContextArray.length;i++)
  {
    Hashtable aParam = iWorkContextArray[i].extractParameters();
    // Each object needs a "graphId" parameter and must have no "clinks" parameter; one failure
    // returns the empty set.
    if ( aParam == null || aParam.get("graphId") == null || aParam.get("clinks") != null)  return aActionRepSet ;
  }

  //
  // Action valid only in the relation browser widget, for a single PART_LIST
  //
  boolean useSearchInPSN = false ;
  // The widget name is compared without regard to case.
  if ( aWidgetId != null && aWidgetId.toLowerCase().equals("relbrowserwd")){ useSearchInPSN = true ;}
  
  // Get Level
  int aLevel = -1;
  // If the level cannot be read or compared, the action is withheld; the result 2 from the
  // comparison also excludes it.
  try{aLevel = versionComparator.compare( vpmDataServices.getVPMLevel(),"01.05.25");}catch(Exception e){useSearchInPSN = false ;}
  
  // The action is offered only for exactly one object, whose type is PART_LIST.
  if ( useSearchInPSN && iWorkContextArray[0].getType().equals("PART_LIST") && aLevel != 2 && iWorkContextArray.length == 1 )
  {
    aActionRepSet.addActionRep ( new ActionRep("SearchInPSN",aCatalog.get("VPMCommand","SearchPSN"),"","Link.gif",true) );
  }

  return aActionRepSet ;
}


}
