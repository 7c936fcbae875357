/*
 * Builds server commands, runs them and turns failure into an ENOVGeneralException that carries
 * the command's messages. Each send method creates a command through createCommand, sets
 * parameters named Param0, Param1 and so on, then hands it to executeCommand (one result named
 * "result") or executeMultiResultCommand (results named "result0" upward). After a run, the
 * messages may have a prefix tag removed, and a tag on the first message turns even a successful
 * run into a thrown exception. The session token chosen at construction also decides which factory
 * call is used and whether the LCA flags are sent.
 */
package com.lanvebex.vpm.util.servercomm;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.SessionToken;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infra.ENOVIStreamable;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.infrastructure.ENOVMessage;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

public class ServerReference {
	private SessionToken session = null;
    protected Trace commTrace = Trace.getInstance("Server_Comm");
	/**
	 * Only the String constructor sets this to true; with false, msgTag is never read, so the null
	 * msgTag left by the other constructors is never dereferenced.
	 */
	private boolean stripMsgTags;
	private String msgTag;
    
    public ServerReference() {
    	stripMsgTags = false;
    }
    
    /**
     * Leaves stripMsgTags false, so tagged messages from commands made with this session pass
     * through unchanged.
     */
    public ServerReference(SessionToken sessionToken) {
    	this.session = sessionToken;
    }
    
    // Set this up so that we can strip all messages
    public ServerReference(String msgTag) {
    	this.msgTag = msgTag;
    	stripMsgTags = true;
    }
    
    /**
     * Without a session the factory call takes only the name; with one, the token is passed so the
     * command runs in that session.
     */
    public ENOVIAppCommand createCommand(String cmd) {
    	if (this.session == null) {
    		return ENOVAppCommandFactory.createCommand(cmd);
    	} else {
    		return ENOVAppCommandFactory.createCommand(cmd, this.session);
    	}
    }
    
	//Execute the passed-in command and handle error messages
	public boolean execCommand(ENOVIAppCommand cmd) throws ENOVGeneralException
	{
		// Returns true or throws; a false result never reaches the caller.
		boolean rv = false;
        ENOVIMessage[] messages = null;
        
		rv = cmd.execute();
		messages = cmd.getMessages();
		
    	if (this.stripMsgTags && messages != null && messages.length > 0) {
    		String message = messages[0].getMessage();
    		
    		// Only the first message decides suppression; tagged messages further down are
    		// stripped but do not change rv.
    		if (message.startsWith(this.msgTag)) {
    			// Suppress the whole command because it's a status message.
    			rv = false;
    		}
    		for (int i = 0; i < messages.length; i++) {
    			message = messages[i].getMessage();
    			if (message.startsWith(this.msgTag)) {
    				// With tag "STATUS:" and text "STATUS:done", the entry becomes a new message
    				// with text "done" and the same severity, file name and line number.
    				messages[i] = new ENOVMessage(
    						messages[i].getSeverity(), // Use current severity (might be warning)
    						message.substring(this.msgTag.length()), // Strip functional tag.
    						messages[i].getFileName(),
    						messages[i].getFileLineNumber()
    						);
    			}
    		}
    	}

		if (!rv)
		{
			// The exception holds the command's messages as they are after stripping, possibly
			// null when the command reported none.
			throw new ENOVGeneralException(messages);
		}
		
		return rv;
	}
    
    /**
     * Same run, strip and throw sequence as execCommand, then reads the single result named
     * "result".
     */
    protected ENOVIStreamable executeCommand(ENOVIAppCommand cmd) throws ENOVGeneralException {
		boolean rv = false;
		ENOVIStreamable result = null;
        ENOVIMessage[] messages = null;
        
		rv = cmd.execute();
		messages = cmd.getMessages();
		
    	if (this.stripMsgTags && messages != null && messages.length > 0) {
    		String message = messages[0].getMessage();
    		
    		if (message.startsWith(this.msgTag)) {
    			// Suppress the whole command because it's a status message.
    			rv = false;
    		}
    		for (int i = 0; i < messages.length; i++) {
    			message = messages[i].getMessage();
    			if (message.startsWith(this.msgTag)) {
    				messages[i] = new ENOVMessage(
    						messages[i].getSeverity(), // Use current severity (might be warning)
    						message.substring(this.msgTag.length()), // Strip functional tag.
    						messages[i].getFileName(),
    						messages[i].getFileLineNumber()
    						);
    			}
    		}
    	}

		if (!rv){
			throw new ENOVGeneralException(messages);
		} else {
			try {
				result = cmd.getStreamableResult("result");
				return result;
			} catch (ENOVNoSuchDefinitionException exp) {
				// A command that succeeded but defined no "result" yields null instead of an
				// exception.
				System.out.println("No result set on server call.");
				result = null;
			}
		}
		
		return result;	
    }
    
