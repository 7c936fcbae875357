/*
 * Builds and draws the property tabs for one loaded data object. setupTabs, run from the
 * constructor, fills _tabNames in display order: one tab per visible relationship, then the
 * visible custom tabs that IDCardTabViewBase gives for the object's type, which are also stored by
 * name in _custoTabs. GENERAL is then put first whenever any other tab exists. The framework reads
 * tabs by index through getPropertyTabCount and getPropertyTabName, then calls renderPropertyTab
 * with a tab's internal name, which picks a custom view, the general attribute frame or a
 * relationship list widget. Relationship and custom tab names carry the "Tab" prefix; GENERAL does
 * not.
 */
package com.lanvebex.pprnblcabase.utils.pprobject;

import com.lanvebex.PPRNBbase.exception.CATPPRAccessError;
import com.lanvebex.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.lanvebex.PPRNBbase.interfaces.PPRNLSStringIF;
import com.lanvebex.PPRNBbase.interfaces.PPRObjectModelIF;
import com.lanvebex.PPRNBbase.interfaces.PPRTabRenderingIF;
import com.lanvebex.PPRNBbase.interfaces.implementation.PPRAttrDefScreen;
import com.lanvebex.PPRNBbase.interfaces.implementation.PPRNLSString;
import com.lanvebex.PPRNBregistry.admin.PPRAttrLayoutUtils;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.GC;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.pprnblcabase.pprcommand.PPRCommandRule;
import com.lanvebex.pprnblcabase.utils.LCAJDialogUtils;
import com.lanvebex.pprnblcabase.utils.LCAJPortalUtils;
import com.lanvebex.pprnblcabase.view.IDCardTabRuleIF;
import com.lanvebex.pprnblcabase.view.IDCardTabViewBase;
import com.lanvebex.pprnblcabase.view.IDCardTabViewIF;
import com.lanvebex.pprnblcabase.view.RelObjListViewWidget;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/***********************************************************************************************/
/**
 *    The PPRTabRenderingImpl implements the PPRTabRenderingIF interface
 *  using the ENOV ENOVIDataObject interface to render the property tabs
 *  of your object.
 *   
 *  This class uses IDCardTabViewBase to handle the specific Tabs associated
 *  to your type. 
 *
 ***********************************************************************************************/
public class PPRTabRenderingImpl implements PPRTabRenderingIF
{
    protected ENOVIDataObject _dataObj = null;
    protected PPRObjectModelIF _model  = null;
    /**
     * Maps prefixed custom tab names to their views; stays null when the type has no custom tabs,
     * which renderPropertyTab checks before looking a name up.
     */
    protected Hashtable _custoTabs     = null;
    /**
     * PPRNLSString entries pairing internal name and label, in display order; the index here is
     * what getPropertyTabName takes.
     */
    protected Vector _tabNames         = new Vector(10);
    protected CATSession _session;

    private static final String TAB_PREFIX    = "Tab";
    private static final String GENERAL_TAB   = "GENERAL";
    private static final String TRACE_NAME    = "PPRJNavigator.PPRNBLcaBase.PPRTabRenderingImpl";

    public PPRTabRenderingImpl(CATSession session, ENOVIDataObject dataObj, PPRObjectModelIF model)
    {
        _session = session;
        _dataObj = dataObj;
        _model   = model;
        setupTabs();
    }

