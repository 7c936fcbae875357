/*
 * Turns a vector of user filter containers into CORBA GeneralPredicate and FilterValue structures.
 * The vector holds containers at even indexes and operator strings at the odd indexes between
 * them. Each container names its implementation class under the "Extended" key; that class is
 * loaded by reflection, built from the container, and supplies the filter Any, a ready-made
 * predicate or a config value. getGeneralPredicat folds the vector left to right through
 * buildGeneralPredicate, handles DMU root containers through their children, skips config
 * containers and records compound query names in A_list as a side effect. getConfigFilter and the
 * GC lookups return the config filter separately, and dump prints a built predicate tree
 * recursively.
 */
package com.lanvebex.vpm.filter;

import IE.Gallerel.OrbixWeb.CORBA.ORB;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.NLSSupport.model.VPMNLSAFMFactory;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.AttrFilterHelper;
import com.lanvebex.vpm.idl_interfaces.AttributeFilterIDL;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.ConfigFilterHelper;
import com.lanvebex.vpm.idl_interfaces.DescriptionFilterIDL;
import com.lanvebex.vpm.idl_interfaces.GeneralFilter;
import com.lanvebex.vpm.idl_interfaces.GeneralFilterHelper;
import com.lanvebex.vpm.idl_interfaces.GeneralPredicate;
import com.lanvebex.vpm.idl_interfaces.GeneralPredicateHelper;
import com.lanvebex.vpm.idl_interfaces.SequenceVolumeFilterHelper;
import com.lanvebex.vpm.idl_interfaces.SequenceZoneFilterHelper;
import com.lanvebex.vpm.idl_interfaces.TYP_ListOfDescriptionFilterIDLHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.DescriptionIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.FilterValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VolumeFilter;
import com.lanvebex.vpm.idl_interfaces.ZoneFilter;
import com.lanvebex.vpm.interfaces.PredicateServicesInterface;
import com.lanvebex.vpm.util.QueryStorage;

import java.util.ArrayList;
import java.util.Vector;

import org.omg.CORBA.Any;
import org.omg.CORBA.SystemException;

/**
 * Holds the expression vector given at construction; the A_list read through getA_list is only
 * filled once getGeneralPredicat has run, and each run replaces it.
 */
