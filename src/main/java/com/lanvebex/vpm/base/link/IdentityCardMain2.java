/*
 * Builds a Swing identity card for one product-data object: a banner, a domain panel with
 * environment and type aliases and a thumbnail button, and a tabbed characteristics panel. Callers
 * construct the card and then fill it through InitializeIdentityCard, updateFromTreeNode or
 * InitializeWithCustomView. The first two clear the previous content with removeAll, set the
 * attribute dialog's editability from the object's lock type and updatability, add the attribute
 * tab, then add the configured tabs through defineIdentityCard before setting the banner and
 * domain text. Configured tabs come from IdentityCardView.properties and are filled lazily:
 * stateChanged fills a tab the first time its title is selected and records that title in
 * listViews. The tab parser, its parsed descriptions, the properties and the last lock owner are
 * static, so every instance shares them.
 */
package com.lanvebex.vpm.base.link;

import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.swing.CATJBanner;
import com.lanvebex.catweb.base.swing.CATJButton;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJTextField;
import com.lanvebex.catweb.base.swing.CATJTitle;
import com.lanvebex.catweb.base.swing.CATJZoneSeparator;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.catweb.tools.text.StringUtility;
import com.lanvebex.enovstreamutils.BOLockStatusSeqStreamerLT;
import com.lanvebex.vpm.NLSSupport.model.VPMNLSQueryObjectsFactory;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.base.util.ThumbnailPopup;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.command.UEDialogPanel;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVTrace;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.interfaces.ENOVITreeNode;
import com.lanvebex.vpm.product.catlet.model.EnvironmentModel;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;
import com.lanvebex.vpm.singleIDL.command.VPMIdentityCardTabsXMLParser;
import com.lanvebex.vpm.singleIDL.command.VPMObjectIDCardDescription;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;
import com.lanvebex.vpm.util.PartDocumentThumbnail;
import com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVIIdentityCardInterface;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.omg.CORBA.Any;

/**
 * Registered as the tabbed pane's ChangeListener in initTabbedPane, so each selection change
 * reaches stateChanged, which fills placeholder tabs on demand.
 */
public class IdentityCardMain2 implements ChangeListener
{
    /**
     * Holds the attribute tab and the configured view tabs. initTabbedPane creates it on demand,
     * so callers that may run before construction finishes test it for null first.
     */
    private JTabbedPane myMainTable;

    /**
     * Attribute dialog shown as the first tab. Its editability is set from the lock type before
     * browseModePanel fills it with the object.
     */
    private UEDialogPanel myUEDialog;
    protected CATJBanner	myTitle;
    private JPanel	myDomainPanel;
    private JPanel	myCharacteristicsPanel;
    private CATJTextField	myEnvironment;	     
    private CATJTextField	myType;                  
    private JPanel	myMainPanel;

    private Dimension preferredDim = null ;
    /**
     * Server marker and host are changed only through setServerParameters and passed on to new
     * attribute dialogs, thumbnail helpers and view instances.
     */
    private	String	markerServer;
    private String	hostServer;

    private LogonEvent	myLogon	= null;
    /**
     * Property change listeners collected here are handed to the attribute dialog when a new
     * object is displayed.
     */
    private Vector	listenerList	= null;

    /**
     * Object currently shown. Its Type and last node drive the lock, alias, title and tab
     * decisions. InitializeWithCustomView sets it to null.
     */
    private XNode objectSource = null;

    private UserLinkCATlet		myWhereClause	= null;
    /**
     * Titles of tabs that stateChanged has already filled. defineIdentityCard replaces it with an
     * empty vector, so after each rebuild every tab fills again on its first selection.
     */
    private Vector	listViews	= null;
    private VPMCurrentConfigContext context = null;

    /**
     * Fallback panel titles, used when the resource lookup returns an empty string.
     */
    private String title_Domain= "1 - Domain";
    private String title_Characteristics = "2 - Characteristics";

    private Trace IdentityCardTrace = Trace.getInstance("IdentityCardTrace");
    private ENOVTrace perfoTrace	= ENOVTrace.getInstance("IdentityCardTrace");
    /**
     * Loaded on the first defineIdentityCard call and then shared by all instances. It supplies
     * nbView and the view_N and name_N entries.
     */
    private static ExtendedProperties properties = null;
    /**
     * defineIdentityCard reassigns this for each configured view it checks, so the value it ends
     * with comes from the last view to reach that check.
     */
    private boolean documentTabEnabled = false ;
    private CATJButton thumbnailButton = null ;
    /**
     * While true, moving the mouse off the thumbnail button leaves the preview popup open. A mouse
     * release or setFrameAlive sets it.
     */
    private boolean keepFrameAlive = false ;
    private ThumbnailPopup thumbnailPopup = null ;
    private boolean ShowConfigTitle = true;

    /**
     * Lower-cased when the class loads so it can be compared with the lower-cased lock owner that
     * getLockType stores.
     */
    private static final String  currentUser = ENOVTypesManager.getCurrentUser().toLowerCase();
    /**
     * Static and shared by all instances. It holds the lower-cased owner of the first lock status
     * from the latest getLockType call, and stays empty when that status query did not succeed.
     */
    private static String lock_owners = "";
    /**
     * Lock override set by DisplayIdentityCard: 0 means none, 1 means the current user owns the
     * lock, 2 means another user does. The three-argument setTitle reads it to choose the lock
     * icon.
     */
    private int	mylock = 0;

    private String currSelectedTabName ;
    private PartDocumentThumbnail partDocumentThumbnail ;
    /**
     * Last view created by a noPanel placeholder tab, returned by getSubInstanceCatlet.
     */
    private JComponent subInstanceCatlet = null;

    /**
     * Static, so each constructor replaces the parser and description table that all instances
     * see. defineIdentityCard reloads them when the table is null or empty.
     */
    private static VPMIdentityCardTabsXMLParser	oTabsXMLParser	= null;
    private static Hashtable IDCardDescription	= new Hashtable();

    /**
     * Both arguments must be non-null, since length() is called on them. Server parameters are
     * stored only when both strings are non-empty.
     */
    public IdentityCardMain2( String marker, String hostServer)
    {
        if ( marker.length() > 0 && hostServer.length() > 0 )
            setServerParameters( marker, hostServer);
        oTabsXMLParser	= (new ENOVTypesManager()).getIdentitycardTabsXMLParserObject();
        if ( oTabsXMLParser != null )
            IDCardDescription	= (Hashtable) oTabsXMLParser.getParsedData();
        // The panel is built after the parser is loaded. initMainPanel also creates the tabbed
        // pane that every later addComponent call uses.
        initMainPanel();
    }


    public IdentityCardMain2( String marker, String hostServer, LogonEvent event)
    {
        if ( marker.length() > 0 && hostServer.length() > 0 )
            setServerParameters( marker, hostServer);
        oTabsXMLParser	= (new ENOVTypesManager()).getIdentitycardTabsXMLParserObject();
        if ( oTabsXMLParser != null )
            IDCardDescription	= (Hashtable) oTabsXMLParser.getParsedData();
        initMainPanel();
        // The logon event is stored after the panel is built. updateFromTreeNode later passes it
        // to the tree node to get the lock type.
        setLogonEvent(event);
    }

    /**
     * Returns without any change when either argument is null or when either one equals its stored
     * value; both are replaced only when both differ. Example: with stored values "m1" and "h1", a
     * call with "m2" and "h1" changes nothing.
     */
    public void setServerParameters( String _markerServer, String _hostServer)
    {
        if ( _markerServer == null || _hostServer == null || 
                _markerServer.equals(markerServer) || _hostServer.equals(hostServer) )
            return ;
        markerServer = _markerServer;
        hostServer = _hostServer;
        if ( markerServer.length() != 0 && hostServer.length() != 0 ) {
        }
    }

    public void setLogonEvent( LogonEvent logon )
    {
        myLogon	= logon;
    }

    public void setCurrentConfigContext( VPMCurrentConfigContext _context )
    {
        this.context = _context ;
    }   

    /**
     * After this, tab selection no longer calls stateChanged, so placeholder tabs stop filling
     * themselves.
     */
    protected void removeAllListener()
    {
        if( myWhereClause != null ) myWhereClause.removeAllListener();
        if(myMainTable != null) myMainTable.removeChangeListener(this);
    }

    /**
     * Builds the whole panel on first use if the constructor path did not.
     */
    public JPanel getUI()
    {
        if ( myMainPanel == null )
            initMainPanel();
        return myMainPanel;
    }

