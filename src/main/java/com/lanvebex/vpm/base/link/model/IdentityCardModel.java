/*
 * Sends commands to the server for an object shown in an identity card and returns their results.
 * Each method builds a named command from the factory, sets Param0 (and sometimes Param1),
 * executes it and reads a named result; when execution fails, the command's messages go to an
 * error dialog. A waiting cursor is shown for each call. updateObject, getTransitions,
 * applyTransition and getLongName return null when the command fails or throws. newVersion,
 * newReference and getXNode turn a duplicate-definition exception into an Error. getLongName also
 * swaps three NLS keys in the returned text for translated labels.
 */
package com.lanvebex.vpm.base.link.model;

import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.text.StringUtility;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

public class IdentityCardModel extends VpmModel {
    /**
     * Flag values for Param1 of the new-version and new-part-master commands; the shown methods
     * pass only NO_PROPAGATION.
     */
    int PROPAGATION = 0;
    int NO_PROPAGATION = 1;
    public IdentityCardModel(String markerServer, String hostServer) {
        super(markerServer, hostServer);
    }

    public String getMarkerServer() {
         return "";
    }
    /**
     * Reports a connection unconditionally, without contacting any server.
     */
    public boolean isConnected() {
        return true;
    }

    /**
     * Sends the edited node to the update command and returns the node the server sends back, or
     * null on failure or exception.
     */
    public XNode updateObject(XNode xNode) {
        CommonSupport.showWaitingCursor();
        XNode xNodeResult = null;

        // Execution Command
        try {
            ENOVIAppCommand vpmAction = ENOVAppCommandFactory.createCommand ("VDPUpdateXNode");

            vpmAction.setXNodeParameter("Param0", xNode);

            if (vpmAction.execute())
            {
                xNodeResult = vpmAction.getXNodeResult("Result");
                // A freeze-override value of 1 still counts as success: the updated node is
                // returned, and the server's messages are also shown to the user.
                int aFreezeResult = vpmAction.getIntResult("ResultFreezeOverride");
                if ( aFreezeResult == 1 )
                {
                	VpmUtilities.displayVPMErrorDialog(vpmAction.getMessages());
                }
            }
            else
            {
                VpmUtilities.displayVPMErrorDialog(vpmAction.getMessages());
            }
            // The catch block below also hides the cursor, so it is hidden whether execute returns
            // or throws.
            CommonSupport.hideWaitingCursor();

        }
        catch (Exception e)
        {

            CommonSupport.hideWaitingCursor();
            e.printStackTrace();
        }
        return xNodeResult;
    }

   /**
    * Creates a new version of the node without propagation; execute runs outside any try, so
    * exceptions it raises reach the caller with the cursor still shown.
    */
   public XNode newVersion(XNode xNode) {
        CommonSupport.showWaitingCursor();
        XNode xNodeResult = null;

        ENOVIAppCommand vpmAction = ENOVAppCommandFactory.createCommand("VDPInstanceNewVersion");

       vpmAction.setXNodeParameter ("Param0", xNode);
       try {
       // setParameter can throw the duplicate-definition exception; the cursor is hidden before it
       // is rethrown as an Error.
       vpmAction.setParameter ("Param1", NO_PROPAGATION);
       } catch (ENOVDefinitionAlreadyExistsException defExist){
           CommonSupport.hideWaitingCursor();
            throw new Error(defExist.getMessage());
       }

        if (! vpmAction.execute())
        {
            VpmUtilities.displayVPMErrorDialog(vpmAction.getMessages());
        } else {
            xNodeResult = vpmAction.getXNodeResult("result");
         }
        CommonSupport.hideWaitingCursor();        
        return xNodeResult;
    }

    /**
     * Returns the transition names the server offers for the node, or null if the command fails,
     * throws, or yields no list.
     */
    public String [] getTransitions(XNode xNode){
        String [] xNodeResult = null;
        CommonSupport.showWaitingCursor();

        // Execution Command
        try {
           ENOVIAppCommand vpmAction = ENOVAppCommandFactory.createCommand ("VDPGetTransitions");

           vpmAction.setXNodeParameter("Param0", xNode);

           if (vpmAction.execute())
           {
              CATStringList CATListResult = vpmAction.getStringListResult("Result");
              if (CATListResult != null) {

                  xNodeResult = new String [CATListResult.size()];
                  // CATStringList is read with 1-based indices: a list of 3 fills array slots 0..2
                  // from get(1), get(2), get(3).
                  for (int aIndex=1;aIndex<=CATListResult.size();aIndex++) {

                      xNodeResult[aIndex -1] = (String) CATListResult.get(aIndex);

                  }
              }

           }
           else   {
               VpmUtilities.displayVPMErrorDialog(vpmAction.getMessages());
           }
           CommonSupport.hideWaitingCursor();
        }
        catch (Exception e)
        {

            CommonSupport.hideWaitingCursor();
            System.out.println("Corba System exception getTransitions");
            e.printStackTrace();
        }
        return xNodeResult;

    }


