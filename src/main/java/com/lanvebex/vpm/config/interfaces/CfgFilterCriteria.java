package com.lanvebex.vpm.config.interfaces;

import com.lanvebex.vpm.infra.CfgSOInterval;
import com.lanvebex.vpm.infra.CfgSOModification;
import com.lanvebex.vpm.infra.CfgSOSpecification;

/**
 * An interface for all Object which can be use in the filter dialog
 * as new criteria ( like specification, modification, interval ).
 *
 */
public interface CfgFilterCriteria
{

	/**
	 * Get an array interval which will be used by the filterItf.
	 *
	 * @return	The array of interval if allowed to be used, null
	 *			else.
	 */
	public CfgSOInterval[] getIntervalCriteria();


	/**
	 * Get an array of any type specification which will be used 
	 * by the setFltrSpecification method.
	 * All the specification render by this method are aliased.
	 *
	 * @return	The array of specification to use, null if 
	 *			no set[Add/Ign]Specification method can be 
	 *			use within the CfgFilterTree class. 
	 */
	public CfgSOSpecification[] getSpecificationCriteria();


	/**
	 * Get an array of any type modification which will be used by the filter
	 * dialog to be displayed in a Swing tree and for filtering criteria.
	 *
	 * @return The array of any modification to use for filter and display,
	 *			null if no one is allowed.
	 */
	public CfgSOModification[] getModificationCriteria();

}