    /**
     * Creates the tabbed pane on demand. It is not placed in the characteristics panel here;
     * initCharacteristicsPanel does that.
     */
    public JTabbedPane getJTabbedPane()
    {
        if ( myMainTable == null )
            initTabbedPane();
        return myMainTable;
    }

    public JComponent getSubInstanceCatlet(){
        return subInstanceCatlet;
    }

    /**
     * Puts the banner at north and, at center, a panel that stacks the domain panel above the
     * characteristics panel. Each helper runs only for a part that is still null. Banner and both
     * panels start hidden until an object is displayed.
     */
    private void initMainPanel()
    {
        myMainPanel = new IdentityCardMain2Closure(this);
        myMainPanel.setLayout(new BorderLayout());
        if ( myTitle == null )
            initTitle();
        if ( myDomainPanel == null )
            initDomainPanel();
        if ( myCharacteristicsPanel == null )
            initCharacteristicsPanel();
        JPanel aPanel = new JPanel();
        aPanel.setLayout(new BorderLayout());
        aPanel.add(myDomainPanel, BorderLayout.NORTH);
        aPanel.add(myCharacteristicsPanel, BorderLayout.CENTER);
        myTitle.setMinimumSize(new Dimension(0 ,0));
        myMainPanel.add(myTitle, BorderLayout.NORTH);
        myMainPanel.add(aPanel, BorderLayout.CENTER);
        return;
    }

    private void initCharacteristicsPanel()
    {
        myCharacteristicsPanel = new JPanel();
        myCharacteristicsPanel.setLayout(new BorderLayout());
        if (myMainTable == null)
            initTabbedPane();
        String aTitle;
        // The localized title gets the prefix "2 - ". If the resource string is empty,
        // title_Characteristics is used instead.
        String s_titreChar = VpmLanguage.VPMIdentityCardRB.getString("Characteristics.DialogTitle");
        if(s_titreChar.length() > 0)
            aTitle = "2 - " + s_titreChar;
        else
            aTitle = title_Characteristics;
        myCharacteristicsPanel.add(new CATJTitle(aTitle), BorderLayout.NORTH);
        myCharacteristicsPanel.add(myMainTable, BorderLayout.CENTER);
        myCharacteristicsPanel.setVisible(false);
        return;
    }

    private void initTabbedPane()
    {
        // Preferred size is 500 by 300. This instance is registered as listener so that each
        // selection change runs stateChanged.
        myMainTable = new IdentityCardMain2Closure2(this);
        myMainTable.setPreferredSize(new Dimension(500, 300));
        myMainTable.addChangeListener(this);
    }

    private void initTitle()
    {
        // The banner keeps placeholder text and stays hidden until a setTitle overload or
        // InitializeWithCustomView sets real text.
        myTitle = new CATJBanner("-Title-", null);
        myTitle.setVisible(false);
    }

    private void initDomainPanel()
    {
        myDomainPanel = new JPanel();
        myDomainPanel.setLayout(new BorderLayout());
        String aLabel = VpmLanguage.VPMIdentityCardRB.getString("Domain_Env.DialogItem");
        CATJLabel lab1 = new CATJLabel(aLabel);
        lab1.setBorder(BorderFactory.createEmptyBorder(2,2,2,3));
        aLabel = VpmLanguage.VPMIdentityCardRB.getString("Domain_Type.DialogItem");
        CATJLabel lab2 = new CATJLabel(aLabel);
        lab2.setBorder(BorderFactory.createEmptyBorder(2,2,2,3));

        // The thumbnail button starts hidden; setPreviewInfo gives it an image. Its mouse listener
        // opens and closes the preview popup.
        thumbnailButton = null ;
        thumbnailButton = new CATJButton();
        thumbnailButton.setVisible(false);
        thumbnailButton.addMouseListener(new buttonMouseListener());
        thumbnailButton.setBorder(BorderFactory.createEmptyBorder(2,2,3,3));
        // Three vertical boxes form the columns: labels to the west, read-only text fields in the
        // center, thumbnail to the east. Labels and fields are added in the same order, so each
        // label lines up with its field.
        Box aVBox1 = Box.createVerticalBox();
        Box aVBox2 = Box.createVerticalBox();
        Box aVBox3 = Box.createVerticalBox();
        myEnvironment = new CATJTextField("-Environment-");
        myEnvironment.setBorder(BorderFactory.createEmptyBorder(2,3,2,2));
        myType = new CATJTextField("-Type-");
        myType.setBorder(BorderFactory.createEmptyBorder(2,3,2,2));
        myEnvironment.setEditable(false);
        myType.setEditable(false);
        aVBox1.add(lab1);
        aVBox2.add(myEnvironment);
        aVBox1.add(lab2);
        aVBox2.add(myType);
        aVBox3.add(thumbnailButton);

        String aTitle;
        String s_titreDom = VpmLanguage.VPMIdentityCardRB.getString("Domain.DialogTitle");
        if(s_titreDom.length() > 0)
            aTitle = "1 - " + s_titreDom;
        else
            aTitle = title_Domain;
        myDomainPanel.add(BorderLayout.NORTH, new CATJTitle(aTitle));
        myDomainPanel.add(BorderLayout.EAST, aVBox3);
        myDomainPanel.add(BorderLayout.WEST, aVBox1);
        myDomainPanel.add(BorderLayout.CENTER, aVBox2);
        myDomainPanel.add(BorderLayout.SOUTH, new CATJZoneSeparator());
        myDomainPanel.setBorder(BorderFactory.createEmptyBorder(2,2,5,2));
        myDomainPanel.setVisible(false);
    }

    /**
     * The vector is created on the first add with capacity 3. Adding the same listener twice
     * stores it twice, and it is then handed to the dialog twice.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        if (listenerList == null)
            listenerList = new Vector(3);
        listenerList.addElement(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        if (listenerList != null)
            listenerList.removeElement(listener);
    }

    /**
     * Returns null until InitializeIdentityCard or updateFromTreeNode has assigned an attribute
     * dialog.
     */
    public CompoundQueryObject getCompoundQueryObject() {
        if( myUEDialog == null ) {
            return null ;
        }
        return myUEDialog.getCompoundQueryObject();
    }

    /**
     * Shortcut for a full, non-refresh display of the node.
     */
    public void updateFromTreeNode(ENOVITreeNode node, UEDialogPanel udp, String command, String mask, String view)
    {
        updateFromTreeNode(node, udp, command, mask, view, false);
    }