    /**
     * Applies the given transition name, passed as Param1, and returns the resulting node or null
     * on failure or exception.
     */
    public XNode applyTransition(XNode xNode, String transition) {
        XNode xNodeResult = null;
        CommonSupport.showWaitingCursor();
        // Execution Command
        try {
           ENOVIAppCommand vpmAction = ENOVAppCommandFactory.createCommand ("VDPApplyTransition");

           vpmAction.setXNodeParameter("Param0", xNode);
           vpmAction.setParameter("Param1", transition);

           if (vpmAction.execute())
           {
            xNodeResult = vpmAction.getXNodeResult("Result");
          }
          else
          {
             VpmUtilities.displayVPMErrorDialog(vpmAction.getMessages());
          }
            CommonSupport.hideWaitingCursor();

        }
        catch (Exception e)
        {

            CommonSupport.hideWaitingCursor();
            e.printStackTrace();
        }
        return xNodeResult;

    }


    /**
     * Creates a new reference, choosing the command by node type: document revisions use the BO
     * new-reference command and every other type uses the new part-master command with no
     * propagation.
     */
    public XNode newReference(XNode xNode)
    {
        XNode xNodeResult = null;
        CommonSupport.showWaitingCursor();
        try {
            // A null node or null Type throws here and is caught by the general handler below, so
            // the caller gets an Error with the localized status-bar message.
            if ( (xNode.Type).equals("ENOVIA_VPMDocumentRevision")) {
             
                ENOVIAppCommand vpmAction3 = ENOVAppCommandFactory.createCommand ("VDPBOCommandNewRef");
                vpmAction3.setXNodeParameter ("Param0", xNode);

                if (vpmAction3.execute())
                {
                    xNodeResult = vpmAction3.getXNodeResult("Result");
                }
                else
                {
                    VpmUtilities.displayVPMErrorDialog(vpmAction3.getMessages());
                }

            } else {
	
                ENOVIAppCommand vpmAction2 = ENOVAppCommandFactory.createCommand ("VDPInstanceNewPartMaster");
                vpmAction2.setXNodeParameter ("Param0", xNode);
                vpmAction2.setParameter ("Param1", NO_PROPAGATION);

                if (! vpmAction2.execute())
                {
                    VpmUtilities.displayVPMErrorDialog(vpmAction2.getMessages());
                } else {
                    xNodeResult = vpmAction2.getXNodeResult("result");
                 }
            }

            CommonSupport.hideWaitingCursor();
            
	    } catch (ENOVDefinitionAlreadyExistsException defExist){
           CommonSupport.hideWaitingCursor();
           throw new Error(defExist.getMessage());
	    }
        catch (Exception generalError) {
           CommonSupport.hideWaitingCursor();
           throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
        }

           return xNodeResult;
    }

    /**
     * Looks up a node from its serialized key bytes, wrapped as an octet list, and a remote host
     * name; returns null if the command fails.
     */
    public XNode getXNode (byte[] myByteArray, String remoteHostName)
    {
        CommonSupport.showWaitingCursor();
        XNode xNode = null;
        ENOVIAppCommand vpmAction = ENOVAppCommandFactory.createCommand ("VDPGetXNode");
        CATOctetList myOctetList = new CATOctetList (myByteArray);

        try {
           vpmAction.setParameter ("Param0", myOctetList);
           vpmAction.setParameter ("Param1", remoteHostName);
        } catch (ENOVDefinitionAlreadyExistsException defExist){
           CommonSupport.hideWaitingCursor();
           throw new Error(defExist.getMessage());
        }

        if ( !vpmAction.execute()) {

            VpmUtilities.displayVPMErrorDialog(vpmAction.getMessages());

       } else {

           xNode = vpmAction.getXNodeResult ("Result");
       }

        CommonSupport.hideWaitingCursor();
        return xNode;
   }


   /**
    * Fetches the object's long name and then replaces the WIP, APP and REL NLS keys in it with
    * their labels from ENOVLabelsCommon.
    */
   public String getLongName (BObjectKey key) {
                CommonSupport.showWaitingCursor();
        String result = null;
        String[] patternStrings;

        // Execution Command
        try {
            ENOVIAppCommand vpmAction = ENOVAppCommandFactory.createCommand("VDPGetLongName");

            vpmAction.setBObjectKeyParameter("Param0", key);

            if (vpmAction.execute())
            {
                result = vpmAction.getStringResult("Result");
            }
            else
            {
                VpmUtilities.displayVPMErrorDialog(vpmAction.getMessages());
            }
            CommonSupport.hideWaitingCursor();

        }
        catch (Exception e)
        {
            // Clears any partial result so the substitution step below is skipped after an
            // exception.
            result = null;
            CommonSupport.hideWaitingCursor();
            e.printStackTrace();
        }

        if ( result != null) {
            patternStrings =  new String[3];
            patternStrings[0] = new String("nls_WIP");
            patternStrings[1] = new String("nls_APP");
            patternStrings[2] = new String("nls_REL");
            
            StringUtility aStringUtility = new StringUtility(result);
            
            // Each key is replaced everywhere it occurs; for example, if the lookup for nls_WIP
            // returns "Work", "A nls_WIP" becomes "A Work". A key with no external value (null)
            // stays as is.
            for (int ii=0; ii<3; ii++) {
                String stringReplace =  VPMNLSUtils.getExternalValue(patternStrings[ii],"ENOVLabelsCommon");
                if ( stringReplace != null) {
                    aStringUtility.replaceAllString(patternStrings[ii], stringReplace);
                }
                
                
            }
            
            result = aStringUtility.toString();
            
        }

        return result;

    }    
}
