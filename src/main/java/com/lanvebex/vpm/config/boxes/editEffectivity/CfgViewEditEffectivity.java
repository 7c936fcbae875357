/*
 * Builds a Swing panel for editing effectivity conditions per configuration domain: one table, one
 * model, one scroll pane and one visibility check box for each name in the domain list. Those four
 * arrays are parallel and share the domain list's index, while `_lesTables` reaches the same
 * tables by domain name. Callers load rows through `fillView`, push a common condition into column
 * 4 through the `updateCommonCondition` overloads, and read results back through
 * `getAllEffectivities`, `getAllSpecs`, `getAllNormalValues` and `checkValues`. When the
 * `ENOVIA_CFG_SEARCHNCOPY` parameter is `TRUE`, an extra button lets the user pick a part or
 * product instance, maps its domains onto this panel's domains and merges its OR rows into the
 * current ones through `fillView`. A domain-taking constructor must run `init` before any other
 * method, since the no-argument constructor leaves every array null.
 */
package com.lanvebex.vpm.config.boxes.editEffectivity;

import com.lanvebex.catweb.base.swing.CATJButton;
import com.lanvebex.catweb.base.swing.table.PortalDefaultTableCellRenderer;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.Search.view.SearchFilterView;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialogNoClose;
import com.lanvebex.vpm.base.link.ENOVIPESession;
import com.lanvebex.vpm.config.config_tree.ConfigTreeModel;
import com.lanvebex.vpm.config.editor.CfgGroupModConditionEditor;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.config.impl.CfgNVServices;
import com.lanvebex.vpm.config.impl.CfgTraces;
import com.lanvebex.vpm.config.interfaces.CfgItfPanelEditEffectivity;
import com.lanvebex.vpm.config.services.CfgCopyInstanceEffectivity;
import com.lanvebex.vpm.config.services.CfgMngDomains;
import com.lanvebex.vpm.config.services.CfgNLSConversionServices;
import com.lanvebex.vpm.idl_interfaces.Modification;
import com.lanvebex.vpm.idl_interfaces.NlsModification;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.XEffectivityValues;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.DateValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.RangeValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.command.view.DomainEffectivityValues;
import com.lanvebex.vpm.sheeteditor.view.WarningMessage;
import com.lanvebex.vpm.util.CfgUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * The panel listens to its own check boxes and to the append button, so every toggle of a check
 * box and every button press arrives in `actionPerformed`.
 */
public class CfgViewEditEffectivity extends JPanel implements CfgItfPanelEditEffectivity, ActionListener {

    // Constants
    private static final String _visibleDomainsTitle = CfgNLS.getNLS("VisibleDomains");
    /**
     * Localized prefix that `checkValues` puts before a domain name to form the label handed to
     * each table's own check.
     */
    private static final String _forDomain = CfgNLS.getNLS("forDomain");
    /**
     * Localized header placed above the collected per-table messages when `checkValues` fails.
     */
    private static final String _unavailableEffectivityValues = CfgNLS.getNLS("unavailableEffectivityValues");

    // Members
    private String[] _domainList = null;
    private byte[] _cvUuid = null;
    /**
     * One editing table per domain, built in `init` over the model with the same index.
     */
    public CfgViewEditEffectivityTable[] _tables = null;
    /**
     * Scroll panes wrapping the tables; `updateVisibleDomains` adds or removes them from `pnl`
     * according to the check boxes.
     */
    private JScrollPane[] _effectivitiesPanel = null;
    /**
     * When `init` gets `withCommonCondition`, this array holds
     * `CfgViewEditEffectivityWithCommonConditionModel` instances, otherwise plain models.
     */
    private CfgViewEditEffectivityModel[] _models = null;
    /**
     * Maps each domain name to its table so that `fillView` can look a table up from the domain
     * stored in a `DomainEffectivityValues`.
     */
    private Hashtable _lesTables = new Hashtable();
    /**
     * Check boxes that decide which domain tables are shown; `getAllEffectivities` also reads them
     * to decide whether empty rows count.
     */
    private JCheckBox[] _checkBoxes = null;
    /**
     * Created only when `ENOVIA_CFG_SEARCHNCOPY` is `TRUE`, and created disabled; otherwise it
     * stays null and `getAppendButton` returns null.
     */
    private CATJButton appEffbutton = null;
    /**
     * Single-column grid whose row count `updateVisibleDomains` raises to the number of checked
     * domains.
     */
    private GridLayout grMainPanel = null;

    private CfgTraces cfgTraces = CfgTraces.getInstance("CfgViewEditEffectivity");
    private boolean _commonConditionReminder = false;
    private JScrollPane tablePane;
    private JPanel pnl;
    
    /**
     * Becomes true once a domain receives a valid common condition or a non-empty effectivity;
     * `fillView` resets it before reloading.
     */
    private boolean _atLeastOne = false;

    SearchController qryCtrl = null;
    OKCancelCommandDialog queryDialog;

    /**
     * Search controller for the append button; it is built on the first press and then reused, so
     * later searches keep its type list and size.
     */
    SearchController qryCtrlMods = null;
    SearchFilterView tmpView = null;
    private static final String _Append_Effectivity_Title = new String(
            "Search Instance to Append Effectivity");
    private static final String _searchFor = CfgNLS.getNLS("searchFor");
    
    /**
     * A new search dialog is created on each press of the append button, and fresh OK and Cancel
     * listeners are attached to it.
     */
    private OKCancelCommandDialog queryDialogMods = null;
    private ConfigTreeModel treeModel = null;
    
    //Domain mapping
    private byte[] m_UidII= null;
    private JTree configTree = null;
    /**
     * Dialog in which the user can override the default domain mapping; it is built only when the
     * fetched result asks for an override.
     */
    private OKCancelCommandDialogNoClose dlgMapDomainDialog = null;
    /**
     * Non-null per-domain effectivities of the chosen instance, in the order they came back from
     * the conversion.
     */
    DomainEffectivityValues[] partInstDev = null;
    /**
     * Snapshot of this panel's effectivities taken by `getAllEffectivities` just before merging,
     * so `curDev[i]` belongs to the domain of `_checkBoxes[i]`.
     */
    DomainEffectivityValues[] curDev = null;
    /**
     * Merge result indexed like `curDev`; entries left null are dropped when the result is
     * compacted for `fillView`.
     */
    DomainEffectivityValues[] def = null;
    XEffectivityValues[] xef = null;
    /**
     * Target domain to source domain, built from the default mapping strings; the first source
     * found for a target is kept.
     */
    HashMap domainMappingMap= null;
    /**
     * Source domain name to the chosen instance's OR rows for that domain, used as the second half
     * of each merge.
     */
    HashMap partInstEffectivityMap= null;
    /**
     * This panel's domain name to the source domain whose rows are appended, or `--SELECT--` when
     * nothing is appended.
     */
    HashMap overrideDomainMappingMap = null;
    /**
     * One combo box per current domain in the override dialog; item 0 is `--SELECT--`, followed by
     * the instance's domains.
     */
    JComboBox[] cbFrmDom = null;
    private GridLayout grBtnPanel = null;
    private JPanel btnPanel = null;
    JPanel mainBtnPanel = null;
    /**
     * True when `init` ran with a common condition; it selects which window owns the append search
     * dialog, and `setFlgPnl` clears it.
     */
    private boolean flgPnl=false;
    /**
     * Check box states captured during a merge; `fillView` re-applies them whenever this array is
     * set and the search-and-copy parameter is `TRUE`.
     */
    boolean[] chkBxsSel = null;
    
    /**
     * Empty constructor
     */
    public CfgViewEditEffectivity() {
    }

    /**
     * Uses the domain list returned by `CfgMngDomains.query()` and no common-condition column.
     */
    public CfgViewEditEffectivity(byte[] cvUuid) {
        this(cvUuid, CfgMngDomains.query());
    }


    /**
     * Same domain source as the one-argument form, with the caller choosing whether the
     * common-condition model and column are used.
     */
    public CfgViewEditEffectivity(byte[] cvUuid, boolean withCommonCondition) {
        this(cvUuid, CfgMngDomains.query(), withCommonCondition);
    }

