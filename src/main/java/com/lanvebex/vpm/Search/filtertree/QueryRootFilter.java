/*
 * Builds the search tree below a single root node the first time its children are asked for.
 * getChildrenFilters creates a query model from the inherited config context, so that context must
 * be set first. It reads optional per-type view class names from a properties file and creates one
 * QueryTypeFilter per visible search entry. It then links those nodes by their level numbers. The
 * model field doubles as the "already built" flag, and resetFilter clears it.
 */
package com.lanvebex.vpm.Search.filtertree;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.vpm.Query.Model.VPMQueryModel;
import com.lanvebex.vpm.base.Filters.filterTreeNode;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Query.VisibleSearchInfo;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.io.IOException;

public class QueryRootFilter extends filterTreeNode
{
  /**
   * Display label returned by toString, read from the query resource bundle when the node is
   * constructed.
   */
  protected final String MSG_QUERYROOT =  VpmLanguage.VPMQueryRB.getString("QueryRoot.DialogItem");
  
  /**
   * Null until getChildrenFilters has run; isFilterDefined tests it, and resetFilter sets it back
   * to null.
   */
  private VPMQueryModel myModel;
  private static final String defaultFilterRep = "com.lanvebex.vpm.Search.catlet.SearchFilterCATlet";
  private static final String defaultResultRep = "com.lanvebex.vpm.Search.catlet.SearchResultCATlet";

/* -------------------------------------------------------------------------
 *                                                         PUBLIC METHODS
 * ----------------------------------------------------------------------- */
  public void setCurrentConfigContext(VPMCurrentConfigContext configContext)
  {
    super.setCurrentConfigContext(configContext);
  }

  public boolean isLeaf()
  {
    // Always false, even before any child nodes have been added.
    return false;
  }

  public String toString()
  {
    return MSG_QUERYROOT;
  }

  public void getChildrenFilters()
  {
    // A second call adds nothing once the model exists; after resetFilter the whole build runs
    // again.
    if(isFilterDefined())
      return;

    CommonSupport.showWaitingCursor();
    
    myModel = new VPMQueryModel(myCurrentConfigContext.getClientID(),myCurrentConfigContext.getServerHost());
    ExtendedProperties queryProperties = null;
    try
    {
      // A missing or unreadable file is not fatal: queryProperties stays null, and every entry
      // then uses the two default class names.
      queryProperties = new ExtendedProperties("searchClass.properties");
    }
    catch(IOException err)
    {
      System.out.println(" ===> Error : " + err.getMessage());
      queryProperties = null;
    }

    VisibleSearchInfo sSearchInfo[] = myModel.getVisibleSearchInfo();
    int nbroots = sSearchInfo.length;
    int tblLevels[] = new int[nbroots];
    QueryTypeFilter tmpFilter;
    QueryTypeFilter tmpALLArray[] = new QueryTypeFilter[nbroots];
    for(int iSource=0; iSource<nbroots; iSource++)
      {
	CompoundQueryObject tmpCompoundObj = null;
	String tmpString;
	// Type 2 entries take both their name and their compound descriptor from BODesc. Other types
	// use their own name and pass a null compound object, so the node is named by that string.
	if(sSearchInfo[iSource].type == 2)
	  {
	    tmpString = sSearchInfo[iSource].BODesc.name;
	    tmpCompoundObj = sSearchInfo[iSource].BODesc;
	  }
	else
	  tmpString = sSearchInfo[iSource].name;
	
	// Levels are kept in an array indexed like tmpALLArray, because the linking pass below needs
	// every node to exist first.
	tblLevels[iSource] = sSearchInfo[iSource].level;
	String strfilterrep;
	String strresultrep;
	
	if(queryProperties != null)
	  {
	    // The key is the entry name plus a suffix, e.g. "Part.FilterRep" for an entry named Part;
	    // an absent key yields the default class.
	    strfilterrep = queryProperties.getProperty(tmpString+".FilterRep", defaultFilterRep);
	    strresultrep = queryProperties.getProperty(tmpString+".ResultRep", defaultResultRep);
	  }	
	else
	  {
	    strfilterrep = defaultFilterRep;
	    strresultrep = defaultResultRep;
	  }
	
	tmpFilter = new QueryTypeFilter(tmpString, strfilterrep, strresultrep, tmpCompoundObj, sSearchInfo[iSource].type);
	tmpFilter.setCurrentConfigContext(myCurrentConfigContext);
	tmpALLArray[iSource] = tmpFilter;
      }
    
    // level 1 nodes go under the root, others under the nearest preceding node one level up
    for(int addRoot=0; addRoot<nbroots;addRoot++)
      {
	if(tblLevels[addRoot] == 1)
	  {
	    add(tmpALLArray[addRoot]);
	  }
	boolean tmpFind = false;
	// Scans backwards and stops at the first earlier entry exactly one level up. For levels
	// [1,2,2,3], entries 1 and 2 attach to entry 0 and entry 3 to entry 2; an entry above level 1
	// with no such predecessor is attached nowhere.
	for(int addChild=addRoot-1; addChild>=0 && tmpFind==false; addChild--)
	  {
	    if(tblLevels[addChild] == (tblLevels[addRoot] - 1))
	      {
		tmpALLArray[addChild].add(tmpALLArray[addRoot]);
		tmpFind = true;
	      }
	  }
      }
    
    CommonSupport.hideWaitingCursor();
  }

  public Component getFilterRep()
	{
    return null;
	}

  public boolean isFilterDefined()
	{
		return(myModel != null);
	}

  public void resetFilter()
	{
    myModel = null;
	}

  public void activateFilter()
	{
	}
  
  public void applyReset()
	{
	}

  public void displayCurrentFilter() throws Exception
	{
	}

  public void propertyChange(PropertyChangeEvent event)
	{
		String eventName = event.getPropertyName();
    if(eventName.indexOf("NewEnvironment") != -1)
		{
		}
	}
}
