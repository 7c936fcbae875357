package com.lanvebex.vpm.infra;

import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrAccess;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATBooleanList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATDoubleList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATIntList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.ServerTokenProvider;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Defines a basic command interface, which hide the CATRequest model.
 * 
 * Can be used to call methods of the client and server side of VPMInfra component.
 *
 */
public class ENOVBaseCommand implements ENOVIBaseCommand
{
	/**
	 * For traces.
	 */
	protected static Trace trace = Trace.getInstance("Connector");

        /**
         * The tube id defaults to EnoviaV5MU; getTubeId also returns that value when the id has
         * been set to null.
         */
        String _Tubeid = "EnoviaV5MU";

        public void setTubeId(String s) {
            _Tubeid = s;
        }

        public String getTubeId() {
            if (_Tubeid != null) {
                return _Tubeid;
            } else {
                return "EnoviaV5MU";
            }
        }
	/**
	 * The command that is hidden by the ENOVIBaseCommand.
	 */
          private CATIRequest _theCommand = null;

	
	/**
	 * List of 'in' parameters to the request.
	 */
	private Hashtable _paramList  = new Hashtable();
	/**
	 * List of 'out' parameters to the request.
	 */
	private Hashtable _resultList = new Hashtable();
	
	
	/**
	 * Creates a command with the given name.
	 */
	protected ENOVBaseCommand(String commandName)
	{
		_theCommand = initCommand(commandName);
	}
	/**
	 * Creates a command with the given name in the given tube.
	 */
	protected ENOVBaseCommand(String commandName, String tubeid)
	{
		_theCommand = initCommand(commandName);
                setTubeId(tubeid);
	}
	/**
	 * Creates a command with the given name and a given tokenprovider.
	 */
	protected ENOVBaseCommand(String commandName, ServerTokenProvider oTokenProvider)
	{
          _theCommand = initCommand(commandName);
          _theCommand.setTokenProvider(oTokenProvider);
        }
	/**
	 * Creates a command with the given name and token provider and connects to the tube
	 * given by the connection id; the client and server names are not used.
	 */
	protected ENOVBaseCommand(String commandName, String clientName, String serverName, ServerTokenProvider oTokenProvider, String conId)
	{
          // The client and server names are ignored here; only the connection id, used as the tube
          // id, and the token provider are applied.
          _theCommand = initCommand(commandName);
          setTubeId(conId);
          _theCommand.setTokenProvider(oTokenProvider);

          try {
              // A connection failure is only printed, so the object is still built and the failure
              // shows up later, when execute runs.
              CATConnector.getConnector().connect(getTubeId());
          } catch (CATConnectionFailureException ce) {
              System.out.println("ConnectionFailure");
              ce.printStackTrace();
          }

	}
	/**
	 * Wraps a command around a given request.
	 */
	protected ENOVBaseCommand(CATIRequest theRequest)
	{
          _theCommand = theRequest;

          try {
              CATConnector.getConnector().connect(getTubeId());
          } catch (CATConnectionFailureException ce) {
              System.out.println("ConnectionFailure");
              ce.printStackTrace();
          }
	}
	/**
	 * Wraps a command around a given request in a given tube.
	 */
	protected ENOVBaseCommand(CATIRequest theRequest, String tubeid)
	{
          _theCommand = theRequest;
          setTubeId(tubeid);
        
          try {
              CATConnector.getConnector().connect(getTubeId());
          } catch (CATConnectionFailureException ce) {
              System.out.println("ConnectionFailure");
              ce.printStackTrace();
          }

	}
	/**
	 * Wraps a command around a given request with a token:
	 */
	protected ENOVBaseCommand(CATIRequest theRequest, ServerTokenProvider oTokenProvider, String tubeid)
	{
          // The tubeid argument is stored, so getTubeId returns it.
          _theCommand = theRequest;
          _theCommand.setTokenProvider(oTokenProvider);
          setTubeId(tubeid);

	try {
 
          CATConnector.getConnector().connect(getTubeId());
         } catch (CATConnectionFailureException ce ){

             System.out.println("ConnectionFailure");
             ce.printStackTrace();

         }
	}
	/**
	 * Creates a command (Request) with the given name.
	 */
	protected static CATIRequest initCommand(String commandName)
	{
		return (CATIRequest) CATSpecRequest.createCommand(commandName,null,null);
	}
	