    protected ENOVIStreamable[] executeMultiResultCommand(ENOVIAppCommand cmd, 
    		int numberOfResults) throws ENOVGeneralException
    {
		ENOVIMessage[] messages = null;
        // numberOfResults sizes this array, so a negative count throws before the command runs and
        // zero gives an empty array back on success.
        ENOVIStreamable[] results = new ENOVIStreamable[numberOfResults];
        boolean rv = false;
        
        // if the method is Get Children, we want to use the execEx method (cancellable)
        if (cmd.getName().equals("ECS_getChildren"))
        {
            // Only this command name runs through executeEx, which lets isCancelled be checked
            // afterwards.
            rv = cmd.executeEx();
            
            // if the command was cancelled by the user..
            if  ( cmd.isCancelled() )
            {
            	commTrace.println("ServerReference.executeMultiResultCommand:  The command was cancelled by user");
                // A cancelled run returns null without reading messages or throwing, so callers
                // see the same null as a missing result.
                return null;
            }
        }
        else
        {
            rv = cmd.execute();
        }
		messages = cmd.getMessages();
		
		// The stripMsgTags check comes first so stripMessageTags, which reads msgTag, only runs
		// when a tag was set.
		if (this.stripMsgTags && stripMessageTags(messages)) {
			rv = false;
		}
		
		if (!rv){
			throw new ENOVGeneralException(messages);
		} else {
			try {
				// Results are read as "result0" to "result" + (numberOfResults - 1); if any one is
				// missing, the partly filled array is dropped and null is returned.
				for (int i=0; i<numberOfResults; i++) {
					commTrace.println("Retrieving result named Result" + i);
					results[i] = cmd.getStreamableResult("result"+i);
				}
				return results;
			} catch (ENOVNoSuchDefinitionException exp) {
				commTrace.println("No result set on server call.");
				results = null;
			}
		}
		
		return results;	
    }
    
    /**
     * Replaces each tagged entry in place with an untagged copy and returns true when the first
     * message carried the tag, meaning the caller must treat the run as failed.
     */
    protected boolean stripMessageTags(ENOVIMessage[] messages) {
    	boolean suppressCommand = false;
    	
    	if (messages != null && messages.length > 0) {
    		String message = messages[0].getMessage();
    		
    		if (message.startsWith(this.msgTag)) {
    			// Suppress the whole command because it's a status message.
    			suppressCommand = true;
    		}
    		for (int i = 0; i < messages.length; i++) {
    			message = messages[i].getMessage();
    			if (message.startsWith(this.msgTag)) {
    				messages[i] = new ENOVMessage(
    						messages[i].getSeverity(), // Use current severity (might be warning)
    						message.substring(this.msgTag.length()), // Strip functional tag.
    						messages[i].getFileName(),
    						messages[i].getFileLineNumber()
    						);
    			}
    		}
    	}
    	return suppressCommand;
    }
    
    /**
     * Sends the command with no parameters and returns its "result", or null if none was set.
     */
    public ENOVIStreamable sendMessageToServer(String cmdName) throws ENOVGeneralException {
        ENOVIAppCommand cmd = null;
        
    	cmd = createCommand(cmdName);
    	return executeCommand(cmd);
    }

    public ENOVIStreamable sendMessageToServer(String cmdName, ENOVIStreamable param0) throws ENOVGeneralException {
        ENOVIAppCommand cmd = null;
        
        try {
			cmd = createCommand(cmdName);
	        cmd.setParameter("Param0",param0);
	    	return executeCommand(cmd);
        } catch (ENOVDefinitionAlreadyExistsException e) {
        	// The wrapped exception holds one message with severity 0 and the caught exception's
        	// text.
        	throw new ENOVGeneralException(e);
        }
    }

    /**
     * Parameter i goes into "Param" + i, so params must be non-null and hold no null entry, since
     * each entry's type and value are traced before being set.
     */
    public ENOVIStreamable[] sendMultiResultMessageToServer(String cmdName, ENOVIStreamable[] params, int numberOfResults) throws ENOVGeneralException {
        //
    	// This Method and sendLCANavMessageToServer will take a list of parameters, each one numbered in sequence.
    	// For LCA command, we want to signal 2 more parameters (AutoRefresh and AutoCommit) if and only if 
    	// the reference has been instantiated with a session token.
    	//
        ENOVIAppCommand cmd = null;
        
        try {
			cmd = createCommand(cmdName);
			for (int i=0; i<params.length; i++) {
				commTrace.println("Setting parameter Param" + i + ".");
				commTrace.println("Parameter type = " + params[i].getType() +
						" and value = " + params[i].getObject());
				cmd.setParameter("Param"+i,params[i]);
			}
	    	return executeMultiResultCommand(cmd, numberOfResults);
        } catch (ENOVDefinitionAlreadyExistsException e) {
        	throw new ENOVGeneralException(e);
        }
    }

