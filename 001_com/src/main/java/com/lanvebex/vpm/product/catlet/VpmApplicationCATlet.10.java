package com.lanvebex.vpm.product.catlet;

import com.lanvebex.catweb.base.beans.BeanAggregateInterface;
import com.lanvebex.catweb.base.catlet.PersistentCATlet;
import com.lanvebex.catweb.base.catlet.PersistentState;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovdesktopappli.vdk0appli.interfaces.ENOVIPECATlet;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.catlet.EnovJCATlet;
import com.lanvebex.vpm.base.link.ENOVIPESession;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.CellTable;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.base.util.VpmConstants;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.config.command.DefaultCfgFiltrable;
import com.lanvebex.vpm.config.command.DefaultConfigurable;
import com.lanvebex.vpm.config.command.model.CfgModel;
import com.lanvebex.vpm.config.interfaces.CfgFiltrable;
import com.lanvebex.vpm.config.interfaces.Configurable;
import com.lanvebex.vpm.config.interfaces.IConfig;
import com.lanvebex.vpm.editor.ENOVIReplaceObject;
import com.lanvebex.vpm.event.BOListener;
import com.lanvebex.vpm.event.DocumentEditorListener;
import com.lanvebex.vpm.event.ProductEditorListener;
import com.lanvebex.vpm.event.custoListener;
import com.lanvebex.vpm.event.custoSource;
import com.lanvebex.vpm.filter.CompoundContainer;
import com.lanvebex.vpm.filter.PredicatServices;
import com.lanvebex.vpm.idl_interfaces.BaseObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.FilterValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.interfaces.VpmApplicationCATletInterface;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.event.productComponentEventListener;
import com.lanvebex.vpm.product.catlet.model.object.ConfigurableObject;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.product.catlet.view.VpmApplicationView;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.searchApp.object.CompoundFilter;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.text.MessageFormat;
import java.util.Vector;
import java.util.zip.GZIPOutputStream;

/**
 * The <b>VpmApplicationCATlet</b> is the main Product Editor WEB CATlet
 */