	/**
	 * Creates a command (Request) with the given name and binds it to a tube
	 * connected with the given client name, server name and connection id.
	 */
	protected static CATIRequest initCommand(String commandName, String clientName, String serverName, String conId)
	{
    	// This overload builds the tube from a connection table under the fixed EnoviaV5MU tube
    	// name; if the connect fails, the request is returned without a tube.
    	CATSpecRequest req = (CATSpecRequest)CATSpecRequest.createCommand(commandName,null,null);
		Hashtable connHashTable = new Hashtable();
		
		connHashTable.put("ConnectionId",conId);
		connHashTable.put("ClientId",clientName);
		connHashTable.put("ServerHost",serverName);
		try {
    	req.setTube(CATConnector.getConnector().connect("EnoviaV5MU",connHashTable));
		 } catch (CATConnectionFailureException ce ){

             System.out.println("ConnectionFailure");
             ce.printStackTrace();
		 }
		return req;
	}

	

	/**
	 * Creates a command with the given name.
	 */
	public static ENOVIBaseCommand createCommand(String commandName)
	{
        // A null connection id becomes a null tube id, and getTubeId maps that back to EnoviaV5MU.
        return new ENOVBaseCommand(commandName,"none","none", null, null);
	}
	/**
	 * Creates a command with the given name.
	 * 
	 * Passes on the client name, the server name and the connection id.
	 */
	public static ENOVIBaseCommand createCommand(String commandName, String clientName, String serverName, String port)
	{
        return new ENOVBaseCommand(commandName,clientName,serverName, null, port);
	}
	
    public static ENOVIBaseCommand createCommand(String commandName, ServerTokenProvider oTokenProvider)
    {
        return new ENOVBaseCommand(commandName,"none","none", oTokenProvider, "EnoviaV5MU");
    }

    public static ENOVIBaseCommand createCommand(String commandName, ServerTokenProvider oTokenProvider, String tubeid)
    {
        // A null tube id is replaced here, before construction, with the same default.
        if (tubeid == null) tubeid =  "EnoviaV5MU";
        return new ENOVBaseCommand(commandName,"none","none", oTokenProvider, tubeid);
    }
	
	public String getName()
	{
		return _theCommand.getName();
	}
	
