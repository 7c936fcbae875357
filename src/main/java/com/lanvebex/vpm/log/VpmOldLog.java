/*
 * Records link operations between a father and a child as PDM log entries and exposes the results
 * as XML. The constructor loads a log template resource into the given document. It keeps the
 * first loaded container as the startup log and adds an applicative container for link features.
 * createLink, cutLink and replace instantiate link features from the "LINK.SU" startup and pass
 * them to addObjectInLog. The query methods split those features by their CATResult error code,
 * and getXMLStream saves both containers to a string.
 */
package com.lanvebex.vpm.log;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.CATContainerModule.CATIPDMLogContainer;
import com.lanvebex.CATContainerModule.CATSpecContainer;
import com.lanvebex.CATDocumentModule.CATDocument;
import com.lanvebex.CATDocumentModule.DocPersistencySelector;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecAttributeAlreadyDefinedException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.PDMLog.CATIPDMLog;
import com.lanvebex.PDMLog.CATIPDMObject;
import com.lanvebex.PDMLog.CATPDMLog;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.resource.ResourceServices;
import com.lanvebex.vpm.infra.CATResult;
import com.lanvebex.vpm.infra.VPMLink;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

/**
 * Log manager for VPM link operations.
 */
public class VpmOldLog
{
     // Trace(utility)
    //
    private static Trace trace = Trace.getInstance("VpmLog");
    
    /**
     * Resource name read through ResourceServices in initializeContainer; the document loaded from
     * it supplies the startup log container.
     */
    private final String LogFile = "Log.xml";

    /**
     * Holds the LINK.SU startup and every link feature instantiated by createLink, cutLink and
     * replace, so listMembers on it returns them all.
     */
    private CATIContainer objectsLog;
     
    /**
     * Stays null when the template load returns no selector or no containers; the link operations
     * check it and return null.
     */
    private CATIPDMLog Log = null;

    private CATISpecObject startup_linkFeature;   
    
    private CATIContainer startupLog;

    /**
     * Action codes for addObjectInLog; each selects one CATIPDMLog call.
     */
    private static final int VpmLogCreate   = 1 ;
    private static final int VpmLogDelete   = 2 ;
    private static final int VpmLogModify   = 3 ;
    private static final int VpmLogReplace  = 4 ;

    private String environment;
    private CATDocument doc_log;

    public VpmOldLog(String environment,CATDocument docLog)
    {
        this.environment=environment;
        this.doc_log=docLog;
        // Runs after both fields are assigned, because loading reads doc_log.
        initializeContainer();
    }

    public String getIdentifier()
    {
        return environment;
    }

    private final void initializeContainer()
    {
        
        CATIContainer[] log_containers = null;

        InputStream infile = ResourceServices.getInstance().getResourceAsStream(LogFile);
        // When load returns null, every container field and Log stay null.
        DocPersistencySelector rep1 = (DocPersistencySelector) doc_log.load(infile,"CATSpecXMLInputStreamHandler");
        if(rep1 != null)
		{
            log_containers = rep1.getContainer();
			
        
			if (log_containers != null)
			{
				// Only the first loaded container is used; it is later cast to CATIPDMLogContainer
				// to build the PDM log.
				startupLog = log_containers[0];
				objectsLog = doc_log.createApplicativeContainer("objectsLog","CATSpecContainer");   
				// Must follow creation of objectsLog, because the startup is created inside that
				// container.
				this.initializeLogObjects();

				Log = new CATPDMLog((CATIPDMLogContainer)startupLog);
				Log.setWorkingMode(true);
			}
		}
    }
    
    private void initializeLogObjects()
    {
         // Object startup management. //
         //
         //
        String family = "VPMLink";   
        // The startup gets three attributes, father, child and new child, all declared with the
        // same type bytes.
        try
        {
        	startup_linkFeature = CATSpecObject.createStartUp("LINK.SU",family,objectsLog,null);

        	((CATSpecObject)startup_linkFeature).addAttribute("_fatherUUID", (byte) 18, (byte) 0, (byte) 4, (byte) 16);
        	((CATSpecObject)startup_linkFeature).addAttribute("_childUUID", (byte) 18, (byte) 0, (byte) 4, (byte) 16);
        	((CATSpecObject)startup_linkFeature).addAttribute("_newChildUUID", (byte) 18, (byte) 0, (byte) 4, (byte) 16);
        }
        catch(CATSpecAttributeAlreadyDefinedException e)
        {
            // Failures are only printed, so construction continues and startup_linkFeature may be
            // set with fewer attributes.
            e.printStackTrace();
        }
        catch(CATSpecBadTypeException e1)
        {
            e1.printStackTrace();
        }
    }

    /*
     * @return Array with the links in KO state, null if there are no links in KO state.
     */
    public VPMLink[] getListOfKOLinks() {
        // The vector is allocated only on the first match, which is how the method returns null
        // rather than an empty array.
        Vector resultKO = null;
        VPMLink[] returnedKOLinks = null;
        Object[] objectsList = objectsLog.listMembers();
        int objectsListSize = objectsList.length;
        System.out.println("KO objectsLog.listMembers() size"+objectsListSize);
        for (int i = 0; i < objectsListSize; i++) {
            if (objectsList[i] instanceof VPMLink) {
                CATResult result = ((VPMLink)objectsList[i]).getResult();    
                // A null result or error code 0 means not KO; for links with errors 0, 5 and null,
                // only the error-5 link is returned.
                if ((result == null)||(result.getError() == 0)) 
                    continue;
                if (resultKO == null) {
                    resultKO = new Vector(2);
                }
                resultKO.addElement(objectsList[i]);
            }
        }
        if (resultKO == null) {
            return null;
        }
         int resultKOSize = resultKO.size();
         returnedKOLinks = new VPMLink[resultKOSize];
         for (int i = 0; i < resultKOSize; i++) 
         {
            returnedKOLinks[i] = (VPMLink)resultKO.elementAt(i);
         }
         return returnedKOLinks;
    }

