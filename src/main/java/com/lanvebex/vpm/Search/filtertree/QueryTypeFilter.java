/*
 * Represents one search type in the filter tree. It holds the type name, the filter and result
 * view class names, an optional compound query object, and a lazily created SearchCompound. Its
 * settings come either from a constructor or from a saved GenericContainer through
 * setCurrentContainer. getCompoundRep then picks one of four SearchCompound constructors,
 * depending on whether the data came from a container and whether a compound object is present.
 * getGenericContainer writes state back under the same key names that setCurrentContainer reads.
 * cleanup drops the compound, so the next getCompoundRep creates a fresh one.
 */
package com.lanvebex.vpm.Search.filtertree;

import com.lanvebex.vpm.base.Filters.SearchCompound;
import com.lanvebex.vpm.base.Filters.filterTreeNode;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.interfaces.SearchResultInterface;
import com.lanvebex.vpmdesktop.vdk0infra.interfaces.ENOVISearchResult;

import java.util.Vector;

public class QueryTypeFilter extends filterTreeNode
{
/* ----------------------------------------------------------------------- */
/*                                                                 CONSTANTS */
/* ------------------------------------------------------------------------- */
  private static final String defaultFilterClass = "com.lanvebex.vpm.Search.catlet.SearchFilterCATlet";
  private static final String defaultResultClass = "com.lanvebex.vpm.Search.catlet.SearchResultCATlet";

/* -------------------------------------------------------------------------
 *                                                                       DATA
 * ----------------------------------------------------------------------- */
  protected String myName = "";

  /**
   * Type name used as the compound's object type and compared in equals; it is overwritten by
   * setCurrentContainer.
   */
  protected String myObjectType = "";

  protected String myFilterClass = "";
  protected String myResultClass = "";
  
  /**
   * Created on the first getCompoundRep or injected by setCompoundRep; a null value means
   * isFilterDefined returns false.
   */
  private SearchCompound myCompound = null;

  private GenericContainer filterContainer;
  private GenericContainer resultContainer;
  /**
   * Becomes true in setCurrentContainer and is never reset, so from then on getCompoundRep passes
   * the stored containers.
   */
  private boolean fromContainer = false;
  
  private CompoundQueryObject compoundobject;
  /**
   * isFolder reports true only for the value 1; QueryRootFilter passes the type of the visible
   * search entry here.
   */
  private int type = 2;//by default it is not a folder
/* -------------------------------------------------------------------------
 *                                                                CONSTRUCTOR
 * ----------------------------------------------------------------------- */
  public QueryTypeFilter()
	{
    // Type name and class names stay empty strings and the compound object stays null.
    setName("Empty");
	}

  public QueryTypeFilter(String objectName, String viewClass, String resultClass)
	{
    myObjectType = objectName;
    myFilterClass = viewClass;
    myResultClass = resultClass;
    compoundobject = null;
    setName(myObjectType);
	}
  
  public QueryTypeFilter(String objectName, String viewClass, String resultClass,CompoundQueryObject inCompoundobject)
  {
    myObjectType = objectName;
    myFilterClass = viewClass;
    myResultClass = resultClass;
    compoundobject = inCompoundobject;
    // Reads alias directly, so inCompoundobject must be non-null here.
    setName(compoundobject.alias);
  }

  public QueryTypeFilter(String objectName, String viewClass, String resultClass,CompoundQueryObject inCompoundobject,int Type)
  {
    myObjectType = objectName;
    myFilterClass = viewClass;
    myResultClass = resultClass;
    compoundobject = inCompoundobject;
    // A null compound object names the node after objectName, otherwise after the compound's
    // alias.
    type = Type;
    //set the node name
    if(compoundobject==null)
      setName(objectName);
    else
      setName(compoundobject.alias);
  }
  /**
   * a method for knowing the type of the node.
   * true if folder
   */
  public boolean isFolder()
  {
    return type==1;  
  }
  /**
   * get the compoundobject of this node
   */
  public CompoundQueryObject getCompoundObject()
  {
    return compoundobject;  
  }
  
  public String getObjectType()
  {
    return myObjectType;
  }

/* -------------------------------------------------------------------------
 *                                                         PUBLIC METHODS
 * ----------------------------------------------------------------------- */
  public void setCurrentConfigContext(VPMCurrentConfigContext configContext)
  {
    super.setCurrentConfigContext(configContext);
  }

