/*
 * Lets the user edit the applicability (effectivity) of the items selected in the master catlet
 * through an OK/Cancel dialog. initialize must run first, because it caches the master catlet that
 * getConfigurable reads. start reads the selection and stops unless there is a configurable root,
 * a non-empty selection and an editable status. It then loads the current applicability into a
 * CfgViewEditEffectivity view, adding a group modification common condition when the
 * ENOVIA_R10_VTC parameter is set, and shows the view in the dialog. actionPerformed writes the
 * edited effectivities back on OK, notifies the shared CfgModel, and ends the command on OK or
 * Cancel; stop and cleanup hide and dispose the dialog.
 */
package com.lanvebex.vpm.config.boxes.editApplicability;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialogNoClose;
import com.lanvebex.vpm.base.link.ENOVIPESession;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.config.boxes.editEffectivity.CfgViewEditEffectivity;
import com.lanvebex.vpm.config.command.model.CfgModel;
import com.lanvebex.vpm.config.command.model.CfgStaticModel;
import com.lanvebex.vpm.config.event.CfgEffectivityEvent;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.config.impl.CfgTraces;
import com.lanvebex.vpm.config.interfaces.CfgFiltrable;
import com.lanvebex.vpm.config.interfaces.Configurable;
import com.lanvebex.vpm.config.interfaces.IConfig;
import com.lanvebex.vpm.config.misc.CfgConfigured;
import com.lanvebex.vpm.config.services.CfgMngApplicability;
import com.lanvebex.vpm.config.services.CfgMngGroupModif;
import com.lanvebex.vpm.config.services.CfgMngPS;
import com.lanvebex.vpm.config.services.CfgNLSConversionServices;
import com.lanvebex.vpm.config.services.CfgStreamer;
import com.lanvebex.vpm.idl_interfaces.BaseObject;
import com.lanvebex.vpm.idl_interfaces.NlsBaseObject;
import com.lanvebex.vpm.idl_interfaces.NlsBasicEffectivity;
import com.lanvebex.vpm.idl_interfaces.NlsDomainEffectivity;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsNormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsNormalValueHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsXEffectivityValuesSeqHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.DateValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.RangeValue;
import com.lanvebex.vpm.product.command.view.DomainEffectivityValues;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
 * The CfgCmdEditApplicability class updates and puts the information for an
 * item in the cfgModel
 */

public class CfgCmdEditApplicability extends Command implements ActionListener {

    //Traces
    private CfgTraces cfgTraces = CfgTraces.getInstance("CfgCmdEditApplicability");
    /**
     * UID of the context of the first selected item, fetched in start; used both to read the
     * applicability and to build the view.
     */
    byte[] _iUidCv;
    /**
     * Holds the same master catlet object as _PECatlet, cast to a different interface in
     * initialize.
     */
    private IConfig _TheCatlet;
    private ENOVIPESession _PECatlet;
    /**
     * Parallel to _selectedIIs: index i of both arrays describes the same selected item; these
     * objects feed the NLS conversion and the change events.
     */
    private BaseObject[] SelectedIIs = null;

    /**
     * Raw UIDs of the selection, passed to the editability check and to setApplicability.
     */
    private byte[][] _selectedIIs = null;


    protected short ReturnedStatus = 0;
    protected OKCancelCommandDialogNoClose dialog;
    protected final String TITLE = VpmLanguage.VPMConfigRB.getString("ApplicabilityTitle");
    protected final String EditApplicabilityDenied = VpmLanguage.VPMConfigRB.getString("EditApplicabilityDenied");
    protected final String NoApplicability = VpmLanguage.VPMConfigRB.getString("NoApplicability");

    /**
     * When true, start disables the OK button so the dialog can only be cancelled.
     */
    protected boolean readOnly = false;

    /**
     * Passed to the view constructor only when the ENOVIA_R10_VTC parameter is present.
     */
    protected boolean groupMod = true;

    /**
     * Current applicability shown in the view; start resets it to an empty array so fillView gets
     * an array even when the server returns null.
     */
    private DomainEffectivityValues[] dev = null;
    NormalValue curCommonCond = null;      // the effectivity of the context (a group of items)

    /**
     * Created in start and read again in actionPerformed, so OK relies on start having built it.
     */
    CfgViewEditEffectivity setAppl;

    /**
     * On OK, replaced by the view's edited effectivities, which are DomainEffectivityValues
     * elements.
     */
    private Vector globalEffectivity = null;

