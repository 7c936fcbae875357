package com.lanvebex.vpm.sheeteditor;

import com.lanvebex.catweb.base.catlet.JCATletBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * A VPMSheetEditorCATletBeanInfo is a BeanInfo class which describes the VPMSheetEditorCATlet.
 */
public class VPMSheetEditorCATletBeanInfo extends JCATletBeanInfo
{
    /*
     * Returns an array of EventSetDescriptors describing the events the target
     * object can fire.
     * 
     * @return : EventSetDescriptor the events the target object can fire
     */
    public EventSetDescriptor[] getPublishedEventDescriptors()
    {
        try
        {
            // publish Catlet Events
            Class catletClass = this.getClass("com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet");
            // The listener interface is looked up by name, so this file does not need it at
            // compile time; a bad name surfaces here at runtime.
            Class alternatePartListener = this.getClass("com.lanvebex.vpm.event.AlternatePartChangeListener");

            EventSetDescriptor catletEvents = null;

            // Per the JavaBeans event-set rules, the catlet class must expose add and remove
            // methods for this listener type, and the listener must declare
            // alternatePartChangePerformed, or the constructor throws IntrospectionException.
            catletEvents = new EventSetDescriptor(catletClass, "AlternatePartChange", alternatePartListener, "alternatePartChangePerformed");
            EventSetDescriptor desc[] = { catletEvents };
            return desc;
        }
        catch (IntrospectionException e)
        {
            // Introspection failure is turned into an Error because the published event set is
            // fixed and the method declares no checked exception.
            throw new Error(e.toString());
        }
    }

    /**
     * Returns an array of PropertyDescriptors describing all of the properties of the target object.
     * 
     * @return : PropertyDescriptor describing the properties
     */
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        return null;
    }

    /**
     * Gets a BeanDescriptor for the target class.
     * 
     * @return : BeanDescriptor describing the target class
     */
    public BeanDescriptor getBeanDescriptor()
    {
        // Starts from the inherited descriptor so that only the display name changes; the title
        // comes from the sheet editor resource bundle.
        BeanDescriptor bDesc = super.getBeanDescriptor();
        bDesc.setDisplayName(VpmLanguage.VPMSheetEditorRB.getString("VPMSheetEditor.MainTitle"));
        return bDesc;
    }
}
