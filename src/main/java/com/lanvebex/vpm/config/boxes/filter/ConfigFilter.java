/*
 * Builds and drives the configuration filter panel for a product root (PRC) and a configurable
 * object (CO): it restores their state from a saved container or the current context, shows
 * handler (CH) choices, modifications, effectivities, domain and filter-mode controls, and turns
 * them into FilterValue records for the filter model. getFilterRep builds the view once, fills it
 * through displayCurrentFilter or fillFilter/fillFilterInView, and takes a snapshot that Cancel
 * restores. The listener methods keep the Swing widgets and the mode flags (filterMode,
 * _filter150Activated, _filterHideUnsolOpActivated) in step. setFilter sends the result to the
 * model, and getGenericContainer serializes it under fixed keys that displayCurrentFilter reads
 * back.
 */
package com.lanvebex.vpm.config.boxes.filter;

import IE.Gallerel.OrbixWeb.CORBA.ORB;

import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.Filters.filterTreeNode;
import com.lanvebex.vpm.base.awt.DefineFilterPanel;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.link.DefaultVpmXNode;
import com.lanvebex.vpm.base.link.ENOVIPESession;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.DMUFilterPanel;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.config.command.model.CfgModel;
import com.lanvebex.vpm.config.command.model.CfgStaticModel;
import com.lanvebex.vpm.config.domain.CfgDomainComboBox;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.config.impl.CfgTraces;
import com.lanvebex.vpm.config.services.CfgMngConfigHandlers;
import com.lanvebex.vpm.config.services.CfgMngGroupModif;
import com.lanvebex.vpm.config.services.CfgMngPV;
import com.lanvebex.vpm.config.services.CfgNLSConversionServices;
import com.lanvebex.vpm.idl_interfaces.AttributeFilterIDL;
import com.lanvebex.vpm.idl_interfaces.BaseObject;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.DescriptionFilterIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDLHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.FilterValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsNormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsNormalValueHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsXEffectivityValuesSeqHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.XEffectivityValues;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.DateValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.RangeValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.util.CfgUtilities;
import com.lanvebex.vpm.util.NormalValueSerialize;
import com.lanvebex.vpm.util.QueryStorage;
import com.lanvebex.vpm.util.VpmXNodeInterface;
import com.lanvebex.vpm.xswing.JLabelMLUI;
import com.lanvebex.vpm.xswing.JTipCursor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.omg.CORBA.Any;

/**
 *  This class defines the configuration filter's view.
 */
