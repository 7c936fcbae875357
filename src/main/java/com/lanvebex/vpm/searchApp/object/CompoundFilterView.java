package com.lanvebex.vpm.searchApp.object;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.swing.CATJBanner;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.Filters.filterTreeNode;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.DMUFilterPanel;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmMouseAdapter;
import com.lanvebex.vpm.base.util.VpmUtilities;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;

/**
 * This view is used in order to appreciate the result of a search, they contains
 * the generalization of a Find command.
 */

public class CompoundFilterView implements ViewInterface {

    // Static labels
    private String STR_CURRENT_PRODUCT = VpmLanguage.VPMGenericSaveRB
            .getString("None");

    /**
     * Caption shown next to the current product name in the first row of the view.
     */
    private String STR_CURRENT_PRODUCT_NAME = VpmLanguage.VPMGenericSaveRB
            .getString("ProductName");

    // Panel view root.
    private DMUFilterPanel myRootPanel = null;

    // Filter panel view
    private JPanel myView = null;

    // All the filters.
    private filterTreeNode[] childrenNode = null;

    // Trace
    private Trace cmdTrace = null;

    // Buttons for execution
    private JButton queryButton = new JButton(VpmLanguage.VPMGenericSaveRB
            .getString("Execution"));

    // Selection of Product tree.
    private JButton selectPRC = null;

    // Vector of String used to define the Filter Equation.
    private Vector vectorExpression = null;

    // The result model.
    private DefaultListModel CompFilterResultModel = null;

    // The current context.
    private VPMCurrentConfigContext myCurrentConfigContext = null;

    // Label of the Root
    private JLabel labelPRC = null;

    // List of result
    private JList myResult = null;

    /**
     * Shared popup source for the result list; built in the constructor, so contextual menu
     * listeners can be added before getGUI runs.
     */
    VpmMouseAdapter myAdapter;

    /**
     * The compound filter view constructor.
     */
    public CompoundFilterView(VPMCurrentConfigContext context,
            filterTreeNode[] children, Vector vectorExpression) {

        cmdTrace = Trace.getInstance("GenericSave");
        queryButton.setActionCommand("fire from CompoundView");
        cmdTrace.println("CompoundFilterView::CompoundFilterView", 10);

        this.vectorExpression = vectorExpression;
        this.childrenNode = children;
        this.myCurrentConfigContext = context;
        myAdapter = new VpmMouseAdapter();
        myAdapter.setShowEmpty(false);

    }

    /**
     * Gives the selected results.
     * 
     * @return Object[] the selected object
     */
    public Object[] getSelections() {
        // Null until getGUI has built the result list.
        if (myResult != null)
            return myResult.getSelectedValues();
        return null;
    }

    /**
     * Gives the vector Expression
     * 
     * @return Vector
     */
    public Vector getFiltersView() {
        return vectorExpression;
    }

    /**
     * Return the current context.
     * 
     * @return VPMCurrentConfigContext
     */
    public VPMCurrentConfigContext getCurrentConfigContext() {
        return myCurrentConfigContext;
    }

    /**
     * Return the Query button.
     * 
     * @return JButton
     */
    public JButton getQueryButton() {

        cmdTrace.println("CompoundFilterView::getQueryButton", 10);
        return queryButton;
    }

    /**
     * Returns a button used to select a product tree.
     * 
     * @return Selection button.
     */
    public JButton getPRCButton() {

        cmdTrace.println("CompoundFilterView::getPRCButton", 10);
        // Null until getGUI has built the view.
        return selectPRC;
    }

    /**
     * Returns the label showing the current product.
     * 
     * @return Product label.
     */
    public JLabel getPRCLabel() {

        cmdTrace.println("CompoundFilterView::getPRCButton", 10);
        // Null until getGUI has built the view.
        return labelPRC;
    }

    /**
     * Return the Model of the result found by the find command.
     * 
     * @return DefaultListModel
     */
    public DefaultListModel getListModel() {
        // Null until getGUI has built the view; results should be filled into this model only
        // after that.
        return CompFilterResultModel;
    }

    /**
     * Sets the banner title with the given expression.
     */
    public void setTitle(String expression) {

        // Throws NullPointerException if called before getGUI has built the root panel.
        CATJBanner banner = (CATJBanner)myRootPanel.getBanner();
        banner.setText("Compound Filter (" + expression + ")");

    }

