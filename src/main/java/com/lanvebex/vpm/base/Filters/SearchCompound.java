/*
 * Holds the setup for one search: an object type, the class names of a filter component and a
 * result component, optional containers and a compound query object. getFilterRep and getResultRep
 * create those components by reflection on their first call, pass them the stored context and
 * cache them. cleanup releases both, so the next get call creates them again. The master CATlet
 * and the config context are read only when a component is created, so they must be set before the
 * first get call to reach it.
 */
package com.lanvebex.vpm.base.Filters;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.vpm.base.catlet.EnovJCATlet;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.interfaces.ENOVSearchResultAdapter;
import com.lanvebex.vpm.interfaces.SearchFilterInterface;
import com.lanvebex.vpm.interfaces.SearchResultInterface;
import com.lanvebex.vpmdesktop.vdk0infra.interfaces.ENOVISearchResult;

public class SearchCompound {
	
    private String myObjectType="";
    private String myFilterClass="";
    private String   myResultClass="";
    private GenericContainer filterContainer;
    private GenericContainer resultContainer;
    private SearchFilterInterface myFilterInstance;
    private Object myResultInstance;
    private ENOVSearchResultAdapter resultAdapter;
    private CompoundQueryObject compoundobject;
    private EnovJCATlet masterCATlet;
    VPMCurrentConfigContext myConfigContext;

    public SearchCompound(String sot, String ofc, String orc) {
		// Resolves to the five-argument constructor below with no containers, leaving the compound
		// object null.
		this(sot,ofc,null,orc,null);
	}
    
    public SearchCompound(String sot, String ofc,GenericContainer fc,String orc,GenericContainer rc){
		myObjectType=sot;
        myFilterClass=ofc;
		myResultClass=orc;
        filterContainer=fc;
        resultContainer=rc;
	}

    public SearchCompound(String sot, String orc, CompoundQueryObject co) {
		// Resolves to the constructor that takes a CompoundQueryObject. There sot is stored as the
		// filter class name, orc as the result class and the object type is read from co.name, so
		// co must not be null.
		this(sot,null,orc,null,co);
	}
    
    public SearchCompound(String ofc,GenericContainer fc,String orc,GenericContainer rc,CompoundQueryObject co){
		myObjectType=co.name;
        myFilterClass=ofc;
		myResultClass=orc;
        filterContainer=fc;
        resultContainer=rc;
		compoundobject=co;
	}
	
	public void setMasterCATlet (EnovJCATlet masterCATlet)
    {
    this.masterCATlet=masterCATlet;
    }
    public EnovJCATlet getMasterCATlet ()
    {
    return masterCATlet;    
    }

	public void setCurrentConfigContext (VPMCurrentConfigContext t)
	{
		myConfigContext=t;
	}
    
    public CompoundQueryObject getCompoundObject() {
        return compoundobject;
    }

    /**
     * Returns a new array on each call, ordered object type, filter class, result class.
     */
    public String[] getParams(){
        String[] array={myObjectType,myFilterClass,myResultClass};
        return array;
    }

    public boolean isFilterClassDefined(){
        return   myFilterClass!=null && !(myFilterClass.length()==0);
    }

    public boolean isResultClassDefined(){
        return   !(myResultClass.length()==0);
    }
	
	public SearchFilterInterface getFilterRep ()
	{
	  // The first successful call caches the instance. If creation fails, the stack trace is
	  // printed, null is returned and the next call tries again.
	  if ((isFilterClassDefined()) && (myFilterInstance == null))
	  {
		  try
			  {
			  java.lang.Class c= java.lang.Class.forName(myFilterClass);
			  myFilterInstance=(SearchFilterInterface)c.newInstance();
  	    	  myFilterInstance.setCompoundObject(compoundobject);
				
                        // Part instances get no master CATlet
                        if ( (compoundobject==null) || !(compoundobject.name.equalsIgnoreCase("VPMBOPartInstance")))
                        if (!(myObjectType!=null && myObjectType.equalsIgnoreCase("VPMBOPartInstance")))
					myFilterInstance.setMasterCATlet(masterCATlet);
		    		// These three setters run for every newly created filter, whether or not the
		    		// master CATlet was set above.
		    		myFilterInstance.setCurrentConfigContext (myConfigContext);
					myFilterInstance.setCurrentObject(myObjectType);
					myFilterInstance.setCurrentContainer(filterContainer);
			  }
		  catch( InstantiationException e) {
					e.printStackTrace();
			  }
		  catch( IllegalAccessException e) {
					e.printStackTrace();
			  }
		  catch( ClassNotFoundException e) {
				e.printStackTrace();
			  }
	  }
	return (myFilterInstance);	
	}

    public Object getResultRep() {
		if ((isResultClassDefined()) && (myResultInstance == null))
	  {
		  try
			  {
			  java.lang.Class c= java.lang.Class.forName(myResultClass);
			  myResultInstance=c.newInstance();
              // A SearchResultInterface receives the full context. An ENOVISearchResult receives
              // only the object type and is wrapped in the adapter that getResultAdapter returns.
              // Any other class is still cached and returned after the message is printed.
              if (myResultInstance instanceof SearchResultInterface)
              {
              SearchResultInterface t=(SearchResultInterface)myResultInstance;
    	      t.setCompoundObject(compoundobject);
			  t.setCurrentConfigContext (myConfigContext);
              t.setCurrentContainer(resultContainer);
              t.setCurrentObject(myObjectType);
              }
              else
              if (myResultInstance instanceof ENOVISearchResult)
              {
               ENOVISearchResult t=(ENOVISearchResult)myResultInstance;
	           t.setCurrentObjectType(myObjectType);

               resultAdapter=new ENOVSearchResultAdapter(t);
              }
              else
                  System.out.println("Invalid SearchResutltInterface");
			  }
		  catch( InstantiationException e) {
					e.printStackTrace();
			  }
		  catch( IllegalAccessException e) {
					e.printStackTrace();
			  }
		  catch( ClassNotFoundException e) {
				e.printStackTrace();
			  }
	  }
		return myResultInstance;
	}

	public void cleanup() {
		if (myFilterInstance != null) {
			// Only CATlet-typed instances get doCleanup; both references are cleared so that the
			// next get call builds new ones.
			if (myFilterInstance instanceof EnovJCATlet)
				((EnovJCATlet)myFilterInstance).doCleanup();
			myFilterInstance = null;
		}
		if (myResultInstance != null) {
			if (myResultInstance instanceof JCATlet)
				((JCATlet)myResultInstance).doCleanup();
			myResultInstance = null;
		}
	}

    public ENOVSearchResultAdapter getResultAdapter()
    {
    return resultAdapter;    
    }
}
