/*
 * Command header for the generic save command. The constructor picks a normal and a selected icon
 * according to the create-attribute-filter server flag. After that, the header enables or disables
 * itself from the "Enable Bookmark" property fired by its master CATlet. setMasterCATlet registers
 * the header as a listener on that CATlet, which must be a JCATlet, and cleanup removes it. Every
 * other property name is passed on to CmdHeader.
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;

import java.awt.Image;
import java.beans.PropertyChangeEvent;

/*
 * Generic Save CommandHeader grants access to the generic functionality
 * provided by CmdHeader, chooses its icons depending on whether attribute
 * filter creation is activated and follows the "Enable Bookmark" property.
 */
public class GenericSaveCommandHeader extends CmdHeader {
    /**
     * Assigned in the constructor only after the icons are loaded; setMasterCATlet, cleanup and
     * the hooks all trace through it, so it must be set before they run.
     */
    protected Trace cmdTrace;
    
    /**
         * Default constructor
         */
        public GenericSaveCommandHeader() {
            super();
            Image normalImage = null;
            Image selectedImage = null;

            if (ENOVServerFlags.isCreateAttributeFilterActivated()) {
                try {
                    normalImage = ImageLoader
                            .loadImagefromClassRoot("Resources/predefinedSearch_HT.gif");
                    selectedImage = ImageLoader
                            .loadImagefromClassRoot("Resources/predefinedSearch_HT_sel.gif");
                } catch (Exception e) {
                    // If either load throws, both icons end up null: the selected icon was never
                    // assigned, or the normal one is reset here.
                    normalImage = null;
                }
            } else {
                try {
                    normalImage = ImageLoader
                            .loadImagefromClassRoot("Resources/Save_HT.gif");
                    selectedImage = ImageLoader
                            .loadImagefromClassRoot("Resources/Save_HT_sel.gif");
                } catch (Exception e) {
                    normalImage = null;
                }
            }

            // Index 0 holds the normal icon and index 1 the selected icon; setCommandIcons
            // receives them in that order.
            Image[] images = { normalImage, selectedImage };

            setCommandIcons(images);

            // The trace is created only after icon loading, so the code above cannot trace.
            cmdTrace = Trace.getInstance("GenericSave");
            cmdTrace.println(
                    "GenericSaveCommandHeader::GenericSaveCommandHeader",
                    10);
            // Starts enabled; an "Enable Bookmark" event with false disables it later.
            setEnabled(true);
        }

        /*
         * Sets the ICATlet that instantiates the CmdHeader
         */
        @Override
        public void setMasterCATlet(ICATlet catlet) {
            cmdTrace
                    .println(
                            "GenericSaveCommandHeader::setMasterCATlet( ICATlet catlet )",
                            10);

            // When the header is re-attached, the uninstall hook runs for the previous master
            // before super replaces it with the new one.
            if (getMasterCATlet() != null) {
                uninstallListener();
            }

            super.setMasterCATlet(catlet);
            // The install hook runs after super has stored the new master, so getMasterCATlet
            // already returns it.
            installListener();

            ((JCATlet) catlet).addPropertyChangeListener(this);
        }

        /**
         * Override of CmdHeader method cleanup() removes property change listener
         */
        @Override
        public void cleanup() {
            cmdTrace.println("GenericSaveCommandHeader::cleanup()",
                    10);
            // The uninstall hook is skipped when no master was ever set.
            if (getMasterCATlet() != null) {
                uninstallListener();
            }

            ((JCATlet) getMasterCATlet()).removePropertyChangeListener(this);
            // Listener removal and the hook both happen before the base cleanup, while the master
            // CATlet is still reachable.
            super.cleanup();
        }

        /**
         * Hook for installing listeners; only traces here.
         */
        protected void installListener() {
            cmdTrace.println("GenericSaveCommandHeader::installListener",
                    10);
        }

        /**
         * Hook for removing listeners; only traces here.
         */
        protected void uninstallListener() {
            cmdTrace.println("GenericSaveCommandHeader::uninstallListener",
                    10);
        }

        /*
         * (non-Javadoc)
         * 
         * @see
         * com.lanvebex.catweb.base.catlet.command.CmdHeader#propertyChange
         * (java.beans.PropertyChangeEvent)
         */
        @Override
        public void propertyChange(PropertyChangeEvent event) {

            // The new value is unboxed to a boolean, so the event must carry a non-null Boolean.
            if (event.getPropertyName().equals("Enable Bookmark")) {
                setEnabled((Boolean) event.getNewValue());
            } else {
                // All other properties keep the generic CmdHeader handling.
                super.propertyChange(event);
            }

        }

}
