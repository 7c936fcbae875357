/*
 * Describes to JavaBeans introspection the one event set of ReportSelectView: ReportSelectEvent,
 * delivered through reportSelectPerformed on ReportSelectEventListener and registered with
 * addReportSelectListener and removeReportSelectListener.
 */
package com.lanvebex.vpm.report.catlet.view;

import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.SimpleBeanInfo;

/**
 * This class is used to expose events that are present in the Report Select Dialog.
 */
public class ReportSelectViewBeanInfo extends SimpleBeanInfo {

    private Class beanClass;

    public ReportSelectViewBeanInfo(){
        try{
            // The class is loaded by name; if loading fails, beanClass stays null.
            beanClass = Class.forName("com.lanvebex.vpm.report.catlet.view.ReportSelectView");
        }catch(Exception e){
            // ignore errors
        }
    }

// Bean info for EventSets.
    public EventSetDescriptor[] getEventSetDescriptors() {
        try{
           Class listenerClass = null;
           try{
              listenerClass = Class.forName("com.lanvebex.vpm.report.catlet.event.ReportSelectEventListener");
           }catch(Exception e){/* ignore errors*/}

           String listenerMethods[] = {"reportSelectPerformed"};

           // EventSetDescriptor looks up the listener method and the add/remove methods by name,
           // and throws IntrospectionException if they cannot be found.
           EventSetDescriptor eventSet1 = new EventSetDescriptor(beanClass,
                                    "ReportSelectEvent",
                                    listenerClass,
                                    listenerMethods,
                                    "addReportSelectListener",
                                    "removeReportSelectListener");
           eventSet1.setDisplayName("Report Select event");

           EventSetDescriptor[] rv = {eventSet1};
           return rv;
        } catch (IntrospectionException e) {
            // Introspection failure is rethrown as an Error carrying only the exception's text.
            throw new Error(e.toString());
        }
    }
}
