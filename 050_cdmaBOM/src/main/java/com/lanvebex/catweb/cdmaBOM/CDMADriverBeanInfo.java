/*
 * Describes the CDMA driver command to bean introspection. It publishes four event sets on
 * com.lanvebex.catweb.cdmaBOM.CDMADriver (CDM document, files, selection and reframe), supplies no
 * icon, and gives the inherited bean descriptor a display name. Each event set pairs a listener
 * interface, the listener methods it fires and the add/remove registration methods on the driver,
 * all resolved by name through the inherited getClass helper. A failed descriptor build is printed
 * to standard output and rethrown as an Error, so a partial array is never returned.
 */
package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;

public class CDMADriverBeanInfo extends CommandBeanInfo {

   /**
    * Builds one descriptor per listener type in a fixed order. Every listener method name and both
    * registration method names must exist on the loaded classes, otherwise the descriptor
    * constructor throws IntrospectionException.
    */
   public EventSetDescriptor[] getPublishedEventDescriptors()
   {
   try{
         Class me = getClass("com.lanvebex.catweb.cdmaBOM.CDMADriver");
         Class cdmaDocumentListener = getClass("com.lanvebex.catweb.base.event.CDMDocumentListener");
         String names[] = {"cdmDocumentSelected","cdmDocumentUnselected","cdmDocumentOpened"};
         EventSetDescriptor d1 = new EventSetDescriptor(me,"CDMDocument", cdmaDocumentListener, names,"addCDMDocumentListener","removeCDMDocumentListener");
         d1.setDisplayName("CDM DOcument Selected");

	 Class filesListener = getClass("com.lanvebex.catweb.base.event.FilesListener");
         String names1[] = {"filesSelected","filesUnselected","filesOpened"};
         EventSetDescriptor d2 = new EventSetDescriptor(me, "Files",  filesListener, names1, "addFilesListener","removeFilesListener");
         d2.setDisplayName("Files Selected");
	
         Class SelectionListener = getClass("com.lanvebex.catweb.base.event.SelectionListener");
         String names2[] = {"documentSelectionRequested","elementSelectionRequested","documentSelected","elementSelected"};
          EventSetDescriptor d3 = new EventSetDescriptor(me,"Selection", SelectionListener, names2,"addSelectionListener","removeSelectionListener");
	  d3.setDisplayName("Selection PathSelected");

         Class ReframeListener = getClass("com.lanvebex.catweb.base.event.ReframeListener");
         String names3[] = {"elementReframed","documentReframed"};
          EventSetDescriptor d4 = new EventSetDescriptor(me,"Reframe", ReframeListener, names3,"addReframeListener","removeReframeListener");
          d4.setDisplayName("Reframe changed");
          
	   EventSetDescriptor retour[] = {d1,d2,d3,d4};
          return retour;
	  }
      catch(IntrospectionException e) {
                System.out.println("erreur introspection"+e);
                throw new Error(e.toString());
        }
   }

public Image getIcon(int kind)
{
  // Null means there is no icon for any requested kind.
  return null;
}

public BeanDescriptor getBeanDescriptor()
{
   String DName = new String("CDMA Driver");
   BeanDescriptor desc = null;
   // Reuses the inherited descriptor and changes only its display name.
   desc = super.getBeanDescriptor();
   desc.setDisplayName(DName);
   return desc; 
}

}