public class ConfigFilter extends filterTreeNode
    implements ActionListener, ChangeListener, MouseListener
{
    private CfgTraces ConfigFilterTrace = CfgTraces.getInstance("CfgFilter");
    private static boolean EXACT_FILTER_ENABLED = false;

    static
    {
	// Only the presence of the parameter counts: any value, even an empty one, sets the flag. It
	// is read once, when the class loads.
	EXACT_FILTER_ENABLED = CommonSupport.getParameter("ENOVIA_V5R12_FLTMODE") != null;
    }

    /**
     * NO_FILTER is the combo entry that means no handler is chosen. CHName and _lastLoadedCH are
     * compared against it throughout, so the same localized text must be used everywhere.
     */
    private final String NO_FILTER = CfgNLS.getNLS("NoCH");
    private final String TITLE = CfgNLS.getNLS("DefineFilterCommand");
    private final String INPUT_CH = CfgNLS.getNLS("InputCH");
    private final String SAVE_AS = CfgNLS.getNLS("SaveAs");
    private final String ERROR_WITH_SPEC = CfgNLS.getNLS("ErrorWithSpec");
    private final String _unavailableEffectivityValues = CfgNLS.getNLS("unavailableEffectivityValues");
    private final String FILTER_MODE_DEFAULT = CfgNLS.getNLS("FILTER_MODE_DEFAULT");
    private final String FILTER_MODE_EXACT = CfgNLS.getNLS("FILTER_MODE_EXACT");
    private final String FILTER_MODE_PARTIAL = CfgNLS.getNLS("FILTER_MODE_PARTIAL");
    private final String FILTER_MODE_REVERSE = CfgNLS.getNLS("FILTER_MODE_REVERSE");
    private final String SELECT_DOMAIN = CfgNLS.getNLS("SELECT_DOMAIN");
    private final String DEFINED = CfgNLS.getNLS("DEFINED");
    private final String FILTER_MODE = CfgNLS.getNLS("FILTER_MODE");
    private final String FILTER_150 = CfgNLS.getNLS("FILTER_150");

    final String FILTER_150_Text1 = CfgNLS.getNLS("FILTER_150_Text1");
    final String FILTER_150_Text2 = CfgNLS.getNLS("FILTER_150_Text2");
    final String FILTER_150_Text3 = CfgNLS.getNLS("FILTER_150_Text3");
    final String FILTER_150_Text4 = CfgNLS.getNLS("FILTER_150_Text4");
    final String FILTER_150_Text5 = CfgNLS.getNLS("FILTER_150_Text5");

    private final String COMMONCONDITION_WARNING_MSG =
        CfgNLS.getNLS("commoncondition_spec_warning");
    private final String EFF_ALREADY_EXIST_WARNING =
        CfgNLS.getNLS("Eff_Already_Exists");
    private final String FILTER_HideUnsolvedOp = CfgNLS.getNLS("FILTER_HideUnsolvedOp");

    /**
     * Tip label attached to the 150 checkbox through JTipCursor in addMouseListenerToJCheckBox,
     * and styled in buildConfigFilterView.
     */
    JLabel Filter_150_Label = new JLabel("");
    /**
     * A handler whose server description equals this text gets its save-as button disabled, both
     * when it is loaded from the combo and when the view is built.
     */
    public final String _descString_ps = 
	CfgNLS.getNLS("CFG_HANDLER_DESCRIPTION_PS");

    /**
     * Mirrors the 150 checkbox. Every path that selects filter mode 4 or 8 through the selector
     * clears it.
     */
    private boolean _filter150Activated = false;
    private boolean _filterHideUnsolOpActivated = false;

    /**
     * Handler currently chosen in the combo. It holds NO_FILTER when there is none, and
     * buildMyView may replace it with the context's handler name.
     */
    public String CHName =  NO_FILTER;
    public DefineFilterView myView = null;
    public VpmXNodeInterface PRC;
    public VpmXNodeInterface selectedCO;

    public String strCH;
    /**
     * Handler last loaded into the view. Save-as uses it to prefill the name and description, and
     * strCH overrides it when set.
     */
    public String _lastLoadedCH = NO_FILTER;
    /**
     * Empty filter (no modifs, no effectivities) that is built in getFilterRep. resetFilterView
     * and displayCurrentFilter fill the view with it to clear it.
     */
    protected FilterValue noFilter;
    protected Vector allModifs;

    // we need this to listen to the search results
    private SearchController qryCtrl;
    /**
     * Created by queryCH. actionPerformed only checks its OK button while it is non-null.
     */
    private OKCancelCommandDialog queryDialog;
    private DMUFilterPanel view;
    /**
     * Snapshot of the container and the activation state, taken at the end of getFilterRep. The
     * Cancel action restores them.
     */
    private GenericContainer mySaveFilter;
    private boolean myFilterActivated;
    private JPanel warningPanel = null;

    private ConfigModel _configModel = null;
    

    private JCheckBox actifCheck;
    private JPanel northJPanel = new JPanel();
    private JComboBox domainComboBox = null;
    private JCheckBox _filter150 = null;
    private JCheckBox _filterHideUnsolvedOp = null;
    private JComboBox filterModeSelector = null;
    /**
     * Filter mode codes are 2, 4, 8 and 16, matching selector indices 0 to 3. The default of 2
     * matches the first entry.
     */
    private int filterMode = 2;
    private JComboBox filterComboBox = null;
    private JButton ArrowButton;
    /**
     * Set by resetFilterView and cleared when isFilterDefined finds a definition. While it is
     * true, displayCurrentFilter skips reading the bookmark data.
     */
    private boolean _filterReset = false;
    private boolean _onlyEff = false;
    private JPanel domainJPanel;
    private ENOVIPESession myPESession = null;
    private CATJOvalButton commonConditionButton = null;
    private String useCommonCondition = CfgNLS.getNLS("LoadCommonCondition");
    private boolean m_enableCC = true;
    private boolean m_enableSA = true;
    private boolean m_enableLoadFromCH = true; 

    /**
     * True after the panel is shown or OK is pressed, and false after Reset. Cancel checks it to
     * decide whether to reset again before restoring the snapshot.
     */
    private boolean setReset = false; 

    /** Creates a new instance of ConfigFilter */
    public ConfigFilter()
    {
        // The filter type and default name set here are what the filter model and toString later
        // report for this node.
        ConfigFilterTrace.trace_in("ConfigFilter -- Welcome --");
        setFilterType("ConfigurationFilter");
        setDefaultName(TITLE);
        ConfigFilterTrace.trace_out();
    }

    public ConfigFilter(boolean b, VPMCurrentConfigContext vpmCurrentConfigContext)
    {
    }


    public void enableCommonCondition(boolean enableCC){
	// The flag is stored even before the button exists, because stateChanged reapplies it each
	// time the effectivities tab is selected.
	if(commonConditionButton != null){
	    commonConditionButton.setEnabled(enableCC);
	    commonConditionButton.setVisible(enableCC);
	}
	m_enableCC = enableCC;
    }

    public void enableSaveAs(boolean enableSA){
	// The stored flag is reapplied by enableCH and by the CH combo handler when they re-enable
	// save-as.
	if(myView != null){
	    if(myView.saveAsCHButton != null){
		myView.saveAsCHButton.setEnabled(enableSA);
		myView.saveAsCHButton.setVisible(enableSA);
	    }
	}
	m_enableSA = enableSA;
    }

    public void enableLoadFromCH(boolean enableLoadCH){
	// Hides the combo and its label together. The flag is kept for later calls.
	if(myView != null){
	    if(myView.CHCombo != null){
		myView.CHCombo.setEnabled(enableLoadCH);
		myView.CHCombo.setVisible(enableLoadCH);
		if(myView.loadLabel != null){
		    myView.loadLabel.setVisible(enableLoadCH);
		}
	    }
	}
	m_enableLoadFromCH =enableLoadCH; 
    }

    public void setFilter()
    { 
	    // Does nothing until the view has been built. Otherwise it clears the model's filter on
	    // the current product, rebuilds the filter from the view and sends it to the model for the
	    // PRC.
	    ConfigFilterTrace.trace_in("setFilter -- Welcome --");
	    if(view != null)
	    {
		applyReset();
		FilterValue[] mapRefUpdates = createFilter();

		for( int i = 0; i < mapRefUpdates.length; i++ )
		{
		    NormalValue[] validatedEffectivites = mapRefUpdates[i].validatedEffectivities;

		    for( int j = 0; j < validatedEffectivites.length; j++ )
		    {
			String[] optSpecList = validatedEffectivites[j].optionalSpec;

			for( int k = 0; k < optSpecList.length; k++ )
			{ 
			    String spec = optSpecList[k];
			    // Specs that contain "?" are cut down before sending. Text before "?" is kept, or
			    // text between "!" and "?" when "!" is present. For example, "!A12?x" becomes
			    // "A12" and "B7?q" becomes "B7". Specs without "?" are left unchanged.
			    int qMarkPos = spec.indexOf( "?" );
			    int exclamMarkPos = spec.indexOf( "!" );

			    if( qMarkPos >= 0 )
			    {
				int beginString = 0;
				if ( exclamMarkPos >= 0 )
				{
				    beginString = exclamMarkPos + 1; 
				}
				String result = spec.substring( beginString, qMarkPos );
				mapRefUpdates[i].validatedEffectivities[j].optionalSpec[k] = result;
			    }
			}
		    }
		}
		// The trimmed specs were written back into the same arrays, so the model receives the
		// edited values.
		filterModel.setFilterOnPRC(PRC.getXNode(), mapRefUpdates);
	    }
	    ConfigFilterTrace.trace_out();
    }

    public void mouseClicked( MouseEvent e )
    {
        // The CH combo is filled lazily when the user clicks either the combo or its arrow button.
        if( ( e.getSource() == myView.CHCombo ) ||
	    ( e.getSource() == ArrowButton ) )
        {
            int nbElements = myView.CHCombo.getItemCount();

            // Zero or one entry means the handler names have not been fetched yet. buildMyView
            // adds only CHName, plus NO_FILTER when a handler is set, so a view with a handler
            // already has two entries and is never refetched here.
            if( nbElements <= 1 ) // New elements to add
            {
                String [] tab = null;
                boolean bIsRoot = false;

                // Handler names are only requested when the PRC is of the root-class type. For
                // other types the popup just opens with what is already in the combo.
                if( PRC.getXNode().Type.compareTo( "ENOVIA_VPMProductRootClass"  ) == 0 )
                {
                    bIsRoot = true;
                    tab = filterModel.getCHNames( PRC.getXNode(), selectedCO.getXNode() );
                }

                if( nbElements == 0 )
                {
                    myView.CHCombo.addItem( NO_FILTER );
                }
                if( bIsRoot )
                {
                    for( int index = 0; index < tab.length; index++ )
                    {
                    	// Null names returned by the model are skipped so that they do not show up
                    	// as empty rows.
                    	if( tab[index] != null )
                    	{
                        	myView.CHCombo.addItem( tab[index] );
                        }
                    }
                }
                myView.CHCombo.updateUI();
                myView.CHCombo.setPopupVisible( true );
            }
       }  
    }
   
    /**
     * Method for MouseListener interface
     */
    public void mouseExited( MouseEvent e )
    {
    }
    
    /**
     * Method for MouseListener interface
     */
    public void mouseEntered( MouseEvent e )
    {
    }
    
    /**
     * Method for MouseListener interface
     */
    public void mouseReleased( MouseEvent e )
    {
    }
    
    public void mouseDragged( MouseEvent e )
    {
    }

    public void mouseMoved( MouseEvent e )
    {
    }
    
    /**
     * Method for MouseListener interface
     */
    public void mousePressed( MouseEvent e )
    {
    }

 /**
    * Returns the filter's representation as a <code>String</code>
    *
    * @return the filter's representation as a <code>String</code>
    */
    public String getFilterString()
    {
        ConfigFilterTrace.trace_in("getFilterString -- Welcome --");
        ConfigFilterTrace.trace_out();
		// Returns an empty string when the filter is inactive. Otherwise it returns the filter's
		// name followed by the localized DEFINED text.
		return computeFilterString(true);
    }
 
    /*
        * Returns the current configuration context
        *
        * @return the current configuration context
        */
    public VPMCurrentConfigContext getCfgContext()
    {
        ConfigFilterTrace.trace_in("getCfgContext -- Welcome --");
        ConfigFilterTrace.trace_out();
        return myCurrentConfigContext;
    }
     
    /**
     * Returns the filter's visual representation as a <code>Component</code>
     * allows to configure the <code>CurrentConfigContext</code>
     *
     * @return the filter's visual representation as a <code>Component</code>
     */
    public Component getFilterRep()
    {
        // Builds the panel on the first call and returns the same panel afterwards. Without a
        // container, PRC and CO come from the current context. With a container, they are rebuilt
        // from its stored IDs and types, and the context is updated to match.
        ConfigFilterTrace.trace_in("getFilterRep -- Welcome --");
	boolean bIsRoot=true;

	if(myGenericContainer==null)
	{
	    PRC =  myCurrentConfigContext.getCurrentProduct();
	    ConfigFilterTrace.trace("===> ConfigFilter:getFilterRep ->type du noeud : "+(PRC!=null ? PRC.getXNode().Type : null));
	    // bIsRoot stays true when PRC is null. displayCurrentFilter is only skipped for a non-root
	    // PRC.
	    if( PRC!=null && PRC.getXNode().Type.compareTo( "ENOVIA_VPMProductRootClass"  ) != 0 )
		bIsRoot=false;
	 
	    if(PRC!=null)
		selectedCO= myCurrentConfigContext.getConfigurableObject();
	
	    // With no product, no CO, or a CO without a node, only a warning panel is returned. The
	    // same panel is reused across calls.
	    if((PRC==null)||(selectedCO==null)||(selectedCO.getNode()==null))
	    {   
		if (warningPanel == null){
		    warningPanel = new JPanel();
		    warningPanel.add(new JLabel("Select on DMU Node a Product Root Class or a Configurable object"));
	    }

	    ConfigFilterTrace.trace_out();
	    return warningPanel;
	}
	}
	else
	if( myGenericContainer!=null )
	{
	    // A container without the Modifs key was saved before any view existed
	    // (getGenericContainer writes it only when myView is set), so there is nothing to restore.
	    if( (String[] )myGenericContainer.getInTheList("Modifs") ==null )
	    {
		warningPanel = new JPanel();
		warningPanel.add(new JLabel("Filter Not Defined"));

		ConfigFilterTrace.trace_out();
		return warningPanel;
	    }
    
	    // Reads the root and CO keys that getGenericContainer wrote. Each XNode is fetched twice:
	    // one copy goes into the context and a separate one into the field.
	    byte[] rootId = (byte[])myGenericContainer.getInTheList("rootID");
	    String rootType = (String)myGenericContainer.getInTheList("rootType");
	
	    myCurrentConfigContext.setCurrentProduct(
		new DefaultVpmXNode(getFilterModel().getXNode(rootId, rootType)));
	    
	    PRC =new DefaultVpmXNode(getFilterModel().getXNode(rootId, rootType)); 

	    byte[] coId = (byte[])myGenericContainer.getInTheList("coID");
	    String coType = (String)myGenericContainer.getInTheList("coType");
	
	    myCurrentConfigContext.setConfigurableObject(
		new DefaultVpmXNode(getFilterModel().getXNode(coId, coType)));
	    selectedCO =new DefaultVpmXNode(getFilterModel().getXNode(coId, coType));
	    
	}

	// The config model is created once and kept for the life of this filter.
	if (_configModel == null){
	    _configModel = new ConfigModel();
	}

	getFilterModel();
        if(view==null)
	{
		// noFilter has to exist before the view is filled, because displayCurrentFilter and
		// resetFilterView may pass it to fillFilterInView.
		noFilter = new FilterValue();
		noFilter.modifs = new String[0];
		noFilter.validatedEffectivities= new NormalValue[0];
		
		view = buildConfigFilterView();
	        // The same mouse listener goes on both the combo and its arrow button so that
	        // mouseClicked can fill the list before the popup opens.
	        ArrowButton = getArrowButton( myView.CHCombo );
                if( null != ArrowButton )
		{
                	ArrowButton.addMouseListener( this );
		}
	        myView.CHCombo.addMouseListener( this );
				    
            try
            {
	        if( bIsRoot )
		{
		    displayCurrentFilter();
		}
		else
		{
		    ConfigFilterTrace.println("BYPASSING ConfigFilter.displayCurrentFilter");
		}
		// filter_reset is set when a reset was requested before the view existed. Doing the reset
		// now clears that flag and empties the view.
		if (filter_reset)
		{
		    resetFilterView();
		}
		else
		{
		    ConfigFilterTrace.println("BYPASSING ConfigFilter.resetFilterView");
		}
		// The activated checkbox ends up on only when the previous activation flag was set and the
		// view actually holds a definition.
		filterActivated(isFilterDefined() && filter_activated);
	    }
	    catch (Exception e)
	    {
		e.printStackTrace();
		// Any failure while loading is reported to the user as an unacknowledged message, and the
		// panel is still returned.
		CommonSupport.sendNonAckMessage(0,
		e.getMessage());
	    }
	}
	
	ConfigFilterTrace.println("CALLING mySaveFilter = getGenericContainer() ");
	// Snapshot taken every time the panel is requested. The Cancel action puts this container back
	// and redisplays it.
	mySaveFilter = getGenericContainer();
	myFilterActivated = isFilterActivated();
	setReset = true;
	ConfigFilterTrace.trace_out();
	return view;
    }
    
    private static JButton getArrowButton( JComboBox combo )
    {
        // Returns the first JButton child of the combo, which in the standard Swing look-and-feels
        // is the arrow. It returns null when there is none, and callers check for that.
        JButton button = null;
        Component[] comp = combo.getComponents();
        
        for( int index = 0; index < comp.length; index++ )
        {
            if( comp[index] instanceof JButton )
            {
                button = (JButton) comp[index];
                break;
            }
        }
        return button;
    }
    
    
  /**
     * Indicates whether the filter is defined
     */
    public boolean isFilterDefined()
    {
        // With a view, the answer comes from the widgets. Without one, it comes from the model for
        // the current product and filter type, unless a reset is pending.
        ConfigFilterTrace.trace_in("isFilterDefined -- Welcome --");
		
		boolean ret   = false;
		int     count = 0;
        if (view != null)
		{
            String[] modifs = null;
            modifs = myView.getModifsAllDatas();
	    boolean boolDate = myView.hasNormalValues();
	    ConfigFilterTrace.trace(modifs.length + " NVs(mods) defined in filter panel.");
	    boolean isECOFilter =	myView.containedModifPanel.isECOFilterSet();

	    boolean isQueryToBeSaved =	myView.isQueryToBeSaved();
	    // A requested query save only counts when the view actually yields search criteria.
	    if (isQueryToBeSaved){
		DescriptionFilterIDL[] myCriterias =	getSearchCriteriaToSave(null);
            
		if (myCriterias == null){
		    isQueryToBeSaved = false;
		}
	    }
            // Any single item is enough: a modification, an effectivity, the 150 or hide-unsolved
            // flag, an ECO filter, or saved criteria.
            ret  = 	(modifs != null && modifs.length>0) || boolDate || _filter150Activated || _filterHideUnsolOpActivated || isECOFilter || isQueryToBeSaved;
		}
		else
			ret =  !filter_reset && getFilterModel().isFilterDefined(myCurrentConfigContext.getCurrentProduct(), getFilterType());
        ConfigFilterTrace.trace("ret = " + ret);
		ConfigFilterTrace.trace_out();
		// A filter that is found to be defined ends any pending reset, so displayCurrentFilter
		// reads bookmark data again.
		if (ret)
		_filterReset = false;
		return ret;
    }

   /**
	 * Get the panel's data
     */
    public GenericContainer getGenericContainer()
    {
	     ConfigFilterTrace.trace_in("ConfigFilter::getGenericContainer -- Welcome --");

             // Writes the viewer class names, the root and CO identity, and, once the view exists,
             // every setting under fixed keys. displayCurrentFilter and getFilterRep read these
             // same keys back.
             GenericContainer container = new GenericContainer();
             // Set the viewer type
             container.setInTheList("ViewRep",
				 new String("com.lanvebex.vpm.product.command.view.ConfigFilter"));
	     container.setInTheList("Extended",
				 new String("com.lanvebex.vpm.product.command.view.ConfigFilterExtended"));
	     if (myCurrentConfigContext.getCurrentProduct() != null)
	     {
		XNode prtClassNode=myCurrentConfigContext.getCurrentProduct().getXNode();
		// The stored ID is the UUID of the last Node in the XNode path. It is paired with the type
		// so that getXNode can rebuild the node.
		container.setInTheList("rootID",  prtClassNode.Nodes[prtClassNode.Nodes.length-1].UUID);
		container.setInTheList("rootType",prtClassNode.Type);
	     
		if (myCurrentConfigContext.getConfigurableObject() != null)
		{
		    XNode coNode=myCurrentConfigContext.getConfigurableObject().getXNode();
		    container.setInTheList("coID", coNode.Nodes[coNode.Nodes.length-1].UUID);
		    container.setInTheList("coType",coNode.Type);
		
		}
	     }
	     // The view keys are only written after the view exists. getFilterRep treats a missing
	     // Modifs key as "Filter Not Defined".
	     if ( myView != null )
	 {

             container.setInTheList("COName", selectedCO.getNode().Name);
             container.setInTheList("Modifs", myView.getModifsAllDatas());

             ConfigFilterTrace.println("ConfigFilter::getGenericContainer => myView.getSelectionMode = " + myView.getSelectionMode());
             ConfigFilterTrace.println("ConfigFilter::getGenericContainer => myView.getSpecifiedECO  = " + myView.getSpecifiedECO());
             container.setInTheList("ECO_FILTER_MODE", myView.getSelectionMode());
             container.setInTheList("ECO_NAME", myView.getSpecifiedECO());
	     NormalValue[] vNorms = myView.getNormalValuesDatas();
	     ConfigFilterTrace.trace("ConfigFilter / NormalValuesDatas size = " + vNorms.length);
	     Vector serializeNVVect = null;
	     // Effectivities stays null when there are none. The restore side treats null as an empty
	     // array.
	     if (vNorms.length > 0){
		 serializeNVVect = new Vector(vNorms.length);
		 for (int i = 0; i< vNorms.length ; i++){
		     NormalValueSerialize serializeNV = new NormalValueSerialize(vNorms[i]);
		     serializeNVVect.addElement(serializeNV);
		 }
	     }
	     container.setInTheList("Effectivities", serializeNVVect);
             container.setInTheList("Domain", domainComboBox.getSelectedItem().toString());
             // Mode and flags are boxed so that they can go in the container. displayCurrentFilter
             // unboxes them with matching casts.
             container.setInTheList("FilterMode", new Integer(filterMode));
             container.setInTheList("Filter150Mode", new Boolean(_filter150Activated));
             container.setInTheList("FilterHideUnsolvedOpMode", new Boolean(_filterHideUnsolOpActivated));
         }
         ConfigFilterTrace.trace_out();
	     return container;
    } 
	

    public String toString()
    {
        ConfigFilterTrace.trace_in("ConfigFilter::toString -- Welcome --");
        ConfigFilterTrace.trace_out();
		// Returns the default name set in the constructor. It is also used as the banner text of
		// the panel.
		return defaultName;
    }
       
	public boolean checkValues()
	{
        ConfigFilterTrace.trace_in("ConfigFilter::checkValues -- Welcome --");
	// Before the view exists there is nothing to validate, so it returns true.
	boolean bFilterOK = true;
		if (myView != null)
		{
			bFilterOK = myView.checkValues();
		}
		ConfigFilterTrace.trace_out();
		return bFilterOK;
	}

    public FilterValue[] createFilter()
    {
        // Always returns a one-element array. Its content depends on the view's selection mode.
        ConfigFilterTrace.trace_in("createFilter -- Welcome --");
	FilterValue[] vFV = null;

        String selectionMode = myView.getSelectionMode();
	String specifiedECO  = "";
	NormalValue[] vNV = myView.getNormalValuesDatas();
	String[] selectedModifsNames = null;
	
	// Only MODIFICATIONS mode carries the selected modifs and the search criteria from the view.
	if (selectionMode.equals("MODIFICATIONS"))
	{
              selectedModifsNames = myView.getModifsAllDatas();
		vFV = new FilterValue[1];
		vFV[0] = new FilterValue( selectedCO.getNode().Name,
		                          selectedModifsNames,
					  vNV,
					  domainComboBox.getSelectedItem().toString(),
					  selectionMode,
					  specifiedECO,
                      filterMode,
                      _filter150Activated,
                      _filterHideUnsolOpActivated,
					  getSearchCriteriaToSave(null));
	}
	else if (selectionMode.equals("ECO_SPECIFIED"))
	{
	        // ECO_SPECIFIED carries the ECO name, with no modifs and no criteria.
	        specifiedECO = myView.getSpecifiedECO();
	        String[] emptyArr = new String[0];
		vFV = new FilterValue[1];
		vFV[0] = new FilterValue( selectedCO.getNode().Name,
		                          emptyArr,
					  vNV,
					  domainComboBox.getSelectedItem().toString(),
					  selectionMode,
					  specifiedECO, 
                      filterMode,
                      _filter150Activated,
                      _filterHideUnsolOpActivated,
					  null);
	    //we don't save any criteria on ECO Filter
	}
	else
	{
	    // Any other mode sends an empty ECO name, no modifs and no criteria.
	    String[] emptyArr = new String[0];
		vFV = new FilterValue[1];
		vFV[0] = new FilterValue( selectedCO.getNode().Name,
		                          emptyArr,
		                          vNV,
								  domainComboBox.getSelectedItem().toString(),
		                          selectionMode,
		                          specifiedECO, 
		                          filterMode,
		                          _filter150Activated,
		                          _filterHideUnsolOpActivated,
		                          null);
	    //we don't save any criteria on ECO Filter
	}

        ConfigFilterTrace.trace_out();
		return vFV;
    }

    public void filterActivated(boolean filter_activated)
    {
        ConfigFilterTrace.trace_in("filterActivated -- Welcome --");
        // The checkbox is only touched once the view exists. The flag is always stored.
        if (view != null)
        {
            actifCheck.setSelected(filter_activated);
        }
        this.filter_activated = filter_activated;
        ConfigFilterTrace.trace_out();
    }

    public void resetFilterView()
    {
        ConfigFilterTrace.trace_in("resetFilterView -- Welcome --");
	// Marks a reset so that displayCurrentFilter does not reload bookmark data until
	// isFilterDefined finds a new definition.
	_filterReset = true;
	
	if (domainComboBox != null)
	{
	    domainComboBox.setSelectedIndex(0);
	}

	if (myView != null)
	{
            // Calls the ECO sub-panel reset and then saveUnsaved on the view.
            myView.resetECOSubPanel();
	}

	if (myView != null)
	{
            ConfigFilterTrace.trace("Call saveUnsaved");
	    myView.saveUnsaved();
	}

	if(myCurrentConfigContext.getCurrentContext()!=null)
	{
	    ConfigFilterTrace.trace("Vide Config handler name ");
	    strCH=CfgNLS.getEmptyString();
	}
	
	// When the view exists, the combo, modif chooser, effectivities and checkbox are cleared now.
	// Otherwise filter_reset is set so that getFilterRep performs the reset once it has built the
	// view.
	if (view != null)
        {
            filter_reset = false;
            filter_activated = false;
            CHName = NO_FILTER;
	    myView.CHCombo.getModel().setSelectedItem(CHName);

	    // Videage de la liste des modifs dans le panneau contenu dans la fenetre.
            ConfigFilterTrace.trace("On vide la liste des mods dans le chooser de mods");
	    myView.containedModifPanel.setAvailable( new Vector() );

 	    ConfigFilterTrace.trace("On remplit le filtre avec rien.");
	    // Filling with noFilter also runs the mode and flag updates inside fillFilterInView.
	    fillFilterInView( noFilter, null, true );

            actifCheck.setSelected(false);
        }
        else
        {
            filter_reset = true;
        }
        filter_activated = false;
       
        ConfigFilterTrace.trace_out();
      
        // The 150 and hide-unsolved flags are only cleared once their checkboxes exist.
        if( _filter150Activated && ( _filter150 != null ) )
        {   
            _filter150.setSelected( false );
            _filter150Activated = false;
        }
        if( _filterHideUnsolOpActivated && ( _filterHideUnsolvedOp != null ) )
        {   
            _filterHideUnsolvedOp.setSelected( false );
            _filterHideUnsolOpActivated = false;
        }
        // Resetting filter mode to the default mode
        setFilterMode( 2 );
    }

    public void activateFilter(boolean activate)
    {
        ConfigFilterTrace.trace_in("activateFilter -- Welcome --");
        // Updates the local checkbox and flag first, then tells the model for the current product,
        // if there is one.
        filterActivated(activate);
        if (myCurrentConfigContext.getCurrentProduct() != null)
		getFilterModel().activateCfgFilter(myCurrentConfigContext.getCurrentProduct().getXNode(), activate);
        ConfigFilterTrace.trace_out();
		}

    public void applyReset()
    {
		ConfigFilterTrace.trace_in("ConfigFilter::applyReset -- Welcome --");
        // Without a current product there is nothing to reset on the server side.
        if (myCurrentConfigContext.getCurrentProduct() != null)
			getFilterModel().resetFilter(myCurrentConfigContext.getCurrentProduct().getXNode());
	ConfigFilterTrace.trace_out();
    }

    public void displayCurrentFilter() throws Exception
    {
	     ConfigFilterTrace.trace_in("displayCurrentFilter -- Welcome --");

           // Has three sources. A chosen handler is loaded by name. With no container, the model's
           // current filter for the PRC is shown. Otherwise the bookmark container's keys are
           // read, unless a reset is pending.
           ConfigFilterTrace.trace("ConfigFilter::displayCurrentFilter -- Retrieving specs from server --");
           myView.setUUID(selectedCO.getNode().UUID);     //The UUID is set in the DefineFilterPanel
           ConfigFilterTrace.println("displayCurrentFilter: CHName is: " + CHName);
           if (!CHName.equals(NO_FILTER))
           {
               ConfigFilterTrace.trace_in("CHName != NO_FILTER..... calling fillFilter, with the CHName");
               fillFilter(CHName);
               _lastLoadedCH = CHName;
           }
           else if (myGenericContainer == null)
           {
               ConfigFilterTrace.trace("-- No data from bookmark --");
    	       String[] modifs = null;
    	       allModifs = new Vector(modifs == null ? 0 : modifs.length);
               
               myView.setUUID(selectedCO.getNode().UUID);     //The UUID is set in the DefineFilterPanel
               // The model returns an array for the PRC. Null is treated as a failure and an empty
               // array as "show nothing".
               FilterValue[] rValue = filterModel.getFilter(PRC.getXNode());
               if (rValue == null)
               {
                   // getFilterRep catches this and shows it to the user as a message.
                   throw new Exception("No current Config Filter");
               }
		   String config_Handler_Name=null;
               boolean isOverWriteDefaultQryOK=true;
               if (rValue.length > 0)
               {
		 fillFilterInView(rValue[0], config_Handler_Name, isOverWriteDefaultQryOK);
               }
               else
               {
               
		 fillFilterInView( noFilter, config_Handler_Name, isOverWriteDefaultQryOK );
               }
           }
           else 
           {
               ConfigFilterTrace.trace("ConfigFilter::displayCurrentFilter -- Bookmark --");
               // A pending reset leaves the view empty and does not restore bookmark values.
               if( !_filterReset )
               {
                  ConfigFilterTrace.trace("On va lire dans myGenericContainer");
                  String coName = (String) myGenericContainer.getInTheList("COName");
                  // The stored CO name overwrites the name on the selected node, so later filters
                  // use the bookmarked name.
                  selectedCO.getNode().Name = coName;
                  
                  // Retrieving ECO_FILTER_MODE
                  String tmpECO_Filter_Mode = (String) myGenericContainer.getInTheList("ECO_FILTER_MODE");
                  String tmpECO_Name = (String) myGenericContainer.getInTheList("ECO_NAME");
                  ConfigFilterTrace.println("tmpECO_Filter_Mode (from Generic Container) = " + tmpECO_Filter_Mode);
                  ConfigFilterTrace.println("tmpECO_Name (from Generic Container) = " + tmpECO_Name);
                  // A stored mode other than empty or MODIFICATIONS restores the ECO selection
                  // instead of the modif list.
                  if( (tmpECO_Filter_Mode != null) &&
	       	          !tmpECO_Filter_Mode.equals("") &&
		        	  !tmpECO_Filter_Mode.equals("MODIFICATIONS") )
                  {
                  	  ConfigFilterTrace.println("Setting ECO Filter Mode and ECO_Name");
		          myView.setECOFilterData( tmpECO_Filter_Mode, tmpECO_Name );
                  }
                  else
                  {
                      ConfigFilterTrace.println("Setting Action Modifs Filter");
                      String [] tmpBSFModifs = (String[]) myGenericContainer.getInTheList("Modifs");
                      Vector selectedModifsNames = new Vector();
	
	              for (int index = 0; index < tmpBSFModifs.length; index++)
	              {
		          selectedModifsNames.addElement(tmpBSFModifs[index]);
	              }
                      ConfigFilterTrace.trace("Retrieved "+ tmpBSFModifs.length +
 		                                        " modifications to display in the chooser");
                      myView.setModifsDatas( selectedModifsNames, tmpBSFModifs);
                  }
                  
                  // Rebuilds each NormalValue from its serialized form, keeping dates, ranges,
                  // specs, both milestone names and the sign.
                  Vector vElts = (Vector) myGenericContainer.getInTheList("Effectivities");
                  NormalValue[] vNvs = new NormalValue[0];

                  if( vElts != null )
                  {
                      vNvs = new NormalValue[vElts.size()];
                      for( int ndx = 0; ndx < vElts.size(); ndx++ )
                      {
                          NormalValueSerialize vNv = (NormalValueSerialize) vElts.elementAt(ndx);
                          NormalValue vNormNV = new NormalValue( vNv.getDates(),
                                                               vNv.getRanges(),
                                                               vNv.getSpecs(),
                                                               vNv.getStartMileStoneName(),
                                                               vNv.getEndMileStoneName(),
                                                               vNv.getSign() );
                          vNvs[ndx] = vNormNV;
                      }
                  }
                  myView.setNormalValuesDatas( vNvs );
                  
                  // Retrieving domain
                  String domain = (String) myGenericContainer.getInTheList("Domain");
                  domainComboBox.setSelectedItem(domain);

                  // Retrieving filterMode
                  filterMode = ((Integer) myGenericContainer.getInTheList("FilterMode")).intValue();
                  // setFilterMode maps the stored code to the selector index. Unknown codes fall
                  // back to 2.
                  setFilterMode( filterMode );

                  // Retrieving filter150Mode
                  _filter150Activated = ((Boolean) myGenericContainer.getInTheList("Filter150Mode")).booleanValue();
                  
                  // Retrieving filterHideUnsolOpMode
                  _filterHideUnsolOpActivated = ((Boolean) myGenericContainer.getInTheList("FilterHideUnsolvedOpMode")).booleanValue();
                  
                  // A stored 150 flag is dropped when the restored mode is 4. Otherwise it is
                  // shown checked.
                  if( _filter150Activated == true )
                  {
                      if( filterMode == 4 )
                      {
                          _filter150.setSelected( false );
                          _filter150Activated = false;
                      }
                      else
                      {
                          _filter150.setSelected( _filter150Activated );
                      }
                  }
                  
                  if( _filterHideUnsolOpActivated == true )
                  {
                          _filterHideUnsolvedOp.setSelected( true );
                  }
               }
           }
           ConfigFilterTrace.trace_out();
    }

/**
     * Enables the filter controls only on the effectivities tab.
     */
    public void stateChanged( ChangeEvent e )
    {
        if( myView != null )
        {
            // Index 1 is the effectivities tab (setEffectivitiesTab selects it). The mode, domain,
            // common-condition and 150 controls are only enabled there.
            if( myView.tabPane.getSelectedIndex() == 1 )
            {
                commonConditionButton.setEnabled( m_enableCC );
                filterModeSelector.setEnabled( true );
                domainComboBox.setEnabled( true );
            	int choosedFilterMode = filterModeSelector.getSelectedIndex();

            	// Selector indices 1 and 2 are modes 4 and 8, which do not allow the 150 option.
            	// For example, index 3 (mode 16) enables the checkbox and index 1 disables it.
            	if( ( choosedFilterMode != 1 ) &&
            	    ( choosedFilterMode != 2 ) )
            	{	
                	_filter150.setEnabled( true );
            	}
            	else
            	{
                	_filter150.setEnabled( false );
            	}
                _filterHideUnsolvedOp.setEnabled( true );
            }
            else
            {
                commonConditionButton.setEnabled( false );
                filterModeSelector.setEnabled( false );
                domainComboBox.setEnabled( false );
                _filter150.setEnabled( false );
                _filterHideUnsolvedOp.setEnabled( false );
            }
        }
    }

    /**
     * Handles the actions of the filter view.
     */
    public void actionPerformed( ActionEvent evt )
    {
        ConfigFilterTrace.trace_in("ConfigFilter::actionPerformed -- Welcome --");

        // Pending edits are saved before any event is handled, so the handlers below read current
        // view data.
        myView.saveUnsaved();
        
        if( evt.getSource() == myView.containedModifPanel )
        {
            ConfigFilterTrace.trace_in("ConfigFilter::actionPerformed -- enable/disable CH --> " + evt.getActionCommand());

            if (evt.getActionCommand().equals("enableCH"))
               enableCH();
            if (evt.getActionCommand().equals("disableCH"))
               disableCH();
        }
        if( evt.getSource() == _filter150 )
        {
            _filter150Activated = _filter150.isSelected();
        }
        if( evt.getSource() == _filterHideUnsolvedOp )
        {
            _filterHideUnsolOpActivated = _filterHideUnsolvedOp.isSelected();
        }
        if( evt.getSource() == domainComboBox )
        {
            String selDomain = (String)domainComboBox.getSelectedItem();
            myView.setDomain(selDomain);
        }
        
        if( evt.getSource() == myView.CHCombo )
        {
            JComboBox combo = (JComboBox) evt.getSource();
            // Choosing a handler loads it through fillFilter. Choosing NO_FILTER resets the whole
            // view.
            CHName = combo.getModel().getSelectedItem().toString();

            // do not clone deprecated Config Handler
            if( !CHName.equals( NO_FILTER ) )
            {
                String chDescription =
                    CfgMngConfigHandlers.getCHDescription( selectedCO.getNode().UUID, CHName );

                if( null != chDescription )
                {
                    // A matching description disables save-as. Any other description re-enables it
                    // according to m_enableSA, and only when it is currently disabled.
                    if( chDescription.equals( _descString_ps ) )
                    {
                        myView.saveAsCHButton.setEnabled( false );
                    }
                    else
                    {
                        if( !myView.saveAsCHButton.isEnabled() )
                        {
                            myView.saveAsCHButton.setEnabled( m_enableSA );
                        }
                    }
                }

                fillFilter(CHName);
                _lastLoadedCH = CHName;
            }
            else
            {
                resetFilterView();
                _lastLoadedCH = NO_FILTER;
            }
        }
        if( evt.getSource() == myView.CHQuery )
        {
			queryCH();
        }
        if (evt.getSource() == myView.saveAsCHButton)
        {
            // Save-as only opens the handler dialog when the view validates. The name and
            // description are prefilled from the last loaded handler, if any.
            if (myView.checkValues() == true)
            {
		ConfigFilterTrace.trace("ConfigFilter::actionPerformed - evt.getSource() == myView.saveAsCHButton");
		// Blank criteria only block saving when the user asked for the query to be saved.
		DescriptionFilterIDL[] vAttrFilter = getSearchCriteriaToSave(null);
		// Do not save when the Filter Criteria is blank
		if (myView.isQueryToBeSaved() && isEmptyCriteria(vAttrFilter))
		{
		    CommonSupport.sendNonAckMessage(1,	CfgNLS.getNLS("EmptySearchCriteria"));
		    return;	
		}
		CfgHandlerCreation ch = new CfgHandlerCreation(this);
		// A name recorded by fillFilter replaces _lastLoadedCH here.
		if (strCH != null) {
		    _lastLoadedCH = strCH;
		}
		if (!_lastLoadedCH.equals(NO_FILTER)) {
		    ch.setCHName(_lastLoadedCH);
		    CfgStaticModel.getCfgModel();
		    String chDescription = CfgMngConfigHandlers.getCHDescription(selectedCO.getNode().UUID, _lastLoadedCH); 
		    ch.setDescription(chDescription);
		}
		ch.show();
            }
        }
        if( evt.getSource() == filterComboBox )
        {
            // An empty selection in the filter combo is ignored. Otherwise the model builds a
            // filter from the named entry, and its first element fills the view.
            String selectedBSFName = filterComboBox.getSelectedItem().toString();
            if( selectedBSFName.equals( "" ) == false )
            {
                FilterValue[] filterValueArray =
                    filterModel.setCfgFilterOnBSFFilter( PRC.getNode().UUID,
                                                    selectedCO.getNode().UUID,
                                                    selectedBSFName);
                if( filterValueArray != null )
                {
                    fillFilterInView( filterValueArray[0], null, true );
                }
            }
        }
        if( queryDialog != null &&
	    evt.getSource().equals( queryDialog.OKButton ) )
        {
            // Only the first selected object is used, and its Name is loaded as a handler through
            // fillFilter.
            Vector result = qryCtrl.getSelection();
            // the result is normally just one entry...
            if( result.size() > 0 )
            {
                XNode answer = (XNode) result.elementAt(0);
                ConfigFilterTrace.trace("XNode name : " +answer.Name);
                ConfigFilterTrace.trace("XNode type : " +answer.Type);
                ConfigFilterTrace.trace("XNode contains " + answer.Nodes.length + " nodes");
                for(int i=0;  i < answer.Nodes.length; i++)
                {
                    Node nd = answer.Nodes[i];
                    ConfigFilterTrace.trace("Node UUID " + nd.UUID.length);
                    ConfigFilterTrace.trace("Node Ref " + nd.Ref.length);
                    ConfigFilterTrace.trace("Node Name " + nd.Name);
                    ConfigFilterTrace.trace("Node AttributeList " + nd.AttributeList.length);
                    ConfigFilterTrace.trace("Node  ContextPropertiesList "+ nd.ContextPropertiesList.length);
                    ConfigFilterTrace.trace("Node Type " + nd.Type);
                    ConfigFilterTrace.trace("Node DerivedType " + nd.DerivedType);
                    ConfigFilterTrace.trace("Node Level " + nd.Level);
                    ConfigFilterTrace.trace("Node  ChildrenCount" + nd.ChildrenCount);
                }
                int nbResults = answer.Nodes.length;
                fillFilter( answer.Name );
            }
        }
        if (evt.getSource() == commonConditionButton)
        {
            ConfigFilterTrace.trace("common condition button selected");
            if (myPESession != null)
            {
                ConfigFilterTrace.trace("PE Session not null ");
                // The common condition comes from the PE session's product view, so nothing
                // happens without a session or a PV.
                Node PV = myPESession.GetProductViewOfAction();                                 
                if(PV != null)
                {
                    ConfigFilterTrace.trace("Got a Product View from the Action ");                        
		    BaseObject bo = new BaseObject();                         
		    // The PV details vector holds the uid, name, type and info at positions 0 to 3. Null
		    // entries fall back to empty values, or to "PV" for the type.
		    Vector pvgDetails = CfgMngPV.getPVGMod(PV.UUID);
		    if (null != pvgDetails) {                            
                    if(pvgDetails.elementAt(0) != null)
			    bo.uid = (byte [])pvgDetails.elementAt(0);
                    else
                        bo.uid = new byte [0];
                            
                    if(pvgDetails.elementAt(1) != null)
			    bo.name = (String)pvgDetails.elementAt(1);
                    else
                        bo.name = new String(new byte[0]);
                            
                    if(pvgDetails.elementAt(2) != null)
                            bo.type = (String)pvgDetails.elementAt(2);
                    else
                        bo.type = "PV";
                            
			    if(pvgDetails.elementAt(3) != null)
				    bo.info = (String) pvgDetails.elementAt(3);
                    else
                        bo.info = new String(new byte[0]);
                            
                    }
                            
		    // Holders receive the condition common to all domains and the per-domain effectivities
		    // from the service.
		    NlsNormalValueHolder nlsNV = new NlsNormalValueHolder();      
    		    NlsXEffectivityValuesSeqHolder NlsXEffectives = new NlsXEffectivityValuesSeqHolder();
    		    CfgMngGroupModif.getCondition(bo.uid, nlsNV , NlsXEffectives);
    		    
    		    NormalValue nv = null; 
    		    NlsNormalValue NlsNV;

    		    // A missing common value is replaced by an all-empty one so that the conversion
    		    // always has input.
    		    if(nlsNV.value == null)
                            {	  
			    NlsNV = new NlsNormalValue();
			    NlsNV.optionalDate = new DateValue[0];
			    NlsNV.optionalRange = new RangeValue[0];
			    NlsNV.optionalSpec = new NlsString[0];
			    NlsNV.StartMileStoneName = new NlsString(new byte[0]);
			    NlsNV.EndMileStoneName = new NlsString(new byte[0]);
			    NlsNV.Sign = new NlsString(new byte[0]);
			}
    		    else
			    NlsNV = nlsNV.value; 
                                       
    		    nv = CfgNLSConversionServices.convert(NlsNV);
			
                    // When no common condition exists, the effectivity for the domain selected in
                    // the combo is used. If several entries name that domain, the last one wins
                    // and its first effectivity is taken.
                    if (nv == null || CfgUtilities.isNVEmpty(nv))
		    {
			ConfigFilterTrace.trace("No common condition defined for all domains");
			   XEffectivityValues[] xEffValues = CfgNLSConversionServices.convert(NlsXEffectives.value);
			if (xEffValues != null)
                        {
			    ConfigFilterTrace.trace("domain to find  is " + (String)domainComboBox.getSelectedItem());
			    for(int i=0; i< xEffValues.length; i++)
			    {
				ConfigFilterTrace.trace("domain in effseq is " + xEffValues[i].Domain); 
				if (xEffValues[i].Domain.equals((String)domainComboBox.getSelectedItem())){
				    nv = xEffValues[i].Effectivity[0][0];
				}
			    }
                        }
                    }
		    // if there is no normal value for the specified domain, we don't need to proceed further
		    if( ( nv != null ) && ( !CfgUtilities.isNVEmpty( nv ) ) )
                    {
		        ConfigFilterTrace.trace("Normal value to load is " + nv.toString());
    		        // check Spec is defined. This is not allowed
		        if( ( nv.optionalSpec != null ) &&
			   	( nv.optionalSpec.length != 0 ) )
		        {
			    // A spec in the condition is refused when the end milestone name is "FALSE". The
			    // user gets a warning and the view is not changed.
			    if( nv.EndMileStoneName.equals("FALSE") )
                            {  
			        CommonSupport.sendNonAckMessage( 0, COMMONCONDITION_WARNING_MSG );
                                ConfigFilterTrace.trace_out();
                                return;
		            }
                        }

			 NormalValue[] oldNVs = myView.getNormalValuesDatas();
	                 // An effectivity that matches an existing one (see doesEffectivityExist) is
	                 // refused with a warning.
	                 if (doesEffectivityExist(oldNVs, nv))
			 {
                              CommonSupport.sendNonAckMessage(0, EFF_ALREADY_EXIST_WARNING);
                              return;
                     }

		    // adding the normal value to the existing normalValue list
		    // there should not be spec in the custom effectivity FALSE: CO should be used for sepcifications.
                    NormalValue[] newNVs;

		    	// The new value goes before the first existing entry that has no date, range or
		    	// milestones, but only when the new value itself has one of them. Otherwise it is
		    	// appended. For example, [dateA, specS, specT] plus rangeR gives [dateA, rangeR,
		    	// specS, specT]. A spec-only value added to the same list gives [dateA, specS,
		    	// specT, new].
		    	newNVs = new NormalValue[oldNVs.length + 1];
			int offset = 0;
			for (int i=0; i< oldNVs.length; i++)
			{
			    if ( (oldNVs[i].optionalDate == null || oldNVs[i].optionalDate.length <= 0) &&
					(oldNVs[i].optionalRange == null || oldNVs[i].optionalRange.length <= 0) &&
					(oldNVs[i].StartMileStoneName == null || oldNVs[i].StartMileStoneName.trim().equals("")) &&
					(oldNVs[i].EndMileStoneName == null || oldNVs[i].EndMileStoneName.trim().equals("")) )
				{
					if (offset == 0)
					{
						if (((nv.optionalDate != null) && (nv.optionalDate.length > 0)) ||
							((nv.optionalRange != null) && (nv.optionalRange.length > 0)) ||
							((nv.StartMileStoneName != null) && !nv.StartMileStoneName.trim().equals("")) ||
							((nv.EndMileStoneName != null) && !nv.EndMileStoneName.trim().equals("")))
						{
							newNVs[i] = nv;
							offset++;
						}
					}
					newNVs[i+offset] = oldNVs[i];
				}
				else
					newNVs[i+offset] = oldNVs[i];
			}
			// offset is still zero when nothing was inserted in the loop, so the last slot is
			// empty and receives the value.
			if (offset == 0)
				newNVs[newNVs.length - 1] = nv;

                    String[] emptyArr = new String[0];
		    
		    
                    // The rebuilt filter keeps the current domain, mode and flags but has no
                    // modifs, no ECO name and no criteria, and it replaces the view's content.
                    FilterValue filter = new FilterValue(
                          selectedCO.getNode().Name,
                          emptyArr,
                          newNVs,
			  domainComboBox.getSelectedItem().toString(),
   			  myView.getSelectionMode(),
			  "", 
			  filterMode,
			  _filter150Activated,
			  _filterHideUnsolOpActivated,
			  null);
                       
                    fillFilterInView(filter, null, true);
                    }                                
                }
            }
        }
        ConfigFilterTrace.trace_out();
    }
    
   
    protected DMUFilterPanel buildConfigFilterView()
    {
        // Builds myView first, because several controls below read its tab pane and CH combo. It
        // then wraps the view with mode, domain, 150, hide-unsolved and common-condition controls
        // inside a panel with OK, Cancel and Reset buttons.
        ConfigFilterTrace.trace_in("buildConfigFilterView -- Welcome --");
        
        buildMyView();
        actifCheck = new JCheckBox( "Filter activated" );
        actifCheck.addActionListener(new activateFilterAction(this));
        JPanel southPanel = new JPanel();
        GridBagLayout gbLayout = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        southPanel.setLayout(gbLayout);

        // FILTER modes
        String[] filterModes = new String[4];
        filterModes[0] = FILTER_MODE_DEFAULT;
        filterModes[1] = FILTER_MODE_EXACT;
        filterModes[2] = FILTER_MODE_PARTIAL;
        filterModes[3] = FILTER_MODE_REVERSE;

        JLabel modeLabel = new JLabel( FILTER_MODE );
        filterModeSelector = new JComboBox( filterModes );
        
        filterModeSelector.addItemListener(
            new ItemListener(){
                public void itemStateChanged(ItemEvent ie) 
                {
		    // Selector indices map to mode codes: 0 to 2, 1 to 4, 2 to 8, 3 to 16. Modes 4 and 8
		    // also uncheck and disable the 150 option.
		    switch (filterModeSelector.getSelectedIndex())
			{
			case 1 : 
			    filterMode = 4;
                    _filter150.setEnabled( false );
                    _filter150.setSelected(false);
                    _filter150Activated = false;
			    break;
			case 2 : 
                		filterMode = 8;
                		_filter150.setEnabled( false );
                    		_filter150.setSelected(false);
                    		_filter150Activated = false;
			    break;
			case 3 : 
			    filterMode = 16;
			    _filter150.setEnabled( true );
			    break;
			default:
			    filterMode = 2;
			    _filter150.setEnabled( true );
			    break;
			}
                }
            }
            );
        constraints.weightx = 1.0;
        constraints.anchor = GridBagConstraints.EAST;
        gbLayout.setConstraints(modeLabel, constraints);
        southPanel.add(modeLabel);
         
        constraints.weightx = 0.3;
        constraints.anchor = GridBagConstraints.WEST;
        gbLayout.setConstraints(filterModeSelector, constraints);
        southPanel.add(filterModeSelector);

        // Configuration's domains             
	    ConfigFilterTrace.println("building domain combo");
	    // The domain combo is created here. Later code that reads its selection depends on this
	    // method having run.
	    domainComboBox = new CfgDomainComboBox();
	    domainComboBox.addActionListener(this);

            // FILTER 150% 
	    _filter150 = new JCheckBox(FILTER_150);
	   _filter150.addActionListener(this);
        	Filter_150_Label.setUI(new JLabelMLUI());
    		Filter_150_Label.setBackground(Color.blue); 
    		Filter_150_Label.setForeground(Color.white);
    		Filter_150_Label.setBorder(new EtchedBorder());
    		Filter_150_Label.setOpaque(true); 
    		// The 150 checkbox gets its extra mouse listeners and tip label.
    		addMouseListenerToJCheckBox(_filter150);
    		    
	    constraints.weightx = 1.0;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.anchor = GridBagConstraints.WEST;
        gbLayout.setConstraints(_filter150, constraints);
        southPanel.add(_filter150);
	
        // FILTER Hide Unsolved Options 
	    _filterHideUnsolvedOp = new JCheckBox(FILTER_HideUnsolvedOp);
	    _filterHideUnsolvedOp.addActionListener( this );
        constraints.weightx = 0.0;
        constraints.anchor = GridBagConstraints.CENTER;
        gbLayout.setConstraints(_filterHideUnsolvedOp, constraints);
        southPanel.add(_filterHideUnsolvedOp);
        
        // Flags restored before the view was built are shown on the new checkboxes.
        if (_filter150Activated){
	    	_filter150.setSelected(true);
	    }
        // Hide Unsolved Options
        if (_filterHideUnsolOpActivated){
            _filterHideUnsolvedOp.setSelected(true);
        }
        JPanel commonCondPanel = new JPanel();
        commonConditionButton = new CATJOvalButton(useCommonCondition);
        commonCondPanel.add(commonConditionButton);
        commonConditionButton.addActionListener(this);
        // This enabling is overridden by the tab check at the end of this method whenever myView
        // exists.
        if (myView != null)
        {
            if (myView.tabPane.getSelectedIndex() == 1)   
            {
                commonConditionButton.setEnabled( m_enableCC );
            }
            else
            {
                commonConditionButton.setEnabled( true );
            }
        }
        
        
        JPanel domainJPanel = new JPanel();
	domainJPanel.add(new JLabel(SELECT_DOMAIN));
	domainJPanel.add(domainComboBox);

        // Three rows: the domain selector, the mode and option row, and the common-condition
        // button.
        JPanel northPanel_tmp = new JPanel(new GridLayout(3, 1));
        northPanel_tmp.add(domainJPanel);
        northPanel_tmp.add(southPanel);
        northPanel_tmp.add(commonCondPanel);

        JPanel qryCriteriaPanel = new JPanel( new BorderLayout() );
        JPanel qrySelPanel = new JPanel( new FlowLayout() );
	ConfigFilterTrace.println("building filter combo");
        // The filter combo and its label are only shown, and only listened to, when the model
        // returns at least one name.
        filterComboBox = new JComboBox( filterModel.getCfgBSFNames() );
        if( filterComboBox.getItemCount() >= 1 )
        {
            qrySelPanel.add(new JLabel("Select Filter"));
            qrySelPanel.add(filterComboBox);
            filterComboBox.addActionListener( this );
        }

        qryCriteriaPanel.add( qrySelPanel, BorderLayout.EAST );

        northJPanel.setLayout(new BoxLayout(northJPanel, BoxLayout.Y_AXIS));
        northJPanel.add(qryCriteriaPanel);
        northJPanel.add(new JSeparator( JSeparator.HORIZONTAL ));
        northJPanel.add(northPanel_tmp);
        
        JPanel allJPanel = new JPanel( new BorderLayout() );
        allJPanel.add(northJPanel, BorderLayout.NORTH);
        allJPanel.add(myView, BorderLayout.CENTER);
        // OK, Cancel and Reset all share one DMUFilterAction, which tells the buttons apart by
        // event source.
        final DMUFilterPanel view = new DMUFilterPanel(DMUFilterPanel.RESET_OK_CANCEL,
                                                                DMUFilterPanel.createDMUFilterBanner(toString()),
                                                                allJPanel);
        DMUFilterAction dmuFilterAction = new DMUFilterAction(this);
        view.getOKButton().addActionListener(dmuFilterAction);
        view.getOKButton().setEnabled(true);
        view.getCancelButton().addActionListener(dmuFilterAction);
        view.getCancelButton().setEnabled(true);
        view.getResetButton().addActionListener(dmuFilterAction);
        view.getResetButton().setEnabled(true);
	if (domainComboBox != null)
	{
	    // Passes the combo's initial domain to the view, so that view and combo start on the same
	    // domain.
	    myView.setDomain((String)domainComboBox.getSelectedItem());
        }
         // Sets the starting enabled state of the tab-dependent controls from the tab that is
         // selected when the view is built.
         if (myView != null)
        {
            if (myView.tabPane.getSelectedIndex() == 1)
            {
                commonConditionButton.setEnabled(true);
                filterModeSelector.setEnabled(true);
                domainComboBox.setEnabled(true);
                _filter150.setEnabled(true);
                _filterHideUnsolvedOp.setEnabled(true);
	    }
            else
            {
        	commonConditionButton.setEnabled(false);
        	filterModeSelector.setEnabled(false);
        	domainComboBox.setEnabled(false);
        	_filter150.setEnabled(false);
		_filterHideUnsolvedOp.setEnabled(false);
            }
        }
    	
        
        ConfigFilterTrace.trace_out();
        return view;
    }
       
    public DescriptionFilterIDL[] getSearchCriteriaToSave(Vector notMyModifs)
    {
        // Delegates to the view. The argument is passed through unchanged, and callers here pass
        // null.
        return myView.getSearchCriteriaToSave(notMyModifs);
    }

    protected void enableCH()
    {
        // While COPS are loaded, save-as stays disabled. Otherwise it follows m_enableSA.
        if (myCurrentConfigContext.getIsCopsLoaded())
        {
            myView.saveAsCHButton.setEnabled(false);
        }
        else
        {
            myView.saveAsCHButton.setEnabled(m_enableSA);
        }
        myView.CHCombo.setEnabled(true);
        if (myView != null)
        {
            // The domain combo only becomes usable again on the effectivities tab.
            if (myView.tabPane.getSelectedIndex() == 1)
            {
                domainComboBox.setEnabled(true);
            }
            else
            {
                domainComboBox.setEnabled(false);
            }
        }
        actifCheck.setEnabled(true);
    }

    protected void disableCH()
    {
        // Locks every handler-related control, including the activation checkbox.
        myView.saveAsCHButton.setEnabled(false);
        myView.CHCombo.setEnabled(false);
        domainComboBox.setEnabled(false);
        actifCheck.setEnabled(false);
    }

    public void setCurrentPESession(ENOVIPESession session)
    {
        ConfigFilterTrace.trace_in("ConfigFilter:setCurrentPESession");
        // Only stored here. buildMyView passes it to the view when the view is built, so it must
        // be set before getFilterRep to take effect.
        myPESession = session;
        ConfigFilterTrace.trace_out();
    }

    protected void buildMyView()
    {
        ConfigFilterTrace.trace_in("buildMyView -- Welcome --");
        // Creates the view for the selected CO node. This class listens to the tab pane so that
        // stateChanged can switch controls per tab.
        myView = new DefineFilterView(selectedCO.getNode(), _onlyEff);
        myView.tabPane.addChangeListener(this);
        myView.setCurrentConfigContext(myCurrentConfigContext);
        if (myPESession != null)
        {
            myView.setPESession(myPESession);
        }
        // With a current context, its handler name replaces CHName. An empty or missing name
        // leaves CHName null, and NO_FILTER is used further down.
        if (myCurrentConfigContext.getCurrentContext() != null)
        {
            CHName = null;
            String cnfgHandler = myCurrentConfigContext.getCHName();
            if (cnfgHandler != null && cnfgHandler.length() > 0)
            {
                ConfigFilterTrace.trace("setting cnfgHandler = " + CHName);
                CHName = cnfgHandler;
            }
        }
        // A pending reset forces NO_FILTER even when the context names a handler.
        if (CHName == null || filter_reset)
        {
            CHName = NO_FILTER;
        }
        ConfigFilterTrace.trace("DKE Config Handler name = " + CHName);
        // Save-as is disabled while COPS are loaded, or when the named handler's description
        // matches _descString_ps.
        if (myCurrentConfigContext.getIsCopsLoaded())
        {
            myView.saveAsCHButton.setEnabled(false);
        }
        else if (!CHName.equals(NO_FILTER))
        {
            // a deprecated Config Handler can not be saved as a new one
            String chDescription = CfgMngConfigHandlers.getCHDescription(selectedCO.getNode().UUID, CHName);
            if (null != chDescription && chDescription.equals(_descString_ps))
            {
                myView.saveAsCHButton.setEnabled(false);
            }
        }
        // The combo starts with the current handler, plus NO_FILTER when a handler is set.
        // mouseClicked adds the remaining names later.
        myView.CHCombo.addItem(CHName);
        if (!CHName.equals(NO_FILTER))
        {
            myView.CHCombo.addItem(NO_FILTER);
        }
        // The selection is set before this class is added as action listener, so building the view
        // does not trigger a handler load.
        myView.CHCombo.getModel().setSelectedItem(CHName);
        myView.CHCombo.addActionListener(this);
        myView.CHQuery.addActionListener(this);
        myView.saveAsCHButton.addActionListener(this);
        myView.containedModifPanel.addActionListener(this);
        boolean searchCHBySpec = false;
        String searchParam = CommonSupport.getParameter("ENOVIA_SearchCHbySpec");
        if (searchParam != null)
        {
            searchParam.toLowerCase().equals("true");
        }
        if (searchCHBySpec)
        {
            myView.CHCombo.setVisible(false);
            myView.CHQuery.setVisible(true);
        }
        else
        {
            myView.CHCombo.setVisible(true);
            myView.CHQuery.setVisible(false);
        }
        ConfigFilterTrace.trace_out();
    }

    protected String fillFilterInView(FilterValue newFilter, String config_Handler_Name, boolean isOverWriteDefaultQryOK)
    {
        // Copies a FilterValue into every part of the view: criteria, domain, ECO or modif data,
        // effectivities, mode and both flags. It returns the view's error text for the
        // effectivities, or null.
        ConfigFilterTrace.trace_in("ConfigFilter::fillFilterInView -- Welcome --");
        String domain = newFilter.domain;
        // Criteria that are absent, or that consist only of the marker from createDefaultFilter,
        // leave the save-query box unchecked.
        if (checkIfFilterCritIsSaved(newFilter))
        {
            myView.updateSaveQryChkBox(true, config_Handler_Name);
            myView.setSearchCriteriaToSave(newFilter.searchCriteria, isOverWriteDefaultQryOK);
        }
        else
        {
            myView.updateSaveQryChkBox(false, config_Handler_Name);
        }
        if (domain != null)
        {
            domainComboBox.setSelectedItem(domain);
        }
        if (newFilter.mode != null)
        {
            ConfigFilterTrace.println("ConfigFilter::fillFilterInView FilterValue's mode is: " + newFilter.mode);
        }
        // The three ECO modes restore the ECO selection. Any other mode, including null, loads the
        // modif list.
        if (newFilter.mode != null && (newFilter.mode.equals("ECO_RELEASED") || newFilter.mode.equals("ECO_INWORK")
                || newFilter.mode.equals("ECO_SPECIFIED")))
        {
            ConfigFilterTrace.println("ConfigFilter::fillFilterInView GOING To Call myView.setECOFilterData("
                    + newFilter.mode + ", " + newFilter.eco_name + ")");
            myView.setECOFilterData(newFilter.mode, newFilter.eco_name);
        }
        else
        {
            ConfigFilterTrace.println("ConfigFilter::fillFilterInView GOING To Call myView.setModifsDatas()");
            String[] modifs = newFilter.modifs;
            Vector selectedModifsNames = new Vector(modifs.length);
            for (int index = 0; index < modifs.length; index++)
            {
                selectedModifsNames.addElement(modifs[index]);
            }
            ConfigFilterTrace.trace("Le filtre contient " + modifs.length + " mods que l'on met dans le chooser");
            myView.setModifsDatas(selectedModifsNames, modifs);
        }
        ConfigFilterTrace.println("GOING TO use myView.setNormalValuesDatas, to set the effectivity columns");
        if (newFilter.validatedEffectivities != null)
        {
            ConfigFilterTrace.println("BEGIN");
            for (int i = 0; i < newFilter.validatedEffectivities.length; i++)
            {
                ConfigFilterTrace.trace_in(newFilter.validatedEffectivities[i].toString());
            }
            ConfigFilterTrace.println("END");
        }
        else
        {
            ConfigFilterTrace.println("newFilter.validatedEffectivites == null");
        }
        // The effectivities are applied before the mode, so setFilterMode's 150 clearing runs
        // after they are set.
        String errorMsg = myView.setNormalValuesDatas(newFilter.validatedEffectivities);
        setFilterMode(newFilter.getFilterMode());
        _filter150Activated = newFilter.getFilter150Mode();
        ConfigFilterTrace.trace("Robin - The filter150Mode is : " + _filter150Activated);
        if (_filter150 != null)
        {
            // Mode 4 always clears the 150 option, whatever flag the stored filter carries.
            if (newFilter.getFilterMode() == 4)
            {
                _filter150.setSelected(false);
                _filter150Activated = false;
            }
            else
            {
                _filter150.setSelected(_filter150Activated);
            }
        }
        _filterHideUnsolOpActivated = newFilter.getfilterHideUnSolOpMode();
        ConfigFilterTrace.trace("QKW - The _filterHideUnsolOpActivated is :" + _filterHideUnsolOpActivated);
        if (_filterHideUnsolOpActivated)
        {
            _filterHideUnsolvedOp.setSelected(true);
        }
        else
        {
            _filterHideUnsolvedOp.setSelected(false);
        }
        myView.repaint();
        ConfigFilterTrace.trace_out();
        return errorMsg;
    }

    public DescriptionFilterIDL[] createDefaultFilter()
    {
        // Builds a single criterion, V_ID EQUAL a fixed marker operand, which
        // checkIfFilterCritIsSaved recognizes as "no criteria saved with this CH".
        AttributeFilterIDL attrFilter = new AttributeFilterIDL();
        attrFilter.filterAttribute = new AttributeIDL();
        attrFilter.filterAttribute.attributename = "V_ID";
        attrFilter.filterAttribute.vpmtype = 300;
        attrFilter.filterAttribute.type = AttributeIDLHelper.type();
        // The ORB creates an empty Any so that the attribute's value slot is never null.
        attrFilter.filterAttribute.value = ORB.init().create_any();
        attrFilter.filterAttribute.values = new Any[0];
        attrFilter.filterAttribute.authorizedvalues = new String[0];
        attrFilter.filterAttribute.helpvalues = new String[0];
        attrFilter.filterOperator = "EQUAL";
        String[] operands = new String[1];
        operands[0] = "NO_FILTERCRITERIA_SET_WITH_THIS_CH";
        attrFilter.listOfOperand = CorbaServices.convertStringArrayToCorbaStringArray(operands);
        attrFilter.UUID = new byte[0];
        DescriptionFilterIDL[] vAttrFilter = new DescriptionFilterIDL[1];
        AttributeFilterIDL[] attrFilters = new AttributeFilterIDL[1];
        attrFilters[0] = attrFilter;
        vAttrFilter[0] = new DescriptionFilterIDL("ENOVIA_EFF_MOD", attrFilters);
        return vAttrFilter;
    }
   
     /**
      * Listener for the "Filter activated" checkbox.
      */
     static class activateFilterAction extends AbstractAction
    {
        private final ConfigFilter configFilter;
         
        activateFilterAction(ConfigFilter view)
        {
            this.configFilter = view;
        }
        
        public void actionPerformed(final ActionEvent event)
        {
            // The checkbox can only turn the filter on when isFilterDefined agrees. Otherwise the
            // checkbox is set back to unchecked.
            configFilter.filterActivated((configFilter.actifCheck.isSelected()) && (configFilter.isFilterDefined()));
        }
    }
        
    private boolean checkIfFilterCritIsSaved( FilterValue modifsAndSearchCriteria )
    {
        // Null or empty criteria mean nothing is saved. A single entry counts as unsaved when any
        // of its attribute filters is the createDefaultFilter marker. Two or more entries always
        // count as saved.
        DescriptionFilterIDL[] vAttrFilter = modifsAndSearchCriteria.getSearchCriteria();
        boolean isQueryToBeSaved = true;
        if( ( vAttrFilter == null ) || ( vAttrFilter.length < 1 ) )
        {
            isQueryToBeSaved = false;   
        }
        else if(vAttrFilter.length == 1)
        {
            String strOperand = "";
            String attrName = "";
            String operator = "";

            for( int idl = 0; idl < vAttrFilter.length; idl++)
            {   
            
                for( int indexDescription = 0; indexDescription < vAttrFilter[idl].description.length; indexDescription++ )
                {
                    for( int elt = 0; elt < vAttrFilter[idl].description[indexDescription].listOfOperand.length; elt++ )
                    {   
                        String[] listOfOperand = CorbaServices.convertCorbaStringArrayToStringArray(vAttrFilter[idl].description[indexDescription].listOfOperand);
                        attrName = vAttrFilter[idl].description[indexDescription].filterAttribute.attributename;
                        operator = vAttrFilter[idl].description[indexDescription].filterOperator;
                        // Only the first operand of each attribute filter is compared, and an
                        // empty operand list skips the check.
                        if(( attrName.equals("V_ID") ) && ( operator.equals("EQUAL") ) && (listOfOperand[0].equals("NO_FILTERCRITERIA_SET_WITH_THIS_CH")))
                        {
                            isQueryToBeSaved = false;   
                        }
                    }
                    
                }
	        }

        }
        else if(vAttrFilter.length < 1)
        {
            isQueryToBeSaved = false; 
        }
	
        return isQueryToBeSaved;
    }
    
   
    private String computeFilterString(boolean currentProduct)
    {
        // The boolean argument does not affect the result. Only the activation state decides
        // between an empty string and "name DEFINED".
        String result = "";
        
        if (isFilterActivated())
            result =  new StringBuffer().append(toString()).append(" ").append(DEFINED).toString();
		
        return result;
    }
    
   
    private void fillFilter(String strCH)
    {
        ConfigFilterTrace.trace_in("ConfigFilter::fillFilter -- Welcome --");
        // strCH is only recorded when a current context exists. Save-as later prefers it over
        // _lastLoadedCH.
        if (myCurrentConfigContext.getCurrentContext()!=null)
        {
    	    this.strCH=strCH;
	        ConfigFilterTrace.trace("Config Handler name = " +this.strCH);
        }
        Vector queryResult = new Vector();
        CompoundQueryObject[] cqueryVector  = myView.getQueriedObject();
        // The model fills queryResult as a side channel. When it holds two entries, they are the
        // handler name and the flag that allows overwriting the default query.
        FilterValue[] CHFilterResult =
            filterModel.getCHFilter( PRC.getXNode(),
				   	                 selectedCO.getXNode(),
				                     strCH, 
                                     cqueryVector, queryResult);  

        if (CHFilterResult != null && CHFilterResult.length > 0)
        {
            
            if (CHFilterResult[0].mode != null){
                ConfigFilterTrace.println("2222ZMV222 CHFilter.mode is: "+CHFilterResult[0].mode);
            }
           String config_Handler_Name=null;
           boolean isOverWriteDefaultQryOK=true;
	    if (queryResult.size() == 2)
	    {
                config_Handler_Name = (String)queryResult.elementAt(0);
		isOverWriteDefaultQryOK = (Boolean)queryResult.elementAt(1);

	    }

		String errorMsg = fillFilterInView(CHFilterResult[0], config_Handler_Name, isOverWriteDefaultQryOK);
		// A non-null error from loading the effectivities is shown together with ERROR_WITH_SPEC,
		// and the whole view is then reset.
		if (errorMsg != null)
		{
		    CommonSupport.sendNonAckMessage(0,
			new StringBuffer().append(ERROR_WITH_SPEC).append(" ").append(errorMsg).toString());
		    resetFilterView();
		}
          
        }
        else{
            ConfigFilterTrace.println("CHFilter was == null and length <= 0 ");
        }
        ConfigFilterTrace.trace_out();
    }
    
    private void queryCH()
	{
        // Opens a search dialog limited to handler objects. The OK button sends its selection back
        // to actionPerformed, which loads the handler.
        ConfigFilterTrace.trace_in("ConfigFilter:: -- Welcome --");
		
		CfgModel configModel = CfgStaticModel.getCfgModel();
		qryCtrl = new SearchController(configModel.getClientID(), configModel.getServerHost());
		qryCtrl.setCurrentObjectType("ENOVIA_CFHANDLER");
		qryCtrl.setQueryTypesVisible( false );
		qryCtrl.setPreferredSize( new Dimension( 700, 500 ) );

		Container parent = null;
		Container grandPa = myView.getParent();
	
	    // Walks up the Swing parents to the nearest JFrame, which owns the dialog. Without one,
	    // the dialog gets a null parent.
	    while (grandPa != null && !(grandPa instanceof JFrame) )
		{
			grandPa = grandPa.getParent();
		}
		if (grandPa != null && grandPa instanceof JFrame)
			parent = grandPa;
    
	    queryDialog =
	      new OKCancelCommandDialog(parent, "Query on ENOVIA_CFHANDLER");
	    queryDialog.add("Center", qryCtrl.getGUI());
	    // OK and Cancel both route to actionPerformed, and only the OK button is handled there.
	    queryDialog.OKButton.addActionListener(this);
		queryDialog.cancelButton.addActionListener(this);
		String objType = new String("ENOVIA_CFHANDLER");
		Vector properties = new Vector();
		QueryStorage myFilter = new QueryStorage(objType, null, null, properties);

        qryCtrl.setFilter(myFilter);
		queryDialog.centerDialog();
		queryDialog.show();
		ConfigFilterTrace.trace_out();		
    }
	
		    
    /**
     * Actions from the filter panel's OK, Reset and Cancel buttons.
     *
     */
   
    private class DMUFilterAction implements ActionListener
    {
        /**
         * The node passed to the "End Filter" property change and used to restore the saved
         * container on Cancel.
         */
        private filterTreeNode myFilter = null;
        
        public DMUFilterAction(filterTreeNode filter)
        {
            myFilter = filter;
        }
        
        public void actionPerformed(ActionEvent evt)
        {
            ConfigFilterTrace.trace_in("ConfigFilter::actionPerformed -- Welcome --");
            // Am I an OK ???
            if (evt.getSource() == view.getOKButton())
            {
			ConfigFilterTrace.trace("ConfigFilter::actionPerformed - evt.getSource() == view.getOKButton()");
			// OK does nothing when validation fails, so the panel stays open.
			if(myView.checkValues() == false)
			{
				ConfigFilterTrace.trace("ConfigFilter::actionPerformed - checkValues() return false");
				ConfigFilterTrace.trace_out();
				return;
			}
                // OK turns the filter on exactly when something is defined, then tells listeners
                // that editing ended.
                filterActivated(isFilterDefined());
                // send mesage to this
                view.firePropertyChange("End Filter", null, myFilter);
		setReset = true;
	    }
            // Am I a Reset ???
            if (evt.getSource() == view.getResetButton())
            {
                // Reset clears setReset, so a later Cancel resets again before restoring.
                resetFilterView();
		setReset = false;
            }
            // Am I an Cancel ???
            if (evt.getSource() == view.getCancelButton())
            {
		// Cancel puts back the container captured in getFilterRep and redisplays it. If Reset was
		// pressed since then, the view is reset first and the restored activation is forced off.
		if( mySaveFilter != null )
		{    
			if( !setReset ){ 
	               resetFilterView();
		       myFilterActivated = false;
	        	}
                    myFilter.setCurrentContainer(mySaveFilter);
                    try
                    {
                        displayCurrentFilter();
                        filterActivated(myFilterActivated); 
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        CommonSupport.sendNonAckMessage(0,e.getMessage());
                    }
                }
		view.firePropertyChange("End Filter", null, myFilter);
            }
	    ConfigFilterTrace.trace_out();
        }
    }

    public int getFilterMode() {
	// Returns one of the codes 2, 4, 8 or 16.
	return filterMode;
    }
    public boolean getFilter150Mode() {
	return _filter150Activated;
    }

    public void setFilterMode(int mode) {
	// Moves the selector to the index for the code. Changing the index also runs the selector's
	// item listener, which sets the same mode again.
	filterMode= mode;
	if (filterModeSelector != null)
	    switch (filterMode)
	    {
	    case 2:
		filterModeSelector.setSelectedIndex(0);
		break;
	    case 4:
		filterModeSelector.setSelectedIndex(1);
		_filter150.setSelected(false);
		    _filter150Activated=false;
		break;
        case 8:
		filterModeSelector.setSelectedIndex(2);
		break;
        case 16:
		filterModeSelector.setSelectedIndex(3);
		break;
	    default:
	        // Unknown codes become 2. For example, setFilterMode(5) stores 2 and selects index 0.
	        filterMode = 2;
		filterModeSelector.setSelectedIndex(0);
		break;
	    }
    }

    public void cleanup()
    {
        // The view is cleaned up before the parent class's cleanup.
        if (myView != null)
        {
            myView.cleanup();
        }
        super.cleanup();
    }
    
    public void addMouseListenerToJCheckBox( JCheckBox cb )
    {
        // Names the box and attaches the mouse and motion listeners built from this filter and the
        // box, then links the 150 tip label to it through JTipCursor.
        JCheckBox checkBox = cb;
        ConfigFilterClosure2 mouseMotionListener = new ConfigFilterClosure2(this, checkBox);
        ConfigFilterClosure3 mouseListener = new ConfigFilterClosure3(this, checkBox);
        checkBox.setName("Text_150");
        checkBox.addMouseListener(mouseListener);
        checkBox.addMouseMotionListener(mouseMotionListener);
        new JTipCursor(checkBox, Filter_150_Label);
    }
    public boolean  doesEffectivityExist (NormalValue[] oldNVs, NormalValue newNV)
    {

	// Only the first entry of each array is compared. The kind is chosen from the new value in
	// this order: dates, then ranges, then specs, then a pair of milestone names.
	boolean exist=false;

	//Check for same effectivites
	if( !exist)
	{
		//checking for same efectivity in case of Date
		if ( (newNV.optionalDate != null) && (newNV.optionalDate.length > 0 ))
		{
			// A date match needs equal from and to fields down to the second. As a second case,
			// the from dates match and the new end is year -1, month 12, day 31 at 0:00:00.
			for (int i=0; i< oldNVs.length ;i++)
			{
				if (((oldNVs[i].optionalDate != null) && (oldNVs[i].optionalDate.length > 0)))
				{
					if( newNV.optionalDate[0].fromDate.year == oldNVs[i].optionalDate[0].fromDate.year &&
					    newNV.optionalDate[0].fromDate.month == oldNVs[i].optionalDate[0].fromDate.month &&
					    newNV.optionalDate[0].fromDate.day == oldNVs[i].optionalDate[0].fromDate.day &&
					    newNV.optionalDate[0].fromDate.hour == oldNVs[i].optionalDate[0].fromDate.hour 	&&
					    newNV.optionalDate[0].fromDate.min == oldNVs[i].optionalDate[0].fromDate.min &&
					    newNV.optionalDate[0].fromDate.sec == oldNVs[i].optionalDate[0].fromDate.sec &&
					    newNV.optionalDate[0].toDate.year == oldNVs[i].optionalDate[0].toDate.year &&
					    newNV.optionalDate[0].toDate.month == oldNVs[i].optionalDate[0].toDate.month &&
					    newNV.optionalDate[0].toDate.day == oldNVs[i].optionalDate[0].toDate.day &&
					    newNV.optionalDate[0].toDate.hour == oldNVs[i].optionalDate[0].toDate.hour 	&&
					    newNV.optionalDate[0].toDate.min == oldNVs[i].optionalDate[0].toDate.min &&
					    newNV.optionalDate[0].toDate.sec == oldNVs[i].optionalDate[0].toDate.sec )
					{
						exist = true;
						break;
					    
					}else if( (oldNVs[i].optionalDate != null) && (oldNVs[i].optionalDate.length > 0))
					{
						if( newNV.optionalDate[0].fromDate.year == oldNVs[i].optionalDate[0].fromDate.year &&
						    newNV.optionalDate[0].fromDate.month == oldNVs[i].optionalDate[0].fromDate.month &&
						    newNV.optionalDate[0].fromDate.day == oldNVs[i].optionalDate[0].fromDate.day &&
						    newNV.optionalDate[0].fromDate.hour == oldNVs[i].optionalDate[0].fromDate.hour 	&&
						    newNV.optionalDate[0].fromDate.min == oldNVs[i].optionalDate[0].fromDate.min &&
						    newNV.optionalDate[0].fromDate.sec == oldNVs[i].optionalDate[0].fromDate.sec &&
						    newNV.optionalDate[0].toDate.year == -1 &&
						    newNV.optionalDate[0].toDate.month == 12 &&
						    newNV.optionalDate[0].toDate.day == 31 &&
						    newNV.optionalDate[0].toDate.hour == 0 	&&
						    newNV.optionalDate[0].toDate.min == 0 &&
						    newNV.optionalDate[0].toDate.sec == 0)
						{
							exist = true;
							break;
						    
						}
					
					}
				}
			}
		}
		else
		{
			// Ranges match on equal fromRank and toRank of the first range.
			if ((newNV.optionalRange != null) && (newNV.optionalRange.length > 0 ))
			{
				//checking for same efectivity in case of Range
				for (int i=0; i< oldNVs.length ;i++)
				{
					if ((oldNVs[i].optionalRange != null) && (oldNVs[i].optionalRange.length > 0 ) &&
					(newNV.optionalRange[0].fromRank == oldNVs[i].optionalRange[0].fromRank) &&
					(newNV.optionalRange[0].toRank == oldNVs[i].optionalRange[0].toRank))
					{
						exist = true;
						break;
					}
				}

			}
			else if ((newNV.optionalSpec != null) && (newNV.optionalSpec.length > 0 ))
			{
				//checking for same efectivity in case of Specificaiton
				for (int i=0; i< oldNVs.length ;i++)
				{
					// Specs match on string equality of the first spec.
					if ((oldNVs[i].optionalSpec != null) && (oldNVs[i].optionalSpec.length > 0 ) &&
					(newNV.optionalSpec[0].equals(oldNVs[i].optionalSpec[0])))
					{
						exist = true;
						break;
					}
				}

			}else if ((newNV.StartMileStoneName != null) && (newNV.StartMileStoneName.length() > 0 ) &&
			(newNV.EndMileStoneName != null) && (newNV.EndMileStoneName.length() > 0 ))
			{
				// Milestones match only when both start and end names are non-empty on both sides
				// and equal.
				for (int i=0; i< oldNVs.length ;i++)
				{
					if ((oldNVs[i].StartMileStoneName != null) && (oldNVs[i].StartMileStoneName.length() > 0 ) &&
					    (oldNVs[i].EndMileStoneName != null) && (oldNVs[i].EndMileStoneName.length() > 0) &&
					    newNV.StartMileStoneName.equals(oldNVs[i].StartMileStoneName) &&
					    newNV.EndMileStoneName.equals(oldNVs[i].EndMileStoneName))
					{
						exist = true;
						break;
					}
				}
			}
		}
	}

	return exist;
    } 

    public boolean isEmptyCriteria(DescriptionFilterIDL[] vAttrFilter)
    {
	ConfigFilterTrace.trace("Checking for a blank criteria");
	// Null criteria, or an empty array, count as blank.
	if(vAttrFilter == null) return true;

	int filterLen= vAttrFilter.length;
	for(int idl = 0; idl < filterLen; idl++)
	{
	    for( int indexDescription = 0; indexDescription < vAttrFilter[idl].description.length; indexDescription++ )
	    {
		for( int elt = 0; elt < vAttrFilter[idl].description[indexDescription].listOfOperand.length; elt++ )
		{
		    String[] listOfOperand = CorbaServices.convertCorbaStringArrayToStringArray(vAttrFilter[idl].description[indexDescription].listOfOperand);
		    // Any non-blank first operand makes the criteria non-blank, and so does a LIKE
		    // operator even with a blank operand.
		    if((listOfOperand[0] != null) && (listOfOperand[0].trim().length() > 0)) return false; // non-blank
		    String operator = vAttrFilter[idl].description[indexDescription].filterOperator;
		    if(operator.equals(DefineFilterPanel.LIKE)) return false;
		}
	    }
	}
	return true; // nothing to be filled
    }

	/**
	 * Selects the effectivity tab
	 */
	public void setEffectivitiesTab(){
		// Selecting index 1 fires stateChanged, which enables the effectivity controls.
		myView.tabPane.setSelectedIndex(1);
	}
    
}
