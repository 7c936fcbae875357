/*
 * Builds a two-tab panel for inserting an object: one tab creates a new object, the other searches
 * for an existing one. setInsertMode lays out the banner and tabs and fills the lists of
 * searchable and creatable basic types from a table mapping existing types to create types. The
 * search tab is built lazily the first time it is selected, around the search panel a subclass
 * returns. Property events from the search and detail panels come back to propertyChange, which
 * prepares the existing-object panel on selection and forwards results and close requests to this
 * panel's own listeners.
 */
package com.lanvebex.vpm.command;

import com.lanvebex.catweb.base.swing.CATJBanner;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.awt.EnvironmentPanel;
import com.lanvebex.vpm.base.util.VpmHashTable;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This Window allows to search an existing object with a search panel
 * or creates a new one with a particular reference.
 */
public abstract class InsertPanelCommand extends JPanel implements PropertyChangeListener, ChangeListener {

    /** Trace **/
    public static Trace InsertPanelTrace = Trace.getInstance("InsertPanelCommand");

    /**
     * Holds the create tab at index 0 and the existing tab at index 1.
     */
    protected JTabbedPane _panels = null;
    protected JPanel _existTab = null;
    protected JPanel _newTab = null;
    protected String _markerServer = null;
    protected String _clientID = null;
    protected String _serverHost = null;
    protected UEDialogPanel _createUEPanel = null;
    protected UEDialogPanel _existUEPanel = null;

    protected EnvironmentPanel _envPanel = null;
    protected JPanel _queryPanel = null;

    /**
     * Creatable basic types passed to the create panel; may end with null slots, see
     * setInsertMode.
     */
    protected String[] _createType = null;
    /**
     * Distinct keys of the type table, offered as the searchable types.
     */
    protected String[] _queriedType = null;

    /**
     * Copy of the table mapping an existing basic type to the type to create from it; looked up
     * when a search result is selected.
     */
    protected VpmHashTable _existCreateType = null;

    protected CATJBanner _insertBanner = null;
    protected String titleBanner = null;

    /**
     * Must return a JPanel that also implements PropertyChangeListener, as stateChanged casts it
     * to both.
     */
    public abstract Component setSearchPanel();
    public abstract Component getSearchPanelRep();

    public InsertPanelCommand(String markerServer, String clientId, String host) {
        InsertPanelTrace.println("InsertPanelCommand::InsertPanelCommand()");
        this._markerServer = markerServer;
        this._serverHost = host;
        this._clientID = clientId;
    }

    /**
     * An override must still create both panels, since initTabsPanel, setInsertMode and
     * propertyChange use them.
     */
    public void setCreatePanel() {
        System.out.println("LCS ^^^^^^^^^^^^^^^");
        _existUEPanel = new UEDialogPanel(_markerServer, _serverHost);
        _createUEPanel = new UEDialogPanel(_markerServer, _serverHost);
    }

    public String setEnvironmentPanelTitle() {
        return null;
    }

    public void setInsertMode(XNode node, VpmHashTable hashtCreate, String modeString, Hashtable hashTableCustomizePanel) {
        setInsertMode(node, hashtCreate, modeString, hashTableCustomizePanel, null, null);
    }

