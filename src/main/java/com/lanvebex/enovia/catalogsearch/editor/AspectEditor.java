package com.lanvebex.enovia.catalogsearch.editor;

import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.catalogsearch.model.AspectModel;
import com.lanvebex.enovia.clientlaunch.AspectClient;
import com.lanvebex.enovia.standalone.datamapping.ConnectionProperties;
import com.lanvebex.enovia.standalone.datamapping.EntityMapping;
import com.lanvebex.enovia.standalone.datamapping.ExternalEditor;
import com.lanvebex.enovia.standalone.datamapping.StandardPartsDataMapping;
import com.lanvebex.enovia.standardparts.util.StandardPartsXNodeHelper;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.util.EnoviaURL;

import java.util.Vector;

public class AspectEditor implements PortalURLHandler {

    private static final String editorName = EnoviaLanguage.CatalogRB.getString("editorName");
    private static final String NO_MULTISELECT = EnoviaLanguage.CatalogRB.getString("NO_MULTISELECT");
    private static final String INSUFFICIENT_DATA = EnoviaLanguage.CatalogRB.getString("INSUFFICIENT_DATA");

    /**
     * This is static, so the mapping file is loaded once, by the first editor built, and then
     * shared by all instances.
     */
    private static StandardPartsDataMapping dataMapping_ = null;
    private AspectModel model_;
    //used for trace output
    private Trace trace = Trace.getInstance("StandardParts");

    /**
         * <p>Constructor</P>
         * <p>This will instantiate the model
         * when connected and load the data mapping.</P>
     */
    public AspectEditor() {
	this(editorName);
	System.out.println("\n\nConstructor had no parameters...\n\n\n");
    }

    public AspectEditor(String aspectName) {
	System.out.println("\n\nConstructing the editor...\n\n\n");
	StartingModel startingModel = new StartingModel(CommonSupport.getClientId(),CommonSupport.getServerHost());
	// The model is created only when the starting model is connected; if it is not, model_ stays
	// null and handlePortalURL ignores the selection.
	if(startingModel.isConnected()) {
	    model_ = new AspectModel(CommonSupport.getClientId(), CommonSupport.getServerHost(),
	    startingModel.getMarkerServer(), false);
	}

	// read the data mapping configuration to find out what should be passed to the editor
	// for the given part.
	if(dataMapping_ == null) {
	    // The mapping is read from "AspectMapping.xml"; this must happen before handlePortalURL
	    // reads the connection and editor settings.
	    dataMapping_ = new StandardPartsDataMapping("AspectMapping.xml");
	    dataMapping_.loadMapping();
	}
    }

    /**
     * <p>handlePortalURL</p>
     * <p>this method will handle the input XNode
     * which is nothing but the selected node in
     * the catalog tree.
     *
     * @param  pPortalURLs PortalURL[]
     * This is the array of PortalURLs
     */

    public void handlePortalURL( PortalURL[] pPortalURLs ) {
	trace.println("handlePortalURL is called for AspectCatlet");
        if ( pPortalURLs != null && pPortalURLs.length != 0 ) {
            // Only the first selection is used
            if(pPortalURLs.length > 1) {
              trace.println(NO_MULTISELECT);
            }

            if(model_ == null) {
              trace.println("Model is not connected, selection ignored");
              return;
            }
            byte pUUID[] = EnoviaURL.getUUID(pPortalURLs[0]);
            // The selected node is looked up by the UUID taken from the first URL; a null result
            // is not checked before its name is traced.
            XNode resultNode =  model_.getXNode(pUUID);
	    trace.println("Part name="+resultNode.Name);
	    trace.println("Data type is "+resultNode.Type);

	    Vector propNames = new Vector();
	    Vector properties = new Vector();
	    String className = null;
	    EntityMapping curMapping = null;
	    ConnectionProperties connectionProperties = dataMapping_.getConnectionProperties();
	    ExternalEditor externalEditor = dataMapping_.getExternalEditor();

	    // Without both connection properties and an external editor there is nothing to launch, so
	    // the method returns before creating the client.
	    if(connectionProperties == null || externalEditor == null) {
	        // no real attribute mapping is specified
		System.out.println(INSUFFICIENT_DATA);
		return;
	    }

	    trace.println("before getting a JNI class");
	    AspectClient aspectCl = new AspectClient();
	    trace.println("after getting a JNI class");
	    aspectCl.aspectPath_ = externalEditor.getPath();
	    aspectCl.aspectDB_ = connectionProperties.getDatabaseName();
	    aspectCl.user_ = connectionProperties.getUser();
	    aspectCl.password_ = connectionProperties.getPassword();

	    String configNum = StandardPartsXNodeHelper.findAttribute(resultNode, "std_part_number");

	    className = StandardPartsXNodeHelper.findAttribute(resultNode, "Part_type");
	    if(className != null) {
	        trace.println("Part type is "+className);
		curMapping = dataMapping_.getEntityMapping(className);
	    } else {
	        trace.println("Part type is unknown");
	    }

	    // If there is no part type, or it has no mapping of its own, the default mapping is used,
	    // and its name becomes the class name only when the part type is missing.
	    if(curMapping == null) {
	        // fall back to the default mapping
		curMapping = dataMapping_.getDefaultEntityMapping();
		if(className == null) {
		    className = curMapping.getName();
		}
	    }

	    // The two vectors are filled in step with each other, one name per value, from the node's
	    // attributes chosen by the mapping.
	    StandardPartsXNodeHelper.getMappedAttributes(resultNode, curMapping, propNames, properties);

	    aspectCl.classname_ = className;
	    aspectCl.configuration_ = externalEditor.getConfiguration();
	    aspectCl.propNames_ = propNames;
	    aspectCl.properties_ = properties;

	    // The launch happens only after every field of the client has been set.
	    aspectCl.launchAspect();
        } else {
	    trace.println("Aspect is initilaized with empty data");
        }
    }
}