public class PredicatServices {
		
	
		/**
		 * Trace channel fetched under the name "GenericSave"; methods below log their entry and
		 * key values to it at level 10.
		 */
		protected Trace cmdTrace = null;
		/**
		 * Expression vector: filter containers at even indexes 0, 2, 4 and so on, with operator
		 * strings at the odd indexes between them. The loops below either step by two or read an
		 * operator and then the filter after it, relying on this layout.
		 */
		private Vector vectorExpFilter=null ;
		/**
		 * Key under which each filter container stores the fully qualified name of its
		 * implementation class. That name is used both to tell filter kinds apart and to load the
		 * class by reflection.
		 */
		private final String STR_FILTER_CLASS_NAME = "Extended";
		/**
		 * Type tags written into GeneralPredicate slots. buildGeneralPredicate compares them with
		 * ==, which holds because the tags it tests are always assigned from these same fields.
		 */
		private final String STR_PREDICATE = "Predicate";
		private final String STR_FILTER = "Filter";
		private final String STR_NULL_INPUT = "Null input";
		 /**
		  * Last simple object name read from a QueryStorage, while scanning the first element
		  * (this field) or a later DMU element (the next field). Each scan overwrites the value.
		  */
		 private String PredicateLateType=null;
		 private String PredicateLateType2=null;
		 /**
		  * Entries of the form "compoundName/lastSimpleObject". The list is rebuilt from empty on
		  * each getGeneralPredicat call and is null before the first call.
		  */
		 private ArrayList A_list;
	//========================================================================================
		/**
		 * constructor
		 * 
		 */
		//========================================================================================
		public PredicatServices( Vector expFilter)
		{
			// The trace must exist before any method runs, since the methods below call cmdTrace
			// without a null check.
			cmdTrace = Trace.getInstance("GenericSave");
			cmdTrace.println("PredicatServices::PredicatServices",10);
	
			// The vector is kept by reference, so the caller and this object share its contents,
			// including the in-place Selection rewrite done for discipline filters.
			vectorExpFilter = expFilter;
		}
	//========================================================================================
		/**
		 * convert GenericContainer elements of vectorExpFilter to appropriate object
		 *  which are useful for IDL GeneralFilter/GeneralPredicate
		 *  inputParam gcIn : elements of vectorExpFilter
		 *  return : Marshalable object, useful for building GeneralFilter/GeneralPredicate
		 * 
		 */
		//========================================================================================
		private PredicateServicesInterface convertGenericContainer( GenericContainer gcIn )
		{
			// Reads the implementation class name from the container, loads that class and calls
			// its constructor whose parameter type is exactly the container's runtime class,
			// passing the container itself. getConstructor matches exact parameter types only, not
			// a supertype.
			String filterClassName = null;
			PredicateServicesInterface psi=null;
			
			filterClassName = (String)gcIn.getInTheList(STR_FILTER_CLASS_NAME);
			cmdTrace.println("PredicatServices / filterClassName("+STR_FILTER_CLASS_NAME+") = "+filterClassName,10);
			try
			{
				Class filterClass = Class.forName(filterClassName);
				java.lang.reflect.Constructor constructor = filterClass.getConstructor(new Class[]{gcIn.getClass()});
			
				//convert GenericContainer to Marshalable
				psi = (PredicateServicesInterface)constructor.newInstance(new Object[]{gcIn});	    
				
			}
			catch( Exception ei )
			{
				// Any failure is printed and psi stays null, so the caller receives null. This
				// covers a missing class name, a missing constructor or an exception thrown by the
				// constructor.
				System.out.println(" PredicatServices / convert to Marshalable, error message = "+ei.getMessage());
				ei.printStackTrace();				
			}

			return psi;
			
		}	//convertGenericContainer
	//========================================================================================
    /**
    * Return current filter as a GeneralFilter
    * inputParam psGC : element of vectorExpFilter
    * return GeneralFilter
    */
	//========================================================================================    
    private GeneralFilter getCurrentGeneralFilter(GenericContainer psGC) 
    {
    	// Wraps the converted filter into a GeneralFilter: the Type tag is the converted object's
    	// toString() and SimpleFilter is its filter Any. The container is used as given, without
    	// extractGC, so it must already carry the "Extended" key.
    	cmdTrace.println(" PredicatServices / getCurrentGeneralFilter", 10);
    	
    	// convert psGC into Marshalable object which is appropriate to the concerned filter class
    	PredicateServicesInterface psi = convertGenericContainer(psGC);
    	
		GeneralFilter filter = new GeneralFilter();
		filter.Type = psi.toString();
		filter.SimpleFilter = psi.getFilterAny();
		
		return filter;
    }	//getCurrentGeneralFilter
	//========================================================================================
     /**
     * Return a GeneralPredicat containing GeneralFilter
     * inputParam genCont : element of vectorExpFilter
     * return GeneralPredicat
     */
	//========================================================================================    
    public GeneralPredicate getCurrentGeneralPredicate(GenericContainer genCont) 
    {    	
    	// Unwraps a "FilterRep" wrapper first, then builds the named class from the container and
    	// asks it for its ready-made GeneralPredicate. On any failure the stack trace is printed
    	// and null is returned.
    	GenericContainer gcIn = extractGC( genCont);
    	
    	//convert gcIn into Marshalable object which is appropriate to its filter class
		String filterClassName = (String)gcIn.getInTheList(STR_FILTER_CLASS_NAME);
		GeneralPredicate genralPredicate = null;
		try
		{
			Class filterClass = Class.forName(filterClassName);
			java.lang.reflect.Constructor constructor = filterClass.getConstructor(new Class[]{gcIn.getClass()});
		
			//convert GenericContainer to Marshalable
			PredicateServicesInterface psi = (PredicateServicesInterface)constructor.newInstance(new Object[]{gcIn});	    
			//extract the predicate from PredicateServicesInterface
			genralPredicate = psi.getPredicate();

			
		}
		catch( Exception ei )
		{
			ei.printStackTrace();
		}

		return genralPredicate;
    }
    //========================================================================================
      /**
      * Return a GeneralPredicat build from
      * inputParam currFilterObj : first GeneralFilter or GeneralPredicate
      * inputParam Operateur : operator combining both inputs
      * inputParam nextFilterObj : second GeneralFilter or GeneralPredicate, may be null
      * return GeneralPredicat
      */
	//========================================================================================
	private GeneralPredicate buildGeneralPredicate(Object currFilterObj, String Operateur,Object nextFilterObj) 
	{
		// Classifies each argument. A GeneralPredicate instance counts as a predicate and anything
		// else counts as a filter, including a null first argument; only a null second argument is
		// tagged "Null input".
		String  currentFilterType = ((currFilterObj instanceof GeneralPredicate) ? STR_PREDICATE : STR_FILTER );
		String nextFilterType = STR_NULL_INPUT;
		if (nextFilterObj !=null)
			nextFilterType = ((nextFilterObj instanceof GeneralPredicate) ? STR_PREDICATE : STR_FILTER );
		
		cmdTrace.println(" PredicatServices / buildGeneralPredicate : "+currentFilterType+" + "+nextFilterType,10);
		
		GeneralPredicate Predicate = new GeneralPredicate();
		try {
			// The two sides give six combinations, and all six are handled below. Each filled slot
			// gets a fresh Any from the ORB, into which the matching Helper inserts the value.
			if ((currentFilterType==STR_PREDICATE) && (nextFilterType==STR_PREDICATE))
			{
				Predicate.FirstPredicateType = STR_PREDICATE;
				Predicate.FirstPredicate = ORB.init().create_any();
				GeneralPredicateHelper.insert(Predicate.FirstPredicate, (GeneralPredicate) currFilterObj);
				Predicate.Operator = Operateur;            
				Predicate.SecondPredicateType = STR_PREDICATE;
				Predicate.SecondPredicate = ORB.init().create_any();
				GeneralPredicateHelper.insert(Predicate.SecondPredicate, (GeneralPredicate) nextFilterObj);
			}
			else if ((currentFilterType==STR_PREDICATE) && (nextFilterType==STR_NULL_INPUT))
			{
				// A predicate with no second input is returned unchanged, so the caller gets back
				// the same instance it passed in.
				return (GeneralPredicate) currFilterObj;
			}
			else if ((currentFilterType==STR_FILTER) && (nextFilterType==STR_FILTER))
			{
				Predicate.FirstPredicateType = STR_FILTER;
				Predicate.FirstPredicate = ORB.init().create_any();
				GeneralFilterHelper.insert(Predicate.FirstPredicate, (GeneralFilter) currFilterObj);
				Predicate.Operator = Operateur;            
				Predicate.SecondPredicateType = STR_FILTER;
				Predicate.SecondPredicate = ORB.init().create_any();
				GeneralFilterHelper.insert(Predicate.SecondPredicate, (GeneralFilter) nextFilterObj);
			}
			else if ((currentFilterType==STR_FILTER) && (nextFilterType==STR_NULL_INPUT))
			{
				// A lone filter becomes a one-sided node: operator "SINGLE", second type
				// "DummyFilter", and the same filter inserted again so the second slot is never
				// empty. The Operateur argument is ignored in this case.
				Predicate.FirstPredicateType = STR_FILTER;
				Predicate.FirstPredicate = ORB.init().create_any();
				GeneralFilterHelper.insert(Predicate.FirstPredicate, (GeneralFilter) currFilterObj);
				Predicate.Operator = "SINGLE";            
				Predicate.SecondPredicateType = "DummyFilter";
				Predicate.SecondPredicate = ORB.init().create_any();
				
				// pour transformer le GeneralFilter simple en predicate ou Treillis.
				GeneralFilterHelper.insert(Predicate.SecondPredicate, (GeneralFilter) currFilterObj);
			}
			else if ((currentFilterType==STR_FILTER) && (nextFilterType==STR_PREDICATE))
			{
				Predicate.FirstPredicateType = STR_FILTER;
				Predicate.FirstPredicate = ORB.init().create_any();
				GeneralFilterHelper.insert(Predicate.FirstPredicate, (GeneralFilter) currFilterObj);
				Predicate.Operator = Operateur;            
				Predicate.SecondPredicateType = STR_PREDICATE;
				Predicate.SecondPredicate = ORB.init().create_any();
				GeneralPredicateHelper.insert(Predicate.SecondPredicate, (GeneralPredicate) nextFilterObj);
			}
			
			else if ((currentFilterType==STR_PREDICATE) && (nextFilterType==STR_FILTER))
			{
				Predicate.FirstPredicateType = STR_PREDICATE;
				Predicate.FirstPredicate = ORB.init().create_any();
				GeneralPredicateHelper.insert(Predicate.FirstPredicate, (GeneralPredicate) currFilterObj);
				Predicate.Operator = Operateur;            
				Predicate.SecondPredicateType = STR_FILTER;
				Predicate.SecondPredicate = ORB.init().create_any();
				GeneralFilterHelper.insert(Predicate.SecondPredicate, (GeneralFilter) nextFilterObj);
			}
		} catch (SystemException e) {
			e.printStackTrace();
		}
		
	   return Predicate;		
	}
	