    /**
     * Call order matters: the banner reads titleBanner, so setTitleBanner must be called before
     * this; setCreatePanel must precede initTabsPanel; and hashtCreate must be non-null since it
     * is cloned and enumerated.
     */
    public void setInsertMode(XNode node, VpmHashTable hashtCreate, String modeString, Hashtable hashTableCustomizePanel, Vector readWriteTypes,Vector readOnlyTypes) {
        InsertPanelTrace.println("InsertPanelCommand::SetInsertMode()");

        Vector vectCreateTemp = null;
        Vector vectQueryTemp = null;

        this.setLayout(new BorderLayout());

        _panels = new JTabbedPane();
        // Registered before any tab is added, so adding the first tab fires stateChanged with
        // index 0, which does nothing.
        _panels.addChangeListener(this);

        this._insertBanner= initInsertBanner();

        setCreatePanel();
        initTabsPanel();

        this.add("North",_insertBanner);
        this.add("Center",_panels);

        //Customization du panel si besoin
        if (hashTableCustomizePanel != null){
            InsertPanelTrace.println("InsertPanelCommand::initTabsPanel()");
             // Applied only after both panels exist.
             _createUEPanel.setCustomizePanel(hashTableCustomizePanel);
             _existUEPanel.setCustomizePanel(hashTableCustomizePanel);
        }

        //Le VpmHashTable<ExistingBasicType,CreateBasicType>
        _existCreateType = (VpmHashTable)hashtCreate.clone();


        //Remplissage de la liste de basic type disponible dans l'environnement search
        vectQueryTemp = retreiveVector( hashtCreate.keys() );
        vectQueryTemp =(Vector)vectQueryTemp.clone();
        // Sized to the distinct key count; example: for {A→X, B→X, C→Y} it becomes A, B, C in the
        // table's enumeration order.
        _queriedType = new String[vectQueryTemp.size()];
        int count = 0 ;
        for (Enumeration e = vectQueryTemp.elements() ; e.hasMoreElements() ;count++){
            _queriedType[count] = (String)e.nextElement();

        }



        //Remplissage de la liste de basic type sur laquelle la creation est possible
        vectCreateTemp = retreiveVector( hashtCreate.elements() );
        vectCreateTemp =(Vector)vectCreateTemp.clone();



        // Sized to all distinct values, but VPMBOProductInstance is never copied, so each skip
        // leaves a null slot at the end; e.g. values X and VPMBOProductInstance give [X, null].
        _createType = new String[vectCreateTemp.size()];
        count = 0 ;
        for (Enumeration e = vectCreateTemp.elements() ; e.hasMoreElements() ;){
            String tmpType = (String)e.nextElement();
            if(tmpType.equals("VPMBOProductInstance")){
                //On ne propose pas de creer des instances
            }
            else
            {
                _createType[count] = tmpType;
                count ++;
            }
        }




        //Initialisation du UEDialogPanel en mode creation
        _createUEPanel.createModePanel(node,_createType,modeString, readWriteTypes, readOnlyTypes);


    }


    //Catch PropertyChangeEvent => elements selected (+ QueryPanel)
    public void propertyChange(PropertyChangeEvent pce) {
        // SearchResultSelected carries the chosen XNode; only types that are keys of
        // _existCreateType get an existing-object panel, built with the mapped create type.
        if (pce.getPropertyName().equals("SearchResultSelected")) {
            InsertPanelTrace.println("InsertPanelCommand::InsertPanelCommand()::propertyChange : SearchResultSelected ->" + _existCreateType);
            XNode obj = (XNode)pce.getNewValue();

             if ( _existCreateType.containsKey(obj.Type) ) {
                InsertPanelTrace.println(obj.Type);

                //On recupere le XNode selectionne afin de creer le UEPanel (UserExitPanel)
                _existUEPanel.createModePanel(obj, obj, (String)_existCreateType.get(obj.Type), "","");

            }
            else{
                InsertPanelTrace.println("InsertPanelCommand::InsertPanelCommand()::propertyChange : SearchResultSelected ->" + _existCreateType);
            }
        }
        else if (pce.getPropertyName().equals("getResult")) {
            // getResult and closeUEDialog are re-fired from this panel with a null old value, so
            // the change always reaches its listeners.
            InsertPanelTrace.println("InsertPanelCommand::InsertPanelCommand()::propertyChange : getResult ");
            //On passe au controleur l'object xnode recupere.
            firePropertyChange("getResult", null,(XNode) pce.getNewValue());
        }
        else if (pce.getPropertyName().equals("closeUEDialog")) {
            InsertPanelTrace.println("InsertPanelCommand::InsertPanelCommand()::propertyChange : closeUEDialog ");
            firePropertyChange("closeUEDialog", null, null);
        }
    }