    /**
     * Stores the caller's domain list before `init` because `init` sizes every array from it.
     */
    public CfgViewEditEffectivity(byte[] cvUuid, String[] domains) {
        _domainList = domains;
        init(cvUuid, false);
    }

    /**
     * Stores the domain list first for the same reason, then builds the panel with or without the
     * common-condition column.
     */
    public CfgViewEditEffectivity(byte[] cvUuid, String[] domains, boolean withCommonCondition) {
        _domainList = domains;
        init(cvUuid, withCommonCondition);
    }

    /**
     * Returns one `DomainEffectivityValues` per domain, in domain-list order, for checked and
     * unchecked domains alike. Each table row becomes one OR group: the row's spec values followed
     * by its normal value when that is non-null. For example, a row with two specs and a normal
     * value yields an inner array of three, while an empty row in an unchecked domain is dropped.
     */
    public Vector getAllEffectivities() {
        cfgTraces.trace_in("CfgViewEditEffectivity::getAllEffectivities() -- Welcome --");
        Vector ret = new Vector();
        for (int k = 0; k < _domainList.length; k++) {
            final CfgViewEditEffectivityModel model = _models[k];
            CfgViewEditEffectivityTable table = _tables[k];
            Vector allOr = new Vector();
            for (int i = 0; i < model.getRowCount(); i++) {
                Vector oneOr = table.getSpecsAt(i);
                NormalValue nv = table.getNormalValueAt(i);
                if (nv != null) {
                    oneOr.addElement(nv);
                }
                // Non-empty rows are kept in any domain; the trace block only runs when tracing is
                // active, so it never changes the result.
                if (oneOr.size() > 0) {
                    allOr.addElement(oneOr);
                    if (cfgTraces.getActive()) {
                        cfgTraces.trace("Domain " + _domainList[k]);
                        cfgTraces.trace("Number of NVs found : " + oneOr.size());
                        for(int j=0; j<oneOr.size(); j++){
                            cfgTraces.trace("NV : ");
                            cfgTraces.trace(CfgNVServices.dumpNormalValue((NormalValue)oneOr.elementAt(j)));
                        }
                    }
                } else {
                    // An empty row survives only in a visible domain, where it is kept as an empty
                    // OR group rather than discarded.
                    if (_checkBoxes[k].isSelected()) {
                        allOr.addElement(oneOr);
                    }
                }
            }
            // Turns the Vector of Vectors into the jagged `NormalValue[][]` that
            // `DomainEffectivityValues` takes, one inner array per kept row.
            NormalValue[][] nvs = new NormalValue[allOr.size()][];
            for (int i = 0; i < allOr.size(); i++) {
                Vector oneOr = (Vector) allOr.elementAt(i);
                NormalValue[] oneNv = new NormalValue[oneOr.size()];
                oneOr.copyInto(oneNv);
                nvs[i] = oneNv;
            }
            ret.addElement(new DomainEffectivityValues(nvs, _domainList[k], new String()));
        }
        cfgTraces.trace_out();
        return ret;
    }

    /**
     * Writes the same value into row 0, column 4 of every model; column 4 is the column `init`
     * tells common-condition tables to keep when their table changes.
     */
    public void updateCommonCondition(NormalValue nv) {
    	
        cfgTraces.trace_in("updateCommonCondition-NV");
        for (int i = 0; i < _models.length; i++) {
            _models[i].setValueAt(nv, 0, 4);
        }
        cfgTraces.trace_out();
    }

    /**
     * Expects each element to carry at least one OR row with at least one value, because the first
     * value of the first row is read without a length check.
     */
    public void updateCommonCondition(XEffectivityValues[] xnvs) {
        cfgTraces.trace_in("updateCommonCondition-XEff");
        int i;
        NormalValue nv;
        if (xnvs == null) {
            return;
        }

        // With a single domain, allow dates and ranges unless its NV is non-empty and has no spec
        if (xnvs.length == 1) {
            // Only with exactly one domain entry can the incoming value switch dates and ranges
            // on. That happens when the value is null, empty, or has a non-empty first optional
            // spec; no branch here switches them off.
            nv = xnvs[0].Effectivity[0][0];
            if (nv != null) {
                if (CfgUtilities.isNVEmpty(nv)) {
                    allowDatesRanges(true, true);
                }
                if (nv.optionalSpec.length > 0 && nv.optionalSpec[0].length() > 0) {
                    allowDatesRanges(true, true);
                }
            } else {
                allowDatesRanges(true, true);
            }
        }


        // Each entry is routed by its domain name to the matching model through the two-argument
        // overload, which may also check that domain's box.
        for (i = 0; i < xnvs.length; i++) {
            nv = xnvs[i].Effectivity[0][0];
            cfgTraces.trace("The Domain is : " + xnvs[i].Domain);
            updateCommonCondition(nv, xnvs[i].Domain);
        }

        // The table layout is rebuilt only if some entry was accepted as valid and made a domain
        // visible.
        if (_atLeastOne) {
            updateVisibleDomains();
        }
        cfgTraces.trace_out();
    }

    /**
     * `domain` must be non-null because it is compared with `equals`. Every model whose domain
     * name matches receives `nv` in row 0, column 4, whether or not the model judges it valid;
     * only a valid value also makes the domain visible.
     */
    public void updateCommonCondition(NormalValue nv, String domain) {
        cfgTraces.trace_in("updateCommonCondition-NV,Domain");
        cfgTraces.trace("The Domain is : " +  domain);

        if (nv == null) {
            return;
        }
        for (int i = 0; i < _models.length; i++) {
            String modelDomain = _models[i].getDomainName();
            cfgTraces.trace("The Model's domain is " + modelDomain);
            if (domain.equals(modelDomain)) {
                cfgTraces.trace(CfgNVServices.dumpNormalValue(nv));
                int j = 0;
                // Following check is done to see if valid NV is send
                if (_models[i].isValidNV(nv)) {
                    // Make the domain visible
                    if (!_checkBoxes[i].isSelected()) {
                        // A valid condition forces its domain's table into view.
                        _checkBoxes[i].setSelected(true);
                        // The first domain made visible this way unchecks box 0, which `init`
                        // checks by default. For example, if domain index 2 gets a valid value
                        // while `_atLeastOne` is false, box 2 is checked and box 0 cleared; if
                        // index 0 itself is the target, its box is already checked and nothing
                        // changes.
                        if (!_atLeastOne && _checkBoxes[0].isSelected()) {
                            _checkBoxes[0].setSelected(false);
                        }
                    }
                    _atLeastOne = true;
                }
                // The value is stored even when the model rejects it as invalid.
                _models[i].setValueAt(nv, 0, 4);
            } else {
                cfgTraces.trace("The model's domain " + modelDomain + " does not match the incoming domain" + domain);
            }
        }
        cfgTraces.trace_out();
    }

    /**
     * Builds one value with no dates, no ranges, no optional specs and the NLS empty string in its
     * three string fields, then sends it to every listed domain. Whether a domain becomes visible
     * still depends on each model's `isValidNV`.
     */
    public void updateCommonConditionWithNullNV(XEffectivityValues[] xnvs) {
        cfgTraces.trace_in("updateCommonConditionWithNullNV-XEff");
        int i;
        RangeValue[] r;
        NormalValue nv;
        DateValue[] d;
        if (xnvs == null) {
            return;
        }

        d = new DateValue[0];
        r = new RangeValue[0];
        String[] os = new String[0];
        String es = CfgNLS.getEmptyString();
        nv = new NormalValue(d, r, os, es, es, es);

        for (i = 0; i < xnvs.length; i++) {
            updateCommonCondition(nv, xnvs[i].Domain);
        }

        if (_atLeastOne)
            updateVisibleDomains();
        cfgTraces.trace_out();
    }

    /**
     * True as soon as any table reports a date or range; tables after the first hit are not asked.
     */
    public boolean isDateOrRangeAlreadyDefined() {
        for (int i = 0; i < _tables.length; i++) {
            if (_tables[i].isDateOrRangeAlreadyDefined())
                return true;
        }
        return false;
    }

