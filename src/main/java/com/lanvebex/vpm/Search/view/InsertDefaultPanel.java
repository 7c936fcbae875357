/*
 * Builds a panel with a banner on top and two tabs: the first holds a UEDialogPanel for creating
 * an object, the second a UEDialogSearchPanel for linking to an existing one. Every constructor
 * runs initTabsPanel, which builds the banner and both panels through overridable factory methods
 * and then adds the tabs. The panel listens for property changes only on the panel of the selected
 * tab, switching in stateChanged, and relays that panel's "getResult" and "closeUEDialog" events
 * to its own listeners. start fills both tabs, and cleanView detaches the listeners and drops all
 * references.
 */
package com.lanvebex.vpm.Search.view;

import com.lanvebex.catweb.base.swing.CATJBanner;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmHashTable;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.command.UEDialogPanel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.BorderLayout;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The <code>InsertDefaultPanel</code> class is a default implementation of an
 * insertion panel offering a tab to create a new object and a tab to
 * connect to an existing one.
 */

public class InsertDefaultPanel extends JPanel
implements PropertyChangeListener, ChangeListener
{
    // Traces
    public static Trace InsertPanelTrace	= Trace.getInstance("InsertPanelCommand");
    /**
     * Holds the create panel at index 0 and the exist panel at index 1, in the order initTabsPanel
     * adds them; stateChanged relies on that order.
     */
    protected JTabbedPane	_panels			= null;
    /**
     * These connection values are passed to the tab panels when they are built; with the
     * constructors that take at most a title they stay null.
     */
    protected String		_markerServer	= null;
    protected String		_clientID		= null;
    protected String		_serverHost		= null;

    protected UEDialogPanel		_createUEPanel	= null;//View for creation insertion
    protected UEDialogSearchPanel		_existUEPanel	= null; //View for connection to existing object

    //Data to explain insertion type
    protected VpmHashTable _existCreateType = null;

    //banners initialization to insert a shape
    protected CATJBanner	_insertBanner	= null;

    /**
     * Banner text; if it is still null when the banner is built, initInsertBanner replaces it with
     * the bundle's "Insert_Title" string.
     */
    protected String		titleBanner		= null;
    /**
     * Starts true, so stateChanged calls initializeExistPanel only after something sets this to
     * false.
     */
    protected boolean		isExistPanelInitialized = true;
    /**
     * Creates a new <code>InsertDefaultPanel</code> instance.
     */
    public InsertDefaultPanel(String markerServer, String sessionID, String serverName) {
        super();
        InsertPanelTrace.println("InsertDefaultPanel::InsertDefaultPanel()");
        _markerServer =	markerServer;
        _serverHost = serverName;
        _clientID = sessionID;
        initTabsPanel();
    }
    public InsertDefaultPanel(String markerServer, String sessionID, String serverName,String title) {
        super();
        InsertPanelTrace.println("InsertDefaultPanel::InsertDefaultPanel()");
        _markerServer =	markerServer;
        _serverHost = serverName;
        _clientID = sessionID;
        // The title must be stored before initTabsPanel runs, because the banner reads it while it
        // is built.
        this.setTitleBanner(title);
        initTabsPanel();
    }

    /**
     * Creates a new <code>InsertDefaultPanel</code> instance.
     */
    public InsertDefaultPanel() {
        // A null title leaves titleBanner null, so the banner falls back to the resource bundle
        // text.
        this(null);
    }

    /**
     * Creates a new <code>InsertDefaultPanel</code> instance.
     */
    public InsertDefaultPanel(String title) {
        super();
        if (title != null)
            setTitleBanner(title);
        initTabsPanel();
    }
    public  UEDialogPanel getUEDialogPanel()                      {return _createUEPanel;}
    /**
     * Delegates to the exist panel, so it needs that panel to be present, that is, not yet cleared
     * by cleanView.
     */
    public  void addInsertType(String value, Object reference)    {InsertPanelTrace.println("InsertDefaultPanel::addInsertType()");_existUEPanel.addInsertType(value,reference);}

    // ********************************************************************
    //   PROPERTY CHANGEMENT
    //**********************************************************************
    /** fire the message when the insertion is finished
    * @param   event	top event
    */
    public void propertyChange (PropertyChangeEvent event) {
        // Relays the event under the same name; the casts throw ClassCastException if the old
        // value is not a String or the new one is not an XNode.
        if (event.getPropertyName().equals("getResult")) {
            InsertPanelTrace.println("InsertDefaultPanel::propertyChange : getResult ");
            firePropertyChange("getResult", (String)event.getOldValue(), (XNode)event.getNewValue());
        }
        else if (event.getPropertyName().equals("closeUEDialog")) {
            InsertPanelTrace.println("InsertDefaultPanel::propertyChange : closeUEDialog ");
            // Both values are null, a case PropertyChangeSupport still fires, so every listener
            // gets the close signal.
            firePropertyChange("closeUEDialog", null, null);
        }
    }
    // ********************************************************************
    //   TAB SELECTION
    //**********************************************************************
    /** listen to the panel of the selected tab only
    * @param   e	event from the tabbed pane
    */
    public void stateChanged(ChangeEvent e) {
        InsertPanelTrace.println("InsertPanelCommand::stateChanged  ");
        // Moves this listener onto the panel of the newly selected tab and off the other one, so
        // only events from the visible tab are relayed; selecting the exist tab first builds its
        // content if the flag says it is not ready.
        if (e.getSource() == _panels) {
            if (_panels.getSelectedIndex() == 1 ) {
                if (!isExistPanelInitialized)
                    initializeExistPanel();
                _existUEPanel.addPropertyChangeListener(this);
                _createUEPanel.removePropertyChangeListener(this);
            }
        }
        if (e.getSource() == _panels) {
            if (_panels.getSelectedIndex() == 0 ) {
                _existUEPanel.removePropertyChangeListener(this);
                _createUEPanel.addPropertyChangeListener(this);
            }
        }
    }
    /**
     * Detaches this panel from both tab panels and the tabbed pane, lets each tab panel run its
     * own cleanup, then clears every reference; after this, start, stateChanged and addInsertType
     * have no panels to work on.
     */
    public void cleanView(){
        if(_createUEPanel != null){
            _createUEPanel.removePropertyChangeListener(this);
            _createUEPanel.cleanup();
        }
        if(_existUEPanel != null){
            _existUEPanel.removePropertyChangeListener(this);
            _existUEPanel.cleanup();
        }
        if (_panels != null) {
            _panels.removeChangeListener(this);
        }
        _createUEPanel = null;
        _existUEPanel = null;
        _panels = null;
        _insertBanner = null;
        _markerServer =	null;
        _clientID       = null;
        _serverHost = null;
    }
    // ********************************************************************
    //   INITIALIZATION
    //**********************************************************************
    public void start() {
        InsertPanelTrace.println("start()");
        // Both tabs are filled using the create type held by the exist panel, so that panel must
        // already exist when start runs.
        _createUEPanel.createModePanel(null, _existUEPanel.getCreateType(), "CATVpmVDACreate");
        _existUEPanel.createModePanel(null, _existUEPanel.getCreateType(), "CATVpmVDACreate");
    }
    public void initializeExistPanel(){
        _existUEPanel.createModePanel(null, _existUEPanel.getCreateType(), "CATVpmVDACreate");
        isExistPanelInitialized = true;
    }
    protected void setTitleBanner(String title){
        titleBanner = title;
    }
    /**
     * Overridable factories called from the constructor; a subclass override runs before the
     * subclass's own field initializers, so it can rely only on the values set here.
     */
    protected void setCreatePanel(){
        InsertPanelTrace.println("InsertDefaultPanel::setCreatePanel()");
        _createUEPanel	= new UEDialogPanel(_markerServer, _serverHost);
    }
    protected void setExistPanel(){
        InsertPanelTrace.println("InsertDefaultPanel::setExistPanel()");
        _existUEPanel	= new UEDialogSearchPanel(_markerServer, _clientID, _serverHost);
    }

    private void initTabsPanel() {
        InsertPanelTrace.println("InsertDefaultPanel::initTabsPanel()");
        setLayout(new BorderLayout());

        _panels	= new JTabbedPane();
        _panels.addChangeListener(this);
        _insertBanner = initInsertBanner();
        // Both panels are created before any tab is added, because adding the first tab selects
        // index 0, and stateChanged then calls methods on both panels.
        setCreatePanel();
        setExistPanel();
        add("North" ,_insertBanner);
        add("Center" ,_panels );
        String title = VpmLanguage.InsertPanelCommandRB.getString("createTab_Title");
        _panels.add(title,  _createUEPanel);
        title = VpmLanguage.InsertPanelCommandRB.getString("existTab_Title");
        _panels.add(title,  _existUEPanel);
    }

    private CATJBanner initInsertBanner(){
        Image insertImage;
        // The default title is applied here, so titleBanner is never null once construction is
        // done.
        if(titleBanner == null){
            titleBanner = VpmLanguage.InsertPanelCommandRB.getString("Insert_Title");
        }
        insertImage = ImageLoader.loadImagefromClassRoot("Resources/I_New.gif");
        ImageLoader.waitForImage(insertImage);
        ImageIcon insertIcon = new ImageIcon(insertImage);
        return new CATJBanner(titleBanner, new ImageIcon[] {insertIcon});

    }
}
