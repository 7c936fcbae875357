/*
 * Stand-in for com.gensym.com.ActiveXBeanInfo of the Gensym ActiveX bridge: a BeanInfo whose
 * generated subclasses add the properties, methods and event sets of an ActiveX wrapper one by one.
 */
package com.gensym.com;

import java.beans.EventSetDescriptor;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.ArrayList;
import java.util.List;

public class ActiveXBeanInfo extends SimpleBeanInfo {

    private final List<PropertyDescriptor> properties = new ArrayList<PropertyDescriptor>();
    private final List<MethodDescriptor> methods = new ArrayList<MethodDescriptor>();
    private final List<EventSetDescriptor> eventSets = new ArrayList<EventSetDescriptor>();

    protected void addPropertyDescriptor(PropertyDescriptor descriptor) {
        properties.add(descriptor);
    }

    protected void addMethodDescriptor(MethodDescriptor descriptor) {
        methods.add(descriptor);
    }

    protected void addEventSetDescriptor(ActiveXEventSetDescriptor descriptor) {
        eventSets.add(descriptor);
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        return properties.toArray(new PropertyDescriptor[0]);
    }

    public MethodDescriptor[] getMethodDescriptors() {
        return methods.toArray(new MethodDescriptor[0]);
    }

    public EventSetDescriptor[] getEventSetDescriptors() {
        return eventSets.toArray(new EventSetDescriptor[0]);
    }
}