    /**
     * A full display clears the card and adopts udp as the attribute dialog. A refresh keeps the
     * current dialog and tabs and only reloads content, so udp is ignored when isRefresh is true.
     */
    public void updateFromTreeNode(ENOVITreeNode node, UEDialogPanel udp, String command, String mask, String view, boolean isRefresh)
    {
        perfoTrace.printlnIn("IdentityCardMain2.updateFromTreeNode");
        // Full path: removeAll runs before udp is stored, so the cleanup applies to the previous
        // dialog and not the new one.
        if ( !isRefresh )
        {
            perfoTrace.println("calling removeAll");
            removeAll();
            myUEDialog = udp;
        }
        else
        {
            // Refresh path: existing banner icons are cleared so that setTitle adds lock and type
            // icons to an empty set rather than after the old ones.
            if (myTitle != null)
                myTitle.setIcons(null);
        }

        // The object, its lock type (computed with the stored logon event) and its display names
        // all come from the tree node, not from a server query.
        objectSource = node.getXNode();
        String lockType = node.getLockType(myLogon);
        String longName = node.getLongName();
        String configTitleName = node.getConfigTitleName();

        // A null lock type becomes empty, so it matches none of the lock strings and falls through
        // to the later checks.
        if (lockType == null)
            lockType = "";
        IdentityCardTrace.println("IdentityCardMain2.updateFromTreeNode - check if object updatable");
        // Read-only when the object is not updatable or its lock is absent or held by others.
        // Because && binds tighter than ||, "ref_locked" forces read-only only when the command is
        // not ENOVIA_VPMPartVersion. Example: ref_locked with ENOVIA_VPMPartVersion falls through
        // and becomes editable, unless the last node is a temporary item instance.
        if (!isUpdatable(objectSource) || lockType.equals("unlocked") || lockType.equals("other_locked") || 
                lockType.equals("other_part_locked") || lockType.equals("other_ref_locked") || lockType.equals("other_refpart_locked") || 
                lockType.equals("ref_other_part_locked") || lockType.equals("other_refusage_locked") || 
                lockType.equals("ref_locked") && !command.equals("ENOVIA_VPMPartVersion"))
        {
            myUEDialog.setEditable(false);
        }
        else
            if (lockType.equals("part_locked") || lockType.equals("part_other_ref_locked"))
            {
                // With a part lock, editing is allowed only inside the ENOVIA_VPMItemInstance
                // container.
                Vector containers = new Vector();
                containers.addElement("ENOVIA_VPMItemInstance");
                myUEDialog.setEditable(true, containers);
            }
            else
                if (lockType.equals("locked") && command.equals("ENOVIA_V514TechPackVersion"))
                    myUEDialog.setEditable(true);
                else
                    if (objectSource.Nodes[objectSource.Nodes.length - 1].DerivedType.equals("ENOVIA_VPMTempoItemInstance"))
                        myUEDialog.setEditable(false);
                    else
                        myUEDialog.setEditable(true);

        if (!isRefresh)
        {
            // The same object is passed as both arguments. The attribute tab is then added first
            // and the configured tabs after it. With choose-tabs-by-editor on, the raw key
            // "AttributeView" is passed, and addComponent translates it.
            myUEDialog.browseModePanel(objectSource, objectSource, command, mask, view);

            if (ENOVServerFlags.isChooseTabsByEditorActivated())
                addComponent("AttributeView", myUEDialog, true);
            else
                addComponent(VpmLanguage.VPMIdentityCardRB.getString("AttributeView"), myUEDialog, true);

            addPropertiesView(true);
        }
        else
        {
            // Refresh: the existing dialog reloads the object in place instead of being rebuilt.
            myUEDialog.updateBrowsing(objectSource);

            boolean isAttributTabSelected = false;
            // The selected tab's title is recorded before the tabs are removed, so the selection
            // can be restored by title once the tabs are rebuilt.
            int currSelectedIndex = myMainTable.getSelectedIndex();
            currSelectedTabName = "";
            if (currSelectedIndex >= 0)
            {
                currSelectedTabName = myMainTable.getTitleAt(currSelectedIndex);

                if (myMainTable.getTitleAt(currSelectedIndex).equals(VpmLanguage.VPMIdentityCardRB.getString("AttributeView")))
                    isAttributTabSelected = true;
            }

            // Tabs are rebuilt only when at least one configured tab has already been filled;
            // otherwise the existing tabs stay. The rebuild replaces listViews, so filled tabs
            // fill again on their next selection.
            if ( (listViews != null) && (listViews.size() > 0) )
            {
                myMainTable.removeAll();
                if (ENOVServerFlags.isChooseTabsByEditorActivated())
                    addComponent("AttributeView", myUEDialog, true);
                else
                    addComponent(VpmLanguage.VPMIdentityCardRB.getString("AttributeView"), myUEDialog, true);
                addPropertiesView(true);
                // Selection is restored only when the attribute tab was selected. The tab is found
                // by title because indexes can shift after a rebuild; if no title matches, the
                // earlier index is reused.
                if (isAttributTabSelected)
                {
                    int nbTab = myMainTable.getTabCount();

                    for (int i = 0; i < nbTab; i++)
                        if (myMainTable.getTitleAt(i).equals(currSelectedTabName))
                        {
                            currSelectedIndex = i;
                            break;
                        }
                    String currTabTitle = "";
                    if (currSelectedIndex >= 0)
                    {
                        currTabTitle = myMainTable.getTitleAt(currSelectedIndex);
                        myMainTable.setSelectedIndex(currSelectedIndex);
                    }

                    // The dialog was removed and added again with the tabs, so it is shown,
                    // validated and repainted explicitly.
                    myUEDialog.setVisible(true);
                    myUEDialog.validate();
                    myUEDialog.repaint();
                }
                myMainTable.revalidate();
                myMainTable.repaint();

            }
        }

        // This setTitle overload uses the tree node's long name and configuration title, so the
        // banner needs no server query.
        setTitle(objectSource, command, lockType, longName, configTitleName);
        String anEnv = objectSource.Environment;
        // If the object has no environment, the attribute dialog's environment is used to look up
        // both aliases.
        if ((anEnv == null) || anEnv.equals(""))
            anEnv = myUEDialog.getEnvironment();
        String envAlias;
        envAlias = getAliasOfEnvironment(objectSource, anEnv);
        myEnvironment.setText(envAlias);
        String typeAlias = getAliasOfRealType(objectSource, anEnv);
        myType.setText(typeAlias);

        myTitle.setVisible(true);
        myDomainPanel.setVisible(true);
        myCharacteristicsPanel.setVisible(true);

        // Listeners are handed over only on a full display. A refresh keeps the same dialog, which
        // already received them.
        if ( !isRefresh )
        {
            if (listenerList != null)
            {
                int nbView = listenerList.size();
                for (int i = 0; i < nbView; i++)
                    myUEDialog.addPropertyChangeListener(
                            (PropertyChangeListener)listenerList.elementAt(i));
            }
        }
        CommonSupport.hideWaitingCursor();
        perfoTrace.printlnOut();
    }


    /**
     * Returns an empty string when there is no tabbed pane or the index is outside 0 to
     * tabCount-1.
     */
    public String getTabTitleAt(int index)
    {
        if (myMainTable == null)
            return "";

        String currTabTitle = "";
        int nbTab = myMainTable.getTabCount();

        if ((index >=0) && (index < nbTab))
            currTabTitle = myMainTable.getTitleAt(index);

        return currTabTitle;
    }


    /**
     * Returns the index of the first tab whose title matches exactly, or -1 if none does. The
     * tabbed pane must already exist.
     */
    public int findTabWithTitle( String aTitle)
    {
        int nbTab = myMainTable.getTabCount();
        int currSelectedIndex = -1;

        for (int i = 0; i < nbTab; i++)
            if (myMainTable.getTitleAt(i).equals(aTitle))
            {
                currSelectedIndex = i;
                break;
            }

        return currSelectedIndex;
    }


    /**
     * A new attribute dialog is created from the stored server parameters, so setServerParameters
     * must have run first for it to use them.
     */
    public void InitializeIdentityCard(XNode obj2Edit, String command, String mask, String view) {

        IdentityCardTrace.println("### IdentityCardMain2::InitializeIdentityCard ###");
        // clean up the current tabs
        removeAll();
        objectSource = obj2Edit;
        // removeAll has already cleaned up the old dialog before it is replaced here.
        myUEDialog = new UEDialogPanel(markerServer, hostServer);
        DisplayIdentityCard(command, mask, view);
    }


    /**
     * Remembers the active tab's title, rebuilds the card around the supplied dialog, then selects
     * the tab with that title again.
     */
    public void InitializeIdentityCard(UEDialogPanel udp, XNode obj2Edit, String cmd, String mask, String view)
    {
        IdentityCardTrace.println("### IdentityCardMain2::InitializeIdentityCard 2 ###");

        // find the currently active tab
        int cur = getCurrentView();
        String currTabTitle ="";

        // getCurrentView returns -1 when there is no pane or no selected tab; no title is kept in
        // that case.
        if ( cur >= 0 ) {
            currTabTitle = getTabTitleAt(cur);
            IdentityCardTrace.println("*****  Current Tab Title: "+currTabTitle);
        }

        // clean up the current tabs
        removeAll();

        objectSource = obj2Edit;
        myUEDialog= udp;
        DisplayIdentityCard(cmd, mask, view);

        if (!currTabTitle.equals(""))
        {
            // try to find the tab with the same name, and select it again
            int nextSelectedIndex = findTabWithTitle(currTabTitle);
            IdentityCardTrace.println("Result of trying to find Tab by name: "+nextSelectedIndex);
            String aWhereUsedTitle = VpmLanguage.VPMIdentityCardRB.getString("WhereUsedView") ;

            // The Where Used tab is never selected again automatically. setCurrentView also leaves
            // the selection unchanged if the matching tab is now disabled.
            if ((nextSelectedIndex >=0) && !currTabTitle.equals(aWhereUsedTitle) )
                setCurrentView(nextSelectedIndex);
        }
    }