    //========================================================================================
    /**
    * Return GeneralPredicat build from vectorExpFilter elements
    * return GeneralPredicat
    */
   //========================================================================================
	// "DMUFilterRootExtended" contains an array of GenericContainer children
	// from which the predicate is built; "ConfigFilterExtended" contributes
	// no predicate of its own.
	public GeneralPredicate getGeneralPredicat()
	{   cmdTrace.println("\n\n ==> getGeneralPredicat",10);
		// Predicate accumulates the combined result from left to right. currentPredicate and
		// currentFilter hold what the first element contributed: a predicate for a DMU root, a
		// filter for a simple filter, and neither for a config filter.
		GeneralPredicate Predicate = null;
		GeneralPredicate currentPredicate=null;
    	GeneralFilter currentFilter=null;
		// A_list is replaced on every call, so entries from an earlier call are dropped.
		A_list=new ArrayList();
		boolean isDmu=false;
		
		
		// ----------------------------------------------------
		// valuate the first predicate(or filter) in the vectorExpFilter
		// ----------------------------------------------------
		GenericContainer genCont = (GenericContainer)vectorExpFilter.elementAt(0);
		// The vector must hold at least one element, because elementAt(0) throws on an empty
		// Vector. The first element is unwrapped from "FilterRep" when it has no class key of its
		// own.
		GenericContainer gcIn = extractGC( genCont);
    	
    	//For discrimination between DMU filter and a Filter
		String filterClassName = (String)gcIn.getInTheList(STR_FILTER_CLASS_NAME);
		cmdTrace.println("\t gcIdentify = "+filterClassName, 10);
		// The first element must carry a class name after unwrapping, since equals is called on it
		// directly.
		if (filterClassName.equals("com.lanvebex.vpm.searchApp.object.DMUFilterRootExtended"))
		{
			//If it's a DMU filter the GeneralPredicate should be extracted
			// from "LogicalExpression" seaching in the gcChildren
			//of the DMU node.
			isDmu=true;
			// Children of the DMU root are read as a GenericContainer array stored under
			// "Children".
			GenericContainer [] gcChildren=(GenericContainer [])gcIn.getInTheList("Children");
			cmdTrace.println("\t gcChildren.length = "+gcChildren.length, 10);
			
			if( ( gcChildren != null ) && ( gcChildren.length > 0 ) )
			{
				// Only the first child is scanned for QueryStorage values. Each of its keys whose
				// value is a QueryStorage adds one A_list entry; for example, compound "C" with
				// simpleObjects {"A","B"} gives "C/B".
				GenericContainer genCont2 = gcChildren[0];
				GenericContainer gcIn2 = extractGC( genCont2);
				String[] Element=gcIn2.getKeyList();
				for (int l=0;l<Element.length;l++)
				{
					if (gcIn2.getInTheList(Element[l]) instanceof QueryStorage)
					{
						QueryStorage Qs=(QueryStorage)gcIn2.getInTheList(Element[l]);
						CompoundQueryObject CqO=Qs.myCompound;
						String name_Compound=CqO.name;
						String [] Coucouj=CqO.simpleObjects;
						// The last element of simpleObjects is read, so that array must not be
						// empty.
						PredicateLateType=Coucouj[Coucouj.length-1];
																			
						A_list.add(name_Compound+"/"+PredicateLateType);
					}
					
				}
				
			}
			cmdTrace.println("\t gcChildren.length = "+gcChildren.length, 10);
			if( ( gcChildren != null ) && ( gcChildren.length > 0 ) )
			{
				// Every child is visited in order, and each visit overwrites currentPredicate.
				// Only the last child decides the result: null when it is a GCO filter, otherwise
				// the predicate built from the DMU root container genCont.
				for( int i = 0; i < gcChildren.length; i++ )
				{
					
					// convert to generic container
					GenericContainer genCont2 = gcChildren[i];
					GenericContainer gcIn2 = extractGC( genCont2);
					
					//For discrimination purpose	
					String filterClassName2 = (String)gcIn2.getInTheList(STR_FILTER_CLASS_NAME);
		            
		            
					if (filterClassName2.equals("com.lanvebex.vpm.product.command.view.DisciplineFilterExtended")) {
						System.out.println("Discipline Filter available in compound filter");
						// The child's Selection values are replaced in place by their internal
						// values, so the shared container is altered before any predicate is built
						// from it.
						gcIn2.setInTheList("Selection", 
								translateDisciplines((String[]) gcIn2.getInTheList("Selection")));			
					}
					
					
					//For DMUFilter rooted we can't support GCOFilter recursively
					if (filterClassName2.equals("com.lanvebex.vpm.product.command.view.GCOFilterExtended")) {
						
						   cmdTrace.println("<== getGCOFilter / DMUFilterRootExtended \n\n");
						   currentPredicate=null;
	 					  
						   
						   // The user gets a non-acknowledged message whose text comes from the
						   // search resource key wCompoundFilterGCOFilter.
						   CommonSupport.sendNonAckMessage(0, VpmLanguage.VPMSearchRB.getString("wCompoundFilterGCOFilter"));
					}
					else 	
					{
					// get GeneralPredicate
						currentPredicate = getCurrentGeneralPredicate(genCont);
		
					}		
				}
			}
			
		}
		
		// In the case of a Config filter, there is no way to build a
		//Predicate !!! Ignore this case.

		else if (filterClassName.equals("com.lanvebex.vpm.product.command.view.ConfigFilterExtended"))
		{
		}
		else 
		{  
			// straightforward case for basic filters.
			if(filterClassName.equals("com.lanvebex.vpm.product.command.view.AttributeFilterExtended")){
				// For an attribute filter, a QueryStorage stored under the "QueryStorage" key adds
				// its "compoundName/lastSimpleObject" entry to A_list, in the same way as for DMU
				// children.
				if(gcIn.getInTheList("QueryStorage") instanceof QueryStorage)
				{
					QueryStorage Qs=(QueryStorage)gcIn.getInTheList("QueryStorage");
					CompoundQueryObject CqO=Qs.myCompound;
					String name_Compound=CqO.name;
					String [] Coucouj=CqO.simpleObjects;
					String lateType=Coucouj[Coucouj.length-1];
					A_list.add(name_Compound+"/"+lateType);
				}
			}
			// get GeneralFilter
				currentFilter = getCurrentGeneralFilter(gcIn);
		}
			cmdTrace.println("vectorExpFilter.size(): "+vectorExpFilter.size(),10);
		// ----------------------------------------------------
		// Build the final expression predicate for vectorExpFilter
		// ----------------------------------------------------
		 if (vectorExpFilter.size()==1)

		 { 
		 	//if it's a DMU filter return previous
		 	// built predicate
		 	if(isDmu)
		 	{
		 		// A lone DMU element returns its predicate directly. That predicate is null when
		 		// the last child was a GCO filter.
		 		return currentPredicate;
		 	}
		 	else
		 	{
		 		//In case of config filter return null predicate
		 		if (filterClassName.equals("com.lanvebex.vpm.product.command.view.ConfigFilterExtended"))
		 		{
		 			// A lone config filter yields no predicate; its value is available through
		 			// getConfigFilter instead.
		 			return null;
		 		}
		 		else
		 		{
		 			//In the case of other filters build the predicate from the filter.
		 			return buildGeneralPredicate(currentFilter, null,null);
		 		}
		 	}
		 }// if size==1

        
		// Walks operator and filter pairs. i lands on an operator, the i++ inside moves it to the
		// following filter, and the loop increment then moves it to the next operator. For [F0,
		// "AND", F1, "OR", F2] the pairs read are (1,2) and (3,4), giving ((F0 AND F1) OR F2).
		for (int i=1; i<vectorExpFilter.size();i++){
			String numExpFilter = (String)vectorExpFilter.elementAt(i++);
			cmdTrace.println("currentOperator: "+numExpFilter,10);
						
			// An operator with no filter after it is skipped. For [F0, op, F1, op] the loop reads
			// index 3, finds i equal to the size and stops.
			if (i<vectorExpFilter.size()){


	        	int index = i;
	        	String currentOperator = numExpFilter;
	        	
	            // convert to generic container
	        	GenericContainer genCont2 = extractGC( (GenericContainer)vectorExpFilter.elementAt(index) );
	
	
	    		GeneralPredicate currentNextPredicate=null;
	    		GeneralFilter currentNextFilter=null;
	
				filterClassName = (String)genCont2.getInTheList(STR_FILTER_CLASS_NAME);
	
				// A later DMU element is handled like the first one: A_list entries come from its
				// first child, and then its children decide currentNextPredicate.
				if (filterClassName.equals("com.lanvebex.vpm.searchApp.object.DMUFilterRootExtended")) 
										
				{
					cmdTrace.println("Case of a DMU Filter",10);
					//If it's a DMU filter the GeneralPredicate should be extracted
					// from "LogicalExpression" seaching in the gcChildren
					//of the DMU node.
					
					GenericContainer [] gcChildren=(GenericContainer [])genCont2.getInTheList("Children");
					cmdTrace.println("\t gcChildren.length = "+gcChildren.length, 10);
					
					if( ( gcChildren != null ) && ( gcChildren.length > 0 ) )
					{
						GenericContainer genCont3 = gcChildren[0];
						GenericContainer gcIn2 = extractGC( genCont3);
						String[] Element=gcIn2.getKeyList();
						for (int l=0;l<Element.length;l++)
						{
							if (gcIn2.getInTheList(Element[l]) instanceof QueryStorage)
							{
								QueryStorage Qs=(QueryStorage)gcIn2.getInTheList(Element[l]);
								CompoundQueryObject CqO=Qs.myCompound;
								String name_Compound=CqO.name;
								String [] Coucouj=CqO.simpleObjects;
								PredicateLateType2=Coucouj[Coucouj.length-1];
																					
								A_list.add(name_Compound+"/"+PredicateLateType2);
							}
							
						}
						
					}
					
					cmdTrace.println("\t gcChildren.length = "+gcChildren.length, 10);
					if( ( gcChildren != null ) && ( gcChildren.length > 0 ) )
					{
						// currentNextPredicate is set by the last child: null when that child is a
						// GCO filter, otherwise the predicate built from genCont2.
						for( int m = 0; m < gcChildren.length; m++ )
						{
							
							// convert to generic container
							GenericContainer genCont3 = gcChildren[m];
							GenericContainer gcIn2 = extractGC( genCont3);
							
							
							//For discrimination purpose	
							String filterClassName2 = (String)gcIn2.getInTheList(STR_FILTER_CLASS_NAME);
							
							if (filterClassName2.equals("com.lanvebex.vpm.product.command.view.DisciplineFilterExtended")) {
								System.out.println("Discipline Filter available in compound filter");
								gcIn2.setInTheList("Selection", 
										translateDisciplines((String[]) gcIn2.getInTheList("Selection")));			
							}
							

							
							//For DMUFilter rooted we can't support GCOFilter recursively
							if (filterClassName2.equals("com.lanvebex.vpm.product.command.view.GCOFilterExtended")) {
								   cmdTrace.println("<== getGCOFilter / DMUFilterRootExtended \n\n");
								   currentNextPredicate=null;
								   
									CommonSupport.sendNonAckMessage(0, VpmLanguage.VPMSearchRB.getString("wCompoundFilterGCOFilter"));
							}
							else 	
							{
							// get GeneralPredicate
								currentNextPredicate = getCurrentGeneralPredicate(genCont2);
					
							}
							
						}
					}
					
					
					// build the predicate for DMUFilterRooted
					if( Predicate == null) 
					{

						// When the first element was a DMU root, its predicate is joined with this
						// one only if both are non-null and both have a first slot type. Otherwise
						// currentPredicate, or failing that currentNextPredicate, is passed alone
						// to buildGeneralPredicate.
						if (isDmu)
						{
							if( (currentPredicate != null )&&(currentPredicate.FirstPredicateType!=null))
							{
								if( (currentNextPredicate != null)&&(currentNextPredicate.FirstPredicateType!=null))
								{
									//Case of several DMU
									Predicate=buildGeneralPredicate(currentPredicate, numExpFilter, currentNextPredicate);
								}
								else
								{
									Predicate=buildGeneralPredicate(currentPredicate, null,null);
								}
							}
							else
							{
								Predicate=buildGeneralPredicate(currentNextPredicate, null,null);
							}
							
						}
						else if (currentFilter==null)
						{
						// build final predicate without the contribution
						// of current Filter

							Predicate = currentNextPredicate;
						}
						else
						// else add the contribution of current Filter
							 Predicate = buildGeneralPredicate(currentFilter, currentOperator, currentNextPredicate);
					}
					else
					{
						// add previous built predicate value to the final predicate
						Predicate = buildGeneralPredicate(Predicate, currentOperator, currentNextPredicate);
					}
				}
				else 

					// a Config filter contributes no predicate: only the current Filter is kept
					if (filterClassName.equals("com.lanvebex.vpm.product.command.view.ConfigFilterExtended"))
					{
						// A config element only matters while nothing has been built yet. A simple
						// first filter becomes a SINGLE node, with the operator dropped because
						// the second input is null, and a DMU first predicate is taken as is. For
						// [AttrF, "AND", ConfigF] the result is AttrF wrapped as SINGLE.
						if ((Predicate==null)&&(currentFilter!=null))
						{
							Predicate=buildGeneralPredicate(currentFilter, currentOperator, null);
						}
						else if ((Predicate==null)&&(currentPredicate!=null))
						{
							Predicate=currentPredicate;
						}
					}
					else
					{
						cmdTrace.println("Case of a simple filter",10);
						// Same A_list recording as for an attribute filter in the first element.
						if(filterClassName.equals("com.lanvebex.vpm.product.command.view.AttributeFilterExtended")){
							if(genCont2.getInTheList("QueryStorage") instanceof QueryStorage)
							{
								QueryStorage Qs=(QueryStorage)genCont2.getInTheList("QueryStorage");
								CompoundQueryObject CqO=Qs.myCompound;
								String name_Compound=CqO.name;
								String [] Coucouj=CqO.simpleObjects;
								String lateType=Coucouj[Coucouj.length-1];
								A_list.add(name_Compound+"/"+lateType);
							}
						}
						// The next filter is wrapped into a GeneralFilter and then joined. On the
						// first pair it is joined with the DMU predicate or with the first filter;
						// on later pairs it is joined with the accumulated Predicate.
						currentNextFilter = getCurrentGeneralFilter(genCont2);
						if (Predicate == null)
						{
							if (isDmu)
							{
								// After a DMU root, the first join combines its predicate with
								// this filter using the current operator.
								Predicate=buildGeneralPredicate(currentPredicate, currentOperator, currentNextFilter);
							}
							else
							{
							if( currentFilter == null )
							{
								// With no first filter, as when the first element is a config
								// filter, the next filter stands alone as a SINGLE node and the
								// operator is dropped.
								Predicate = buildGeneralPredicate(currentNextFilter, null,null);
							}
							else
								Predicate = buildGeneralPredicate(currentFilter, currentOperator, currentNextFilter);
							}
						}
						else{
							// append le predicate deja construit
							Predicate = buildGeneralPredicate(Predicate, currentOperator, currentNextFilter);
						}
					}
			}// if (i<vectorExpFilter.size)
			
		}// for (i=1;...
		cmdTrace.println(" <== getGeneralPredicat \n\n",10);
		// The result can be null; for example, a vector holding only config filters never assigns
		// Predicate.
		return Predicate;
	}

