/*
 * Wraps one request to the IPD application as a backbone message. Its four text fields are written
 * as semicolon-separated text by streamData. The answer is read back line by line by unstreamData
 * into array_answers, which getAnswersArray returns. Both execute and executeSync pass the message
 * to exportIPDBackBoneManager.Send.
 */
package com.lanvebex.catweb.exportIPD;

import com.lanvebex.com.backbone.CATBBMessage;
import com.lanvebex.com.backbone.CATIBBStream;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Vector;

public class expIPD_CommMessage extends CATBBMessage implements CATIBBStream {

	String  call = null;
	String credentialID = null;
	String requestID = null;
	String data = null;
	/**
	 * Starts as an empty array rather than null, so callers can read its length before any answer
	 * arrives.
	 */
	String[] array_answers   = new String[0] ;				//liste des réponses
	Hashtable hashy;
	String o_MsgText2;
	
	public expIPD_CommMessage() {}
		/**
		 * Constructor.
		 * @param call : name of the call sent to IPD
		 * @param credentialID : credential identifier
		 * @param requestID : request identifier
		 * @param data : request data
		 */
		public expIPD_CommMessage(String call,
										  String credentialID,
										  String requestID,
										  String data){
											  
									this.call  = call;
									this.credentialID     = credentialID;
									this.requestID       = requestID;
									this.data       = data;
		}
		
	
	
	/**
	 * Returns the field itself, so callers and later unstreamData calls share the same array
	 * reference until it is replaced.
	 */
	public String[] getAnswersArray(){
		return array_answers;
	}
	
	public void execute(){
		System.out.println("--->expIPD Sending the Message");
		exportIPDBackBoneManager.Send(this);
		System.out.println("--->expIPD Message Sent");
	}
		public void executeSync(){
		System.out.println("--->expIPD Sending the Message Synchronously");
		exportIPDBackBoneManager.Send(this);
		System.out.println("--->expIPD Getting the result");
	}
	
	public void setMessageSpecifications(){
		this.setDestinatorAppClass("IPD");
	}
	public String getMessageVal() { return o_MsgText2; }

	
	/**
	 * Reads the answer lines until an empty line or the end of the stream.
	 */
	public void unstreamData(DataInputStream inputStream)
	{
		Vector        projects = new Vector(0);
		String        currentLine=null;
		BufferedReader i_in=null;
		

		try
		{
	    	i_in = new BufferedReader(new InputStreamReader(inputStream));
	    	// Stops at the first empty line or at the end of the stream; for a reply "A\nB\n\nC"
	    	// the answers are A and B, and C is never stored.
	    	while ( 1 == 1 ) {
	    		currentLine    = i_in.readLine();
	    		System.out.println("Current line="+currentLine);
					if( (currentLine == null) || (currentLine.length() == 0) ){
						break;
					}
	    		projects.addElement(currentLine);
	    	}
		}
		catch (IOException ex)
		{
		    // On a read error, the lines collected before the error are still kept below.
		    ex.printStackTrace();
		}
			
		System.out.println("Project list size:"+projects.size());
		
		// With no lines read, the previous array_answers is left unchanged.
		if(projects.size() == 0){
			return;
		}
		
		array_answers   = new String[projects.size()];
		projects.copyInto(array_answers);
		
	}



	public void streamData(DataOutputStream outputStream) 
	{
		try {
				// A null field is written as nothing, but all three separators are always written;
				// call "X", credentialID null, requestID "7" and data null give "X;;7;".
				// writeBytes keeps only the low byte of each char.
				if (call != null)
					outputStream.writeBytes(call);
				
				outputStream.writeBytes(";");
				
				if (credentialID != null)
					outputStream.writeBytes(credentialID);
				
				outputStream.writeBytes(";");
				
				if (requestID != null)
					outputStream.writeBytes(requestID);
				
				outputStream.writeBytes(";");
				
				if (data != null)
					outputStream.writeBytes(data);
				
			} catch (IOException e) {
		    	e.printStackTrace();
			}
	}
}
