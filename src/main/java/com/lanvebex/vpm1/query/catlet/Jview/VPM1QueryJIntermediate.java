/*
 * Builds a Swing panel for an intermediate query. Attributes are grouped by table alias, and each
 * group gets a titled panel with an AND/OR combo and one row per condition. A bar holds a combo
 * that joins the first two tables, plus clear, paste, count and submit buttons. setQueryAttributes
 * must run first: it stores cloned attributes that clearQuery and setQueryStream later rebuild
 * from. getQueryData turns the rows into a postfix VPM1QueryStream, and setQueryStream parses such
 * a stream back into rows and combo selections. Count and submit clicks reach action listeners as
 * COUNT or SUBMIT, and paste reaches VPM1QueryListeners.
 */
package com.lanvebex.vpm1.query.catlet.Jview;

import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.awt.Scroller;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmUnitServices;
import com.lanvebex.vpm1.query.catlet.VPM1QueryAttribute;
import com.lanvebex.vpm1.query.catlet.VPM1QueryLanguage;
import com.lanvebex.vpm1.query.catlet.VPM1QueryLine;
import com.lanvebex.vpm1.query.catlet.VPM1QueryStream;
import com.lanvebex.vpm1.query.catlet.VPM1QueryStreamOp;
import com.lanvebex.vpm1.query.event.VPM1QueryEvent;
import com.lanvebex.vpm1.query.event.VPM1QueryListener;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Acts as the ActionListener for its own buttons and for every attribute view, and re-sends count
 * and submit clicks through its own listener chain.
 */