    /**
     * gets the back translation  odf Discipline filter intern values arrays from NLS/authorized values array provided by user
     *  
     * @param NLSintValues
     * @return
     */
    private String[] translateDisciplines(String[] NLSintValues) {
                
        
        // Asks the attribute filter model for the attribute list of a compound made of one simple
        // object under the PRODUCT modeler, in the "create" context. It reads the display and
        // internal value arrays of the V_discipline attribute and maps each given value to its
        // internal form.
        final String attributeName = "V_discipline";
        String[] authorizedValsTemp = null, intAuthorizedValsTemp = null;
		String[] helpValsTemp = null, intHelpValsTemp = null ;        
        
		
		CompoundQueryObject compound = new CompoundQueryObject();
		compound.name = "ENOVIA_VPMItemInstance";
		compound.alias = "ENOVIA_VPMItemInstance";
		compound.NameOfModeler = "PRODUCT";
		compound.simpleObjects = new String[1];
		compound.simpleObjects[0] = "ENOVIA_VPMItemInstance";
	  					
		
		// getting the attribute list for the given simple or compound object.
		// calls the AttributeFilterFactory interface and asks for the
		// attribute list for the given attribute type
		DescriptionIDL[] descriptionIDL;

		// Only the first description returned is searched.
		descriptionIDL = VPMNLSAFMFactory.getAttributeFilterModel().getAttributeList(
				compound, "create");
		if (descriptionIDL.length > 0) {
			DescriptionIDL descIDL = descriptionIDL[0];
			if (descIDL != null) {
				AttributeIDL[] attrList = descIDL.description;
				int nbElts = attrList.length;
				boolean found = false;
				// found stops further checks after the first attribute named V_discipline, so that
				// attribute supplies all four value arrays; if none matches, the arrays stay null.
				for (int i = 0; i < nbElts; i++) {
					if (!found) {
						found = false;
						AttributeIDL attrIDL = attrList[i];				
						if (attrIDL != null) {
							if (attrIDL.attributename.compareTo(attributeName) == 0) {
								found = true;
								authorizedValsTemp = attrIDL.authorizedvalues;
								intAuthorizedValsTemp = attrIDL.internalauthorizedvalues;
								helpValsTemp = attrIDL.helpvalues;
								intHelpValsTemp = attrIDL.internalhelpvalues;
							}
						}
					}
				}
			}
		}

		String NewNLSValues[] = null;

							
					// verifie si les valeurs passees ont une traduction en valeurs interne
					NewNLSValues = new String[NLSintValues.length];
					// Help values are preferred when their internal list is non-empty, then
					// authorized values; with neither, the input value is copied unchanged. The
					// output has the same length and order as the input.
					for ( int l = 0; l<NLSintValues.length; l++)
							// essaie de traduire 
							if (intHelpValsTemp.length>0)
								NewNLSValues[l] = translateIntValue(helpValsTemp, intHelpValsTemp, NLSintValues[l]);
							else if (intAuthorizedValsTemp.length>0)
								NewNLSValues[l] = translateIntValue(authorizedValsTemp, intAuthorizedValsTemp, NLSintValues[l]);
							else
								NewNLSValues[l] =NLSintValues[l];
			

				return NewNLSValues;
    }
    
