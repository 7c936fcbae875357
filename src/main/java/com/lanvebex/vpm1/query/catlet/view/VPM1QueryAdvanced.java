/*
 * Provides an AWT panel for composing an advanced query as a flat stream of attribute conditions
 * and AND/OR operator lines, and shows that stream as a list of rendered expressions.
 * setQueryAttributes builds one editing view per attribute plus a table#name lookup; choosing an
 * attribute swaps that view's operator and value widgets into the editing row. The add, modify,
 * remove and clear actions edit _queryStream, and each edit ends in updateExpression, which
 * rebuilds the list and the mapping from list rows to stream lines. Count and submit reach
 * ActionListeners only after checkQueryQuality accepts the stream, and paste asks
 * VPM1QueryListener objects to fill the panel.
 */
package com.lanvebex.vpm1.query.catlet.view;

import com.lanvebex.catweb.base.awt.BorderPanel;
import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm1.query.catlet.VPM1QueryAttribute;
import com.lanvebex.vpm1.query.catlet.VPM1QueryExpression;
import com.lanvebex.vpm1.query.catlet.VPM1QueryLanguage;
import com.lanvebex.vpm1.query.catlet.VPM1QueryLine;
import com.lanvebex.vpm1.query.catlet.VPM1QueryStream;
import com.lanvebex.vpm1.query.catlet.VPM1QueryStreamOp;
import com.lanvebex.vpm1.query.event.VPM1QueryEvent;
import com.lanvebex.vpm1.query.event.VPM1QueryListener;

import java.awt.AWTEventMulticaster;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The panel listens to its own buttons, attribute choice and expression list, and passes count and
 * submit requests on as its own ActionEvents.
 */
public class VPM1QueryAdvanced extends Panel implements ActionListener , ItemListener
{
    private Trace             vpmTrace                = Trace.getInstance("VPM1QueryCATlet"); 
    private Color             backGroundColor         = PortalColors.getColor("Dialog.Background"); 
    /**
     * Head of an AWTEventMulticaster chain; null means no listener is registered, which
     * processActionEvent checks before dispatching.
     */
    private ActionListener    actionListeners         = null ;

    // Container to validate when the attribute view changes
    private Container         containerToUpdate       = null ;

    /**
     * Slots inside attributePanel that selectAttribute empties and refills with the selected
     * view's operator and value widgets.
     */
    private Panel    operatorPanel  = new Panel() ;
    private Panel    valuePanel     = new Panel() ;

    private Choice   attributeChoice = new Choice() ;
    private Panel    attributePanel  = null ;
    private List     expressionList  = null ;

    // Labels
    private String  b_advancedCount       = VPM1QueryLanguage.getWidgetsString("b_advancedCount") ;
    /**
     * MessageFormat pattern used by setCountResult, which formats it with the count as argument
     * {0}.
     */
    private String  b_advancedCountDone   = VPM1QueryLanguage.getWidgetsString("b_advancedCountDone") ;
    private String  b_advancedSubmit      = VPM1QueryLanguage.getWidgetsString("b_advancedSubmit") ;
    private String  b_AND                 = VPM1QueryLanguage.getWidgetsString("b_AND") ;
    private String  b_OR                  = VPM1QueryLanguage.getWidgetsString("b_OR") ;
    private String  b_advancedAppendAttr  = VPM1QueryLanguage.getWidgetsString("b_advancedAppendAttr") ;
    private String  b_advancedModifyAttr  = VPM1QueryLanguage.getWidgetsString("b_advancedModifyAttr") ;
    private String  b_advancedQueryClear  = VPM1QueryLanguage.getWidgetsString("b_advancedQueryClear") ;
    private String  b_advancedRemoveAttr  = VPM1QueryLanguage.getWidgetsString("b_advancedRemoveAttr") ;


    private Button        addAND          = new Button(b_AND) ;
    private Button        addOR           = new Button(b_OR) ;
    private Button        addAttr         = new Button(b_advancedAppendAttr) ;
    private Button        modifyAttr      = new Button(b_advancedModifyAttr) ;
    private Button        removeAttr      = new Button(b_advancedRemoveAttr) ;
    private Button        clearQuery      = new Button(b_advancedQueryClear) ;
    /**
     * Count and submit never call listeners directly; actionPerformed sends them through
     * processActionEvent, so they fire only for a query that passes the quality check.
     */
    private CATOvalButton countButton     = new CATOvalButton(b_advancedCount,  false) ;
    private CATOvalButton submitButton    = new CATOvalButton(b_advancedSubmit, false) ;


    //
    // Listeners
    //
    
    private Vector            queryListeners              = new Vector() ;