public class VPM1QueryJIntermediate
        extends JPanel implements ActionListener
{

    private Trace vpmTrace = Trace.getInstance("VPM1QueryCATlet");

    private Color backGroundColor ;

    /**
     * Head of the AWTEventMulticaster chain; it is null while no listener is registered, which
     * processActionEvent checks before dispatching.
     */
    private ActionListener actionListeners = null ;

    /**
     * Scroll container that is relaid out after buildTablesPanel; when it is null, this panel
     * validates itself instead.
     */
    private Scroller panelToUpdate = null;
    /**
     * Holds the first alias label, the joining combo and the second alias label when there are at
     * least two tables, and stays empty otherwise.
     */
    private JPanel tablesBar = new JPanel() ;
    private JPanel panelOfTables = new JPanel() ;

    private CATOvalButton countButton = null ;
    private CATOvalButton submitButton = null ;

    /**
     * Combo that joins tables; setTables sets it and leaves it null with fewer than two aliases,
     * and getQueryData and setQueryStream both check for null.
     */
    private JComboBox tableOpChoice = null ;

    /**
     * VPM1QueryListener targets without duplicates, because addVPM1QueryListener skips a listener
     * that is already present.
     */
    private Vector queryListeners = new Vector();

    private CATOvalButton pasteNodeButton = null ;
    private CATOvalButton clearDataButton = null ;

    /**
     * Localized labels and messages, loaded once in the constructor from VPM1QueryLanguage.
     */
    private String b_intermediateSubmit;
    private String b_intermediateCount ;
    private String b_intermediateCountDone;
    private String b_continueLoading;
    private String b_abortLoading;
    private String l_intermediateQueryTitle;
    private String l_tableOpTitle ;
    private String b_paste ;
    private String b_clear;
    private String msg_InvalidAttribute;

    /**
     * Action commands carried by the events this panel sends to its action listeners.
     */
    public String SUBMIT = "submit-intermediate-query" ;
    public String COUNT = "count-intermediate-query" ;

    /**
     * Clones of the attributes last passed to setQueryAttributes; this is null until then, so
     * setQueryStream needs that call first.
     */
    VPM1QueryAttribute [] attributeList = null ;
    /**
     * Table aliases in order of first appearance; this order sets the panel rows, the two aliases
     * named in the bar and the order of groups in the stream.
     */
    Vector tablesAlias = new Vector() ;

    /**
     * Each map is keyed by table alias: the titled panel, the Vector of attribute views, the
     * per-table AND/OR combo, and the widest unit display width, which exists only for tables with
     * unit attributes.
     */
    Hashtable tablesPanel = new Hashtable() ;
    Hashtable tableAttributes = new Hashtable() ;
    Hashtable tablesOperator = new Hashtable() ;
    Hashtable tablesDisplay = new Hashtable() ;

    public VPM1QueryJIntermediate()
    {
      backGroundColor = PortalColors.getColor("Dialog.Background");
        b_intermediateSubmit = VPM1QueryLanguage.getWidgetsString("b_intermediateSubmit");
        b_intermediateCount = VPM1QueryLanguage.getWidgetsString("b_intermediateCount");
        b_intermediateCountDone = VPM1QueryLanguage.getWidgetsString("b_intermediateCountDone");
        b_continueLoading = VPM1QueryLanguage.getWidgetsString("b_continueLoading");
        b_abortLoading = VPM1QueryLanguage.getWidgetsString("b_abortLoading");
        l_intermediateQueryTitle = VPM1QueryLanguage.getWidgetsString("l_intermediateQueryTitle");
        l_tableOpTitle = VPM1QueryLanguage.getWidgetsString("l_intermediateTableOperator");
        b_paste = VPM1QueryLanguage.getWidgetsString("b_paste");
        b_clear = VPM1QueryLanguage.getWidgetsString("b_clear");
        msg_InvalidAttribute = VPM1QueryLanguage.getMessagesString("msg_InvalidAttribute");

        vpmTrace.println("VPM1QueryJIntermediate::VPM1QueryJIntermediate");
        GridBagLayout gbl = null;
        GridBagConstraints gbc;

        gbl = new GridBagLayout();
        gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        setLayout(gbl);

        JPanel basicPanel = new JPanel();
        basicPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), l_intermediateQueryTitle));

        // basicPanel fills this whole panel; inside it the button bar takes row 0 and the table
        // panels take row 1, both with no vertical weight.
        buildConstraints(gbc,0,0,1,1,1,1);
        gbl.setConstraints(basicPanel,gbc);
        setLayout(gbl);
        add(basicPanel);

        // The same GridBagLayout serves this panel and basicPanel; GridBagLayout keeps constraints
        // per component, so each child keeps its own.
        basicPanel.setLayout(gbl);

        JPanel bottomPanel = new JPanel() ;

          JPanel buttonsPanel = new JPanel() ;

          buildConstraints(gbc,0,0,1,1,1,0);
          gbl.setConstraints(bottomPanel,gbc);
          basicPanel.add(bottomPanel);

          bottomPanel.setLayout(new BorderLayout()) ;
          bottomPanel.add(tablesBar, BorderLayout.WEST) ;
          bottomPanel.add(buttonsPanel, BorderLayout.EAST) ;
          FlowLayout fl = new FlowLayout() ;
          fl.setAlignment(FlowLayout.LEFT) ;
          tablesBar.setLayout(fl) ;

          fl.setAlignment(FlowLayout.RIGHT) ;
          buttonsPanel.setLayout(fl) ;

          pasteNodeButton = new CATOvalButton(b_paste, false);
          pasteNodeButton.addActionListener(this);

          clearDataButton = new CATOvalButton(b_clear, false);
          clearDataButton.addActionListener(this);

          buttonsPanel.add(clearDataButton);
          buttonsPanel.add(pasteNodeButton);

          countButton = new CATOvalButton(b_intermediateCount, false);
          submitButton = new CATOvalButton(b_intermediateSubmit, false);
          buttonsPanel.add(countButton) ;
          buttonsPanel.add(submitButton) ;
          countButton.addActionListener(this);
          submitButton.addActionListener(this);

        buildConstraints(gbc,0,1,1,1,1,0);
        gbl.setConstraints(panelOfTables, gbc);
        basicPanel.add(panelOfTables);
          panelOfTables.setBackground(backGroundColor);

    }

    /**
     * Rebuilds every row and combo from the stored clones, so rows added with ADD disappear and
     * all combos return to AND.
     */
    public void clearQuery()
    {
        setQueryAttributes(attributeList) ;
    }


    /**
     * An empty array leaves no tables; a null array or null element throws a NullPointerException
     * at the length or getClone call.
     */
    public void setQueryAttributes(VPM1QueryAttribute [] attributes)
    {
        vpmTrace.println("VPM1QueryJIntermediate::setQueryAttributes");

        int size = attributes.length ;
        attributeList = new VPM1QueryAttribute [size];
        for(int i=0 ; i< size ; i++)  // so that it cannot be changed outside this object
           attributeList[i] = attributes[i].getClone();

        // The view is built from the caller's attributes rather than the stored clones; the later
        // rebuilds in clearQuery and setQueryStream use the clones.
        createAttributeView(attributes, null)  ;

    } // end of setQueryAttributes() method



    /**
     * Discards all tables and rows, then groups attributes by _TableAlias and creates a Vector of
     * views and an AND/OR combo for each new alias. When values is given, it maps
     * "_TableName._Name" to saved VPM1QueryLine objects, and one view is made per line; an
     * attribute with no saved line still gets one empty row. The panel is hidden during the
     * rebuild and then restored to its earlier visibility.
     */
    private void createAttributeView(VPM1QueryAttribute [] attributes, Hashtable values)
    {
        vpmTrace.println("VPM1QueryJIntermediate::createAttributeView");

        boolean visi = this.isVisible() ;
        this.setVisible(false) ;

        tablesAlias.removeAllElements() ;

        tableAttributes.clear() ;
        tablesPanel.clear() ;
        tablesDisplay.clear() ;
        int currentsize = 0 ;

        tablesOperator.clear() ;

        panelOfTables.removeAll() ;
        tablesBar.removeAll() ;

        int size = attributes.length ;
        for(int i=0 ; i<size ; i++)
        {
            String tableName = attributes[i]._TableAlias;

            Vector v = (Vector)tableAttributes.get(tableName) ;

            if ( v == null)
            {
                v = new Vector() ;
                tablesAlias.addElement(tableName) ;
                tableAttributes.put(tableName, v) ;
                tablesOperator.put(tableName, buildTableOp()) ;
                // Restarts the running maximum of unit display width when a new alias appears.
                currentsize = 0 ;
            }

            VPM1QueryJAttributeView query_attr_view = null ;
            if (values != null)
            {
                // Saved lines are looked up by table name, while rows are grouped by alias.
                String key = attributes[i]._TableName + "." + attributes[i]._Name ;
                Vector lines = (Vector)values.get(key) ;
                int nbLines = 0 ;
                if (lines != null)
                {
                    nbLines = lines.size() ;
                }

                if (nbLines > 0)
                {
                    for (int j=0; j<nbLines; j++)
                    {
                        boolean isClone = false ;
                        // The first saved line reuses the attribute itself, and each further line
                        // gets a clone flagged as a clone view. For example, three saved lines for
                        // one attribute give one original row and two clone rows.
                        if (j < 1)
                        {
                            query_attr_view = new VPM1QueryJAttributeView(attributes[i], isClone) ;
                        }
                        else
                        {
                            isClone = true ;
                            query_attr_view = new VPM1QueryJAttributeView(attributes[i].getClone(), isClone) ;
                        }

                        VPM1QueryLine qline = (VPM1QueryLine)lines.elementAt(j) ;
                        String operand1 = qline.getOperand1() ;
                        String operand2 = qline.getOperand2() ;
                        String[] values_to_insert = { operand1, operand2 } ;
                        // For unit lines, both saved operands go through
                        // vpmUnitServices.convertValues with the attribute's unit name, storage
                        // unit and query unit before they are shown.
                        if (qline.isUnit())
                        {
                      	  vpmTrace.println(" $$ Unit Conversion $$ ");
                      	  query_attr_view.setValues(vpmUnitServices.convertValues(attributes[i]._UnitName,values_to_insert, attributes[i]._UnitStorage, attributes[i]._UnitQuery));
                        }
                        else
                        {
                      	  query_attr_view.setValues(values_to_insert);
                        }
                        query_attr_view.selectOperator(qline.getOperator()) ;

                        v.addElement(query_attr_view) ;
                        // Registering this panel lets the view's ADD and REMOVE commands reach
                        // actionPerformed.
                        query_attr_view.addActionListener(this) ;
                    }
                }
                else
                {
                    query_attr_view = new VPM1QueryJAttributeView(attributes[i], false) ;
                    v.addElement(query_attr_view) ;
                    query_attr_view.addActionListener(this) ;
                }
            } // values != null
            else
            {
                query_attr_view = new VPM1QueryJAttributeView(attributes[i], false) ;
                v.addElement(query_attr_view) ;
                query_attr_view.addActionListener(this) ;
            }

            // Keeps a running maximum of unit display width and stores it under the current alias;
            // for example, consecutive widths 4, 7 and 5 leave 7. Aliases with no unit attribute
            // get no entry, so buildTablesPanel passes them a null size.
            if (attributes[i]._UnitName != null)
            {
                  int d = vpmUnitServices.getMaxiDisplayForUnit(attributes[i]._UnitName) ;
                  if (d > currentsize)
                {
                      currentsize = d ;
                }
                Integer curs = new Integer(currentsize) ;
                tablesDisplay.put(tableName, curs) ;
            }
        }  // end for

        // Layout has to follow the filling of the maps, because setTables and buildTablesPanel
        // read tablesAlias, tablesOperator and tableAttributes.
        updatePanel() ;

        validate() ;

        this.setVisible(visi) ;
    }


    private void updatePanel()
    {
        vpmTrace.println("VPM1QueryJIntermediate::updatePanel");

        setTables() ;
        buildTablesPanel() ;

    } // end of updatePanel() method

    /**
     * Creates one titled panel per alias, stacked in alias order, and rebuilds the joining combo;
     * with two or more aliases the bar shows the first two aliases around a fresh AND combo. It
     * relies on createAttributeView having already emptied panelOfTables and tablesBar; otherwise
     * old panels and labels would remain beside the new ones.
     */
    private void setTables()
    {
        vpmTrace.println("VPM1QueryJIntermediate::setTables");

        GridBagLayout gbl = null;
        GridBagConstraints gbc;

        int l = tablesAlias.size() ;

        gbl = new GridBagLayout();
        gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;

        panelOfTables.setLayout(gbl) ;

        for(int f=0 ; f<l ; f++)
        {
            String tableName = (String) tablesAlias.elementAt(f) ;

            JPanel currentPanel = new JPanel() ;
            currentPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), tableName));

            buildConstraints(gbc,0,f,1,1,1,0);
            gbl.setConstraints(currentPanel,gbc);
            panelOfTables.add(currentPanel);

            tablesPanel.put(tableName, currentPanel) ;
        }


        if ((l > 1))
        {
            JLabel labelLeft = new JLabel((String)tablesAlias.elementAt(0)) ;
            JLabel labelRight = new JLabel((String)tablesAlias.elementAt(1)) ;
            tableOpChoice = buildTableOp() ;

            tablesBar.add(labelLeft) ;
            tablesBar.add(tableOpChoice) ;
            tablesBar.add(labelRight) ;
        }
        else
        {
            tableOpChoice = null ;
        }

    } //end of setTables() method


    /**
     * Every per-table combo and the joining combo offer the AND and OR values of
     * VPM1QueryStreamOp, starting at AND.
     */
    private JComboBox buildTableOp()
    {
        vpmTrace.println("VPM1QueryJIntermediate::buildTableOp");

        JComboBox tableOp = new JComboBox() ;
        tableOp.addItem(VPM1QueryStreamOp.AND) ;
        tableOp.addItem(VPM1QueryStreamOp.OR) ;
        tableOp.setSelectedItem(VPM1QueryStreamOp.AND) ;

        return tableOp ;
    }






    /**
     * Views receive this container only when buildTablesPanel runs, so a change takes effect for
     * the views at the next rebuild.
     */
    public void setPanelToUpdate(Scroller scrollerPanel)
    {
        panelToUpdate = scrollerPanel;
    }
    /**
     * Refills each table panel: row 0 holds the operator label and the table's combo in columns 1
     * and 2, and row j+1 holds the j-th view. It runs after every rebuild and after each ADD or
     * REMOVE, so it empties each panel first.
     */
    private void buildTablesPanel()
    {
        vpmTrace.println("VPM1QueryJIntermediate::buildTablesPanel");

        boolean visi = this.isVisible() ;
        this.setVisible(false) ;

        int l = tablesAlias.size() ;

        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;

        for (int i=0 ; i<l ; i++)
        {
            String attTable = (String)tablesAlias.elementAt(i) ;

            // Panels exist only after setTables has run for the current aliases; an alias without
            // a panel would throw here.
            JPanel panel = (JPanel)tablesPanel.get(attTable) ;
            panel.removeAll() ;
            panel.setLayout(gbl) ;

            gbc.insets = new java.awt.Insets(0,10,2,0);
            gbc.fill = java.awt.GridBagConstraints.BOTH;
            gbc.anchor = java.awt.GridBagConstraints.WEST;
            buildConstraints(gbc,1,0,1,1,0,0);
            JLabel opLabel = new JLabel(l_tableOpTitle);
            gbl.setConstraints(opLabel, gbc);
            panel.add(opLabel);

            buildConstraints(gbc,2,0,1,1,0,0);
            JComboBox tableOp = (JComboBox)tablesOperator.get(attTable) ;
            gbl.setConstraints(tableOp, gbc);
            panel.add(tableOp);

            // placeholder text whose width sizes the unit boxes
            String size = null;
            Integer currentsize = (Integer)tablesDisplay.get(attTable);
            if (currentsize != null)
            {
                // A width of 5 gives "AAAAA"; the text stays null for tables without unit
                // attributes.
                size = new String() ;
                int valsize = currentsize.intValue() ;
                for (int i1 = 0; i1 < valsize; i1++)
                {
                    size = size.concat("A") ;
                }
            }


            Vector attrs = (Vector)tableAttributes.get(attTable) ;
            int nbLines = attrs.size() ;

            for (int j=0 ; j<nbLines ; j++)
            {
                VPM1QueryJAttributeView currentAttrView =
                    (VPM1QueryJAttributeView)attrs.elementAt(j) ;

                currentAttrView.layoutUnitBoxes(size) ;

                // Column shift: with a button, the label, operator and value sit in columns 1, 2
                // and 3; without one, offSet stays -1 and they move to columns 0, 1 and 2.
                int offSet = -1 ;

                JButton button = currentAttrView.getButton() ;
                if (button != null)
                {
                    button.setBackground(backGroundColor) ;

                    offSet = 0 ;
                    // The button keeps its natural size and is centred; the settings are restored
                    // just below for the other cells.
                    gbc.fill = java.awt.GridBagConstraints.NONE ;
                    gbc.anchor = java.awt.GridBagConstraints.CENTER;
                    gbc.insets = new java.awt.Insets(0,0,2,0) ;
                    buildConstraints(gbc,offSet,j+1,1,1,0,0);
                    gbl.setConstraints(button, gbc) ;
                    panel.add(button) ;
                }
                gbc.insets = new java.awt.Insets(0,10,2,0);
                gbc.fill = java.awt.GridBagConstraints.BOTH;
                gbc.anchor = java.awt.GridBagConstraints.WEST;

                buildConstraints(gbc,offSet+1,j+1,1,1,0,0);
                gbl.setConstraints(currentAttrView.attributeLabel, gbc);
                panel.add(currentAttrView.attributeLabel);
                // An attribute without query operators has no operator choice to place.
                if (currentAttrView.operator != null)
                {
                    buildConstraints(gbc,offSet+2,j+1,1,1,0,0);
                    gbl.setConstraints(currentAttrView.operator, gbc);
                    panel.add(currentAttrView.operator);
                }
                // Only the value column takes horizontal weight, so extra width goes to the value
                // field.
                buildConstraints(gbc,offSet+3,j+1,1,1,1,0);
                gbl.setConstraints(currentAttrView.attributeValue, gbc);
                panel.add(currentAttrView.attributeValue);

                // Each view receives the current scroll container on every rebuild.
                currentAttrView.setContainerToUpdate(panelToUpdate) ;
            }
        }
        this.setVisible(visi) ;

        // Relays out the scroll container when one was set, and this panel otherwise.
        if (panelToUpdate == null)
        {
            this.invalidate() ;
            this.validate() ;
        }
        else
        {
            panelToUpdate.invalidate() ;
            panelToUpdate.validate() ;
            panelToUpdate.scroll() ;
        }


    } // end of buildTablesPanel() method


    /**
     * A null count is shown as 0. The count is argument 0 of the localized pattern, and the
     * formatted text stays on the count button until resetCountResult restores the plain label.
     */
    public void setCountResult(Integer result)
    {
        vpmTrace.println("VPM1QueryJIntermediate::setCountResult");

        if (result == null)
        {
            result = new Integer(0) ;
        }

        Object[] arguments = new Object[1];
        arguments[0] = result;

        String msg = new String(MessageFormat.format(b_intermediateCountDone, arguments));


        countButton.setLabel(msg) ;

        countButton.invalidate() ;
        countButton.validate() ;

        refresh() ;

    }

    public void refresh()
    {
        this.invalidate() ;
        this.validate() ;
        // Hiding and showing the panel again forces a repaint after revalidation.
        this.setVisible(false) ;
        this.setVisible(true) ;
    }


    public void resetCountResult()
    {
        vpmTrace.println("VPM1QueryJIntermediatePanel::resetCountResult");
        countButton.setLabel(b_intermediateCount) ;
        countButton.invalidate() ;
        countButton.validate() ;
        this.invalidate() ;
        this.validate() ;
    }

    /**
     * Builds a postfix stream: for each alias in order, it adds that alias's non-null lines and
     * puts the alias's combo operator after each line from the second on. For table A with lines
     * L1, L2 and L3 under AND, the part is L1 L2 AND L3 AND. With more than one alias, the joining
     * combo's operator is appended once at the end. An empty stream shows the empty-condition
     * message and returns null.
     */
    public VPM1QueryStream getQueryData()
    {
        vpmTrace.println("VPM1QueryJIntermediate::getQueryData");

        int l = tablesAlias.size() ;

        VPM1QueryStream streamLines = new VPM1QueryStream()  ;

        for (int i=0 ; i<l ; i++)
        {
            String actualTableAlias = (String)tablesAlias.elementAt(i) ;
            JComboBox attrOp = (JComboBox)tablesOperator.get(actualTableAlias) ;
            VPM1QueryStreamOp op = new VPM1QueryStreamOp((String)attrOp.getSelectedItem()) ;
            Vector attrs = (Vector)tableAttributes.get(actualTableAlias) ;
            Vector aroundLines = new Vector() ;

            int m = attrs.size() ;
            for (int j=0 ; j<m ; j++)
            {
                VPM1QueryJAttributeView curView = (VPM1QueryJAttributeView)attrs.elementAt(j) ;
                // A null line from a view is left out and counts toward no operator.
                VPM1QueryLine curLine = curView.getQueryLine() ;
                if (curLine != null)
                {
                    aroundLines.addElement(curLine) ;
                }
            }

            int n = aroundLines.size() ;
            if (n > 0)
            {
                streamLines.add((VPM1QueryLine)aroundLines.elementAt(0));
            }

            for (int k=1 ; k<n ; k++)
            {
                streamLines.add((VPM1QueryLine)aroundLines.elementAt(k)) ;
                if (k > 0)
                {
                    streamLines.add(op);
                }
            }
        } // end for


        int st = streamLines.getNbElement() ;

        if ((st < 1) )
        {
            CommonSupport.sendNonAckMessage(0, VPM1QueryLanguage.getMessagesString("msg_EmptyQueryCond"));
            return null ;
        }

        else
        {
            if ((l > 1) && (tableOpChoice != null))
            {
                streamLines.add(new VPM1QueryStreamOp((String)tableOpChoice.getSelectedItem())) ;
            }
        }

        streamLines.showStream() ;

        return streamLines ;
    } // end of getQueryData() method

    /**
     * Every key of the stored attributes starts with an empty Vector. Non-operator lines are filed
     * under "table.attribute", and lines whose key is not in the map are not kept. The rows are
     * then rebuilt with these lines, and the combos are set from the operators: the last operator
     * goes to the joining combo, the first to the first alias's combo and the second-to-last to
     * the second alias's combo.
     */
    public boolean setQueryStream(VPM1QueryStream queryStream)
    {
        vpmTrace.println("VPM1QueryJIntermediate::setQueryStream");

        Hashtable queryStreamHT = new Hashtable() ;

        int size = attributeList.length ;
        for (int i=0 ; i<size ; i++)
        {
            String key = attributeList[i]._TableName + "." + attributeList[i]._Name ;
             queryStreamHT.put(key, new Vector()) ;
        }

        // Operator positions: firstOpIdx keeps the first, lastOpIdx the latest and secondOpIdx the
        // one just before it, each -1 until an operator is seen.
        int firstOpIdx = -1 ;
        int secondOpIdx = -1 ;
        int lastOpIdx = -1 ;

        int l = queryStream.getNbElement() ;

        boolean fillDefault = true ;

        for (int i=0 ; i<l ; i++)
        {
            VPM1QueryLine line = queryStream.getLine(i) ;

            if (line.isOp())
            {
                if (firstOpIdx == -1)
                {
                    firstOpIdx = i ;
                }

                // For L1 L2 AND M1 M2 OR OR, operators at 2, 5 and 6 leave first at 2, second at 5
                // and last at 6.
                secondOpIdx = lastOpIdx ;
                lastOpIdx = i ;
            }
            else
            {
                String key = line.getTable() + "." + line.getAttribute() ;

                Vector lines = (Vector)queryStreamHT.get(key) ;

                if (lines == null)
                {
                    if (!fillDefault)
                    {
                        VPM1QueryJChoiceDialog iconifyDialog =
                            new VPM1QueryJChoiceDialog(CommonSupport.getMainFrame(),
                                                      "",
                                                      msg_InvalidAttribute,
                                                      b_continueLoading,
                                                      b_abortLoading) ;
                        iconifyDialog.setVisible(true) ;
                        if (iconifyDialog.choice)
                        {
                            // user chose to continue loading
                            fillDefault = true ;
                        }
                        else
                        {
                            // user chose to abort loading
                            return false ;
                        }
                    }
                }
                else
                {
                    lines.addElement(line) ;
                }
            }
        } // for

        // Rebuilding discards the previous rows and resets every combo to AND, so the selections
        // below must come after it.
        createAttributeView(attributeList, queryStreamHT) ;

        // select table operator
        if( lastOpIdx != -1)
        {
        	// With the example above, the joining combo gets OR from index 6, the first alias's
        	// combo gets AND from index 2 and the second alias's combo gets OR from index 5.
        	VPM1QueryStreamOp op = queryStream.getLine(lastOpIdx).getOp();
            if (tableOpChoice!= null && op != null)
        	{
            	tableOpChoice.setSelectedItem(op.getValue());
        	}

            int nbTableAlias = tablesAlias.size();

            JComboBox comboOneAttribute = null;
            JComboBox comboOtherAttribute = null;
            if(nbTableAlias > 0)
            {
            	String tableAlias1 = (String) tablesAlias.elementAt(0);
            	if(tableAlias1!=null)
            	{
            		comboOneAttribute = (JComboBox)tablesOperator.get(tableAlias1);
            	}
            }

            if(nbTableAlias > 1)
            {
               	String tableAlias2 = (String) tablesAlias.elementAt(1);
               	if(tableAlias2!=null)
            	{
            		comboOtherAttribute = (JComboBox)tablesOperator.get(tableAlias2);
            	}
            }
            // With a single operator, all three indices point to it; for example, L1 L2 AND makes
            // first and second both 2.
            if(firstOpIdx ==-1)
            	firstOpIdx = lastOpIdx;
            VPM1QueryStreamOp firstOp = queryStream.getLine(firstOpIdx).getOp();
            if(comboOneAttribute!=null && firstOp!=null)
            	comboOneAttribute.setSelectedItem(firstOp.getValue());
            if(secondOpIdx == -1)
            	secondOpIdx = lastOpIdx;
            VPM1QueryStreamOp secondOp = queryStream.getLine(secondOpIdx).getOp();
            if(comboOtherAttribute!=null && secondOp!=null)
            	comboOtherAttribute.setSelectedItem(secondOp.getValue());
        }

        return true ;

    } // end of setQueryStream method


    /**
     * Sends SUBMIT to the action listeners, the same path the submit button takes.
     */
    public void submitQuery()
    {
        vpmTrace.println("VPM1QueryJIntermediate::submitQuery");
        processActionEvent((new ActionEvent(this, ActionEvent.ACTION_PERFORMED, SUBMIT)));
    }

    /**
     * Button clicks are matched by source, while attribute views report ADD or REMOVE through
     * their action command.
     */
    public void actionPerformed(ActionEvent evt)
    {
        vpmTrace.println("VPM1QueryJIntermediate::actionPerformed");

         if (evt.getSource() == countButton)
        {
            vpmTrace.println("source is countButton");
            processActionEvent((new ActionEvent(this, ActionEvent.ACTION_PERFORMED, COUNT)));
        }
         if (evt.getSource() == submitButton)
        {
            vpmTrace.println("source is submitButton");
            submitQuery();
        }
        else if (evt.getSource() == pasteNodeButton)
        {
            VPM1QueryEvent curEvent = new VPM1QueryEvent(this, VPM1QueryEvent.FILL_QUERY_FROM_NODE);
            curEvent.setQueryType(101);
            fireVPM1QueryEvent(curEvent);
        }
        else if (evt.getSource() == clearDataButton)
        {
            ClearFields() ;
        }


        if (evt.getSource() instanceof VPM1QueryJAttributeView)
        {
            String cmd = evt.getActionCommand() ;

            if (cmd.equals(VPM1QueryJAttributeView.ADD))
            {
                // The new clone row goes right after the view that asked; for example, ADD on the
                // second of three rows makes the new row third.
                VPM1QueryJAttributeView v = (VPM1QueryJAttributeView)evt.getSource() ;
                VPM1QueryAttribute att = v.getAttribute().getClone() ;

                VPM1QueryJAttributeView newView = new VPM1QueryJAttributeView(att, true) ;

                String key = att._TableAlias ;
                Vector vv = (Vector)tableAttributes.get(key) ;
                vv.insertElementAt(newView, vv.indexOf(v) + 1) ;

                newView.addActionListener(this) ;

                buildTablesPanel() ;
            }

            else if (cmd.equals(VPM1QueryJAttributeView.REMOVE))
            {
                VPM1QueryJAttributeView v = (VPM1QueryJAttributeView)evt.getSource() ;
                v.removeActionListener(this) ;

                String key = v.getAttribute()._TableAlias ;

                Vector vv = (Vector)tableAttributes.get(key) ;

                // Relays out only when the view was actually in its table's list.
                if (vv.removeElement(v))
                {
                    buildTablesPanel() ;
                }
            }
        }
    }


    /**
     * Listeners chain through AWTEventMulticaster; the method is synchronized so that concurrent
     * registrations do not lose an update to actionListeners.
     */
    public synchronized void addActionListener(ActionListener l)
    {
        vpmTrace.println("VPM1QueryJIntermediate::addActionListener");
        actionListeners = AWTEventMulticaster.add(actionListeners, l);
    }

    public synchronized void removeActionListener(ActionListener l)
    {
        vpmTrace.println("VPM1QueryJIntermediate::removeActionListener");
        actionListeners = AWTEventMulticaster.remove(actionListeners, l);
    }

    /**
     * Does nothing when no listener is registered.
     */
    private void processActionEvent(ActionEvent evt)
    {
        vpmTrace.println("VPM1QueryJIntermediate::processActionEvent");
        if(actionListeners != null)
        {
            actionListeners.actionPerformed(evt);
        }
    }


    /**
     * Sets grid cell, span and weight on the shared constraints object and zeroes the internal
     * padding. Fill, anchor and insets keep their previous values, so callers set those
     * themselves.
     */
    private void buildConstraints(GridBagConstraints gbc,
                                  int gx, int gy,
                                  int gw, int gh, int wx, int wy) {
            gbc.gridx = gx;
            gbc.gridy = gy;
            gbc.gridwidth = gw;
            gbc.gridheight = gh;
            gbc.weightx = wx;
            gbc.weighty = wy;
            gbc.ipadx = 0;
            gbc.ipady = 0;
    }

    /**
     * Resets every row to a single empty value and to the default operator, START WITH or WITH
     * depending on the setting. Rows added with ADD stay, and the table combos keep their
     * selections.
     */
    public void ClearFields()
    {
        vpmTrace.println("VPM1QueryJIntermediate::ClearFields");
        int l = tablesAlias.size() ;
        for (int i=0 ; i<l ; i++)
        {
          String actualTableAlias = (String)tablesAlias.elementAt(i) ;
          Vector attrs = (Vector)tableAttributes.get(actualTableAlias) ;

          int j=0,nbLines = attrs.size() ;

          while (j < nbLines)
          {
                String[] values = {""};
                VPM1QueryJAttributeView currentAttrView =
                    (VPM1QueryJAttributeView)attrs.elementAt(j) ;
                currentAttrView.setValues(values) ;
                if (vpmSettingsServices.isQueryOperatorStartWith())
                {
                currentAttrView.selectOperator("START WITH") ;
                }
                else
                {
                  currentAttrView.selectOperator("WITH") ;
                }
              j++;
          }
        }

      this.repaint();
    }
    public void addVPM1QueryListener(com.lanvebex.vpm1.query.event.VPM1QueryListener queryListener)
    {
        vpmTrace.println("VPM1QueryJIntermediate::addVPM1QueryListener");
        if (! queryListeners.contains(queryListener))
            queryListeners.addElement(queryListener);
    }
    public void removeVPM1QueryListener(com.lanvebex.vpm1.query.event.VPM1QueryListener queryListener)
    {
        vpmTrace.println("VPM1QueryJIntermediate::removeVPM1QueryListener");
        queryListeners.removeElement(queryListener);
    }
    /**
     * Dispatches to a copy of the listener list, so listeners may register or unregister during
     * dispatch, and the wait cursor is shown for the whole loop. Every listener gets
     * FillQueryFromCopiedNode whatever the event's type.
     */
    public void fireVPM1QueryEvent(com.lanvebex.vpm1.query.event.VPM1QueryEvent event)
    {
        vpmTrace.println("VPM1QueryJIntermediate::fireVPM1QueryEvent");
        Vector targets = (Vector)queryListeners.clone();
        CommonSupport.showWaitingCursor();
        for (int i = 0; i < targets.size(); i++) {
            VPM1QueryListener target = (VPM1QueryListener)targets.elementAt(i);
            target.FillQueryFromCopiedNode(event);
        }
        CommonSupport.hideWaitingCursor();
   }

  /**
   * Enables or disables only the count and submit buttons; paste, clear and the rows are left as
   * they are.
   */
  public void activateQuery(boolean state)
  {
      countButton.setEnabled(state);
      submitButton.setEnabled(state);
  }

}
