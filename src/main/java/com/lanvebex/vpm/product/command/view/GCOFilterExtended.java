/*
 * Turns the filter rows saved in a QueryStorage into an array of CORBA DescriptionFilterIDL values
 * and hands them out packed in an Any. The constructor does all the work: it looks up the storage
 * in the container, sizes the array from the first row, then walks every row and column and builds
 * one AttributeFilterIDL per saved AttributeFilterSerialize through buildFilterFor or
 * buildSpecialFilterFor. getFilterAny only reads the finished array, so it reflects the storage as
 * it was at construction, while getPredicate and getFilterValue give null.
 */
package com.lanvebex.vpm.product.command.view;

import IE.Gallerel.OrbixWeb.CORBA.ORB;

import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.idl_interfaces.AttributeFilterIDL;
import com.lanvebex.vpm.idl_interfaces.DescriptionFilterIDL;
import com.lanvebex.vpm.idl_interfaces.GeneralPredicate;
import com.lanvebex.vpm.idl_interfaces.TYP_ListOfDescriptionFilterIDLHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDLHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.FilterValue;
import com.lanvebex.vpm.interfaces.PredicateServicesInterface;
import com.lanvebex.vpm.util.AttributeFilterSerialize;
import com.lanvebex.vpm.util.QueryStorage;

import java.util.Vector;

import org.omg.CORBA.Any;
import org.omg.CORBA.SystemException;

public class GCOFilterExtended implements PredicateServicesInterface
{
	/**
	 * One DescriptionFilterIDL per column of the first filter row; stays null when the container
	 * holds no QueryStorage.
	 */
	DescriptionFilterIDL [] myValue = null;
	int length = 0;
	
    /**
     * Trace channel "GenericSave"; the messages here pass valueTrace as their level, except the
     * one in buildFilterFor that uses the single-argument println.
     */
    protected Trace cmdTrace = null;
    protected int valueTrace  = 12;

  public GCOFilterExtended(GenericContainer currentContainer)
  {
    cmdTrace = Trace.getInstance( "GenericSave" );
    cmdTrace.println(" ==> GCOFilterExtended",valueTrace);
    // The storage is found by its key in the container's list; when it is absent, myValue stays
    // null and length stays 0.
    QueryStorage currentStorage = (QueryStorage)currentContainer.getInTheList("QueryStorage");
    if (currentStorage != null) {
      	cmdTrace.println("currentStorage Object = " + currentStorage.object,valueTrace);
    	String theObject = currentStorage.object;
    	Vector filters = currentStorage.filters;
    	Vector results = currentStorage.results;
    	Vector advCrit = currentStorage.advCrit;
 
    	// The array size comes only from the first row (zero when there is none), and a later
    	// row longer than the first overruns myValue.
    	length = filters.isEmpty() ? 0 : ((Vector)filters.elementAt(0)).size();
    	
    	cmdTrace.println("init listOfDescFilter, length  = " + length,valueTrace);
    	// Every slot first gets an empty, non-null description list, so a column that no row fills
    	// still carries a valid empty array when myValue is marshalled.
    	myValue = new DescriptionFilterIDL[length]; 
		for(int i=0;i<length;i++){
	    	AttributeFilterIDL[] listOfFilter = new AttributeFilterIDL[0];
	    	DescriptionFilterIDL desc = new DescriptionFilterIDL();
	    	desc.description = listOfFilter;
	    	myValue[i] = desc;	 
		}
    	
    	cmdTrace.println("filters size = " + (filters == null ? 0 : filters.size()),valueTrace);
    	// Rows are outer and columns inner: element j of every row writes into myValue[j], so row
    	// i and row i+1 share the same DescriptionFilterIDL for a given column.
    	for(int i=0 ;i<filters.size(); i++){
	         Vector rowObjs = (Vector) filters.elementAt(i);
	         cmdTrace.println("rowObjs size = " + (rowObjs == null ? 0 : rowObjs.size()) + ", i = " + i,valueTrace);
	         for(int j=0;j< rowObjs.size();j++){
	        	 Vector objRow = (Vector) rowObjs.elementAt(j);
	        	 cmdTrace.println("objRow size = " + (objRow == null ? 0 : objRow.size()) + ", j = " + j,valueTrace);
	        	 DescriptionFilterIDL desc = myValue[j];
    	    	 // Each row assigns a fresh array, so after the loop myValue[j].description holds
    	    	 // the filters of the last row that has a column j; with rows [[a,b],[c]], column
    	    	 // 0 ends with c's filters and column 1 with b's.
    	    	 AttributeFilterIDL[] listOfFilter = new AttributeFilterIDL[objRow.size()];
    	    	 desc.description = listOfFilter;
    	    	 
	        	 for(int k=0;k< objRow.size();k++){
	        		 AttributeFilterSerialize afs = (AttributeFilterSerialize)objRow.elementAt(k);
	        		 // Overwritten for every element of the column, so the name kept is the Object
	        		 // of the last AttributeFilterSerialize in objRow.
	        		 desc.name = afs.Object;
	        		 cmdTrace.println("AFS / Object, filterName  = " + afs.Object + ", " + afs.filterName + ", k = " + k,valueTrace);
	 	 			 AttributeFilterIDL smf = null;
	 	 			 // An empty filterName marks an attribute from the default selected list; any
	 	 			 // other value marks a special attribute filter, whose attribute name is that
	 	 			 // filterName.
	 	 			 if (afs.filterName.equals("")){
	 	 				 smf =  buildFilterFor(afs);
	 	 			 }else{
	 	 				 smf =  buildSpecialFilterFor(afs);
	 	 			 }
	 	 			 listOfFilter[k] = smf;
	        	 }
	         }
    	}
    }
    cmdTrace.println(" <== GCOFilterExtended",valueTrace);
  }
  
