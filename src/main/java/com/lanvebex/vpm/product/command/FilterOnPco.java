/*
 * Lets the user filter product components by one attribute against a comma-separated list of
 * values. initialize gets the product component model and two subviews from the master CATlet and
 * creates the remove-filter button once. Each start builds a new OK/Cancel dialog around a
 * FiltrePanel that lists the model's attribute names. If the model already holds a filter, start
 * preloads its attribute and values. actionPerformed handles OK by splitting the text on commas,
 * storing the filter in the model, clearing the instance class view and switching filtering on in
 * the product component view. It handles the remove button by undoing all of that. FiltrePanel
 * keeps OK enabled only while the text field is non-empty.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ProductComponentModel;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.product.catlet.view.productComponentView;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 *
 * Command to filter the product components on attribute values.
 *
 */
public class FilterOnPco extends Command implements ActionListener {

    //-----------------------------------------------------
    //  Local variables
    //-----------------------------------------------------

    /** Filter Dialog   */
    protected OKCancelCommandDialog dialog;

    /** Filter Panel   */
    FiltrePanel filterPane;

    // Views
    private instanceClassView         ISView;
    private productComponentView      PCOView;

    /**
     * Created once in initialize and reused by every dialog. It is enabled only while a filter is
     * in place: start enables it for an existing filter, OK enables it, and remove disables it
     * again.
     */
    private JButton removeFilter;
    /**
     * Gives the attribute names for the list and holds the active filter as an attribute name plus
     * a String array of values.
     */
    private ProductComponentModel PCOModel;

    //---------------------------------------------------------------
    //  Constructor
    //---------------------------------------------------------------
    public FilterOnPco() {

        super();

        models = new Model[1];

    }


    public void initialize() {

        // The cast requires the master CATlet to be a VpmApplicationCATlet. initialize must run
        // before start or actionPerformed, because both use PCOModel and the views set here.
        VpmApplicationCATlet tlet = (VpmApplicationCATlet) getMasterCATlet();
        PCOModel = tlet.getProductComponentModel();

        ISView = (instanceClassView)tlet.getSubView(com.lanvebex.vpm.product.catlet.view.instanceClassView.class);
        PCOView = (productComponentView)tlet.getSubView(com.lanvebex.vpm.product.catlet.view.productComponentView.class);

        removeFilter = new CATJOvalButton(VpmLanguage.VPMProductComponentRB.getString("RemoveFilter"));
        // Starts disabled because no filter is known yet; start enables it if the model already
        // has one.
        removeFilter.setEnabled(false);

    }

    public void suspend(){}

    public void resume(){}

    public void start() {

        // A new dialog and panel are built on every start, so the list always reflects the model's
        // current attribute names.
        dialog = new OKCancelCommandDialog((Component)getMasterCATlet(),getName());

        String[] list = PCOModel.getAttributesNames();
        // The first entry of the name array is replaced by the fixed name V508_Comp_ID before it
        // is shown, so the array must hold at least one element.
        list[0] = "V508_Comp_ID";
        filterPane = new FiltrePanel(this, list);

        dialog.add("Center",filterPane);

        // OK stays disabled until FiltrePanel's document listener sees non-empty text.
        dialog.OKButton.setEnabled(false);
        dialog.OKButton.addActionListener(this);

        dialog.addToSouthPanelAfterComponent(removeFilter,dialog.OKButton);
        removeFilter.addActionListener(this);

        // An existing filter is a vector with the attribute name at index 0 and a non-empty String
        // array at index 1. For example, {"Color", ["red","blue"]} selects and scrolls to "Color"
        // and fills the field with "red,blue".
        Vector v = PCOModel.getFilter();
        String value;
        if (v != null) {
            String[] values = (String[])v.elementAt(1);
            value = values[0];
            for (int i = 1; i < values.length; i++) {
                value += ","+values[i];
            }
            removeFilter.setEnabled(true);
            filterPane.jlistAttributs.setSelectedValue((String)v.elementAt(0),true);
            // Setting non-empty text fires the panel's document listener, which enables the OK
            // button that was disabled above.
            filterPane.jtextfieldFilter.setText(value);
        }

        // Closing the dialog stops this command.
        dialog.stopCommandOnClose(this);
        dialog.linkToComponent((Component)getMasterCATlet());
        dialog.centerDialog();
        dialog.show();


    }


