/*
 * Describes SearchFilterView as a bean with two editable properties, LIKE-default and maximum
 * number, whose names and texts come from the VPMQuery resource bundle. The Class object is looked
 * up by name once and cached in a static field shared by both methods.
 */
package com.lanvebex.vpm.Search.view;

import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * The <code>SearchFilterViewBeanInfo</code> class allow to Beanize
 * The view for the user preferences
 *
 * @see SearchFilterView
 */
public class SearchFilterViewBeanInfo extends SimpleBeanInfo
{
    /**
     * Filled on first use by class$ and then reused; a race only repeats the same lookup.
     */
    static Class class$com$lanvebex$vpm$Search$view$SearchFilterView;
    /**
     * constructor
     * default constructor does nothing
     */
    public SearchFilterViewBeanInfo()
    {
    }
    /**
     * Gets the bean properties.
     * @return   an array of PropertyDescriptors describing the editable
     *		properties supported by this bean.
     */
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        PropertyDescriptor pd0;
        PropertyDescriptor pd1;

        try {
            // The bundle string becomes the property name, and the named getter and setter must
            // exist on SearchFilterView, or an IntrospectionException is thrown.
            pd0	= new PropertyDescriptor (VpmLanguage.VPMQueryRB.getString("like_prop"),
                (class$com$lanvebex$vpm$Search$view$SearchFilterView != null ? class$com$lanvebex$vpm$Search$view$SearchFilterView : (class$com$lanvebex$vpm$Search$view$SearchFilterView = class$("com.lanvebex.vpm.Search.view.SearchFilterView"))),
                "getIsLIKEDefault",
                "setIsLIKEDefault");
            pd1	= new PropertyDescriptor (VpmLanguage.VPMQueryRB.getString("maxnumber_prop"),
                (class$com$lanvebex$vpm$Search$view$SearchFilterView != null ? class$com$lanvebex$vpm$Search$view$SearchFilterView : (class$com$lanvebex$vpm$Search$view$SearchFilterView = class$("com.lanvebex.vpm.Search.view.SearchFilterView"))),
                "getMaxNumber",
                "setMaxNumber");
        } catch (IntrospectionException exc) {
            // Introspection failure is turned into an unchecked Error carrying the original
            // message.
            throw new Error(exc.toString());
        }
        return new PropertyDescriptor[] {pd0,pd1};
    }

    /**
     * Gets the bean's <code>BeanDescriptor</code>.
     *
     * @return BeanDescriptor describing the SearchFilterView bean.
     */
    public BeanDescriptor getBeanDescriptor()
    {
        // Display name and short description are also read from the resource bundle.
        BeanDescriptor b = new BeanDescriptor((class$com$lanvebex$vpm$Search$view$SearchFilterView != null ? class$com$lanvebex$vpm$Search$view$SearchFilterView : (class$com$lanvebex$vpm$Search$view$SearchFilterView = class$("com.lanvebex.vpm.Search.view.SearchFilterView"))));
        b.setDisplayName (VpmLanguage.VPMQueryRB.getString("SearchFilterView"));
        b.setShortDescription (VpmLanguage.VPMQueryRB.getString("View_Query_functionnality"));
        return b;
    }
    /**
     * Loads a class by name.
     */
    static Class class$(String className) {
        // A missing class is reported as NoClassDefFoundError, so callers need no checked
        // exception handling.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
