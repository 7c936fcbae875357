/*
 * Reads a list of messages from a stream: an int count, then for each message its severity int,
 * template string, line string and code int, which become one ENOVMessage. The resulting array is
 * kept so that getObject returns the list from the last read.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.infrastructure.ENOVMessage;

public final class CallbackStreamerLT implements ENOVIStreamable
{
   /**
    * Messages from the last readObject; null until a read from a non-null stream has happened.
    */
   private ENOVIMessage[] messages = null;

	public CallbackStreamerLT()
	{

	}


	public void writeObject(CATOutputStream _eNOVIStream) 
	{}
	
	
	public Object readObject(CATInputStream _eNOVIStream) 
	{
         					
		// With a null stream nothing is read, and the previous array, null at first, is returned.
		if( null!=_eNOVIStream )
		{
              int totalEnovMessages = _eNOVIStream.readInt(); 
              messages = new ENOVIMessage[totalEnovMessages];            
              
              // each message: severity, template, line, code
              for(int dummyVar = 0; dummyVar < totalEnovMessages; dummyVar++)
              {
	              // The four values must be read in this order to match the layout of each message
	              // on the stream.
	              int severity = _eNOVIStream.readInt();
                  String message_template = _eNOVIStream.readString();
                  String message_line = _eNOVIStream.readString();
                  int message_code                  = _eNOVIStream.readInt();
                  ENOVMessage msg = new ENOVMessage( severity,
                                                    message_template,
                                                    message_line,
                                                    message_code);
                              
                  messages[dummyVar] = msg;
              }
              
		}
		return messages;
	}


	public String getType()
	{
		return "CallbackStreamerLT";
	}
    
	/** 
    * Fetches an Object corresponding to the data that the 
    * CallbackStreamer object maintains.
    * @return An Object corresponding to the data that the 
    *     CallbackStreamer object maintains.
    */
	public Object getObject()
	{
		return messages;
	}
        
}