    /**
     * Checks only the table whose domain equals `domain`; an unknown domain gives false.
     */
    public boolean isDateOrRangeAlreadyDefined(String domain) {
        for (int i = 0; i < _domainList.length; i++) {
            if (_domainList[i].equals(domain))
                if (_tables[i].isDateOrRangeAlreadyDefined()) {
                    return true;
                }
        }
        return false;
    }

    public void setPESession(ENOVIPESession session) {
        cfgTraces.trace_in("CfgViewEditEffectivity: setPESession");

        // A null session is ignored, so the tables keep whatever session they had.
        if (session != null) {
            for (int i = 0; i < _tables.length; i++) {
                _tables[i].setPESession(session);
            }
        }
        cfgTraces.trace_out();
    }

    /**
     * Forwards the flag to every table; the panel itself keeps no copy.
     */
    public void useCommonCondition(boolean bUseCommon) {
        cfgTraces.trace_in("CfgViewEditEffectivity: useCommonCondition");
        
    	for (int i = 0; i < _tables.length; i++) {
            _tables[i].useCommonCondition(bUseCommon);
        }
        cfgTraces.trace_out();
    }

    /**
     * Collects the first optional spec of every spec value in every row of every domain, keeping
     * first-seen order and dropping duplicates through `Vector.contains`. For example, specs s1,s2
     * in one domain and s2,s3 in another give [s1,s2,s3]. The row's normal-value column is not
     * read, and each spec value must have at least one optional spec.
     */
    public Vector getAllSpecs() {
        cfgTraces.trace_in("CfgViewEditEffectivity::getAllSpecs -- Welcome --");
        Vector ret = new Vector();

        for (int k = 0; k < _domainList.length; k++) {
            CfgViewEditEffectivityModel model = _models[k];
            CfgViewEditEffectivityTable table = _tables[k];
            Vector oneOr = new Vector();
            for (int i = 0; i < model.getRowCount(); i++) {
                String spec;
                oneOr = table.getSpecsAt(i);
                if (oneOr.size() > 0) {
                        for (int j = 0; j < oneOr.size(); j++) {
                            spec = ((NormalValue)oneOr.elementAt(j)).optionalSpec[0];
                            if (!(ret.contains(spec))) {
                                ret.addElement(spec);
                            }
                        }
                }
            }
        }

        cfgTraces.trace_out();
        return ret;
    }

    /**
     * Same collection as the no-argument form, limited to the domain equal to `domain`; an unknown
     * domain yields an empty Vector.
     */
    public Vector getAllSpecs(String domain) {
        cfgTraces.trace_in("CfgViewEditEffectivity::getAllSpecs -- Welcome --");
        Vector ret = new Vector();
        int k,i,j;

        for (k = 0; k < _domainList.length; k++) {
            if (_domainList[k].equals(domain)) {

                CfgViewEditEffectivityModel model = _models[k];
                CfgViewEditEffectivityTable table = _tables[k];
                Vector oneOr = new Vector();
                for (i = 0; i < model.getRowCount(); i++) {
                    String spec;
                    oneOr = table.getSpecsAt(i);
                    if (oneOr.size() > 0) {
                        for (j = 0; j < oneOr.size(); j++) {
                            spec = ((NormalValue)oneOr.elementAt(j)).optionalSpec[0];
                            if (!(ret.contains(spec))) {
                                ret.addElement(spec);
                            }
                        }
                    }
                }
            }
        }
        cfgTraces.trace_out();
        return ret;
    }

    /**
     * Compares each spec value's first optional spec with `specUid` using `equals`.
     */
    public void removeSpecs(Object specUid) {
        cfgTraces.trace_in("CfgViewEditEffectivity::removeSpecs - RPT");

        for (int k = 0; k < _domainList.length; k++) {
            CfgViewEditEffectivityModel model = _models[k];
            CfgViewEditEffectivityTable table = _tables[k];
            Vector oneOr = null;
            for (int i = 0; i < model.getRowCount(); i++) {
                oneOr = table.getSpecsAt(i);
                if (oneOr.size() > 0) {
                    for (int j = 0; j < oneOr.size(); j++) {
                        // On a match, null is handed to `setSpecsAt` for the whole row, so the
                        // row's spec cell is replaced as a unit rather than losing one entry.
                        if (((NormalValue)oneOr.elementAt(j)).optionalSpec[0].equals(specUid)) {
                                table.setSpecsAt(i, null);
                        }
                    }
                }
           }
        }
        cfgTraces.trace_out();
        return;
    }


    /**
     * Lets the owner enable or wire the append button; it is null unless the search-and-copy
     * parameter was `TRUE` when `init` ran.
     */
    public CATJButton getAppendButton() {
    	return appEffbutton;
    }
    
    /**
     * After this call, the next append search dialog is owned by the window of this panel's
     * parent, cast to `OKCancelCommandDialog`.
     */
    public void setFlgPnl(){
    	flgPnl = false;
    }
    