    public ENOVIStreamable sendMessageToServer(String cmdName, ENOVIStreamable param0, ENOVIStreamable param1) throws ENOVGeneralException {
    	ENOVIStreamable[] params = new ENOVIStreamable[2];
    	ENOVIStreamable[] results = new ENOVIStreamable[1];
    	
    	params[0] = param0;
    	params[1] = param1;
    	results = this.sendMultiResultMessageToServer(cmdName, params, 1);
    	// Goes through the multi-result path with one result, so a missing "result0" makes results
    	// null and null is returned, as the other single-result calls do.
    	return results == null ? null : results[0];
    }

    /**
     * Like the three-object overload but sends an int as Param2; the result comes from "result",
     * not "result0".
     */
    public ENOVIStreamable sendMessageToServer(String cmdName, ENOVIStreamable param0, ENOVIStreamable param1,
            int param2) throws ENOVGeneralException {
        ENOVIAppCommand cmd = null;
        
        try {
			cmd = createCommand(cmdName);
	        cmd.setParameter("Param0",param0);
	        cmd.setParameter("Param1",param1);
	        cmd.setParameter("Param2",param2);
	    	return executeCommand(cmd);
        } catch (ENOVDefinitionAlreadyExistsException e) {
        	throw new ENOVGeneralException(e);
        }
    }

    public ENOVIStreamable sendMessageToServer(String cmdName, ENOVIStreamable param0, ENOVIStreamable param1,
            ENOVIStreamable param2) throws ENOVGeneralException {
        ENOVIAppCommand cmd = null;
        
        try {
			cmd = createCommand(cmdName);
	        cmd.setParameter("Param0",param0);
	        cmd.setParameter("Param1",param1);
	        cmd.setParameter("Param2",param2);
	    	return executeCommand(cmd);
        } catch (ENOVDefinitionAlreadyExistsException e) {
        	throw new ENOVGeneralException(e);
        }
    }

    public ENOVIStreamable[] sendMultiResultMessageToServer(String cmdName, ENOVIStreamable[] params, int param2, boolean param3, int numberOfResults) throws ENOVGeneralException {
        ENOVIAppCommand cmd = null;
        
        try {
			cmd = createCommand(cmdName);
			int i = 0;
			for (i=0; i<params.length; i++) {
				commTrace.println("Setting parameter Param" + i + ".");
				commTrace.println("Parameter type = " + params[i].getType() +
						" and value = " + params[i].getObject());
				cmd.setParameter("Param"+i,params[i]);
			}
	        // After the loop i equals params.length, so with two params the int becomes Param2 and
	        // the boolean Param3.
	        cmd.setParameter("Param"+i++,param2);
	        cmd.setParameter("Param"+i++,param3);
	    	return executeMultiResultCommand(cmd, numberOfResults);
        } catch (ENOVDefinitionAlreadyExistsException e) {
        	throw new ENOVGeneralException(e);
        }
    }

    /**
     * Same numbering as sendMultiResultMessageToServer with one parameter array and a result
     * count, plus the session-only flags below.
     */
    public ENOVIStreamable[] sendLCANavMessageToServer(String cmdName, ENOVIStreamable[] params, int numberOfResults) throws ENOVGeneralException {
        //
    	// This Method and sendMultiResultMessageToServer will take a list of parameters, each one numbered in sequence.
    	// For LCA command, we want to signal 2 more parameters (AutoRefresh and AutoCommit) if and only if 
    	// the reference has been instantiated with a session token.
    	//
        ENOVIAppCommand cmd = null;
        
        try {
			cmd = createCommand(cmdName);
			for (int i=0; i<params.length; i++) {
				commTrace.println("Setting parameter Param" + i + ".");
				commTrace.println("Parameter type = " + params[i].getType() +
						" and value = " + params[i].getObject());
				cmd.setParameter("Param"+i,params[i]);
			}
			// AutoRefresh and AutoCommit are both set to true only when a session token was given;
			// otherwise neither is sent.
			if (this.session != null) {
				boolean p = true;
				cmd.setParameter("AutoRefresh", p);
				cmd.setParameter("AutoCommit", p);
			}
	    	return executeMultiResultCommand(cmd, numberOfResults);
        } catch (ENOVDefinitionAlreadyExistsException e) {
        	throw new ENOVGeneralException(e);
        }
    }
}