    /*****************************************************/
    /**
     * @return the number of tabs
     *****************************************************/
    protected int setupTabs()
    {
        // ---------------------------------------------------------------------------
        // First setup standard tabs
        // ---------------------------------------------------------------------------
		Enumeration enumRel = _dataObj.getRelationshipNames();
	     while ( enumRel.hasMoreElements()) 
	     {
            String relName        = (String)enumRel.nextElement();

            boolean isVisible     = true;
            // A rule that is null or exactly "true" leaves the tab visible; any other value is
            // resolved as a command rule and evaluated against this object's portal UID, and a
            // rule that cannot be resolved also leaves the tab visible.
            String visibilityRule = _dataObj.getWebType().getRels().getVisibilityRule(relName);
            // Check to see if the tab should be visible
            if ((visibilityRule != null) && !visibilityRule.equals("true")) 
            {
                PPRCommandRule cmdRule = PPRCommandRule.getCommandRule( visibilityRule, _session);
                if( cmdRule != null){
                	isVisible = cmdRule.evaluate(_session, LCAJPortalUtils.getPortalUID(_session, _dataObj));
                }
            }
            if (isVisible)
            {
                // For a relationship named "Docs" the internal name is "TabDocs", which
                // renderPropertyTab later strips back to "Docs" before building the list widget.
                String internalName = TAB_PREFIX + relName;
	            String       label  = _dataObj.getRelationshipAlias( relName); 
                _tabNames.addElement( new PPRNLSString(internalName, label));
            }
        }

        // ---------------------------------------------------------------------------
        // Get the custom tab list associated to the object's type
        // ---------------------------------------------------------------------------
        IDCardTabViewIF[] tabList = IDCardTabViewBase.getTabs( _dataObj.getObjectType(), _session);
        if( (tabList != null) && (tabList.length > 0))
        {
            // Created only when the type has custom tabs; it may end up empty if every custom tab
            // is hidden.
            _custoTabs  = new Hashtable( tabList.length);

            // ---------------------------------------------------------------------------
            // Do the initialization
            // ---------------------------------------------------------------------------
            for (int i=0; i < tabList.length; i++)
            {
                // Each custom tab gets the data object before its visibility check, hidden tabs
                // included.
                IDCardTabViewIF    lTab      = tabList[i];
                // give the data object to the tab
                lTab.setDataObject(_dataObj);		

                // Add custom tab only if it is visible
                boolean isVisible = true;
                if( lTab instanceof IDCardTabRuleIF)
                {
                    IDCardTabRuleIF rtab = (IDCardTabRuleIF)lTab;
                    isVisible = rtab.isVisible();
                }
                if (isVisible)
                {
                    // Custom tab names share the "Tab" prefix with relationship tabs;
                    // renderPropertyTab checks _custoTabs first, so a custom entry takes
                    // precedence for a name that both produce.
                    String       name         = TAB_PREFIX + lTab.getName();
                    String       tabTitle     = lTab.getTitle();
                    _tabNames.addElement( new PPRNLSString( name, tabTitle));

                    // Map the tab's name to the tab
                    _custoTabs.put(name, lTab);
                }
            }
        }

        // ---------------------------------------------------------------------------
        // add the 'GENERAL' tab only if other tabs are defined.
        // ---------------------------------------------------------------------------
        if (_tabNames.size() > 0)
        {
            String name     = GENERAL_TAB; // remove tabprefix for this tab
	        String mgr      = "pprObjectProperties";
	        String property = "GeneralTab";
	        String tabTitle = _session.getMessageCatalog().get(mgr, property);
            // Inserted at index 0 so the general tab comes first; with no relationship or custom
            // tab the list stays empty and the count is zero.
            _tabNames.insertElementAt( new PPRNLSString( name, tabTitle), 0);
        }

        return _tabNames.size();
    }

    public int getPropertyTabCount()
    {
        return _tabNames.size();
    }

    public PPRNLSStringIF getPropertyTabName( int iTabNumber)
    {
        // An index outside 0 to count minus one throws ArrayIndexOutOfBoundsException from
        // Vector.elementAt.
        return (PPRNLSStringIF)_tabNames.elementAt( iTabNumber);
    }