    /**
     * Every event first saves pending edits and re-lays out the visible tables, which is all a
     * check-box toggle needs; the rest runs only for the append button.
     */
    public void actionPerformed(ActionEvent e) {
        updateVisibleDomains();
        
        if (e.getSource().equals(appEffbutton)){
            // Let the user search for a part or product instance whose effectivity is appended
            System.out.println("Search Panel");
            // The controller is limited to part-instance and product-instance types and sized 700
            // by 500 once, on first use.
            if(qryCtrlMods == null){
                qryCtrlMods = new SearchController(null, null);
                String strArr[] = {"VPMBOPartInstance","VPMBOProductInstance"};
                qryCtrlMods.setListOfTypes( strArr);
                qryCtrlMods.setPreferredSize( new Dimension(700, 500));
            }
            // Put the search window on the parent window
            if(flgPnl){
                // With a common condition the dialog is owned by this panel's window, which must
                // be a `Frame` for the cast to succeed.
                queryDialogMods = new OKCancelCommandDialog((Frame) SwingUtilities.windowForComponent(this), _Append_Effectivity_Title);
            }else{
                // Otherwise the parent's window must be an `OKCancelCommandDialog`, or the cast
                // fails before any dialog appears.
                queryDialogMods = new OKCancelCommandDialog((OKCancelCommandDialog)SwingUtilities.windowForComponent(getParent()), _Append_Effectivity_Title);
            }
            queryDialogMods.add( BorderLayout.CENTER, qryCtrlMods.getGUI());
            // The OK handler needs exactly one selected node, fetches that instance's effectivity
            // and default domain mapping, and then merges either directly or after an override
            // dialog.
            queryDialogMods.OKButton.addActionListener( new ActionListener(){
                public void actionPerformed(ActionEvent el){
                    if( el.getSource() == queryDialogMods.OKButton ){
                        // The mapping is rebuilt on every OK, so nothing from an earlier append
                        // carries over.
                        domainMappingMap = new HashMap();
                        Object[] objs = null ;
                        Object[] objs1 = null ;
                        String srcDomain = "";
                        String tgtDomain = "";
                        int nbSlot = 0;

                        if( qryCtrlMods != null ){
                            Vector vec = qryCtrlMods.getSelection();
                            System.out.println("This Vec Size " + vec.size());
                            // Any other selection count disposes the search dialog and shows a
                            // warning instead of merging.
                            if( vec.size() == 1  ){
                                XNode node = (XNode) vec.elementAt(0);
                                int nbNode = node.Nodes.length;
                                m_UidII = node.getUUID();
                                String name = node.Nodes[nbNode-1].Name;
                                System.out.println("Adding Part "+ name + " from selection.");

                                if (null != m_UidII)
                                {
                                    CommonSupport.showWaitingCursor();

                                    Map result = new HashMap();

                                    result = CfgCopyInstanceEffectivity.getInstanceEffectivity(m_UidII);

                                    // The result map supplies three entries: `modificationList`,
                                    // `domainMappingList` and `overrideDomain`. Only the first
                                    // modification's effectivity decides whether the part has any
                                    // effectivity at all.
                                    NlsModification[] FinalComputedEffectivity = (NlsModification[])result.get("modificationList");

                                    // Check if the part has no effectivities.
                                    if (FinalComputedEffectivity[0].effectivity.length == 0){
                                        System.out.println("Part Doesnt Has Any Effectivities");
                                        CommonSupport.sendNonAckMessage(1, CfgNLS.getNLS("errNoEffOnPrt"));

                                    }else {
                                        String[] domainMap = (String[])result.get("domainMappingList");
                                        // Without a default mapping nothing is merged, and the
                                        // user gets an error message.
                                        if(domainMap == null ){
                                            CommonSupport.sendNonAckMessage(1, CfgNLS.getNLS("errNoDefMapping"));

                                        }else {
                                            // Default domain mapping found on the part.

                                            //get value of overrideDomain parameter
                                            boolean overrideMap = ((Boolean)result.get("overrideDomain")).booleanValue();

                                            // Each entry has the form source, colon, then targets
                                            // separated by vertical bars. For example,
                                            // `DomA:DomB|DomC` maps DomB and DomC to DomA; a later
                                            // `DomD:DomB` leaves DomB on DomA. An entry without a
                                            // colon has no `temp[1]` and fails.
                                            for (int i = 0 ; i < domainMap.length ; i++){
                                                String[] temp = domainMap[i].split(":")	;
                                                srcDomain = "" + temp[0];
                                                // The bar is escaped because `split` takes a regular
                                                // expression, in which a bare bar means alternation.
                                                String[] temp1 = temp[1].split("\\|");

                                                for (int j = 0 ; j < temp1.length ; j++){
                                                    tgtDomain = "" + temp1[j];
                                                    //Store the mapped domains in a map.
                                                    if ((String)domainMappingMap.get(tgtDomain) == null){
                                                        // Only the first source seen for a target is stored;
                                                        // later ones are only printed.
                                                        domainMappingMap.put(tgtDomain,srcDomain);
                                                    }else {
                                                        //not required to map as already mapped
                                                        System.out.println("One domain cannot be mapped to multiple domains");
                                                    }
                                                }
                                            }

                                            objs = null;
                                            objs1 = null;

                                            // Only the first converted modification is used from
                                            // here on.
                                            Modification[] mod= CfgNLSConversionServices.convert(FinalComputedEffectivity);

                                            xef = mod[0].effectivity;
                                            int tempc = 0;
                                            // Counts domains whose converted effectivity is
                                            // non-null, because the earlier emptiness check looked
                                            // at the NLS form, not at the converted one.
                                            for (int k =0; k < xef.length ; k++ ){
                                                // Skip empty effectivities
                                                if (null != xef[k].Effectivity)
                                                    tempc++;
                                            }
                                            if (tempc == 0){
                                                System.out.println("Part Doesnt Has Any Effectivities");
                                                CommonSupport.sendNonAckMessage(1, CfgNLS.getNLS("errNoEffOnPrt"));

                                            }
                                            else {
                                                // Copies only the non-null entries, in their
                                                // original order, so `partInstDev` has no gaps.
                                                partInstDev = new DomainEffectivityValues[tempc];
                                                int ctrSet = 0;
                                                for (int l = 0; l < xef.length; l++ ){
                                                    if (null != xef[l].Effectivity){
                                                        partInstDev[ctrSet] = new DomainEffectivityValues(xef[l].Effectivity, xef[l].Domain);
                                                        ctrSet++;
                                                    }
                                                }
                                                // Takes the panel's current rows before any merge;
                                                // this is what gets combined with the instance's
                                                // rows.
                                                Vector allEff = getAllEffectivities();

                                                def = new DomainEffectivityValues[allEff.size()];
                                                curDev = new DomainEffectivityValues[allEff.size()];

                                                allEff.copyInto(curDev);
                                                // Sized from the check boxes, which matches `curDev`
                                                // because `getAllEffectivities` returns one entry
                                                // per domain.
                                                chkBxsSel = new boolean[_checkBoxes.length];
                                                // When the result asks for an override, the user
                                                // picks a source domain per target in a dialog;
                                                // otherwise the default mapping is applied at once.
                                                if (overrideMap) {

                                                    // One extra slot holds `--SELECT--` at index 0, the
                                                    // choice that means no rows are appended for that
                                                    // target.
                                                    String[] frmDom = new String[partInstDev.length+1];
                                                    String[] toDom = new String[curDev.length];
                                                    final JLabel []lbl = new JLabel[curDev.length];
                                                    JLabel []lbl1 = null;
                                                    int  r = 53,g = 58,b = 144;


                                                    frmDom[0] = "--SELECT--";

                                                    for(int j = 0 ; j < partInstDev.length; j++){
                                                        frmDom[j+1] = partInstDev[j].getDomain();
                                                    }

                                                    for(int j = 0 ; j < curDev.length; j++){

                                                        toDom[j] = curDev[j].getDomain();
                                                        // Target labels are centered, opaque, with white
                                                        // text on the background colour built from `r`, `g`
                                                        // and `b`.
                                                        lbl[j] = new JLabel(curDev[j].getDomain(),JLabel.CENTER);
                                                        lbl[j].setOpaque(true);
                                                        lbl[j].setBackground(new Color(r,g,b));
                                                        lbl[j].setForeground(Color.WHITE);
                                                    }
                                                    // User cannot close this dialog
                                                    dlgMapDomainDialog = new OKCancelCommandDialogNoClose((Component)null,CfgNLS.getNLS("overrideDomDlgHeader"));
                                                    // This one-label array is replaced by a two-label
                                                    // padding array before anything is added to the
                                                    // dialog, so this label is never shown.
                                                    lbl1 = new JLabel[1];
                                                    lbl1[0] = new JLabel("");
                                                    lbl1[0].setOpaque(true);
                                                    lbl1[0].setBackground(new Color(r,g,b));
                                                    dlgMapDomainDialog.setMinimumSize(new Dimension(300,130));
                                                    JPanel mainPnlDomaincontent = new JPanel();
                                                    mainPnlDomaincontent.setMinimumSize(new Dimension(300,200));
                                                    JScrollPane scrlPane = new JScrollPane(mainPnlDomaincontent);
                                                    // Rows are curDev.length plus two: the header row,
                                                    // one row per target domain, and a trailing padding
                                                    // row; each row holds a source combo and a target
                                                    // label.
                                                    mainPnlDomaincontent.setLayout(new GridLayout((curDev.length+2), 2, 5, 5));
                                                    JLabel ieLbl = new JLabel("From Domain");
                                                    JLabel oeLbl = new JLabel("To Domain");

                                                    mainPnlDomaincontent.add(ieLbl);
                                                    mainPnlDomaincontent.add(oeLbl);
                                                    cbFrmDom = new JComboBox[curDev.length];
                                                    for(int j = 0 ; j < curDev.length; j++){
                                                        cbFrmDom[j] = new JComboBox(frmDom);
                                                        mainPnlDomaincontent.add(cbFrmDom[j]);
                                                        mainPnlDomaincontent.add(lbl[j]);
                                                        //Set From and To Domain (Defaults)
                                                        String str = (String) domainMappingMap.get(lbl[j].getText());
                                                        // Preselects the default source for each target. For
                                                        // example, with DomB mapped to DomA, DomB's combo
                                                        // shows DomA, while an unmapped target stays on
                                                        // `--SELECT--`.
                                                        if (str != null)
                                                            cbFrmDom[j].setSelectedItem(str);
                                                    }
                                                    //Add space padding
                                                    lbl1 = new JLabel[2];
                                                    lbl1[0] = new JLabel("     ");
                                                    lbl1[1] = new JLabel("     ");
                                                    mainPnlDomaincontent.add(lbl1[0]);
                                                    mainPnlDomaincontent.add(lbl1[1]);

                                                    dlgMapDomainDialog.add(BorderLayout.CENTER,scrlPane);
                                                    dlgMapDomainDialog.centerDialog();
                                                    dlgMapDomainDialog.show();
                                                    // The search dialog is closed once the mapping
                                                    // dialog has been shown.
                                                    queryDialogMods.dispose();//close Search dialog.

                                                    // The OK handler reads each combo's choice as the
                                                    // source for its target domain, merges, disposes the
                                                    // mapping dialog and refills the panel.
                                                    dlgMapDomainDialog.OKButton.addActionListener(new ActionListener() {

                                                        public void actionPerformed(ActionEvent el)
                                                        {
                                                            if (el.getSource() == dlgMapDomainDialog.OKButton)
                                                            {

                                                                NormalValue[][] fstList = null;
                                                                NormalValue[][] curList = null;
                                                                int ctr = 0;
                                                                overrideDomainMappingMap = null;
                                                                partInstEffectivityMap = null;
                                                                overrideDomainMappingMap = new HashMap(1);
                                                                partInstEffectivityMap = new HashMap(1);

                                                                // Source domain to instance rows, used to look up
                                                                // the rows to append for each target.
                                                                for(int j = 0; j < partInstDev.length ; j++){
                                                                    partInstEffectivityMap.put(partInstDev[j].getDomain(),
                                                                            partInstDev[j].getEffectivity());

                                                                }

                                                                // The combo at index i belongs to `curDev[i]`, so
                                                                // each target is keyed to the source the user left
                                                                // selected.
                                                                for(int i = 0; i < curDev.length ; i++){
                                                                    overrideDomainMappingMap.put(curDev[i].getDomain(),cbFrmDom[i].getSelectedItem().toString());
                                                                }

                                                                // Visible domains get merged rows; hidden domains
                                                                // keep their current rows unchanged. `chkBxsSel`
                                                                // records which boxes were checked so `fillView` can
                                                                // restore them.
                                                                for(int i = 0; i < curDev.length ; i++)
                                                                {
                                                                    chkBxsSel[i] = false;
                                                                    if (_checkBoxes[i].isSelected()){
                                                                        chkBxsSel[i] = true;
                                                                        fstList = curDev[i].getEffectivity();
                                                                        curList = null;
                                                                        int fstLen=0;
                                                                        int secLen=0;
                                                                        int k=0;

                                                                        // A real source choice appends that source's rows;
                                                                        // `--SELECT--` leaves the domain's current rows as
                                                                        // they are.
                                                                        if(!(overrideDomainMappingMap.get(curDev[i].getDomain()).toString()).equals("--SELECT--")){
                                                                            curList = (NormalValue[][])partInstEffectivityMap.get(overrideDomainMappingMap.get(curDev[i].getDomain()).toString());
                                                                            if(fstList == null)
                                                                                fstLen = 0;
                                                                            else
                                                                                fstLen = fstList.length;
                                                                            if(curList == null)
                                                                                secLen = 0;
                                                                            else
                                                                                secLen = curList.length;
                                                                            // Sized for the worst case of every current row plus
                                                                            // every source row; empty current rows leave
                                                                            // trailing nulls.
                                                                            NormalValue[][] nvArray = new NormalValue[fstLen+secLen][];
                                                                            int nvArrayRow=0;
                                                                            int rowctr=0;
                                                                            // Current rows of length zero are skipped, so empty
                                                                            // OR groups do not survive a merge.
                                                                            for(int j=0;j<fstLen;j++){

                                                                                if (fstList[j].length > 0) {
                                                                                    nvArray[rowctr] = fstList[j] ;
                                                                                    rowctr++;

                                                                                }
                                                                            }

                                                                            // A chosen source absent from the instance's map
                                                                            // gives null, and the result then holds only the
                                                                            // non-empty current rows.
                                                                            if (null != curList)
                                                                            {
                                                                                nvArrayRow = rowctr;

                                                                                for(int j=0; j < curList.length; j++)
                                                                                {
                                                                                    nvArray[nvArrayRow] = curList[j];
                                                                                    rowctr++;
                                                                                    nvArrayRow++;
                                                                                }//end for
                                                                            }//end if (null != curList)

                                                                            // Allow composite effectivities
                                                                            NormalValue[][] compEff  = new NormalValue[rowctr][];
                                                                            int ctrComp = 0;
                                                                            // Filled entries sit at indices below `rowctr`, so
                                                                            // copying only non-null entries fills `compEff`
                                                                            // exactly. For example, current rows [a],[],[b] plus
                                                                            // source row [c,d] give nvArray of length 4 holding
                                                                            // [a],[b],[c,d],null, and compEff [a],[b],[c,d].
                                                                            for ( int ctr1 = 0; ctr1 < nvArray.length; ctr1++){
                                                                                if (nvArray[ctr1] != null)
                                                                                    compEff[ctr1] = nvArray[ctr1];

                                                                            }
                                                                            def[i] = new DomainEffectivityValues(compEff, curDev[i].getDomain());
                                                                            ctr++;

                                                                        } else {

                                                                            // With no source chosen, the current rows are kept
                                                                            // exactly, empty rows included.
                                                                            def[i] = new DomainEffectivityValues(fstList, curDev[i].getDomain());
                                                                            ctr++;

                                                                        }

                                                                    }//end if (_checkBoxes[i].isSelected())
                                                                    else
                                                                    {
                                                                        // A hidden domain contributes its current rows only
                                                                        // if they are non-null.
                                                                        fstList = curDev[i].getEffectivity();
                                                                        if(fstList != null)
                                                                        {
                                                                            def[i] = new DomainEffectivityValues(fstList, curDev[i].getDomain());
                                                                            ctr++;
                                                                        }
                                                                    }
                                                                }

                                                                NormalValue[][] nvs = (NormalValue[][])null;

                                                                int ii = 0;
                                                                // Compacts `def` into an array sized by `ctr`, in
                                                                // domain order, because `fillView` reads every entry
                                                                // and expects no null.
                                                                DomainEffectivityValues[] newDef = new DomainEffectivityValues[ctr];
                                                                for (int j=0; j<def.length; j++) {
                                                                    if(def[j] != null)
                                                                    {
                                                                        newDef[ii] = def[j];
                                                                        ii++;
                                                                    }
                                                                }

                                                                // The mapping dialog is closed before the panel is
                                                                // refilled, and the waiting cursor from the search
                                                                // step is then cleared.
                                                                dlgMapDomainDialog.dispose();
                                                                fillView(newDef);

                                                                CommonSupport.hideWaitingCursor();

                                                            }
                                                            else
                                                            {
                                                                dlgMapDomainDialog.dispose();
                                                                CommonSupport.hideWaitingCursor();
                                                            }
                                                        }
                                                    });

                                                    // Cancel does not skip the merge: it rebuilds the
                                                    // mapping from the default mapping and merges the
                                                    // same way as the direct path.
                                                    dlgMapDomainDialog.cancelButton.addActionListener(new ActionListener() {

                                                        public void actionPerformed(ActionEvent el){
                                                            if (el.getSource() == dlgMapDomainDialog.cancelButton)
                                                            {
                                                                NormalValue[][] fstList = null;
                                                                NormalValue[][] curList = null;
                                                                int ctr = 0;
                                                                overrideDomainMappingMap = null;
                                                                partInstEffectivityMap = null;
                                                                overrideDomainMappingMap = new HashMap(2);
                                                                partInstEffectivityMap = new HashMap(2);

                                                                //Construct partInstEffectivityMap to be used during merging effectivities
                                                                for(int j = 0; j < partInstDev.length ; j++){
                                                                    // Source domain to instance rows, as in the OK path.
                                                                    partInstEffectivityMap.put(partInstDev[j].getDomain(),partInstDev[j].getEffectivity());
                                                                }

                                                                for(int i = 0; i < curDev.length ; i++){
                                                                    Set set1 = domainMappingMap.entrySet();
                                                                    Iterator itSet1 = set1.iterator();
                                                                    boolean cntr = false;

                                                                    //Construct overrideDomainMappingMap from the default mapping
                                                                    while (itSet1.hasNext())
                                                                    {
                                                                        // Map keys are unique, so at most one entry matches
                                                                        // each target; targets with no default entry fall
                                                                        // back to `--SELECT--`.
                                                                        Map.Entry elem = (Map.Entry)itSet1.next();
                                                                        if((elem.getKey().toString()).equals(curDev[i].getDomain())){
                                                                            overrideDomainMappingMap.put(curDev[i].getDomain(),elem.getValue());
                                                                            if (!cntr)
                                                                                cntr = true;
                                                                        }

                                                                    }
                                                                    if (!(cntr)){
                                                                        overrideDomainMappingMap.put(curDev[i].getDomain(),"--SELECT--");
                                                                    }
                                                                }

                                                                for(int i = 0; i < curDev.length ; i++)
                                                                {
                                                                    chkBxsSel[i] = false;

                                                                    if (_checkBoxes[i].isSelected()){
                                                                        chkBxsSel[i] = true;
                                                                        fstList = curDev[i].getEffectivity();
                                                                        // Allow composite effectivities
                                                                        int fstLen=0;
                                                                        int secLen=0;
                                                                        int k=0;
                                                                        curList = null;
                                                                        // Same merge as the OK path: non-empty current rows,
                                                                        // then the mapped source's rows, or the current rows
                                                                        // unchanged when no source applies.
                                                                        if(!(overrideDomainMappingMap.get(curDev[i].getDomain()).toString()).equals("--SELECT--")){
                                                                            curList = (NormalValue[][])partInstEffectivityMap.get((overrideDomainMappingMap.get(curDev[i].getDomain())).toString());
                                                                            if(fstList == null)
                                                                                fstLen = 0;
                                                                            else
                                                                                fstLen = fstList.length;
                                                                            if(curList == null)
                                                                                secLen = 0;
                                                                            else
                                                                                secLen = curList.length;
                                                                            NormalValue[][] nvArray = new NormalValue[fstLen+secLen][];
                                                                            int nvArrayRow=0;
                                                                            int rowctr=0;
                                                                            for(int j=0;j<fstLen;j++){

                                                                                if (fstList[j].length != 0) {
                                                                                    nvArray[rowctr] = fstList[j] ;
                                                                                    rowctr++;

                                                                                }
                                                                            }

                                                                            if (null != curList)
                                                                            {
                                                                                nvArrayRow = rowctr;

                                                                                for(int j=0; j < curList.length; j++)
                                                                                {
                                                                                    nvArray[nvArrayRow] = curList[j];
                                                                                    rowctr++;
                                                                                    nvArrayRow++;
                                                                                }//end for
                                                                            }//end if (null != curList)

                                                                            NormalValue[][] compEff  = new NormalValue[rowctr][];

                                                                            int ctrComp = 0;
                                                                            for ( int ctr1 = 0; ctr1 < nvArray.length; ctr1++){
                                                                                if (nvArray[ctr1] != null)
                                                                                    compEff[ctr1] = nvArray[ctr1];
                                                                            }

                                                                            def[i] = new DomainEffectivityValues(compEff, curDev[i].getDomain());
                                                                            ctr++;

                                                                        }
                                                                        else{
                                                                            def[i] = new DomainEffectivityValues(fstList, curDev[i].getDomain());
                                                                            ctr++;

                                                                        }
                                                                    }//end if (_checkBoxes[i].isSelected())
                                                                    else
                                                                    {
                                                                        fstList = curDev[i].getEffectivity();
                                                                        if(fstList != null)
                                                                        {
                                                                            def[i] = new DomainEffectivityValues(fstList, curDev[i].getDomain());
                                                                            ctr++;
                                                                        }
                                                                    }

                                                                }//eof for

                                                                NormalValue[][] nvs = (NormalValue[][])null;

                                                                int ii = 0;
                                                                DomainEffectivityValues[] newDef = new DomainEffectivityValues[ctr];
                                                                for (int j=0; j<def.length; j++) {
                                                                    if(def[j] != null)
                                                                    {
                                                                        newDef[ii] = def[j];
                                                                        ii++;
                                                                    }
                                                                }

                                                                fillView(newDef);

                                                                CommonSupport.hideWaitingCursor();

                                                            }
                                                        }
                                                    });

                                                }else {//overrideMap = false.
                                                    // Without an override the default mapping is applied
                                                    // immediately, with the same merge rules as in the
                                                    // dialog handlers.
                                                    int defCount = 0;
                                                    overrideDomainMappingMap = null;
                                                    partInstEffectivityMap = null;
                                                    overrideDomainMappingMap = new HashMap(2);
                                                    partInstEffectivityMap = new HashMap(2);

                                                    //Construct partInstEffectivityMap to be used during merging effectivities
                                                    for(int j = 0; j < partInstDev.length ; j++){
                                                        partInstEffectivityMap.put(partInstDev[j].getDomain(),partInstDev[j].getEffectivity());
                                                    }

                                                    //Construct overrideDomainMappingMap from the default mapping
                                                    for(int j = 0; j < curDev.length ; j++){
                                                        // Looks up the default source for each target; a
                                                        // target with none gets `--SELECT--` and keeps its
                                                        // own rows.
                                                        Set set1 = domainMappingMap.entrySet();
                                                        Iterator itSet1 = set1.iterator();
                                                        boolean cntr = false;
                                                        while (itSet1.hasNext())
                                                        {
                                                            Map.Entry elem = (Map.Entry)itSet1.next();
                                                            if((elem.getKey().toString()).equals(curDev[j].getDomain())){
                                                                overrideDomainMappingMap.put(curDev[j].getDomain(),elem.getValue());
                                                                if (!cntr)
                                                                    cntr = true;
                                                            }
                                                        }
                                                        if (!(cntr)){
                                                            overrideDomainMappingMap.put(curDev[j].getDomain(),"--SELECT--");
                                                        }
                                                    }

                                                    for (int j =0; j < curDev.length ;j++){
                                                        chkBxsSel[j] = false;

                                                        if (_checkBoxes[j].isSelected()){
                                                            chkBxsSel[j] = true;
                                                            // Allow composite effectivities
                                                            int fstLen=0;
                                                            int secLen=0;
                                                            int k=0;

                                                            NormalValue[][] fstList = curDev[j].getEffectivity();
                                                            NormalValue[][] curList = null;

                                                            // With a mapped source, non-empty current rows are
                                                            // followed by the source's rows; the inner loop
                                                            // variable `ctr` here is only an index.
                                                            if(!(overrideDomainMappingMap.get(curDev[j].getDomain()).toString()).equals("--SELECT--")){

                                                                curList = (NormalValue[][])partInstEffectivityMap.get((overrideDomainMappingMap.get(curDev[j].getDomain())).toString());
                                                                if(fstList == null)
                                                                    fstLen = 0;
                                                                else
                                                                    fstLen = fstList.length;
                                                                if(curList == null)
                                                                    secLen = 0;
                                                                else
                                                                    secLen = curList.length;
                                                                NormalValue[][] nvArray = new NormalValue[fstLen+secLen][];
                                                                int nvArrayRow=0;
                                                                int rowctr=0;
                                                                for(int i=0;i<fstLen;i++){
                                                                    if (fstList[i].length != 0) {
                                                                        nvArray[rowctr] = fstList[i];
                                                                        rowctr++;
                                                                    }

                                                                }
                                                                if (null != curList){
                                                                    nvArrayRow = rowctr;
                                                                    for(int m=0; m < curList.length; m++){
                                                                        nvArray[nvArrayRow] = curList[m];
                                                                        rowctr++;
                                                                        nvArrayRow++;
                                                                    }//end for
                                                                }//end if (null != curList)

                                                                NormalValue[][] compEff  = new NormalValue[rowctr][];
                                                                int ctrComp = 0;
                                                                for ( int ctr = 0; ctr < nvArray.length; ctr++){
                                                                    if (nvArray[ctr] != null)
                                                                        compEff[ctr] = nvArray[ctr];
                                                                }

                                                                def[j] = new DomainEffectivityValues(compEff, curDev[j].getDomain());
                                                                defCount++;

                                                            }
                                                            else{
                                                                // No source mapped, so the visible domain keeps its
                                                                // current rows, empty ones included.
                                                                def[j] = new DomainEffectivityValues(fstList, curDev[j].getDomain());
                                                                defCount++;

                                                            }//else

                                                        }//end if (_checkBoxes[j].isSelected())

                                                        else{
                                                            // Hidden domains keep their current rows when those
                                                            // are non-null.
                                                            NormalValue[][] fstList = curDev[j].getEffectivity();
                                                            if(fstList != null){
                                                                def[j] = new DomainEffectivityValues(fstList, curDev[j].getDomain());
                                                                defCount++;
                                                            }
                                                        }
                                                    }//end for

                                                    NormalValue[][] nvs = (NormalValue[][])null;

                                                    int i=0;
                                                    // Compacted like the dialog paths, so `fillView`
                                                    // gets only non-null entries in domain order.
                                                    DomainEffectivityValues[] newDef = new DomainEffectivityValues[defCount];
                                                    for (int j=0; j<def.length; j++) {
                                                        if(def[j] != null)
                                                        {
                                                            newDef[i] = def[j];
                                                            i++;
                                                        }
                                                    }

                                                    fillView(newDef);
                                                    CommonSupport.hideWaitingCursor();


                                                }

                                            }
                                        }
                                    }
                                    // Clears the waiting cursor once a path finishes; paths that
                                    // open the mapping dialog clear it again in that dialog's
                                    // handlers.
                                    CommonSupport.hideWaitingCursor();
                                }else{
                                    System.out.println("The  iObjectUid  argument  is  null.  Nothing  to  do.");
                                }

                            }else{
                                // The wrong selection count closes the search and reports the
                                // error through a warning message owned by the main frame.
                                queryDialogMods.dispose();
                                WarningMessage warningMessage = new WarningMessage(CfgNLS.getNLS("errSelectSize"),CommonSupport.getMainFrame());
                            }
                        }
                    }
                }
            });

            // Cancel only closes the search dialog; the panel's rows stay as they were.
            queryDialogMods.cancelButton.addActionListener( new ActionListener(){
                public void actionPerformed(ActionEvent el){
                    if(el.getSource()==queryDialogMods.cancelButton) {
                        queryDialogMods.dispose();
                    }
                }
            });
            // The dialog is centered and shown after both listeners are attached.
            queryDialogMods.centerDialog();
            queryDialogMods.show();
        }
    }