public class VpmApplicationCATlet extends 
EnovJCATlet implements DocumentEditorListener,
ProductEditorListener,InstanceEventListener,productComponentEventListener,PersistentState,
ContextualMenuListener,PersistentCATlet,VPMCurrentConfigContext,BOListener,BeanAggregateInterface, ComponentListener,
VpmApplicationCATletInterface,IConfig,PortalURLHandler,ENOVIReplaceObject,ENOVIPECATlet,PropertyChangeListener,ENOVIPESession, custoListener, custoSource
{
  private Vector subViewVector=null;
	private productClass PRC;
	private String CHName;
	private Node PSNode;
	private boolean myactionSelection=true;

	/**
	 * These property flags are static, so a setter on one CATlet changes the value seen by every
	 * instance.
	 */
	private static boolean isUserActionSelection_ = false;
	private static boolean createConfiguredPartRefs_ = false;
	private static boolean isDMUFilterSelection_ = false;

	CompoundFilter PECompoundFilter = null ;

	// DMU filter selection
	GenericContainer PEDMUFilterContainer = null;

	protected instanceClassView myView;
	private boolean alreadyOpened = false;
	static final Trace VPMAppCATletTrace = Trace.getInstance("VPMApplicationCATlet");

	// To set the DMU filter on the servers
	public void setDMUFilterContainer(GenericContainer pDMUFilterContainer) {
		// The field is set before the instance view is updated, so the getter returns the new
		// container even if the view call fails.
		PEDMUFilterContainer = pDMUFilterContainer;
		((instanceClassView)getSubView(instanceClassView.class)).setDMUFilterContainer(pDMUFilterContainer);
	}

	public GenericContainer getDMUFilterContainer() {
		return PEDMUFilterContainer;
	}

	/**
	 * Modifies DMU filter (filter overloading)
	 *
	 * @param pDMUFilterContainer filters
	 */
	public void applyDMUFilterContainer(GenericContainer pDMUFilterContainer){
		// The single-argument form applies only the configuration part of the container.
		applyDMUFilterContainer(pDMUFilterContainer,true);
	}

	/**********************************************************************/
	public void applyDMUFilterContainer(GenericContainer pDMUFilterContainer, boolean pConfigFilterOnly){
		applyDMUFilter(pDMUFilterContainer, pConfigFilterOnly);
	}
	/**********************************************************************/
	private void applyDMUFilter(GenericContainer pDMUFilterContainer, boolean pConfigFilterOnly){
		FilterValue[] configFilter = null;
		VPMAppCATletTrace.println(new StringBuffer().append("$$$$$applyDMUFilter() - setConfigFilterOnly = ").append(pConfigFilterOnly).toString());
		// Nothing is applied while no product root class is loaded. The filter flag is then
		// recomputed from the model, so it is only on when a filter is really defined.
		if (PRC != null) {
			if (pConfigFilterOnly) {
				configFilter = (new PredicatServices(null)).getConfigFilterFromGC(pDMUFilterContainer);
				// A container with no configuration filter leaves the current filter on the root
				// class unchanged.
				if (configFilter != null) {
					getFilterModel().setFilterOnPRC(PRC.getXNode(), configFilter);
				}
			}// if pConfigFilterOnly
			else {
				applyFiltersFromGC(pDMUFilterContainer);
			}

			setFilter(getFilterModel().isFilterDefined(PRC));
		}//End if(PRC != null)
	}
	public CompoundFilter getCompoundFilter(){
		return PECompoundFilter;
	}
	
    
	//Load from a single business object
	/*******************************************/
	private void loadFromSingleBO(XNode selectedBO,VPMCurrentConfigContext ctxt,CompoundContainer cfgFiltrer, GenericContainer DMUFilter)
	{
			int isFormatSupported = 1;
			VPMAppCATletTrace.println(new StringBuffer().append(" loadFromSingleBO = ").append(selectedBO.Type).toString());
			if ( selectedBO.Type.equals("ENOVIA_VPMContext") )
			{
				loadFromContext(selectedBO);
				isFormatSupported = 0;
			}
			else if (selectedBO.Type.equals("ENOVIA_VPMProductRootClass") )
			{
				// The instance count warning is shown at most once per opening: the flag is set
				// before the dialog, and reset on the next load when the check is skipped, so a
				// later load warns again.
				if (!isShowDMUFilter() && !isInstanceCountCheckDone  ) {
					// warn the user once before loading the product root class
					isInstanceCountCheckDone = true;
					Vector<productClass> prcList = new Vector<productClass>();
					productClass prc = new productClass(selectedBO);
					prcList.add(prc);
					is_proceed = showWarnUserDialog(prcList, true, true,true);

					// When the user declines and no DMU filter was chosen, a CATlet that has never
					// loaded anything is closed; one that already shows data just keeps its
					// current content.
					if (is_proceed == false && showDMUFilter == false){
						if( alreadyOpened == false){
							CommonSupport.closeCATlet(this);
							alreadyOpened =false;
							return;
						}
						else if(alreadyOpened == true){
							return;
						}
					}
				}else {
					isInstanceCountCheckDone = false;
				}
				loadFromPRC(selectedBO);
				isFormatSupported = 0;
			}
			else if ( selectedBO.Type.equals("VPMBOPartInstance") || selectedBO.Type.equals("VPMBOProductInstance") 
					|| selectedBO.Type.equals("ENOVIA_V509VPMClash") // Grouped Interference support  
					|| (selectedBO.Type.equals("ENOVIA_AFLAction") && selectedBO.Nodes[selectedBO.Nodes.length-1].DerivedType.equals(VpmConstants.GetPenetrationType())) ) // Penetration
			{
				XNode[] part = new XNode[1];
				part[0]=selectedBO;
				loadFromPart(part,ctxt, cfgFiltrer, DMUFilter);//To pass DMU filter container & configuration filter container
				alreadyOpened = true;
				isFormatSupported = 0;
			}
			else if (selectedBO.Type.equals("ENOVIA_CFGABLE_OBJECT") )
			{
				loadFromCV( selectedBO);
			}
			else if( selectedBO.Type.equals("ENOVIA_CFHANDLER"))
			{ 
				loadFromCH(selectedBO);
			}
			else if(selectedBO.Type.equals("ENOVIA_VPMProductSpecification") || selectedBO.Type.equals("ENOVIA_PRODUCTTYPE"))
			{
				loadFromPS(selectedBO);
			}
			else isFormatSupported = 0;
			// isFormatSupported stays 1 only for configurable objects, configuration handlers and
			// product specifications or types; only those branches run the component visibility
			// check, on a clone of the root class node so the check cannot alter it.
			if ( isFormatSupported != 0 && PRC!=null && PRC.getXNode()!=null ) // Initialize
			{

				XNode PXC = (XNode)PRC.getXNode().clone(); 
				checkPCoViewVisibility(PXC);
			}
			if (getSortView() == true)
			{
				myView = (instanceClassView)getSubView(instanceClassView.class);
				myView.sortTree(true);
			}	
	}

	/**
	 * Loads a configurable object (CO)
	 *
	 * @param pConfObject configurable object
	 */
	protected void loadFromCV(XNode pConfObject) {
		Node PXAlone = null;
		try {
			// The configurable object is always the last node of the path. A failure here only
			// prints the trace, and the null check below then stops the load.
			PXAlone = getConfigModel().getPRCFromCV(pConfObject.Nodes[pConfObject.Nodes.length-1]);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		if (PXAlone == null) {
			VPMAppCATletTrace.println("Returned null frm getPRCFromCV().");
			return;
		}
		// Only a product root class can be opened from a configurable object; any other type gets
		// a message naming the object and its type, and the current content stays loaded.
		if (!PXAlone.Type.equals("ENOVIA_VPMProductRootClass")) {
			String [] strParam={PXAlone.Name, PXAlone.Type};											
			CommonSupport.sendNonAckMessage(1, MessageFormat.format(VpmLanguage.VPMProductEditorRB.getString("invalidobjectforPrE"), strParam));
			return;
		}
		// The previous product is cleared only after the new root class is validated, so an
		// invalid object leaves the editor as it was.
		if (PRC!=null) {
			clearCATlet();
		}
		PRC = new productClass(PXAlone);
		PRC.setCO(new ConfigurableObject(pConfObject.Nodes[pConfObject.Nodes.length-1]));
		getProductContextModel().setCurrentPRC(PRC.getNode());
		if (getFilterModel()!=null) {
			getFilterModel().resetFilter(PRC.getXNode());
		}
		setFilter(false);
		setConfigOnServer();
		getProductComponentModel().setProductRootClass(PRC);
		if(getIsCopsLoaded()) setIsCopsLoaded(false);
		firePropertyChange("Product Initialisation",null,PRC);
		changeIdentification();
	}

	/**
	 * Loads a configuration handler
	 *
	 * @param pConfigurationHandler product configuration handler
	 */
	protected void loadFromCH(XNode pConfigurationHandler) {
		// Unlike the configurable object path, the editor is cleared before the server lookup, so
		// a failed lookup leaves it empty. The exception is dropped without trace.
		if (PRC != null) {
			clearCATlet();
		}
		Node[] prcAndCo=null;
		try {
			prcAndCo = getConfigModel().getPRCAndCVFromCH(pConfigurationHandler.Nodes[pConfigurationHandler.Nodes.length-1]);
			// The lookup returns the root class at index 0 and its configurable object at index 1.
			PRC = new productClass(prcAndCo[0]);
			PRC.setCO(new ConfigurableObject(prcAndCo[1]));
		} catch (Exception e) {
			return;
		}
		getProductContextModel().setCurrentPRC(PRC.getNode());
		CHName = pConfigurationHandler.Name;
		if(getIsCopsLoaded()) setIsCopsLoaded(false);
		if(getConfigModel() != null) getConfigModel().activateCH(PRC.getNode(),PRC.getCO().getNode(),CHName);
		setFilter(true);
		setConfigOnServer();
		getProductComponentModel().setProductRootClass(PRC);
		if (getPropertiesUserActionSelect()) {
			promptForAction();
		}
		firePropertyChange("Product Initialisation",null,PRC);
		changeIdentification();
	}

    /**
     * Loads a product specification or a product type
     *
     * @param pProductTypeSpec product specification
     */
	protected void loadFromPS(XNode pProductTypeSpec) {
		loadedFromPS = true;
		PSXNode=pProductTypeSpec;
		if (PRC!=null)clearCATlet();
		Node[] prcAndCO=null;
		try {
			prcAndCO = getConfigModel().getPRCAndCVFromPS(pProductTypeSpec.Nodes[pProductTypeSpec.Nodes.length-1]);
			// A single entry means only a root class was found, with no configurable object, so
			// the specification is opened as a plain product root class.
			if(prcAndCO.length==1) {
				loadFromPRC(new XNode(prcAndCO[0].Name,prcAndCO[0].Type, new Node[]{prcAndCO[0]}));
				return;
			}
			PRC = new productClass(prcAndCO[0]);
			PRC.setCO(new ConfigurableObject(prcAndCO[1]));
			getProductContextModel().setCurrentPRC(PRC.getNode());

			// A product type only sets the filter and root class; handler activation, name lookup
			// and the user action prompt are done for product specifications alone.
			if(pProductTypeSpec.Type.equals("ENOVIA_PRODUCTTYPE")){
				setFilter(true);
				setConfigOnServer();
				getProductComponentModel().setProductRootClass(PRC);
			}

			if(pProductTypeSpec.Type.equals("ENOVIA_VPMProductSpecification")) {
				PSNode = pProductTypeSpec.Nodes[pProductTypeSpec.Nodes.length-1];
				if (getConfigModel()!=null) {
					getConfigModel().activatePS(PRC.getNode(),PRC.getCO().getNode(),PSNode);
				}
				String msName = pProductTypeSpec.Name;
				if (msName!= null){
					shortPSName = parsePSName(pProductTypeSpec.Name);
				}
				// Look for the CH whose name is part of the PS name
				if(!ENOVServerFlags.isProdSpecOptimActivated() ){
					String []chListName = getFilterModel().getCHNames(PRC.getXNode(),PRC.getCO().getXNode());
					int i=0;
					for(i=0;i<chListName.length && chListName[i] != null ;i++){
						if(null != msName && msName.indexOf(chListName[i]) != -1){
							CHName = chListName[i] ;
							break;
						}
					}
				}
				// loadedFromPS is set to true on entry, so whenever the name is not null the
				// parsed short name replaces any handler found above.
				if (loadedFromPS == true && msName != null){
					CHName = shortPSName;
				}
				// A carry-over specification overrides both names above with an empty handler name
				// and marks COPS as loaded.
				if (null !=  pProductTypeSpec && getConfigModel().isCarryOver(pProductTypeSpec)) {
					setIsCopsLoaded(true);
					CHName = "";
				}
				setFilter(true);
				setConfigOnServer();
				getProductComponentModel().setProductRootClass(PRC);
				if (getPropertiesUserActionSelect()) {
					promptForAction();
				}
			}
			firePropertyChange("Product Initialisation",null,PRC);
			changeIdentification();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public boolean getIsCopsLoaded(){ 
		return IsCopsLoaded; 
	}
	public void setIsCopsLoaded(boolean isCops){
		IsCopsLoaded=isCops;
	}
	private boolean loadedFromPS = false;
	private String shortPSName = null; 

	private boolean IsCopsLoaded=false;
	private XNode PSXNode;
	///////////////////////////////////////////////////////////////////
	////////////////////  SubViews management /////////////////////////
	///////////////////////////////////////////////////////////////////
	/** 
	 * Returns an <code>Object</code> array
	 * 
	 * @return an <code>Object</code> array
	 */
	public Object[] getBeans()
	{
	  // Before any subviews exist an empty array is returned, never null.
	  if(subViewVector==null) return new Object[0];
	  Vector v = subViewVector;
	  Object[] result = new Object[v.size()];
	  for (int i=0; i<v.size(); i++) result[i] = v.elementAt(i);
	  return result;
	}
	/////////////////////////////////////////////////////////////////
	/////////////////////ComponentListener interface/////////////////
	/////////////////////////////////////////////////////////////////	
	/**
	 * Compoment hidden event
	 * 
	 * @param e Component event
	 */
	public void componentHidden(ComponentEvent e)
	{
		 ((VpmApplicationView)views[0]).updateLayout();
	}
	/**
	 * Compoment moved event
	 * 
	 * @param e Component event
	 */
	public void componentMoved(ComponentEvent e)	{}
	
	/**
	 * Compoment resized event
	 * 
	 * @param e Component event
	 */
	public void componentResized(ComponentEvent e)	{}
	/**
	 * Compoment shown event
	 * 
	 * @param e Component event
	 */
	public void componentShown(ComponentEvent e)
	{
		 ((VpmApplicationView)views[0]).updateLayout();
	}
	/**
	 * Gets the configuration model, creating it when needed.
	 * @return configuration model
	 */
	public CfgModel GetCfgModel()
	{
	  // The models array is cast to Object[] before storing, so the configuration model slot can
	  // be filled in place; it is created on first call and reused afterwards.
	  if (models[5] == null) ((Object[]) models)[5] = new CfgModel();
    return (CfgModel) (Object) models[5];
	}
	public BaseObject getCurProdCtxModelModif(){
		return this.getProductContextModel().getCurrentCfgModif();
	}
	/**
	 * Gets the currently selected instances as filtrable objects.
	 * @return current selection
	 */
	public CfgFiltrable[] GetCurrentSelection()
	{
	  CfgFiltrable[] result = null;
		// Returns null, not an empty array, when nothing is selected. Each entry uses the name and
		// UUID of the last node in the selected cell's path.
		if(getItemInstanceModel().getCurrentSelection() != null)
		{
		  CellTree[] sel = getItemInstanceModel().getCurrentSelection();
	  		result = new CfgFiltrable[sel.length];
	  		for(int i = 0; i < sel.length; i++)
	  		{
	  		  Node nodes[] = sel[i].getXNode().Nodes;
	  		  Node n = nodes[nodes.length-1];
	  			result[i]=new DefaultCfgFiltrable(n.Name,n.UUID);
	  		}
		}
		return result;
	}
	public Configurable[] GetRoot(){
		Configurable[]result = null;
		// Returns null when the root class has no configurable object; the root class itself is
		// assumed loaded.
		if(getCurrentProductRootClass().getCO()!=null) {
			result = new Configurable[1];
			Node co = getCurrentProductRootClass().getCO().getNode();
			result[0]=new DefaultConfigurable(getCurrentProductRootClass().getXNode().Name, co.UUID, co.Name);
		}
		return result;
	}
	public Boolean getPropertiesUserActionSelect() {
	    return new Boolean(isUserActionSelection_);
	}

	public void setPropertiesUserActionSelect(Boolean param) {
	    isUserActionSelection_ = param.booleanValue();
	}
	
	public Boolean getPropertiesShowDMUFilter() {
	    return new Boolean(isDMUFilterSelection_);
	}

	public void setPropertiesShowDMUFilter(Boolean param) {
	    isDMUFilterSelection_ = param.booleanValue();
	}

	/**
	 * Designates and returns configured part references creation flag state which is
	 * a property (a bean property )
	 * @return configured part references creation flag state
	 */
	public Boolean getPropertiesConfiguredPartRefs()
	{
    return new Boolean(createConfiguredPartRefs_);
	}
	/**
	 * Sets configured part references creation flag state which is
	 * a property (a bean property )
	 * @param param configured part references creation flag
	 */
	public void setPropertiesConfiguredPartRefs(Boolean param) 
	{
	  createConfiguredPartRefs_ = param.booleanValue();
	}

	/**
	 * Retrieves the state of the action selection flag
	 * @return action selection flag state
	 */
	public boolean getPropertiesActionSelection() {
		return myactionSelection;
	}
	/**
	 * Sets the state of the action selection flag
	 * @param actionSelection action selection flag
	 */
	public void setPropertiesActionSelection(boolean actionSelection) {
		myactionSelection = actionSelection;
	}
	/**
	 * Stores the current view (product components, instances shown in the tree
	 * and the compressed saved state) in the product context model
	 * @return <tt>false</tt> if no product root class is loaded
	 */
	public boolean setViewInCtxt()
	{
		// The state is captured before the null check on the product root class, so it is taken
		// even when the method then returns false.
		byte[] pISTree = saveState();
		Node PRNode[] = new Node[1];
		productClass prc = getCurrentProductRootClass();
		if( prc == null)	return false;
		PRNode[0] = prc.getNode();
		getProductContextModel().setPCoTree(getProductComponentModel().getListOfPCo());
		instanceClassView subview = (instanceClassView)getSubView(instanceClassView.class);
		CellTable ISTab = new CellTable(0);
		Vector ISVect = subview.getTree().getColumn(subview.getTreeRep().getIndexOfCellTreeNode());
		int nbel = ISVect.size();
		CellTree isval = null;
		for (int i=0;i<nbel;i++)
		{
			// Rows are read through their relative position in the tree, not their raw index, so
			// the stored order follows the displayed order.
			int relpos = subview.getTree().getRelativePosition(i);
			if ((ISVect.elementAt(relpos)) instanceof CellTree)
			{
				isval=(CellTree)(ISVect.elementAt(relpos));
				// Only cells currently visible in the tree are kept, so collapsed or hidden
				// instances are left out of the saved context.
				if ((isval!=null)&&(isval.isViewInTree()==true))
				{
					ISTab.addElement(isval);
				}
			}
		}
		XNode[] XISTab = null;
		if   (ISTab!=null)
		{
			int nb = ISTab.size();
			Vector tmpVect = new Vector(nb);
			int nbElt = 0;
			for(int i=0;i<nb;i++)
			{
				// One tree cell can expand to several context nodes, so the flattened array may be
				// longer than the number of visible cells.
				XNode[] tmp = ((CellTree)(ISTab.elementAt(i))).getCtxtXRep();
				for (int j=0; j<tmp.length; j++)
				{
				  tmpVect.addElement(tmp[j]);
					nbElt++;
				}
			}
			XISTab = new XNode[tmpVect.size()];
			tmpVect.copyInto(XISTab);
		}
		// The context IS tree is always reset to an empty array; the instances shown are stored
		// through setISXTree instead.
		byte[] ISCtxtTab = new byte[0];
		getProductContextModel().setCtxtISTree(ISCtxtTab);
		if   (XISTab!=null)
		{
			getProductContextModel().setISXTree(XISTab);
		}
		if(pISTree !=null) // Only if a state was saved
		{
			try{
      	ByteArrayOutputStream baos = null;
            GZIPOutputStream gzipOut = null;
            ObjectOutputStream get = null;
            try{
	      		baos = new ByteArrayOutputStream();
                gzipOut = new GZIPOutputStream(baos);
                get = new ObjectOutputStream(gzipOut);
            	get.writeObject(pISTree) ;
            	// The object stream must be closed before toByteArray so the GZIP trailer is
            	// flushed into the buffer; reading earlier would give truncated compressed data.
            	get.close();
            	byte[] binaryBuffer = (byte[])baos.toByteArray();
	      		//  Setting of BinaryData for ProductContextModel
	      		getProductContextModel().setBinaryData(binaryBuffer);
            } finally  {
	            // Closing the outermost open stream is enough, since closing an ObjectOutputStream
	            // closes the GZIP stream and the byte array stream under it; the else chain only
	            // closes an inner stream when an outer one was never built.
	            if (get != null)  get.close();
	            else if (gzipOut != null) gzipOut.close();
	            else if (baos != null) baos.close();
           	}
        } catch(IOException io) {io.printStackTrace();}
		}
		return true;
	}

	/**
	 * The instance count check flag
	 */
	private boolean isInstanceCountCheckDone = false; 
	/**
	 * The proceed flag
	 */
	private boolean is_proceed = true;

	private boolean showDMUFilter = false ;
}