    /**
     * Created in the constructor: paste asks VPM1QueryListener objects to fill the panel, and
     * clear empties the query stream through ClearFields.
     */
    private CATOvalButton     pasteNodeButton             = null ;
    private CATOvalButton     clearDataButton             = null ;
    
    // String 
    private String b_continueLoading = VPM1QueryLanguage.getWidgetsString("b_continueLoading");
    private String b_abortLoading    = VPM1QueryLanguage.getWidgetsString("b_abortLoading");
    
    private String l_advancedQueryTitle   = VPM1QueryLanguage.getWidgetsString("l_advancedQueryTitle") ;
    private String l_advancedRemoveOp     = VPM1QueryLanguage.getWidgetsString("l_advancedRemoveOp") ;
    private String l_advancedEditOp       = VPM1QueryLanguage.getWidgetsString("l_advancedEditOp") ;
    
    private String b_paste = VPM1QueryLanguage.getWidgetsString("b_paste") ;
    private String b_clear = VPM1QueryLanguage.getWidgetsString("b_clear") ;

    private String msg_InvalidAttribute   = VPM1QueryLanguage.getMessagesString("msg_InvalidAttribute") ;

    // Events
    public String SUBMIT = "submit-advanced-query" ; 
    /**
     * Listeners compare the received event's action command with SUBMIT and with this value to
     * tell a submit from a count.
     */
    public String COUNT  = "count-advanced-query" ; 

    //
    // Panel Data
    //
    private Vector                    queryAttrViewList    = new Vector() ;
    /**
     * The view whose widgets are on screen; addAttribute and modifyAttribute build their new query
     * line from it.
     */
    private VPM1QueryAttributeView    currentAttribute     = null ;
    /**
     * The query being edited, a sequence of attribute lines and AND/OR operator lines;
     * setQueryStream replaces it as a whole.
     */
    private VPM1QueryStream           _queryStream         = new VPM1QueryStream() ;
    /**
     * Rebuilt from _queryStream by every updateExpression; removeAttributeAt relies on it
     * describing the current stream.
     */
    private VPM1QueryExpression       _queryExpression     = null ; 
    /**
     * _expression holds the display text and _indexExpression the stream index for each list row,
     * both in list order, so row k of expressionList stands for stream line _indexExpression[k].
     */
    private Vector                    _expression          = new Vector() ;
    private Vector                    _indexExpression     = new Vector() ;
    /**
     * Maps a 'table#name' key to its attribute; checkAttributesForStream builds the same key from
     * each loaded line to find the matching attribute.
     */
    private Hashtable                 _queryAttributesHash = new Hashtable() ;

    //-------------------------------------------------------------------------
    // Constructor 
    //-------------------------------------------------------------------------

