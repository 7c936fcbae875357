/*
 * Callback through which edits to a milestone value's start date and start range are applied. One
 * pair takes only the value, the other also the Milestone it belongs to, and any of them may fail
 * with ENOVGeneralException.
 */
package com.lanvebex.enovia.variant.program.model;

import com.lanvebex.enovia.variant.program.object.Milestone;
import com.lanvebex.enovia.variant.program.object.MilestoneValue;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.util.Date;

//
// interface MilestoneValueModifier
//
// method to change value.
//
public interface MilestoneValueModifier
{

    public void setMilestoneValueStartDate(MilestoneValue mv, Date d)
	throws ENOVGeneralException;


    public void setMilestoneValueStartRange(MilestoneValue mv, Number n)
	throws ENOVGeneralException;


    /**
     * MilestoneValueModel calls only these three-argument forms, passing a Milestone built from
     * the value's own node.
     */
    public void setMilestoneValueStartDate(Milestone m, MilestoneValue mv, Date d)
	throws ENOVGeneralException;


    public void setMilestoneValueStartRange(Milestone m, MilestoneValue mv, Number n)
	throws ENOVGeneralException;

} // public interface MilestoneValueModifier
