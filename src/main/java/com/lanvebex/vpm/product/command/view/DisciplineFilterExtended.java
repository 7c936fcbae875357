/*
 * Turns the discipline names stored under "Selection" in a GenericContainer into a CORBA filter on
 * item instances. The constructor builds at most one DescriptionFilterIDL, which holds a single IN
 * condition on V_discipline. getFilterAny packs that array into an Any through AttrFilterHelper.
 * Because getPredicate and getFilterValue return null, the Any is the only form of the filter this
 * class supplies.
 */
package com.lanvebex.vpm.product.command.view;

import IE.Gallerel.OrbixWeb.CORBA.ORB;

import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.idl_interfaces.AttrFilterHelper;
import com.lanvebex.vpm.idl_interfaces.AttributeFilterIDL;
import com.lanvebex.vpm.idl_interfaces.DescriptionFilterIDL;
import com.lanvebex.vpm.idl_interfaces.GeneralPredicate;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDLHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.FilterValue;
import com.lanvebex.vpm.interfaces.PredicateServicesInterface;

import org.omg.CORBA.Any;
import org.omg.CORBA.SystemException;

public class DisciplineFilterExtended implements PredicateServicesInterface  {


    /**
     * Either null or a one-element array holding the single description filter.
     */
    public DescriptionFilterIDL[] myValue= null;
    public int length = 0;

    protected Trace cmdTrace= null;

///CONSTRUCTOR
    public DisciplineFilterExtended(GenericContainer genContainer) {

        cmdTrace = Trace.getInstance("GenericSave");
        cmdTrace.println(" ==> DisciplineFilterExtended",10);

        // The entry stored under "Selection" is cast to a String array, so it must hold one.
        String[] stringTab = (String[])(genContainer.getInTheList("Selection"));

        int nbDisciplines = stringTab.length;

        cmdTrace.println("\t nbDisciplines = " + nbDisciplines,10);

        // With no disciplines myValue stays null and length stays 0, so getFilterAny inserts an
        // empty array.
        if (nbDisciplines>0){

            AttributeFilterIDL filter = new AttributeFilterIDL();

            // Members the filter does not use get empty arrays and an empty Any, so every field of
            // the attribute is set.
            filter.filterAttribute = new AttributeIDL();
            filter.filterAttribute.attributename = "V_discipline";
            filter.filterAttribute.vpmtype = 11;
            filter.filterAttribute.type = AttributeIDLHelper.type();
            filter.filterAttribute.value = ORB.init().create_any();
            filter.filterAttribute.values = new Any[0];
            filter.filterAttribute.authorizedvalues = new String[0];
            filter.filterAttribute.helpvalues = new String[0];
            // IN with the whole selection as operands matches instances whose discipline equals
            // any selected name; for example, two selected names give a two-operand list.
            filter.filterOperator = "IN";
            filter.listOfOperand = CorbaServices.convertStringArrayToCorbaStringArray(stringTab);
            filter.UUID = new byte[0];


            AttributeFilterIDL[] filterDescription = new AttributeFilterIDL[1];
            filterDescription[0] = filter;

            DescriptionFilterIDL descriptionFilterIDL = new DescriptionFilterIDL();
            descriptionFilterIDL.name = "ENOVIA_VPMItemInstance";
            descriptionFilterIDL.description = filterDescription;
            myValue = new DescriptionFilterIDL[1];
            myValue[0] = descriptionFilterIDL;
        }

        cmdTrace.println(" <== DisciplineFilterExtended",10);
    }

  public String toString(){return ("DisciplineFilter");}
  public GeneralPredicate getPredicate() { return null; }
  /**
   * Each call creates a new Any; if the insert throws a SystemException, the trace is printed and
   * the Any is returned without the array.
   */
  public Any getFilterAny() {

      Any anyTmp = ORB.init().create_any();
      try{
          AttrFilterHelper.insert(anyTmp, myValue != null ? myValue : new DescriptionFilterIDL[0]);
      }
      catch (SystemException e) {
        e.printStackTrace();
      }
      return anyTmp;
  }

    public FilterValue getFilterValue() {
        return null;
    }
}
