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
 * Builds workflow spec objects from startups defined in the "WFMC_Spec.xml" meta model, inside one
 * document per factory.
 */
public class WorkflowFactory
{
  private CATDocument     s_localDoc = null;
  private CATIContainer   c_metadata = null;
  private CATIContainer   c_data = null;

  private String          xmlFile = "WFMC_Spec.xml";

  /*--------------------------------------------------*/
  /* Constructor                                      */
  /*--------------------------------------------------*/
  public WorkflowFactory()
  {
    // Opens a new session of its own; use the other constructor to share an existing session.
    CATSession session = CATSession.createSession();
    initialize(session);
  }

  public WorkflowFactory(CATSession session)
  {
    initialize(session);
  }

  //
  // Create WFModel object with mandatory attributes
  //
  public CATISpecObject createWFModel(String i_id, String i_version, String i_vendor, String i_created)
  {
    // The model is named by its ID, while the other create methods take a separate name.
    CATISpecObject model = createGeneric(i_id, "WFModel", "WFModelEntity");
    // Initialize mandatory attributes :
    //     Name
    //     ID
    //     Version
    //     Vendor
    //     Created
    WFModelHelper.setID(model, i_id);
    // Each setter sees a null model if createGeneric failed, which ends in a
    // ClassCastException-free NullPointerException at the cast in the helper.
    WFModelHelper.setVersion(model, i_version);
    WFModelHelper.setVendor(model, i_vendor);
    WFModelHelper.setCreated(model, i_created);

    return model;
  }

  //
  // Create WFProcess object with mandatory attributes
  //
  public CATISpecObject createWFProcess(String i_id, String i_name)
  {
    CATISpecObject process = createGeneric(i_name, "WFProcess", "WFProcessEntity");
    // Initialize mandatory attributes :
    //     Name
    //     ID
    WFProcessHelper.setID(process, i_id);

    return process;
  }

  //
  // Create WFTransition object with mandatory attributes
  //
  public CATISpecObject createWFTransition(String i_id, String i_name)
  {
    CATISpecObject transition = createGeneric(i_name, "WFTransition", "WFTransitionEntity");
    // Initialize mandatory attributes :
    //     Name
    //     ID
    WFTransitionHelper.setID(transition, i_id);

    return transition;
  }

  //
  // Activity
  //
  //
  // Create WFActivity object with mandatory attributes
  // Generic : no care about start/finish conditions
  //
  public CATISpecObject createWFRouteActivity(String i_id, String i_name)
  {
    // Activity startups use the same string for type and name, unlike the "...Entity" names used
    // for model, process and transition.
    CATISpecObject activity = createGeneric(i_name, "WFRouteActivity", "WFRouteActivity");
    // Initialize mandatory attributes :
    //     Name
    //     ID
    WFRouteActivityHelper.setID(activity, i_id);

    return activity;
  }

  //
  // Create WFActivity object with mandatory attributes
  //
  public CATISpecObject createWFRegularActivity(String i_id, String i_name)
  {
    CATISpecObject activity = createGeneric(i_name, "WFRegularActivity", "WFRegularActivity");
    // Initialize mandatory attributes :
    //     Name
    //     ID
    WFRegularActivityHelper.setID(activity, i_id);

    return activity;
 }

  //
  // Create WFActivity object with mandatory attributes
  //
  public CATISpecObject createWFNOActivity(String i_id, String i_name)
  {
    CATISpecObject activity = createGeneric(i_name, "WFNOActivity", "WFNOActivity");
    // Initialize mandatory attributes :
    //     Name
    //     ID
    WFNOActivityHelper.setID(activity, i_id);

    return activity;
 }

  //
  // Create WFActivity object with mandatory attributes
  //
  public CATISpecObject createWFAPPActivity(String i_id, String i_name)
  {
    CATISpecObject activity = createGeneric(i_name, "WFAPPActivity", "WFAPPActivity");
    // Initialize mandatory attributes :
    //     Name
    //     ID
    WFAPPActivityHelper.setID(activity, i_id);

    return activity;
 }

