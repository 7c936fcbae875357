package com.lanvebex.vpm.config.interfaces;

import com.lanvebex.vpm.xswing.ItfArboable;

/**
 * Interface indicating methods needed for a specification or 
 * rule to be displayed, translated, edit in the configuration
 * capabilities.
 */
public interface CfgItfSpecification extends ItfArboable
{
	// Available format to use with the 'toString' method. 
	public static final int FORMAT_CAT_PIPE_SPEC = 0;
	/**
	 * Format codes passed to toString(int). They run from 0 to 3, and any other value is outside
	 * the defined set.
	 */
	public static final int FORMAT_ALWAYS_ALIAS = 1;
	public static final int FORMAT_ALWAYS_CAT_SPEC = 2;
	public static final int FORMAT_ALIAS_WHEN_AVAILABLE = 3;


	/**
	 * Return the category name associated to the specification. 
	 *
	 * @return	The category name of the specification is feature,
	 * 			null else.
	 */
	public String getCatName();


	/**
	 * Get the category description associated to the specification. 
	 *
	 * @return	The category description of the specification is feature,
	 * 			null else.
	 */
	public String getCatDesc();


	/**
	 * Get the name of the specification.
	 *
	 * @return	The specification name. 
	 */
	public String getSpecName();


	/**
	 * Get the description of the specification.
	 *
	 * @return	The specification description.
	 */
	public String getSpecDesc();


	/**
	 * Return the alias name associated to the specification. 
	 *
	 * @return	The alias name of the specification is feature, null else.
	 */
	public String getAlias();


	/**
	 * Get the boolean value of the specification.
	 *
	 * @return	The boolean value of the specification.
	 */
	public boolean getBooleanValue();


	/**
	 * Get a string representation for the specification and its value.
	 *
	 * @param	iFormat	Determine which type will be used for the specification name.
	 *			Should be one of the available format.
            */
	public String toString(int iFormat);


	/**
	 * In order to add or remove an not operator on the rule.
	 *
	 * @param	iNot	Should be true to add a Not operator else false.
	 */
	public void setNot(boolean iNot);


	/**
	 * Indicates if this specification is under a Not operator.
	 *
	 * @return	True if under an Not operator else false.
	 */
	public boolean getNot();

	/**
	 * gets CatName/Alias
	 *
	 */
	public String getCatSpecName(int iCheckForAlias);


	/**
	 * Tells whether the Specification has to defined by a Name
	 *
	 */
	public boolean isDefinedByName();

}