    /**
     * Queries the server for the lock type and applies the same editability rules as
     * updateFromTreeNode, plus two more: ENOVIA_PROGRAM is read-only, and part versions and
     * document revisions get an owner check. It then adds the tabs, sets the banner and domain
     * fields, and hands over listeners.
     */
    private void DisplayIdentityCard(String command, String mask, String view)
    {
        CommonSupport.showWaitingCursor();
        // Resetting the override means each display starts with no lock-icon override from an
        // earlier object.
        mylock = 0;
        // Besides returning the lock type, getLockType refreshes the static lock_owners field that
        // the owner check below reads.
        String lockType = getLockType(objectSource);
        IdentityCardTrace.println("### appel a getLockType -> " + lockType);
        IdentityCardTrace.println("IdentityCardMain2.DisplayIdentityCard - check if object is updatable");
        boolean flag = isUpdatable(objectSource);

        if (lockType == null)
            lockType = "";
        // A null or empty lock type becomes editable in the following checks, unless the
        // ENOVIA_PROGRAM command, the updatable check or the temporary-instance check makes it
        // read-only.
        if (!flag || lockType.equals("unlocked") || lockType.equals("other_locked") || 
                lockType.equals("other_part_locked") || lockType.equals("other_ref_locked") || lockType.equals("other_refpart_locked") || 
                lockType.equals("ref_other_part_locked") || lockType.equals("other_refusage_locked") || 
                lockType.equals("ref_locked") && !command.equals("ENOVIA_VPMPartVersion") || command.equals("ENOVIA_PROGRAM"))
        {
            IdentityCardTrace.println("### setEditable a FALSE ###");
            myUEDialog.setEditable(false);
        }
        else
            if (lockType.equals("part_locked") || lockType.equals("part_other_ref_locked"))
            {
                IdentityCardTrace.println("### setEditable a TRUE only for ItemInstance ###");
                Vector containers = new Vector();
                containers.addElement("ENOVIA_VPMItemInstance");
                myUEDialog.setEditable(true, containers);
            }
            else
                if (lockType.equals("locked") && command.equals("ENOVIA_V514TechPackVersion"))
                    myUEDialog.setEditable(true);
                else
                    if (objectSource.Nodes[objectSource.Nodes.length - 1].DerivedType.equals("ENOVIA_VPMTempoItemInstance"))
                    {
                        IdentityCardTrace.println(" ### ENOVIA_VPMTempoItemInstance selected => setEditable a FALSE ###");
                        myUEDialog.setEditable(false);
                    }
                    else
                        if (command.equals("ENOVIA_VPMPartVersion") || command.equals("ENOVIA_VPMDocumentRevision"))
                        {
                            // Reached by part versions and document revisions whose lock type
                            // matched none of the earlier cases. Editing is allowed only when the
                            // first lock owner equals the current user; both are lower-cased, so
                            // "ABC" and "abc" match. mylock records the outcome for the banner
                            // icon.
                            IdentityCardTrace.println("### QLA with Docs locked by other user  ###");
                            if (currentUser.equals(lock_owners))
                            {
                                IdentityCardTrace.println("### 4.setEditable a TRUE  ###");
                                mylock = 1;
                                myUEDialog.setEditable(true);
                            }
                            else
                            {
                                IdentityCardTrace.println("### 5. setEditable a FALSE  ###");
                                mylock = 2;
                                myUEDialog.setEditable(false);
                            }
                        }
                        else
                        {
                            IdentityCardTrace.println("### setEditable a TRUE  ###");
                            myUEDialog.setEditable(true);
                        }

        // The dialog is filled only after its editability is set.
        myUEDialog.browseModePanel(objectSource, objectSource, command, mask, view);

        if (ENOVServerFlags.isChooseTabsByEditorActivated())
            addComponent("AttributeView", myUEDialog, true);
        else
            addComponent(VpmLanguage.VPMIdentityCardRB.getString("AttributeView"), myUEDialog, true);

        addPropertiesView(true);
        // This setTitle overload asks the server for the long name, unlike the five-argument one
        // that updateFromTreeNode uses.
        setTitle(objectSource, command, lockType);
        String anEnv= objectSource.Environment;
        if ((anEnv == null) || (anEnv.equals("")))
            anEnv = myUEDialog.getEnvironment();
        String envAlias;
        envAlias = getAliasOfEnvironment(objectSource, anEnv);
        myEnvironment.setText(envAlias);
        String typeAlias = getAliasOfRealType(objectSource, anEnv);
        myType.setText(typeAlias);
        myTitle.setVisible(true);
        myDomainPanel.setVisible(true);
        myCharacteristicsPanel.setVisible(true);
        // The collected listeners are attached to the newly assigned dialog.
        if (listenerList != null)
        {
            int nbView;
            if ((nbView = listenerList.size()) > 0)
                for (int i = 0; i < nbView; i++)
                    myUEDialog.addPropertyChangeListener((PropertyChangeListener)listenerList.elementAt(i));

        }
        CommonSupport.hideWaitingCursor();        
    }


    /**
     * indicates whether the frame designed by the class remains alive or not
     */
    public void setFrameAlive( boolean v )
    {
        keepFrameAlive = v ;
    }

    /**
     * Gives the open preview popup a reference to this card; nothing happens when no popup is
     * open.
     */
    public void setParentFrame()
    {
        if( thumbnailPopup != null )
        {
            thumbnailPopup.setParentFrame( this ) ;
        }
    }

    public void disposeOfThumbnailPopup()
    {
        if( thumbnailPopup != null )
        {
            thumbnailPopup.dispose();
            thumbnailPopup = null ;
        }
    }

    /**
     * Creates a new thumbnail helper on every call and lets it set the button's preview image for
     * xItem. initDomainPanel must have run, since the domain panel is repainted.
     */
    public void setPreviewInfo( XNode xItem )
    {
        // check if the part or document has got a valid thumbnail preview image
        partDocumentThumbnail = new PartDocumentThumbnail( markerServer, hostServer );
        if( partDocumentThumbnail != null && thumbnailButton != null )
        {
            IdentityCardTrace.println("Calling Thumbnail Preview from IdentityCardMain2..");
            partDocumentThumbnail.setThumbNailPreviewImage( thumbnailButton, xItem );
        }
        else
        {
            IdentityCardTrace.println("Error Calling thumbnail.. null items..");
        }
        myDomainPanel.repaint();
    }

    public boolean isDocumentTabEnabled(){
        return documentTabEnabled ;
    }

    private void addPropertiesView(boolean isConfigurableView)
    {
        defineIdentityCard();
    }

    /**
     * Decides whether both setTitle overloads add a configuration suffix to the banner text.
     */
    public void setConfigStatusToTitle( boolean title )
    {
        ShowConfigTitle = title ;
    }

    /**
     * The banner changes only when longName is non-null. Icons are appended in order: lock icon
     * first, then the command's type icon, and a temporary item instance gets the
     * TempoItemInstance icon instead.
     */
    private void setTitle(XNode _xnode, String command, String lockType, String longName, String configTitle)
    {
        if (longName != null)
        {
            if (myTitle == null)
                initTitle();
            if (ShowConfigTitle && configTitle != null)
                longName = longName + " - " + configTitle;
            myTitle.setText(longName);

            // For part versions, reference locks map to plain locks: ref_locked becomes locked and
            // other_ref_locked becomes other_locked, so the part shows the ordinary lock icon.
            if (_xnode.Type != null && _xnode.Type.equals("ENOVIA_VPMPartVersion"))
            {
                if (lockType != null && lockType.equals("ref_locked"))
                    lockType = "locked";
                else
                    if (lockType != null && lockType.equals("other_ref_locked"))
                        lockType = "other_locked";
            }
            ImageIcon lIcon;
            if ((lIcon = VpmUtilities.getLockIcon(lockType)) != null)
                myTitle.addIcon(lIcon);

            ImageIcon _icon = VpmUtilities.getPEIcon(command);
            if (_xnode.Nodes[_xnode.Nodes.length - 1].DerivedType.equals("ENOVIA_VPMTempoItemInstance"))
                _icon = VpmUtilities.getPEIcon("TempoItemInstance");
            if  (_icon != null)
                myTitle.addIcon(_icon);
        }
    }

