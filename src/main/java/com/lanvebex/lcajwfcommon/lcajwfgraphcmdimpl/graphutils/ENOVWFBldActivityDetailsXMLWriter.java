package com.lanvebex.lcajwfcommon.lcajwfgraphcmdimpl.graphutils;

import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;

/**
 * A ENOVWFBldActivityDetailsXMLWriter creates the XML representation of an activity.
 */
public class ENOVWFBldActivityDetailsXMLWriter {

	/**
	 * Stays false unless the two-argument constructor is given true, so the one-argument form
	 * always writes in non-designer mode.
	 */
	private boolean _isDesigner = false;
	private ENOVIDataObject _activity = null;

	public ENOVWFBldActivityDetailsXMLWriter(ENOVIDataObject activity) {
		_activity = activity;
	}

	public ENOVWFBldActivityDetailsXMLWriter(ENOVIDataObject activity , boolean isDesigner) {
		this(activity);
		if(isDesigner){
			_isDesigner = true;
		}
	}

	/**
	 * utility method to invoke actual implementation and trap all exceptions from it.
	 * @return string xml representation if success else null.
	 */
	public String generateXML(){

		String xml_fromThread = null;
		Exception exception = null;
		// Callers only see a string or null, never an exception; failures go to the trace log and
		// the stack trace.
		try{
			xml_fromThread = writeXMLString(); 
		}catch(Exception exx){
			exception = exx;
			WSTraceMgr.printError( exception );
			if( null != exception ){
				exception.printStackTrace();
			}
			xml_fromThread = null;
		}
		return xml_fromThread;
	}

	/**
	 * Returns null for a missing activity or when writing fails, so null from generateXML has no
	 * single cause.
	 */
	private synchronized String writeXMLString(){

		if( null == _activity ){
			return null;
		}

		// The declaration line comes first, so the activity XML written next sits after it in the
		// same buffer.
		StringBuffer xmlBuffer = new StringBuffer();

		try{
			// Write the XML declaration
			xmlBuffer.append( "<?xml version='1.0' encoding='UTF-8'?>" );
			xmlBuffer.append("\n");
			ENOVWFBldGraphXMLWriter.writeActivityFromENOVIDataObject( xmlBuffer, _activity, _isDesigner );

		}catch(Exception exx){
			WSTraceMgr.printError( exx );
			return null;
		}

		if (xmlBuffer != null)
		{
			// The full document goes to both standard output and the trace log on every successful
			// call.
			System.out.println(xmlBuffer.toString());
			WSTraceMgr.println(xmlBuffer.toString());


			return xmlBuffer.toString();
		}

		return null;
	}

}
