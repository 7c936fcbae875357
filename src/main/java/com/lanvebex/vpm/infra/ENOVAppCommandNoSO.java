/*
 * Runs one named server command. The input parameter tables are encoded into a tagged byte message
 * and sent through MessageSender, and the reply is decoded back into the output table. After a
 * reply, callback messages returned by the server become CallbackEvents for the registered
 * CallbackListeners. An IsSaveNeeded result, when present, is passed to ServerDirtyStatusHandler.
 * executeEx can instead run execute on a worker thread while a command dialog is shown, and it
 * treats a change in the launched server process as a cancellation.
 */
package com.lanvebex.vpm.infra;

import com.lanvebex.FeatureModeler.CATSystemModule.CATDoubleList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATIntList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovjcorbabase.ecb0jinfra.MessageSender;
import com.lanvebex.enovstreamutils.CallbackStreamerLT;
import com.lanvebex.enovstreamutils.StreamerUtility;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.ServerTokenProvider;
import com.lanvebex.vpm.event.CallbackEvent;
import com.lanvebex.vpm.event.CallbackListener;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.infrastructure.SingleIDLRuntimeException;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;

public class ENOVAppCommandNoSO extends ENOVWebAppCommand {

  /**
   * Listeners are notified in the order they were added; a listener added twice is notified twice.
   */
  private Vector listenerList = new Vector(5);
  
  /**
   * Elapsed times are printed to this trace after every successful call, without first checking
   * getActive.
   */
  private Trace PerfosTrace   = Trace.getInstance("ServerTimerTrace");
  private Trace oMyTrace     = Trace.getInstance("ENOVAppCommandNoSO");
  
  /**
   * Wire tags that follow each parameter name; writeParm and readOutputData must use the same
   * values, or replies are misread or rejected as unsupported.
   */
  private static final short tSTREAMABLE=1;
  private static final short tSTRING=2;
  private static final short tINTEGER=3;
  private static final short tDOUBLE=4;
  private static final short tBOOLEAN = 5;
  private static final short tSTRING_LIST=6;
  private static final short tINTEGER_LIST=7;
  private static final short tDOUBLE_LIST=8;
  private static final short tBYTE_LIST = 9;
  
	/**
	 * Set to true only by executeEx, and nothing shown resets it.
	 */
	private boolean isCancelled = false;
	/**
	 * Written by the executeEx worker thread with execute's result, and read once the dialog call
	 * returns.
	 */
	boolean isSucceeded = false;

	public ENOVAppCommandNoSO(String i_commandName){
		super(i_commandName,null);
	}
	
	/**
	 * Prints a stack trace to flag this constructor, then builds the command with no token
	 * provider, as the one-argument constructor does.
	 */
	public ENOVAppCommandNoSO(String i_commandName, String uid, String password){
		super(i_commandName,null);
		Exception exception = new Exception("Unsupported constructor");
		exception.printStackTrace(System.out);
	}

	public ENOVAppCommandNoSO(String i_commandName, ServerTokenProvider i_tokenProvider) {
		super(i_commandName,i_tokenProvider);
	}

  /**
   * Turns each message in the CallbackStackResult entry into a CallbackEvent and fires it; nothing
   * happens when that entry is missing or empty.
   */
  private void processCallBacks()
  {
    ENOVIMessage[] callbacks = getCallbacks();
    if(  (callbacks == null)
      ||(callbacks.length == 0))
      return;
 
    ENOVAppCommandNoSOBeanInfo ib = new ENOVAppCommandNoSOBeanInfo();

    // The command is registered as publisher of its first published event set, Callback, only
    // while events are dispatched; finally removes it even if a listener throws.
    Hookup.getGlobalHookup().addPublisher(this, ib.getPublishedEventDescriptors()[0]);
    try{
      for(int i=0; i<callbacks.length; i++)
      {
        // The first ten characters are dropped and the rest is split at the first "$". The
        // parameter also loses its last character, so a remainder "refresh$42;" gives method
        // "refresh" and parameter "42". Without a "$", indexOf gives -1 and substring throws.
        String callback = callbacks[i].getMessage().substring(10);
        int idx = callback.indexOf("$");
        String methodName = callback.substring(0, idx);
        String param = callback.substring(idx+1, callback.length() -1);
        CallbackEvent callbackEvent = new CallbackEvent(this, methodName, param);
        fireCallbackEvent(callbackEvent);
      }
    }
    finally{
      Hookup.getGlobalHookup().removePublisher(this);
    }
  }

