/*
 * Supplies bean metadata for the search-and-sort command, naming it with the same localized
 * menu-item string the command uses as its title and returning null for published events and
 * property descriptors.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class SearchSortCommandBeanInfo extends CommandBeanInfo {
        public EventSetDescriptor[] getPublishedEventDescriptors() {
                return null;
        }

        public PropertyDescriptor[] getPropertyDescriptors() {
                return null;
        }

        public BeanDescriptor getBeanDescriptor() {
                BeanDescriptor bd = super.getBeanDescriptor();
                bd.setDisplayName(ProductClassLanguage.getWidgetsString("SearchSortCommand.MenuItem"));
                return bd;
        }
}
