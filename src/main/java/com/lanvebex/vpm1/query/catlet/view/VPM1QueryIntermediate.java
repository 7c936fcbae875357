/*
 * Builds an AWT query form that groups query attributes by table alias, gives each table its own
 * bordered section with an AND/OR choice, and converts between that form and a VPM1QueryStream.
 * setQueryAttributes stores clones of the attributes and, through createAttributeView, fills the
 * alias-keyed tables (tablesAlias, tableAttributes, tablesOperator, tablesPanel) that setTables
 * and buildTablesPanel then lay out. getQueryData reads those tables back into a stream of lines
 * and operators, and setQueryStream does the reverse by bucketing a stream's lines per attribute
 * and rebuilding the view. Count and submit presses go out to ActionListeners as the COUNT or
 * SUBMIT commands, and the paste button goes to VPM1QueryListeners. Add and remove commands from
 * attribute views reshape one table section in place.
 */
package com.lanvebex.vpm1.query.catlet.view;

import com.lanvebex.catweb.base.awt.BorderPanel;
import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.awt.Scroller;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm1.query.catlet.VPM1QueryAttribute;
import com.lanvebex.vpm1.query.catlet.VPM1QueryLanguage;
import com.lanvebex.vpm1.query.catlet.VPM1QueryLine;
import com.lanvebex.vpm1.query.catlet.VPM1QueryStream;
import com.lanvebex.vpm1.query.catlet.VPM1QueryStreamOp;
import com.lanvebex.vpm1.query.event.VPM1QueryEvent;
import com.lanvebex.vpm1.query.event.VPM1QueryListener;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Acts as the ActionListener for every button and attribute view it creates, and forwards selected
 * actions to its own listeners.
 */