    public void stop() {}

    public void cleanup() {}

    public void actionPerformed(ActionEvent e)
    {
        // Both buttons route here, because start registers this object as their listener.
        if (e.getSource().equals(dialog.OKButton)) {
            removeFilter.setEnabled(true);
            Vector sv = new Vector();
            // StringTokenizer drops empty tokens and does not trim, so "a,,b" gives [a, b] and "a,
            // b" gives ["a", " b"]. Text made only of commas gives no tokens, and the model and
            // views are then left unchanged.
            StringTokenizer st = new StringTokenizer(filterPane.jtextfieldFilter.getText(),",");
            while (st.hasMoreTokens()) {
                sv.addElement(st.nextToken());
            }
            if (sv.size() > 0) {
                String[] values = new String[sv.size()];
                sv.copyInto(values);
                PCOModel.setFilter((String)filterPane.jlistAttributs.getSelectedValue(),values);
                // The instance class view is cleared before the product component view switches to
                // filtered display.
                ISView.cleanInstanceClassView();
                PCOView.activateFilter(true);
            }
        } 
        else if (e.getSource().equals(removeFilter)) {
            // Returns the model, the view and the dialog controls to the no-filter state. Clearing
            // the text also fires the document listener, which keeps OK disabled.
            PCOModel.removeFilter();
            PCOView.activateFilter(false);
            dialog.OKButton.setEnabled(false);
            removeFilter.setEnabled(false);
            filterPane.jlistAttributs.clearSelection();
            filterPane.jtextfieldFilter.setText("");

        }

    }

// BEGIN GUI --- DO NOT MODIFY!!!
    static class FiltrePanel extends JPanel {
        /**
         * Public so the enclosing command can read the selected attribute and the typed values
         * directly.
         */
        public JList jlistAttributs;
        private JPanel jpanel1;
        public JTextField jtextfieldFilter;
        private JTextArea jTextAreaHelp;
        private Border jlistAttributsBorder;
        private Border jpanel1Border;
        
        /**
         * Used only to reach owner.dialog.OKButton, so the owner's dialog must already exist
         * before the text changes; start creates the dialog before it builds this panel.
         */
        final FilterOnPco owner;