    /**
     * Message sent when the catlet has no configurable root.
     */
    private String _productUnderNoConf = null;

    public CfgCmdEditApplicability() {
        globalEffectivity = new Vector();
        _productUnderNoConf = CfgNLS.getNLS("ProductUnderNoConf");

    }


    /**
     * Returns the process-wide static model rather than a per-command one, so events fired on it
     * reach every listener of that model.
     */
    public CfgModel getCfgModel() {
        cfgTraces.trace_in("getCfgModel -- Welcome --");
        cfgTraces.trace_out();
        return CfgStaticModel.getCfgModel();
    }

    /**
     * Returns null if initialize has not run or the catlet has no root; start treats null as
     * "product not under configuration" and stops.
     */
    public Configurable[] getConfigurable() {
        cfgTraces.trace_in("getConfigurable -- Welcome --");
        Configurable configurable[] = null;
        if (_TheCatlet != null) {
            configurable = _TheCatlet.GetRoot();
        }
        cfgTraces.trace_out();
        return configurable;
    }

    /**
     * The three display getters always answer true, and the matching setters ignore their
     * argument.
     */
    public boolean getDatesDisplay() {
        return true;
    }

    public boolean getRangesDisplay() {
        return true;
    }

    public boolean getSpecsDisplay() {
        return true;
    }

    public void setDatesDisplay(boolean newDatesDisplay) {

    }

    public void setRangesDisplay(boolean newRangesDisplay) {
    }

    public void setSpecsDisplay(boolean newSpecsDisplay) {
    }

    public String getName() {
        return TITLE;
    }

    public void initialize() {
        // Both casts apply to the same object, so the master catlet must implement IConfig and
        // ENOVIPESession, or a ClassCastException is thrown here.
        _TheCatlet = (IConfig) getMasterCATlet();
        _PECatlet = (ENOVIPESession) getMasterCATlet();
    }