	/**
	 * Finds the input in the display values array and returns the internal value at the same
	 * index; the first match wins. With help {"A","B"} and internal {"a","b"}, "B" gives "b". An
	 * unmatched or null input, or a null array, returns the input unchanged.
	 */
	private String translateIntValue(String[] iHelpValsTemp,
			String[] iIntHelpValsTemp, String iInValue) {
		if (( iHelpValsTemp == null )||( iIntHelpValsTemp == null ) ||( iInValue == null ))
			return iInValue;
		// find position in NLS values array
		int nbval = iHelpValsTemp.length;
		String returnedValue = iInValue;
		for ( int i = 0; i < nbval; i++)
			if (iInValue.equals(iHelpValsTemp[i])) {
				returnedValue = iIntHelpValsTemp[i];
				break;
			}
	
		return returnedValue;
	}

	/**
	 * Makes two passes over the filter containers at even indexes. The first pass counts config
	 * filters, including those among DMU root children. The second pass returns the FilterValue
	 * array of the first config filter found, checking each DMU root's children in order, and
	 * returns null when there is none.
	 */
	public FilterValue[] getConfigFilter() {
    	cmdTrace.println("\n\n ==> getConfigFilter",10);
		String gcIdentify;
		int cntConfig = 0;
		
		cmdTrace.println("\t vectorExpFilter.size() = "+vectorExpFilter.size(), 10);
		
		for( int i = 0; i < vectorExpFilter.size(); i=i+2 )
		{
			// get current Expression Filter
			GenericContainer genCont = (GenericContainer)vectorExpFilter.elementAt(i);
			
			GenericContainer gcIn = extractGC( genCont);
				
			String filterClassName = (String)gcIn.getInTheList(STR_FILTER_CLASS_NAME);
			gcIdentify = (String)gcIn.getInTheList(STR_FILTER_CLASS_NAME);
			cmdTrace.println("\t filterClassName, gcIdentify = "+filterClassName+", "+gcIdentify, 10);
			
			if (gcIdentify.equals("com.lanvebex.vpm.searchApp.object.DMUFilterRootExtended")){
			
			
				GenericContainer [] gcChildren=(GenericContainer [])gcIn.getInTheList("Children");
				cmdTrace.println("\t gcChildren.length = "+gcChildren.length, 10);
				
				if( ( gcChildren != null ) && ( gcChildren.length > 0 ) )
				{
					for( int j = 0; j < gcChildren.length; j++ )
					{					
						// convert to generic container
						gcIn = extractGC( gcChildren[j]);
						filterClassName = (String)gcIn.getInTheList(STR_FILTER_CLASS_NAME);
			            gcIdentify = (String)gcIn.getInTheList(STR_FILTER_CLASS_NAME);
						cmdTrace.println("\t child filterClassName, gcIdentify = "+filterClassName+", "+gcIdentify, 10);
			
						if (gcIdentify.equals("com.lanvebex.vpm.product.command.view.ConfigFilterExtended")){
							cmdTrace.println("<== getConfigFilter / DMUFilterRootExtended \n\n");
							cntConfig++;
						}
					}
				}
						
			}
			  // not a DMU filter, let's search for Config 
			if (gcIdentify.equals("com.lanvebex.vpm.product.command.view.ConfigFilterExtended"))
			{
				cmdTrace.println("<== getConfigFilter / ConfigFilterExtended \n\n");
				cntConfig++;
			}
			
			// The dialog appears once a third config filter is counted. The break only ends this
			// counting pass; the second pass still runs.
			if (cntConfig >2){
				CATJOvalButtonPane.showMessageDialog(null, VpmLanguage.VPMInstanceEditorRB.getString("one_cfg_only"));
								
				break;
			}
		
		}
	
	// The second pass does not depend on the count. It returns at the first config container,
	// converted by createConfigFilterInstance into a one-element array.
	for( int i = 0; i < vectorExpFilter.size(); i=i+2 )
	{
		// get current Expression Filter
		GenericContainer genCont = (GenericContainer)vectorExpFilter.elementAt(i);
		
		GenericContainer gcIn = extractGC( genCont);
			
		String filterClassName = (String)gcIn.getInTheList(STR_FILTER_CLASS_NAME);
		gcIdentify = (String)gcIn.getInTheList(STR_FILTER_CLASS_NAME);
		cmdTrace.println("\t filterClassName, gcIdentify = "+filterClassName+", "+gcIdentify, 10);
		
		if (gcIdentify.equals("com.lanvebex.vpm.searchApp.object.DMUFilterRootExtended")){
		
			GenericContainer [] gcChildren=(GenericContainer [])gcIn.getInTheList("Children");
			cmdTrace.println("\t gcChildren.length = "+gcChildren.length, 10);
			
			if( ( gcChildren != null ) && ( gcChildren.length > 0 ) )
			{
				for( int j = 0; j < gcChildren.length; j++ )
				{					
					// convert to generic container
					gcIn = extractGC( gcChildren[j]);
					filterClassName = (String)gcIn.getInTheList(STR_FILTER_CLASS_NAME);
		            gcIdentify = (String)gcIn.getInTheList(STR_FILTER_CLASS_NAME);
					cmdTrace.println("\t child filterClassName, gcIdentify = "+filterClassName+", "+gcIdentify, 10);
		
					if (gcIdentify.equals("com.lanvebex.vpm.product.command.view.ConfigFilterExtended")){
						FilterValue [] fvValue=createConfigFilterInstance(gcIn, filterClassName);
						cmdTrace.println("<== getConfigFilter / DMUFilterRootExtended \n\n");
						return fvValue;
					}
				}
			}
					
		}
		  // not a DMU filter, let's search for Config 
		if (gcIdentify.equals("com.lanvebex.vpm.product.command.view.ConfigFilterExtended"))
		{
			FilterValue [] fvValue=createConfigFilterInstance(gcIn, filterClassName);
			cmdTrace.println("<== getConfigFilter / ConfigFilterExtended \n\n");
			return fvValue;
	   	}
	
	}

		cmdTrace.println("<== getConfigFilter \n\n");
		return null;
	}

