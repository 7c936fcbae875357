/*
 * Builds a dialog panel that pairs an attribute panel with a search-result table and a modal
 * search dialog. The Search button creates a new SearchPanel through initSearchPanel. It reads the
 * types registered by addInsertType for the current environment type and opens an
 * OKCancelCommandDialog around that panel. While _searchMode is true, property-change events from
 * the search panel are handled here instead of by the parent, and the result table stops reporting
 * row selections. OK copies the last reported search selection into the result table through
 * addResult; Cancel or a closeUEDialog event return to the attribute panel through
 * showAttributPanel. The buttons and _resultList used by actionPerformed and valueChanged exist
 * only after initResultPanel has run.
 */
package com.lanvebex.vpm.Search.view;

import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.swing.CATJTitle;
import com.lanvebex.catweb.base.swing.CATJZoneSeparator;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovstreamutils.QueryResultLT;
import com.lanvebex.vpm.Search.catlet.SearchResultCATlet;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmHashTable;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.command.UEDialogPanel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVTrace;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public  class UEDialogSearchPanel extends UEDialogPanel  implements ListSelectionListener
{
    /**
    * Bouton permettant de lancer la recherche
    */
    protected CATJOvalButton _btnSEARCH = null;

    /**
    * Bouton permettant d'effacer tous les resultats de la liste
    */
    protected CATJOvalButton _btnCLEAR = null;

    /**
    * Bouton permettant d'annuler la selection dans la liste
    */
    protected CATJOvalButton _btnREMOVE = null;

    /**
    * Panel de recherche
    */
    protected SearchPanel _searchPanel = null;

    /**
    * Liste des proprietes des resultats de la recherche
    */
    protected SearchResultCATlet _resultList = null;

    // Util

    protected  String _marker = null;
    /**
     * The client id and host are passed to each SearchPanel and SearchResultCATlet created here;
     * the no-argument constructor leaves both null.
     */
    protected  String _clientID = null;
    protected  String _host = null;

    /**
     * Maps an environment type key to a Vector of the basic type names queried for it.
     * addInsertType fills it, getQueriedType casts each value back to Vector, and getCreateType
     * reads only the keys.
     */
    protected VpmHashTable _insertType = null;

    /**
    * dialog de recherche
    * utilisant un SearchPanel
    */
    protected OKCancelCommandDialog       searchDialog = null;
    /**
     * Holds the latest selection reported by a "SearchResultSelected" event, together with the
     * search controller's object type at that moment; the OK branch of actionPerformed passes both
     * to addResult.
     */
    protected Vector                     searchDialogResults= null;
    protected String                      searchDialogQueryObject= null;
    
// Mode Search/Insert
    private boolean _searchMode = false;

    /**
     * A separate trace channel used by initSearchPanel and initResultPanel to log their progress.
     */
    private ENOVTrace perfo = ENOVTrace.getInstance("Performance");
       
/**
* Constructeur.
*/
    public         UEDialogSearchPanel() 
    {
        super();
        // The type table is created empty here, so getQueriedType and getCreateType depend on
        // later addInsertType calls.
        _insertType = new VpmHashTable();
    }

    public UEDialogSearchPanel(String marker, String clientID, String host)
    {
        // The parent constructor receives only marker and host; the client id is kept here alone.
        super(marker, host);
        _marker = marker;
        _clientID = clientID;
        _host = host;

        _insertType = new VpmHashTable();
    }

/**
 * return the search Button
 */
    public CATJOvalButton getSearchButton()
    {
        return _btnSEARCH;
    }
/** Get the Search Dialog
*/
	public OKCancelCommandDialog getSearchDialog()
	{
		return searchDialog;
	}
    /**
    * Nettoyage interne
    */
    public void cleanup()
    {
        if (_searchPanel != null) {
            // This panel stops listening before the search panel is emptied, so clearing it sends
            // no events back here.
            _searchPanel.removePropertyChangeListener(this);
            _searchPanel.removeAll();
        }

// Listener
        if (_resultList != null) {
            // The selection listener is detached before the table is cleaned up, so the cleanup
            // cannot trigger valueChanged.
            _resultList.removeSelectionListener(this);
            _resultList.doCleanup();
        }

// Super Clean
        super.cleanup();
// Raz
        _resultList = null;
        // Nulling both references makes a repeated cleanup call skip both blocks above.
        _searchPanel = null;
    }

    public void removeNotify()
    {                        
        try {
            // Closes the search dialog together with its host panel. A failure is only printed, so
            // super.removeNotify still runs.
            if(searchDialog!=null)
                 searchDialog.closeDialog();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        super.removeNotify();
    }



/**
* Surcharge pour rendre le titre du panel de resultat de la recherche dynamique.
*/
    public String setResultPanelTitle()
    {
       // initResultPanel adds a title whenever this is non-null, so the empty string still adds an
       // empty CATJTitle. Subclasses return a real title, or null to leave the title out.
       return "";
    }

    public  void setEnvPanelOnSearchDialogVisible(boolean visibility)
    {
        // Before the first search the search panel does not exist, so only a trace line is
        // written.
        if(_searchPanel!=null)
        {
          _searchPanel.setEnvPanelVisible(visibility);
        }
        else
        {
           _trace.println("UEDialogSearchPanel::setEnvPanelOnSearchDialogVisible() failed!!!");
        }
    }



/**
* Interception de certains evenement
*/
    public void actionPerformed(ActionEvent e)
    {
// On deleque au père
        super.actionPerformed(e);

        _trace.printlnIn("UEDialogSearchPanel.actionPerformed");

        if (e.getSource() == _btnSEARCH)
        {
            // A dialog that is already showing is brought to the front rather than opening a
            // second one.
            if( (searchDialog!=null) && (searchDialog.isVisible()) )
            {
                searchDialog.toFront();
            }
            else
            {
                CommonSupport.showWaitingCursor();

// New Search Panel
                _trace.println("before calling initSearchPanel");
                // Each opening of the dialog builds a fresh SearchPanel, and this panel listens to
                // it until a closeUEDialog event or cleanup.
                initSearchPanel(_clientID, _host);
                _trace.println("after calling initSearchPanel");
                _searchPanel.addPropertyChangeListener(this);
                _searchPanel.attachListener();

                // Search mode sends propertyChange events to the search branch below. Detaching
                // the table listener keeps row changes from reaching valueChanged while the dialog
                // is open.
                _searchMode = true;
                _resultList.removeSelectionListener(this);

                String currentEnvironment=this.myEnvPanel.getCurrentEnvironment();

                _trace.println("actionPerformed 1");
                // Example: if "X" was registered with a Vector holding "ENOVIA_VPMPartVersion",
                // the current type "X" yields that single entry, and the part-version dialog title
                // is chosen below.
                String[] insertType = this.getQueriedType(this.myEnvPanel.getCurrentType());
                _trace.println("actionPerformed 2");

                int sizefor=insertType.length;
                for(int i=0;i<sizefor;i++)
                {
                    _trace.println("AAAAAAAAAAAAAA : " + insertType[i]);
                }
                // ENOVIA_AFLAction is queried through the current type alias
                if( (insertType != null)  &&  (insertType.length > 0)  &&  (insertType[0].equals("ENOVIA_AFLAction"))   )
                {
                    _trace.println("calling getCurrentTypeAlias");
                    insertType[0]=myEnvPanel.getCurrentTypeAlias();
                }

                int size=insertType.length;
                for(int i=0;i<size;i++)
                {
                    _trace.println("BBBBBBBBBBBBBB : " + insertType[i]);
                }                
                // The type list is set again after initSearchPanel so that the first type can be
                // bound to the current environment as the query type.
                _searchPanel.setListOfBasicTypes(insertType);

                _searchPanel.setQueryType(insertType[0], currentEnvironment);

// setEnvPanel Visible to false
               setEnvPanelOnSearchDialogVisible(false);

                // The dialog title depends only on the first queried type: part version, product
                // specification, or the generic search title.
                if( (insertType!=null) && (insertType.length >0) && (insertType[0].equals("ENOVIA_VPMPartVersion"))   )
                {
                   searchDialog = new OKCancelCommandDialog(
                                                            _resultList, VpmLanguage.VPMQueryRB.getString("SearchPV.DialogTitle")
                                                            );
                }
                else if( (insertType!=null) && (insertType.length >0) && (insertType[0].equals("ENOVIA_VPMProductSpecification"))   )
                {
                    searchDialog = new OKCancelCommandDialog(
                                                             _resultList, VpmLanguage.VPMQueryRB.getString("SearchPS.DialogTitle")
                                                             );

                }
                else
                {
                    searchDialog = new OKCancelCommandDialog(
                                                             _resultList, VpmLanguage.VPMQueryRB.getString("Search.DialogTitle")
                                                             );

                }
                
                // OK stays disabled until a "SearchResultSelected" event reports a non-empty
                // selection.
                searchDialog.OKButton.addActionListener(this);
                searchDialog.OKButton.setEnabled(false);
                searchDialog.cancelButton.addActionListener(this);

                searchDialog.add("Center",_searchPanel);

                searchDialog.linkToComponent(_resultList);
                searchDialog.centerDialog();
                 searchDialog.setSize(new Dimension(600, 650));
                 searchDialog.show();

                // Restores the cursor switched to waiting above once the dialog has been shown.
                CommonSupport.hideWaitingCursor();
            }
        }

// On se place deja dans le Mode Create. Il n'y a donc pas besoin de se deplacer dans le Panel de Recherche
        if (e.getSource() == _btnREMOVE)
        {
           // Unselect clears the row selection and refills the insert panel with null nodes for
           // the current type.
           _resultList.clearSelection();
            _btnREMOVE.setEnabled(false);
            insertModePanel(null, null, myEnvPanel.getCurrentType(), null, null);
        }

// Idem
        if (e.getSource() == _btnCLEAR)
        {
            // After Clear, nothing remains to clear or unselect, so both buttons are disabled; the
            // next addResult enables Clear again.
            _resultList.clearAllResults();
            _btnCLEAR.setEnabled(false);
            _btnREMOVE.setEnabled(false);
            insertModePanel(null, null, myEnvPanel.getCurrentType(), null, null);
        }

        if( (searchDialog!=null) && (e.getSource()==searchDialog.OKButton) )
        {
           // Detaches this panel from both dialog buttons so later clicks in this dialog no longer
           // reach actionPerformed.
           searchDialog.OKButton.removeActionListener(this);
           searchDialog.cancelButton.removeActionListener(this);
            _searchMode = false;
            // Leaving search mode and re-adding the listener before addResult lets the row-0
            // selection made there reach valueChanged and fill the insert panel.
            _resultList.addSelectionListener(this);
            addResult(searchDialogResults, searchDialogQueryObject, 0);
        }

        if( (searchDialog!=null) && (e.getSource()==searchDialog.cancelButton)  )
        {
            // Cancel discards the pending selection. showAttributPanel returns to the attribute
            // view and also clears search mode.
            _resultList.addSelectionListener(this);
            showAttributPanel();
           searchDialog.OKButton.removeActionListener(this);
           searchDialog.cancelButton.removeActionListener(this);            
        }

        _trace.printlnOut();
    }

    /**
    * retraite les types
    */
    public void addInsertType(String insertType, Object env)
    {
        _trace.println("UEDialogSearchPanel.addInsertType()");
        _trace.println("key : " + insertType + "      component : " + env);

        // containsKeyPosition gives -1 for an unknown key. A known key has its value replaced at
        // its existing position, so each key appears once and keeps its place.
        int theKeyPosition=_insertType.containsKeyPosition(insertType);

        if(theKeyPosition==-1)
           _insertType.put(insertType, env);
        else
           _insertType.replace(insertType,env,theKeyPosition);

        _insertType.printTable();
    }

    /**
     * Affiche le resultat de la queryResult dans le SearchResulCATlet
     *
     */
    public void addResult(Vector _v_res,  String _queryObj)
    {
        _trace.println("UEDialogPanel::addResult()");

        // An empty result vector leaves the table unchanged, but the attribute panel is still
        // shown and Clear is still enabled.
        if (_v_res.size()>0)
        {
            // Converts the XNode vector into a query result that the table can display under the
            // given object type.
            _resultList.display(_queryObj, QueryResultLT.getQueryResultFromXNode(_v_res));
        }
        showAttributPanel();
        
        _btnCLEAR.setEnabled(true);

    }

    /**
    * Ajout d'un resultat de recherche, et selection.
    */
    public void addResult(Vector _v_res,  String _queryObj, int index)
    {
        _trace.println("UEDialogPanel::addResult(index)");
        addResult(_v_res, _queryObj);

// On se place sur l'index conserve
       if ((index>=0) && (index<_v_res.size()))
        {
           _trace.println("         -> index OK");
           _resultList.setRowSelectionInterval(index, index);
        }
        else
        {
           _trace.println("         -> index Not Found");
        }
    }

/**
* evenement de la table de resultat et du panel de recherche.
*/
    public void propertyChange(PropertyChangeEvent evt)
    {
        // Outside search mode every event goes to the parent handler.
        if( _searchMode)
        {
            if(evt.getPropertyName().equals("closeUEDialog"))
            {
                // Stops listening to the closing search panel and returns to the attribute view.
                _searchPanel.removePropertyChangeListener(this);
                showAttributPanel();
            }

            if(evt.getPropertyName().equals("getResult"))
            {
                // The result vector arrives as the event's new value and the object type as its
                // old value; the first row is then selected.
                addResult((Vector) evt.getNewValue(), (String) evt.getOldValue(), 0);
            }

            if(evt.getPropertyName().equals("SearchResultSelected"))
            {
               // Each event replaces the stored selection. The object type is captured now so that
               // OK uses the type that produced this selection.
               searchDialogResults= (Vector)(evt.getNewValue());
               
               if(searchDialogResults.size()>0)
               {
                   searchDialog.OKButton.setEnabled(true);
               }
               else
               {
                   searchDialog.OKButton.setEnabled(false);
               }
               searchDialogQueryObject=((SearchController)this._searchPanel.getSearchController()).getCurrentObjectType();
            }

        }
        else
        {
            super.propertyChange(evt);
        }
    }

/**
* Selection d'une ligne du tableau de resultat.
*/
    public void valueChanged(ListSelectionEvent event)
    {
        _trace.println("UEDialogPanel::valueChanged");

        // Skips the intermediate events fired while a selection is still changing, so the insert
        // panel is filled once per final selection.
        if (event.getValueIsAdjusting()== true)
        {
            return;
        }

// Bouton SUPPRESSION
        _btnREMOVE.setEnabled(true);

// Recuperation de la selection
        Vector selection = _resultList.getSelection();
        // The size is 0 after the selection is cleared, for example by Unselect.
        int size = selection.size();

        if (size>0)
        {
           XNode currentXNode = null;

// On affiche uniquement le dernier element selectionne
           currentXNode = (XNode) selection.elementAt(size-1);
           // Calls the subclass hook before the insert panel is filled; the selected node is
           // passed as both of the first two arguments.
           searchResultSelected();
        
           insertModePanel(currentXNode, currentXNode, myEnvPanel.getCurrentType(), null, null);

        }
        else _trace.println("Nothing Selected");
    }

/**
* Cancel the dialog if it exists
  *
 */
 public void endExecute()
 {
      // A visible dialog is hidden and detached from this panel before the parent ends the
      // command, so its buttons no longer reach actionPerformed.
      if( (searchDialog!=null) && (searchDialog.isVisible()) )
      {
          searchDialog.OKButton.removeActionListener(this);
          searchDialog.cancelButton.removeActionListener(this);
          searchDialog.setVisible(false);
      }
     super.endExecute();
 }


/**
 *  recherche table correspondances des typs objets d'un env
     */
    public String[] getQueriedType(String root)
    {
        _trace.printlnIn("UEDialogSearchPanel.getQueriedType( "+ root+" )");

        String[] result = null;
        _insertType.printTable();
        // The returned array keeps the order of the stored Vector; for example, a Vector of
        // "A","B" gives {"A","B"}.
        Vector v = (Vector ) _insertType.get(root);

        Enumeration e;
        String elemCur;
        int i=0;
        result=new String[v.size()];
        for ( e= v.elements();e.hasMoreElements();)
        {
           elemCur=(String) e.nextElement();
           result[i]=elemCur;
           _trace.println(elemCur);
           i++;
        }
        _trace.printlnOut();

        return result;
    }

    public String[] getCreateType()
    {
        _trace.println("UEDialogPanel::getCreateType()");

        String[] result = null;

        // The keys are deduplicated by retreiveVector, and their order follows the key enumeration
        // of the table.
        Vector v = retreiveVector(_insertType.keys());
        Enumeration e;
        int i=0;
        result=new String[v.size()];

        for ( e= v.elements();e.hasMoreElements();)
        {
          result[i]=(String) e.nextElement();
          i++;
        }
        return result;
    }

/**
* Init du panel de recherche.
*/
    protected void initSearchPanel(String client, String host)
    {
        perfo.printlnIn("UEDialogSearchPanel.initSearchPanel");
        // The panel is created from the stored client id and host fields.
        _searchPanel = new SearchPanel(_clientID, _host);
        int infoNumber = 0;
        String currentEnvironment=this.myEnvPanel.getCurrentEnvironment();
        perfo.println("UEDialogSearchPanel : currentEnv   = "+currentEnvironment);
        perfo.println("UEDialogSearchPanel : currentEType = "+this.myEnvPanel.getCurrentType());
        String[] insertType = this.getQueriedType(this.myEnvPanel.getCurrentType());

        int size=insertType.length;
        for(int i=0;i<size;i++)
        {
           perfo.println("insertType : " + insertType[i]);
        }
        _searchPanel.setListOfBasicTypes(insertType);
        _searchPanel.initializeView(infoNumber, null);

// On desactive
        _searchPanel.enableEnvCombo(false);
        perfo.printlnOut();
    }

/**
* Cache le QtlPanel, et le remplace par le panel de recherche.
*/
    protected void hideAttributPanel()
    {
        _trace.println("UEDialogPanel::hideAttributPanel()");

        // Swaps the left attribute component for the search panel on the right and enters search
        // mode, like the Search button.
        if(_splitPane.getLeftComponent()!=null)
        {
            _splitPane.remove(_splitPane.getLeftComponent());
        }

        _splitPane.setRightComponent(_searchPanel);
        _splitPane.resetToPreferredSizes();

        _searchMode = true;
        _resultList.removeSelectionListener(this);

        this.repaint();
    }

/**
* Appelee en cas de selection d'un resultat, permet une action dans la classe derivee.
*/
    protected void searchResultSelected()
    {
    }

/**
* montre de nouveau l'autre composant et en disparission du panel de recherche.
*/
    protected void showAttributPanel()
    {
        _trace.println("UEDialogSearchPanel.showAttributPanel()");

        // Reverses hideAttributPanel: the right component is removed and the attribute panel goes
        // back on the left.
        if(_splitPane.getRightComponent()!=null)
        {
          _splitPane.remove(_splitPane.getRightComponent());
        }
        _splitPane.setLeftComponent(_attrPanel);
        _splitPane.resetToPreferredSizes();

        _searchMode = false;

        if (_resultList !=  null)
        {
            // Removing before adding keeps a single registration when this method runs repeatedly,
            // for example from addResult and then from Cancel.
            _resultList.removeSelectionListener(this);
            _resultList.addSelectionListener(this);
        }

        this.repaint();
    }

/**
* Nettoyage des composants ddu panel comme le panel de resultat de recherche.
* \param cleanupId Clé de nettoyage.
*/
    protected void  cleanCusto(int cleanupId)
    {
        _trace.println("UEDialogSearchPanel.cleanCusto");
        // Only cleanup id 3 is handled; any other id does nothing.
        switch (cleanupId)
        {
            case 3:
                {

                if (_resultPanel != null)
                {

                    // The result panel is removed and the listeners on the buttons and table are
                    // detached before the table is cleaned up.
                    myNorthJPanel.remove(_resultPanel);

                    _btnSEARCH.removeActionListener(this);
                    _btnCLEAR.removeActionListener(this);
                    _btnREMOVE.removeActionListener(this);

                    _resultList.removeSelectionListener( this );

                    _resultList.cleanup();

                    // getGraphics is null while the panel is not displayable, so it is redrawn
                    // only when it can be drawn.
                    if (myNorthJPanel.getGraphics() != null)
                        myNorthJPanel.update(myNorthJPanel.getGraphics());

                }
                }
            break;
        }
    }

/**
* Construction panel des resultats de la recherche
*/
    protected void initResultPanel()
    {
        perfo.printlnIn("UEDialogSearchPanel.initResultPanel");
        // Stacks title, Search button, result table, Unselect/Clear row and separator vertically,
        // in that order.
        _resultPanel = Box.createVerticalBox();

// Boutons
        _btnSEARCH = new CATJOvalButton(VpmLanguage.VPMQueryRB.getString("SearchButton"));
        _btnCLEAR = new CATJOvalButton(VpmLanguage.VPMQueryRB.getString("ClearButton"));
        _btnREMOVE = new CATJOvalButton(VpmLanguage.VPMQueryRB.getString("UnselectButton"));

        perfo.println("buttons created");
// Titre
        JPanel _panelTitre = new JPanel(new FlowLayout(FlowLayout.LEFT));
        if(setResultPanelTitle()!=null)
        {
            _panelTitre.add(new CATJTitle(setResultPanelTitle()));
        }
        perfo.println("result title");
// Boutons
        JPanel _panelBoutons = new JPanel(new FlowLayout(FlowLayout.CENTER));
        _panelBoutons.add(_btnSEARCH);
        

// Resultats
        perfo.println("call creation of SearchResultCATlet");
        _resultList = new SearchResultCATlet(_clientID, _host);
        perfo.println("SearchResultCATlet created");
        JPanel _resultsPanel = (JPanel) _resultList.getRep();
        perfo.println("SearchResultCATlet getRep over");
        // Asks for a table 200 pixels high, with a preferred width of 0 so the layout sets the
        // width.
        _resultsPanel.setPreferredSize(new Dimension(0, 200));
        // mode sélection de ligne: une seule
        _resultList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION);

// Listener
        _btnSEARCH.addActionListener(this);
        _btnCLEAR.addActionListener(this);
        _btnREMOVE.addActionListener(this);

// SUPPRESSION et EFFACEMENT en LIGNE
        Box btnBox = Box.createHorizontalBox();
        btnBox.add(_btnREMOVE);
        // Unselect waits for a row selection and Clear waits for the first addResult.
        _btnREMOVE.setEnabled(false);
        btnBox.add(_btnCLEAR);
        _btnCLEAR.setEnabled(false);

// Construction et remplissage du panel
_resultPanel.add(_panelTitre);
_resultPanel.add(_panelBoutons);
_resultPanel.add(_resultsPanel);
_resultPanel.add(btnBox);

CATJZoneSeparator sep= new CATJZoneSeparator();

_resultPanel.add(sep);

// Listener de la table des resultats
        _resultList.addSelectionListener( this );

// On par d'un Attr Panel PUR
        perfo.println("showing attribute panel");
        // The panel starts in the attribute view; this call also clears search mode and keeps a
        // single table listener.
        showAttributPanel();
        perfo.printlnOut();
    }

/**
* \see UEDialogPanel#useSearch
*/
    protected boolean useSearch()
    {
        _trace.println("UEDialogPanel::useSearch()");
        // Always answers true; the parent panel reads this through its useSearch hook.
        return true;
    }
 /**
   * construit un vecteur sans doublons a partir d'une enumeration
   */

    private Vector retreiveVector(Enumeration e)

    {
        _trace.println("UEDialogPanel::retreiveString()");

        // Keeps the first occurrence of each element in encounter order, so an enumeration of A,
        // B, A gives [A, B]; each contains check scans the whole result so far.
        Vector res= new Vector();

        Object cur=null;

        while(e.hasMoreElements())
        {
            cur=e.nextElement();
            if(!res.contains(cur))
            {
                res.addElement(cur);
            }
        }
        res.trimToSize();
        int size= res.size();
        _trace.println(" -> La liste de Sting a une taille = " + size);

        return res;
    }
}