    /**
     * Construct the view.
     * 
     * @return View
     */
    public Component getGUI() {

        // The view is built once; later calls return the same panel, so vectorExpression changes
        // made after the first call are not shown.
        if (myView == null) {

            // Build the result view.
            GridBagLayout gridbag = new GridBagLayout();
            GridBagConstraints c = new GridBagConstraints();

            myView = new JPanel();
            myView.setLayout(gridbag);
            c.insets = new Insets(6, 6, 6, 6);
            c.gridx = 0;
            c.gridy = 0;
            c.gridwidth = 1;
            c.gridheight = 1;
            c.anchor = GridBagConstraints.NORTH;

            // Start drawing
            cmdTrace.println("Expression built : ", 10);

            // Current Product choice.
            JLabel labelProduct = new JLabel(STR_CURRENT_PRODUCT_NAME);

            c.gridx = 0;
            c.gridy = 0;
            gridbag.setConstraints(labelProduct, c);

            myView.add(labelProduct);

            // Current Product name
            labelPRC = new JLabel(STR_CURRENT_PRODUCT);
            c.gridx = 1;
            c.gridy = 0;
            gridbag.setConstraints(labelPRC, c);

            myView.add(labelPRC);

            // Selection of the produc tree.
            ImageIcon ie_enovia_vpmProductICON = new ImageIcon(ImageLoader
                    .loadImagefromClassRoot(VpmUtilities.customPE
                            .getProperty("IE_ENOVIA_VPMFind")));
            selectPRC = new JButton(ie_enovia_vpmProductICON);

            c.gridx = 2;
            c.gridy = 0;
            gridbag.setConstraints(selectPRC, c);
            myView.add(selectPRC);

            // Start filter Equation.
            c.gridx = 0;
            c.gridy = 0;
            // Each expression line takes its own row under the product row: with three entries the
            // labels sit in rows 1 to 3.
            for (int i = 0; i < vectorExpression.size(); i++) {

                // The filter equation
                c.gridy++;

                cmdTrace.println("Processing : "
                        + (String) vectorExpression.elementAt(i), 10);
                JLabel Label = new JLabel((String) vectorExpression.elementAt(i));
                gridbag.setConstraints(Label, c);
                myView.add(Label);
                cmdTrace.println((String) vectorExpression.elementAt(i), 10);
            }

            // Execution Button
            c.fill = GridBagConstraints.HORIZONTAL;
            // The separator and button continue in the rows after the last expression line, so the
            // layout follows the expression length.
            c.gridy++;

            JSeparator myS = new JSeparator();
            gridbag.setConstraints(myS, c);
            myView.add(myS);
            c.gridy++;
            gridbag.setConstraints(queryButton, c);
            myView.add(queryButton);

            // Result Display.
            c.gridwidth = 3;
            c.gridy++;
            JSeparator myS1 = new JSeparator();
            gridbag.setConstraints(myS1, c);
            myView.add(myS1);

            // Builds the result view.
            CompFilterResultModel = new DefaultListModel();
            myResult = new JList(CompFilterResultModel);

            myAdapter.setPopupTitle("ResultCompoundFilterPopup");
            myAdapter.setOrigin(myResult);
            JScrollPane resultPane = new JScrollPane(myResult);
            c.gridy++;
            gridbag.setConstraints(resultPane, c);
            myView.add(resultPane);
            c.gridy++;
            JSeparator myS2 = new JSeparator();
            gridbag.setConstraints(myS2, c);
            myView.add(myS2);

            String szTitle1 = VpmLanguage.VPMInstanceEditorRB
                    .getString("DMUCompoundFilterTitle.DialogTitle");
            myRootPanel = new DMUFilterPanel(DMUFilterPanel.OK_CANCEL, DMUFilterPanel
                    .createDMUFilterBanner(szTitle1), myView);

            // Hides the OK and Cancel commands the panel was created with; only the query button
            // runs the search.
            myRootPanel.setVisibleCommands(false);
        }
        return myRootPanel;
    }

    /**
     * Called when a observed object is modified.
     */
    public void propertyChange(PropertyChangeEvent e) {
    }

    /**
     * ctx menu event
     * 
     * @param cml
     *            The listener.
     */
    public void addContextualMenuListener(ContextualMenuListener cml) {

        myAdapter.addContextualMenuListener(cml);
    }

    /**
     * Ctx menu event
     * 
     * @param cml
     *            The listener.
     */
    public void removeContextualMenuListener(ContextualMenuListener cml) {

        myAdapter.removeContextualMenuListener(cml);

    }

    /**
     * Cleans up the mouse adapter.
     */
    public void cleanup() {
        myAdapter.cleanMouseAdapter();
    }

}
