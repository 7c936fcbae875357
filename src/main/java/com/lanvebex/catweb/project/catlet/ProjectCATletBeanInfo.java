/*
 * Describes the ProjectCATlet bean to bean introspection by adding three on/off display properties
 * to the inherited property list, publishing three listener-based event sets, supplying a 32x32
 * color icon and renaming the bean descriptor. Each method looks up classes by their fully
 * qualified name through the inherited getClass helper. Any IntrospectionException becomes an
 * Error, so a mismatch between these accessor or listener names and the real classes fails at
 * introspection time instead of being dropped.
 */
package com.lanvebex.catweb.project.catlet;

import com.lanvebex.catweb.base.catlet.CATletBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class ProjectCATletBeanInfo extends CATletBeanInfo
{
    public static String copyright = "(c) Copyright Example Vendor 1998.";


    public PropertyDescriptor[] getPropertyDescriptors ()
    {
        String ProjectCATletClassName = "com.lanvebex.catweb.project.catlet.ProjectCATlet";

        Class ProjectCATletClass        = getClass(ProjectCATletClassName);
        // Starts as an empty array and is replaced by the inherited descriptors in the try block;
        // because the catch always throws, the three local descriptors are certain to be set when
        // the merge below runs.
        PropertyDescriptor[] superProp  = new PropertyDescriptor[0];
        PropertyDescriptor   sheetProp;   
        PropertyDescriptor   ganttProp;
	  PropertyDescriptor   aniProp;
        try  
        { 
            superProp  = super.getPropertyDescriptors();
            
            // Each descriptor binds a property to an is/set accessor pair on ProjectCATlet and
            // attaches OnOffEditor as its editor; the constructor throws IntrospectionException if
            // either accessor is not found.
            sheetProp  = new PropertyDescriptor ("Sheet ", ProjectCATletClass, "isSheetDisplayed","setSheetDisplayed"); 
            sheetProp.setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.OnOffEditor")); 

            ganttProp = new PropertyDescriptor ("Gantt Chart ", ProjectCATletClass, "isGanttDisplayed","setGanttDisplayed"); 
            ganttProp.setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.OnOffEditor")); 

             aniProp = new PropertyDescriptor ("Animation ", ProjectCATletClass, "isAnimationDisplayed","setAnimationDisplayed"); 
            aniProp.setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.OnOffEditor")); 
        } 
        catch(IntrospectionException e) 
        { 
            throw new Error(e.toString()); 
        }


        // Inherited descriptors keep their positions and the new ones take the last three slots;
        // with 5 inherited descriptors the array has 8 entries and sheet, gantt and animation sit
        // at indexes 5, 6 and 7.
        PropertyDescriptor[] allPropertyDescriptors = new PropertyDescriptor[superProp.length+3];
        for (int i=0;i<superProp.length;i++)
        {
            allPropertyDescriptors[i] = superProp[i];
        }
        allPropertyDescriptors[allPropertyDescriptors.length-3] = sheetProp;
        allPropertyDescriptors[allPropertyDescriptors.length-2] = ganttProp;
        allPropertyDescriptors[allPropertyDescriptors.length-1] = aniProp;
        return allPropertyDescriptors;
    }

    public EventSetDescriptor[] getPublishedEventDescriptors()
    {
        try
        {
            String ProjectCATletClassName = "com.lanvebex.catweb.project.catlet.ProjectCATlet";
            Class ProjectCATletClass     = getClass(ProjectCATletClassName);

           

        String FilesListenerClassName = "com.lanvebex.catweb.base.event.FilesListener";
        Class FilesListenerClass = getClass(FilesListenerClassName);
        String GraphActionsListenerClassName = "com.lanvebex.catweb.project.driverIF.GraphActionsListener";
        Class GraphActionsListenerClass = getClass(GraphActionsListenerClassName);

        String PortalURLListenerClassName = "com.lanvebex.catweb.base.net.url.event.PortalURLListener";
        Class PortalURLListenerClass = getClass(PortalURLListenerClassName);
        

            String[]              filesEventNames = { "filesSelected", "filesUnselected", "filesOpened" };
            // The constructor finds each named method on the listener interface and the add/remove
            // registration methods on ProjectCATlet, so every name given here must match a
            // declared method.
            EventSetDescriptor     FilesEventDesc = new EventSetDescriptor(ProjectCATletClass, "Files", FilesListenerClass, filesEventNames, "addFilesListener", "removeFilesListener"); 
            FilesEventDesc.setDisplayName("Files Selected");


            String[]              ganttActionsEventNames = { "graphActionsOpened", "graphActionsSelected", "graphActionsChanged" };
            EventSetDescriptor     GanttActionsEventDesc = new EventSetDescriptor(ProjectCATletClass, "GraphActions", GraphActionsListenerClass, ganttActionsEventNames, "addGraphActionsListener", "removeGraphActionsListener"); 
            GanttActionsEventDesc.setDisplayName("GraphActions Selected");
            
            

            String[]              portalURLEventNames = { "portalURLSelected" };
            EventSetDescriptor     PortalURLEventDesc = new EventSetDescriptor(ProjectCATletClass, "PortalURL", PortalURLListenerClass, portalURLEventNames, "addPortalURLListener", "removePortalURLListener"); 
            PortalURLEventDesc.setDisplayName("PortalURL Selected");


            // Event sets are returned in a fixed order: Files, GraphActions, then PortalURL.
            return new EventSetDescriptor[] { FilesEventDesc, GanttActionsEventDesc, PortalURLEventDesc };

        }
        catch(IntrospectionException e)
        {
            throw new Error(e.toString());
        }
    }
    
    public  java.awt.Image  getIcon  (int  iconKind) {
        // Only the 32x32 color icon is supplied; any other icon kind returns null, which BeanInfo
        // treats as no icon of that kind.
        if(iconKind == java.beans.BeanInfo.ICON_COLOR_32x32)
        {
            java.awt.Image img = ImageLoader.loadImagefromClassRoot("Resources/ProjectManager.gif");
            return img;
        }
        return null;
    }
    
    public BeanDescriptor	getBeanDescriptor()
    {
	String displayName="ProjectManager";
	// Reuses the inherited descriptor and changes only its display name.
	BeanDescriptor bean=super.getBeanDescriptor();
	bean.setDisplayName(displayName);
	return bean;
    }
}