	/**
	 * When the entry is absent, the trace is printed and null returned, which processCallBacks
	 * treats as no callbacks.
	 */
	private ENOVIMessage[] getCallbacks() {
		try {
			return (ENOVIMessage[])((CallbackStreamerLT)getStreamableResult(new String("CallbackStackResult"))).getObject();
		}
		catch(ENOVNoSuchDefinitionException e) {
			e.printStackTrace();
			return null;
		}
	}

  public void addCallbackListener(CallbackListener l){
    listenerList.addElement(l);
  }
  public void removeCallbackListener(CallbackListener l){
    listenerList.removeElement(l);
  }

  /**
   * The listener count is read once, before the loop starts.
   */
  public void fireCallbackEvent(CallbackEvent csrce){
    int i=0,
        listenerNumber = listenerList.size();
 
    for (i = 0; i < listenerNumber; i++) {
      ((CallbackListener)listenerList.elementAt(i)).CallbackPerformed(csrce);
    }//end of for statement
  }
	
	/**
	 * Encodes the inputs, sends them, and decodes the reply into _outParms. It then dispatches
	 * callbacks and updates the dirty status, and returns whether the return code is non-negative.
	 */
	public boolean execute() throws SingleIDLRuntimeException {
		if(oMyTrace.getActive())
			oMyTrace.println("=>=>=>=> execute() : " + _commandName + " +++++++");
		long lbs = System.currentTimeMillis();

		try {
			byte[] inputData = getInputData();
			byte[] reply = MessageSender.sendMessage(_tokenProvider,_commandName,inputData);
			// Decoded entries go into _outParms and replace any entry with the same name.
			readOutputData(reply, _outParms);
			// release the message buffers
			inputData = reply = null;

            // Callbacks are dispatched only after the reply has been decoded.
            processCallBacks();


			long les = new Date().getTime();

			PerfosTrace.println( "=>=>=>=>=>=>=>=>=>=>elapses times for singleIDL Cmd " + _commandName + " : " + (les-lbs) + " (ms)");
			PerfosTrace.println( "");
			try{
				// A missing or unreadable IsSaveNeeded is only logged, so the dirty status is not
				// fired and the call still succeeds.
				boolean bIsSaveNeeded = getBooleanResult("IsSaveNeeded");
				ServerDirtyStatusHandler.FireStatusChange(bIsSaveNeeded);
				oMyTrace.println("=>=>=>=> execute() : IsSaveNeeded : " + bIsSaveNeeded);}
			catch(Exception e){
				oMyTrace.println("=>=>=>=> execute() : IsSaveNeeded is not found in server response ");
			}
			// For example, a return code of 0 gives true and -1 gives false.
			return (getRC() >= 0)? true: false;
		} catch (Exception ex) {
			throw new SingleIDLRuntimeException("Failed to make server call - " + ex.getMessage(),ex);
		} finally {
			if(oMyTrace.getActive()) {oMyTrace.println("=>=>=>=> execute() : Time taken : " + (System.currentTimeMillis() - lbs));
			 oMyTrace.println("=>=>=>=> execute() : " + _commandName + " -------");}
		}

	}
	