    /**
     * Clears every table and unchecks every box, then loads each entry into the table found by its
     * domain name. Every domain in `effs` must appear in the domain list, otherwise neither the
     * table nor the check box index can be found.
     */
    public void fillView(DomainEffectivityValues[] effs) {
        cfgTraces.trace_in("fillView -- Welcome --");
        boolean errorForApprovedCO = false;
        for (int i = 0; i < _tables.length; i++) {
            _tables[i].emptyTable();
            _checkBoxes[i].setSelected(false);
        }

        _atLeastOne = false;
        // A domain with at least one OR row is checked and marks `_atLeastOne`, whichever order
        // the entries come in.
        for (int i = 0; i < effs.length; i++) {
            String domain = effs[i].getDomain();
            CfgViewEditEffectivityTable table = (CfgViewEditEffectivityTable)_lesTables.get(domain);
            NormalValue[][] ors = effs[i].getEffectivity();
            if (ors.length > 0) {
                _atLeastOne = true;
                int j = 0;
                // Finds the check box index for the domain by its position in the domain list.
                for (j = 0; j < _domainList.length; j++) {
                    if (_domainList[j].equals(domain)) {
                        break;
                    }
                }
                _checkBoxes[j].setSelected(true);
            }
            // After an append, the saved check box states replace the row-based choice. They are
            // re-applied on every entry, so the final visibility follows `chkBxsSel`.
            String sSearchnCopy = CommonSupport.getParameter("ENOVIA_CFG_SEARCHNCOPY");
            if ((null != chkBxsSel) && (null != sSearchnCopy) && (sSearchnCopy.length() > 0)
                    && (sSearchnCopy.equalsIgnoreCase("TRUE"))) {
                for (int i1 = 0; i1 < _checkBoxes.length; i1++) {
                    if (chkBxsSel[i1]) {
                        _checkBoxes[i1].setSelected(true);
                    } else {
                        _checkBoxes[i1].setSelected(false);
                    }
                }
            }
            // Any table that reports an error makes one shared message appear after the loop,
            // rather than one message per table.
            boolean error = table.fillTable2(ors);
            if ((error) && (!(errorForApprovedCO))) {
                errorForApprovedCO = true;
            }
        }

        if (errorForApprovedCO) {
            CommonSupport.sendNonAckMessage(0, CfgNLS.getNLS("errSpecNotAttachedToAssociatedCO"));
        }

        // When no entry had rows, the first domain is checked so that one table stays visible.
        if (!_atLeastOne) {
            _checkBoxes[0].setSelected(true);
        }
        updateVisibleDomains();
        cfgTraces.trace_out();
    }