  //
  // Create WFActivity object with mandatory attributes
  //
  public CATISpecObject createWFWORKFLOWActivity(String i_id, String i_name)
  {
    CATISpecObject activity = createGeneric(i_name, "WFWORKFLOWActivity", "WFWORKFLOWActivity");
    // Initialize mandatory attributes :
    //     Name
    //     ID
    WFWORKFLOWActivityHelper.setID(activity, i_id);

    return activity;
  }

  //
  // Create WFActivity object with mandatory attributes
  //
  public CATISpecObject createWFLOOPActivity(String i_id, String i_name)
  {
    CATISpecObject activity = createGeneric(i_name, "WFLOOPActivity", "WFLOOPActivity");
    // Initialize mandatory attributes :
    //     Name
    //     ID
    WFLOOPActivityHelper.setID(activity, i_id);

    return activity;
 }

  /*--------------------------------------------------*/
  /* Generic                                       */
  /*--------------------------------------------------*/

  // Generic accessor for instantiate objects
  private CATISpecObject createGeneric(String i_name, String i_startUpType, String i_startUpName)
  {
    // Stays null when the meta model was not loaded or the startup is unknown.
    CATISpecObject object = null;

    // c_metadata is null when the XML resource was missing, so every create returns null.
    if (c_metadata != null)
    {
      // Find the startup in the meta model container
      CATSpecObject startUp = ((CATSpecContainer)c_metadata).findStartUp(i_startUpType, i_startUpName);
      if (startUp != null)
      {
        // Instantiate this startup
        object = startUp.instanciate(i_name, c_data);
      }
    }
    return object;
  }

  // Load XML meta data file
  private void initialize(CATSession session)
  {
    //
    // Create a new document
    //
    s_localDoc = session.getDocumentFactory().createDocument("WorkflowModel", "WFProcess");
    //
    // Load XML file
    //
    InputStream is = ResourceServices.getInstance().getResourceAsStream(xmlFile);
    // On a missing resource, both containers stay null and the factory cannot create anything.
    if (is == null)
    {
      System.out.println("The XML file was not found !");
      return;
    }
    // The load result is cast to DocPersistencySelector, so another result type throws
    // ClassCastException.
    DocPersistencySelector docSelector = (DocPersistencySelector)s_localDoc.load(is, "CATSpecXMLInputStreamHandler");
    //
    // Get the first container to get the meta model container
    //
    if (docSelector != null)
    {
      CATIContainer[] containers = docSelector.getContainer();
      if (containers != null)
      {
        // The meta model is assumed to be the first container; an empty array throws
        // ArrayIndexOutOfBoundsException.
        c_metadata = containers[0];
        // Create the application container for user data
        c_data = s_localDoc.createApplicativeContainer("WorkFlowDatas", "CATSpecContainer");
      }
    }
  }

  /*--------------------------------------------------*/
  /* Dump data container into a text file             */
  /*--------------------------------------------------*/
  public void dump()
  {
    // Writes to "DumpWorkflowFactory.txt" in the working directory, replacing any earlier dump.
    CATSpecContainer sc = (CATSpecContainer)c_data;
    File file = new File("DumpWorkflowFactory.txt");
    FileOutputStream fileOutput;
    try
    {
      fileOutput = new FileOutputStream(file);
      // The stream is never closed, so the file handle stays open until garbage collection.
      PrintStream printStream = new PrintStream(fileOutput);
      sc.dump(printStream);
    }
    catch (IOException e)
    {
      // The dump is best effort: failures are ignored
    }
  }

  /*--------------------------------------------------*/
  /* Get data container as XML stream                 */
  /*--------------------------------------------------*/
  public byte[] getXMLDatas()
  {
    // Only c_data is selected for saving, so the meta model is left out of the output.
    DocPersistencySelector ds = new DocPersistencySelector(s_localDoc);
    CATIContainer[]        containers = new CATIContainer[1];
    containers[0] = c_data;
    ds.setContainer(containers);
    ByteArrayOutputStream  byteArray = new ByteArrayOutputStream();

    // Gives an in-memory XML image of the user data container.
    s_localDoc.save(byteArray, "CATSpecXMLOutputStreamHandler", ds, false);

    return byteArray.toByteArray();
  }
}
