package com.lanvebex.vpm.pctree.catlet.command.view;

import com.lanvebex.vpm.idl_interfaces.VPM_Config.FilterValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.MileStoneValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsNormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;

import java.util.Vector;

/**
 * Data source for the product filters
 */

interface ProductFiltersModel
	{

   /**
	* Return the CV
	*/
   public byte[] getCV();

   /**
	* Return the Filters Normal Values
	*/
   public NormalValue [] getFilters();

   /**
	* Return the Filters Nls Normal Values
	*/
   public NlsNormalValue [] getNlsFilters();

   /**
	* Return the Filters MilestoneValues
	*/
   public MileStoneValue []
		  getMileStoneValues();

   /**
	* Return the Unsolved Operations Mode
	*/
   public boolean getUnsolvedOpMode();

   /**
	* Returns the CV name
	*/
   public String getCVname();

   /**
    * Returns the filter value used for product structure filtering.
    */
   public FilterValue getPSFilter();

   /**
    * Returns an untyped Vector, so callers must cast its elements.
    */
   public Vector getfilterType();

  }