        public FiltrePanel(FilterOnPco own,String[] list) {

            owner = own;

            // Creation of the whole layout
            setSize(new Dimension(473,417));

            setPreferredSize(new Dimension(393, 372));
            setMinimumSize(new Dimension(393, 372));
            setBounds(new Rectangle(32, 80, 473, 417));
            setLocation(new Point(32,80));

            // Creation of the jList part of the panel
            jlistAttributs =  new JList(list);
            jlistAttributs.setPreferredSize(new Dimension(361, 181));
            jlistAttributs.setMinimumSize(new Dimension(361, 181));
            Border etched = new EtchedBorder();
            jlistAttributsBorder = new TitledBorder(etched,VpmLanguage.VPMProductComponentRB.getString("Attributs"));
            jlistAttributs.setBorder(jlistAttributsBorder);

            // Creation of the StringTextField part of the panel
            jpanel1 = new JPanel();
            jpanel1.setPreferredSize(new Dimension(359, 50));
            Border etched1 = new EtchedBorder();
            jpanel1Border = new TitledBorder(etched1,VpmLanguage.VPMProductComponentRB.getString("FilterChoice"));
            jpanel1.setBorder(jpanel1Border);
            jpanel1.setMinimumSize(new Dimension(359, 50));
            jtextfieldFilter = new JTextField();

            GridLayout jpanel1Layout = new GridLayout(1, 1);
            jpanel1Layout.setHgap(0);
            jpanel1Layout.setVgap(0);
            jpanel1Layout.setRows(1);
            jpanel1Layout.setColumns(1);
            jpanel1.setLayout(jpanel1Layout);
            jpanel1.add(jtextfieldFilter);

            // Creation of the TextArea part of the panel
            jTextAreaHelp = new JTextArea();
            jTextAreaHelp.setPreferredSize(new Dimension(354, 78));
            jTextAreaHelp.setMinimumSize(new Dimension(354, 78));
            jTextAreaHelp.setOpaque(false);
            jTextAreaHelp.setEditable(false);
            jTextAreaHelp.setText(VpmLanguage.VPMProductComponentRB.getString("HelpText"));

            GridBagLayout layout1 = new GridBagLayout();
            GridBagConstraints c = new GridBagConstraints();

            this.setLayout(layout1);

            // The jlist gets the remaining space
            JScrollPane scrollPane = new JScrollPane(jlistAttributs);
            add(scrollPane);
            // Row 0 is the only row with vertical weight (77, against 0 for the other rows), so
            // the attribute list takes all extra height. Every row has horizontal weight 100, so
            // each stretches across the width.
            createConstraint( c, 0, 0, 1, 1, 100, 77, 0, 0, 20, 16, 7, 16, GridBagConstraints.BOTH, GridBagConstraints.EAST );
            layout1.setConstraints(scrollPane, c);

            // The textfield panel gets only the space for the textfield
            add(jpanel1);
            createConstraint( c, 0, 1, 1, 1, 100, 0, 0, 0, 7, 16, 6, 18, GridBagConstraints.HORIZONTAL, GridBagConstraints.EAST );       
            layout1.setConstraints(jpanel1, c);

            // The help text area gets only the necessary space
            JScrollPane scrollPane2 = new JScrollPane(jTextAreaHelp);

            scrollPane2.setPreferredSize(new Dimension(354, 78));
            scrollPane2.setMinimumSize(new Dimension(354, 78));
            add(scrollPane2);

            createConstraint( c, 0, 2, 1, 1, 100, 0, 0, 0, 6, 18, 17, 21, GridBagConstraints.HORIZONTAL, GridBagConstraints.EAST );       
            layout1.setConstraints( scrollPane2, c);

            /* Adding listeners */

            /* DocumentListener to know if the textfield is empty or not */
            jtextfieldFilter.getDocument().addDocumentListener(new DocumentListener() {

                // All three document notifications run the same check, so inserts, removals and
                // attribute changes all update the OK button.
                public void insertUpdate(DocumentEvent e) {
                    displayEditInfo(e);
                }
                public void removeUpdate(DocumentEvent e) {
                      displayEditInfo(e);
                }
                public void changedUpdate(DocumentEvent e) {
                      displayEditInfo(e);
                }


              private void displayEditInfo(DocumentEvent e) {
                  // OK is enabled exactly when the field has at least one character; whitespace
                  // alone counts as non-empty.
                  owner.dialog.OKButton.setEnabled(jtextfieldFilter.getText().length() > 0);
              }
            });


        }


        /**
         * Create a constraint for this layout
         */
        private void createConstraint( GridBagConstraints c,     int gridx, int gridy,
                                       int gridwidth, int gridheight, double weightx,
                                       double weighty, int ipadx, int ipady,
                                       int top, int right, int bottom, int left,
                                       int fill, int anchor      ) {

        // Every field is overwritten on each call, so the one constraints object can be reused;
        // GridBagLayout.setConstraints stores a copy.
        c.gridx       = gridx;
        c.gridy       = gridy;
        c.gridwidth   = gridwidth;
        c.gridheight  = gridheight;
        c.weightx     = weightx;
        c.weighty      = weighty;
        c.ipadx        = ipadx;
        c.ipady        = ipady;
        // The Insets constructor takes (top, left, bottom, right), while this method's parameters
        // run top, right, bottom, left. For example, the call passing 20, 16, 7, 16 gives top 20,
        // right 16, bottom 7, left 16.
        c.insets       = new Insets( top, left, bottom, right );
        c.fill         = fill;
        c.anchor       = anchor;

        }

    }
// END GUI --- DO NOT MODIFY!!!

}
