/*
 * Displays the Aspect-side properties of one part selected in PLM. The constructor connects the
 * models, loads the Aspect data mapping and builds a search control node. handlePortalURL then
 * resolves the first URL to a PLM node, turns its attributes into Aspect search criteria, runs the
 * search and shows the first matching record in an attribute view. The mapping and control node
 * are built once and read by every later call, so handlePortalURL relies on the constructor having
 * built them. The search runs only when the server environment reports AIX.
 */
package com.lanvebex.enovia.catalogsearch.catlet;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.util.CATGetV5ServerEnv;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.catalogsearch.model.AspectModel;
import com.lanvebex.enovia.catalogsearch.model.DefaultAttributsModel;
import com.lanvebex.enovia.catalogsearch.view.DefaultAttributeView;
import com.lanvebex.enovia.standalone.datamapping.AttributeMapping;
import com.lanvebex.enovia.standalone.datamapping.EntityMapping;
import com.lanvebex.enovia.standalone.datamapping.StandardPartsDataMapping;
import com.lanvebex.enovia.standardparts.util.StandardPartsXNodeHelper;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.util.EnoviaURL;

import java.awt.BorderLayout;
import java.util.Vector;

/**
 * Start point for Properties CATlet from Aspect to PLM
 *
 *
 */
public class AspectPropertiesCATlet extends JCATlet implements PortalURLHandler {
    /**
     * This CATlet display properties for a part in the Aspect
     * Selected part is identified by PLM Document ID and search function is
     * used to locate this part in the Aspect. Value in this variable should be
     * the same as in the AspectPropertiesCATletBeanInfo class.
     */
    private static final String catletName_ = EnoviaLanguage.CatalogRB.getString("editorPropertiesName");
    /**
     * Status messages are read from the catalog resource bundle once, when the class is
     * initialised, and reused by every handlePortalURL call.
     */
    private static final String NO_MULTISELECT = EnoviaLanguage.CatalogRB.getString("NO_MULTISELECT");
    private static final String INSUFFICIENT_DATA = EnoviaLanguage.CatalogRB.getString("INSUFFICIENT_DATA");
    private static final String NO_MAPPED_ATTR = EnoviaLanguage.CatalogRB.getString("NO_MAPPED_ATTR");
    private static final String MULTIPLE_RESULTS = EnoviaLanguage.CatalogRB.getString("MULTIPLE_RESULTS");
    private static final String NOT_FOUND = EnoviaLanguage.CatalogRB.getString("NOT_FOUND");
    private static final String SERVER_NOT_AIX = EnoviaLanguage.CatalogRB.getString("SERVER_NOT_AIX");
	/**
	 * Maps PLM entities and attributes to Aspect names. handlePortalURL uses it to pick the entity
	 * mapping and translate attribute names.
	 */
	private StandardPartsDataMapping dataMapping_;
	private Trace trace = Trace.getInstance("CatalogSearch");
	/**
	 * Built from the mapping with the "Search" and "CTRL_XNODE" keys. When it is null,
	 * handlePortalURL reports INSUFFICIENT_DATA and runs no search.
	 */
	private XNode ctrlXNode;
    StartingModel startModel;

    public AspectPropertiesCATlet() {
        super(false);

        // The waiting cursor covers the server connection and mapping load below, and is hidden at
        // the end of the constructor.
        CommonSupport.showWaitingCursor();

        //Constructing the required models
        models = new Model[1];
        this.setName(catletName_);
        this.setLayout(new BorderLayout());
        this.setStatusBarVisible(true);

        startModel = new StartingModel(getClientID(), getServerHost());

        // Define the different models used in this CATlet
        if (startModel.isConnected()) {
    		// models[0] is set only when the starting model is connected; handlePortalURL returns
    		// before its casts to AspectModel when it is absent.
    		Model[] models_ = models;
            models_[0] = new AspectModel(this.getClientID(), this.getServerHost(), startModel.getMarkerServer(), false);
        }
	    dataMapping_ = new StandardPartsDataMapping("AspectMapping.xml");
	    // The mapping is loaded before the control node is built from it.
	    dataMapping_.loadMapping();
	   	trace.println("model is constructed and data mapping loaded");
		ctrlXNode = StandardPartsXNodeHelper.constructCtrlXNode(dataMapping_,
				"Search", "CTRL_XNODE");
		// A missing control node is only reported here, so the CATlet still opens; handlePortalURL
		// checks again before searching.
		if (ctrlXNode == null) {
			trace.println(INSUFFICIENT_DATA);
			this.displayStatusBarMessage(INSUFFICIENT_DATA);
		}
        CommonSupport.hideWaitingCursor();
	}