    private void setTitle(XNode _xnode, String command, String lockType)
    {
        BObjectKey BokTmp = null;
        // Example: a DocFile with three nodes uses Nodes[1]. With two nodes, Nodes[1] is also the
        // last node. Every other type uses the last node.
        if (_xnode.Type.equals("ENOVIA_VPMDocFile"))
            if (_xnode.Nodes.length > 2)
                // the version indetity is on the object number 1
                // since the instance and master identities are populated also with the instance or master info
                BokTmp = new BObjectKey(_xnode.Type, _xnode.Nodes[1].UUID);
            else
                BokTmp = new BObjectKey(_xnode.Type, _xnode.Nodes[_xnode.Nodes.length - 1].UUID);
        else
            BokTmp = new BObjectKey(_xnode.Type, _xnode.Nodes[_xnode.Nodes.length - 1].UUID);

        String name = null;
        try{
            // longName
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPGetLongName");
            cmd.setBObjectKeyParameter("Param0", BokTmp);
            // If the command fails, an error dialog is shown and name stays null, so the banner is
            // left untouched.
            if( cmd.execute() ){
                name = cmd.getStringResult("Result");
            }
            else{
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
                name = null ;
            }
        }
        catch( Exception e ){
            name = null ;
            e.printStackTrace() ;
        }

        if (name != null)
        {
            if (myTitle == null)
                initTitle();
            // Each of the three status keys in the name is replaced by its external label from
            // ENOVLabelsCommon. A key with no translation stays in the text unchanged.
            String[] nls_keys = new String[3];
            nls_keys[0] = new String("nls_WIP");
            nls_keys[1] = new String("nls_APP");
            nls_keys[2] = new String("nls_REL");

            StringUtility strUtil = new StringUtility(name);
            String translated = null;

            for(int i=0; i < 3; i++)
            {
                String nls_key = nls_keys[i];
                translated = VPMNLSUtils.getExternalValue(nls_key, "ENOVLabelsCommon");
                if (translated != null)
                {
                    strUtil.replaceAllString(nls_key, translated);
                }
            }
            name = strUtil.toString();

            // getConfigIndString returns a suffix only for ENOVIA_VPMProductRootClass, so other
            // types keep the plain name.
            if (ShowConfigTitle)
            {
                String configInd = getConfigIndString(_xnode);
                if (configInd != null)
                    name = name + " - " + configInd;
            }
            myTitle.setText(name);
            // The owner check from DisplayIdentityCard overrides the server lock type. For a part
            // version, the override then maps through the reference-lock rule below. Example:
            // mylock 1 gives ref_locked, which becomes locked.
            if (mylock == 2)
                lockType = "other_ref_locked";
            else
                if (mylock == 1)
                    lockType = "ref_locked";
            if (_xnode.Type != null && _xnode.Type.equals("ENOVIA_VPMPartVersion"))
            {
                if (lockType != null && lockType.equals("ref_locked"))
                    lockType = "locked";
                else
                    if (lockType != null && lockType.equals("other_ref_locked"))
                        lockType = "other_locked";
            }
            ImageIcon lIcon;
            if ((lIcon = VpmUtilities.getLockIcon(lockType)) != null)
                myTitle.addIcon(lIcon);
            ImageIcon _icon = VpmUtilities.getPEIcon(command);
            if (_xnode.Nodes[_xnode.Nodes.length - 1].DerivedType.equals("ENOVIA_VPMTempoItemInstance"))
                _icon = VpmUtilities.getPEIcon("TempoItemInstance");
            if  (_icon != null)
                myTitle.addIcon(_icon);
        }
        return;
    }

    /**
     * Returns null when no environment matches envName, and the domain field then shows null text.
     */
    private String getAliasOfEnvironment(XNode _xnode, String envName)
    {
        String envAlias = null;
        String txtType;
        txtType = _xnode.Type;
        String basicType = _xnode.Nodes[_xnode.Nodes.length - 1].Type;
        EnvironmentModel envModel = new EnvironmentModel();
        // The list is chosen by the basic type of the object's last node. Row 0 holds environment
        // names and row 1 the aliases at the same index. Example: a match at envList[0][2] returns
        // envList[1][2].
        String envList[][] = envModel.getListOfEnvironmentFromBasicType(basicType);
        for (int i = 0; i < envList[0].length; i++)
            if (envList[0][i].equals(envName))
            {
                envAlias = envList[1][i];
                break;
            }

        return envAlias;
    }

    /**
     * Builds a compound query object named after the object's type, with one simple-object entry
     * per node, and asks the NLS query model for its alias.
     */
    private String getAliasOfRealType(XNode _xnode, String envName)
    {
        CompoundQueryObject xcqo = new CompoundQueryObject();
        xcqo.name = _xnode.Type;
        xcqo.alias = _xnode.Type;
        xcqo.NameOfModeler = envName;
        int nbSo = _xnode.Nodes.length;
        xcqo.simpleObjects = new String[nbSo];
        // Assembly relations list each node's Type; every other type lists each node's
        // DerivedType.
        if (xcqo.name.equals("ENOVIA_VPMAssemblyRelation"))
            for (int i = 0; i < nbSo; i++)
                xcqo.simpleObjects[i] = _xnode.Nodes[i].Type;

        else
            for (int i = 0; i < nbSo; i++)
                xcqo.simpleObjects[i] = _xnode.Nodes[i].DerivedType;

        VPMNLSQueryObjectsFactory NLSQueryObjectModelInit = new VPMNLSQueryObjectsFactory();
        String aTypeAlias;
        aTypeAlias = NLSQueryObjectModelInit.getQueryObjectsModel().getAlias(xcqo);
        return aTypeAlias;
    }

    public void InitializeWithCustomView( String clsName, Object param )
    {
        InitializeWithCustomView( clsName, param, null, null );
    }

