package com.lanvebex.vpm1.peopleAndOrg.catlet.view;

import com.lanvebex.catweb.base.awt.BorderPanel;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.VPM1QueryResult;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.vpm1.peopleAndOrg.catlet.VPM1PeopleAndOrgLanguage;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.text.MessageFormat;
import java.util.Vector;

/**
 * Titled sheet of query results. It counts nothing itself: the owner supplies the number through
 * setNbResults. Listeners receive the sheet's "LineSelected" events with this panel as source.
 */
public class VPM1PeopleAndOrgResultPanel extends Panel implements
        ActionListener, AdjustmentListener {

    private Trace vpmTrace = Trace
            .getInstance("VPM1PeopleAndOrgCATlet");
    private Color backGroundColor = PortalColors.getColor("Dialog.Background");

    // Language
    private String l_Result_str = VPM1PeopleAndOrgLanguage
            .getWidgetsString("l_Result");

    // Panel holding the result sheet
    private BorderPanel resultBorder = new BorderPanel(4);
    private VPM1PeopleAndOrgSheet partSheet = null; // Part sheet

    private ActionListener actionListeners = null;

    public VPM1PeopleAndOrgResultPanel() {

        vpmTrace
                .println("VPM1PeopleAndOrgResultPanel::VPM1PeopleAndOrgResultPanel");

        // Gives the border its title "0" before any result arrives.
        setNbResults(0);

        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();

        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.weightx = 1;
        constraints.weighty = 1;
        constraints.insets = new Insets(2, 2, 2, 2);

        this.setLayout(new BorderLayout());
        resultBorder.setLayout(layout);

        this.add(resultBorder);

        partSheet = new VPM1PeopleAndOrgSheet();

        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.gridy = GridBagConstraints.RELATIVE;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        layout.setConstraints(partSheet, constraints);
        resultBorder.add(partSheet);
        partSheet.setVisible(true);

        this.validate();
    }

    /**
     * Set the number of result in the result title border panel
     * 
     * @param Numero
     *            Number of results
     */

    public void setNbResults(int Numero) {
        vpmTrace.println("VPM1PeopleAndOrgResultPanel::setNbResults");
        // The number fills the {0} placeholder of the localized "l_Result" string, which becomes
        // the border title.
        Integer NumberOfResult = new Integer(Numero);
        Object arg[] = { NumberOfResult };

        String result = new String(MessageFormat.format(l_Result_str,
                arg));

        resultBorder.setDALBorder(result);
    }

    public void setResult(VPM1QueryResult result, boolean append) {
        vpmTrace.println("VPM1PeopleAndOrgResultPanel::setResult");
        // The scroll listener is detached first so rebuilding the sheet does not fire adjustment
        // callbacks into this panel; it is re-attached only when data is shown.
        partSheet.getScrollerBar().removeAdjustmentListener(this);
        // if the append is false clear the part sheet
        if (append == false) {
            partSheet.clear();
        }

        boolean doRemoveCommonRows = (!append);
        Vector partValues = result.getPartTitle();
        Vector part = result.getPart();

        // if the partValues are empty
        if ((partValues == null) || (part == null)
                || (partValues.size() > 0) == false
                || (part.size() > 0) == false) {
            vpmTrace.println("partValues is null");
            if (append == false) {
                partSheet.setVisible(false);
                partSheet.getScrollerBar().removeAdjustmentListener(this);
                partSheet.removeActionListener(this);
            }

        }
        // if the partValues are not empty
        else {
            vpmTrace.println("partValues not null");
            Vector listOfCommonRows = null;
            // On append, rows the sheet reports as already shown are removed first, so the new
            // data does not show duplicates.
            if ((doRemoveCommonRows == false) && (append == true)) {
                // drop the rows that are already shown before appending
                listOfCommonRows = partSheet.getCommonRows(part, partValues);
                if ((listOfCommonRows != null)
                        && (listOfCommonRows.size() != 0)) {
                    vpmTrace.println("listOfCommonRows="
                            + listOfCommonRows.size());
                    int size = listOfCommonRows.size();
                    for (int i = 0; i < size; i++) {
                        Integer ligne = (Integer) listOfCommonRows
                                .elementAt(i);
                        partSheet.removeRow(ligne);
                    }

                }
                doRemoveCommonRows = true;
            }

            partSheet.setVisible(true);
            partSheet.setResult(part, partValues, append);
            partSheet.getScrollerBar().addAdjustmentListener(this);
            partSheet.addActionListener(this);
        }

    }

    /**
     * Adds new result to the one already in the sheet.
     * 
     * @param result
     *            Issued from the database
     */
    public void addResult(VPM1QueryResult result) {
        vpmTrace.println("VPM1PeopleAndOrgResultPanel::addResult");

        // if the sheet already has rows
        if (partSheet.getNumRow() > 0) {

            Vector partValues = result.getPart();
            partSheet.addValues(partValues);
            validate();
        }
        // if the sheet is empty
        else {
            setResult(result, true);
        }
    }

    /**
     * Update a row with new values
     * 
     * @param result
     *            values of the row
     * @param iLigne
     *            number of the row
     */
    public void updateResult(VPM1QueryResult result, int iLigne) {
        vpmTrace.println("VPM1PeopleAndOrgResultPanel::updateResult");

        int nbLigne = partSheet.getNumRow();

        // Out-of-range rows are only traced. Only the first row of the result is used.
        if ((iLigne >= 0) && (iLigne < nbLigne)) {
            Vector partValues = result.getPart();
            partSheet.updateValue((Vector) partValues.elementAt(0), iLigne);
            validate();
        }

        else {
            vpmTrace.println("iLigne = " + iLigne + " nbLigne = " + nbLigne);
        }
    }

    /**
     * Remove a row from the table
     * 
     * @param iLigne
     *            Row number
     */

    public void removeRow(int iLigne) {
        vpmTrace
                .println("VPM1PeopleAndOrgResultPanel::removeRow (" + iLigne
                        + ")");
        partSheet.removeRow(iLigne);
    }

    /**
     * Bookmarks the selected items
     */
    public void bookmarkSelection() {
        vpmTrace.println("VPM1PeopleAndOrgResultPanel::bookmarkSelection");
        PELeaf[] part = null;
        PELeaf[] product = null;
        if (partSheet.isVisible()) {
            part = partSheet.getSelectionAsPELeaf();
        }

        int nbActives = 0;
        int nbElements = 0;
        if (part != null) {
            nbElements = part.length;
        }

        nbActives = nbElements;
        // nothing selected
        if (nbActives == 0) {
            return;
        }

        int i = 0;
        int j = 0;
        PELeaf[] tabOfElement = new PELeaf[nbActives];
        // copy the selection
        for (i = 0; i < nbElements; i++) {
            tabOfElement[j] = part[i];
            j++;
        }

        for (int k = 0; k < tabOfElement.length; k++) {
            tabOfElement[k].putInternalProperty(
                    "hasToBeRestored", "true");
        }

        CommonSupport.addBookmarkInProject(tabOfElement);
    }

    /**
     * Scroll result table
     * 
     * @param e
     *            Adjustment event
     */
    public synchronized void adjustmentValueChanged(AdjustmentEvent e) {
        vpmTrace
                .println("VPM1PeopleAndOrgResultPanel::adjustmentValueChanged");
        // The listener stays detached while the event is handled and is re-attached only if the
        // sheet is visible, so a hidden sheet stops receiving scroll callbacks.
        partSheet.getScrollerBar().removeAdjustmentListener(this);
        if (e.getSource() == partSheet.getScrollerBar()) {
            partSheet.getScrollerBar().getValue();
        }

        if (partSheet.isVisible()) {
            partSheet.getScrollerBar().addAdjustmentListener(this);
        }

    }

    /**
     * Clears the selection on sort and forwards line selections
     * 
     * @param e
     *            ActionEvent
     */
    public void actionPerformed(ActionEvent e) {

        vpmTrace.println("VPM1PeopleAndOrgResultPanel::actionPerformed");
        // After a sort, row positions change, so any selection is cleared.
        if (e.getActionCommand().equals(VPM1PeopleAndOrgSheet.SORT_COLUMN)) {
            if (e.getSource() == partSheet) {
                partSheet.unselectAll();

                partSheet.getLineMapping();
            }
        }

        else if (e.getSource() == partSheet) {
            if (e.getActionCommand().equals("LineSelected")) {
                if (actionListeners != null) {
                    e.setSource(this);
                    actionListeners.actionPerformed(e);
                }
            }
        }
    }

    /**
     * Switch the grant Value
     */
    public void switchGrantValue(boolean valToChange) {
        partSheet.switchGrantValue(valToChange);
    }

    /**
     * Get the selected UUIDs
     * 
     * @return the selected part UUIDs
     */

    public String[] getSelectedUUIDs() {
        return partSheet.getSelectedUUIDs();
    }

    /**
     * Get the selected UUID
     * 
     * @return the selected part UUID
     */

    public String getSelectedUUID() {
        return partSheet.getSelectedUUID();
    }

    /**
     * Get the selected row
     * 
     * @return the selected row
     */

    public int getSelectedLine() {
        return partSheet.getSelectedLine();
    }

    /**
     * Get the selected rows, in row order
     */
    public int[] getSelectedLines() {
        return partSheet.getSelectedLines();
    }

    /**
     * Get the selected IDs
     * 
     * @return the selected part Ids
     */
    public String[] getSelectionIds() {
        vpmTrace
                .println("VPM1PeopleAndOrgResultPanel::getSelectionIds");
        return partSheet.getSelectionIds();
    }

    /**
     * Get the selected ID
     * 
     * @return the selected part Id
     */
    public String getSelectionId() {
        vpmTrace.println("VPM1PeopleAndOrgResultPanel::getSelectionId");
        return partSheet.getSelectionId();
    }

    /**
     * Get the Id of a given line
     */
    public String getId(Vector line) {
        vpmTrace.println("VPM1PeopleAndOrgResultPanel::getId");
        return partSheet.getId(line);
    }

    public void setMask(int[][] mask) {
        vpmTrace.println("VPM1PeopleAndOrgResultPanel::setMask");
        partSheet.setMask(mask);
    }

    /**
     * Add an action listener. The listener receives the line selection
     * events of the sheet.
     */
    public synchronized void addActionListener(ActionListener l) {
        vpmTrace.println("VPM1PeopleAndOrgSheet::addActionListener");
        actionListeners = AWTEventMulticaster.add(actionListeners, l);
    }

    /**
     * Remove an action listener.
     */
    public synchronized void removeActionListener(ActionListener l) {
        vpmTrace.println("VPM1PeopleAndOrgSheet::removeActionListener");
        actionListeners = AWTEventMulticaster.remove(actionListeners, l);
    }

}