  public String toString(){
    return "GCOFilter";
  }

  public GeneralPredicate getPredicate(){
	    return null;
  }
  
  /**
   * The Any comes from the default ORB and the generated helper inserts the whole array; on a
   * CORBA SystemException the trace is printed and the Any is returned as it stands.
   */
  public Any getFilterAny(){
		Any ret	 = ORB.init().create_any();
		try{
			TYP_ListOfDescriptionFilterIDLHelper.insert(ret, myValue);
		}catch (SystemException e){
			e.printStackTrace();
		}
		return ret;
  }
  
  public FilterValue getFilterValue(){
	    return null;
  }

// ---------------------------------------------------------------------------
// Build filter for an attribute that is part of the default selected list
// displayed in the filter tab.
	private AttributeFilterIDL buildFilterFor(AttributeFilterSerialize afs){
	    cmdTrace.println("\t ==> buildFilterFor",valueTrace);
		// Every AttributeIDL field is given a non-null value (empty Any, empty arrays) because the
		// IDL struct is sent over CORBA; the UUID is always empty here, unlike in
		// buildSpecialFilterFor.
		AttributeFilterIDL filterIDL = new AttributeFilterIDL();
        filterIDL.filterAttribute = new AttributeIDL();
        filterIDL.filterAttribute.attributename = afs.Attributename;
        filterIDL.filterAttribute.vpmtype = afs.vpmType;
        filterIDL.filterAttribute.type = AttributeIDLHelper.type();
        filterIDL.filterAttribute.value = ORB.init().create_any();
        filterIDL.filterAttribute.values = new Any[0];
        filterIDL.filterAttribute.authorizedvalues = new String[0];
        filterIDL.filterAttribute.helpvalues = new String[0];
        filterIDL.UUID = new byte[0];
        filterIDL.line = afs.rowIndex;
        
        String theString = afs.TheString;
        String filterOperator = afs.FilterOperator;
        String oprand = afs.operand;

        cmdTrace.println("\t filter attribute = " + afs.Attributename,valueTrace);
        cmdTrace.println("\t filter string = " + theString+"",valueTrace);	
        cmdTrace.println("\t filter opr = " + filterOperator,valueTrace);
        cmdTrace.println("\t filter oprand = " + oprand,valueTrace);
        
        // A non-empty operator together with a non-empty single operand gives a one-element
        // operand list, e.g. operator "EQUAL" and operand "A" yield ["A"]; if either is empty, the
        // operand list comes from ListofOperands instead.
        if ((!filterOperator.equals("")) && (!oprand.equals(""))){
               filterIDL.filterOperator = filterOperator;
               String[] tmpListOfOperand = new String[1];
               tmpListOfOperand[0] = oprand;
               filterIDL.listOfOperand = CorbaServices.convertStringArrayToCorbaStringArray(tmpListOfOperand);                                                                              
        }else{
            // The operator is copied even when empty, so an empty operator with a non-empty
            // operand still takes this branch and reads ListofOperands.
            filterIDL.filterOperator = filterOperator;
            String [] tmpListOfOperand =  afs.ListofOperands;
            cmdTrace.println("\t filter List of Operands = " + tmpListOfOperand,valueTrace);                 
            // When ListofOperands is null, both this branch and the final else set an empty
            // operand list; they differ only in which trace message is written, and this one has
            // no trace level.
            if((filterIDL.filterAttribute.vpmtype< 11) && (tmpListOfOperand == null) ){
                   cmdTrace.println("\t Pb with operands and vpmtype");
                   filterIDL.listOfOperand = new NlsString[0];
            }else if (tmpListOfOperand != null){
                   filterIDL.listOfOperand = CorbaServices.convertStringArrayToCorbaStringArray(tmpListOfOperand);
            }else{
                   cmdTrace.println("\t Null operands",valueTrace);
                   filterIDL.listOfOperand = new NlsString[0];                                       
            }                                                                                       
        }
	    cmdTrace.println("\t <== buildFilterFor",valueTrace);                                           
     	return filterIDL;
	}
	
// ---------------------------------------------------------------------------
/**
*	Build the filter object for an attribute of the special attribute filters field
*/   
	private AttributeFilterIDL buildSpecialFilterFor(AttributeFilterSerialize afs){
	    cmdTrace.println("\t ==> buildSpecialFilterFor",valueTrace);                                           
		AttributeFilterIDL filterIDL = new AttributeFilterIDL();
        filterIDL.filterAttribute = new AttributeIDL();
        // The attribute name comes from filterName, not from Attributename as in buildFilterFor.
        filterIDL.filterAttribute.attributename = afs.filterName;                   
        filterIDL.filterAttribute.vpmtype = afs.vpmType;
        filterIDL.filterAttribute.type = AttributeIDLHelper.type();
        filterIDL.filterAttribute.value = ORB.init().create_any();
        filterIDL.filterAttribute.values = new Any[0];
        filterIDL.filterAttribute.authorizedvalues = new String[0];
        filterIDL.filterAttribute.helpvalues = new String[0];                                   
		// A UUID from the saved filter is passed on as is; a null one becomes an empty array so
		// the struct stays marshallable.
		if(afs.UUID == null)            filterIDL.UUID = new byte[0];
        else                           filterIDL.UUID = afs.UUID;
        filterIDL.line = afs.rowIndex;

        cmdTrace.println("\t attributename = " + filterIDL.filterAttribute.attributename,valueTrace);

        String theString = afs.TheString;
        // An empty TheString means a single operand: the operator defaults to "EQUAL" when none
        // was saved, and afs.operand becomes the only operand even if it is empty, e.g. operator
        // "" with operand "X" gives EQUAL ["X"].
        if(theString.equals("")){
              filterIDL.filterOperator = afs.FilterOperator;
              if(filterIDL.filterOperator.equals("")){
                     filterIDL.filterOperator = "EQUAL";
              }                                                                                 
              
              String [] tmpListOfOperand = new String[1];
              tmpListOfOperand[0] = afs.operand;
              filterIDL.listOfOperand = CorbaServices.convertStringArrayToCorbaStringArray(tmpListOfOperand);

        }else {
              // A non-empty TheString means a list: the operator is copied as saved, with no
              // default, and the operands come from ListofOperands or an empty list when that is
              // null.
              filterIDL.filterOperator = afs.FilterOperator;
              cmdTrace.println("\t  theString = " + theString + ", "+ "Operator = " + filterIDL.filterOperator,valueTrace);

              String[] tmpListOfOperand =  afs.ListofOperands;
              if(tmpListOfOperand != null){ 
                     filterIDL.listOfOperand = CorbaServices.convertStringArrayToCorbaStringArray(tmpListOfOperand);
              }else{
                     cmdTrace.println("\t Pb with getting operands",valueTrace);                                                   
                     filterIDL.listOfOperand = new NlsString[0];
              }
        }

        cmdTrace.println("\t operator = " + filterIDL.filterOperator,valueTrace);
        cmdTrace.println("\t operand length = " +filterIDL.listOfOperand.length,valueTrace);
        // Guards the read of element 0, since the null-operands path leaves the list empty.
        if(filterIDL.listOfOperand.length > 0){
              cmdTrace.println("\t first operand = " +filterIDL.listOfOperand[0],valueTrace);                                                   
        }
        cmdTrace.println("\t UUID len = " + filterIDL.UUID.length,valueTrace);
        cmdTrace.println("\t <== buildSpecialFilterFor",valueTrace);                                                   

        return filterIDL;
	}
}