    /*
     * @return Array with the links in OK state, null if there are no links in OK state.
     */
    public VPMLink[] getListOfOKLinks() {
        Vector resultOK = null;
        VPMLink[] returnedOKLinks = null;
        Object[] objectsList = objectsLog.listMembers();
        int objectsListSize = objectsList.length;
        System.out.println("OK objectsLog.listMembers() size"+objectsListSize);
        for (int i = 0; i < objectsListSize; i++) {

            if (objectsList[i] instanceof VPMLink) {
                CATResult  result = ((VPMLink)objectsList[i]).getResult();
                if (result == null) 
                    continue;
                // OK needs a non-null result with error 0, so a link with a null result appears in
                // neither list.
                if (result.getError() != 0) 
                    continue;
                if (resultOK == null) {
                    resultOK = new Vector(2);
                }
                resultOK.addElement(objectsList[i]);
            }
        }
        if (resultOK == null) {
            return null;
        }
         int resultOKSize = resultOK.size();
         returnedOKLinks = new VPMLink[resultOKSize];
         for (int i = 0; i < resultOKSize; i++) {
            returnedOKLinks[i] = (VPMLink)resultOK.elementAt(i);
         }
         return returnedOKLinks;
    }

    public void flushLog()
    {
        // Both containers are removed only when both exist; the fields still reference them
        // afterward.
        if (startupLog != null && objectsLog != null)
        {
            ((CATSpecContainer)startupLog).remove();
            ((CATSpecContainer)objectsLog).remove();
        }
    }

      public CATIContainer[] getContainers()
    {
            // Index 0 is the startup log and index 1 the objects container, the same order
            // getXMLStream saves.
            CATIContainer[] containers = new CATIContainer[2];

            containers[0] = startupLog;
            containers[1] = objectsLog;

            return containers;
    }

 	 public String getXMLStream()
	 {

		 DocPersistencySelector output = new DocPersistencySelector(doc_log);

		 CATIContainer[] containers = new CATIContainer[2];

		 containers[0] = this.startupLog;
		 containers[1] = this.objectsLog;

		 output.setContainer(containers);

 		 ByteArrayOutputStream stream = new ByteArrayOutputStream();

        // Saves only the two containers named in the selector, through the XML output handler,
        // into memory.
        doc_log.save(stream,"CATSpecXMLOutputStreamHandler",output, false);

        // The bytes are decoded with the platform default charset.
        return new String( stream.toByteArray() );

	 }	
     
     public String createLink(String father, String child)
     {
 
        VPMLink link = null;
        
        if (Log == null)
        {
            System.out.println("log is null");
            return null;
        }

        // The feature is created in objectsLog, so it later appears in the OK or KO queries.
        link = (VPMLink) startup_linkFeature.instanciate("_createLink",objectsLog);
        link.setParameters(father, child);
        addObjectInLog(link,null,VpmLogCreate);

      // The caller identifies the logged link by this UUID.
      return link.getUUID();
     }

     public String cutLink(String father, String child)
     {

        VPMLink link = null;
        
        if (Log == null)
        {
            System.out.println("log is null");
            return null;
        }

        // Built like createLink but recorded as a deletion.
        link = (VPMLink) startup_linkFeature.instanciate("_cutLink",objectsLog);
        link.setParameters(father, child);
        addObjectInLog(link,null,VpmLogDelete);

        return link.getUUID();

    }
     
    public String replace(String father, String child, String newChild)
    {

         VPMLink link = null;
         VPMLink linkNew = null;
        
        if (Log == null)
        {
            System.out.println("log is null");
            return null;
        }

        // A replace builds two features for the same father: the old child pair and the new child
        // pair.
        link = (VPMLink) startup_linkFeature.instanciate("_replaceLink",objectsLog);
        link.setParameters(father, child);
        
        linkNew = (VPMLink) startup_linkFeature.instanciate("_replaceByLink",objectsLog);
        linkNew.setParameters(father, newChild);

       addObjectInLog(link,linkNew,VpmLogReplace);

        // The UUID of the new-child feature is returned, not that of the replaced one.
        return linkNew.getUUID();

    }
    
    protected void addObjectInLog(CATISpecObject theObject, CATISpecObject newObject, int action)
    {
        // An action value matching no case writes no log entry.
        switch (action)
        {
            // Create a CreationLog.
            //
            case VpmLogCreate :
            Log.logObjectCreation(theObject);
            break;

            // Create a DeleteLog.
            //
            case VpmLogDelete :
            Log.logObjectDeletion(theObject);
            break;

            // Create a ModifyLog.
            //
            case VpmLogModify :
            // Records a modification with a fixed byte code 9 and the label "Replace".
            Log.logObjectModification(theObject,(byte) 9,"Replace");
            break;

            // Create a ReplaceLog.
            //
            case VpmLogReplace :
            // theObject must also implement CATIPDMObject, or this cast throws ClassCastException.
            Log.logObjectReplace((CATIPDMObject) theObject,newObject);
            break;
        }
    }

}