    /**
     * Only empties the rows; check boxes and visible tables are left as they are.
     */
    public void emptyTables() {
        cfgTraces.trace_in("emptyTables -- Welcome --");

        for (int i = 0; i < _tables.length; i++) {
            _tables[i].emptyTable();
        }
    }

    /**
     * Forwards `grisen` to every table, as `unGrisen` forwards its counterpart.
     */
    public void grisen() {
        for (int i = 0; i < _tables.length; i++) {
            _tables[i].grisen();
        }
    }

    public void unGrisen() {
        for (int i = 0; i < _tables.length; i++) {
            _tables[i].unGrisen();
        }
    }

    /**
     * Forwards `saveUnsaved` to every table in domain order.
     */
    public void saveUnsaved() {
        cfgTraces.trace_in("CfgViewEditEffectivity::saveUnsaved -- Welcome --");
        for (int i = 0; i < _tables.length; i++) {
            cfgTraces.trace("CfgViewEditEffectivity::saveUnsaved - Table no. = " + i);
            _tables[i].saveUnsaved();
        }
        cfgTraces.trace_out();
    }

    /**
     * Each table saves pending edits before it is checked, so values still being edited are
     * included. Failing tables' messages are joined with newlines under a common header and sent
     * as one message with level 2. For example, two failing tables with messages M1 and M2 give
     * the header, M1 and M2 on separate lines, and a false return.
     */
    public boolean checkValues() {
        cfgTraces.trace_in("CfgViewEditEffectivity::checkValues -- Welcome --");

        boolean bSuccessful = true;
        String errorMsg = _unavailableEffectivityValues;
        // The single-space literal is a marker for no message yet and is compared by reference,
        // which holds because it is only replaced by table messages.
        String currentErrorMsg = " ";

        for (int i = 0; i < _tables.length; i++) {
            cfgTraces.trace("CfgViewEditEffectivity::checkValues - Table no. = " + i);
            String sCurrentDomain = _forDomain + " " + _domainList[i];
            // Saving first means the check sees the values the user is still typing.
            _tables[i].saveUnsaved();
            boolean res = _tables[i].checkValues(sCurrentDomain);
            if (!res) {
                bSuccessful = res;
                String tableErrorMsg = _tables[i].getErrorMessage();
                // The first failing table's message starts the text; later ones are appended after
                // a newline.
                if (currentErrorMsg == " ") {
                    currentErrorMsg = tableErrorMsg;
                } else {
                    currentErrorMsg = currentErrorMsg + "\n" + tableErrorMsg;
                }
                cfgTraces.trace("CfgViewEditEffectivity::checkValues - errorMsg = " + currentErrorMsg);
            }
        }
        // Any collected message forces failure, even if the loop already set it.
        if (currentErrorMsg != " ") {
            errorMsg = errorMsg + "\n" + currentErrorMsg;
            bSuccessful = false;
        }
        // The message is sent only on failure; success produces no message.
        if (!bSuccessful) {
            CommonSupport.sendNonAckMessage(2, errorMsg);
        }
        cfgTraces.trace_out();
        return bSuccessful;
    }