public class VPM1QueryIntermediate extends Panel
implements ActionListener
{
    private Trace vpmTrace = Trace.getInstance("VPM1QueryCATlet");

    private Color backGroundColor = PortalColors.getColor ("Dialog.Background");

    /**
     * Head of an AWTEventMulticaster chain; it stays null while no listener is registered, which
     * processActionEvent checks before dispatching.
     */
    private ActionListener actionListeners = null;
    /**
     * Optional scroller which, when set, is revalidated and scrolled instead of this panel after
     * each section rebuild, and is handed to every attribute view.
     */
    private Scroller panelToUpdate = null;
    /**
     * Shows the first two aliases with the choice that combines them; createAttributeView empties
     * it before setTables refills it.
     */
    private Panel tablesBar = new Panel();
    /**
     * Receives one bordered section per table alias, stacked one per grid row in alias order.
     */
    private Panel panelOfTables = new Panel();

    private CATOvalButton countButton = null;
    private CATOvalButton submitButton = null;

    /**
     * Operator that joins the table results; it exists only when there are at least two aliases
     * and is null otherwise, which getQueryData and setQueryStream check.
     */
    private Choice tableOpChoice = null;
    /**
     * Listeners told of paste requests; addVPM1QueryListener refuses duplicates.
     */
    private Vector queryListeners = new Vector();
    
    private CATOvalButton pasteNodeButton = null;
    
    private CATOvalButton clearDataButton = null;
    
    /**
     * Localized labels and messages, fetched once when the panel is constructed.
     */
    private String b_intermediateSubmit = VPM1QueryLanguage.getWidgetsString ("b_intermediateSubmit");
    private String b_intermediateCount = VPM1QueryLanguage.getWidgetsString ("b_intermediateCount");
    /**
     * Pattern for the count button after a count; setCountResult fills its {0} argument.
     */
    private String b_intermediateCountDone = VPM1QueryLanguage.getWidgetsString ("b_intermediateCountDone");
    private String b_continueLoading = VPM1QueryLanguage.getWidgetsString ("b_continueLoading");
    private String b_abortLoading = VPM1QueryLanguage.getWidgetsString ("b_abortLoading");
    private String l_intermediateQueryTitle = VPM1QueryLanguage.getWidgetsString ("l_intermediateQueryTitle");
    private String l_tableOpTitle = VPM1QueryLanguage.getWidgetsString ("l_intermediateTableOperator");
    private String b_paste = VPM1QueryLanguage.getWidgetsString ("b_paste");
    
    private String b_clear = VPM1QueryLanguage.getWidgetsString ("b_clear");
    private String msg_InvalidAttribute = VPM1QueryLanguage.getMessagesString ("msg_InvalidAttribute");

    /**
     * Action command sent to ActionListeners on submit; COUNT below is sent when the count button
     * is pressed.
     */
    public String SUBMIT = "submit-intermediate-query";
    public String COUNT = "count-intermediate-query";

    /**
     * Clones of the attributes last passed to setQueryAttributes, null until then; clearQuery and
     * setQueryStream both read its length, so each needs that call first.
     */
    VPM1QueryAttribute [] attributeList = null;

    /**
     * Table aliases in order of first appearance in the attribute array; this order sets the
     * section rows and decides which aliases count as first and second for the operators.
     */
    Vector tablesAlias = new Vector();
    /**
     * Alias to the BorderPanel section that setTables created for it.
     */
    Hashtable tablesPanel = new Hashtable();
    /**
     * Alias to a Vector of VPM1QueryAttributeView in display order, including copies added through
     * ADD.
     */
    Hashtable tableAttributes = new Hashtable();
    /**
     * Alias to that table's own AND/OR Choice, which joins the lines of the table.
     */
    Hashtable tablesOperator = new Hashtable();

    public VPM1QueryIntermediate ()
    {
        vpmTrace.println ("VPM1QueryIntermediate::VPM1QueryIntermediate");

        // One GridBagLayout serves both this panel and the bordered panel; it keeps constraints
        // per component, so every add is preceded by setConstraints.
        GridBagLayout gridBag = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.fill = GridBagConstraints.BOTH;

        setLayout(gridBag);

        // The bordered panel that contains the tables of pprattributes
        BorderPanel bp = new BorderPanel (3);
        // The bordered panel fills the single cell and takes all extra space in both directions,
        // since both weights are 1.
        bp.setDALBorder (l_intermediateQueryTitle);
        buildConstraints (constraints, 0, 0, 1, 1, 1, 1);
        gridBag.setConstraints (bp, constraints);
        setLayout (gridBag);
        add (bp);
        bp.setLayout (gridBag);
        
        Panel northPanel = new Panel ();
        Panel tableToolPanel = new Panel ();

        // Row 0 of the bordered panel holds the tables bar and the buttons, with no vertical
        // weight so it keeps its preferred height.
        buildConstraints (constraints, 0, 0, 1, 1, 1, 0);
        gridBag.setConstraints (northPanel, constraints);
        bp.add (northPanel);
        

        northPanel.setLayout (new BorderLayout());
        northPanel.add (tablesBar, BorderLayout.WEST);
        northPanel.add (tableToolPanel, BorderLayout.EAST);
        
        // One layout instance is shared by the tables bar and the tool panel
        FlowLayout tablesOpFlowLayout = new FlowLayout();
        tablesOpFlowLayout.setAlignment (FlowLayout.LEFT);
        tablesBar.setLayout (tablesOpFlowLayout);

        // Because the same instance is set on both panels, this later RIGHT alignment is the one
        // both panels use at layout time.
        tablesOpFlowLayout.setAlignment (FlowLayout.RIGHT);
        tableToolPanel.setLayout (tablesOpFlowLayout);
        
        pasteNodeButton = new CATOvalButton (b_paste, false);
        pasteNodeButton.addActionListener (this);
       
        clearDataButton = new CATOvalButton (b_clear, false);
        clearDataButton.addActionListener (this);
        // Added before paste, so the buttons read left to right as clear, paste, count, submit.
        tableToolPanel.add (clearDataButton);
        
        tableToolPanel.add (pasteNodeButton);
        
        countButton = new CATOvalButton(b_intermediateCount, false);
        submitButton = new CATOvalButton(b_intermediateSubmit, false);
       
        tableToolPanel.add (countButton);
        tableToolPanel.add (submitButton);
        
        countButton.addActionListener (this);
        submitButton.addActionListener (this);

        // Row 1 holds the table sections; fill BOTH with weightx 1 stretches them across the
        // width.
        buildConstraints (constraints, 0, 1, 1, 1, 1, 0);
        gridBag.setConstraints (panelOfTables, constraints);
        bp.add (panelOfTables);

        panelOfTables.setBackground(backGroundColor);
        
    }

    /**
     * Rebuilds the view from the stored clones, which drops entered values and added copies;
     * setQueryAttributes then replaces the stored list with fresh clones.
     */
    public void clearQuery ()
    {
        setQueryAttributes (attributeList);
    }

    /**
     * The view is built on the passed objects, while the stored list keeps separate clones, so
     * edits made in the view don't reach the copies later used by clearQuery and setQueryStream.
     * An empty array gives no sections; a null array or a null element throws here.
     */
    public void setQueryAttributes (VPM1QueryAttribute [] attributes)
    {
        vpmTrace.println ("VPM1QueryIntermediate::setQueryAttributes");
        int total = attributes.length;
        VPM1QueryAttribute [] attributes2 = new VPM1QueryAttribute [total];
        for (int i = 0; i < total; i ++)
            attributes2 [i] =  attributes [i].getClone ();
        attributeList = attributes2;
        createAttributeView (attributes, null);
    }


    /**
     * Clears all alias-keyed state and rebuilds it from the array: each new alias gets a place in
     * tablesAlias, an empty view vector and its own operator choice. With stream null, each
     * attribute gets one blank view. Otherwise stream maps "tableName.attrName" to the lines to
     * restore; an attribute with n lines gets n views, the first on the attribute itself and the
     * rest on clones, and one with no lines gets a blank view. Example: two lines for P.NAME give
     * two rows in that table's section.
     */
    private void createAttributeView (VPM1QueryAttribute [] attributes, Hashtable stream)
    {
        vpmTrace.println ("VPM1QueryIntermediate::createAttributeView");
        // The panel is hidden during the rebuild and put back to its earlier visibility at the
        // end, so partial layouts are not shown.
        boolean status = isVisible ();
        setVisible (false);
        String tmpTableName;
        tablesAlias.removeAllElements();
        tableAttributes.clear ();
        tablesPanel.clear ();
        tablesOperator.clear ();
        panelOfTables.removeAll ();
        tablesBar.removeAll();
        int total = attributes.length;
        for (int i = 0; i < total; i++)
        {
            tmpTableName = attributes [i]._TableAlias;
            // Grouping is by _TableAlias, while the stream lookup below uses _TableName, so two
            // aliases of the same table read the same line vector.
            Vector tmpAttr = (Vector) tableAttributes.get (tmpTableName);
            if ( tmpAttr == null )
            {
                tmpAttr = new Vector();
                tablesAlias.addElement (tmpTableName);
                tableAttributes.put (tmpTableName, tmpAttr);
                tablesOperator.put (tmpTableName, buildTableOp());
            }
            if ( stream != null )
            {
                String keywordAlias = attributes [i]._TableName + '.' + attributes [i]._Name;
                Vector keywordVec = (Vector) stream.get (keywordAlias);
                if (keywordVec != null && keywordVec.size () > 0)
                {
                    int totalValues = keywordVec.size ();
                    VPM1QueryLine tmpLine = null;
                    VPM1QueryAttributeView attrView = null;
                    // The second constructor argument is true only for views built on clones.
                    for (int j = 0; j < totalValues; j++)
                    {
                        if ( j < 1 )
                            // First line already exists.
                            attrView = new VPM1QueryAttributeView (attributes [i], false);
                        else
                            // Clone for this field
                            attrView = new VPM1QueryAttributeView (attributes [i].getClone (), true);
                        tmpLine = (VPM1QueryLine) keywordVec.elementAt (j);
                        // Each line supplies two operands, copied into the view together with its
                        // operator.
                        String operandTab [] = {
                                tmpLine.getOperand1(),
                                tmpLine.getOperand2() };
                        attrView.setValues(operandTab);
                        attrView.selectOperator(tmpLine.getOperator());
                        tmpAttr.addElement (attrView);
                        // This panel listens to every view, so their ADD and REMOVE commands reach
                        // actionPerformed.
                        attrView.addActionListener (this);
                    }
                }
                else
                {
                    VPM1QueryAttributeView attrView = new VPM1QueryAttributeView (attributes [i], false);
                    tmpAttr.addElement (attrView);
                    attrView.addActionListener (this);
                }
            }
            else
            {
                VPM1QueryAttributeView attrView = new VPM1QueryAttributeView (attributes [i], false);
                tmpAttr.addElement (attrView);
                attrView.addActionListener (this);
            }
        }
        // Sections are laid out only after every view exists, since buildTablesPanel walks the
        // completed vectors.
        updatePanel();
        validate();
        setVisible (status);
    }

    private void updatePanel()
    {
        vpmTrace.println ("VPM1QueryIntermediate::updatePanel");
        setTables();
        buildTablesPanel();
    }
    
    /**
     * Creates one bordered section per alias in tablesAlias order, row i for alias i, and records
     * it in tablesPanel for buildTablesPanel. It relies on createAttributeView having emptied
     * panelOfTables and tablesBar first; otherwise sections would pile up. With two or more
     * aliases the bar shows the first two aliases around a fresh AND/OR choice, and aliases past
     * the second are not named in it; with one alias or none, tableOpChoice becomes null.
     */
    private void setTables()
    {
        vpmTrace.println ("VPM1QueryIntermediate::buildTableOp");
        int nbTables = tablesAlias.size();
        String tmpTableName;

        GridBagLayout gridBag = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.fill = GridBagConstraints.BOTH;

        panelOfTables.setLayout (gridBag);

        for (int i = 0; i < nbTables; i ++ )
        {
            tmpTableName = (String) tablesAlias.elementAt (i);
            BorderPanel bp = new BorderPanel (3);
            bp.setDALBorder (tmpTableName);

            // Weightx 1 lets the sections span the width; weighty 0 keeps them at their preferred
            // height.
            buildConstraints (constraints, 0, i, 1, 1, 1, 0);
            gridBag.setConstraints (bp, constraints);
            panelOfTables.add (bp);
            tablesPanel.put (tmpTableName, bp);
        }

        if (nbTables > 1)
        {
            Label tableA = new Label ((String) tablesAlias.elementAt (0));
            Label tableB = new Label ((String) tablesAlias.elementAt (1));

            tableOpChoice = buildTableOp ();

            tablesBar.add (tableA);
            tablesBar.add (tableOpChoice);
            tablesBar.add (tableB);
        }
        else
            tableOpChoice = null;
    }

    /**
     * Returns a new white Choice offering AND and OR with AND selected; each call yields a
     * separate component, so each table and the tables bar keep independent selections.
     */
    private Choice buildTableOp ()
    {
        vpmTrace.println ("VPM1QueryIntermediate::buildTableOp");
        Choice tableOp = new Choice ();

        tableOp.addItem (VPM1QueryStreamOp.AND);
        tableOp.addItem (VPM1QueryStreamOp.OR);
        tableOp.select (VPM1QueryStreamOp.AND);

        tableOp.setBackground (Color.white);

        return tableOp;
    }

    /**
     * Takes effect at the next buildTablesPanel, which passes it to each view and revalidates it
     * instead of this panel.
     */
    public void setPanelToUpdate (Scroller scroller )
    {
        panelToUpdate = scroller;
    }

    /**
     * Empties and refills every section from tableAttributes, so it also serves after ADD and
     * REMOVE without calling setTables again. Row 0 holds the alias, the operator title and the
     * table's choice; row j+1 holds view j. A view with a button puts button, label, operator and
     * value in columns 0 to 3; without a button, differenceBetweenGBCnAlignedGBC is -1 and they
     * move to columns 0 to 2. Only the value cell has weightx 1, so it takes the extra width.
     */
    private void buildTablesPanel ()
    {
        vpmTrace.println ("VPM1QueryIntermediate::buildTablesPanel");
        boolean status = isVisible ();
        setVisible (false);
        String tmpTableName;
        Panel tablePanel;
        int nbTables = tablesAlias.size ();

        // One GridBagLayout is shared by all sections; constraints are registered per component
        // before each add.
        GridBagLayout gridBag = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.fill = GridBagConstraints.BOTH;

        int differenceBetweenGBCnAlignedGBC;

        for (int i = 0; i < nbTables; i ++ )
        {
            tmpTableName = (String) tablesAlias.elementAt (i);
            // Depends on setTables having stored a panel for every alias; a missing entry would
            // throw on removeAll.
            tablePanel = (Panel) tablesPanel.get (tmpTableName);
            tablePanel.removeAll ();
            tablePanel.setLayout (gridBag);
            Label label ;

            buildConstraints (constraints, 0, 0, 1, 1, 0, 0);
            label = new Label (tmpTableName);
            gridBag.setConstraints (label, constraints);
            tablePanel.add (label);

            buildConstraints (constraints, 1, 0, 1, 1, 0, 0);
            label = new Label (l_tableOpTitle);
            gridBag.setConstraints (label, constraints);
            tablePanel.add (label);

            // fill and anchor persist in the shared constraints object, so each cell sets them
            // before it is placed.
            constraints.fill = GridBagConstraints.NONE;
            constraints.anchor = GridBagConstraints.WEST;
            buildConstraints (constraints, 2, 0, 1, 1, 0, 0);
            Choice tableOp = (Choice) tablesOperator.get (tmpTableName);
            gridBag.setConstraints (tableOp, constraints);
            tablePanel.add (tableOp);

            constraints.fill = GridBagConstraints.BOTH;
            Vector tmpAttrVec = (Vector) tableAttributes.get (tmpTableName);
            int nbAttr = tmpAttrVec.size ();
            for (int j = 0; j < nbAttr ; j ++)
            {
                VPM1QueryAttributeView attrView = (VPM1QueryAttributeView) tmpAttrVec.elementAt (j);

                Button attrButton = attrView.getButton();
                if (attrButton != null )
                {
                    attrButton.setBackground(backGroundColor);
                    differenceBetweenGBCnAlignedGBC = 0;

                    constraints.fill = GridBagConstraints.NONE;
                    constraints.anchor = GridBagConstraints.CENTER;

                    buildConstraints (constraints, differenceBetweenGBCnAlignedGBC, j+1, 1, 1, 0, 0);
                    gridBag.setConstraints (attrButton, constraints);
                    tablePanel.add(attrButton);
                }
                else
                {
                    differenceBetweenGBCnAlignedGBC = -1;
                }

                constraints.fill = GridBagConstraints.BOTH;
                constraints.anchor = GridBagConstraints.WEST;

                buildConstraints (constraints, differenceBetweenGBCnAlignedGBC+1, j+1, 1, 1, 0, 0);
                gridBag.setConstraints (attrView.attributeLabel, constraints);
                tablePanel.add (attrView.attributeLabel);

                // An attribute without query operators has no operator choice to place.
                if ( attrView.operator != null )
                {
                    buildConstraints (constraints, differenceBetweenGBCnAlignedGBC+2, j+1, 1, 1, 0, 0);
                    gridBag.setConstraints (attrView.operator, constraints);
                    tablePanel.add (attrView.operator);
                }

                buildConstraints (constraints, differenceBetweenGBCnAlignedGBC+3, j+1, 1, 1, 1, 0);
                gridBag.setConstraints (attrView.attributeValue, constraints);
                tablePanel.add (attrView.attributeValue);

                // Each view receives the current scroller so it can refresh that container itself.
                attrView.setContainerToUpdate (panelToUpdate);
            }
        }
            
        setVisible (status);
        // Without a scroller only this panel is revalidated; with one, the scroller is revalidated
        // and scrolled so it reflects the new content size.
        if (panelToUpdate == null )
        {
            invalidate();
            validate();
        }
        else
        {

            panelToUpdate.invalidate();
            panelToUpdate.validate();
            panelToUpdate.scroll();
        }
            
    }

    /**
     * A null count is shown as 0. MessageFormat puts the Integer in place of {0} with locale
     * number formatting, so 1234 appears as "1,234" in an English locale. refresh then lays out
     * and repaints the wider label.
     */
    public void setCountResult (Integer countResult )
    {
        vpmTrace.println ("VPM1QueryIntermediate::setCountResult");

        if ( countResult == null )
            countResult = new Integer (0);
        Object [] tmpObjectTab = { countResult };
        String buttonBDTLabel = new String (MessageFormat.format
                (                
                        b_intermediateCountDone,
                        tmpObjectTab)
                        );
        countButton.setLabel(buttonBDTLabel);

        countButton.invalidate();
        countButton.validate();
        refresh();
    }

    /**
     * Validates, then hides and shows the panel so AWT repaints it even when the layout did not
     * change.
     */
    public void refresh()
    {
        invalidate();
        validate();
        setVisible (false);
        setVisible (true);
    }

    /**
     * Restores the plain count label; unlike setCountResult it revalidates without toggling
     * visibility.
     */
    public void resetCountResult ()
    {
        vpmTrace.println ("VPM1QueryIntermediatePanel::resetCountResult");
        countButton.setLabel(b_intermediateCount);
        countButton.invalidate();
        countButton.validate();
        invalidate();
        validate();
    }

    /**
     * Walks the tables in alias order and keeps only views whose getQueryLine is not null. Each
     * table contributes its first line, then every further line followed by the table's operator.
     * Example: table P with lines a, b, c and OR gives a, b, OR, c, OR. With more than one alias
     * and a bar choice, the bar operator is appended last. If no line came out at all, a message
     * is sent and null is returned, so callers must check for null.
     */
    public VPM1QueryStream getQueryData ()
    {
        vpmTrace.println ("VPM1QueryIntermediate::getQueryData");
        String tmpTableName;

        int nbTables = tablesAlias.size();
        VPM1QueryStream querystream = new VPM1QueryStream ();

        for (int tableIndex=0; tableIndex < nbTables; tableIndex ++)
        {
            tmpTableName = (String) tablesAlias.elementAt (tableIndex);
            Choice tableOp = (Choice) tablesOperator.get (tmpTableName);
            // The selection is read now, so the stream uses what the choice shows at this moment.
            VPM1QueryStreamOp queryOperator = new VPM1QueryStreamOp (tableOp.getSelectedItem ());
            Vector attrVec = (Vector) tableAttributes.get (tmpTableName);
            Vector streamVec = new Vector ();
            int nbAttr = attrVec.size();

            for (int k = 0; k < nbAttr; k ++ )
            {
                VPM1QueryLine queryLine = ((VPM1QueryAttributeView) attrVec.elementAt (k)).getQueryLine ();
                if ( queryLine != null )
                    streamVec.addElement (queryLine);
            }

            int nbLines = streamVec.size();
            if ( nbLines > 0 )
                querystream.add ((VPM1QueryLine) streamVec.elementAt (0));
            for (int j = 1; j < nbLines; j ++ )
            {
                querystream.add ((VPM1QueryLine) streamVec.elementAt (j));
                if ( j > 0 )
                    querystream.add (queryOperator);
            }
        }

        if (querystream.getNbElement () < 1)
        {
            // all attributes are empty !
            CommonSupport.sendNonAckMessage (0
                    , VPM1QueryLanguage.getMessagesString ("msg_EmptyQueryCond"));
            return null;
        }

        if ( nbTables > 1 && tableOpChoice != null )
            querystream.add (new VPM1QueryStreamOp (tableOpChoice.getSelectedItem ()));

        querystream.showStream();
        return querystream;
    }

    /**
     * Inverse of getQueryData and reliant on attributeList being set. Lines are bucketed by their
     * "table.attribute" key; a line whose key matches no known attribute brings up a dialog, where
     * aborting returns false before the view changes and continuing drops that line and later
     * unknown ones. The view is then rebuilt from the buckets and the operators are restored, and
     * the method returns true.
     */
    public boolean setQueryStream (VPM1QueryStream stream )
    {
        vpmTrace.println ("VPM1QueryIntermediate::setQueryStream");

        //
        // Extract operands from stream
        //
        Hashtable attributes = new Hashtable ();
        int total = attributeList.length;
        for (int i = 0; i < total; i ++)
        {
            String tableName = attributeList [i]._TableName;
            String attrName = attributeList [i]._Name;
            String attrKey = tableName + '.' + attrName;
            attributes.put (attrKey, new Vector ());
        }

        // check the table operator
        int i0 = -1, i1 = -1, i2 = -1;
        // i0 is the first operator position, i2 the last and i1 the one before the last, each -1
        // while absent. For a, b, OR, c, d, AND, OR the operators sit at 2, 5 and 6, so i0=2,
        // i1=5, i2=6: the last goes to the tables bar, the first to table 0 and the one before
        // last to table 1, matching what getQueryData writes for two tables.
        int i_tmp;
        {
            VPM1QueryLine tmpLine = null;
            String tableName = null;
            String attrName = null;
            Vector tmpVec = null;
            int total_i = stream.getNbElement ();
            boolean characterUnknown = false;
            for (i_tmp = 0; i_tmp < total_i; i_tmp++)
            {
                tmpLine = stream.getLine (i_tmp);
                if (tmpLine.isOp ()) {
                    if (i0 == -1)
                        i0 = i_tmp;
                    // Shifting keeps i1 exactly one operator behind i2.
                    i1 = i2;
                    i2 = i_tmp;
                }
                else
                {
                    tableName = tmpLine.getTable ();
                    attrName = tmpLine.getAttribute ();
                    String attrKey = tableName + '.' + attrName;
                    tmpVec = (Vector) attributes.get (attrKey);
                    if (tmpVec == null)
                    {
                        // The dialog appears once per load; after the user chooses to continue,
                        // later unknown lines are dropped without asking again.
                        if (characterUnknown == false)
                        {
                            VPM1QueryChoiceDialog tmpDialog = new VPM1QueryChoiceDialog (
                                    CommonSupport.getMainFrame(),
                                    new String (),
                                    msg_InvalidAttribute,
                                    b_continueLoading,
                                    b_abortLoading );
                            tmpDialog.setVisible(true);
                            if (tmpDialog.choice) {
                                characterUnknown = true;
                            } else
                                return false;
                        }
                    }
                    else
                        tmpVec.addElement (tmpLine);
                }
            }
        }

        // Refresh Attribute view
        createAttributeView (attributeList, attributes);

        // Operators are restored only when the stream contains at least one; with none, every
        // choice keeps the AND set by buildTableOp.
        if (i2 != -1)
        {
            // tableOperator 1
            VPM1QueryStreamOp queryOp = stream.getLine (i2).getOp();
            // Skipped with a single table, since the bar choice is null then.
            if (!(tableOpChoice == null || queryOp == null))
                tableOpChoice.select (queryOp.getValue ());

            // tableOperator 2 and 3
            Choice tmpChoice0 = null, tmpChoice1 = null;
            int nbTables = tablesAlias.size ();
            if (nbTables > 0)
            {
                String tableAlias0 = (String) tablesAlias.elementAt (0);
                if (tableAlias0 != null)
                    tmpChoice0 = (Choice) tablesOperator.get (tableAlias0);
                if (nbTables > 1)
                {
                    String tableAlias1 = (String) tablesAlias.elementAt (1);
                    if (tableAlias1 != null)
                        tmpChoice1 = (Choice) tablesOperator.get (tableAlias1);
                }
            }

            if (i0 == -1)
                i0 = i2;
            queryOp = stream.getLine (i0).getOp();
            if (tmpChoice0 != null && queryOp != null)
                tmpChoice0.select (queryOp.getValue ());
            // With a single operator, i0 already equals i2 and i1 falls back to it, so every
            // choice that exists receives that one operator.
            if (i1 == -1)
                i1 = i2;
            queryOp = stream.getLine (i1).getOp();
            if (tmpChoice1 != null && queryOp != null)
                tmpChoice1.select (queryOp.getValue ());
        }
        return true;
    }

    /**
     * Sends SUBMIT to the ActionListeners exactly as the submit button does; the stream itself is
     * built only by getQueryData.
     */
    public void submitQuery() {
        vpmTrace.println ("VPM1QueryIntermediate::submitQuery");
        processActionEvent (new ActionEvent (this, ActionEvent.ACTION_PERFORMED, SUBMIT));
    }

    /**
     * Buttons and attribute views all report here. Count and submit turn into COUNT and SUBMIT
     * events for the ActionListeners; the count test stands apart from the chain, but its source
     * matches none of the others, so each event takes one branch. ADD inserts a copy of the
     * emitting view's attribute right below it and relays out the sections; REMOVE unregisters the
     * view and drops it.
     */
    public void actionPerformed (ActionEvent ev) {
        vpmTrace.println ("VPM1QueryIntermediate::actionPerformed");
        if (ev.getSource () == countButton)
        {
            vpmTrace.println ("source is countButton");
            processActionEvent (new ActionEvent (this, ActionEvent.ACTION_PERFORMED, COUNT));
        }
        if (ev.getSource () == submitButton)
        {
            vpmTrace.println ("source is submitButton");
            submitQuery();
        }
        // request the copied node to fill the query
        else if (ev.getSource() == pasteNodeButton){
        	VPM1QueryEvent vpm1QueryEvent = null;
            vpm1QueryEvent = new VPM1QueryEvent(this, VPM1QueryEvent.FILL_QUERY_FROM_NODE);
            vpm1QueryEvent.setQueryType(101);
            fireVPM1QueryEvent(vpm1QueryEvent);
        }
        else if(ev.getSource() == clearDataButton){
           
            ClearFields();
        }
            
        if (ev.getSource() instanceof VPM1QueryAttributeView)
        {
            String tmpString = ev.getActionCommand ();
            if (tmpString.equals (VPM1QueryAttributeView.ADD))
            {
                VPM1QueryAttributeView emitter = (VPM1QueryAttributeView) ev.getSource();
                VPM1QueryAttribute tmpAttr = emitter.getAttribute ();
                VPM1QueryAttribute clonedAttr = tmpAttr.getClone ();

                VPM1QueryAttributeView clone = new VPM1QueryAttributeView(clonedAttr, true);
                Vector tmpAttrVec = (Vector) tableAttributes.get (clonedAttr._TableAlias);
                // The copy carries the emitter's alias, so it lands in the same table's vector,
                // and index+1 puts it directly below the emitter.
                int index = tmpAttrVec.indexOf (emitter);
                tmpAttrVec.insertElementAt (clone, index + 1);
                clone.addActionListener (this);
                buildTablesPanel ();
            }
            else if (tmpString.equals (VPM1QueryAttributeView.REMOVE))
            {
                VPM1QueryAttributeView emitter = (VPM1QueryAttributeView) ev.getSource();
                emitter.removeActionListener (this);
                Vector tmpAttrView = (Vector) tableAttributes.get (emitter.getAttribute()._TableAlias);
                // removeElement returns false when the view is already gone, and then nothing is
                // rebuilt.
                boolean removed = tmpAttrView.removeElement (emitter);
                if ( removed )
                    buildTablesPanel ();
            }
        }
    }

    /**
     * Synchronized so that concurrent add and remove calls cannot lose an update to the
     * multicaster chain.
     */
    public synchronized void addActionListener( ActionListener actionListener)
    {
        vpmTrace.println ("VPM1QueryIntermediate::addActionListener");
        actionListeners = AWTEventMulticaster.add(actionListeners, actionListener);
    } 

    public synchronized void removeActionListener(ActionListener actionListener)
    {
        vpmTrace.println ("VPM1QueryIntermediate::removeActionListener");
        actionListeners = AWTEventMulticaster.remove(actionListeners, actionListener);
    } 

    /**
     * Delivers the event to every chained listener and does nothing when none is registered.
     */
    private void processActionEvent(ActionEvent actionEvent)
    {
        vpmTrace.println ("VPM1QueryIntermediate::processActionEvent");
        if(actionListeners != null){  
            actionListeners.actionPerformed(actionEvent);
        } 
    }  

    /**
     * Sets cell, span and weights and zeroes internal padding; fill, anchor and insets stay as the
     * caller left them, which is why callers set fill and anchor around these calls.
     */
    private void buildConstraints (GridBagConstraints gbc, int gx, int gy, int gw, int gh, int wx, int wy )
    {   
        gbc.gridx = gx;
        gbc.gridy = gy;
        gbc.gridwidth = gw;
        gbc.gridheight = gh;
        gbc.weightx = wx;
        gbc.weighty = wy;
        gbc.ipadx = 0;
        gbc.ipady = 0;
    }
    
    // Clear Data Fields
    public void  ClearFields(){
        vpmTrace.println ("VPM1QueryIntermediate::ClearFields");
        
        // Resets every view of every table to one empty operand and the WITH operator, then
        // repaints; added copies stay in place, and clearQuery is the call that also drops them.
        int nbTables = tablesAlias.size();
        String tmpTableName;
        int nbAttr;
        for(int tableIndex=0;tableIndex < nbTables;tableIndex ++){
            tmpTableName = (String) tablesAlias.elementAt (tableIndex);
            Vector attrVec = (Vector) tableAttributes.get (tmpTableName);
            nbAttr = attrVec.size();
            for(int index = 0; index < nbAttr; index++ ){
               
                    String operandTab [] = 
                    {
                            ""   //Operand1

                    };
              
                VPM1QueryAttributeView attrView = null;
                attrView = (VPM1QueryAttributeView) attrVec.elementAt (index);
                attrView.setValues(operandTab);
                attrView.selectOperator("WITH");
               }    
        }
        repaint();           
    }
    
    /* 
     * Register a VPM1QueryListener object
     */
    public void addVPM1QueryListener (VPM1QueryListener listener)
    {
        vpmTrace.println ("VPM1QueryIntermediate::addVPM1QueryListener");
        // Duplicates, by equals, are ignored, so each listener is called once per event.
        if (queryListeners.contains (listener) == true)
            return;
        queryListeners.addElement (listener);
    }

    /* 
     * Unregister a VPM1QueryListener object
     */
    public void removeVPM1QueryListener (VPM1QueryListener listener)
    {
        vpmTrace.println ("VPM1QueryIntermediate::removeVPM1QueryListener");
        // Removes the first equal entry; a listener that was never added is ignored.
        queryListeners.removeElement (listener);
    }

    /* 
     * Transmit an event to all the registered VPM1QueryListener objects
     */
    public void fireVPM1QueryEvent(VPM1QueryEvent event) {
        vpmTrace.println ("VPM1QueryIntermediate::fireVPM1QueryEvent");

        // Dispatch runs over a clone, so listeners may register or unregister during it without
        // disturbing the loop. Every listener's FillQueryFromCopiedNode gets the event whatever
        // its type, with the waiting cursor shown for the whole dispatch.
        Vector list = ( Vector ) queryListeners.clone ();
        CommonSupport.showWaitingCursor();

        for ( int i = 0; i < list.size(); i++ )
          ( (VPM1QueryListener) list.elementAt (i) ).FillQueryFromCopiedNode(event);
        CommonSupport.hideWaitingCursor();
    }


    /**
     * Enables or disables the count and submit buttons.
     */
    public void activateQuery(boolean state) {
        // Both buttons always take the same state; the clear and paste buttons are not affected.
        countButton.setEnabled(state);
        submitButton.setEnabled(state);
    }
}
