/*
 * Contract between the access dialog and one of its widgets: the dialog pushes the adapter,
 * environment, type and criteria in through the setters, then reads the widget's criteria back
 * with getCriteria.
 */
package com.lanvebex.PPRNBregistry.interfaces;

import com.lanvebex.PPRNBbase.query.PPRCriteria;
import com.lanvebex.PPRNBregistry.action.interfaces.ActionDescription;

/**
 * A widget of the access (search) dialog: it is given the adapter, environment, type and criteria
 * the dialog is set to, gives back the criteria it builds, and tells the actions it offers in the
 * access toolbar.
 */
public interface PPRAccessWidgetIF
{
   public void setAdapter(String iAdapter);

   public void setEnvironment(String iEnvironment);

   public void setType(String iType);

   /**
    * Criteria the dialog is set to; getCriteria is the only way the widget's criteria come back
    * out.
    */
   public void setCriteria(PPRCriteria iCriteria);

   public PPRCriteria getCriteria();

   /** @return the actions of the widget for the access toolbar, may be null */
   public ActionDescription[] getAccessSupportedActions();
}
