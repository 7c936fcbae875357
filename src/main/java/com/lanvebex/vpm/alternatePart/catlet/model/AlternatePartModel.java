/*
 * Client-side model that asks the server to create, remove and list alternate-part relations and
 * to fetch a part from its raw reference. Each operation builds a named command through
 * ENOVAppCommandFactory, passes XNodes and strings as Param0, Param1 and so on, executes it and
 * reads a named result. Every method shows the waiting cursor on entry and hides it on every exit
 * path. A failed command shows the server messages in an error dialog, and exceptions are printed
 * and swallowed. Callers therefore see only null, an empty array or no result at all.
 */
package com.lanvebex.vpm.alternatePart.catlet.model;

import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

/**
 * Class which handle the alternate parts relations
 */
public class AlternatePartModel extends Model
{

    /**
    * Trace of the model
    */
    protected static Trace AltPartTrace = Trace.getInstance("AlternatePart");

    /**
     * Marker string passed in at construction and only exposed through getMarker.
     */
    String marker;

    public AlternatePartModel(String clientId, String serverHost, String marker)
    {
        super(clientId, serverHost);
        this.marker = marker;
    }

    public String getMarker()
    {
        return marker;
    }

    /**
     * Gives to the ref server all the elements
     * for the creation of the alternate relation
     * @param firstpart XNode
     * @param secondpart XNode
     */
    public void addAlternatePart(XNode firstpart, XNode secondpart)
    {
        CommonSupport.showWaitingCursor();
        try
        {
        	if (AltPartTrace.getActive()) {
	        	AltPartTrace.println("++++++++++++++ Methode addAlternatePart");
	        	AltPartTrace.println("++++++++++++++ Part sur laquelle on ajoute l'alternate:");
	        	if (AltPartTrace.getActive()) VpmUtilities.dumpXNode(firstpart);
	        	AltPartTrace.println("++++++++++++++ Part en alternate:");
	            if (AltPartTrace.getActive()) VpmUtilities.dumpXNode(secondpart);
	            AltPartTrace.println("++++++++++++++ Methode addAlternatePart: appel du serveur...");
        	}
            
            // Keeps its initial value when no V_ID attribute is found; otherwise it receives the
            // V_ID value read from the second part's first child node.
            String firstpartId = "";
            String attrName = "V_ID";
            
            // Reads Nodes[0] of the second part; if that array is null or empty, the exception
            // lands in the catch below and no command is sent.
            ProductAttribute[] attributes = secondpart.Nodes[0].AttributeList;
            if (attributes == null) {
                AltPartTrace.println("+++++++++++++++ No attributes for the alternate part");
            } else {
                // The loop does not stop at the first match, so the last V_ID attribute wins; null
                // entries in the list are skipped.
                for (int i = 0; i < attributes.length; i++) {
                    ProductAttribute attr = attributes[i];
                    if (attr != null) {
                        if (attrName.equals(attr.Name)) {
                    		// What is stored is the attribute's value, the identifier of the part.
                    		firstpartId = VpmUtilities.convertAnyToString(attr.Value);
                        }
                    }
                }
            }    
            
            // Param0 is the part gaining the alternate, Param1 the alternate itself, and Param2
            // the identifier found above.
            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPAlt_putAlternate");
            command.setXNodeParameter("Param0", firstpart);
            command.setXNodeParameter("Param1", secondpart);
            command.setParameter("Param2", firstpartId);
            
            // On failure the user sees the error dialog, but the method returns normally, so the
            // void return gives the caller no sign of failure.
            if (!command.execute()) {
                VpmUtilities.displayVPMErrorDialog(command.getMessages());
                CommonSupport.hideWaitingCursor();
                return;
            }

            CommonSupport.hideWaitingCursor();

        }catch (Exception e)
        {
            // Any exception, including one from reading the attributes, hides the cursor and is
            // only printed.
            CommonSupport.hideWaitingCursor();
            e.printStackTrace();
        }
    }

    /**
     * Gives to the ref server all the elements
     * for the deletion of the alternate relation
     * @param firstpart XNode
     * @param secondpart XNode
     */
    public void removeAlternatePart(XNode firstpart, XNode secondpart)
    {
        CommonSupport.showWaitingCursor();
        try
        {
            // Same command pattern as addAlternatePart, but it sends only the two parts and no
            // identifier.
            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPAlt_removeAlternate");
            command.setXNodeParameter("Param0", firstpart);
            command.setXNodeParameter("Param1", secondpart);

            if (!command.execute()) {
                VpmUtilities.displayVPMErrorDialog(command.getMessages());
                CommonSupport.hideWaitingCursor();
                return;
            }

            CommonSupport.hideWaitingCursor();

        }catch (Exception e)
        {
            CommonSupport.hideWaitingCursor();
            e.printStackTrace();
        }
    }

