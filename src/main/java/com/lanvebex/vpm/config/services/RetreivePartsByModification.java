/*
 * Fetches the parts attached to a modification by running a single IDL command. getAttachedParts
 * builds a GetPartsPerMod from the modification uuid and operation, executes it under a waiting
 * cursor and returns its parts. The command writes its inputs as attributes on an input spec
 * object and rebuilds the part list from a result attribute through CfgStreamer.
 */
package com.lanvebex.vpm.config.services;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.config.impl.DicAttributes;
import com.lanvebex.vpm.idl_interfaces.NlsBaseObject;
import com.lanvebex.vpm.single_idl.SingleIDLCmdBase;

/**
 * Command for Retrieving Parts attached to a Modification
 */

public class RetreivePartsByModification
{
	public static NlsBaseObject[] getAttachedParts(byte[] iUuidMod,String iOperation) {
		NlsBaseObject[] result = null;

		// A null uuid skips the command entirely. Any failure, including an exception from
		// execute, ends with an empty array rather than null.
		if(iUuidMod != null) {
			CommonSupport.showWaitingCursor();
			GetPartsPerMod findPartsPerMod = new GetPartsPerMod(iUuidMod,iOperation);
			try	{
			    findPartsPerMod.execute();
			    result = findPartsPerMod.getResult();
			} catch (Exception ex) {}
			// Reached both after success and after a caught exception, so the cursor shown above
			// is hidden again.
			CommonSupport.hideWaitingCursor();
		}
		// Si la récupération a échouée, on renvoi un tableau vide
		if(null == result)
			result = new NlsBaseObject[0];
		
		return(result);
	}
	
	private static class GetPartsPerMod extends SingleIDLCmdBase  {	    
		private	byte[] m_ModUid = null;
		private	String m_Operation = null;
	    /**
	     * Stays null until processResults assigns it, so getResult returns null if results were
	     * never processed.
	     */
	    private NlsBaseObject[] m_listOfParts = null;

	    GetPartsPerMod(byte[] iModUid, String iOperation) {
	    	m_ModUid = iModUid;
	    	m_Operation = iOperation;
		      m_listOfParts = null;
	    }
	    
	    public String getCommandLateType() {
	    	return("CfgGetPartsPerMod");
	    }
	    
	    /**
	     * getResult returns the parts found.
	     */
	    public NlsBaseObject[] getResult() {
	    	return(m_listOfParts);
	    }

	    public void processInputs(CATISpecObject theInputSpecObject) throws IllegalArgumentException, RuntimeException {
		    if (null == m_ModUid) {
	    		throw new IllegalArgumentException("the inputs argument are null in " + "GetPartsPerMod.");
	    	}
	    	try {
	    		CfgSOManager.addByteArrayAttribute(theInputSpecObject,"UuidMod",m_ModUid);
	    		CfgSOManager.addStringAttribute(theInputSpecObject,DicAttributes.GET_PARTS_PER_MOD_INPUT_OPERATION,m_Operation);
	    	} catch (Exception ex) {
	    		ex.printStackTrace();
	    		throw new RuntimeException("Unable to add " + "GetPartsPerMod" +" Inputs attributes.");
	    	}	    	
	    }
	    
	    public void processResults(CATISpecObject theResultSpecObject, CATISpecObject theResultSpecOutput) throws RuntimeException {
	    	try {
	    		//On prend la SO des pièces dans le résultat
	    		//et on reconstruit la liste des pièces
	    		CATISpecObject soPartSO = CfgSOManager.getSOValue(theResultSpecObject,DicAttributes.GET_PARTS_PER_MOD_SOPART);
	    		// A conversion failure is printed and rethrown as RuntimeException; if it reaches
	    		// getAttachedParts, it is caught there and an empty array results.
	    		m_listOfParts = CfgStreamer.BaseObjectSeqFromSpecObjectList(soPartSO);
	    	} catch (Exception exception) {
	    		exception.printStackTrace();
	    		throw new RuntimeException("ERROR during processResults on " + "GetPartsPerMod" +".");
	    	}
	    }
	}
}