    public void start() {
        cfgTraces.trace_in("VTC start -- Welcome --");

        CfgModel theCfgModel = getCfgModel();
        // The current selection is read before the configuration check, so both arrays are sized
        // even when the command then stops; an empty selection gives length 0 and the command
        // ends before SelectedIIs[0] is read.
        CfgFiltrable[] filtrables = ((IConfig) getMasterCATlet()).GetCurrentSelection();
        int n = filtrables.length;
        _selectedIIs = new byte[n][];
        SelectedIIs = new BaseObject[n];

        cfgTraces.trace("There are " + n + " items selected");
        // Every item gets this literal type, so the non-null test before getContext always passes.
        String type = new String("PRODUCT_STRUCTURE");

        for (int i = 0; i < filtrables.length; i++) {
            cfgTraces.trace("item " + i + " is named " + filtrables[i].getName());
            _selectedIIs[i] = filtrables[i].getUID();
            SelectedIIs[i] = new BaseObject();
            SelectedIIs[i].uid = _selectedIIs[i];
            SelectedIIs[i].name = filtrables[i].getName();
            SelectedIIs[i].type = type;
        }


        if (getConfigurable() == null) {
            CommonSupport.sendNonAckMessage(2, _productUnderNoConf);
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
            return;
        }

        // Status 2 stops the command; status 1 only reports that there is no applicability yet
        short status = CfgMngApplicability.isApplicabilityEditable(_selectedIIs);
        cfgTraces.trace("The returned status is " + status);


        // The n == 0 test comes after getConfigurable and the editability call, so an empty
        // selection still triggers both before the command ends.
        if (2 == status || 0 == n) {
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
            return;
        }
        cfgTraces.trace("Before the getContext call");
        // Only the first item's context is used for the whole selection; for example, with three
        // items, all three are edited under item 0's context.
        String selectedIType = SelectedIIs[0].name;
        String selectedITypename = SelectedIIs[0].type;
        byte[] selectedIUiNlsS = SelectedIIs[0].uid;
        if (null != selectedITypename) {
            _iUidCv = CfgMngPS.getContext(selectedIUiNlsS).getUid();
        }

        cfgTraces.trace("Before getApplicability call");

        dev = new DomainEffectivityValues[0];
        NlsDomainEffectivity thedomEffectivities[] = null;
        NlsBaseObject theNls[] = CfgNLSConversionServices.convert(SelectedIIs);
        thedomEffectivities = CfgMngApplicability.getApplicability(_iUidCv, theNls);

        if (thedomEffectivities != null) {
            NlsDomainEffectivity theDomainEffectivities[] = new NlsDomainEffectivity[thedomEffectivities.length];
            // Null domains are replaced by an NlsString built from an empty byte array, so the
            // conversion below never receives a null domain.
            for (int ii = 0; ((null != thedomEffectivities) && (ii < thedomEffectivities.length)); ii++) {
                NlsString sCv2dName = null;
                if (thedomEffectivities[ii].domain == null) {
                    sCv2dName = new NlsString(new byte[0]);
                } else {
                    sCv2dName = thedomEffectivities[ii].domain;
                }
                NlsBasicEffectivity[] localBasicEffectivities = thedomEffectivities[ii].be;

                theDomainEffectivities[ii] = new NlsDomainEffectivity(localBasicEffectivities, sCv2dName);
            }

            dev = CfgNLSConversionServices.convertNlsEffValToDomainEffectivityValues(theDomainEffectivities);
        }

        // The ENOVIA_R10_VTC parameter enables group modification handling
        String selection = CommonSupport.getParameter("ENOVIA_R10_VTC");
        // The parameter only needs to exist; its value is never read, and any non-null string
        // selects the group modification path.
        if (selection != null) {
            setAppl = new CfgViewEditEffectivity(_iUidCv, groupMod);
        } else {
            setAppl = new CfgViewEditEffectivity(_iUidCv);
        }


        if (null != setAppl.getAppendButton()) {
            setAppl.getAppendButton().setEnabled(true);
        }

        // The flag panel, the initial values, the PE session and the common condition are all set
        // on this first view.
        setAppl.setFlgPnl();
        setAppl.fillView(dev);

        if (_PECatlet != null) {
            setAppl.setPESession(_PECatlet);
        }
        setAppl.useCommonCondition(true);

        if (selection != null) {


            String currentAction = ((IConfig) getMasterCATlet()).getCurrentAction();
            BaseObject currentActo = new BaseObject(currentAction, "ENOVIA_AFLAction", "NO INFO", new byte[0]);
            BaseObject curProdStrModif = null;

            curProdStrModif = ((IConfig) getMasterCATlet()).getCurProdCtxModelModif();
            // Without a current modification, the view is rebuilt with the single-argument
            // constructor; the new view gets only the append button and the values, not setFlgPnl,
            // setPESession or useCommonCondition.
            if (curProdStrModif == null) {
                // set dialog without commonCondition
                System.out.println("new RPTZ curModif is null");
                setAppl = null;
                setAppl = new CfgViewEditEffectivity(_iUidCv);
                if (null != setAppl.getAppendButton()) {
                    setAppl.getAppendButton().setEnabled(true);
                }
                setAppl.fillView(dev);
            } else {
                System.out.println("RPTZ curModif is OK get and set group mod (common cond) if exists");
                Vector groupMods = theCfgModel.getGroupMod(currentActo, curProdStrModif);  // use the real modification and current Action
                groupMods.trimToSize();
                // After a size > 0 check, element 1 is cast to a BaseObject array, and the uid of
                // its first entry identifies the group modification whose condition is read.
                if (groupMods.size() > 0) {
                    BaseObject[] groupModObjects = (BaseObject[]) groupMods.elementAt(1);
                    NlsNormalValueHolder currentCommonCondHolder = new NlsNormalValueHolder();
                    NlsXEffectivityValuesSeqHolder currentEffectivityHolder = new NlsXEffectivityValuesSeqHolder();

                    CfgMngGroupModif.getCondition(groupModObjects[0].uid, currentCommonCondHolder, currentEffectivityHolder);

                    NlsNormalValue currentCommonCond = null;

                    // No condition returned: use an empty common condition
                    if (currentCommonCondHolder.value == null) {
                        // Every array and string of the fallback condition is non-null and empty,
                        // so the conversion below receives a complete value.
                        currentCommonCond = new NlsNormalValue();
                        currentCommonCond.optionalDate = new DateValue[0];
                        currentCommonCond.optionalRange = new RangeValue[0];
                        currentCommonCond.optionalSpec = new NlsString[0];
                        currentCommonCond.StartMileStoneName = new NlsString(new byte[0]);
                        currentCommonCond.EndMileStoneName = new NlsString(new byte[0]);
                        currentCommonCond.Sign = new NlsString(new byte[0]);
                    } else {
                        currentCommonCond = currentCommonCondHolder.value;
                    }

                    curCommonCond = CfgNLSConversionServices.convert(currentCommonCond);
                    // The converted condition is kept in curCommonCond as well as passed to the
                    // view.
                    setAppl.updateCommonCondition(curCommonCond);

                }
            }
        }

        dialog = new OKCancelCommandDialogNoClose((java.awt.Component) getMasterCATlet(), TITLE);

        // The fixed 800x500 size is overridden by the pack call further down, which sizes the
        // dialog to its content.
        dialog.setSize(new Dimension(800, 500));

        dialog.getContentPane().add("Center", setAppl);
        dialog.getContentPane().validate();
        dialog.stopCommandOnClose(this);
        dialog.OKButton.addActionListener(this);
        dialog.cancelButton.addActionListener(this);

        dialog.linkToComponent(getMasterCATlet());
        dialog.centerDialog();

        // OK stays enabled unless readOnly is set, while Cancel is always usable.
        dialog.OKButton.setEnabled(!readOnly);

        dialog.pack();
        dialog.show();

        // Status 1 does not stop the command; the user gets an informational message after the
        // dialog is already shown.
        if (1 == status) {
            CommonSupport.sendNonAckMessage(0, NoApplicability);
        }

    }


