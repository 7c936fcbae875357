/*
 * Builds a search dialog body around a SearchController, with an EnvironmentPanel2 at the top, the
 * controller in the center, and at the bottom either an Ok/Cancel or Ok/Add/Cancel button bar or a
 * caller-supplied component. Callers first pass the type list to setListOfBasicTypes and then call
 * initializeView, which lays out the panel, picks the mode and registers listeners. Environment
 * and type events update the controller's query. Selection changes refresh selectedResult, enable
 * Ok and Add, and are re-published as "SearchResultSelected". Button clicks publish "getResult";
 * Ok and Cancel also detach listeners through cleanup and cleanView before firing "closeUEDialog".
 */
package com.lanvebex.vpm.Search.view;

import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.swing.CATJZoneSeparator;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.EnvironmentPanel2;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.product.catlet.model.EnvironmentModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SearchPanel extends JPanel
  implements PropertyChangeListener, ListSelectionListener, ActionListener
{

   /**
    * Uses the same trace name as SearchInsertPanel, so output from both classes goes to one trace
    * channel.
    */
   public static Trace	InsertPanelTrace	= Trace.getInstance("SearchInsertPanel");

   /**
    * Display modes for the bottom area; _currentMode starts at the int default 0, which is
    * NONE_MODE, until setCurrentMode assigns it.
    */
   public final static int	OK_CANCEL		= 1;
   public final static int	OK_ADD_CANCEL	= 2;
   public final static int	COMPONENT		= 3;
   public final static int	NONE_MODE		= 0;

   protected String		_selectedEnv	= new String();
   protected String[]	_basicQueriedType	= null;
   protected SearchController	_queryPanel	= null;

   protected EnvironmentModel		_envManager	= null;



    protected JPanel                    _south          = null;
    protected EnvironmentPanel2		_envPanel	= null;
    protected int                       _currentMode;
    /**
     * Last selection read in valueChanged; it becomes the new value of every "getResult" event.
     */
    protected Vector                    selectedResult  = null;
    protected CATJOvalButton	_btnOK		= null;
    protected CATJOvalButton	_btnADD		= null;
    protected CATJOvalButton	_btnCANCEL	= null;
    protected CATJZoneSeparator		_sepButtons	= null;
    /**
     * Component supplied in COMPONENT mode; it is cast to PropertyChangeListener, so it must
     * implement that interface.
     */
    protected java.awt.Component	_panelCusto	= null;

    /**
     * Decides whether setListOfBasicTypes also passes the type list to the environment panel.
     */
    private boolean isEnvPanelVisible = true;

    /**
     * Constructor 
     * 
     * @param queryType The default basic type for the query display.
     * @param environment The name of the environment in which the search is launched.
     */ 
   public SearchPanel(String queryType, String environment)
   {

      InsertPanelTrace.println("InsertPanelCommand::SearchPanel()");

      // Create the query panel
      _queryPanel = new SearchController(queryType, environment);
      // The type chooser is hidden because the types come in through setListOfBasicTypes and
      // environment panel events.
      _queryPanel.setQueryTypesVisible(false);

      _envManager = new EnvironmentModel();
      
      _envPanel   = new EnvironmentPanel2();
      
      // All three buttons are created whatever the mode, so getXNodeSelecteds can enable or
      // disable Ok and Add without checking the mode.
      _btnOK     = new CATJOvalButton("Ok");
      _btnADD    = new CATJOvalButton("Add");
      _btnCANCEL = new CATJOvalButton("Cancel");

      _sepButtons         = new CATJZoneSeparator();

   }

    /**
     * Has no effect.
     * @param an_enableFlag : Enable or not the environment domain combobox
     */
    public void enableEnvCombo (boolean an_enableFlag){

    }

    /**
    * Sets the visibility state of EnvironmentPanel.
    */
    public void setEnvPanelVisible (boolean value) {
      _envPanel.setVisible(value);
      isEnvPanelVisible = value;
    }
    
    /**
     * Only traces the call; the environment is not applied.
     */
    public void setEnvironment(String defaultEnv) {
      InsertPanelTrace.println("SearchPanel::setEnvironment()");
    }
    
    /**
     * Returns the basic type array corresponding to the combo box 
     */
    public String[] getCurrentBasicType() {
      InsertPanelTrace.println("SearchPanel::getCurrentBasicType()");
      return _basicQueriedType;
    }
 
    /**
     * Registers the same listeners that cleanView and cleanup remove: the environment panel and
     * controller always, then the buttons or the custom component depending on _currentMode.
     */
    public void attachListener() {
      InsertPanelTrace.println("InsertPanelCommand::attachListener()");
      
		  _envPanel.addPropertyChangeListener(this);
    _queryPanel.addSelectionListener(this);
    
    
    // In NONE_MODE no button or component listener is added.
    switch(_currentMode)
    {
    case OK_CANCEL:
       InsertPanelTrace.println("OK_CANCEL mode");
       _btnOK.addActionListener(this);
       _btnCANCEL.addActionListener(this);
       break;
    case OK_ADD_CANCEL:
       InsertPanelTrace.println("OK_ADD_CANCEL mode");
       _btnOK.addActionListener(this);
       _btnADD.addActionListener(this);
       _btnCANCEL.addActionListener(this);
       break;
    case COMPONENT:
       InsertPanelTrace.println(" COMPONENT ");
       if (_panelCusto != null)
         _queryPanel.addPropertyChangeListener((PropertyChangeListener) _panelCusto);
       
       break;

    }
    
   }
    
    
    /**
     * Initialize View component.
     * @param mode Can be OK_CANCEL, OK_ADD_CANCEL or component. In case of COMPONENT mode the addComponent should be not null.
     * @param addComponent The additional component for UE2 mode.
     */
   public void initializeView(int mode, Component addComponent)
   {



      InsertPanelTrace.println("InsertPanelCommand::initializeView()");

    
    this.setLayout(new BorderLayout());
    this.add(new JScrollPane());

    
    setCurrentMode(mode, addComponent);

    // Requires setListOfBasicTypes to have been called with at least one type: a null array throws
    // NullPointerException and an empty one throws ArrayIndexOutOfBoundsException. For example,
    // after setListOfBasicTypes({"A","B"}) the controller starts on "A" in the environment panel's
    // current environment.
    setQueryType(_basicQueriedType[0],
                 _envPanel.getCurrentEnvironment());

    // Construction
    this.add("North", _envPanel);
    this.add("Center", _queryPanel);
    
    // Register listeners so that we know when a new type and a new
    // environment are selected
    _envPanel.addPropertyChangeListener(this);
    _queryPanel.addSelectionListener(this);

   }



    public int getCurrentMode(){
            InsertPanelTrace.println("getCurrentMode()");
            return _currentMode;
            }
            
    /**
     * Set the current mode used to manage the display and validation behaviour.
     * @param mode Can be OK_CANCEL, OK_ADD_CANCEL or component. In case of COMPONENT mode the addComponent should be not null.
     * @param addComponent The additional component for UE2 mode.
     */        
    public void setCurrentMode(int mode, Component addComponent){
        InsertPanelTrace.println("setCurrentMode" );
        // Ok, and in the three-button mode also Add, start disabled; getXNodeSelecteds enables
        // them once the controller reports a selection.
        switch(mode){
            case OK_CANCEL:
                InsertPanelTrace.println("OK_CANCEL mode");
                _sepButtons.add(_btnOK);
                _sepButtons.add(_btnCANCEL);
                _btnOK.addActionListener(this);
                _btnCANCEL.addActionListener(this);
                _btnOK.setEnabled(false);
                this.add("South", _sepButtons);
                _currentMode = mode;
                break;
            case OK_ADD_CANCEL:
                InsertPanelTrace.println("OK_ADD_CANCEL mode");
                _sepButtons.add(_btnOK);
                _sepButtons.add(_btnADD);
                _sepButtons.add(_btnCANCEL);
                _btnOK.addActionListener(this);
                _btnADD.addActionListener(this);
                _btnCANCEL.addActionListener(this);
                _btnOK.setEnabled(false);
                _btnADD.setEnabled(false);
                this.add("South", _sepButtons);
                _currentMode = mode;
                break;
            case COMPONENT:
                InsertPanelTrace.println(" COMPONENT ");
                // If addComponent is null, COMPONENT mode changes nothing: _currentMode keeps its
                // old value and no bottom component is added.
                if (addComponent != null) {
                    _currentMode = mode;            
                    this.add("South", addComponent);                        
                    // Keeps addComponent as _panelCusto and registers it as a listener.
                    _panelCusto = addComponent;
                    // The controller's property changes go to the custom component; a component
                    // that is not a PropertyChangeListener throws ClassCastException here.
                    _queryPanel.addPropertyChangeListener((PropertyChangeListener) _panelCusto);
                    }               
                break;
            // Any other value, for example 7, leaves the bottom area empty and sets NONE_MODE.
            default:
                InsertPanelTrace.println("Unknown mode");
                _currentMode = NONE_MODE;
                break;                      

        }
    }
    


   public void cleanup()
   {
	   InsertPanelTrace.println("cleanup()");
      // Removes only the registrations that depend on the mode, and NONE_MODE removes nothing; the
      // selection and environment listeners are removed by cleanView.
      switch(_currentMode){
            case OK_CANCEL:
                _btnOK.removeActionListener(this);
                _btnCANCEL.removeActionListener(this);
                break;
            case OK_ADD_CANCEL:
                _btnOK.removeActionListener(this);
                _btnADD.removeActionListener(this);
                _btnCANCEL.removeActionListener(this);
                break;
            case COMPONENT:
                if (_queryPanel != null)
                _queryPanel.removePropertyChangeListener((PropertyChangeListener) _panelCusto);
                break;
        }
   }
   

    // view interface to get the component for GUI
    public Component getSearchController()
    {
        InsertPanelTrace.println("getSearchController()");
        return _queryPanel;
    }

    public void valueChanged(ListSelectionEvent e)
    {
        InsertPanelTrace.println("InsertPanelCommand::SearchPanel()::valueChanged()");
       // The selection is stored before the event fires, so a later "getResult" sends the same
       // vector that listeners were just given.
       selectedResult = null;
       selectedResult = getXNodeSelecteds();

       // In COMPONENT mode a non-null selection replaces the query controller in the center with
       // the custom component.
       if ((_currentMode == COMPONENT)&&(selectedResult !=null)){
           InsertPanelTrace.println("   -> Switch from query to custoPanel");
           switchQueryPanel(true);
          }
        // With a null old value the event is always dispatched.
        firePropertyChange("SearchResultSelected", null,  selectedResult );
    }
    
    protected void switchQueryPanel(boolean switchQuery){
        
        InsertPanelTrace.println("InsertPanelCommand::SearchPanel()::switchQueryPanel()");
        // True puts the custom component in the center slot and false puts the query controller
        // back.
        if (switchQuery){
            remove(_queryPanel);
            if (_panelCusto != null)
                this.add("Center", _panelCusto);                    
            }
        else{
            remove(_panelCusto);
            if (_panelCusto != null)
                this.add("Center", _queryPanel);                    
            }

        // Repaints after the center slot changes so the panel redraws.
        repaint();
       
        
        }
    
    public void propertyChange(PropertyChangeEvent e)
    {
        if ( e.getPropertyName().equals("NewTypeSelected") )
        {
            String newQueryType = (String) e.getNewValue();

            InsertPanelTrace.println("InsertPanelCommand::SearchPanel()::propertyChange : NewTypeSelected " + newQueryType );
            // Queries the new type in the environment stored by the last environment or compound
            // event.
            _queryPanel.setCurrentObjectType(newQueryType, _selectedEnv);
        }
        else if ( e.getPropertyName().equals("CompoundTypeSelected") )
        {
            CompoundQueryObject newFullQueryType = (CompoundQueryObject) e.getNewValue();

            // A compound selection carries its own modeler name, which also becomes the
            // environment for later "NewTypeSelected" events.
            _selectedEnv = newFullQueryType.NameOfModeler;

            _queryPanel.setCurrentObjectType(newFullQueryType.name, newFullQueryType.NameOfModeler);
        }
        else if ( e.getPropertyName().equals("NewEnvSelected") )
        {
            _selectedEnv = (String) e.getNewValue();
            InsertPanelTrace.println("InsertPanelCommand::SearchPanel()::propertyChange : NewEnvSelected " + _selectedEnv );

        }
        else if ( e.getPropertyName().equals("SetSearchBasicType") )
        {
            String[] newListOfQueryType = (String[]) e.getNewValue();
            setListOfBasicTypes(newListOfQueryType);

						// After a type list change the environment is read from the model rather
						// than kept from the last "NewEnvSelected" event.
						_selectedEnv = _envManager.getCurrentEnvironment();
            InsertPanelTrace.println("InsertPanelCommand::SearchPanel()::propertyChange : SetSearchBasicType " );

        }
    }

    public void cleanView()
    {
        if ( _queryPanel != null)
            _queryPanel.removeSelectionListener(this);
		  if ( _envPanel != null)
		    _envPanel.removePropertyChangeListener(this);
        
    }

    public void actionPerformed(java.awt.event.ActionEvent e)
    {
        try{
			   if(e.getSource()== _btnOK){

					 InsertPanelTrace.println(" OK - BUTTON ");
					 

             // The current object type is sent as the old value and the selection as the new
             // value, so listeners read the type with getOldValue.
             firePropertyChange("getResult",_queryPanel.getCurrentObjectType(),  selectedResult);
             // Listeners are detached before "closeUEDialog" is fired, so a dialog that closes in
             // response receives no further events from this panel.
             cleanup();
				     cleanView();
             firePropertyChange("closeUEDialog", null, null);
				   }
				else	if(e.getSource()== _btnADD){
					  InsertPanelTrace.println(" ADD - BUTTON ");
                // Add publishes the result but leaves the dialog open, so the user can add several
                // times.
                firePropertyChange("getResult",_queryPanel.getCurrentObjectType(),  selectedResult);
			   }
				else	if(e.getSource()== _btnCANCEL){
					  InsertPanelTrace.println(" CANCEL - BUTTON ");
					  // Cancel closes without firing "getResult".
					  cleanup();
				     cleanView();
                firePropertyChange("closeUEDialog", null, null);
			   }
    }  catch ( Error err){
        // close the dialog even when an error occurs
        firePropertyChange("closeUEDialog", null, null);
    }

    }

    
    public void setListOfBasicTypes(String[] listOfBT)
    {
        // Copies into a new array; a null list throws NullPointerException at length.
        int btSize = listOfBT.length;
        _basicQueriedType = new String[btSize];
        for (int i = 0; i < btSize; ++i) {
            InsertPanelTrace.println("      -> _basicQueriedType[" +i+ "] = " +listOfBT[i]);
            _basicQueriedType[i] = listOfBT[i];
        }
        
        // The environment panel gets the types only while it is visible according to
        // setEnvPanelVisible.
        if (isEnvPanelVisible) _envPanel.setBasicTypes(_basicQueriedType);
        _queryPanel.setListOfTypes(_basicQueriedType);
    }
	
    public void setQueryType(String queryType, String environment)
    {
        _queryPanel.setCurrentObjectType(queryType, environment);
    }

    protected Vector getXNodeSelecteds()
    {
        InsertPanelTrace.println("InsertPanelCommand::SearchPanel()::getXNodeSelecteds()");

        Object currentNode = null;
        
        //get current selection
        Vector selectionQuery = _queryPanel.getSelection();
        
        // Ok and Add are enabled whenever the controller returns a non-null vector and disabled
        // when it returns null.
        if ( selectionQuery!=null)
        {    _btnOK.setEnabled(true);
            _btnADD.setEnabled(true);
        }
        else
        {
            _btnOK.setEnabled(false);
            _btnADD.setEnabled(false);
        }
        return selectionQuery;
    }

}