	/**
	 * Return a ConfigFilter extracted only from the gc of a user_filter
	 * that correspond to the DMUroot Filter or a simple ConfigFilter
	 * return ConfigFilterValue
	 * @param genCont 
	 *
	 */

	public FilterValue [] getConfigFilterFromGC(GenericContainer genCont) {
		// Only the "Children" array is searched, after unwrapping. A container without children,
		// including a plain config filter, gives null; otherwise the first config child found is
		// converted.
		GenericContainer gcIn = extractGC( genCont);
		GenericContainer [] gcChildren;
		
		// First test if it a DMURoot filter
			gcChildren=(GenericContainer [])gcIn.getInTheList("Children");
					
		if( ( gcChildren != null ) && ( gcChildren.length > 0 ) )
		{
			for( int j = 0; j < gcChildren.length; j++ )
			{					
				// convert to generic container
				gcIn = extractGC( gcChildren[j]);
				String filterClassName = (String)gcIn.getInTheList(STR_FILTER_CLASS_NAME);
				String gcIdentify = (String)gcIn.getInTheList(STR_FILTER_CLASS_NAME);

				// Children with no class name are skipped here, while getConfigFilter calls equals
				// on the name directly.
				if ((gcIdentify!=null) && gcIdentify.equals("com.lanvebex.vpm.product.command.view.ConfigFilterExtended")){
					return (createConfigFilterInstance(gcIn, filterClassName));
				}
			}
		}
		
		
		return null;
	}
	
	//========================================================================================
	/**
	 *To dump the general predicate as a "Lisp" string
	 *in order to verify the presence of correct leaf filters.
	 * @param  Predicate
	 * 
	 */
	//========================================================================================
	public void  dump(GeneralPredicate Predicate)
	{
            // Prints one node and recurses through dumpPredicate into its slots. For a SINGLE node
            // the second slot is skipped, because it repeats the first filter. Both the Predicate
            // and its Operator must be non-null.
            System.out.println("\n>>> ========================================================");
            System.out.println(" 1st predicate type = "+Predicate.FirstPredicateType);
            System.out.println(" operateur  = "+Predicate.Operator);
            if (!Predicate.Operator.equals("SINGLE"))
                System.out.println(" 2nd predicate type = "+Predicate.SecondPredicateType);
            
            System.out.println("\t --------------  1st Predicate ------------------------");
            dumpPredicate(Predicate.FirstPredicate);
            if (!Predicate.Operator.equals("SINGLE")) {
            	System.out.println("\t --------------  2nd Predicate ------------------------");
                dumpPredicate(Predicate.SecondPredicate);
            }
            System.out.println(" <<< ========================================================");
	}
	
	//========================================================================================
		/**
		 * This method retrieves the DescriptionFilterIDL[] for
		 * AttributeFilter from the GC of a filter
		 * @param genCont GenericContainer of the filter
		 * @return DescriptionFilterIDL
		 * 
		 */
		//========================================================================================
		public DescriptionFilterIDL[] getAttrFilterDesc(GenericContainer genCont) {
			
			// Builds the GeneralFilter from the container as given, without FilterRep unwrapping.
			// The description list is extracted only when the Any holds a list of
			// DescriptionFilterIDL; any other filter type gives null.
			cmdTrace.println("PredicatServices::getFilterDesc()",10);
			
			GeneralFilter filter = null;
			DescriptionFilterIDL[] descFilterIDL = null;
			filter = getCurrentGeneralFilter(genCont);
			if( filter != null )
			{
    			cmdTrace.println("PredicatServices::getFilterDesc()>> Filter type = "+filter.Type);
				if( filter.SimpleFilter.type().equal(
						TYP_ListOfDescriptionFilterIDLHelper.type()))
				{
					descFilterIDL = TYP_ListOfDescriptionFilterIDLHelper
							.extract(filter.SimpleFilter);
				}
			}
			return descFilterIDL;
		}
	