    public void renderPropertyTab( String      tabName,
                                   CATFrame component)
    {
        WSTrace tr = WSTraceMgr.startMethod(TRACE_NAME, "PPRTabRenderingImpl::renderPropertyTab");
        try
        {
            // To avoid multiple instance of the same tab
            // when playing quickly with the IDCard tab.
            LCAJDialogUtils.removeAllKids( component);

	        // First check to see if this is a custom tab
            IDCardTabViewIF ltabView = (_custoTabs == null) ? null : (IDCardTabViewIF)_custoTabs.get( tabName);
	        // Custom views are tried first; a name not found there falls through to GENERAL and
	        // then to the relationship case.
	        if (ltabView != null)
	        {
	            // -----------------------------------------------------------------------
	            // This is a custom tab
  	            // -----------------------------------------------------------------------
	            ltabView.renderTab( component);
	        }
             // ---------------------------------------------------------------------------
             // Render the general ENOV tab
             // ---------------------------------------------------------------------------
	        else if ( tabName.equals(GENERAL_TAB))
            {
                renderGeneralTab( component);
            }
            else
            {
                // ---------------------------------------------------------------------------
	            // Retrieve the relationship name from the tabName
	            // ---------------------------------------------------------------------------
                if(_dataObj.getLogonToken().getCacheManager() != null){
                    // Related objects cached for this object's UUID are cleared first, so the
                    // widget built below does not reuse earlier cached related objects.
                    _dataObj.getLogonToken().getCacheManager().clearRelatedObjects(_dataObj.getObjectUUID());
                }
                // Assumes the name starts with the three-character prefix: "TabDocs" gives "Docs",
                // while a name shorter than the prefix throws StringIndexOutOfBoundsException.
                String relName = tabName.substring( TAB_PREFIX.length());

                tr.println("relName = " + relName);

	            if( relName != null)
	            {
	                // The widget is named after the tab, so "TabDocs" gives a widget named
	                // "TabDocsView", and it is initialized with the object and the stripped
	                // relationship name.
	                RelObjListViewWidget rlistwidget = new RelObjListViewWidget( component, tabName + "View");
	                component.setConstraints( rlistwidget, new GC(0,1,1,1,4,1));
		            rlistwidget.initialize( _dataObj, relName);
	            }
            } // End If custom tabRendering
        } // End Try
        finally
        {
            // Ending the trace in finally closes it even when a tab view or widget throws.
            tr.endMethod();
        }
    }
    /*****************************************************/
    /**
     * <b>Role</b> : Draw general tab.
     *****************************************************/
    public void renderGeneralTab( CATFrame component)
    {	
        WSTrace tr = WSTraceMgr.startMethod(TRACE_NAME, "PPRTabRenderingImpl::renderGeneralTab");
        try
        {
            // To avoid multiple instance of the same tab
            // when playing quickly with the IDCard tab.
            LCAJDialogUtils.removeAllKids( component);

            CATFrame fgeneralattrs     = new CATFrame(component, "GeneralAttrs");
            component.setConstraints( fgeneralattrs, new GC(0,0,1,1,4,1));
            // Combines the READ and FOCAL_DATA definitions for this type into one screen
            // definition; either call can throw CATPPRAccessError, which is printed and leaves
            // only the empty GeneralAttrs frame on screen.
            PPRAttributesDefinitionIF ppradif = new PPRAttrDefScreen(
            		 _model.getAttributesDefinition(_session, "READ")
    		,_model.getAttributesDefinition(_session, "FOCAL_DATA")
            );

            // A null definition counts as zero attributes, and zero attributes puts a label with
            // an empty title in the frame instead of the attribute layout.
            int iAttributes = (ppradif == null) ? 0 : ppradif.getAttributesCount();
            if( iAttributes > 0)
            {
    	        PPRAttrLayoutUtils.renderAttrsInFrame(component.getSession(), _model,ppradif, fgeneralattrs);
            }
            else
            {
                CATLabel label = new CATLabel(fgeneralattrs, "NoAttrs");
                fgeneralattrs.setConstraints( label, new GC(0,0,1,1,1,1));
                label.setTitle("");
            }
        }
        catch (CATPPRAccessError e) {
            e.printStackTrace();
        }
        finally
        {
            tr.endMethod();
        }
    }

}
