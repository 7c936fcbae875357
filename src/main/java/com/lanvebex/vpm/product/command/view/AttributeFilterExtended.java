/*
 * Turns the filter rows held in a container's QueryStorage entry into an array of
 * DescriptionFilterIDL structures, one per column of the first row, and hands that array out
 * packed in a CORBA Any. The constructor walks nested Vectors (rows, then columns, then items).
 * Each item is an AttributeFilterSerialize that goes to buildFilterFor when its filterName is
 * empty and to buildSpecialFilterFor otherwise. The resulting filters are gathered per column in
 * private holders before being copied into myValue, which getFilterAny reads. Without a
 * QueryStorage entry myValue stays null; getPredicate and getFilterValue always return null.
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

import java.util.ArrayList;
import java.util.Vector;

import org.omg.CORBA.Any;
import org.omg.CORBA.SystemException;

public class AttributeFilterExtended implements PredicateServicesInterface {

  /**
   * One entry per column, built by the constructor and read only by getFilterAny.
   */
  DescriptionFilterIDL[] myValue     = null;
  
  /**
   * Column count taken from the first row; sizes both listOfDescFilter and myValue.
   */
  int                    length      = 0;
  
  protected Trace               cmdTrace    = null;
  
  /**
   * Trace level passed to every leveled println in this class.
   */
  protected int                 valueTrace  = 12;

  /**
   * Mutable working holder for one column: a name plus a growable list of AttributeFilterIDL,
   * later copied into a fixed-size DescriptionFilterIDL.
   */
  private class DescriptionFilterPriv {

    public String name;
    public ArrayList description;

    public DescriptionFilterPriv() {
      
    }
    
    public DescriptionFilterPriv(String name, ArrayList description)
    {
      this.name = name;
      this.description = description;
    }
  }
  
  public AttributeFilterExtended(GenericContainer  genContainer)
  {
    
    cmdTrace = Trace.getInstance("GenericSave");  
    cmdTrace.println(" ==> AttributeFilterExtended", valueTrace);

    QueryStorage currentStorage = (QueryStorage)genContainer.getInTheList("QueryStorage");
    if (currentStorage != null) {
      cmdTrace.println("currentStorage Object = " + currentStorage.object, valueTrace);
      String             currentObject             = currentStorage.object;
      Vector             filterDescriptionObjects  = currentStorage.filters;
      Vector             results                   = currentStorage.results;
      Vector             currentAdvCrit            = currentStorage.advCrit;
      AttributeFilterIDL filter                    = null;

      // For example, a first row holding 3 column vectors gives length 3; an empty filters vector
      // gives 0, so no descriptions are produced.
      length = filterDescriptionObjects.isEmpty() ? 0 : ((Vector) filterDescriptionObjects.elementAt(0)).size();
      cmdTrace.println("init listOfDescFilter, length  = " + length, valueTrace);

      DescriptionFilterPriv[] listOfDescFilter = new DescriptionFilterPriv[length];
      // Every holder starts with its own empty list so the fill loop can add to it directly.
      for (int i = 0; i < length; i++) {
        ArrayList description = new ArrayList(0);
        DescriptionFilterPriv priv = new DescriptionFilterPriv();
        priv.description = description;
        listOfDescFilter[i] = priv;
      }

      cmdTrace.println("P55 :: Description creation done");

      // Fill Structure DescriptionFilter descFilter

      cmdTrace.println("filters size = " + (filterDescriptionObjects==null?0:filterDescriptionObjects.size()), valueTrace);

      for (int i = 0; i < filterDescriptionObjects.size(); i++) {
        Vector rowObjs = (Vector)filterDescriptionObjects.elementAt(i);
        cmdTrace.println("rowObjs size = " + (rowObjs==null?0:rowObjs.size()) + ", i = " + i, valueTrace);
        for (int j = 0; j < rowObjs.size(); j++) {
          Vector objRow = (Vector)rowObjs.elementAt(j);
          cmdTrace.println("objRow size = " + (objRow==null?0:objRow.size()) + ", j = " + j, valueTrace);
          // Item j of every row feeds holder j, so filters for the same column from all rows
          // accumulate in one description.
          DescriptionFilterPriv priv = listOfDescFilter[j];

          // Only a guard; holders created above already carry a list.
          if (priv.description == null) { 
            priv.description = new ArrayList();
            cmdTrace.println("P55 :: New list added to Description ");
          }
          
          for (int k = 0; k < objRow.size(); k++) {
            AttributeFilterIDL filterIDL = null;
            AttributeFilterSerialize afs = (AttributeFilterSerialize)objRow.elementAt(k);
            // Set on each item, so the holder keeps the Object of the last item it received.
            priv.name = afs.Object;
            cmdTrace.println("AFS / Object, filterName  = " + afs.Object + ", " + afs.filterName + ", k = " + k, valueTrace); 
            // An empty filterName marks an ordinary attribute filter; any other value goes to the
            // special builder, which uses filterName as the attribute name.
            if (afs.filterName.equals("")) {         // Standard Behavior
              filterIDL = buildFilterFor(afs);
            } else {                                 // Special Filter
                filterIDL = buildSpecialFilterFor(afs);
            }
            priv.description.add(filterIDL);
            cmdTrace.println("P55 :: Filter added to Description");
          } // k
        }   // j
      }     // i

      // Entries start with an empty description array, so a column that gathered no filters still
      // has an empty array rather than null.
      myValue = new DescriptionFilterIDL[length];
      for (int i = 0; i < length; i++) {
        AttributeFilterIDL[] description = new AttributeFilterIDL[0];
        DescriptionFilterIDL idl = new DescriptionFilterIDL();
        idl.description = description;
        myValue[i] = idl;
      }

      cmdTrace.println("P55 :: Internal Description creation done");
      
      for (int i = 0; i < listOfDescFilter.length; i++) {
        // Each entry takes the name last stored in its holder during the fill loop.
        myValue[i].name = listOfDescFilter[i].name;
        
        if (listOfDescFilter[i].description.size() > 0) {
          AttributeFilterIDL[] tmpDesc = new AttributeFilterIDL[listOfDescFilter[i].description.size() - 1];
          // toArray allocates a new array of the list's full size whenever the one passed in is
          // too small, so with 1 filter the length-0 array is replaced by a length-1 result; the
          // passed array only fixes the element type.
          tmpDesc = (AttributeFilterIDL[])listOfDescFilter[i].description.toArray(tmpDesc);
          myValue[i].description = tmpDesc;
        }
      }

      cmdTrace.println("P55 :: Value copied successfully");

    } // !null QueryStorage

    cmdTrace.println(" <== AttributeFilterExtended", valueTrace);
  }

  public String      toString()
  {
    return "AttributeFilter";
  }

  public GeneralPredicate   getPredicate()
  {
    return null;
  }

  public Any                getFilterAny()
  {  
    // A SystemException from the insert is printed and the Any is still returned.
    Any any = ORB.init().create_any();

    try {
      TYP_ListOfDescriptionFilterIDLHelper.insert(any, myValue);
    } catch (SystemException sysExc) {
        sysExc.printStackTrace();
    }

    return any;
  }

  public FilterValue        getFilterValue()
  {
    return null;  
  }
  
  /**
   * Builds an ordinary filter on afs.Attributename with empty value lists and UUID; the operands
   * come either from the single operand or from ListofOperands.
   */
  private AttributeFilterIDL buildFilterFor(AttributeFilterSerialize afs) {

    cmdTrace.println("\t ==> buildFilterFor", valueTrace);

    AttributeFilterIDL filter = new AttributeFilterIDL();

    filter.filterAttribute = new AttributeIDL();
    filter.filterAttribute.attributename = afs.Attributename;
    filter.filterAttribute.vpmtype = afs.vpmType;
    filter.filterAttribute.type = AttributeIDLHelper.type();

    filter.filterAttribute.value = ORB.init().create_any();
    filter.filterAttribute.values = new Any[0];
    filter.filterAttribute.authorizedvalues = new String[0];
    filter.filterAttribute.helpvalues = new String[0];
    filter.UUID = new byte[0];
    filter.line = afs.rowIndex;
    String theString = afs.TheString;
    
    String Op           = afs.FilterOperator;
    String operand      = afs.operand;
    
    cmdTrace.println("\t filter attribute = " + afs.Attributename, valueTrace);
    cmdTrace.println("\t filter string = " + theString, valueTrace);
    cmdTrace.println("\t filter opr = " + Op, valueTrace);
    cmdTrace.println("\t filter oprand = " + operand, valueTrace);

    // With both operator and operand set, e.g. "EQUAL" and "A", the else branch sends the single
    // operand {"A"}; if either is empty the operand list is taken from ListofOperands.
    if (Op.equals("") || operand.equals("")) {

      filter.filterOperator = Op;

      String[] tOperands = afs.ListofOperands;

      cmdTrace.println("\t filter List of Operands = " + tOperands, valueTrace);

      // Both null-list cases end with an empty operand array; the vpmtype test only selects which
      // trace message is written.
      if (filter.filterAttribute.vpmtype < 11 && tOperands == null) {
        cmdTrace.println("\t Pb with operands and vpmtype");
        NlsString[] tmpArray = new NlsString[0];
        filter.listOfOperand = tmpArray;
      } else {
        if (tOperands != null) {
          filter.listOfOperand = CorbaServices.convertStringArrayToCorbaStringArray(tOperands);
        } else {
          cmdTrace.println("\t Null operands", valueTrace);
          NlsString[] tmpArray = new NlsString[0];
          filter.listOfOperand = tmpArray;
        }
      }

    } else {

      filter.filterOperator = Op;

      String[] arrayOperand = new String[1];

      arrayOperand[0] = operand;
      filter.listOfOperand = CorbaServices.convertStringArrayToCorbaStringArray(arrayOperand);

    }

    cmdTrace.println("\t <== buildFilterFor", valueTrace);

    return filter;

  }
  
  /**
   * Like buildFilterFor, but the attribute name is afs.filterName and a supplied UUID is carried
   * over.
   */
  private AttributeFilterIDL buildSpecialFilterFor(AttributeFilterSerialize afs) {

    cmdTrace.println("\t ==> buildSpecialFilterFor", valueTrace);

    AttributeFilterIDL filter = new AttributeFilterIDL();

    filter.filterAttribute = new AttributeIDL();
    filter.filterAttribute.attributename = afs.filterName;
    filter.filterAttribute.vpmtype = afs.vpmType;
    filter.filterAttribute.type = AttributeIDLHelper.type();

    filter.filterAttribute.value = ORB.init().create_any();
    filter.filterAttribute.values = new Any[0];
    filter.filterAttribute.authorizedvalues = new String[0];
    filter.filterAttribute.helpvalues = new String[0];
    if (afs.UUID == null) {
      filter.UUID = new byte[0];
    } else {
      filter.UUID = afs.UUID;
    }
    filter.line = afs.rowIndex;

    cmdTrace.println("\t attributename = " + filter.filterAttribute.attributename, valueTrace);
        
    String theString = afs.TheString;
    // An empty TheString means a single-operand filter; a missing operator defaults to "EQUAL", so
    // operator "" with operand "X" becomes EQUAL on {"X"}.
    if (theString.equals("")) {

      filter.filterOperator = afs.FilterOperator;
      if (filter.filterOperator.equals("")) {
        filter.filterOperator = "EQUAL";
      }

      String[] tmpString = new String[1];
      tmpString[0] = afs.operand;

      filter.listOfOperand = CorbaServices.convertStringArrayToCorbaStringArray(tmpString);

    } else {

      // A non-empty TheString takes the operator as given and the operand list from
      // ListofOperands, empty when that list is null.
      filter.filterOperator = afs.FilterOperator;

      cmdTrace.println("\t  theString = " + theString + ", Operator = " + filter.filterOperator, valueTrace);

      String[] tOperands = afs.ListofOperands;
      if (tOperands != null) {
        filter.listOfOperand = CorbaServices.convertStringArrayToCorbaStringArray(tOperands);

      } else {
        cmdTrace.println("\t Pb with getting operands", valueTrace);
        NlsString[] s = new NlsString[0];
        filter.listOfOperand =s;
      }
    }

    cmdTrace.println("\t operator = " + filter.filterOperator, valueTrace);
    cmdTrace.println("\t operand length = " + filter.listOfOperand.length, valueTrace);
    if (filter.listOfOperand.length > 0) {
      cmdTrace.println("\t first operand = " + filter.listOfOperand[0], valueTrace);
    }
    cmdTrace.println("\t UUID len = " + filter.UUID.length, valueTrace); 

    cmdTrace.println("\t <== buildSpecialFilterFor", valueTrace);

    return filter;

  }
}
