/*
 * Abstract base for milestone spec objects whose long name is kept in attribute "mn" and whose
 * value comes from subclasses. It shows a milestone as a two-level tree item: level 0 is the long
 * name before its first '.', and level 1 is the rest followed by the value in braces. Both level
 * strings are built once and cached, so a later setLongName does not change them. create builds a
 * subclass from its startup in the matrix query container.
 */
package com.lanvebex.vpm.infra;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecStartUpNotFoundException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATISessionManagment;
import com.lanvebex.vpm.config.services.CfgQueryContainer;
import com.lanvebex.vpm.config.services.CfgSOManager;
import com.lanvebex.vpm.xswing.ComparableString;
import com.lanvebex.vpm.xswing.ItfArboable;
import com.lanvebex.vpm.xswing.ItfComparable;

/**
	*  This class implements a specification for the displacement of CfgSOMilestoneDate
	*  or CfgSOMilestoneRange.
**/
public abstract class CfgSOMilestone extends CATSpecObject implements ItfArboable
{

	protected ComparableString name = null;
	protected ComparableString program = null;
	protected Object value = null;

	public int getLevelCount(){
		return 2;
	}

	/**
	 * Example: long name "P1.M3" with value 5 gives "P1" at level 0 and "M3 {5}" at any other
	 * level.
	 */
	public ItfComparable getLevelElement(int level){
               ComparableString result = null;
		if (level == 0) {
		  if (program == null)
		    program = new ComparableString(getLongName().substring(0, getLongName().indexOf(".")));
		  result = program;
		}
		else {
		  if (name == null)
		    name = new ComparableString(getLongName().substring(getLongName().indexOf(".")+1, getLongName().length()) + " {"+ getValue() + "}");
		  result = name;
		}
	return result;
}

	/**
	 * Any level other than 0 is reported as "MILESTONE".
	 */
	public Object getLevelIdentifier(int level) {
		String result = null;
		if (level == 0)
			result = new String("PROGRAM");
		else
			result = new String("MILESTONE");
		return result;
	}

	public String toString() {
		return getLongName() + " {"+ getValue() + "}";
	}


	public String getLongName() {
		return CfgSOManager.getStringValue(this, "mn");
	}

	public void setLongName(String longName) {
		CfgSOManager.setStringValue(this, "mn", longName);
	}

	public abstract Object getValue();

	/**
	 * Passes startUp as both of the first two findStartUp arguments and instantiates the result as
	 * "Milestone". A missing startup is printed to stderr and the method returns null.
	 */
	protected static CfgSOMilestone create(String startUp) {
		CfgSOMilestone result = null;

		CATIContainer	 pQueryContainer = CfgQueryContainer.getMatrixContainer();
		try {
			result = (CfgSOMilestone)((CATISessionManagment)pQueryContainer).getSession()
					.findStartUp(startUp, startUp, pQueryContainer).instanciate("Milestone", pQueryContainer );
		
		} catch (CATSpecStartUpNotFoundException startEx) {
			System.err.println("Startup " + startUp + " not found !!!!");
			startEx.printStackTrace(); 
		}
		return result;
	}



}
