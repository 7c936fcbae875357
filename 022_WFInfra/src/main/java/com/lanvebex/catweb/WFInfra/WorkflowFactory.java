/*
 * Builds workflow specification objects in a document and serializes them. Construction creates a
 * document and loads the XML resource. The first container in that resource supplies startup
 * templates, and a new applicative container receives the instances. Each create method finds a
 * startup by component name and type, instantiates it under the given name, then sets attributes
 * through a helper. getXMLDatas saves only the data container as XML bytes, and dump prints it to
 * a text file.
 */
package com.lanvebex.catweb.WFInfra;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.CATContainerModule.CATSpecContainer;
import com.lanvebex.CATDocumentModule.CATDocument;
import com.lanvebex.CATDocumentModule.DocPersistencySelector;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATSession;
import com.lanvebex.catweb.tools.resource.ResourceServices;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

/**
 * Classe createur de metadata
 */

public class WorkflowFactory
{
	/**
	 * Owns both containers; it is the document that getXMLDatas saves.
	 */
	private CATDocument 	s_localDoc 	= null;
	/**
	 * Template source. It stays null if the resource is missing or the load yields no containers,
	 * so every create method then returns null.
	 */
	private CATIContainer 	c_metadata 	= null;
	/**
	 * Receives every instance and is the only container dumped or serialized.
	 */
	private CATIContainer	c_data		= null;
	/**
	 * Resolved through ResourceServices rather than the file system.
	 */
	private String 			xmlFile		= "WFMC_Spec.xml";
	
	public WorkflowFactory() {
    	initialize(CATSession.createSession());
    }

	public WorkflowFactory(CATSession iSession) {
    	initialize(iSession);
    }
	
	public CATISpecObject createWFModel(String pID, String pVersion, String pVendor, String pCreated )
	{
		// Unlike the other create methods, the instance is named by the ID: createWFModel("M1",
		// ...) creates an instance called "M1" whose ID is also "M1".
		CATISpecObject m = createGeneric(pID, "WFModel", "WFModelEntity");
		WFModelHelper.setID(m, pID);
		WFModelHelper.setVersion(m, pVersion);		
		WFModelHelper.setVendor(m, pVendor);
		WFModelHelper.setCreated(m, pCreated);
		return m;
	}
	
	public CATISpecObject createWFProcess(String pID, String pName)
	{
		CATISpecObject m = createGeneric(pName, "WFProcess", "WFProcessEntity");
		WFProcessHelper.setID(m, pID);
		return m;
	}
	
	public CATISpecObject createWFTransition(String pID, String pName)
	{
		CATISpecObject m = createGeneric(pName, "WFTransition", "WFTransitionEntity");
		WFTransitionHelper.setID(m, pID);
		return m;
	}
	
	public CATISpecObject createWFRouteActivity(String pID, String pName)
	{
		// For activities the type argument equals the component name, whereas model, process and
		// transition use an "Entity" suffix.
		CATISpecObject m = createGeneric(pName, "WFRouteActivity", "WFRouteActivity");
		WFRouteActivityHelper.setID(m, pID);
		return m;
	}
	
	public CATISpecObject createWFRegularActivity(String pID, String pName)
	{
		CATISpecObject m = createGeneric(pName, "WFRegularActivity", "WFRegularActivity");
		WFRegularActivityHelper.setID(m, pID);
		return m;
	}
	
	public CATISpecObject createWFNOActivity(String pID, String pName)
	{
		CATISpecObject m = createGeneric(pName, "WFNOActivity", "WFNOActivity");
		WFNOActivityHelper.setID(m, pID);
		return m;
	}
	
	public CATISpecObject createWFAPPActivity(String pID, String pName)
	{
		CATISpecObject m = createGeneric(pName, "WFAPPActivity", "WFAPPActivity");
		WFAPPActivityHelper.setID(m, pID);
		return m;
	}
	
	public CATISpecObject createWFWORKFLOWActivity(String pID, String pName)
	{
		CATISpecObject m = createGeneric(pName, "WFWORKFLOWActivity", "WFWORKFLOWActivity");
		WFWORKFLOWActivityHelper.setID(m, pID);
		return m;
	}
	
	public CATISpecObject createWFLOOPActivity(String pID, String pName)
	{
		CATISpecObject m = createGeneric(pName, "WFLOOPActivity", "WFLOOPActivity");
		WFLOOPActivityHelper.setID(m, pID);
		return m;
	}
	
	/**
	 * Returns null when the template container is absent or no startup matches the pair
	 * (pComponentName, type).
	 */
	private CATISpecObject createGeneric(String pName, String pComponentName, String type) {
		CATISpecObject m = null;

		if (c_metadata != null) {
			// On cherche un element du component
			CATSpecObject localSO = ((CATSpecContainer)c_metadata).findStartUp(pComponentName, type);
			if (localSO != null)
				m = localSO.instanciate(pName, c_data);
		}
		return m;
	}
	
	private void initialize(CATSession iSession) {
		// The document must exist first, because both load and createApplicativeContainer act on
		// it.
		s_localDoc = iSession.getDocumentFactory().createDocument("WorkflowModel", "WFProcess");
    	InputStream in = ResourceServices.getInstance().getResourceAsStream(xmlFile);
    	// An early return leaves both containers null.
    	if (in==null) {
    		System.out.println("The XML file was not found !");
    		return;
    	}
	  	DocPersistencySelector ret = (DocPersistencySelector) s_localDoc.load(in, "CATSpecXMLInputStreamHandler");
 		if (ret != null) {
	  		CATIContainer[] conts = ret.getContainer();
	  		if (conts != null) {
		  		// Only the first loaded container is used as the template source.
		  		c_metadata = conts[0]; 
				// Created only after a successful load, so a null c_data means the load failed.
				c_data = s_localDoc.createApplicativeContainer("WorkFlowDatas", "CATSpecContainer");
	  		}
 		}
    }
	
	public void dump() {
		CATSpecContainer cc = (CATSpecContainer)c_data;
		// Relative path, resolved against the working directory and rewritten on each call.
		File f = new File("DumpWorkflowFactory.txt");
	   	try {
			FileOutputStream io;
			io = new FileOutputStream(f);
			PrintStream w = new PrintStream(io);
			cc.dump(w);
		}
		catch (IOException e){}
	}
	
	public byte[] getXMLDatas() {
		// The selector limits the save to c_data, so templates are not written back.
		DocPersistencySelector ret = new DocPersistencySelector(s_localDoc);
		CATIContainer[] conts = new CATIContainer[1];
		conts[0] = c_data;
		ret.setContainer(conts);
	    ByteArrayOutputStream bw = new ByteArrayOutputStream(); // Outil d'ecritue dans un Stream de bytes  
	    s_localDoc.save(bw, "CATSpecXMLOutputStreamHandler", ret, false);
		return bw.toByteArray();
	}
}
