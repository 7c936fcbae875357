/*
 * Finishes a create request: looks up the created object by the ObjectUuid parameter, converts it
 * to a PELeaf, and reads two UUID attributes from it. For each UUID that resolves to a leaf, that
 * leaf is stored under a shared pseudo-command key and the web tree is refreshed. When neither
 * attribute yields a UUID, an object-created event is fired instead. The converted leaf is then
 * stored under a temporary key, a history level is chosen for the back button, and the parameters
 * table, now holding both values, is rendered as HTML.
 */
package com.lanvebex.catweb.servletservices.servlet;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessObjectStore;
import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmQueryServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.databackend.resourcemanager.versionComparator;
import com.lanvebex.vpm1.updateshandler.VPM1UpdatesHandler;

import java.util.Hashtable;

public class SuccessCreateServlet
   implements RequestPerform
{
    /**
     * One trace channel shared by every instance; all diagnostic output of perform goes through
     * it.
     */
    private static Trace trace = Trace.getInstance("Casta.Browser");

    /**
     * Last key handed out. It is shared by all requests and only read or written inside the
     * synchronized nextTempId.
     */
    private static long lastTempId = 0;

    private static synchronized long nextTempId()
    {
        long now = System.currentTimeMillis();
        // Keys strictly increase within the running JVM: clock 1005 after key 1000 gives 1005, but
        // clock 1000 after key 1000 gives 1001.
        lastTempId = (now > lastTempId) ? now : lastTempId + 1;
        return lastTempId;
    }

    public ResultObject perform(RequestObject request)
    {
        // This same table is later given TempUuid and HistoryLevel and passed to the renderer, so
        // those additions reach the page.
        Hashtable parameters = request.getParametersAsHashtable();
        trace.println("\n\n\n\n\n");
        trace.println("----------------------------------------------------------------------");
        trace.println(" SuccessCreateServlet : PARAMETERS = " + parameters);
        trace.println("----------------------------------------------------------------------");
        
        // Context
        String theContext = (String) parameters.get("Context");
        // The context is decoded only when present; a null context is passed on unchanged to the
        // conversion.
        if (theContext != null)
            theContext = URLDecoder.decode(theContext);
                
        trace.println(" $$ SuccessCreateServlet / theContext = " + theContext); 
                
        // se recupere l'objet
        Object obj = PortalAccessObjectStore.get((String) parameters.get("ObjectUuid"));
        trace.println(" $$ SuccessCreateServlet / obj = " + obj); 
        PELeaf created_object = null;
        
        // Picks the conversion overload; any object that is not a CATISpecObject is cast to
        // CATSpecObject.
        if (obj instanceof CATISpecObject)
        {
           created_object = vpmDataServices.fromSPCToPELeaf((CATISpecObject) obj, null, theContext);
           trace.println(" $$ SuccessCreateServlet created_object " + created_object); 
        }
        else
        {
           created_object = vpmDataServices.fromSPCToPELeaf((CATSpecObject) obj, null, theContext);
           trace.println(" $$ SuccessCreateServlet created_object " + created_object); 
        }

        // create unique uuid to get back created_object and store it
        String tempUuid = null;
        try
        {
            // The millisecond clock acts as the store key, moved past the last key given so that
            // two requests in the same millisecond get different keys.
            tempUuid = new Long(nextTempId()).toString();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        String destinationUuid = null;
        String sourceUuid = null;
        // The name, e.g. "Create12345", keys the store entry and the tree refresh; both UUID
        // blocks below reuse it, so a second found leaf replaces the first.
        String thePseudoCommand = "Create"+System.currentTimeMillis();
        Hashtable MyCommandInput = new Hashtable();
        // Shared by both refreshes; the _MyLeaf entry is overwritten when the second block also
        // finds a leaf.
        MyCommandInput.put("_Decision", "1");
        
        try
        {

            
            // If the attribute is absent, destinationUuid stays null and this block does nothing.
            CATISpecAttrKey attrKey = ((CATSpecObject) obj).getAttrKey("_NewCreatedPartUUID");
            if (attrKey != null)
                destinationUuid = ((CATSpecObject) obj).getString(attrKey, 0);
            
            if (destinationUuid != null)
            {
                PELeaf seenLeaf = null;
                PELeaf my_object = vpmDataServices.fromSPCToPELeaf((CATSpecObject) obj);
                // If the UUID names the object itself, its own leaf is used; otherwise the backend
                // is queried and only the first match is taken.
                if (destinationUuid.equalsIgnoreCase(my_object.getUuid().toFullString()))
                    seenLeaf = my_object;
                else 
                {
                    PELeaf[] myLeaf = vpmQueryServices.queryFromUUID(new String[] { destinationUuid });
                    if (myLeaf != null && myLeaf.length > 0)
                        seenLeaf = myLeaf[0];
                }
                
                if (seenLeaf != null)
                {
                    dataObjectStore.put(thePseudoCommand,seenLeaf);
                    MyCommandInput.put("_MyLeaf",seenLeaf);
                    vpmTreeServices.refreshWebTree(seenLeaf, destinationUuid, "Create.SU", thePseudoCommand, MyCommandInput);
                }
            }
        }
        catch (Exception e)
        {
            // Reached by any exception in the block, not only a missing key; destinationUuid keeps
            // whatever value it had.
            trace.print("The key _NewCreatedPartUUID not found.");
        }
        
        try
        {
            
            // sourceUuid
            CATISpecAttrKey attrKey =  ((CATSpecObject) obj).getAttrKey("_NewCreatedObjectUUID");
            if (attrKey != null)
                sourceUuid = ((CATSpecObject) obj).getString(attrKey, 0);
            
            if (sourceUuid != null)
            {
                PELeaf seenLeaf = null;
                PELeaf my_object = vpmDataServices.fromSPCToPELeaf((CATSpecObject) obj);
                if (sourceUuid.equalsIgnoreCase(my_object.getUuid().toFullString()))
                    seenLeaf = my_object;
                else 
                {
                    PELeaf[] myLeaf = vpmQueryServices.queryFromUUID(new String[] { sourceUuid });
                    if (myLeaf != null && myLeaf.length > 0)
                        seenLeaf = myLeaf[0];
                }
                
                if (seenLeaf != null)
                {
                    dataObjectStore.put(thePseudoCommand,seenLeaf);
                    MyCommandInput.put("_MyLeaf",seenLeaf);
                    vpmTreeServices.refreshWebTree(seenLeaf, sourceUuid, "Create.SU", thePseudoCommand, MyCommandInput);
                }
            }
        }
        catch (Exception e)
        {
            trace.print("The key _NewCreatedObjectUUID not found.");
        }
        
        
        // A UUID that was read but found no leaf still suppresses this event.
        if (destinationUuid == null && sourceUuid==null)
        {
        	   VPM1UpdatesHandler.GetInstance().FireObjectCreated(created_object);
        }
           
        // internal store
        if (tempUuid == null)
        {
           tempUuid = "no_temp";
        }
        dataObjectStore.put(tempUuid, created_object);
        // Lets the rendered page fetch created_object back from the store.
        parameters.put("TempUuid", tempUuid);

        String backPar = (String) parameters.get("BackButton");
        // Matches "true" in any letter case; any other value leaves HistoryLevel unset.
        if (backPar != null && backPar.toLowerCase().compareTo("true") == 0)
        {
           // A compare result of 2 gives -2. Otherwise -3 is used, replaced by BackValue when it
           // parses as an int, e.g. "-4"; a non-numeric value keeps -3.
           if (versionComparator.compare(vpmDataServices.getVPMLevel(), "01.05.08") == 2)
           {
              parameters.put("HistoryLevel", "-2");
           }
           else
           {
              parameters.put("HistoryLevel", "-3");
              if (parameters.get("BackValue") != null)
              {
                  String levels = (String) parameters.get("BackValue");

                  // Level is numeric, OK
                  try
                  {
                     Integer.parseInt(levels);
                     parameters.put("HistoryLevel", levels);
                  }
                  catch (Throwable t)
                  {
                  }
              }
           }
        }

        // Generation de la page HTML
        ResultObject ro = null;
        // Only text/html output is rendered; other outputs, or a null from the renderer, give an
        // empty ResultObject.
        if (request.getOutput().equals("text/html"))
        {
            ro = HTMLStyleClass.getHTMLRenderHelper(this).render(parameters, request);
        }
        if (ro == null)
            ro = new ResultObject(null, "");

        return ro;
    }
}
