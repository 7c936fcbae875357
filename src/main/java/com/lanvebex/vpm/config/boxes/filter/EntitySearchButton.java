/*
 * Button that opens a search dialog for one entity type and hands the picked entities to a
 * SearchResultDisplay. A click runs queryEntity, which builds the SearchController and
 * OKCancelCommandDialog on the first click, keeps them in fields, and shows the same dialog on
 * later clicks. The dialog's OK button calls handleResults, which turns each selected XNode into a
 * LightEntityModel and passes the whole Vector to the display given at construction.
 */
package com.lanvebex.vpm.config.boxes.filter;

import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.config.command.model.CfgModel;
import com.lanvebex.vpm.config.command.model.CfgStaticModel;
import com.lanvebex.vpm.config.impl.CfgTraces;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

public class EntitySearchButton extends CATJOvalButton {
    private SearchResultDisplay resultDisplay;
    private String entityType;
    private SearchController searchCtrl;
    private OKCancelCommandDialog searchDlg;
    private CfgTraces cfgTraces = CfgTraces.getInstance("CfgViewChooserMod");

    /**
     * theTypeToSearch is the single type offered in the dialog; an empty string makes the dialog
     * use the controller's own list of types instead.
     */
    public EntitySearchButton(String theTypeToSearch, 
                              SearchResultDisplay theResultDisplay) {
        super();
        entityType = theTypeToSearch;
        resultDisplay = theResultDisplay;
        this.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                performSearch();
            }
        });
    }

    private void performSearch() {
        queryEntity();
    }

    private void queryEntity() {
        CommonSupport.showWaitingCursor();
        // The search dialog is built on first use only
        if (searchCtrl == null) {
            CfgModel model = CfgStaticModel.getCfgModel();
            searchCtrl = new SearchController(model.getClientID(), model.getServerHost());
            String[] selectableTypes = new String[1];
            selectableTypes[0] = entityType;

            // Search function: list of types
            if ((selectableTypes.length == 1) && (selectableTypes[0].equals(""))) {
                String[] typesList = searchCtrl.getListOfTypes();
                searchCtrl.setListOfTypes(typesList);
                searchCtrl.setCurrentObjectType(typesList[0]);
            } else {
                searchCtrl.setListOfTypes(selectableTypes);
                searchCtrl.setCurrentObjectType(selectableTypes[0]);                 
            }
            
            // Create dialog box
            searchCtrl.setPreferredSize(new Dimension(700, 500));
            searchDlg = new OKCancelCommandDialog((Component) null, "Search For " + entityType);
            searchDlg.add("Center", searchCtrl.getGUI());

            ActionListener listener = new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    handleResults();
                }
            };
            // Only the OK button gets a listener here, so results reach the display only through
            // OK.
            searchDlg.OKButton.addActionListener(listener);
            searchDlg.centerDialog();
        }

        // Display the search dialog
        searchDlg.show();
        CommonSupport.hideWaitingCursor();
    }

    private void handleResults() {
        searchDlg.setVisible(false);

        Vector selectedObjects = new Vector();
        Vector selection = searchCtrl.getSelection();

        // An empty selection skips the loop but still reaches setResults with an empty Vector,
        // which in SingleEntityResultDisplay clears the field.
        if (selection.size() > 0) {
            // add selected object to search results
            for (int selCounter = 0; selCounter < selection.size(); selCounter++) {
                XNode node = (XNode) selection.elementAt(selCounter);

                // get type, name, UUID from entity the last node in the path
                int nLastNodeIdx = node.Nodes.length - 1;
                String lastNodeType = node.Nodes[nLastNodeIdx].Type;
                String lastNodeName = node.Nodes[nLastNodeIdx].Name;
                byte[] lastNodeUUID = node.Nodes[nLastNodeIdx].UUID;

                LightEntityModel selectedEntity  = new LightEntityModel(lastNodeType, lastNodeName, lastNodeUUID);
                
                cfgTraces.trace("Adding entity " + lastNodeName + 
                                                      "of type " + lastNodeType + " from selection.");
                selectedObjects.addElement(selectedEntity);
            }
        }

        resultDisplay.setResults(selectedObjects);
        
    }

}