	/**
	 * Calls execute directly when the cancel flag is off, when ODTSearch is set, or when the
	 * Script property is set without ODTEnoviaCancel. Otherwise execute runs on a worker thread
	 * while the command dialog is shown. The launched server process is compared before and after
	 * to detect a cancellation.
	 */
	public boolean executeEx() throws SingleIDLRuntimeException {
	boolean isCancelTransaction = ENOVServerFlags.isCancelENOVIATransactionActivated();
		if(!isCancelTransaction || System.getenv("ODTSearch") != null ){
		    return execute();
		} else {
			if (System.getProperty("Script") != null && System.getenv("ODTEnoviaCancel") == null)
				return execute(); 
					
			// Collects the worker's failure, because the anonymous thread cannot assign a local
			// variable; only the first element is rethrown.
			final Vector vector = new Vector();
			ENOVServerCommandManager.Initialize();
			// Identifies the launched server process before the call; it is compared with a second
			// lookup after the dialog returns.
			String runServerCMD = ServerConnectionServices.isServerLaunched("runServerVPM_CXR1.sh", CommonSupport.getServerHost(), CommonSupport.getClientId());
			
			// the command runs in its own thread while the dialog is shown
			Thread t=new Thread("ENOVAppCommandNoSO : " + _commandName){
				public void run(){
					try{
					isSucceeded = execute();
					}catch(OutOfMemoryError e){
						String string = ENOVServerCommandLanguage.getString("sOutOfMemory");
						JOptionPane.showMessageDialog(CommonSupport.getMainFrame(),string,"",JOptionPane.ERROR_MESSAGE);
						vector.addElement(new SingleIDLRuntimeException("Failed to make server call - JVM Out of Memory"));
						return;
					}
					catch(SingleIDLRuntimeException e){
						vector.addElement(e);
					}
					finally{
						// Runs on every outcome of execute, so the dialog is hidden on success and
						// on failure alike.
						ENOVServerCommandManager.getInstance().HideDialog();
					}
				}
			};
			t.start();
			ENOVServerCommandManager.getInstance().ShowDialog(_commandName);
			String stillLaunchedCMD = ServerConnectionServices.isServerLaunched("runServerVPM_CXR1.sh", CommonSupport.getServerHost(), CommonSupport.getClientId());
			
			// Equal, non-null lookups mean the call completed. Then the recorded failure is
			// rethrown or the worker's result returned. A null first lookup or a changed process
			// counts as a cancellation: isCancelled is set, false is returned and the worker's
			// outcome is ignored.
			if (runServerCMD != null && runServerCMD.equals(stillLaunchedCMD)){
				if(vector.size() > 0){
					throw (SingleIDLRuntimeException)vector.firstElement();
				}
				return this.isSucceeded;
			}
			isCancelled = true;
			return false;
		}
	}
	
	public boolean isCancelled(){
	    return isCancelled;
	}
	
	/**
	 * The stream is created with 8192 as its size; only the first size() bytes of its buffer are
	 * copied. For example, 300 written bytes give a 300-byte message.
	 */
	private byte[] getInputData() {
		CATOutputStream cos = new CATOutputStream(8192);
		writeCommandParameters(cos);
		byte[] b = cos.getBuffer();
		byte[] nB = new byte[cos.size()];
		System.arraycopy(b,0,nB,0,nB.length);
		return nB;
	}

	/**
	 * The command name is set on StreamerUtility before any parameter is written. All of _inParms
	 * is written before _inStreamParms, each in Hashtable enumeration order rather than insertion
	 * order. Any failure is printed and rethrown as a RuntimeException.
	 */
	private void writeCommandParameters(CATOutputStream cos) {
		StreamerUtility.setCommandName(_commandName);
		try {
			Enumeration keys = _inParms.keys();

			String parmName;


			for (; keys.hasMoreElements();) {
				parmName = (String) keys.nextElement();
				writeParm(parmName, _inParms.get(parmName), cos);
			}

			keys = _inStreamParms.keys();

			for (; keys.hasMoreElements();) {
				parmName = (String) keys.nextElement();
				writeParm(parmName, _inStreamParms.get(parmName), cos);
			}
		} catch (Exception ex) {
			ex.printStackTrace(System.out);
			throw new RuntimeException("Failed to create server messsage");
		}

	}

	/**
	 * Each entry is the name string, an int tag and the tag's payload; a value of any other class
	 * throws.
	 */
	private static final void writeParm(
		String name,
		Object value,
		CATOutputStream cos) {

		if (value instanceof ENOVIStreamable) {
			ENOVIStreamable streamable = (ENOVIStreamable) value;
			cos.writeString(name);
			cos.writeInt(tSTREAMABLE);
			
			cos.writeString(streamable.getType());
			streamable.writeObject(cos);

		} else if (value instanceof String) {
			cos.writeString(name);
			cos.writeInt(tSTRING);
			cos.writeString((String) value);

		} else if (value instanceof Integer) {
			cos.writeString(name);
			cos.writeInt(tINTEGER);
			cos.writeInt(((Integer) value).intValue());

		} else if (value instanceof Double) {
			cos.writeString(name);
			cos.writeInt(tDOUBLE);
			cos.writeDouble(((Double) value).doubleValue());

		} else if (value instanceof Boolean) {
			// A Boolean travels as the int 1 or 0.
			boolean b = ((Boolean) value).booleanValue();
			cos.writeString(name);
			cos.writeInt(tBOOLEAN);
			cos.writeInt((b)?1:0);

		} else if (value instanceof CATStringList) {
			cos.writeString(name);
			cos.writeInt(tSTRING_LIST);
			CATStringList l = (CATStringList) value;
			int c = l.size();
			cos.writeInt(c);
			// The list classes are indexed from 1 to size; the element count is written before the
			// elements.
			for (int i = 1; i <= c; i++) {
				cos.writeString((String) l.get(i));
			}

		} else if (value instanceof CATIntList) {
			cos.writeString(name);
			cos.writeInt(tINTEGER_LIST);
			CATIntList l = (CATIntList) value;
			int c = l.size();
			cos.writeInt(c);
			for (int i = 1; i <= c; i++) {
				cos.writeInt(l.get(i));
			}

		} else if (value instanceof CATDoubleList) {
			cos.writeString(name);
			cos.writeInt(tDOUBLE_LIST);
			CATDoubleList l = (CATDoubleList) value;
			int c = l.size();
			cos.writeInt(c);
			for (int i = 1; i <= c; i++) {
				cos.writeDouble(l.get(i));
			}

		}else if (value instanceof CATOctetList) {
			cos.writeString(name);
			cos.writeInt(tBYTE_LIST);
			CATOctetList l = (CATOctetList) value;
			// Only min(size, buffer length) bytes are sent. For example, a 16-byte buffer holding
			// 10 bytes gives a 10-byte binary.
			byte[] b = l.getBuffer();
			int c = l.size();
			if(b.length==c){
				cos.writeBinary(b);
			}else{
				if (c > b.length)
					c = b.length;
				byte[] buffer = new byte[c];
				System.arraycopy(b, 0, buffer, 0, c);
				cos.writeBinary(buffer);
			}	

		}else {
			throw new RuntimeException("Unsupported parm type: " + value.getClass());
		}

	}