    /**
     * Query tab is clicked on to initialize
     */
    public void stateChanged(ChangeEvent e) {
        // Only index 1, the existing tab, triggers work, and only once, because _queryPanel stays
        // non-null after the first build.
        if (e.getSource() == _panels) {
            //Initialisation de la recherche
            if (_panels.getSelectedIndex() == 1) {
                    InsertPanelTrace.println("InsertPanelCommand::stateChanged  ");

                    if (_queryPanel == null) {

                        InsertPanelTrace.println("InsertPanelCommand::Initialisation du panel Existing  ");
                        _existTab.setLayout(new BorderLayout());

                        JPanel queryNorthPanel = new JPanel();
                        queryNorthPanel.setLayout(new BorderLayout());
                        JPanel queryCenterPanel = new JPanel();
                        queryCenterPanel.setLayout(new BorderLayout());
                        queryCenterPanel.setMinimumSize(new Dimension(500,250));
                        JPanel queryEastPanel = new JPanel();
                        queryEastPanel.setLayout(new BorderLayout());

                        _envPanel = new EnvironmentPanel();
                        queryNorthPanel.add("Center", _envPanel);
                        _queryPanel = (JPanel) setSearchPanel();
                        _queryPanel.setMinimumSize(new Dimension(500,250));
                        // Listener chain: the environment panel notifies the query panel, the
                        // query panel notifies this panel, and this panel notifies the query
                        // panel.
                        _envPanel.addPropertyChangeListener((PropertyChangeListener) _queryPanel);
                        _queryPanel.addPropertyChangeListener(this);
                        this.addPropertyChangeListener((PropertyChangeListener) _queryPanel);
                        queryCenterPanel.add("Center", getSearchPanelRep());

                        _existUEPanel.addPropertyChangeListener(this);
                        queryEastPanel.add("Center",_existUEPanel);
                        _existTab.add("North", queryNorthPanel);
                        _existTab.add("Center", queryCenterPanel);
                        _existTab.add("South",queryEastPanel);

                        // Fired after the query panel was registered on this panel, so it receives
                        // the searchable types; the environment panel gets the same list directly.
                        firePropertyChange("SetSearchBasicType", null,_queriedType);
                        _envPanel.setListBasicTypes(_queriedType);

                    }


            }
        }
    }

    /**
     * Cleaning View.
     */
    public void cleanView() {
        this.removePropertyChangeListener((PropertyChangeListener)setSearchPanel());

        // Each removal is guarded because the search tab may never have been opened, leaving those
        // fields null.
        if (_envPanel != null)
        {
            _envPanel.removePropertyChangeListener((PropertyChangeListener)setSearchPanel());
        }
        if (_queryPanel != null)
        {
            this._queryPanel.removePropertyChangeListener(this);
        }
        if (_createUEPanel != null)
        {
            _createUEPanel.removePropertyChangeListener(this);
        }
        if (_existUEPanel != null){
            _existUEPanel.removePropertyChangeListener(this);
        }

    }

    /**
     * Used to customize the children class Title Banner
     * @param title the new String for the banner
     */
    protected void setTitleBanner(String title){
        this.titleBanner= title;
    }

    /**
    * Convert Enumeration to Vector without duplicates
    * @return the Vector of distinct elements
    */
    private Vector retreiveVector(Enumeration e){
        InsertPanelTrace.println("InsertPanelCommand::retreiveString()");
        Vector newVector = new Vector();

            // contains compares with equals, so the first occurrence of each element is kept in
            // order; example: A, B, A gives A, B. An empty enumeration returns an empty vector.
            while ( e.hasMoreElements() ) {
                Object tmpType = e.nextElement();
                if ( !newVector.contains(tmpType) )
                    newVector.addElement(tmpType);

            }
        newVector.trimToSize();
        int sizeVector = newVector.size();
        InsertPanelTrace.println(" -> La liste de Sting a une taille = "+sizeVector);
        return newVector;
    }


    /**
    * Build the create and existing tabs panel
    */
    private void initTabsPanel(){

        InsertPanelTrace.println("InsertPanelCommand::initTabsPanel()");

        // The create tab is added first so it sits at index 0; the existing tab at index 1 stays
        // empty until stateChanged fills it.
        _newTab = new JPanel();
        _newTab.setLayout(new BorderLayout());
        _createUEPanel.addPropertyChangeListener(this);
        String title = VpmLanguage.InsertPanelCommandRB.getString("createTab_Title");
        _newTab.add("Center", this._createUEPanel);
        _panels.add(title, _newTab);

        _existTab = new JPanel();
        title = VpmLanguage.InsertPanelCommandRB.getString("existTab_Title");
        _panels.add(title, _existTab);


    }

    /**
    * Build the insert banner
    * @return CATJBanner
    */
    private CATJBanner initInsertBanner(){
        // Falls back to the localized Insert_Title only when no subclass set a title beforehand.
        if (titleBanner==null){
            titleBanner=VpmLanguage.InsertPanelCommandRB.getString("Insert_Title");
        }
        Image newObject;
        newObject = ImageLoader.loadImagefromClassRoot("Resources/I_New.gif");
        // Blocks until the image is loaded so the icon has its size when the banner is built.
        ImageLoader.waitForImage(newObject);
        ImageIcon newObjectIcon = new ImageIcon(newObject);
        ImageIcon[] mock2=new ImageIcon[1];
        mock2[0]=newObjectIcon;
        return new CATJBanner(this.titleBanner,mock2);
    }

}
