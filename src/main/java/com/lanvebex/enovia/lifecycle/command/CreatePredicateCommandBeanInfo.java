/*
 * Gives the framework the add-predicate command's localized name, short help and icon, and exposes
 * no event sets or properties.
 */
package com.lanvebex.enovia.lifecycle.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Information is provided to CATWeb through this class
 *
 */
public class CreatePredicateCommandBeanInfo extends CommandBeanInfo {
    
    @Override
    public EventSetDescriptor[] getPublishedEventDescriptors() {
        return null;
    }
    
    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }
    
    /**
     * Reuses the superclass descriptor, sets its display name from the createPredicate string, and
     * stores createPredicateHelp as shortHelp. These are the same keys that
     * CreateCommandPredicateCommandBeanInfo uses.
     */
    @Override
    public BeanDescriptor getBeanDescriptor() {
        
        String name = EnoviaLanguage.LifecycleRB.getString("createPredicate");
        BeanDescriptor bd = super.getBeanDescriptor();
        bd.setDisplayName(name);
        bd.setValue("shortHelp", BaseLanguage.getWidgetsString(EnoviaLanguage.LifecycleRB.getString("createPredicateHelp")));
        return bd;
    }
    
    /**
     * The same image for any requested icon kind.
     */
    @Override
    public Image getIcon(int iconkind) {
        return ImageLoader.loadImagefromClassRoot("Resources/save.gif");
    }
    
}
