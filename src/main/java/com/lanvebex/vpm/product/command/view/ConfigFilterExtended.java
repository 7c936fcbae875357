/*
 * Reads configuration filter settings from a GenericContainer under fixed keys into public fields,
 * then exposes them in two forms. getFilterAny packs the name, modifs, effectivities and domain
 * into a FilterValue inserted in a CORBA Any. getFilterValue builds a fuller FilterValue that also
 * carries the mode and whichever optional flags were present. Serialized effectivities are
 * converted to NormalValue, and a missing Effectivities entry gives an empty array. getPredicate
 * always returns null.
 */
package com.lanvebex.vpm.product.command.view;

import IE.Gallerel.OrbixWeb.CORBA.ORB;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.idl_interfaces.ConfigFilterHelper;
import com.lanvebex.vpm.idl_interfaces.GeneralPredicate;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.FilterValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.interfaces.PredicateServicesInterface;
import com.lanvebex.vpm.util.NormalValueSerialize;

import java.util.Vector;

import org.omg.CORBA.Any;
import org.omg.CORBA.SystemException;

public class ConfigFilterExtended implements PredicateServicesInterface{

  public String                COName;
  public String[]              modifs;
  public NormalValue[]				 validatedEffectivities;
  public String                domain;
  public String 							 mode; 
  /**
   * Optional; null when the container holds no FilterMode entry, and then getFilterValue keeps its
   * constructor default.
   */
  public Integer							 iFilterMode;
  public Boolean							 bFilter150Activated;
  public Boolean							 FilterHideUnsolvedOpMode;
  
  protected Trace               cmdTrace    = null;

  public ConfigFilterExtended(GenericContainer genContainer)
  {
    cmdTrace = Trace.getInstance("GenericSave");

    cmdTrace.println(" ==> ConfigFilterExtended", 10);
    String w_Obj = (String)genContainer.getInTheList("COName");
    COName = w_Obj;
    cmdTrace.println("\t COName = " + COName, 10);
    // Modifs is expected to be present; its length is read without a null check.
    String[] tmpModifs = (String[])genContainer.getInTheList("Modifs");
    cmdTrace.println("\t tmpModifs.size() = " + tmpModifs.length, 10);
    for (int i=0; i<tmpModifs.length; i++)
      cmdTrace.println("\t\t tmpModifs[" + i + "] = " + tmpModifs[i], 10);
    modifs = tmpModifs;

    Vector effectivities = (Vector)genContainer.getInTheList("Effectivities");
    NormalValue[] effArray; 
    // The converted array keeps the order of the container's vector.
    if (effectivities != null)
    {
      cmdTrace.println("\t effectivities.size() = " + effectivities.size(), 10);
      effArray = new NormalValue[effectivities.size()]; 
      for (int i=0; i<effectivities.size(); i++)
      {
      	cmdTrace.println("\t effectivities index = " + i, 10);
        NormalValueSerialize obj = (NormalValueSerialize)effectivities.elementAt(i);
        // Copies the dates, ranges, specs and start and end milestone names from each serialized
        // entry into a new NormalValue.
        NormalValue obj2 = new NormalValue(obj.getDates(), obj.getRanges(), obj.getSpecs(), obj.getStartMileStoneName(), obj.getEndMileStoneName(), "");
        effArray[i] = obj2; 
      } 
    }
    else 
      effArray = new NormalValue[0];
    
    validatedEffectivities = effArray;

    w_Obj = (String)genContainer.getInTheList("Domain");
    domain = w_Obj;
    cmdTrace.println("\t Domain = " + domain, 10);

    // Stored as the mode passed to the FilterValue built by getFilterValue.
    w_Obj = (String) genContainer.getInTheList("ECO_FILTER_MODE");
    mode = w_Obj;

    iFilterMode = (Integer) genContainer.getInTheList("FilterMode");
    if ( iFilterMode!= null) {
      cmdTrace.println("\t filterMode = " +  iFilterMode.intValue(), 10);
    }    

    bFilter150Activated = (Boolean)genContainer.getInTheList("Filter150Mode");
    if ( bFilter150Activated!= null) {
      cmdTrace.println("\t objBoolean = " +  bFilter150Activated.booleanValue(), 10);
    }    
    
    FilterHideUnsolvedOpMode= (Boolean)genContainer.getInTheList("FilterHideUnsolvedOpMode");
    if ( FilterHideUnsolvedOpMode!= null) {
      cmdTrace.println("\t FilterHideUnsolvedOpMode = " +  FilterHideUnsolvedOpMode.booleanValue(), 10);
    }

    cmdTrace.println(" <== ConfigFilterExtended", 10);
  }

  public String                toString()
  {
    return "ConfigurationFilter";
  }

  public GeneralPredicate      getPredicate()
  {
    return null;
  }

  public Any                   getFilterAny()
  {
    // Uses only four fields; mode and the optional flags are not part of this value.
    FilterValue filterValue = new FilterValue(COName,
        modifs, 
        validatedEffectivities,
        domain);
     
    Any any = ORB.init().create_any();
    try { 
        // A SystemException is printed and the Any is still returned.
        ConfigFilterHelper.insert(any, filterValue);
    } catch (SystemException sysExc) {
        sysExc.printStackTrace();
    }
    
    return any;
  }

  public FilterValue			getFilterValue()
  {
		// The constructor's defaults stand unless a flag below was found in the container; a null
		// field leaves the default in place.
		FilterValue filterValue = new FilterValue(COName,
				modifs, 
				validatedEffectivities,
				domain, mode, 
				"", 2,
				false,false,null);
		
		if (iFilterMode!= null) {
			filterValue.setFilterMode(iFilterMode); 
		}
		
		if (bFilter150Activated!= null) {
			filterValue.setFilter150Mode(bFilter150Activated);
		}

		if ( FilterHideUnsolvedOpMode!= null) {
			filterValue.setfilterHideUnSolOpMode(FilterHideUnsolvedOpMode); 
		}
     
		return filterValue;

  }
}
