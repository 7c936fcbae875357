package com.lanvebex.vpm.report.catlet.view;

import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.SimpleBeanInfo;

/**
* Bean information for ReportView: describes its report event set
*/
public class ReportViewBeanInfo extends SimpleBeanInfo {

   private Class beanClass;
/**
* Constructor - load the bean class
*/
   public ReportViewBeanInfo() {
      this.beanClass = null;
      try {
         // Resolved by name. If it fails, beanClass stays null and getEventSetDescriptors throws
         // an Error.
         this.beanClass = Class.forName ( "com.lanvebex.vpm.report.catlet.view.ReportView" );
      }
      catch ( Exception e ) { /* nothing to do */ }
   }

/**
* Returns the descriptor of the report event set of the CATLet
*/
   public EventSetDescriptor[] getEventSetDescriptors () {
      try {
         /* Create an array with the list of event listener */
         Class listener = null;
         try {
            listener = Class.forName("com.lanvebex.vpm.report.catlet.event.ReportEventListener");
         }
         catch ( Exception  e) { /* nothing to do  */ }
         // Only reportPerformed is declared. adhocReportSelected is still delivered to listeners,
         // but introspection does not expose it.
         String[] mthNames = {
            "reportPerformed",
         };
         // The add and remove names must match ReportView's public listener methods, or the
         // constructor throws IntrospectionException.
         EventSetDescriptor EventDesc = new EventSetDescriptor( this.beanClass
                                                                ,"ReportEvent"
                                                                ,listener
                                                                ,mthNames
                                                                ,"addReportListener"
                                                                ,"removeReportListener");
        EventDesc.setDisplayName( "Report event" );
        /* Return an event descriptor for each listener an array*/
        EventSetDescriptor [] desc = {EventDesc};
        return desc;
      }
      /* Error in the event listener */
      catch( IntrospectionException exception ) {
         /* Send fail message */
         throw new Error(exception.toString ());
      }
   }
}
