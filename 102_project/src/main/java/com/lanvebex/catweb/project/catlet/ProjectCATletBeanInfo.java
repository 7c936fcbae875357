package com.lanvebex.catweb.project.catlet;

import com.lanvebex.catweb.base.catlet.CATletBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * Describes the catlet to the Bean Box.
 * <br>Method getPropertyDescriptors : To access the properties, editable through the Bean Box,
 * of the catlet.
 * <br>Method getPublishedEventDescriptors : To name the event sets the catlet publishes <br>
 * @see com.lanvebex.catweb.base.catlet.CATletBeanInfo
 */
public class ProjectCATletBeanInfo extends CATletBeanInfo
{
    public static String copyright="(c) Copyright Example Software 1998."; 

    /**
     * Defines the properties to be used from the BeanBox :
     * see the parent class CATletBeanInfo for the other properties.
     */

    public PropertyDescriptor[] getPropertyDescriptors()
    {
        // Descriptors are built against ProjectCATlet rather than this class, so the accessor and
        // listener names must exist on that class.
        Class c=getClass("com.lanvebex.catweb.project.catlet.ProjectCATlet");
        PropertyDescriptor [] result0=new PropertyDescriptor[0];
        PropertyDescriptor [] result1;
        PropertyDescriptor [] result;
        PropertyDescriptor p0; // sheet
        PropertyDescriptor p1; // ganttChart
        PropertyDescriptor p2; // animation

        try 
        {
            // sheet
            result1=super.getPropertyDescriptors();
            // Each property binds ProjectCATlet's is/set pair by name, so renaming either accessor
            // makes this constructor throw IntrospectionException.
            p0=new PropertyDescriptor("Sheet ", c, "isSheetDisplayed", "setSheetDisplayed"); 
            p0.setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.OnOffEditor")); 
            
            // ganttChart
            p1=new PropertyDescriptor("Gantt Chart ", c, "isGanttDisplayed", "setGanttDisplayed"); 
            p1.setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.OnOffEditor")); 
            
            // animation
            p2=new PropertyDescriptor("Animation ", c, "isAnimationDisplayed", "setAnimationDisplayed"); 
            p2.setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.OnOffEditor")); 
       }
       catch(IntrospectionException e)
       {
            // An IntrospectionException here means the bean and its descriptor disagree, so it is
            // rethrown as an unchecked Error rather than returning a partial list.
            throw new Error(e.toString());
       }

       // Super-class descriptors come first and keep their order; the three local ones fill the
       // last three slots. With 5 inherited entries the array holds 8, and sheet, Gantt and
       // animation land at 5, 6 and 7.
       result = new PropertyDescriptor[result1.length+3];
       
       // copy of super-class values
       for (int i=0; i<result1.length; i++) 
       {
           result[i] = result1[i];
       }
       
       // add of Sheet, GanttChart, Animation values
       result[result.length-3] = p0;
       result[result.length-2] = p1;
       result[result.length-1] = p2;
       
       return result;
    }

    /**
     * Defines the events to be used from the BeanBox :
     */

    public EventSetDescriptor[] getPublishedEventDescriptors()
    {
        try 
        {
            Class c=getClass("com.lanvebex.catweb.project.catlet.ProjectCATlet");

            // Files listener
            Class listener=getClass("com.lanvebex.catweb.base.event.FilesListener");
            String[] listenerMethodNames= new String[3];
            listenerMethodNames[0]="filesSelected"; 
            listenerMethodNames[1]="filesUnselected"; 
            listenerMethodNames[2]="filesOpened"; 
            // The add and remove method names must match ProjectCATlet exactly, and every name in
            // the array must be a method of the listener interface, or introspection fails.
            EventSetDescriptor et0 = new EventSetDescriptor(c, "Files", listener, listenerMethodNames, 
                                                           "addFilesListener", "removeFilesListener"); 
            et0.setDisplayName("Files Selected");

            // Graph Actions listener
            listener=getClass("com.lanvebex.catweb.project.driverIF.GraphActionsListener");
            listenerMethodNames = new String[3];
            listenerMethodNames[0]="graphActionsOpened"; 
            listenerMethodNames[1]="graphActionsSelected"; 
            listenerMethodNames[2]="graphActionsChanged"; 
            EventSetDescriptor et1 = new EventSetDescriptor(c, "GraphActions", listener, listenerMethodNames, 
                                                            "addGraphActionsListener", "removeGraphActionsListener"); 
            et1.setDisplayName("GraphActions Selected");

            // PortalURL listener
            listener=getClass("com.lanvebex.catweb.base.net.url.event.PortalURLListener");
            listenerMethodNames = new String[1];
            listenerMethodNames[0]="portalURLSelected"; 
            EventSetDescriptor et2 = new EventSetDescriptor(c, "PortalURL", listener, listenerMethodNames, 
                                                            "addPortalURLListener", "removePortalURLListener"); 
            et2.setDisplayName("PortalURL Selected");

            // The Files, GraphActions and PortalURL sets are the only published events; any new
            // set has to be added to this array.
            return new EventSetDescriptor[]{et0, et1, et2};
        }
        catch(IntrospectionException e)
        {
            throw new Error(e.toString());
        }
        
    }

    /** 
     * Returns an Icon representing this Bean. 
     * @param iconKind int Specifies what kind of icon to return. The icon kinds are the
     * following static fields, defined in the BeanInfo interface, for which the method
     * should return an icon of that kind.
     * <ul>
     * <li>ICON_COLOR_16x16
     * <li>ICON_COLOR_32x32 
     * <li>ICON_MONO_16x16 
     * <li>ICON_MONO_32x32
     * </ul>
     * @return java.awt.Image The Icon or <code>null</code> if no icon exists.
     */
    public java.awt.Image getIcon(int iconKind) 
    {
        java.awt.Image anIcon=null;
        // An icon is supplied only for the 32x32 colour kind; every other kind returns null,
        // meaning no icon.
        if (iconKind == ICON_COLOR_32x32) 
        {
            anIcon=ImageLoader.loadImagefromClassRoot("Resources/ProjectManager.gif");
        }

        return anIcon;
    }

    /** 
    * Returns the Bean descriptor. 
    * @return BeanDescriptor
    */
    public BeanDescriptor getBeanDescriptor()
    {
        String beanName="ProjectManager"; // name of the catlet as visible in the palette of beans

        // The inherited descriptor is kept and only its display name is replaced, so the rest of
        // its setup still comes from the parent.
        BeanDescriptor result=super.getBeanDescriptor();
        result.setDisplayName(beanName);
        return result;
    }

}