    /**
     * Clears the current object and creates clsName through the public constructor whose parameter
     * type is exactly param's runtime class. getConstructor matches declared types exactly, so a
     * constructor that takes a superclass is not found. The view's toString becomes the tab title
     * and getGUI the tab content. Failures are printed and the configured tabs are still added.
     */
    public void InitializeWithCustomView( String clsName, Object param, String tabTitle, ImageIcon tabIcon )
    {
        objectSource = null;
        if (clsName.length() != 0)
            try
        {
            Class aClass = Class.forName(clsName);
            Class aParam[] = new Class[1];
            // A null param throws here; the broad Exception catch below handles it.
            aParam[0] = param.getClass();
            Constructor aConstructor = aClass.getConstructor(aParam);
            Object someParam[] = new Object[1];
            someParam[0] = param;
            Object aView = aConstructor.newInstance(someParam);
            String aTabTitle = aView.toString();

            addComponent(aTabTitle, ((ViewInterface)aView).getGUI(), true);
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (NoSuchMethodException e)
        {
            e.printStackTrace();
        }
        catch (SecurityException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        addPropertiesView(false);
        // The banner is updated only when a title or an icon is given. An icon with a null title
        // sets null banner text.
        if ((tabTitle != null) || (tabIcon != null))
        {
            myTitle.setText(tabTitle);
            if (tabIcon != null)
                myTitle.addIcon(tabIcon);
            myTitle.setVisible(true);
        }
        myDomainPanel.setVisible(true);
        myCharacteristicsPanel.setVisible(true);
    }

    /**
     * Returns -1 when there is no pane. Otherwise it returns the pane's own index, which is also
     * -1 when no tab is selected.
     */
    public int getCurrentView()
    {
        if (myMainTable == null)
            return -1;
        else
            return myMainTable.getSelectedIndex();
    }

    /**
     * No selection happens for a missing or empty pane, an index that is too large or negative, or
     * a disabled tab.
     */
    public void setCurrentView(int index)
    {
        if (myMainTable == null||myMainTable.getTabCount()==0||index>=myMainTable.getTabCount()){
            // nothing to select
        }else{

            if(index<0){
                // a negative index means "no tab selected" -> noop
                return;
            }

            if( myMainTable.isEnabledAt(index) ){
                myMainTable.setSelectedIndex(index);
            }
        }
    }

    /**
     * Rebuilds the configured tabs. View N has class name view_N and resource key name_N, for N
     * from 1 to nbView. A static canEnabled method on each class decides whether its tab is added;
     * a view without a usable canEnabled is instantiated and asked directly.
     */
    protected void defineIdentityCard()
    {

        try
        {
            if (properties == null)
                properties = new ExtendedProperties("IdentityCardView.properties");
            // nbView sets the loop count and the initial vector capacity.
            int nbView = properties.getIntProperty("nbView");
            listViews = new Vector(nbView);
            // The parser and description table are loaded again when they are missing or empty.
            if ( IDCardDescription == null || IDCardDescription.isEmpty() )
            {
                oTabsXMLParser	= (new ENOVTypesManager()).getIdentitycardTabsXMLParserObject();
                if ( oTabsXMLParser != null )
                    IDCardDescription	= (Hashtable) oTabsXMLParser.getParsedData();
            }

            ICATlet activeCatlet = null;
            ApplicationController applicationController = ApplicationController.getInstance();
            // The active editor is used only when choose-tabs-by-editor is on; otherwise tabsList
            // stays null and nothing is filtered.
            if ( ENOVServerFlags.isChooseTabsByEditorActivated() && applicationController != null )
                activeCatlet = applicationController.getActiveCATlet();

            Object tabsList	= null;
            // tabsList holds the tab names attached to this object type under the active editor; a
            // view whose mapped name is in it is not added.
            if ( oTabsXMLParser != null && activeCatlet != null && objectSource != null )
            {
                tabsList	= oTabsXMLParser.getTabsByEditorandObjectType(objectSource.Type, activeCatlet);
            }


            // Two signatures are tried for the static canEnabled method. Views that implement
            // ENOVIIdentityCardInterface take an ENOVIObject and get objectSource. Other views
            // take an XNode and a VPMCurrentConfigContext and get objectSource and context.
            Class oClassArray[] = new Class[2];
            Object oObjectArray[] = new Object[2];
            Class oAParam[] = new Class[1];
            Class oArrayParam[] = new Class[1];
            Object someParam[] = new Object[1];
            try
            {
                oClassArray[0] = Class.forName("com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode");
                oClassArray[1] = Class.forName("com.lanvebex.vpm.base.link.VPMCurrentConfigContext");
                oArrayParam[0] = Class.forName("com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVIObject");
            }
            catch (ClassNotFoundException e)
            {
                e.printStackTrace();
                oClassArray = null;
                oArrayParam = null;
            }

            oObjectArray[0] = objectSource;
            oObjectArray[1] = context;
            someParam[0] = objectSource;
            Class currClass;
            currClass = null;
            int k = 0;
            while (k < nbView){
                try{
                    // The class name and the resource key both use the 1-based view number.
                    String viewPath = properties.getProperty("view_" + (k + 1));

                    String viewName = VpmLanguage.VPMIdentityCardRB.getString(properties.getProperty("name_" + (k+1)));

                    currClass = Class.forName(viewPath);
                    oAParam[0] = currClass;
                    // getInterfaces lists only interfaces declared directly on the class. A view
                    // that inherits ENOVIIdentityCardInterface through a superclass therefore
                    // takes the two-argument branch.
                    Class arrayInter[] = currClass.getInterfaces();
                    boolean isVPMIDCardInter = false;
                    for (int i = 0; i < arrayInter.length; i++)
                        if (arrayInter[i] == Class.forName("com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVIIdentityCardInterface"))
                            isVPMIDCardInter = true;
                    try
                    {
                        boolean autoriseAffiche = false;
                        Object result = null;
                        if (isVPMIDCardInter)
                        {
                            Object oViewNameObject = null;
                            boolean tabIsCommandable	= true ;
                            // getIDCardDescription is called before the static map is read. That
                            // map is keyed by view class name and gives the view's name in the tab
                            // description.
                            if ( oTabsXMLParser != null )
                            {
                                oTabsXMLParser.getIDCardDescription();
                                oViewNameObject	= VPMObjectIDCardDescription.oHashTabViewNames.get(viewPath);
                            }

                            if (ENOVServerFlags.isChooseTabsByEditorActivated())
                            {
                                // When the view's name is in tabsList, the result is false and
                                // canEnabled is not called, so the tab is not added.
                                if (oViewNameObject != null && tabsList != null && ((Vector)tabsList).contains(oViewNameObject))
                                {
                                    result	= new Boolean(false);
                                    tabIsCommandable	= false;
                                }
                                if (tabIsCommandable)
                                    result = currClass.getDeclaredMethod("canEnabled", oArrayParam).invoke(null, someParam);
                            }
                            else
                                result = currClass.getDeclaredMethod("canEnabled", oArrayParam).invoke(null, someParam);
                        }
                        else
                        {

                            Object oViewNameObject = null;
                            boolean tabIsCommandable	= true ;
                            if ( oTabsXMLParser != null )
                            {
                                oTabsXMLParser.getIDCardDescription();
                                oViewNameObject	= VPMObjectIDCardDescription.oHashTabViewNames.get(viewPath);
                            }

                            if (ENOVServerFlags.isChooseTabsByEditorActivated())
                            {
                                if (oViewNameObject != null && tabsList != null && ((Vector)tabsList).contains(oViewNameObject))
                                {
                                    result	= new Boolean(false);
                                    tabIsCommandable	= false;
                                }
                                if (tabIsCommandable)
                                    result = currClass.getDeclaredMethod("canEnabled", oClassArray).invoke(null, oObjectArray);
                            }
                            else
                                result = currClass.getDeclaredMethod("canEnabled", oClassArray).invoke(null, oObjectArray);
                        }

                        // The tab is added only when the result's text is "true". A null result
                        // throws here and goes to the fallback catch below.
                        if (result.toString().equals("true"))
                            autoriseAffiche = true;
                        else
                            autoriseAffiche = false;

                        // Compares the localized view name with the literal "Documents".
                        if (viewName.equals("Documents") && autoriseAffiche)
                            documentTabEnabled = true ;
                        else
                            documentTabEnabled = false ;

                        if (autoriseAffiche)
                        {
                            // The Class overload adds a noPanel placeholder, so the view itself is
                            // created only when its tab is first selected.
                            addComponent(viewName, currClass, true);
                        }
                    }
                    catch (Exception ex)
                    {
                        // no usable static canEnabled: instantiate the view and ask it directly
                        JComponent jcomposant = (JComponent)currClass.newInstance();
                        boolean afficheVue = true;
                        // The view is created at once and added even when isEnabled is false, in
                        // which case its tab is disabled. A class that implements neither
                        // interface gets no tab, only a stack trace. Instantiation exceptions here
                        // reach the outer catches.
                        if (jcomposant instanceof VPMIdentityCardInterface)
                        {
                            ((VPMIdentityCardInterface)jcomposant).setServerParameters(markerServer, hostServer);
                            afficheVue = ((VPMIdentityCardInterface)jcomposant).isEnabled(objectSource, context);
                            addComponent(viewName, jcomposant, afficheVue);
                        }
                        else
                            if (jcomposant instanceof ENOVIIdentityCardInterface)
                            {
                                ((ENOVIIdentityCardInterface)jcomposant).setServerParameters(markerServer, hostServer);
                                afficheVue = ((ENOVIIdentityCardInterface)jcomposant).isEnabled(objectSource);
                                addComponent(viewName, jcomposant, afficheVue);
                            }
                            else
                                IdentityCardTrace.printStackTrace(ex);
                    }
                }
                catch (InstantiationException e2)
                {
                    // Each of these catches skips only the current view; k is still incremented,
                    // so the loop goes on to the next view.
                    IdentityCardTrace.println("error=" + properties.getProperty("view_" + (k + 1)));
                    e2.printStackTrace();
                }
                catch (IllegalAccessException e3)
                {
                    IdentityCardTrace.println("error=" + properties.getProperty("view_" + (k + 1)));
                    e3.printStackTrace();
                }
                catch (ClassNotFoundException e4)
                {
                    e4.printStackTrace();
                }

                k++;
            }
        }
        catch (IOException e)
        {
            // A failure to load the properties file ends the whole definition and keeps whatever
            // tabs already exist.
            e.printStackTrace();
        }
    }

    /**
     * Fills a tab the first time its title is selected after a rebuild. Titles are the key, so two
     * tabs with the same title share one entry. The title is recorded even when the component
     * matches none of the types or filling it fails, so it is not tried again until listViews is
     * replaced.
     */
    public void stateChanged(ChangeEvent event)
    {
        int i = myMainTable.getSelectedIndex();
        if ((i >= 0) && (listViews != null))
        {
            String view = myMainTable.getTitleAt(myMainTable.getSelectedIndex());
            if (!listViews.contains(view))
            {
                Component view2 = myMainTable.getSelectedComponent();
                if (view2 instanceof noPanel)
                    ((noPanel)view2).showRep(objectSource, context);
                else
                    if (view2 instanceof UserLinkCATlet)
                        ((UserLinkCATlet)view2).showRep();
                    else
                        if (view2 instanceof VPMIdentityCardInterface)
                            ((VPMIdentityCardInterface)view2).setObject(objectSource, context);
                        else
                            if (view2 instanceof ENOVIIdentityCardInterface)
                                ((ENOVIIdentityCardInterface)view2).setObject(objectSource);
                listViews.addElement(view);
            }
        }
    }

    /**
     * With choose-tabs-by-editor off, every tab is added. With it on, "AttributeView" in any
     * letter case is translated and always added; any other tab is skipped when the active
     * editor's mapped name is in the object type's tab list.
     */
    public void addComponent(String Title, Component JComp, boolean enable)
    {
        if (myMainTable == null)
            initTabbedPane();

        if (ENOVServerFlags.isChooseTabsByEditorActivated())
        {
            boolean tabIsCommandable = true;
            if (Title.equalsIgnoreCase("AttributeView"))
                Title = VpmLanguage.VPMIdentityCardRB.getString("AttributeView");
            else
            {
                ICATlet activeCatlet = null;
                ApplicationController applicationController = ApplicationController.getInstance();
                if (applicationController != null)
                    activeCatlet = applicationController.getActiveCATlet();
                String activeCatletName = "";
                if (activeCatlet != null)
                {
                    // The editor name is the part of the active editor's toString before the first
                    // "[", and is used only when "[" is not at position 0. Example: "Editor[42]"
                    // gives "Editor".
                    int index = activeCatlet.toString().indexOf("[");
                    if (index > 0)
                        activeCatletName = activeCatlet.toString().substring(0, index);
                }

                Object tabsList = null;
                Object oViewNameObject = null;
                if (oTabsXMLParser != null && activeCatlet != null && objectSource != null)
                {
                    tabsList = oTabsXMLParser.getTabsByEditorandObjectType(objectSource.Type, activeCatlet);
                    oTabsXMLParser.getIDCardDescription();
                    oViewNameObject = VPMObjectIDCardDescription.oHashTabViewNames.get(activeCatletName);
                }
                if (tabsList != null && oViewNameObject != null && ((Vector)tabsList).contains(oViewNameObject))
                    tabIsCommandable = false;

            }
            if (tabIsCommandable)
            {
                myMainTable.add(Title, JComp);
                // indexOfTab returns the first tab with this title, so a duplicate title sets the
                // enabled state of the earlier tab.
                myMainTable.setEnabledAt(myMainTable.indexOfTab(Title), enable);
                myMainTable.validate();
            }
        }
        else
        {
            myMainTable.add(Title, JComp);
            myMainTable.setEnabledAt(myMainTable.indexOfTab(Title), enable);
            myMainTable.validate();
        }

        return;
    }

    /**
     * Adds a placeholder that creates the view on first selection. No editor filtering happens
     * here; defineIdentityCard filters before it calls this.
     */
    public void addComponent(String Title, Class JComp, boolean enable)
    {
        if (myMainTable == null)
            initTabbedPane();
        myMainTable.add(Title, new noPanel(this, JComp));
        myMainTable.setEnabledAt(myMainTable.indexOfTab(Title), enable);
        myMainTable.validate();
        return;
    }

    /**
     * Removes the first tab with this title; does nothing when none exists or the pane was never
     * created.
     */
    public void removeTab(String Title)
    {
        if (myMainTable == null)
            return;
        int i = myMainTable.indexOfTab(Title);
        if (i != -1)
            myMainTable.removeTabAt(i);
        return;
    }

    /**
     * Cleans up the attribute dialog and the where-clause view, removes all tabs, empties the
     * banner and domain fields, and hides the panels. objectSource and listViews are left as they
     * are.
     */
    public void removeAll()
    {
        perfoTrace.printlnIn("IdentityCardMain2.removeAll");
        if(myUEDialog != null) myUEDialog.cleanup();

        if(myWhereClause != null){
            myWhereClause.doCleanup();
            myWhereClause.removeAllListener();
        }

        if(myMainTable != null) myMainTable.removeAll();
        if(myDomainPanel != null){
            myEnvironment.setText(null);
            myType.setText(null);
            myDomainPanel.setVisible(false);
        }
        if(myTitle != null){
            myTitle.setText(null);
            myTitle.setIcons(null);
            myTitle.setVisible(false);
        }
        if(myCharacteristicsPanel != null) myCharacteristicsPanel.setVisible(false);
        if( thumbnailButton != null ) thumbnailButton.setIcon( null );
        perfoTrace.printlnOut();
    }

    /**
     * Creates a 150 by 200 default on the first call and returns that same object afterwards.
     */
    public Dimension getPreferredSize()
    {
        if (preferredDim == null)
            preferredDim = new Dimension(150, 200);
        return preferredDim;
    }

    /**
     * Placeholder tab that creates its view lazily on first display.
     */
    private static class noPanel extends JPanel
    {
        /**
         * Keeps the owning card so the created view can be published through subInstanceCatlet and
         * given the card's server parameters.
         */
        public noPanel(IdentityCardMain2 owner, Class JComp)
        {
            this.owner = owner ;
            myRepClass = JComp;
        }

        /**
         * Creates the view once, while myRep is still null. Server parameters and the object are
         * passed according to the interface the view implements. An instantiation failure leaves
         * the panel empty and myRep null, so a later call tries again.
         */
        public void showRep(XNode _xnode, VPMCurrentConfigContext _context)
        {
            if (myRep == null)
                try
            {
                myRep = (JComponent)myRepClass.newInstance();
                // The most recently created view replaces any earlier one as the card's
                // subInstanceCatlet.
                owner.subInstanceCatlet = myRep;    
                if (myRep instanceof VPMIdentityCardInterface)
                {
                    ((VPMIdentityCardInterface)myRep).setServerParameters(owner.markerServer, owner.hostServer);
                    ((VPMIdentityCardInterface)myRep).setObject(_xnode, _context);
                }
                else
                    if (myRep instanceof ENOVIIdentityCardInterface)
                    {
                        ((ENOVIIdentityCardInterface)myRep).setServerParameters(owner.markerServer, owner.hostServer);
                        ((ENOVIIdentityCardInterface)myRep).setObject(_xnode);
                    }
                setLayout(new BorderLayout());
                add(BorderLayout.CENTER, myRep);
                revalidate();
            }
            catch (InstantiationException e)
            {
                e.printStackTrace();
            }
            catch (IllegalAccessException e)
            {
                e.printStackTrace();
            }
        }

        Class myRepClass;
        JComponent myRep;	
        private final IdentityCardMain2 owner ;
    }

    /**
     * Returns false for a null node. Otherwise the server result counts as updatable only when
     * positive: 1 gives true, while 0 or -1 gives false. The wait cursor covers the server call.
     */
    public boolean isUpdatable(XNode node)
    {   
        boolean flaut = false;
        int update =	0;
        if (node == null)	return flaut;		
        
        CommonSupport.showWaitingCursor();
        update = VpmModel.isUpdatableForEdit(node);		
        CommonSupport.hideWaitingCursor();

        flaut =	(update > 0 ? true : false);		
        return flaut;
    }

    /**
     * Returns null for object types that have no lock status; callers treat null as empty. The
     * node and its Nodes array must be non-empty, since the last node is read.
     */
    public String getLockType(XNode node){

        String type = null;

        // these object types have no lock status
        String objectType = node.Type;
        if ( objectType.equals("ENOVIA_CFGABLE_OBJECT") ||
                objectType.equals("ENOVIA_CFHANDLER")     ||
                objectType.equals("ENOVIA_PRODUCTTYPE")   ||
                objectType.equals("ENOVIA_CATEGORYSPEC")  ||
                objectType.equals("ENOVIA_PROGRAM")       ||
                objectType.equals("ENOVIA_SPECIFICATION") ||
                objectType.equals("ENOVIA_AFLAction")     ||
                objectType.equals("ENOVIA_ECO")           ||
                objectType.equals("ENOVIA_ECR")           ||
                node.Nodes[node.Nodes.length-1].DerivedType.equals("ENOVIA_VPMTempoItemInstance") ||
                objectType.equals("ENOVIA_VPMAlternateRelation")) {

            return type;
        }

        // The shared owner is cleared before the query, so a failed status call leaves it empty
        // instead of holding an earlier object's owner.
        lock_owners = "";
        BOLockStatus[] status = null;
        XNode[] xlist = new XNode[1];
        xlist[0] = node;

        //wrap that in a try/catch in order to avoid issue when the call fails
        try{
            
            String[] transitions = null;
            ENOVIAppCommand lockCmd = ENOVAppCommandFactory.createCommand("VDPGetLockTransitions");
            lockCmd.setXNodeParameter("Param0", node);
            if( lockCmd.execute() ){
                
                // The result list is indexed from 1 in this loop. Elements 1 through size go into
                // array slots 0 through size-1.
                CATStringList transitionList = lockCmd.getStringListResult("Result");
                if(transitionList != null){
                    transitions = new String[transitionList.size()];
                    for(int i=1; i <= transitionList.size(); i++){
                                                
                        transitions[i-1] =(String) transitionList.get(i);
                                                
                    }          
                }    
            }
            else{                
                VpmUtilities.displayVPMErrorDialog(lockCmd.getMessages());
            }
        
            // An object with no lock transitions is reported as "no_lock" without a status query.
            if ( (transitions !=null ) && (transitions !=null  && ! (transitions.length ==0) ) ){

                // The key list holds a single key, because xlist holds only this node.
                int listLength = xlist.length;

                BObjectKey[] boKeyList = new BObjectKey[listLength];

                String objType = node.Type;

                // Document files are looked up as their document revision, keyed by the UUID in
                // Nodes[1].
                if ( objType.equals("ENOVIA_VPMDocFile") ){

                    for (int i=0; i<listLength; i++ ){

                        boKeyList[i] = new BObjectKey("ENOVIA_VPMDocumentRevision", xlist[i].Nodes[1].UUID);
                    }
                }

                // For every other type the keys are taken from the last node.
                else
                for (int i=0; i<listLength; i++ ){

                    boKeyList[i] = new BObjectKey(xlist[i].Type, xlist[i].Nodes[xlist[i].Nodes.length-1].UUID);

                }

                ENOVIAppCommand statusCommand = ENOVAppCommandFactory.createCommand("VDPGetLockStatus2");
                statusCommand.setBObjectKeySeqParameter("Param0", boKeyList);
                // Only the first status entry's owner is kept, even if the command returns more
                // entries.
                if( statusCommand.execute() ){
                    status = (BOLockStatus[])((BOLockStatusSeqStreamerLT)statusCommand.getStreamableResult("Result")).getObject();
                    // The owner of the first status entry is kept in a static field shared by
                    // every instance. DisplayIdentityCard compares it with currentUser to decide
                    // editability for part versions and document revisions. It is cleared before
                    // each query, so a failed call leaves it empty.
                    lock_owners = status[0].owner.toLowerCase() ;
                }
                else{
                    VpmUtilities.displayVPMErrorDialog(statusCommand.getMessages());
                }

            }else{
                type = "no_lock";
            }
        }
        catch(Exception e){
        }

        // derive the lock type from the retrieved status
        if(type == null){

            // Exceptions in the block above are caught and ignored, so type stays null and is
            // derived here from status, which may still be null. The logon event comes from
            // CommonSupport, not from the one stored on this card.
            type = VpmUtilities.getLockType(status, CommonSupport.getLogonEvent());
            IdentityCardTrace.println("Type of object is "+node.Type);
        }



        IdentityCardTrace.println("### IdentityCardMain2 -> LockType = "+type);
        return type;
    }


    /**
     * Masks other than read, query, create, write and all are replaced by "read"; for example
     * "update" is sent as "read". On command failure an error dialog is shown, the wait cursor is
     * hidden and null is returned. The result is dumped to the trace even when it is null.
     */
    public XNode getXNode( byte[] buffer, String requestedMask  ){

        XNode node = null;

        boolean hasLegalMask = false;
        IdentityCardTrace.println("### IdentityCardMain2 -> getXNode() -> mask is "+requestedMask);

        if(requestedMask.equals("read")||requestedMask.equals("query")||
                requestedMask.equals("create")||requestedMask.equals("write")||requestedMask.equals("all")){
            hasLegalMask = true;
        }

        try{
            ENOVIAppCommand xnodeCommand = ENOVAppCommandFactory.createCommand("VDPGetXNode");
            xnodeCommand.setParameter("Param0", new CATOctetList(buffer));
            if (hasLegalMask == false){
                requestedMask = "read";
            }
            xnodeCommand.setParameter("Param1", requestedMask);

            if( xnodeCommand.execute() ){
                node = xnodeCommand.getXNodeResult("Result");
            }
            else{
                VpmUtilities.displayVPMErrorDialog(xnodeCommand.getMessages());
                CommonSupport.hideWaitingCursor();
            }

        }
        catch( Exception e ){
            e.printStackTrace();
        }
        IdentityCardTrace.println("### getXNode() -> dumping the returned XNode");
        VpmUtilities.dumpXNode(node);

        return node ;
    }

    /**
     * Only ENOVIA_VPMProductRootClass gets a suffix. The CONFIGURED attribute of the first node
     * must equal "TRUE" exactly for the configured label; a missing or different value gives the
     * unconfigured label. Every other type returns null.
     */
    private String getConfigIndString(XNode xnode)
    {
        if (xnode == null)
            return null;

        String configInd = null;
        String classType = xnode.Type;
        if (classType != null && classType.equals("ENOVIA_VPMProductRootClass"))
        {
            Any anyValue = getNodeAttrValue(xnode.Nodes[0], "CONFIGURED");
            if (anyValue != null && VpmUtilities.convertAnyToString(anyValue).equals("TRUE"))
                configInd = VpmLanguage.VPMIdentityCardRB.getString("IdentityCardBanner.Configured");
            else
                configInd = VpmLanguage.VPMIdentityCardRB.getString("IdentityCardBanner.Unconfigured");
        }
        return configInd;
    }

    /**
     * Returns the value of the first attribute named CONFIGURED, or null when the node has none.
     */
    private Any getNodeAttrValue(Node node, String attrName)
    {
        Any attrValue = null;
        for (int i = 0; i < node.AttributeList.length; i++)
        {
            if (node.AttributeList[i].Name.equals("CONFIGURED"))
            {
                attrValue = node.AttributeList[i].Value;
                break;
            }
        }
        return attrValue;
    }

    public class buttonMouseListener implements MouseListener
    {
        /**
         * Ignored unless the source is a CATJButton and no popup is open, so only one popup exists
         * at a time. The popup opens at the mouse position reported by the event and shows the
         * helper's full image when a helper exists, or else the button's icon.
         */
        public void mouseEntered( MouseEvent mEvt )
        {
            if( !( mEvt.getSource() instanceof CATJButton ) )
            {
                return ;
            }

            if( thumbnailPopup != null )
                return ;

            // display the part preview image in the popup window
            ImageIcon ico = ( ImageIcon )( ( CATJButton )mEvt.getSource() ).getIcon();
            if( ico != null )
            {
                IdentityCardTrace.println("Valid Icon at "+mEvt.getX() + " and "+mEvt.getY());

                if(partDocumentThumbnail!=null){
                    thumbnailPopup = new ThumbnailPopup( mEvt.getX(), mEvt.getY(),partDocumentThumbnail.getActual() );
                }else{
                    thumbnailPopup = new ThumbnailPopup( mEvt.getX(), mEvt.getY(), ico );
                }                
                setParentFrame();
            }
        }

        /**
         * Leaving the button closes the popup unless a mouse release or setFrameAlive has pinned
         * it.
         */
        public void mouseExited( MouseEvent mEvt )
        {
            if( keepFrameAlive == false && thumbnailPopup != null )
            {
                thumbnailPopup.dispose();
                thumbnailPopup = null ;
            }
        }

        public void mouseClicked( MouseEvent mEvt )
        {}
        public void mousePressed( MouseEvent mEvt )
        {}
        /**
         * Pins the popup so leaving the button no longer closes it. It then stays open until
         * disposeOfThumbnailPopup is called, or until setFrameAlive(false) runs and the mouse
         * leaves the button again.
         */
        public void mouseReleased( MouseEvent mEvt )
        {
            keepFrameAlive = true ;
            if( thumbnailPopup != null )
            {
                thumbnailPopup.requestFocus();
            }

        }
    }

    public UEDialogPanel getUEDialogPanel()
    {
        return myUEDialog;
    }

    public XNode getObjectSource()
    {
        return objectSource;
    }

    /**
     * Returns true when choose-tabs-by-editor is off. Otherwise it returns false only when the tab
     * list for the object type under the active editor contains "Attribute_View". The application
     * controller, the parser and objectSource must be non-null here, because none of them is
     * checked.
     */
    public boolean isShowAttributeViewTab()
    {
        if( !ENOVServerFlags.isChooseTabsByEditorActivated()){
            return true;
        }else{

            ICATlet activeCatlet ;

            ApplicationController applicationController = ApplicationController.getInstance();

            activeCatlet = applicationController.getActiveCATlet();

            Object tabsList	= oTabsXMLParser.getTabsByEditorandObjectType( objectSource.Type, activeCatlet );

            String attributeView = "Attribute_View";

            if( tabsList != null && ((Vector)tabsList).contains( attributeView )){

                return false;

            }else{
                return true;
            }
        }
    }
}