    public VPM1QueryAdvanced()
    {
        vpmTrace.println("VPM1QueryAdvanced::VPM1QueryAdvanced");

        // One GridBagLayout serves both this panel and queryPanel, which works because it keeps
        // constraints per component; reusing one constraints object is fine because setConstraints
        // stores a copy.
        GridBagLayout         gridBag    = new GridBagLayout() ;
        GridBagConstraints    gridConst  = new GridBagConstraints() ;
        // fill BOTH, and the insets of 1 set just below, stay in force for every later component,
        // since buildConstraints resets neither.
        gridConst.fill = GridBagConstraints.BOTH;

        setLayout(gridBag) ;

        // 
        // Create the border panel
        //
        BorderPanel queryPanel = new BorderPanel(3) ;
        queryPanel.setDALBorder(l_advancedQueryTitle) ;

        // Weights of 1 in both directions let the bordered panel take all the extra space of this
        // panel.
        buildConstraints(gridConst, 0, 0, 1, 1, 1, 1) ;  
        gridConst.insets = new Insets(1, 1, 1, 1) ;
        gridBag.setConstraints(queryPanel, gridConst) ;


        setLayout(gridBag);

        add(queryPanel) ;
        queryPanel.setLayout(gridBag) ;

        Panel buttonPanel = new Panel() ;
        // Row 0 of queryPanel holds the right-aligned action buttons and is the only row given
        // horizontal weight.
        buildConstraints(gridConst, 0, 0, 1, 1, 1, 0) ;     
        gridBag.setConstraints(buttonPanel, gridConst) ;
        queryPanel.add(buttonPanel) ;

        buttonPanel.setBackground(backGroundColor) ;
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 1, 1)) ;

        clearDataButton  = new CATOvalButton(b_clear,  false) ;
        clearDataButton.addActionListener(this);        
        // Paste action
        pasteNodeButton  = new CATOvalButton(b_paste,  false) ;
        pasteNodeButton.addActionListener(this);        

        buttonPanel.add(clearDataButton) ;
        buttonPanel.add(pasteNodeButton) ;        
        // clearQuery is added again to removeOpPanel below; an AWT component has a single parent,
        // so it ends up shown only in the remove group.
        buttonPanel.add(clearQuery) ;
        buttonPanel.add(countButton) ;
        buttonPanel.add(submitButton) ;

        countButton.addActionListener(this) ; 
        submitButton.addActionListener(this) ; 

        attributePanel = new Panel() ;
        // Row 1 holds the attribute choice followed by the operator and value slots.
        buildConstraints(gridConst, 0, 1, 1, 1, 0, 0) ;     
        gridBag.setConstraints(attributePanel, gridConst) ;
        queryPanel.add(attributePanel) ;

        attributePanel.setBackground(backGroundColor) ;
        attributePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 1, 1)) ;

        // Attribute choice
        attributeChoice.setBackground(Color.white) ;
        attributeChoice.addItemListener(this) ;
        attributePanel.add(attributeChoice) ;

        // slot for operator and value
        attributePanel.add(operatorPanel) ;  
        attributePanel.add(valuePanel) ;

        buttonPanel = new Panel() ;
        // Row 2 holds the editing buttons, grouped into two titled boxes.
        buildConstraints(gridConst, 0, 2, 1, 1, 0, 0) ;     
        gridBag.setConstraints(buttonPanel, gridConst) ;
        queryPanel.add(buttonPanel) ;

        buttonPanel.setBackground(backGroundColor) ;
        buttonPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 1, 1)) ;

        BorderPanel modifyOpPanel = new BorderPanel(3) ;
        // With a fixed row count GridLayout ignores the column count, so the four buttons added
        // below sit in four equal columns.
        modifyOpPanel.setLayout(new GridLayout(1, 3, 1, 1)) ;
        modifyOpPanel.setDALBorder(l_advancedEditOp) ;

        buttonPanel.add(modifyOpPanel) ;
        modifyOpPanel.add(addAttr) ;
        modifyOpPanel.add(modifyAttr) ;
        modifyOpPanel.add(addAND) ;
        modifyOpPanel.add(addOR) ;

        addAttr.addActionListener(this) ;
        modifyAttr.addActionListener(this) ;
        addAND.addActionListener(this) ;
        addOR.addActionListener(this) ; 

        addAttr.setBackground(backGroundColor) ;
        modifyAttr.setBackground(backGroundColor) ;
        addAND.setBackground(backGroundColor) ;
        addOR.setBackground(backGroundColor) ;

        // Modify and remove wait for a selected list row (queryItemSelected), and AND/OR for a
        // stream that accepts an operator (updateExpression).
        modifyAttr.setEnabled(false) ;
        addAND.setEnabled(false);
        addOR.setEnabled(false);

        BorderPanel removeOpPanel = new BorderPanel(3) ;
        removeOpPanel.setLayout(new GridLayout(1, 4, 1, 1)) ;
        removeOpPanel.setDALBorder(l_advancedRemoveOp) ;

        buttonPanel.add(removeOpPanel) ;
        removeOpPanel.add(removeAttr) ;
        removeOpPanel.add(clearQuery) ;

        removeAttr.addActionListener(this) ;
        clearQuery.addActionListener(this) ;

        removeAttr.setEnabled(false) ;
        removeAttr.setBackground(backGroundColor) ;
        clearQuery.setBackground(backGroundColor) ;

        // Row 3 shows the rendered expression with ten visible rows; selecting a row loads it back
        // into the editors through itemStateChanged.
        expressionList = new List(10) ;
        buildConstraints(gridConst, 0, 3, 1, 1, 0, 0) ;     
        gridBag.setConstraints(expressionList, gridConst) ;
        queryPanel.add(expressionList) ;

        expressionList.setBackground(Color.white) ;
        expressionList.setForeground(Color.black) ;
        expressionList.addItemListener(this) ;
    }

    // public interface
    public void 
    setQueryAttributes(VPM1QueryAttribute attributes[])
    {
        // Replaces the attribute set: the view list, the choice items and the lookup table are
        // rebuilt together in the same order, so choice index i matches element i of
        // queryAttrViewList. A null array leaves all three empty and selects nothing.
        vpmTrace.println("VPM1QueryAdvanced::setQueryAttributes"); 

        queryAttrViewList.removeAllElements() ;
        _queryAttributesHash.clear() ; 

        attributeChoice.removeAll();

        if (attributes == null)  return ; 

        int nb = attributes.length ;

        for (int i = 0 ; i < nb ; i++)
        {
            // Each attribute keeps its own view, so values typed for one attribute stay in its
            // widgets when the user switches to another attribute and back.
            VPM1QueryAttributeView attrView = new VPM1QueryAttributeView(attributes[i], false) ;
            queryAttrViewList.addElement(attrView) ;

            String longName = attributes[i].getLongName() ;
            attributeChoice.addItem(longName) ;
            
            // Example: table PART and name NUMBER give the key 'PART#NUMBER'; a later attribute
            // with the same key overwrites the earlier entry.
            String key = new StringBuffer().append(attributes[i]._TableName).append("#").append(attributes[i]._Name).toString() ; 
            _queryAttributesHash.put(key, attributes[i]) ; 
        }

        // This shows the first attribute's operator and value widgets, when there is one.
        if (nb != 0)  selectAttribute(0);
    }

    //-------------------------------------------------------------------------

    // internal interface
    private void 
    selectAttribute(int index)
    {
        // Puts the widgets of the view at index into the editing slots and makes that view
        // current; index must be a valid position in queryAttrViewList, which matches the choice
        // position.
        vpmTrace.println("VPM1QueryAdvanced::selectAttribute"); 

        VPM1QueryAttributeView attrView = null ;

        attrView = (VPM1QueryAttributeView)queryAttrViewList.elementAt(index) ;
        if (attrView == null)  return ;

        // The view is told which container to revalidate when its own widgets change: the external
        // container when one was set, otherwise this panel.
        if ( containerToUpdate == null ) 
        {
            attrView.setContainerToUpdate(this);
        }
        else
        {
            attrView.setContainerToUpdate(containerToUpdate) ;
        }
        
        operatorPanel.removeAll() ;
        valuePanel.removeAll() ;

        // An attribute without query operators has no operator choice to show.
        if (attrView.operator != null) operatorPanel.add(attrView.operator) ;
        valuePanel.add(attrView.attributeValue) ;
        
        operatorPanel.setBackground(backGroundColor) ;
        valuePanel.setBackground(backGroundColor) ;

        // Validation after removeAll and add is what lays out the newly inserted widgets.
        if ( containerToUpdate == null )   attributePanel.validate() ;
        else                               containerToUpdate.validate() ;
        
        currentAttribute = attrView ;
    }

    public VPM1QueryStream
    getQueryData()
    {
        // Prevent incorrect query.
        boolean isValidQuery = checkQueryQuality() ;

        // A failed check has already posted a message, and the caller gets null, so callers must
        // handle null instead of running an empty or incomplete query.
        return isValidQuery ? _queryStream : null; 
    }

    public boolean
    setQueryStream(VPM1QueryStream stream)
    {
        // Installs the stream before checking it, then resolves lines whose attributes are
        // unknown. If the user aborts, the installed stream is cleared; otherwise the list is
        // rebuilt. A null stream changes nothing and returns false.
        vpmTrace.println("VPM1QueryAdvanced::setQueryStream"); 

        boolean ret = false ; 

        if (stream != null)
        {
            _queryStream = stream ; 

            ret = checkAttributesForStream() ;
            if (ret == false) 
            {
                // Clears the criteria of the stream just installed, so an aborted load leaves an
                // empty query rather than the previous one.
                clearQuery() ;
            }
            else
            {
                updateExpression() ;                
            }
        }
        return ret ; 
    }

    private boolean 
    checkAttributesForStream()
    {
        // Binds each attribute line of _queryStream to the matching attribute from
        // setQueryAttributes and drops lines whose table#attribute key is unknown. The
        // continue/abort dialog is shown at most once per call, and false is returned only when
        // the user aborts.
        vpmTrace.println("VPM1QueryAdvanced::checkAttributesForStream"); 
        boolean   haveDisplayWarningFlag = false ; 
        VPM1QueryChoiceDialog _choiceDialog ; 

        int nb = _queryStream.getNbElement() ; 

        Vector attributeNotFound = new Vector() ; 

        for (int i = 0 ; i < nb ; i++)
        {
            VPM1QueryLine line = _queryStream.getLine(i) ; 
            if (line.isOp() == false)
            {
                String key = new StringBuffer().append(line.getTable())
                                               .append("#")
                                               .append(line.getAttribute()).toString() ;

                VPM1QueryAttribute queryAttribute = (VPM1QueryAttribute)_queryAttributesHash.get(key) ;

                if (queryAttribute == null)
                {
                    if ( !haveDisplayWarningFlag ) 
                    {

                        haveDisplayWarningFlag = true ; 
                        _choiceDialog =  new VPM1QueryChoiceDialog(              CommonSupport.getMainFrame(), "" ,
                                                                     msg_InvalidAttribute ,
                                                                     b_continueLoading ,
                                                                     b_abortLoading     );
                        _choiceDialog.setVisible(true);

                        // The dialog's choice field is read right after setVisible returns; false
                        // means abort.
                        if ( !_choiceDialog.choice ) 
                        {
                            return false ; 
                        } 

                    }

                    // The rebuild comes first so _indexExpression maps list rows to the current
                    // stream; removeAttributeAt then finds the row of stream line i and removes it
                    // along with whatever lines the expression ties to it.
                    updateExpression() ; 
                    removeAttributeAt(_indexExpression.indexOf(new Integer(i))) ; 
                    i = -1 ; 
                    nb = _queryStream.getNbElement() ; 
                }

                line.setVPM1QueryAttribute(queryAttribute) ;
            }
        }        
        return true ; 
    }

    // ContainerToUpdate  public interface
    public void 
    setContainerToUpdate(Container container) 
    { 
        // Takes effect only for views selected afterwards, because selectAttribute passes it on
        // each time it runs.
        this.containerToUpdate = container ; 
    }

    //-------------------------------------------------------------------------
    // public interface
    //-------------------------------------------------------------------------

    public void 
    itemStateChanged(ItemEvent e)
    {
        vpmTrace.println("VPM1QueryAdvanced::itemStateChanged"); 

        // Both sources are tested separately: a choice change swaps the editing widgets, and a
        // list selection loads the chosen line into them.
        if (e.getSource() == attributeChoice)
        {
            int index = attributeChoice.getSelectedIndex() ;
            selectAttribute(index) ;
        }

        if (e.getSource() == expressionList)
        {
            queryItemSelected() ;
        }
    }


    private void
    queryItemSelected()
    {
        // Translates the selected list row to its stream line through _indexExpression and loads
        // that line into the attribute choice and its widgets.
        vpmTrace.println("VPM1QueryAdvanced::listItemSelected"); 

        int selectedItem = -1 ;
        VPM1QueryLine queryLine = null ;

        selectedItem = expressionList.getSelectedIndex() ;
        if ((selectedItem > _indexExpression.size()) || (selectedItem < 0)) return ;

        int idx = ((Integer)_indexExpression.elementAt(selectedItem)).intValue() ;
        if ((idx < 0) || ( _queryStream.getNbElement() < idx)) return ;

        // Enabled before the operator test, so an AND/OR row can also be toggled by
        // modifyAttribute or removed.
        modifyAttr.setEnabled(true) ;
        removeAttr.setEnabled(true) ;

        queryLine = _queryStream.getLine(idx) ;
        if (queryLine.isOp() ) return ;

        String attributeName = queryLine.getVPM1QueryAttribute().getLongName() ;

        // select by text picks the first choice item with that long name, and its index selects
        // the matching view.
        attributeChoice.select(attributeName) ;
        selectAttribute(attributeChoice.getSelectedIndex()) ;

        // A line without an operator leaves the view's widgets as they are.
        if (queryLine.getOperator() == null) return ;
        currentAttribute.selectOperator(queryLine.getOperator()) ;

        String v1 = queryLine.getOperand1() ;
        String v2 = queryLine.getOperand2() ;
        String values[] = null ;

        // Only two shapes load values: operand1 alone gives one value, and both operands give two;
        // any other combination leaves the value widgets untouched.
        if ((v1 == null) && (v2 == null) ) return ;
        if ((v1 != null) && (v2 == null))
        {
            values = new String [1] ;
            values[0] = v1 ;
        }
        else if ((v1 != null) && (v2 != null))
        {
            values = new String [2] ;
            values[0] = v1 ;
            values[1] = v2 ;
        }

        if (values == null) return ;

        currentAttribute.setValues(values) ;
    }

    //-------------------------------------------------------------------------

    public void
    setCountResult(Integer total)
    {
        // Shows the count on the count button, with null treated as 0; for example, total 42 is
        // formatted into the pattern as argument {0}.
        vpmTrace.println("VPM1QueryAdvanced::setCountResult"); 

        if (total == null) total = new Integer(0) ; 

        Object args[] = { total } ;
        String txt = new String(MessageFormat.format(b_advancedCountDone, args)) ;

        countButton.setLabel(txt);
        // invalidate then validate so the button is resized to fit the new label.
        countButton.invalidate();
        countButton.validate() ;
        refresh();
    }

    public void
    refresh()
    {
        // Hiding and showing the panel again forces a repaint on top of the revalidation.
        invalidate() ;
        validate() ;
        setVisible(false) ;  
        setVisible(true) ; 
    }

    public void 
    resetCountResult()
    {
        vpmTrace.println("VPM1QueryAdvanced::resetCountResult"); 

        // Restores the label the button was created with.
        countButton.setLabel(b_advancedCount);
        countButton.invalidate();
        countButton.validate() ;
        invalidate() ;
        validate();
    }

    public void
    submitQuery()
    {
        vpmTrace.println("VPM1QueryAdvanced::submitQuery"); 

        // Goes through processActionEvent, so listeners receive SUBMIT only when checkQueryQuality
        // passes.
        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, SUBMIT) ;
        processActionEvent(event) ;
    }

    //-------------------------------------------------------------------------
    // interface ActionListener
    //-------------------------------------------------------------------------

    public void 
    actionPerformed(ActionEvent e)
    {
        vpmTrace.println("VPM1QueryAdvanced::actionPerformed"); 

        // Each event has a single source, so at most one of the branches below does any work.
        if (e.getSource() == countButton) 
        {
            vpmTrace.println("source is countButton");
            ActionEvent newEvent = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, COUNT) ;

            processActionEvent(newEvent) ;
        }
        if (e.getSource() == submitButton) 
        {
            vpmTrace.println("source is submitButton");
            submitQuery(); 
        }
        if (e.getSource() == clearQuery)
        {
            clearQuery() ;
        }

        if (e.getSource() == addAND)
        {
            addOperator(VPM1QueryStreamOp.AND) ;
        }

        if (e.getSource() == addOR)
        {
            addOperator(VPM1QueryStreamOp.OR) ;
        }

        if (e.getSource() == addAttr)
        {
            addAttribute() ;
        }

        if (e.getSource() == modifyAttr)
        {
            modifyAttribute() ;
        }

        if (e.getSource() == removeAttr)
        {
            removeAttribute() ;
        } 
        // Paste button: ask the listeners to fill this panel
        // from the copied node.
        else if ( e.getSource() ==  pasteNodeButton )
        {
            VPM1QueryEvent qe = new VPM1QueryEvent( this, VPM1QueryEvent.FILL_QUERY_FROM_NODE );
            // The event carries this query type to every listener as it stands.
            qe.setQueryType( 102 ) ;
            fireVPM1QueryEvent( qe );                        
        }
        
        // On click of Clear data button, clear selected panel.
        else if ( e.getSource() == clearDataButton )
        {
            ClearFields();
        }
        
    }

    private void 
    addOperator(String operator)
    {
        // Appends an AND or OR line, rebuilds the list and scrolls to the new line's row; newIndex
        // is the last stream position, taken before the rebuild.
        vpmTrace.println("VPM1QueryAdvanced::addOperator"); 

        _queryStream.add(new VPM1QueryStreamOp(operator)) ;

        int newIndex = _queryStream.getNbElement() - 1 ; 

        updateExpression() ; 

        // indexOf gives -1 when the expression lists no row for the new line, and then nothing is
        // scrolled.
        int line = _indexExpression.indexOf(new Integer(newIndex)) ; 
        if ((line >= 0) && (line < expressionList.getItemCount()))
        {
            // Procedure for update
            expressionList.makeVisible(line) ; 
        }
    }

    private void 
    addAttribute()
    {
        // Appends the line built from the current view's operator and values; a null line means
        // the view built none, and nothing is added.
        vpmTrace.println("VPM1QueryAdvanced::addAttribute"); 

        if (currentAttribute == null) return ; // This should never happen 

        VPM1QueryLine newQueryLine = currentAttribute.getQueryLine() ;
        if (newQueryLine == null) return ; 

        _queryStream.add(newQueryLine) ;

        updateExpression() ;
        // Scrolls the rebuilt list to its last row.
        expressionList.makeVisible(expressionList.getItemCount() - 1) ;
    }

    private void 
    modifyAttribute()
    {
        // Replaces the stream line of the selected row: an operator line flips between AND and OR,
        // and an attribute line is replaced by what the current view builds. Without a selected
        // row nothing happens.
        vpmTrace.println("VPM1QueryAdvanced::modifyAttribute"); 

        int selectedItem = -1 ;
        VPM1QueryLine oldQueryLine = null ;
        VPM1QueryLine newQueryLine = null ;

        int nb = _queryStream.getNbElement() ;

        selectedItem = expressionList.getSelectedIndex() ;
        if ((selectedItem > _indexExpression.size()) || (selectedItem < 0)) return ;

        int idx = ((Integer)_indexExpression.elementAt(selectedItem)).intValue() ;
        if ((idx < 0) || ( nb < idx)) return ;

        oldQueryLine = _queryStream.getLine(idx) ;
        if (oldQueryLine == null) return ;

        if (oldQueryLine.isOp())
        {
            // Example: a selected AND row becomes OR, and any operator other than AND becomes AND.
            if (oldQueryLine.getOp().isAND()) 
                _queryStream.replaceLine(idx, new VPM1QueryStreamOp(VPM1QueryStreamOp.OR)) ;
            else
                _queryStream.replaceLine(idx, new VPM1QueryStreamOp(VPM1QueryStreamOp.AND)) ;
        }
        else
        {
            if (currentAttribute == null) return ;
            newQueryLine = currentAttribute.getQueryLine() ;

            if (newQueryLine == null) return ; 

            _queryStream.replaceLine(idx, newQueryLine) ;
        }
        updateExpression() ;
        // updateExpression drops the selection and disables modify and remove, so the same row
        // position is only scrolled into view, not selected again.
        expressionList.makeVisible(selectedItem) ;
    }

    private void 
    clearQuery()
    {
        vpmTrace.println("VPM1QueryAdvanced::clearQuery"); 

        // The rebuild also disables modify and remove and sets AND/OR from canAddOp on the emptied
        // stream.
        _queryStream.clearCriteria() ;
        updateExpression() ; 
    }

    private void 
    removeAttributeAt(int selecteditem)
    {
        // Removes the stream lines that _queryExpression ties to list row selecteditem. It reads
        // _indexExpression and _queryExpression as the last updateExpression left them and does
        // not rebuild the list; callers do that afterwards.
        vpmTrace.println("VPM1QueryAdvanced::removeAttributeAt"); 

        int idx = -1; 
        int nb  = -1; 

        if ( (selecteditem > _indexExpression.size()) || (selecteditem < 0)) return ;

        idx = ((Integer)_indexExpression.elementAt(selecteditem)).intValue() ;
        nb  = _queryStream.getNbElement() ; 

        if ((idx < 0) || ( nb < idx)) return ;

        Vector indexToRemove = new Vector() ; 
        // removeElement fills indexToRemove with the stream indexes to drop for this line; an
        // empty result removes nothing.
        _queryExpression.removeElement(idx, indexToRemove) ;

        int size = indexToRemove.size() ; 
        if ( size <= 0) return ; 

        int[] lineToRemove = new int[indexToRemove.size()] ; 

        for ( int i = 0 ; i < size ; i++ ) { lineToRemove[i] = ((Integer)indexToRemove.elementAt(i)).intValue() ; }

        _queryStream.showCondition() ; 

        // The indexes were computed against the stream before any removal and are passed together
        // in one call.
        _queryStream.removeLines(lineToRemove) ; 

        _queryStream.showCondition() ; 

    }

    private void 
    removeAttribute()
    {
        vpmTrace.println("VPM1QueryAdvanced::removeAttribute"); 

        int selectedItem = -1 ;

        // getSelectedIndex gives -1 when no row is selected, which removeAttributeAt rejects.
        selectedItem = expressionList.getSelectedIndex() ;     
        removeAttributeAt(selectedItem) ; 

        // updating the list after removing the line
        updateExpression() ; 
    } 

    private void 
    updateExpression()
    {
        // Rebuilds the displayed expression and the row-to-line mapping from _queryStream; every
        // edit calls it, because removeAttributeAt and the selection handlers depend on that
        // mapping.
        vpmTrace.println("VPM1QueryAdvanced::updateExpression"); 

        int nb = -1 ;

        expressionList.removeAll() ;

        _queryExpression = new VPM1QueryExpression(_queryStream) ;

        //
        // extract infos
        //
        Hashtable expressions = _queryExpression.getExpression() ; 

        Vector index = (Vector)expressions.get(VPM1QueryExpression.INDEX) ; 
        Vector expres = (Vector)expressions.get(VPM1QueryExpression.EXPRESSION) ; 

        nb = index.size() ; 

        //
        // get into a Vector sorted as we want the list to be sorted 
        //
        _indexExpression.removeAllElements() ; 
        _expression.removeAllElements() ; 

        for (int i = 0 ; i < nb ; i++)
        {
            _indexExpression.insertElementAt((Integer)index.elementAt(i), 0) ;
            _expression.insertElementAt((String)expres.elementAt(i), 0) ;
        }

        //
        // add data to selector
        //
        for (int i = 0 ; i < nb ; i++)
        {
            expressionList.add( (String)_expression.elementAt(i)) ;
        }

        //
        // AND/OR are enabled only when an operator can be added
        //
        boolean bStateFlag = _queryStream.canAddOp();
        addAND.setEnabled(bStateFlag);
        addOR.setEnabled(bStateFlag);
        // removeAll dropped the selection, so the selection-based buttons stay off until a row is
        // picked again.
        modifyAttr.setEnabled( false ) ;
        removeAttr.setEnabled( false ) ;
    }

    //-------------------------------------------------------------------------
    // Listeners add/remove/fire
    //-------------------------------------------------------------------------

    public synchronized void 
    addActionListener(ActionListener listener)
    {
        vpmTrace.println("VPM1QueryAdvanced::addActionListener"); 
        // The multicaster returns a new chain object; synchronized keeps concurrent adds and
        // removes from losing an update of the field.
        actionListeners = AWTEventMulticaster.add(actionListeners, listener);
    }

    public synchronized void 
    removeActionListener(ActionListener listener)
    {
        vpmTrace.println("VPM1QueryAdvanced::removeActionListener"); 

        actionListeners = AWTEventMulticaster.remove(actionListeners, listener);
    }

    private void 
    processActionEvent(ActionEvent e)
    {
        // Gate for COUNT and SUBMIT: a query that fails checkQueryQuality posts a message, and no
        // listener is called.
        vpmTrace.println("VPM1QueryAdvanced::processActionEvent"); 

        boolean isGoodQueryFlag = checkQueryQuality() ;
        
        if ( !isGoodQueryFlag )
            return ; 
        
        if (actionListeners != null)
        {
            actionListeners.actionPerformed(e);
        }
    }
    
    // Prevent user from running an empty or incomplete query.
    public boolean checkQueryQuality() 
    {
        // Number of elements/query
        int nbelements = _queryStream.getNbElement() ; 
        
        // Check 1 : Does not allow to continue query if empty query condition.
        if (nbelements < 1 )
        {
            CommonSupport.sendNonAckMessage(0, VPM1QueryLanguage.getMessagesString("msg_EmptyQueryCond"));
            return false;
        }

        // Check 2 : Does not allow to continue query if incomplete query condition.
        boolean bIncompleteQuery = _queryStream.canAddOp();
        // A stream for which canAddOp reports true is rejected with its own message; only a
        // non-empty stream for which it reports false passes.
        if ( bIncompleteQuery )
        {
            CommonSupport.sendNonAckMessage(0, VPM1QueryLanguage.getMessagesString("msg_InvalidQueryCond"));
            return false;
        }
        return true ;
    }
    
    //-------------------------------------------------------------------------
    // Private methods
    //-------------------------------------------------------------------------

    private void
    buildConstraints(GridBagConstraints gbConst, 
                     int x, 
                     int y, 
                     int w, 
                     int h, 
                     int wx, 
                     int wy)
    {

        // Sets grid position, span and weights and zeroes internal padding; fill, anchor and
        // insets keep whatever the shared object already holds.
        gbConst.gridx      = x ;
        gbConst.gridy      = y ;
        gbConst.gridwidth  = w ;
        gbConst.gridheight = h ;
        gbConst.weightx    = wx ;
        gbConst.weighty    = wy ;
        gbConst.ipadx      = 0 ;
        gbConst.ipady      = 0 ;
    }
     
    /**
     * On click of Clear fields button, reset all interface panels.
     */
    public void ClearFields()
    {
        // Only the query stream and the list are cleared; the attribute choice and the value
        // widgets keep their contents.
        vpmTrace.println("VPM1QueryAdvanced::ClearFields"); 
        clearQuery();
    }

    
    //-------------------------------------------------------------------------
    // Listeners (for category filling)
    //-------------------------------------------------------------------------

    public void addVPM1QueryListener (VPM1QueryListener l) 
    {
        vpmTrace.println("VPM1QueryAdvanced::addVPM1QueryListener"); 
        // A listener that is already registered is not added again, so it is called once per
        // event.
        if (queryListeners.contains(l)) return ; 
        queryListeners.addElement(l);
    }
    public void removeVPM1QueryListener (VPM1QueryListener l) 
    {
        vpmTrace.println("VPM1QueryAdvanced::removeVPM1QueryListener"); 
        queryListeners.removeElement(l);
    }

    public  void fireVPM1QueryEvent(VPM1QueryEvent ev) 
    {
        vpmTrace.println("VPM1QueryAdvanced::fireVPM1QueryEvent"); 

        // Iterates over a copy so a listener may add or remove listeners while it is being called.
        Vector targets = (Vector)queryListeners.clone();

        // The wait cursor stays on for all listener calls together.
        CommonSupport.showWaitingCursor();
        for (int i = 0; i < targets.size(); i++)
        {
           VPM1QueryListener target = (VPM1QueryListener)targets.elementAt(i);
           target.FillQueryFromCopiedNode(ev) ;
        }
        CommonSupport.hideWaitingCursor();
    }


    /**
     * Enables or disables the count and submit buttons.
     */
    public void activateQuery(boolean b) {
        // Turns only count and submit on or off; the editing buttons are not affected.
        countButton.setEnabled(b);
        submitButton.setEnabled(b);
    }
}
