package com.lanvebex.lcajwfcommon.lcajwfgraphcmdimpl.graphutils;

import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;

/**
 * A ENOVWFBldGraphXMLErrorWriter is used to write error messages in an output xml when the command fails.
 */
public class ENOVWFBldGraphXMLErrorWriter {

	private String[] _msgs = null;
	private boolean _isStatusGood = false;



	public ENOVWFBldGraphXMLErrorWriter(String[]  msgs,boolean isStatusGood) {
		_msgs = msgs;
		_isStatusGood = isStatusGood;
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
	 * Always returns a document, even when an exception cuts it short, since the partial buffer is
	 * still returned.
	 */
	private synchronized String writeXMLString(){

		StringBuffer xmlBuffer = new StringBuffer();

		try{
			xmlBuffer.append( "<?xml version='1.0' encoding='UTF-8'?>" );
			xmlBuffer.append("\n");
			xmlBuffer.append("<messages>");
			xmlBuffer.append("\n");

		
			// With a bad status, each non-null message becomes its own error element; null entries
			// are skipped, so every entry being null leaves the messages element empty.
			if( !_isStatusGood && null != _msgs && _msgs.length > 0){
				for(int i = 0 ; i < _msgs.length ; i++){
				
					String msg = _msgs[i];
					
					if( null == msg ){
						System.out.println("inside writeXML String GraphParentMap  is null: BAD STATE.");
					}else{
						//add msg element
						xmlBuffer.append("<error>" + escapeXml(msg) + "</error>") ;

					}
				}
			}else if( !_isStatusGood ){
				// A bad status with a null or empty message array still yields one generic error
				// so the output is never silent.
				xmlBuffer.append("<error>" + "Unable to complete operation" + "</error>") ;
			}

			// End the xml doc
			xmlBuffer.append("</messages>");

		}catch(Exception ex){
			System.out.println("Exception in ENOVWFBldGraphXMLErrorWriter::writeXMLString");
			ex.printStackTrace();
		}
		// With a good status the result is just the declaration and an empty messages element,
		// whatever the messages hold.
		return xmlBuffer.toString();
	}

	private static String escapeXml(String s){
		StringBuffer sb = new StringBuffer();
		for(int i = 0 ; i < s.length() ; i++){
			char c = s.charAt(i);
			switch(c){
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

}