    /**
     * Check all the alternate relations attached to the part passed as a
     * parameter
     * @param part XNode
     */
    public XNode[] getAlternateParts(XNode part)
    {
        // Stays the returned value when an exception occurs before the result is read, so an
        // exception gives an empty array, not null.
        XNode[] alternateparts = new XNode[0];
        CommonSupport.showWaitingCursor();
        try
        {
        	if (AltPartTrace.getActive()) {
                AltPartTrace.println("++++++++++++++ Methode getAlternatePart");
                AltPartTrace.println("++++++++++++++ Part sur laquelle on cherche les alternates:");
                VpmUtilities.dumpXNode(part);
                AltPartTrace.println("++++++++++++++ Methode getAlternatePart: appel du serveur...");
        	}
           
            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPAlt_getAlternate");
            command.setXNodeParameter("Param0", part);

            if (!command.execute())
            {
                VpmUtilities.displayVPMErrorDialog(command.getMessages());
                CommonSupport.hideWaitingCursor();
                // A failed command returns null, unlike the exception path; the catlet treats both
                // as no alternates.
                return null;
            }

            // The server sequence is read under the key "result".
            alternateparts = command.getXNodeSeqResult("result");
            
            CommonSupport.hideWaitingCursor();

        }catch (Exception e)
        {
            CommonSupport.hideWaitingCursor();
            e.printStackTrace();
        }
        	
        return alternateparts;    	
    }

    /**
     * @param firstpart XNode
     * @param secondpart XNode
     */
    public void alternatePart(XNode firstpart, XNode secondpart)
    {
    	CommonSupport.showWaitingCursor();
        try
        {
            // Sends the two parts with the command VDPAlt_alternate and returns nothing; failures
            // end the same way as in addAlternatePart.
            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPAlt_alternate");
            command.setXNodeParameter("Param0", firstpart);
            command.setXNodeParameter("Param1", secondpart);

            if (!command.execute()) {
                VpmUtilities.displayVPMErrorDialog(command.getMessages());
                CommonSupport.hideWaitingCursor();
                return;
            }

            CommonSupport.hideWaitingCursor();

        }catch (Exception e)
        {
            CommonSupport.hideWaitingCursor();
            e.printStackTrace();
        }
    }

	/**
	 * Returns the XNode corresponding to the part Ref
	 * specified as octets, the mode may be read (default)
	 * or write.
	 *@param octet byte[] - the reference on the object.
	 *@param mode String - the mode attached to the object.
	 *
	 *@return XNode - the picture of specified part.
	 *
	 */
	public XNode getXNode(byte[] octet, String mode)
	{
		CommonSupport.showWaitingCursor();
		AltPartTrace.println("AlternatePartModel::getXNode");
		
		XNode xnode = null ;
		// Example: a null, empty or single-space mode becomes "read", while "write" is passed
		// through unchanged.
		if ( mode == null || mode.equals("") || mode.equals(" ") )
		{
			mode = "read" ;
		}

		try{
		       AltPartTrace.println("\n #####  SERVER CALL ");
	          AltPartTrace.println("AlternatePartModel.getXNode():  server call (VDP0OrbBObject) refBOManager.getXNode");
	          
				ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPGetXNode");
				// The raw reference bytes are wrapped in a CATOctetList before they are sent.
				command.setParameter("Param0", new CATOctetList(octet));
				command.setParameter("Param1", mode);

	            if (!command.execute())
	            {
	                VpmUtilities.displayVPMErrorDialog(command.getMessages());
	    			CommonSupport.hideWaitingCursor() ;
	    			return null ;
                    }

	            // Unlike the sequence calls, this result is read under the capitalised key
	            // "Result".
	            xnode = command.getXNodeResult("Result");
	            AltPartTrace.println("SERVER CALL COMPLETE\n" );

		}catch(Exception e){
			e.printStackTrace();
			CommonSupport.hideWaitingCursor() ;
			// Exceptions hide the cursor and return null, the same result as a failed command.
			return null ;
		}
		CommonSupport.hideWaitingCursor() ;
		return xnode ;
	}

    /**
     * Methode qui fait appel au serveur pour construire
     * la liste des alternate relationship du partNode
     * 
     * @param partNode
     * @return the alternate relations, or null on error
     */
    public XNode[] getAlternateRelations(XNode partNode){
        AltPartTrace.println("QMT 081706: ++++++++++++++ Methode getAlternateRelations");
        CommonSupport.showWaitingCursor();
        // Stays null when the command fails or throws, so null is the only error signal to the
        // caller.
        XNode[] alternateRelations = null;
        try
        {
            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDP_GetAltRelations");
            command.setXNodeParameter("Param0", partNode);

            if (!command.execute())
            {
                VpmUtilities.displayVPMErrorDialog(command.getMessages());
                CommonSupport.hideWaitingCursor();
            }
            else
            {
                // Only a successful command reads the "relations" sequence.
                alternateRelations = command.getXNodeSeqResult("relations");
            }

            CommonSupport.hideWaitingCursor();

        }catch (Exception e)
        {
            CommonSupport.hideWaitingCursor();
            e.printStackTrace();
        }
        
        AltPartTrace.println("QMT 081706: ++++++++++++++ EXITING getAlternateRelations");
        return alternateRelations;
    }
}
