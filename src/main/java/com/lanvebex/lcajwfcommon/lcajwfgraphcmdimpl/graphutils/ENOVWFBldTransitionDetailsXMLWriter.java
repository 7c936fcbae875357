package com.lanvebex.lcajwfcommon.lcajwfgraphcmdimpl.graphutils;

import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;

/**
 * A ENOVWFBldTransitionDetailsXMLWriter creates the XML representation of a Transition.
 */
public class ENOVWFBldTransitionDetailsXMLWriter {

	private ENOVIDataObject _transition = null;
	
	public ENOVWFBldTransitionDetailsXMLWriter(ENOVIDataObject transition) {
		_transition = transition;
	}

	/**
	 * utility method to invoke actual implementation and trap all exceptions from it.
	 * @return string xml representation if success else null.
	 */
	public String generateXML(){

		String xml_fromThread = null;
		Exception exception = null;
		try{
			xml_fromThread = writeXMLString(); 
		}catch(Exception exx){
			exception = exx;
			WSTraceMgr.printError( exception );
		}
		return xml_fromThread;
	}

	/**
	 * Returns null when no transition was given or writing failed; unlike the activity writer, no
	 * XML declaration is written first.
	 */
	private synchronized String writeXMLString(){

		if( null == _transition ){
			return null;
		}

		StringBuffer xmlBuffer = new StringBuffer();

		try{
			// The third argument is passed as null here.
			ENOVWFBldGraphXMLWriter.writeTransitionFromENOVIDataObject( xmlBuffer, _transition, null );
		}catch(Exception exx){
			WSTraceMgr.printError( exx );
			return null;
		}

		if (xmlBuffer != null)
		{
			System.out.println(xmlBuffer.toString());
			WSTraceMgr.println(xmlBuffer.toString());


			return xmlBuffer.toString();
		}

		return null;
	}

}
