/*
 * Keeps a command header valid only while the identity card's attribute tab is selected for an
 * ENOVIA_VPMPartVersion object that the user holds locked. The view's InitCmdHeader event supplies
 * the object type and the tab pane, and from then on every tab change re-runs the same check.
 */
package com.lanvebex.vpm.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.base.link.IdentityCardCatlet;
import com.lanvebex.vpm.base.link.view.IdentityCatletView;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class IdentityCardCommandHeader extends CmdHeader implements ChangeListener,PropertyChangeListener {

    private IdentityCatletView myView;

    private JTabbedPane myMainTable;

    private String objectType;

    private String pipoName;


    public IdentityCardCommandHeader() {
        // Starts invalid until the first check in propertyChange.
        setValid(false);
    }

    public void setMasterCATlet(ICATlet catlet) {
        super.setMasterCATlet(catlet);

        // Assumes the master CATlet is an IdentityCardCatlet; any other type fails the cast.
        myView = ((IdentityCardCatlet) getMasterCATlet()).getIdentityCatletView();
        myView.addPropertyChangeListener(this);
    }

    public void cleanup() {

        if (myMainTable != null)
            myMainTable.removeChangeListener(this);
        if (myView != null)
            myView.removePropertyChangeListener(this);
        super.cleanup();
    }

    public void propertyChange(PropertyChangeEvent pce) {

        if (pce.getPropertyName().equals("InitCmdHeader")) {

            objectType = pce.getNewValue().toString();
            myMainTable = (JTabbedPane) myView.getJTabbedPane();
            // The change listener is added only here, after objectType is set, so stateChanged
            // never sees a null objectType.
            myMainTable.addChangeListener(this);
            // With no tab selected (index -1) the validity is left as it was.
            if (myMainTable.getSelectedIndex() != -1) {
                pipoName = myMainTable.getTitleAt(myMainTable.getSelectedIndex());
                if (pipoName.equals(VpmLanguage.VPMIdentityCardRB.getString("AttributeView"))) {
                    if (objectType.equals("ENOVIA_VPMPartVersion")) {
                        if (myView.checkUserLock()) setValid(true);
                        else setValid(false);
                    }
                    else setValid(false);
                }
                else setValid(false);
            }

        }
    }

    public void stateChanged(ChangeEvent ce) {
        // Example: selecting the tab titled with the localized AttributeView text, for an
        // ENOVIA_VPMPartVersion that checkUserLock confirms, sets valid; any other tab or object
        // type sets invalid.
        if (myMainTable.getSelectedIndex() != -1) {
            pipoName = myMainTable.getTitleAt(myMainTable.getSelectedIndex());
            if (pipoName.equals(VpmLanguage.VPMIdentityCardRB.getString("AttributeView"))) {
                if (objectType.equals("ENOVIA_VPMPartVersion")) {
                    if (myView.checkUserLock()) setValid(true);
                    else setValid(false);
                }
                else setValid(false);
            }
            else setValid(false);
        }
    }

}