	public boolean execute() throws ENOVExecutionFailureException {
	          trace.println("Executing command " + ((CATSpecObject)_theCommand).getLateType());
		boolean executionState = false;


	try {
			// stream in input parameters
		// first we go through the parameter list
		// parameter list is working as a hastable
		// so keys are the parameter names
		// and values are the instances of streamable to write.
		Enumeration parameterNames = _paramList.keys();
			// create a binary stream that will be created at each call
		CATOutputStream output = new CATOutputStream(16384);
		output.setCursor(0);
		// here we iterate on all parameter to be added
		// parameterName ->  attribute name, streamerType
		// size -> used later to seek the cursor at the end of the current streamable
		// we encode the size at position cursor
		// idea of streamer is to force a complet binary representation of each attribute
		// written; so attribute name, streamer type and size are binary String added
		// to the binary represenattion of the streamable itself
		trace.println("Attribute to be written: "+ parameterNames);
			while (parameterNames.hasMoreElements()) {
				String parameterName = (String)parameterNames.nextElement();
				ENOVIStreamable s = (ENOVIStreamable)_paramList.get(parameterName);
				output.writeString(parameterName);
				trace.println("AttributeName:"+ parameterName);
				System.err.println("AttributeName:"+ parameterName);
				output.writeString(s.getType());
				trace.println("Streamer:"+ s.getType());
				System.err.println("Streamer:"+ s.getType());

				// The slot for this entry's length is remembered here, a zero placeholder is
				// written, and after the streamable is written the cursor returns to overwrite it
				// with the real byte count, then moves back to the end.
				int size = output.size();
				trace.println("Size:"+ Integer.toString(size));
				System.err.println("Size:"+ Integer.toString(size));
				output.writeInt(0);
				int begin = output.size();
				s.writeObject(output);
				int end = output.size();
                // size update of this streamable within the global CATOctetList
				output.setCursor(size);
				// The count covers only the streamable's own bytes, from begin to end, not the
				// name, type or length field itself; for example, if begin is 40 and end is 52,
				// the value written is 12.
				output.writeInt(end - begin);

				// Without this step the next parameter would be written over the bytes just
				// produced, because the cursor would still sit just after the length field.
				output.setCursor(end);
			}
			if (trace.getActive()) {
				CATOctetList inputList = new CATOctetList(output.getBuffer());
	         	trace.println("Output buffer:");
	         	trace.println(inputList.toString());
			}
			CATSpecObject commandInputs = (CATSpecObject)_theCommand.getInputs();
			// Every streamable parameter travels packed into this single octet-list input
			// attribute; the outputs are read back from an attribute of the same name.
			CATISpecAttrKey ibinKey = commandInputs.addAttribute("_BinaryData", (byte)64, (byte)10, (byte)4, (byte)16);
     	    CATOutputStream outputZ = output;
			// List duplication is switched off only around this set call and switched back on
			// right after it; the list passed in is built from the stream's buffer limited to
			// size() bytes.
			commandInputs.getSession().setListAttrDupStatus(false);
     	    commandInputs.setOctetList(ibinKey, new CATOctetList(outputZ.getBuffer(), outputZ.size(), false));
			commandInputs.getSession().setListAttrDupStatus(true);
            
	        // execute on the connector's tube for this command
			_theCommand.execute(CATConnector.getConnector().getTube(getTubeId()),null);
		
			// unload output streamable from output parameters
			// and place them in result list
			// for each attribute within the output stream
			// we create the associated streamable by using the proper streamer
			// get it to read itself from the stream
			// continu to read all streamable, one by one, until the end of the output stream
			// this approach is insuring successife reading of streamable
			// but it might have problem to read all streamables, in case one of the streamer
			// is not able to stop the reading at end of the stream.
			CATSpecObject commandOutputs = (CATSpecObject)_theCommand.getOutputs();
			CATISpecAttrKey obinKey = commandOutputs.getAttrKey("_BinaryData");
                        commandOutputs.getSession().setListAttrDupStatus(false);
			CATOctetList outputList = ((CATISpecAttrAccess)commandOutputs).getOctetList(obinKey);
			commandOutputs.getSession().setListAttrDupStatus(true);
			if (outputList != null) {
			int cursor = 0; 
			int size = outputList.size(); 
			byte[] binary = outputList.getBuffer(); 
			if (trace.getActive()) {
				CATOctetList outputBufList = new CATOctetList(binary);
	         	trace.println("Input buffer:");
	         	trace.println(outputBufList.toString());
			}
			//get a CATInputStream on the output buffer
        	CATInputStream oBuff = new CATInputStream(binary);
			// Each output entry has the same layout as the input: a name, a streamer type, an int
			// length, then the payload.
			while (oBuff.getCursor() < size) {
				String paramName = oBuff.readString(); 
				if (trace.getActive()) {
	         	trace.println("AttributeName:"+ paramName );
				}
				String streamerType = oBuff.readString();
				if (trace.getActive()) {
	         	trace.println("Streamer:"+ streamerType );
				}
				int streamableSize = oBuff.readInt(); 
				if (trace.getActive()) {
	         	trace.println("Size:"+ Integer.toString(streamableSize));
				}
				int posBegin = oBuff.getCursor(); 
					ENOVIStreamable s = null; 
					try {
							// The streamer type names a class in the enovstreamutils package that
							// has a no-argument constructor; if loading or creating it fails, s
							// stays null and nothing is stored under paramName.
							s = (ENOVIStreamable)Class.forName("com.lanvebex.enovstreamutils."+streamerType).newInstance(); 
							trace.println("reading Object");
							s.readObject(oBuff);
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (InstantiationException e) {
						e.printStackTrace();
					}

				// A streamer that reads too much or too little is only reported, not treated as
				// fatal; the cursor is then forced to the declared end so the following entries
				// stay aligned.
				if (oBuff.getCursor() != posBegin + streamableSize) {
					new RuntimeException("Problem unstreaming attribute "+paramName+"with streamer type "+streamerType ).printStackTrace();
				}
				//seek at the end of the current streamable
				oBuff.setCursor(posBegin + streamableSize);
				if (s != null)
					_resultList.put(paramName,s);
            }
			}

            // This is set to true before the return code is checked, so a negative RC throws
            // instead of returning true; a missing RC attribute is only printed and true is
            // returned.
            executionState=true;
            try
            {
                if (getRC() <0 ) throw new ENOVExecutionFailureException((CATSpecObject)_theCommand, null);
            } catch (ENOVNoSuchDefinitionException ex)
            {
                ex.printStackTrace();
            }
        }
        catch (CATRequestExecutionFailedException e) {
            e.printStackTrace();
        } catch (CATSpecException e) {
            e.printStackTrace();
        }
		return executionState;
	}
	
	/**
	 * A second call with the same name replaces the stored streamable and then throws, so after
	 * the exception the newer value is the one that will be sent.
	 */
	public void setParameter(String paramName, ENOVIStreamable theStreamable) throws ENOVDefinitionAlreadyExistsException
    {
        if (_paramList.put(paramName, theStreamable) != null)
            {
                throw new ENOVDefinitionAlreadyExistsException((CATSpecObject)_theCommand, paramName);
            }
	}
        public void  setParameter(String paramName, String value) throws ENOVDefinitionAlreadyExistsException{
               	try
        	{
                 // Scalar and list parameters become typed attributes on the request inputs rather
                 // than entries in the binary stream; any spec failure, including a name that
                 // already exists, is reported as a duplicate definition.
                 CATISpecAttrKey ikey = _theCommand.getInputs().addAttribute(paramName, (byte)18, (byte)0, (byte)4, (byte)16);	
                ((CATSpecObject)_theCommand.getInputs()).setString(ikey,value, 0);
				
			} catch (CATSpecException e) {
				e.printStackTrace();
			        throw new ENOVDefinitionAlreadyExistsException((CATSpecObject)_theCommand, paramName);
			}
        }

        public void  setParameter(String paramName, double value) throws ENOVDefinitionAlreadyExistsException{
               	try
        	{
                 CATISpecAttrKey ikey = _theCommand.getInputs().addAttribute(paramName, (byte)7, (byte)0, (byte)4, (byte)16);	
                ((CATSpecObject)_theCommand.getInputs()).setDouble(ikey,value, 0);
				
			} catch (CATSpecException e) {
				e.printStackTrace();
			        throw new ENOVDefinitionAlreadyExistsException((CATSpecObject)_theCommand, paramName);
			}
        }

        public void  setParameter(String paramName, int value) throws ENOVDefinitionAlreadyExistsException{
               	try
        	{
                 CATISpecAttrKey ikey = _theCommand.getInputs().addAttribute(paramName, (byte)28, (byte)0, (byte)4, (byte)16);	
                ((CATSpecObject)_theCommand.getInputs()).setInteger(ikey,value, 0);
				
			} catch (CATSpecException e) {
				e.printStackTrace();
			        throw new ENOVDefinitionAlreadyExistsException((CATSpecObject)_theCommand, paramName);
			}
        }

        public void  setParameter(String paramName, byte value) throws ENOVDefinitionAlreadyExistsException{
               	try
        	{
                 CATISpecAttrKey ikey = _theCommand.getInputs().addAttribute(paramName, (byte)29, (byte)0, (byte)4, (byte)16);	
                ((CATSpecObject)_theCommand.getInputs()).setByte(ikey,value, 0);
				
			} catch (CATSpecException e) {
				e.printStackTrace();
			        throw new ENOVDefinitionAlreadyExistsException((CATSpecObject)_theCommand, paramName);
			}
        }

        public void  setParameter(String paramName, boolean value) throws ENOVDefinitionAlreadyExistsException{
               	try
        	{
                 CATISpecAttrKey ikey = _theCommand.getInputs().addAttribute(paramName, (byte)8, (byte)0, (byte)4, (byte)16);	
                ((CATSpecObject)_theCommand.getInputs()).setBoolean(ikey,value, 0);
				
			} catch (CATSpecException e) {
				e.printStackTrace();
			        throw new ENOVDefinitionAlreadyExistsException((CATSpecObject)_theCommand, paramName);
			}
        }


        public void  setParameter(String paramName, CATStringList list) throws ENOVDefinitionAlreadyExistsException{
        	try
        	{
                 CATISpecAttrKey ikey = _theCommand.getInputs().addAttribute(paramName, (byte)64, (byte)18, (byte)4, (byte)16);	
                 ((CATSpecObject)_theCommand.getInputs()).setStringList(ikey,list);
				
			} catch (CATSpecException e) {
				e.printStackTrace();
			 throw new ENOVDefinitionAlreadyExistsException((CATSpecObject)_theCommand, paramName);
			}
        }

        public void  setParameter(String paramName, CATIntList list) throws ENOVDefinitionAlreadyExistsException{
        	try
        	{
                 CATISpecAttrKey ikey = _theCommand.getInputs().addAttribute(paramName, (byte)64, (byte)28, (byte)4, (byte)16);	
                 ((CATSpecObject)_theCommand.getInputs()).setIntegerList(ikey,list);
				
			} catch (CATSpecException e) {
				e.printStackTrace();
			 throw new ENOVDefinitionAlreadyExistsException((CATSpecObject)_theCommand, paramName);
			}
        }

        public void  setParameter(String paramName, CATDoubleList list) throws ENOVDefinitionAlreadyExistsException{
        	try
        	{
                 CATISpecAttrKey ikey = _theCommand.getInputs().addAttribute(paramName, (byte)64, (byte)7, (byte)4, (byte)16);	
                 ((CATSpecObject)_theCommand.getInputs()).setDoubleList(ikey,list);
				
			} catch (CATSpecException e) {
				e.printStackTrace();
			 throw new ENOVDefinitionAlreadyExistsException((CATSpecObject)_theCommand, paramName);
			}
        }

        public void  setParameter(String paramName, CATOctetList list) throws ENOVDefinitionAlreadyExistsException{
        	try
        	{
                 CATISpecAttrKey ikey = _theCommand.getInputs().addAttribute(paramName, (byte)64, (byte)10, (byte)4, (byte)16);	
                 ((CATSpecObject)_theCommand.getInputs()).setOctetList(ikey,list);
				
			} catch (CATSpecException e) {
				e.printStackTrace();
			 throw new ENOVDefinitionAlreadyExistsException((CATSpecObject)_theCommand, paramName);
			}
        }

        public void  setParameter(String paramName, CATBooleanList list) throws ENOVDefinitionAlreadyExistsException{
        	try
        	{
				// only the attribute is declared; the list values are not set
                 _theCommand.getInputs().addAttribute(paramName, (byte)64, (byte)8, (byte)4, (byte)16);	
				
			} catch (CATSpecException e) {
				e.printStackTrace();
			 throw new ENOVDefinitionAlreadyExistsException((CATSpecObject)_theCommand, paramName);
			}
        }

	/**
	 * Returns -1 when the result's _RC cannot be read only if no exception occurs; a missing
	 * attribute is reported as a missing RC definition.
	 */
	public int getRC() throws ENOVNoSuchDefinitionException
	{
             int r = -1;
             try
             {
                 CATSpecObject result = (CATSpecObject)_theCommand.getResult();
                 CATISpecAttrKey rc = result.getAttrKey(("_RC"));
                 r = result.getInteger(rc, 0);
             } catch (CATSpecException cae)
             {
                throw new ENOVNoSuchDefinitionException((CATSpecObject)_theCommand, "RC");
            }
            return r;
	}
	

	public boolean getBooleanResult(String paramName) throws ENOVNoSuchDefinitionException
	{
            boolean r = false;
            try
            {
                CATSpecObject output = (CATSpecObject)_theCommand.getOutputs();
                CATISpecAttrKey at = output.getAttrKey(paramName);
                r = output.getBoolean(at, 0);
            }
            catch (CATSpecException cae)
            {
                throw new ENOVNoSuchDefinitionException((CATSpecObject)_theCommand, paramName);
            }

            return r;
	}
	
	public byte getByteResult(String paramName) throws ENOVNoSuchDefinitionException
	{
            byte r = 0;
            try
            {
                CATSpecObject output = (CATSpecObject)_theCommand.getOutputs();
                CATISpecAttrKey at = output.getAttrKey(paramName);
                r = output.getByte(at, 0);
            }
            catch (CATSpecException cae)
            {
                throw new ENOVNoSuchDefinitionException((CATSpecObject)_theCommand, paramName);
            }

            return r;
	}

	public int getIntResult(String paramName) throws ENOVNoSuchDefinitionException
	{
            int r = 0;
            try
            {
                CATSpecObject output = (CATSpecObject)_theCommand.getOutputs();
                CATISpecAttrKey at = output.getAttrKey(paramName);
                r = output.getInteger(at, 0);
            }
            catch (CATSpecException cae)
            {
                throw new ENOVNoSuchDefinitionException((CATSpecObject)_theCommand, paramName);
            }

            return r;
	}

	public double getDoubleResult(String paramName) throws ENOVNoSuchDefinitionException
	{
            double r = 0;
            try
            {
                CATSpecObject output = (CATSpecObject)_theCommand.getOutputs();
                CATISpecAttrKey at = output.getAttrKey(paramName);
                r = output.getDouble(at, 0);
            }
            catch (CATSpecException cae)
            {
                throw new ENOVNoSuchDefinitionException((CATSpecObject)_theCommand, paramName);
            }

            return r;
	}


	public String getStringResult(String paramName) throws ENOVNoSuchDefinitionException
	{
           String r = null;
            try
            {
                CATSpecObject output = (CATSpecObject)_theCommand.getOutputs();
                CATISpecAttrKey at = output.getAttrKey(paramName);
                r = output.getString(at, 0);
            }
            catch (CATSpecException cae)
            {
                throw new ENOVNoSuchDefinitionException((CATSpecObject)_theCommand, paramName);
            }

            return r;
	}
	
	/**
	 * Only streamables decoded by execute are found here; before execute runs, every name is
	 * reported as missing.
	 */
	public ENOVIStreamable getStreamableResult(String paramName) throws ENOVNoSuchDefinitionException
	{
		ENOVIStreamable s = (ENOVIStreamable)_resultList.get(paramName);
		if (s == null)
			throw new ENOVNoSuchDefinitionException((CATSpecObject)_theCommand, paramName);
		
		return s;
	}

	public CATStringList getStringListResult(String paramName) throws ENOVNoSuchDefinitionException
	{
           CATStringList r = null;
            try
            {
                CATSpecObject output = (CATSpecObject)_theCommand.getOutputs();
                CATISpecAttrKey at = output.getAttrKey(paramName);
                r = output.getStringList(at);
            }
            catch (CATSpecException cae)
            {
                throw new ENOVNoSuchDefinitionException((CATSpecObject)_theCommand, paramName);
            }

            return r;
	}

	public CATIntList getIntListResult(String paramName) throws ENOVNoSuchDefinitionException
	{
           CATIntList r = null;
            try
            {
                CATSpecObject output = (CATSpecObject)_theCommand.getOutputs();
                CATISpecAttrKey at = output.getAttrKey(paramName);
                r = output.getIntegerList(at);
            }
            catch (CATSpecException cae)
            {
                throw new ENOVNoSuchDefinitionException((CATSpecObject)_theCommand, paramName);
            }

            return r;
	}

	public CATDoubleList getDoubleListResult(String paramName) throws ENOVNoSuchDefinitionException
	{
           CATDoubleList r = null;
            try
            {
                CATSpecObject output = (CATSpecObject)_theCommand.getOutputs();
                CATISpecAttrKey at = output.getAttrKey(paramName);
                r = output.getDoubleList(at);
            }
            catch (CATSpecException cae)
            {
                throw new ENOVNoSuchDefinitionException((CATSpecObject)_theCommand, paramName);
            }

            return r;
	}

	public CATOctetList getByteListResult(String paramName) throws ENOVNoSuchDefinitionException
	{
           CATOctetList r = null;
            try
            {
                CATSpecObject output = (CATSpecObject)_theCommand.getOutputs();
                CATISpecAttrKey at = output.getAttrKey(paramName);
                r = output.getOctetList(at);
            }
            catch (CATSpecException cae)
            {
                throw new ENOVNoSuchDefinitionException((CATSpecObject)_theCommand, paramName);
            }

            return r;
	}
	public CATBooleanList getBooleanListResult(String paramName) throws ENOVNoSuchDefinitionException
	{
           CATBooleanList r = null;
            try
            {
                CATSpecObject output = (CATSpecObject)_theCommand.getOutputs();
                // only checks that the attribute exists; the list itself is not read
                output.getAttrKey(paramName);
            }
            catch (CATSpecException cae)
            {
                throw new ENOVNoSuchDefinitionException((CATSpecObject)_theCommand, paramName);
            }
	    return r;
	}
	/**
	 * Removes the command (the CATIRequest) from memory.
	 */
	public final void remove()
	{
		// After remove, the command and both lists are null, so every other method except remove
		// itself fails on this object.
		if (_theCommand != null)
			_theCommand.remove();
		_theCommand = null;
		_paramList = null;
		_resultList = null;
	}
	
	protected void finalize() throws Throwable
	{
		// Finalization calls remove, so the underlying request is freed even when callers never
		// call remove themselves.
		this.remove();
		super.finalize();
	}
	
	public String toString()
	{
		return _theCommand.toString();
	}

}
