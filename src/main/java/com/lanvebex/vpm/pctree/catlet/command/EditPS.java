/*
 * Runs the product-specification edit command for the current product class. initialize caches the
 * class, its product type, its specification root and the spec ID field width. getGUI then wraps
 * either a filter-spec panel or a PSView in a ButtonsPanel whose buttons call back into
 * actionPerformed. On the filter path, OK or cancel swaps the filter panel for a PSView (seeded
 * with the chosen normal values and domain on OK) and shows it in the detail pane. On the view
 * path, OK prunes the edited tree, builds filter values and search criteria and sends them to
 * ConfigModel.updatePS, then the command stops.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import IE.Gallerel.OrbixWeb.CORBA.ORB;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.AttributeFilterIDL;
import com.lanvebex.vpm.idl_interfaces.DescriptionFilterIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDLHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.FilterValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;
import com.lanvebex.vpm.pctree.catlet.command.view.ButtonsPanel;
import com.lanvebex.vpm.pctree.catlet.command.view.FilterSpecPnlForPS;
import com.lanvebex.vpm.pctree.catlet.command.view.PSView;
import com.lanvebex.vpm.pctree.catlet.model.PCModel;
import com.lanvebex.vpm.pctree.catlet.view.ProductClassDetailPane;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.util.AppliUtilities;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.Vector;

import org.omg.CORBA.Any;

//-----------------------------------------------------------------------------
public class EditPS extends PCEditorCommand implements ActionListener, ViewInterface
{
	/**
	 * Trace channel; when it is active, actionPerformed dumps both the full edited tree and the
	 * pruned tree through printTree.
	 */
	private Trace trace = Trace.getInstance("PCEditor_EditPS");
	/**
	 * Static, so shared by every instance; while true, getGUI sets the OK button from the edit
	 * rights on PS each time it is called.
	 */
	private static boolean CHANGESTATUS_ENABLED = true;

    /**
     * Outer panel holding either fltrPnl or psView; its button actions come back to
     * actionPerformed, and it is rebuilt whenever the filter panel is swapped out.
     */
    private ButtonsPanel mainPanel;
    private PSView psView;
    private VpmCorbaNode PS;   // Current PS root

    private productClass PRC;  // Current product class under the above root.
    private VpmCorbaNode PT;   // Product type of the above product class

	/**
	 * Non-null only while the filter-spec panel is on screen; actionPerformed uses this to tell
	 * the two modes apart and nulls it once a PSView replaces the panel.
	 */
	private FilterSpecPnlForPS fltrPnl = null;
	private ConfigModel configModel = null;

    private PCEditorCATlet catlet = null;
	/**
	 * Normal values and domain read from the filter panel on OK and handed to the PSView that
	 * replaces it.
	 */
	private NormalValue[] _nvs = null;
	private String _domain = new String();

    /**
     * Must run before getGUI and actionPerformed, which read PRC, PT, PS, catlet and configModel
     * as set here.
     */
    public void initialize()
	{
	    // to initialize the Command properly
	    super.initialize();

		catlet = (PCEditorCATlet) this.getMasterCATlet();

		configModel = getConfigModel();

		PRC = getPCModel().getCurrentProductClass();
		PT  = PRC.getPT();

	    PS = PRC.getCO().PS;

	    title = ProductClassLanguage.getWidgetsString("PSView.EditTitle");

	    // The spec ID width is the sum of the database lengths of V_ID and V_spec_ID, e.g. 10 + 20
	    // gives 30; it is a static PSView field, so it applies to every PSView built afterwards.
	    PSView.V_Spec_ID_size = 	
	            getPCModel().getDBLengthForPRC(PRC, "V_ID") +
	            getPCModel().getDBLengthForPRC(PRC, "V_spec_ID");

	    if (PSView.V_Spec_ID_size == 0)
	    {
          // fall back to twice the V_ID length
          PSView.V_Spec_ID_size = 2*getPCModel().getDBLengthForPRC(PRC, "V_ID");
	    }
    }

    /**
     * Detaches this command from mainPanel so the panel no longer routes button events here;
     * mainPanel is still null if getGUI never built it.
     */
    public void cleanup()
	{
	    // to cleanup the Command properly
	    super.cleanup();

	    if (mainPanel != null)
            mainPanel.removeActionListener(this);
    }

    /**
     * The panel is built on the first call and reused afterwards, while the OK button state is
     * recomputed on every call; with no PS root the command stops and null is returned.
     */
    public Component getGUI()
	{
	    if(PS == null) {
            System.out.println("ERROR! PS is null");
            stopCmd();
            return null;
	    }

	    if (mainPanel == null)
		{
			/* 
			 *	***************************
			 *	******  Fltr Prd Spec  ******
			 *	***************************
			 */

			if ( catlet.getFltProdSpecFlg() )
			{
				// Resets the config model's product-spec filter node, with -1 for both ids, before
				// a new filter panel is built.
				configModel.setPrdSpecFltrNd(-1L, -1L, "");

				Node prcNode = PRC.getNode();
				Node psNode = PS.getNode();
				// A product class may have no product type; the views are then given a null type
				// node.
				Node ptNode = (PT != null) ? PT.getNode() : null;

				fltrPnl = fltrPnl = new FilterSpecPnlForPS(getConfigModel(), 
														   PRC.getCO().getNode().UUID,
											   			   prcNode,
											   			   psNode,
											   			   ptNode);

				mainPanel = new ButtonsPanel(fltrPnl, false);
				mainPanel.addActionListener(this);
			}

			/* 
			 *	********************
			 *	******  Usual  ******
			 *	********************
			 */

			else
			{
				Node prcNode = PRC.getNode();
				Node psNode = PS.getNode();
				Node ptNode = (PT != null) ? PT.getNode() : null;

				psView = new PSView(configModel, PRC.getCO().getNode().UUID,
							   prcNode, psNode, ptNode);

				mainPanel = new ButtonsPanel(psView, false);
				mainPanel.addActionListener(this);
			}
		}

		// User rights to Activate or Deactivate OK Button.
		if (CHANGESTATUS_ENABLED)
		{
			// OK is enabled only when isUpdatableForEditFilter returns 0 or more and
			// IsProdSpecEditable accepts the PS XNode; otherwise the user can only cancel.
			if (PS != null && VpmModel.isUpdatableForEditFilter(PS.getXNode()) >= 0 && PCModel.IsProdSpecEditable(PS.getXNode()))
				mainPanel.setOkEnabled(true);
			else
				mainPanel.setOkEnabled(false);
		}

        return mainPanel;
    }

	/**
	 * Returns true only when the node's V_status attribute, converted to a string, is nls_APP,
	 * nls_REL, Approved or Released; with no V_status it returns false, and if several attributes
	 * share that name the last one counts. The node is printed to standard output first.
	 */
	public boolean isStatusAppOrRel (VpmCorbaNode node)
	{
		boolean retstatus = false;
		ProductAttribute status = null;
		System.out.println("Printing the Node being evaluated");
		AppliUtilities.print(node.getNode(), "", "");

		ProductAttribute[] atts = node.getNode().AttributeList;
		for (int i = 0; i < atts.length; i++)
		{
			if (atts[i].Name.equals("V_status"))
				status = atts[i];
		}

		if (status == null)
			return false;

		String value = VpmUtilities.convertAnyToString(status.Value);

		if (value.equals("nls_APP")
			|| value.equals("nls_REL")
			|| value.equals("Approved")
			|| value.equals("Released") )
			retstatus = true;
		else
			retstatus = false;

		return retstatus;
	}


    /**
     * Property changes are ignored; this command reacts only to button actions.
     */
    public void propertyChange(PropertyChangeEvent e)
   	{
    }


    /**
     * The mode is chosen by whether fltrPnl is set: on the filter path the panel is replaced by a
     * PSView and the command keeps running, while on the view path OK commits and any action stops
     * the command.
     */
    public void actionPerformed(ActionEvent e)
	{
    		if (fltrPnl != null)
		{
			if (ButtonsPanel.isOkAction(e))
			{
				// Invalid filter input returns early, leaving the filter panel and its listener in
				// place so the user can correct it.
				if (!fltrPnl.checkValues())
				   return;

				_domain = fltrPnl.getSelectedDomain();

				_nvs = fltrPnl.getNVs(); 
				// A null result from the panel becomes an empty array, so the PSView constructor
				// always receives an array.
				if (_nvs == null)
					_nvs = new NormalValue[0];
                
				// cleanup
				fltrPnl.cleanUp();
				// The listener is removed before the references are dropped, so the discarded
				// panel can no longer call back into this command.
				mainPanel.removeActionListener(this);
				fltrPnl = null;
				mainPanel = null;
                    

                	Node prcNode = PRC.getNode();
				Node psNode = PS.getNode();
				Node ptNode = (PT != null) ? PT.getNode() : null;

				// The new PSView receives the normal values and domain picked in the filter panel;
				// mainPanel is rebuilt around it and shown in the detail pane reached through the
				// catlet's PC view.
				psView = new PSView(getConfigModel(), PRC.getCO().getNode().UUID,
							   prcNode, psNode, ptNode,_nvs, _domain);

				mainPanel = new ButtonsPanel(psView, false);
				mainPanel.addActionListener(this);
				mainPanel.revalidate();
				mainPanel.repaint();

				((ProductClassDetailPane) ((PCEditorCATlet) this.getMasterCATlet()).getPCView().getCommandListener()).show(mainPanel);
            }
            else
			{
                	//	cleanup
				fltrPnl.cleanUp();
				mainPanel.removeActionListener(this);
				// Cancel also empties the old panel and opens a PSView with no filter values,
				// rather than stopping the command.
				mainPanel.removeAll();
				fltrPnl = null;
				mainPanel = null;
			
				Node prcNode = PRC.getNode();
				Node psNode = PS.getNode();
				Node ptNode = (PT != null) ? PT.getNode() : null;

				psView = new PSView(getConfigModel(), PRC.getCO().getNode().UUID,
							   prcNode, psNode, ptNode);

				mainPanel = new ButtonsPanel(psView, false);
				mainPanel.addActionListener(this);
				mainPanel.revalidate();
				mainPanel.repaint();

				((ProductClassDetailPane) ((PCEditorCATlet) this.getMasterCATlet()).getPCView().getCommandListener()).show(mainPanel);
            }

			// The filter-spec flag is true on this path, so this OK check always runs here and
			// applies the same IsProdSpecEditable test as getGUI.
			if (CHANGESTATUS_ENABLED || catlet.getFltProdSpecFlg())
			{
				if (PS != null && (VpmModel.isUpdatableForEditFilter(PS.getXNode()) < 0 || !PCModel.IsProdSpecEditable(PS.getXNode())))
					mainPanel.setOkEnabled(false);
				else
					mainPanel.setOkEnabled(true);
			}
        }
        else
		{
    		if (ButtonsPanel.isOkAction(e))
			{
                
    			// Failed validation returns before stopCmd, so the view stays open for correction.
    			if (!psView.checkValues())
				   return;
                
    			if (trace.getActive())
                    printTree(psView.getTreeRoot());
                
                // Builds a pruned copy of the edited tree that keeps only the selected
                // specification branches (see getSelectedTree).
                VpmCorbaNode selectedTree = getSelectedTree(psView.getTreeRoot());
                
                if (trace.getActive())
                    printTree(selectedTree);
                
                ConfigModel model = getConfigModel();
                
                String domain = psView.getSelectedDomain();
                boolean effOmode = psView.getUnsolvedOpMode();
                // Normal values whose Sign is "100" are dropped here, and again inside
                // createFilter.
                NormalValue[] filterElements = getMyFilters();
                // createFilter always returns a one-element array, so filterValues[0] used below
                // exists.
                FilterValue[] filterValues = createFilter();
                // See psView.getSelectionMode for the possible values.
                String sTraceabilityMode = psView.getSelectionMode();

                Vector vecOfQueryNamePrefixedWithPRC = new Vector();
                Object[] objTemp = null;
                String QueryName = null;
                boolean isSavedbyCustomer = true;
                DescriptionFilterIDL[] pDescFltIdl = null;

                // Criteria from the view are saved only in MODIFICATIONS mode with saving
                // requested; the call fills the vector with the query name and a Boolean
                // saved-by-customer flag, which are read only when both entries are present.
                if( psView.isQueryToBeSaved() && sTraceabilityMode.equals("MODIFICATIONS") ){
                    pDescFltIdl = psView.getSearchCriteriaToSave(vecOfQueryNamePrefixedWithPRC);
                    if( vecOfQueryNamePrefixedWithPRC.size() == 2 ){
                        QueryName = (String) vecOfQueryNamePrefixedWithPRC.elementAt(0);
                        isSavedbyCustomer = ((Boolean) vecOfQueryNamePrefixedWithPRC.elementAt(1)).booleanValue();                      
                    }
                    // When the view gives no criteria, the default filter is used; QueryName stays
                    // null unless the vector held two entries.
                    if( pDescFltIdl == null ){
                         pDescFltIdl = createDefaultFilter();
                    }
                } else {
                    pDescFltIdl = createDefaultFilter();
                    // With nothing to save, the default criteria go with the fixed name
                    // NO_QUERY_TO_SAVE, and isSavedbyCustomer keeps its initial true.
                    QueryName = "NO_QUERY_TO_SAVE" ;
                }
                
                // Replaces the criteria set by createFilter, which in MODIFICATIONS mode had taken
                // psView.getSearchCriteriaToSave(null) and in other modes null.
                filterValues[0].setSearchCriteria(pDescFltIdl);

                model.updatePS(PS, selectedTree, filterElements, domain, effOmode,filterValues, QueryName,isSavedbyCustomer);
   			}

            // Runs after OK and after any other action on the view path, ending the command.
            stopCmd();
        }
    }


    /**
     * Returns a new tree of cloned XNodes with only the kept parts of root, or null. A
     * specification node is kept as a leaf only when PSSupported is not "true" and a Selected or
     * Deduced attribute is "true". Any other node is kept with its surviving children; with none
     * surviving it is still kept, except for the category-spec type, which is then dropped.
     * Example: a category-spec with two specifications, one selected, yields a copy holding only
     * that one.
     */
    private VpmCorbaNode getSelectedTree(VpmCorbaNode root)
	{
        if (root == null)
		   return null;

        VpmCorbaNode parentChild = null;
        if (root.getXNode().Type.equals("ENOVIA_SPECIFICATION"))
		{
            
			Node node = root.getNode();
            int index;
            boolean isPSSupported = false;
            for (index = 0; index < node.AttributeList.length; index++)
    			if (node.AttributeList[index].Name.equals("PSSupported")	&&
    			    VpmUtilities.convertAnyToString(node.AttributeList[index].Value).equals("true"))
				{
    				isPSSupported = true;
    				break;
            }
            if (!isPSSupported)
			{
                String attName;
                for (index = 0; index < node.AttributeList.length; index++)
				{
                    attName = node.AttributeList[index].Name;
				    if (!attName.equals("PSSupported"))
					{
                        if (attName.equals("Selected") || attName.equals("Deduced"))
						{
                            String value = VpmUtilities.convertAnyToString(node.AttributeList[index].Value);
                            if (value.equals("true"))
							{
                                // The kept specification gets a copy built from a cloned XNode
                                // with no children attached, since a specification always ends up
                                // as a leaf here.
                                XNode xnode = (XNode)(root.getXNode().clone());
                                parentChild = new VpmCorbaNode(xnode);
                                break;
                            }
						}
				    }
                }
            }
        }
		else
		{
            for (int i = 0; i < root.getChildCount(); i++)
			{
                VpmCorbaNode child = getSelectedTree((VpmCorbaNode)(root.getChildAt(i)));
                if (child != null)
				{
                    if (parentChild == null)
					{
    	                XNode pxnode = (XNode)(root.getXNode().clone());
                        parentChild = new VpmCorbaNode(pxnode);
                    }
                    parentChild.add(child);
                }
            }
            // A category-spec with no surviving children is dropped, while any other childless
            // node survives as a bare copy.
            if (parentChild == null && !root.getXNode().Type.equals("ENOVIA_CATEGORYSPEC"))
            {
                XNode pxnode = (XNode)(root.getXNode().clone());
                parentChild = new VpmCorbaNode(pxnode);
            }
        }
        return parentChild;
    }

    /**
     * Copies psView's filters into a new array, skipping each NormalValue whose Sign is "100" and
     * keeping the rest in order; e.g. signs 1, 100, 2 give a two-element array.
     */
    NormalValue[] getMyFilters()
	{
        NormalValue[] nvs = psView.getFilters() ;
        Vector nvsnodisp = new Vector() ;
        for( int i = 0 ; i < nvs.length ; i++ )
		{
            if( !nvs[i].Sign.equals("100") )
			{
                nvsnodisp.addElement( nvs[i] ) ;
            }
        }
        NormalValue[] usednvs = new NormalValue[nvsnodisp.size()] ;
        for( int i = 0 ; i < nvsnodisp.size() ; i++ )
		{
            usednvs[i] = (NormalValue)nvsnodisp.elementAt( i ) ;
        }
        return usednvs ;
    }

    /**
     * Writes a depth-first dump of the tree to the trace, numbering children from 1 while reading
     * them at index i-1; a null root prints "Null node".
     */
    private void printTree(VpmCorbaNode root)
	{
        String SOURCE = "PCEditor-EditPS::printTree()::" ;
        if( root == null )
		{
            trace.println( SOURCE+"Null node" ) ;
            return ;
        }
        if(root.getChildCount() == 0)
		{
            trace.println(SOURCE+"leave node "+root.toString()) ;
            VpmUtilities.dumpXNode( root.getXNode() ) ;
        } else {
            trace.println(SOURCE+"parent node "+root.toString()) ;
            VpmUtilities.dumpXNode( root.getXNode() ) ;
            for ( int i = 1; i <= root.getChildCount(); i++)
			{
                trace.println(SOURCE+root.toString()+"'s child node - "+i) ;
                printTree( (VpmCorbaNode)root.getChildAt( i-1 ) ) ;
            }
        }
    }




	/**
	 * Create the FilterValue[] passed to ConfigModel.updatePS()
	 *
	 */
	public FilterValue[] createFilter ()
	{
		// Each branch builds exactly one FilterValue named after the configuration object, with
		// date flag 2 and substitutes off. MODIFICATIONS passes the view's selected modification
		// times and its saved search criteria. ECO_SPECIFIED passes the specified ECO name and no
		// times. Any other mode passes no times, an empty ECO name and null criteria.
		int dateFlag = 2 ;
		boolean showSubstitute = false;
		// The view's unsolved-operation mode becomes the show-error flag of the filter.
		boolean showError = psView.getUnsolvedOpMode();
		String traceabilityMode = psView.getSelectionMode(); 
		String specifiedECOName = "";
		NormalValue[] nv = getMyFilters();
		String zeroChar = psView.getSelectedDomain();
		FilterValue[] filterValues = null;
		DescriptionFilterIDL[] pDescFltIdl = null;

		if (traceabilityMode.equals("MODIFICATIONS"))
		{
            String[] selectedTimes = psView.getModifsAllDatas();
			filterValues = new FilterValue[1];
			filterValues[0] = new FilterValue(PRC.getCO().getNode().Name, selectedTimes, nv, zeroChar, traceabilityMode, specifiedECOName, dateFlag, showSubstitute, showError, psView.getSearchCriteriaToSave(null));
		}
		else if (traceabilityMode.equals("ECO_SPECIFIED"))
		{
			specifiedECOName =  psView.getSpecifiedECO();
			String[] selectedTimes = new String[0];
			filterValues = new FilterValue[1];
			filterValues[0] = new FilterValue(PRC.getCO().getNode().Name, selectedTimes, nv, zeroChar, traceabilityMode, specifiedECOName, dateFlag, showSubstitute, showError, null);
		}
		else
		{
			String[] selectedTimes = new String[0];
			filterValues = new FilterValue[1];
			filterValues[0] = new FilterValue(PRC.getCO().getNode().Name, selectedTimes, nv, zeroChar, traceabilityMode, specifiedECOName, dateFlag, showSubstitute, showError, null);
		}
		
		return filterValues;
	}

	/*
	 * Default search criteria used when no query is to be saved:
	 * a single "ENOVIA_EFF_MOD" description filter holding one V_ID
	 * criterion with the placeholder operand "NO_FILTERCRITERIA_SET_WITH_THIS_CH".
	 */	
	public DescriptionFilterIDL[] createDefaultFilter ()
	{
		// Every member of the attribute is filled, including empty value lists, an empty UUID and
		// a fresh Any from the default ORB, because CORBA structs cannot be marshalled with null
		// members.
		AttributeFilterIDL filter = new AttributeFilterIDL();
		filter.filterAttribute = new AttributeIDL();
		filter.filterAttribute.attributename = "V_ID";
		filter.filterAttribute.vpmtype = 300;
		filter.filterAttribute.type = AttributeIDLHelper.type();
		filter.filterAttribute.value = ORB.init().create_any();
		filter.filterAttribute.values = new Any[0];
		filter.filterAttribute.authorizedvalues = new String[0];
		filter.filterAttribute.helpvalues = new String[0];
		filter.filterOperator =  "EQUAL";
		String[] operand = new String[1];
		operand[0] = "NO_FILTERCRITERIA_SET_WITH_THIS_CH";
		// The one-element operand array goes through CorbaServices to become the CORBA string
		// array the filter field expects.
		filter.listOfOperand = CorbaServices.convertStringArrayToCorbaStringArray( operand ) ;
		filter.UUID = new byte[0];

		DescriptionFilterIDL[] descriptionFilter = new DescriptionFilterIDL[1];
		AttributeFilterIDL[] list = new AttributeFilterIDL[1];
		list[0] = filter;
		descriptionFilter[0] = new DescriptionFilterIDL("ENOVIA_EFF_MOD", list);

		return descriptionFilter;
	}
}