		//========================================================================================
			/**
			 *For discrimination between the different kind of filter.
			 * @param  gc Element of a vector containig GenericContianer of different user_filter
			 * @return boolean
			 * 
			 */
			//========================================================================================
	public boolean checkForAttributeFilter(GenericContainer genCont){
//		 For discrimination purpose		
		String str = (String)genCont.getInTheList(STR_FILTER_CLASS_NAME);
		// Reads the class key from the container directly, so a container wrapped under FilterRep
		// gives false.
		if (str!=null)
		if (str.equals("com.lanvebex.vpm.product.command.view.AttributeFilterExtended"))
		return true;
		
		return false;
	}
	
	//========================================================================================
		/**
		 *For discrimination between the different kind of filter.
		 * @param  gc Element of a vector containig GenericContianer of different user_filter
		 * @return boolean
		 * 
		 */
		//========================================================================================
	public boolean checkForConfigFilter(GenericContainer genCont){
		
		//For discrimination purpose		
		String str = (String)genCont.getInTheList(STR_FILTER_CLASS_NAME);
		// Like checkForAttributeFilter, this reads the class key without unwrapping, so a wrapped
		// config filter gives false.
		if (str!=null)
		if (str.equals("com.lanvebex.vpm.product.command.view.ConfigFilterExtended"))
			return true;
		
			return false;
		}
	
	
	/**
	 * Dispatches on the TypeCode held in the Any. A nested GeneralPredicate goes back to dump. A
	 * GeneralFilter is printed according to the TypeCode of its SimpleFilter: description list,
	 * config value, discipline list, volume sequence or zone sequence. Anything else prints a
	 * marker line.
	 */
	private void dumpPredicate(Any predicate){
		if( predicate.type().equal(GeneralPredicateHelper.type()))
		{
			GeneralPredicate Predicate = GeneralPredicateHelper.extract(predicate);
			dump(Predicate);
		}
		else
			if( predicate.type().equal(GeneralFilterHelper.type()))
			{
				GeneralFilter filter = GeneralFilterHelper.extract(predicate);
				System.out.println(" Filter type = "+filter.Type);
				if( filter.SimpleFilter.type().equal(TYP_ListOfDescriptionFilterIDLHelper.type()))
				{
					DescriptionFilterIDL[] descFilterIDL = TYP_ListOfDescriptionFilterIDLHelper.extract(filter.SimpleFilter);
					System.out.println("\n\n ====> Attribute Filter : nb filter = "+ descFilterIDL.length);
					for( int i = 0; i < descFilterIDL.length; i++ )
					{
						System.out.println(" DescriptionFilter ("+i+") name = "+(descFilterIDL[i].name!=null ? descFilterIDL[i].name : "???" ));
						for( int j = 0; j < descFilterIDL[i].description.length; j++ )
						{
							AttributeFilterIDL attrFilterIDL = descFilterIDL[i].description[j];
							System.out.println("\t operator = "+attrFilterIDL.filterOperator );
							
							System.out.print("\t listOfOperand = ");
							for( int m = 0; m < attrFilterIDL.listOfOperand.length; m++ )
								System.out.print(attrFilterIDL.listOfOperand[m]+", ");
							System.out.println("\n\t  ---- ");
						}
					}
				}									
				else if( filter.SimpleFilter.type().equal(ConfigFilterHelper.type()))
				{
					// A config value prints the CO name, domain and modifs, then for each
					// validated effectivity its milestones, specs, rank ranges and date ranges.
					FilterValue fvValue = ConfigFilterHelper.extract(filter.SimpleFilter);

					System.out.println("\n\n ====> Config Filter");
					System.out.println(" COName = "+fvValue.COName);
					System.out.println(" domain = "+fvValue.domain);
					System.out.print(" modifs = ");
					for( int i=0; i < fvValue.modifs.length; i++ )
						System.out.print(fvValue.modifs[i]+", ");
					System.out.println("\n");
					
					for( int m = 0; m < fvValue.validatedEffectivities.length; m++ )
					{
						NormalValue value = fvValue.validatedEffectivities[m];
						System.out.println(" StartMileStoneName, EndMileStoneName = "+value.StartMileStoneName+", "+value.EndMileStoneName);
						System.out.print(" optionalSpec = ");
						for( int i=0; i < value.optionalSpec.length; i++ )
							System.out.print(value.optionalSpec[i]+", ");
						System.out.println("\n");
						System.out.print(" optionalRange = ");
						for( int i=0; i < value.optionalRange.length; i++ )
							System.out.print("("+value.optionalRange[i].fromRank+", "+value.optionalRange[i].toRank+") , ");
						System.out.println("\n");
						System.out.print(" optionalDate = ");
						for( int i=0; i < value.optionalDate.length; i++ )
						{
							DateCorba dFrom = value.optionalDate[i].fromDate;
							DateCorba dTo = value.optionalDate[i].toDate;
							System.out.print("("+dFrom.year+"-"+dFrom.month+"-"+dFrom.day+", "
									+dTo.year+"-"+dTo.month+"-"+dTo.day+") ,   ");
						}
						System.out.println("\n");
					}
					
				}									
				else if( filter.SimpleFilter.type().equal(AttrFilterHelper.type()))
				{
					DescriptionFilterIDL[] descFilterIDL = AttrFilterHelper.extract(filter.SimpleFilter);
					System.out.println("\n\n ====> Discipline Filter : nb filter = "+ descFilterIDL.length);
					for( int i = 0; i < descFilterIDL.length; i++ )
					{
						System.out.println(" DescriptionFilter ("+i+") name = "+(descFilterIDL[i].name!=null ? descFilterIDL[i].name : "???" ));
						for( int j = 0; j < descFilterIDL[i].description.length; j++ )
						{
							AttributeFilterIDL attrFilterIDL = descFilterIDL[i].description[j];
							System.out.println("\t operator = "+attrFilterIDL.filterOperator );
							
							System.out.print("\t listOfOperand = ");
							for( int m = 0; m < attrFilterIDL.listOfOperand.length; m++ )
								System.out.print(attrFilterIDL.listOfOperand[m]+", ");
							System.out.println("\n\t  ---- ");
						}
					}
				}									
				else if( filter.SimpleFilter.type().equal(SequenceVolumeFilterHelper.type()))
				{
					VolumeFilter[] volumeFilter = SequenceVolumeFilterHelper.extract(filter.SimpleFilter);
					System.out.println("\n\n ====> Volume Filter : nb filter = "+ volumeFilter.length);
					for( int i = 0; i < volumeFilter.length; i++ )
					{
						System.out.println(" ----- Volume["+i+"]");
						System.out.println(" type = "+volumeFilter[i].kindSelect+",  clearance = "+volumeFilter[i].clearence);
						// Part object details print only when both part_object and its UUID are
						// present, and only the UUID length is shown.
						if (volumeFilter[i].part_object!=null)
							if (volumeFilter[i].part_object.UUID!=null){
								System.out.println(" object type = "+volumeFilter[i].part_object.object_type);
								System.out.println(" UUID length = "+volumeFilter[i].part_object.UUID.length);
						}
						
						
						System.out.println(" Filter mode = "+volumeFilter[i].iFilterMode);
						if (volumeFilter[i].dBBVolume!=null)
							for( int j = 0; j < volumeFilter[i].dBBVolume.length; j++ )
							{
								System.out.println(" dBBVolume["+j+"]= "+volumeFilter[i].dBBVolume[j]);
								
							}
							
					}
				}									
				else if( filter.SimpleFilter.type().equal(SequenceZoneFilterHelper.type()))
				{
					ZoneFilter[] zoneFilter = SequenceZoneFilterHelper.extract(filter.SimpleFilter);
					System.out.println("\n\n ====> Zone Filter : nb filter = "+ zoneFilter.length);
					for( int i = 0; i < zoneFilter.length; i++ )
					{
						System.out.println(" ----- Zone["+i+"]");
						System.out.println(" type = "+zoneFilter[i].kindSelect );
						// Each zone is wrapped in a Node and passed to VpmUtilities.dumpNode.
						VpmUtilities.dumpNode( new Node(zoneFilter[i].zone));
					}
				}
				else
					System.out.println("\n\n ???? Unknown Contents \n\n");
			}
			else
				System.out.println("\n\n ????  nor GeneralFilter nor GeneralPredicate \n\n");		
	}