  public void setDefaultName(String newName)
	{
		// Both setName and setDefaultName only change myName, which is the text toString returns.
		myName = newName;
	}

  public void setName(String name)
	{
		setDefaultName(name);
	}

  public String toString()
	{
      return myName;
	}

  public void getChildrenFilters()
	{
	}

  public boolean isFilterDefined()
	{
		return(myCompound != null);
	}

  public void setCompoundRep(SearchCompound compoundrep)
	{
		myCompound = compoundrep;
	}

  public SearchCompound getCompoundRep()
	{
		// The choice is made once and cached. With container data it is (type, filter class,
		// filter container, result class, result container), or (filter class and container,
		// result class and container, compound) when a compound object exists. Without container
		// data it is (type, filter class, result class), or (filter class, result class,
		// compound).
		if(myCompound == null)
		{
			if(fromContainer)
			{
				if(compoundobject == null)
				{
			myCompound = new SearchCompound(myObjectType, myFilterClass, filterContainer, myResultClass, resultContainer);
		}
		else
		{
					myCompound = new SearchCompound(myFilterClass, filterContainer, myResultClass, resultContainer,compoundobject);
				}
			}
			else
			{
            if (compoundobject== null)
            {
                myCompound = new SearchCompound(myObjectType, myFilterClass, myResultClass);
            }
            else
            {
                myCompound = new SearchCompound(myFilterClass,myResultClass,compoundobject);
        }
    }
		}
    
		return(myCompound);
	}

  public void cleanup()
	{
    // After this, isFilterDefined is false and the next getCompoundRep builds a new compound from
    // the stored settings.
    if(myCompound != null)
    {
      myCompound.cleanup();
			myCompound = null;
    }   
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

  public void setCurrentContainer(GenericContainer container)
	{
		// The container must hold both FilterRep and ResultRep sub-containers, because their
		// ViewRep entries are read without checks.
		fromContainer = true;

    myObjectType = (String)container.getInTheList("ObjectType");

    filterContainer = (GenericContainer)container.getInTheList("FilterRep");
		myFilterClass = (String)filterContainer.getInTheList("ViewRep");

		resultContainer = (GenericContainer)container.getInTheList("ResultRep");
		myResultClass = (String)resultContainer.getInTheList("ViewRep");
	}

  public GenericContainer getGenericContainer()
	{
		GenericContainer container = new GenericContainer();
      // This entry is always written; the remaining keys are written only when a compound exists,
      // so an undefined node saves just this one.
      container.setInTheList("ViewRep", "com.lanvebex.vpm.Search.filtertree.QueryTypeFilter");  
		if(myCompound != null)
		{
      container.setInTheList("ObjectType", myObjectType);		    

			container.setInTheList("FilterRep", ((myCompound.getFilterRep()).getGenericContainer()));
			// ResultRep is written only when the result view implements SearchResultInterface; in
			// every other case the container has no ResultRep entry.
			if (myCompound.getResultRep() instanceof SearchResultInterface)
			{
				System.out.println("RSS:QueryTypeFilter::getGenericContainer()");
				container.setInTheList("ResultRep", ((SearchResultInterface)myCompound.getResultRep()).getGenericContainer());
		}
			else if (myCompound.getResultRep() instanceof ENOVISearchResult)
			{
				ENOVISearchResult tmp = (ENOVISearchResult)myCompound.getResultRep();
			}
		}

		return container;
	}

  public void updateViews(Vector all)
	{
	}

  /**
   * checks whether the structure of the currentFilter are the same
   */
  public boolean equals(QueryTypeFilter obj)
  {
    // This overload is chosen only when the argument's static type is QueryTypeFilter; collections
    // still call Object.equals. Two nodes whose compound object is null never compare equal, even
    // when all their strings match.
    if (obj == null)
      return false;
    if (!this.myObjectType.equals(obj.myObjectType))
      return false;
    if (!this.myFilterClass.equals(obj.myFilterClass))
      return false;
    if (!this.myResultClass.equals(obj.myResultClass))
      return false;
    if (this.compoundobject==null || obj .compoundobject==null)
      return false;
    if (!this.compoundobject.equals(obj.compoundobject))
      return false;
    return true;
  }
}
