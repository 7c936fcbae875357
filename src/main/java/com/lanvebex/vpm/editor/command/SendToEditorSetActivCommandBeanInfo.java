/*
 * Describes SendToEditorSetActivCommand to JavaBeans introspection: no property descriptors of its
 * own, one published event set named EnovToEditor, and a display name read from the
 * instance-editor resource bundle. The constructor loads the command class by name into beanClass,
 * which getPublishedEventDescriptors later passes to the event descriptor, so the event metadata
 * is built against whatever that load produced.
 */
package com.lanvebex.vpm.editor.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class SendToEditorSetActivCommandBeanInfo extends CommandBeanInfo  {

		    private  Class   beanClass;

		    /**
		     * Constructor.
		     */
		    public SendToEditorSetActivCommandBeanInfo() {
		        try {
		            this.beanClass = Class.forName("com.lanvebex.vpm.editor.command.SendToEditorSetActivCommand");
		        } catch (Exception e) {
		        }

		    }

		    /**
		     * Returns static property information
		     *
		     * @return property descriptors
		     */
		    public PropertyDescriptor[] getPropertyDescriptors() {
		        // Under the BeanInfo contract, null rather than an empty array leaves property
		        // discovery to automatic introspection.
		        return null;
		    }

		    /**
		     * Returns static event information
		     *
		     * @return event set descriptors
		     */
		    public EventSetDescriptor[] getPublishedEventDescriptors() {
		        try {
		            Class listenerClass = null;

		            try {
		                listenerClass = Class.forName("com.lanvebex.vpm.editor.event.EnovToEditorListener");
		            } catch (Exception e) {
		            }

		            // Create a descriptor set with my listener
		            String[] listenerMethodNames = {"EnovToEditorPerformed"};
		            // The descriptor looks up EnovToEditorPerformed on the listener class and the
		            // add and remove method names on beanClass by reflection; a name that does not
		            // match makes it throw IntrospectionException.
		            EventSetDescriptor setDescriptors = new EventSetDescriptor(this.beanClass, "EnovToEditor",
		                                                               listenerClass, listenerMethodNames, "addEnovToEditorListener",
		                                                               "removeEnovToEditorListener");
		            setDescriptors.setDisplayName("send enov to editor");
		            return new EventSetDescriptor[] {setDescriptors };
		        } catch (IntrospectionException e) {
		            throw new Error(e.toString());
		        }
		    }

		    /**
		     * Returns the bean descriptor with the localized display name
		     * of the command.
		     */
		    public BeanDescriptor getBeanDescriptor() {
				String aString = new String(VpmLanguage.VPMInstanceEditorRB.getString("command_setcurrentinstance"));
		        // The inherited descriptor is reused, so only its display name changes and its
		        // other settings stay.
		        BeanDescriptor bd = super.getBeanDescriptor();
				bd.setDisplayName(aString);
		    	return bd;
		        }

}