	/**
	 * Builds the named class from the container by reflection, as convertGenericContainer does,
	 * and wraps its getFilterValue() result in a one-element array. On failure the error is
	 * printed and null is returned instead of an array.
	 */
	private FilterValue [] createConfigFilterInstance (GenericContainer genCont, String filterClassName)
	{
		PredicateServicesInterface PredServ;
		FilterValue [] fvValues = null;
		
		try
		{
			Class filterClass = Class.forName(filterClassName);
			java.lang.reflect.Constructor constructor = filterClass.getConstructor(new Class[]{genCont.getClass()});
	
			PredServ = (PredicateServicesInterface)constructor.newInstance(new Object[]{genCont});
			fvValues =new FilterValue [1];
			fvValues[0]=PredServ.getFilterValue();
			
		} catch( Exception ei )
		{
			System.out.println("PredicatServices / createConfigFilterInstance, error message = "+ei.getMessage());
			ei.printStackTrace();
		}
		
		return fvValues;
	}
	//========================================================================================
	/**
	 *To extract GC filter
	 * @param GenericContainer
	 * @return GenericContainer
	 * 
	 */
	//========================================================================================
	private GenericContainer extractGC(GenericContainer gcIn)
	{
		// get filter class name or provide extended
		  GenericContainer gcOut = gcIn;		 
		// A container with its own "Extended" class name is returned as is. Otherwise the nested
		// "FilterRep" container is returned when present, else the input unchanged; only one level
		// is unwrapped.
		String s = (String)gcIn.getInTheList(STR_FILTER_CLASS_NAME);
		if( s == null )
		{
			GenericContainer gcTemp = (GenericContainer)gcIn.getInTheList("FilterRep");
			if ((gcTemp != null))
			gcOut = gcTemp;
		}
		
		return gcOut;
	}
	
	//========================================================================================
	/**
	 *To extract a particular filter class
	 * @param String extended (ie: "com.lanvebex.vpm.product.command.view.AttributeFilterExtended")
	 * @return Object
	 * 
	 */
	//========================================================================================
	public Object extractFilter(String gcIN) 
	{
		// Scans the filter containers at even indexes and instantiates every one whose class name
		// equals gcIN. There is no break, so the last matching element wins; null comes back when
		// none matches or construction fails.
		cmdTrace.println("\n\n ==> extractFilter / filter Object = "+gcIN);
		Object aFilterObj = null;
		for( int i = 0; i < vectorExpFilter.size(); i=i+2 )
		{
			// get current Expression Filter
			GenericContainer genCont = (GenericContainer)vectorExpFilter.elementAt(i);
			
			GenericContainer gcIn = extractGC( genCont);
				
			String filterClassName = (String)gcIn.getInTheList(STR_FILTER_CLASS_NAME);
			String gcIdentify = (String)gcIn.getInTheList(STR_FILTER_CLASS_NAME);
			cmdTrace.println("\t filterClassName, gcIdentify = "+filterClassName+", "+gcIdentify, 10);
			
			// gcIdentify is dereferenced directly, so each scanned container needs a class name.
			if (gcIdentify.equals(gcIN))
			{
			 	try {
				   		Class filterClass = Class.forName(filterClassName);
						java.lang.reflect.Constructor constructor = filterClass.getConstructor(new Class[]{gcIn.getClass()});

						//convert GenericContainer to Marshalable
						aFilterObj = constructor.newInstance(new Object[]{gcIn});	    
					}
					catch( Exception ei )
					{
						System.out.println(" PredicatServices / extractFilter, error message = "+ei.getMessage());
						ei.printStackTrace();				
					}
			}
		}		
		
		cmdTrace.println(" <== extractFilter \n\n");
		return aFilterObj;
	}

//	========================================================================================
	/**
	 *Returns the "compoundName/lastSimpleObject" entries collected
	 *while building the predicate.
	 */
	//========================================================================================
public ArrayList getA_list() {
		// Returns the list field itself, as filled by the last getGeneralPredicat call.
		return A_list;
	}

//================================================================================================

public GenericContainer  getConfigFilterGCFromGC(GenericContainer genCont) {
	// Same search as getConfigFilterFromGC, but returns the unwrapped config child container
	// instead of converting it. Returns null when there are no children or no config child.
	GenericContainer gcIn = extractGC( genCont);
	GenericContainer [] gcChildren;
	
	// First test if it a DMURoot filter
		gcChildren=(GenericContainer [])gcIn.getInTheList("Children");
				
	if( ( gcChildren != null ) && ( gcChildren.length > 0 ) )
	{
		for( int j = 0; j < gcChildren.length; j++ )
		{					
			// convert to generic container
			gcIn = extractGC( gcChildren[j]);

			String gcIdentify = (String)gcIn.getInTheList(STR_FILTER_CLASS_NAME);

			if ((gcIdentify!=null) && gcIdentify.equals("com.lanvebex.vpm.product.command.view.ConfigFilterExtended"))
				return gcIn;
		}
	}
	
	
	return null;
}

}