    /**
     * Only hides and unlinks the dialog; the listeners stay attached until cleanup removes them
     * and disposes the dialog.
     */
    public void stop() {
        if (dialog != null) {
            dialog.unlinkToComponent(getMasterCATlet());
            dialog.setVisible(false);
        }
    }

    public void cleanup() {
        if (dialog != null) {
            dialog.OKButton.removeActionListener(this);
            dialog.cancelButton.removeActionListener(this);
            dialog.dispose();
        }
    }

    public void suspend() {
        return;
    }

    public void resume() {
        return;
    }

    /**
     * Implementation of action listener interface
     */
    public void actionPerformed(ActionEvent e) {
        System.out.println("In actionPerformed of CfgCmdEditApplicability");
        // The view flushes pending edits before validation; if validation fails the method returns
        // early, so closeDialog is skipped and the dialog stays open for correction.
        if (e.getSource().equals(dialog.OKButton)) {

            setAppl.saveUnsaved();
            if (!setAppl.checkValues()) {
                System.out.println("checkValues still fails");
                return;
            }

            CommonSupport.showWaitingCursor();


            globalEffectivity = setAppl.getAllEffectivities();
            // Copies the vector into a typed array; the conversion below works from the vector
            // itself.
            DomainEffectivityValues[] myGlobalEff = new DomainEffectivityValues[globalEffectivity.size()];

            for (int ii = 0; ii < globalEffectivity.size(); ii++) {
                myGlobalEff[ii] = (DomainEffectivityValues) globalEffectivity.elementAt(ii);
            }


            NlsDomainEffectivity[] convertedEff = null;
            // The edited values go through NLS conversion and then through CfgStreamer into one
            // spec object list, which is the form setApplicability accepts.
            convertedEff = CfgNLSConversionServices.convertDomainEffectivityValuesToNlsEffVal(globalEffectivity);

            CATISpecObject specOD = CfgStreamer.DomainEffectivitySeqToSpecObjectList(convertedEff);

            System.out.println("RPTZ sending lstSODE");
            // The same applicability is written to every selected UID at once, so a group
            // selection receives identical values.
            CfgMngApplicability.setApplicability(specOD, _selectedIIs);
            CommonSupport.hideWaitingCursor();

            Vector effEventV = new Vector();
            // Builds one CfgConfigured per selected item, each holding the same globalEffectivity
            // vector, for example three items give three entries sharing one vector.
            for (int jj = 0; jj < SelectedIIs.length; jj++) {
                CfgConfigured ce = new CfgConfigured(SelectedIIs[jj], globalEffectivity);
                effEventV.addElement(ce);
            }

            // -- Notification of the modifications to the model.
            CfgEffectivityEvent effEvent = new CfgEffectivityEvent(this, effEventV);
            CfgModel cfgModel = CfgStaticModel.getCfgModel();
            cfgModel.fireCfgEffectivityEvent(effEvent);

            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
        }
        // Cancel ends the command without writing anything to the server or to the model.
        if (e.getSource().equals(dialog.cancelButton)) {
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
        }
        // Runs for OK and Cancel alike, and also for any other event source, once the branches
        // above have finished.
        dialog.closeDialog();
    }


}
