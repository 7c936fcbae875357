/*
 * Bundles a start and end date, an int start and end range, start and end milestones, a spec
 * expression, start and end users, and start and end specs, and copies them field by field. clone
 * keeps the two ints from the shallow copy and replaces each of the nine reference fields, when
 * non-null, with the result of its own clone().
 */
package com.lanvebex.vpm.idl_interfaces;

public final class NlsBasicEffectivity implements Cloneable{

	public com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba startDate;

	public com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba endDate;

	/**
	 * startRange and endRange are primitives, so super.clone already copies them and clone needs
	 * no extra step for them.
	 */
	public int startRange;

	public int endRange;

	public com.lanvebex.catweb.base.util.NlsString startMilestone;

	public com.lanvebex.catweb.base.util.NlsString endMilestone;

	public com.lanvebex.vpm.idl_interfaces.NlsSpecExpression specExpression;

	public com.lanvebex.catweb.base.util.NlsString startUser;

	public com.lanvebex.catweb.base.util.NlsString endUser;

	public com.lanvebex.catweb.base.util.NlsString startSpec;

	public com.lanvebex.catweb.base.util.NlsString endSpec;

	public NlsBasicEffectivity(){}

	public NlsBasicEffectivity(com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba startDate, com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba endDate, int startRange,
	 int endRange, com.lanvebex.catweb.base.util.NlsString startMilestone, com.lanvebex.catweb.base.util.NlsString endMilestone,
	 com.lanvebex.vpm.idl_interfaces.NlsSpecExpression specExpression, com.lanvebex.catweb.base.util.NlsString startUser,
	 com.lanvebex.catweb.base.util.NlsString endUser, com.lanvebex.catweb.base.util.NlsString startSpec, com.lanvebex.catweb.base.util.NlsString endSpec){
		this.startDate=startDate;
		this.endDate=endDate;
		this.startRange=startRange;
		this.endRange=endRange;
		this.startMilestone=startMilestone;
		this.endMilestone=endMilestone;
		this.specExpression=specExpression;
		this.startUser=startUser;
		this.endUser=endUser;
		this.startSpec=startSpec;
		this.endSpec=endSpec;
	}
	
	public Object clone() {
		try {
			// super.clone copies all eleven fields by value or by reference; the checks that
			// follow leave null fields null and replace every other reference field.
			NlsBasicEffectivity cloned = (NlsBasicEffectivity) super.clone();
			if(startDate!=null) 
				cloned.startDate = (com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba) startDate.clone();
			if(endDate!=null) 
				cloned.endDate = (com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba) endDate.clone();
			if(startMilestone!= null) 
				cloned.startMilestone= (com.lanvebex.catweb.base.util.NlsString)startMilestone.clone();
			if(endMilestone!= null)
				cloned.endMilestone= (com.lanvebex.catweb.base.util.NlsString)endMilestone.clone();
			// specExpression is copied through NlsSpecExpression's own clone(), so how deep that
			// copy goes depends on that class.
			if(specExpression!=null)
				cloned.specExpression= (com.lanvebex.vpm.idl_interfaces.NlsSpecExpression)specExpression.clone();
			if(startUser!=null)
				cloned.startUser= (com.lanvebex.catweb.base.util.NlsString)startUser.clone();
			if(endUser!=null)
				cloned.endUser= (com.lanvebex.catweb.base.util.NlsString)endUser.clone();
			if(startSpec!=null)
				cloned.startSpec= (com.lanvebex.catweb.base.util.NlsString)startSpec.clone();
			if(endSpec!=null)
				cloned.endSpec= (com.lanvebex.catweb.base.util.NlsString)endSpec.clone();
			return cloned;
		} 
		catch( CloneNotSupportedException e ) {
            // Because this class implements Cloneable, Object.clone does not throw here; the catch
            // only satisfies the checked exception.
            throw new Error(e.getMessage());
        }
	}
}