    /**
     * Applies the same date and range permission to every domain's table.
     */
    public void allowDatesRanges(boolean allowDates, boolean allowRanges) {
        for (int i = 0; i < _tables.length; i++) {
            _tables[i].allowDatesRanges(allowDates, allowRanges);
        }
    }

    /**
     * Applies the permission only to the first table whose domain equals `domain`; an unknown
     * domain changes nothing.
     */
    public void allowDatesRanges(boolean allowDates, boolean allowRanges, String domain) {
        for (int i = 0; i < _domainList.length; i++) {
            if (_domainList[i].equals(domain)) {
                _tables[i].allowDatesRanges(allowDates, allowRanges);
                break;
            }
        }
    }

    /**
     * Builds the layout: a scroll pane in the center holding the grid of visible tables, and above
     * it the optional append button and a titled column of domain check boxes. It then creates one
     * model, table, check box and scroll pane per domain, and checks box 0 so the first domain
     * shows. The domain list must hold at least one name, because box 0 is accessed without a
     * check.
     */
    private void init(byte[] cvUuid, boolean withCommonCondition) {
        cfgTraces.trace_in("CfgViewEditEffectivity::init() -- Welcome --");
        CommonSupport.showWaitingCursor();
        _commonConditionReminder = withCommonCondition;
        // The common-condition choice picks the model class, keeps column 4 across table changes
        // and sets `flgPnl`, which later picks the append dialog's owner.
        if (withCommonCondition) {
            _models = new CfgViewEditEffectivityWithCommonConditionModel[_domainList.length];
            flgPnl = true;
        } else {
            _models = new CfgViewEditEffectivityModel[_domainList.length];
        }
        _tables = new CfgViewEditEffectivityTable[_domainList.length];
        _effectivitiesPanel = new JScrollPane[_domainList.length];
        setLayout(new BorderLayout());
            
        // The grid starts with one row; `updateVisibleDomains` raises the row count to match the
        // checked domains.
        grMainPanel = new GridLayout(1,1);
    	pnl = new JPanel(grMainPanel);
    	tablePane = new JScrollPane(pnl);
    	this.add(tablePane, BorderLayout.CENTER);

        JPanel west = new JPanel(new BorderLayout());
        JPanel appendPanel1 = null;
        // The append button exists only when this parameter equals `TRUE`, ignoring case.
        String sSearchnCopy = CommonSupport.getParameter("ENOVIA_CFG_SEARCHNCOPY");
        if ((null != sSearchnCopy) && (sSearchnCopy.length() > 0)
                && (sSearchnCopy.equalsIgnoreCase("TRUE"))) {
        	appendPanel1 = new JPanel();
        	appendPanel1.setLayout(new BoxLayout(appendPanel1, BoxLayout.Y_AXIS));
            appEffbutton = new CATJButton(CfgNLS.getNLS("btn"));
            appendPanel1.add(appEffbutton,BorderLayout.CENTER);
            // The button starts disabled and is wired to `actionPerformed`, which opens the
            // instance search.
            appEffbutton.setEnabled(false);
            appEffbutton.addActionListener(this);
            west.add(appendPanel1, BorderLayout.PAGE_START);
        }
        
        // One check box per grid row, stacked in domain-list order.
        GridLayout grid = new GridLayout(_domainList.length,1);

        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(grid);
        mainPanel.setBorder(new TitledBorder(_visibleDomainsTitle));

        west.add(mainPanel, BorderLayout.CENTER);
        this.add(west, BorderLayout.PAGE_START);
        cfgTraces.trace("After checkbox panel");

        // fill effectivities
        _checkBoxes = new JCheckBox[_domainList.length];
        CfgGroupModConditionEditor modTblEditor = new CfgGroupModConditionEditor(new String("XXXXXXXXXXXX"), cvUuid);
        PortalDefaultTableCellRenderer render = new PortalDefaultTableCellRenderer();
        // For each domain the model, table, name lookup entry, check box and scroll pane are
        // created, all at index i.
        for (int i = 0; i < _domainList.length; i++) {
            if (withCommonCondition) {
                _models[i] = new CfgViewEditEffectivityWithCommonConditionModel(_domainList[i]);
            } else {
                _models[i] = new CfgViewEditEffectivityModel(_domainList[i]);
            }
            _tables[i] = new CfgViewEditEffectivityTable(_models[i], cvUuid);
            // With a common condition, column 4 is kept when the table changes, so a pushed common
            // condition is not wiped.
            if (withCommonCondition) {
                _tables[i].doesNotEraseColAtTableChanged(4);
            }

            cfgTraces.trace("After common condition reminder");
            // Registers the table under the untranslated domain name, the key `fillView` later
            // uses, while the check box shows the translated name.
            _lesTables.put(_domainList[i], _tables[i]);
            _checkBoxes[i] = new JCheckBox(CfgViewEditEffectivityModel.translate(_domainList[i]));
            _checkBoxes[i].addActionListener(this);
            mainPanel.add(_checkBoxes[i]);
            JScrollPane sp = new JScrollPane(_tables[i]);

            sp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
            sp.setPreferredSize(new Dimension(400, 125));
            sp.setBorder(new EtchedBorder());
            _effectivitiesPanel[i] = sp;
        }
        // The configuration UUID is handed to each model once all models exist.
        for (int i = 0; i < _models.length; i++) {
            _models[i].setCV(cvUuid);
        }
        // The first domain is visible by default; `updateCommonCondition` may later uncheck it
        // when another domain receives a valid condition.
        _checkBoxes[0].setSelected(true);
        updateVisibleDomains();
        this.setPreferredSize(new Dimension(500, 500));
        CommonSupport.hideWaitingCursor();
        cfgTraces.trace_out();

    }