    /**
     * Reads entries of name, tag, and value until the cursor reaches the end. Unknown tags throw
     * an exception. A streamable is instantiated from its class name in the enovstreamutils
     * package. If that instantiation fails, an exception is thrown, because the payload cannot be
     * skipped without knowing its type.
     */
    private static void readOutputData(byte[] data, Hashtable table) {
        CATInputStream decoder = new CATInputStream(data);
        String name;
        int type;
    int dataLength=0;
    dataLength += data.length;
        // The bound starts at the message length and is re-read from decoder.size() after each
        // entry.
        while (decoder.getCursor()<dataLength) {
            name = decoder.readString();
            type = decoder.readInt();
            if (type==tSTREAMABLE) {
        String className = decoder.readString();
        ENOVIStreamable streamable = null;
        // The type name from the reply is taken as relative to the enovstreamutils package.
        String fullyQualifiedClassName="com.lanvebex.enovstreamutils."+className;
        try{
          streamable = (ENOVIStreamable)Class.forName(fullyQualifiedClassName).newInstance();
        } catch(Exception e){
            e.printStackTrace(System.out);
            throw new RuntimeException("Cannot instantiate streamable type: " + className, e);
        }
        if (streamable!=null){
          streamable.readObject(decoder);
          table.put(name,streamable);
        }
            } else if (type==tSTRING){
        table.put(name,decoder.readString());
            } else if (type==tINTEGER){
        int i = decoder.readInt();
        table.put(name,new Integer(i));
            }else if (type==tDOUBLE){
        double d = decoder.readDouble();
        table.put(name,new Double(d));
            }else if (type==tBOOLEAN){
        int i = decoder.readInt();
        // Any non-zero int decodes as TRUE.
        table.put(name,(i==0?Boolean.FALSE:Boolean.TRUE));
            }else if (type==tSTRING_LIST){
        // The count precedes the elements, matching what writeParm writes.
        int size = decoder.readInt();
        String ar[] = new String[size];
        for (int i=0;i<size;i++){
          ar[i]=decoder.readString();
        }
        CATStringList list = new CATStringList(ar);
        table.put(name,list);
            }  else if (type==tINTEGER_LIST){
        int size = decoder.readInt();
        int ar[] = new int[size];
        for (int i=0;i<size;i++){
          ar[i]=decoder.readInt();
        }
        CATIntList list = new CATIntList(ar);
        table.put(name,list);
            }else if (type==tDOUBLE_LIST){
        int size = decoder.readInt();
        double ar[] = new double[size];
        for (int i=0;i<size;i++){
          ar[i]=decoder.readDouble();
        }
        CATDoubleList list = new CATDoubleList(ar);
        table.put(name,list);
            }else if (type==tBYTE_LIST){
        byte[] bs = decoder.readBinary();
        CATOctetList list = new CATOctetList(bs);
        table.put(name,list);
            }else {
        throw new RuntimeException("Unsupported parm type: " + type);
            }
    dataLength = decoder.size();
        }
     

    }
	
}
