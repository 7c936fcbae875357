/*
 * Supplies JavaBeans introspection metadata for the BOMCATlet bean: four published event sets and
 * a localized display name. getPublishedEventDescriptors resolves the bean class and four listener
 * interfaces by name through the inherited getClass helper. It pairs each listener type with the
 * listener method names it fires and the add and remove registration methods, then returns the
 * four descriptors in a fixed order. getBeanDescriptor reuses the parent's descriptor and replaces
 * only its display name with a string looked up through BaseLanguageRep.
 */
package com.lanvebex.catweb.bommy;

import com.lanvebex.catweb.base.catlet.CATletBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;

public class  BOMCATletBeanInfo extends CATletBeanInfo
{
public EventSetDescriptor [] getPublishedEventDescriptors()
  {
	try
	{

           final Class bommy   = getClass
          ("com.lanvebex.catweb.bommy.BOMCATlet");
           final Class fil     = getClass
          ("com.lanvebex.catweb.base.event.FilesListener");
           final Class decfil  = getClass
          ("com.lanvebex.catweb.base.event.DeclarativeFilesListener");
           final Class sel     = getClass
          ("com.lanvebex.catweb.base.event.SelectionListener");
           final Class re      = getClass
          ("com.lanvebex.catweb.base.event.ReframeListener");
        


           // Each name here must match a method of the listener interface, or the
           // EventSetDescriptor constructor throws IntrospectionException.
           String files[] = new String [] 
{ 
"filesSelected","filesUnselected","filesOpened"
};

           String filesDec[] = new String [] 
{ 
"declarativeFilesSelected","declarativeFilesUnselected","declarativeFilesOpened"
};


           String select[] = new String [] 
{ 
"documentSelectionRequested","elementSelectionRequested", 
"documentSelected" ,"elementSelected"
};


           String reframe[] = new String [] 
{ 
"elementReframed", "documentReframed"
};

          // The bean class must expose public addFilesListener and removeFilesListener methods
          // that take the listener type, or construction fails; the same rule holds for the three
          // descriptors below.
          EventSetDescriptor File = new EventSetDescriptor
          (bommy,"Files", fil, files ,"addFilesListener", "removeFilesListener");
          File.setDisplayName("Files Selected");

          EventSetDescriptor decFiles = new EventSetDescriptor
         (bommy,"DeclarativeFiles",decfil,filesDec,"addDeclarativeFilesListener",
"removeDeclarativeFilesListener");
          decFiles.setDisplayName("DeclarativeFiles Selected");

          EventSetDescriptor selection = new EventSetDescriptor
         (bommy,"Selection",sel,select,"addSelectionListener","removeSelectionListener");
          selection.setDisplayName("Selection PathSelected");

          EventSetDescriptor reframechange = new EventSetDescriptor
           (bommy,"Reframe", re, reframe,"addReframeListener", "removeReframeListener");
         reframechange.setDisplayName("Reframe changed");


          return new EventSetDescriptor [] {File,decFiles,selection, reframechange};      
	 }
	 catch(IntrospectionException e)
	 {
		// Turns the checked introspection failure into an unchecked Error that keeps only the
		// exception's text, so callers never have to handle IntrospectionException.
		throw new Error(e.toString());
	 }


  }

public BeanDescriptor getBeanDescriptor() {

        String  msg = BaseLanguageRep.getWidgetsString("Reporter_CATlet_Title");

       
        // Starts from the parent's descriptor so whatever it sets is kept, and overrides only the
        // display name.
        final BeanDescriptor result = super.getBeanDescriptor();
        result.setDisplayName(msg);
        return result;
    }




}