    /**
     * Rebuilds the central grid from the check boxes: a checked domain's pane is added, an
     * unchecked one removed. For example, boxes true, false, true give a two-row grid showing
     * domains 0 and 2.
     */
    private void updateVisibleDomains() {
        int checkedNumber = 0;
        // Pending edits are saved before the tables are moved, so none are lost when a table
        // leaves the layout.
        for (int i = 0; i < _tables.length; i++) {
            _tables[i].saveUnsaved();
        }
        // The row count grows with each checked box, so it ends equal to the number of visible
        // domains.
        for (int i = 0; i < _checkBoxes.length; i++) {
            if (_checkBoxes[i].isSelected()) {
                checkedNumber++;
                grMainPanel.setRows(checkedNumber);
                // Adding a pane that is already in `pnl` removes it first and appends it again,
                // which keeps the panes in domain-list order.
                pnl.add(_effectivitiesPanel[i]);
            } else {
                pnl.remove(_effectivitiesPanel[i]);
            }
        }

        // With more than one table visible, each pane shows a vertical scroll bar only when
        // needed.
        if (checkedNumber > 1) {
            for (int i = 0; i < _checkBoxes.length; i++) {
                _effectivitiesPanel[i].setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
            }
        }

        // The layout has to be recomputed and repainted, or Swing keeps showing the old set of
        // tables.
        revalidate();
        repaint();
    }

    /* (non-Javadoc)
     * @see
     * com.lanvebex.vpm.config.interfaces.CfgItfPanelEditEffectivity#setEditable(boolean)
     */
    public void setEditable(boolean _b) {
        // Returns at once when no tables exist, as after the no-argument constructor.
        if ((_tables == null) || (_tables.length == 0))
            return;
        for (int i = 0; i < _tables.length; i++) {
            _tables[i].setEnabled(_b);
            _checkBoxes[i].setEnabled(_b);

        }
    }

    /**
     * Returns the spec values from every row of the domain equal to `domain`, flattened in row
     * order. It does not drop duplicates and does not include the normal value that
     * `getAllEffectivities` adds to each row.
     */
    public Vector getAllNormalValues(String domain) {
        cfgTraces.trace_in("CfgViewEditEffectivity::getAllNormalValues -- Start --");
        Vector ret = new Vector();
        int k,i,j;

        for (k = 0; k < _domainList.length; k++) {
            if (_domainList[k].equals(domain)) {
                CfgViewEditEffectivityModel model = _models[k];
                CfgViewEditEffectivityTable table = _tables[k];
                Vector oneOr = new Vector();
                for (i = 0; i < model.getRowCount(); i++) {
                    // Only `getSpecsAt` is read, so a row whose only content is a normal value
                    // contributes nothing here.
                    oneOr = table.getSpecsAt(i);
                    if (oneOr.size() > 0) {
                        for (j = 0; j < oneOr.size(); j++) {
                            ret.addElement(((NormalValue)oneOr.elementAt(j)));
                        }
                    }
                }
            }
        }
        cfgTraces.trace_out();
        return ret;
    }
}