	/**
	 * PortalURLHandler
	 */
	public void handlePortalURL(PortalURL[] urls) {
		trace.println("handlePortalURL is called for AspectPropertiesCatlet");

		// No URL means nothing was selected, so the CATlet stays empty.
		if (urls == null || urls.length == 0) {
			trace.println("Aspect properties catlet is initilaized with empty data");
			return;
		}

		// Several URLs only produce a warning, and processing continues with urls[0] alone.
		if (urls.length >1) {
			trace.println(NO_MULTISELECT);
			this.displayStatusBarMessage(NO_MULTISELECT);
		}
    	// The OS name comes from OSDS, then OS, and defaults to "aix_a" if both are empty. For
    	// example, OSDS unset and OS "AIX" passes the check below, while any other non-empty name
    	// shows SERVER_NOT_AIX and nothing is searched.
    	String OSType = CATGetV5ServerEnv.getInstance().getEnv("OSDS");
    	if (OSType == null || OSType.length() == 0)
    	{
    		OSType = CATGetV5ServerEnv.getInstance().getEnv("OS");
    	}
    	if (OSType == null || OSType.length() == 0 ) OSType = "aix_a";
    	
    	if (OSType == null || OSType.length() == 0 || !("AIX".equalsIgnoreCase(OSType)|| "aix_a".equalsIgnoreCase(OSType))) {
    		this.displayStatusBarMessage(SERVER_NOT_AIX);
    	} else {
			if (models[0] == null) {
				trace.println("Starting model is not connected");
				return;
			}
			// Getting Object type and part ID.
			byte[] docID = EnoviaURL.getUUID(urls[0]);
			// The URL's UUID identifies the PLM document whose XNode supplies the part attributes
			// used as search input.
			XNode n = ((AspectModel) models[0]).getXNode(docID);

			trace.println("Part name=" + n.Name);

        	//Get all of the Attributes.
			Vector vAttrName = new Vector();
			Vector vAttrValue = new Vector();
			String partType = null;
			String partNumber;
			String attrName = null;
			AttributeMapping attrMapping;
			EntityMapping eMapping = null;
			XNode retNode = null;
			
			trace.println("Data type is " + n.Type);
			
			if (ctrlXNode == null) {
				trace.println(INSUFFICIENT_DATA);
				this.displayStatusBarMessage(INSUFFICIENT_DATA);
				return;
			}
			else {
				CommonSupport.showWaitingCursor();
				
				// 1. construct search criteria based on mapping:
				// find std_part_number attribute if exists
				// if it does exist, search by it only
				partNumber = StandardPartsXNodeHelper.findAttribute(n, "std_part_number");
				partType = StandardPartsXNodeHelper.findAttribute(n, "Part_type");

				if (partType != null) {
					trace.println("Part type is " + partType);
					eMapping = dataMapping_.getEntityMapping(partType);
				} 
				else {
					trace.println("Part type is unknown");
				}

				// An unknown or unmapped part type falls back to the default entity mapping. A
				// missing type also takes that mapping's name, which is then used for the search
				// node and the view.
				if (eMapping == null) {
					eMapping = dataMapping_.getDefaultEntityMapping();

					if (partType == null)
						partType = eMapping.getName();
				}

				if (partNumber != null) {
					trace.println("part id is " + partNumber);
					vAttrValue.addElement(partNumber);
					// The part number is stored under the mapping's CSM name if one exists, else
					// under "std_part_number". Either way the criteria are exactly one name/value
					// pair.
					attrMapping = eMapping.getAttributeMappingByEnoviaName("std_part_number");

					if (attrMapping != null)
						attrName = attrMapping.getCsmName();

					if (attrName == null)
						attrName = "std_part_number";

					vAttrName.addElement(attrName);
				}
				else {
					trace.println("part id was not found");
					// Without a part number, the node's attributes that eMapping maps become the
					// criteria. An empty name list means nothing can be searched, so the cursor is
					// hidden before returning.
					StandardPartsXNodeHelper.getMappedAttributes(n, eMapping, vAttrName, vAttrValue);

					if (vAttrName.size() == 0) {
						trace.println("No attributes for this object are mapped to Aspect");
						this.displayStatusBarMessage(NO_MAPPED_ATTR);
						CommonSupport.hideWaitingCursor();
						return;
					}
				}

				// 2. Construct X-Node to do search
				XNode dataXNode = StandardPartsXNodeHelper.getXNodeFromAttributes(vAttrValue, vAttrName, partType, "DEFAULT");

				// 3. Search for part
				retNode = ((AspectModel) models[0]).searchAspect(dataXNode, ctrlXNode);

				// With no hit at all, the CATlet is closed and NOT_FOUND is sent as a message
				// rather than shown in an empty view.
				if (retNode.Nodes.length ==0) {
					CommonSupport.closeCATlet(this);
					CommonSupport.sendNonAckMessage(1, NOT_FOUND);
					CommonSupport.hideWaitingCursor();
					return;
				}
				
				// Names and records are re-read from the search result, replacing the criteria
				// names. Each record is a Vector used together with vAttrName to build the model
				// and the node.
				vAttrName = StandardPartsXNodeHelper.getAttrNames(retNode);
				Vector vRecords = StandardPartsXNodeHelper.getAttrValues(retNode);
				Vector aspectAttr;

				if (vRecords.size() > 0) {
					if (vRecords.size() > 1) {
						trace.println("More then one records matched search criteria, displaying porperties for the first one");
						this.displayStatusBarMessage(MULTIPLE_RESULTS);
					}

					// Only the first record is shown; extra matches only raise MULTIPLE_RESULTS.
					aspectAttr = (Vector) vRecords.elementAt(0);
					DefaultAttributsModel defaultAttributsModel = new DefaultAttributsModel();
					defaultAttributsModel.initialize(partType, vAttrName, aspectAttr);
					XNode objNode = StandardPartsXNodeHelper.getXNodeFromAttributes(aspectAttr, vAttrName, partType, partType);
					DefaultAttributeView defaultAttributeView = new DefaultAttributeView("write", objNode, defaultAttributsModel, partType);
					defaultAttributeView.InitializeView();
	                // The node's derived type is cleared after the view is initialized and before
	                // fillFields fills the fields from the node.
	                objNode.Nodes[0].DerivedType = "";
	                defaultAttributeView.fillFields(objNode, new Vector());
	                defaultAttributeView.setVisibleToolBar(false);
	                add(defaultAttributeView, BorderLayout.CENTER);
	                // validate and repaint lay out and redraw the CATlet after the view is added
	                // at run time.
	                validate();
	                repaint();
				}
				else {
					this.displayStatusBarMessage(NOT_FOUND);
					trace.println("Matching part was not found in Aspect");
				}
			}
    	}
        // Reached on the non-AIX path and after a shown or not-found result. The early returns
        // that come after the cursor is shown hide it themselves.
        CommonSupport.hideWaitingCursor();
	}

    /**
     * @see com.lanvebex.catweb.base.catlet.JCATlet#activate()
     */
    public void activate() {

    }

    /**
     * @see com.lanvebex.catweb.base.catlet.JCATlet#deactivate()
     */
    public void deactivate() {

    }

    /**
     * @see com.lanvebex.catweb.base.catlet.JCATlet#cleanup()
     */
    public void cleanup() {
    	// Nothing is released here; the call is only traced.
    	trace.println("cleanup properties catlet");
    }

}
