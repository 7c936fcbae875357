/*
 * Builds the bean descriptor for the generic save command. The display name and the "shortHelp"
 * text come from the VPMGenericSaveRB bundle. The predefined-filter keys are used when the
 * create-attribute-filter server flag is on, and the plain save-filter keys otherwise. Event and
 * property descriptors are returned as null, and each method writes a trace line first.
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/*
 * Bean Info containing information for Generic Save CATlet Menu Bar and status
 * Bar texts
 */

public class GenericSaveCommandBeanInfo extends CommandBeanInfo {

    /**
     * Looked up by name for each instance; GenericSaveCommandHeader asks Trace for the same
     * "GenericSave" name.
     */
    protected Trace cmdTrace = Trace.getInstance("GenericSave");

    public GenericSaveCommandBeanInfo() {
        cmdTrace
                .println(
                        "GenericSaveCommandBeanInfo::GenericSaveCommandBeanInfo",
                        10);
    }

    /**
     * Returns nothing
     * 
     * @return null
     * 
     */
    public EventSetDescriptor[] getPublishedEventDescriptors() {
        cmdTrace.println(
                "GenericSaveCommandBeanInfo::getPublishedEventDescriptors",
                10);
        return null;
    }

    /**
     * Returns nothing
     * 
     * @return null
     * 
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        cmdTrace.println(
                "GenericSaveCommandBeanInfo::getPropertyDescriptors",
                10);

        return null;
    }

    /**
     * Returns the Bean Descriptor for this object
     * 
     * @return The BeanDescriptor
     * 
     */
    public BeanDescriptor getBeanDescriptor() {
        // The traced label reads getPropertyDescriptors, so output from this method appears in the
        // trace under that name.
        cmdTrace
                .println("GenericSave::getPropertyDescriptors", 10);

        final BeanDescriptor bd = super.getBeanDescriptor();
        String msg = "";
        // The flag is read once for the name and again for the help text. Example: with the flag
        // on, the name comes from key PredefinedSaveFilter and the help from
        // PredefinedSaveFilter.LongHelp.
        if (ENOVServerFlags.isCreateAttributeFilterActivated()) {
            msg = VpmLanguage.VPMGenericSaveRB.getString("PredefinedSaveFilter");
        } else {
            msg = VpmLanguage.VPMGenericSaveRB.getString("SaveFilter");
        }
        bd.setDisplayName(msg);

        msg = "";
        if (ENOVServerFlags.isCreateAttributeFilterActivated()) {
            msg = VpmLanguage.VPMGenericSaveRB.getString("PredefinedSaveFilter.LongHelp");
        } else {
            msg = VpmLanguage.VPMGenericSaveRB.getString("SaveFilter.LongHelp");
        }
        // The long-help text is stored under the "shortHelp" key of the descriptor, as the other
        // command bean infos in this package also do.
        bd.setValue("shortHelp", msg);
        return bd;
    }

}
