/*
 * Drives process instances kept in the shared ProcessRegister under the process_context uid given
 * to the constructor. initProcess builds an instance from a prototype obtained through the
 * ProcessManager's object source and registers it. run, back, isLastProcessStep, isBackSupported
 * and abortProcess then find that instance by uid in the same context. run removes the instance
 * from the register as soon as a step returns a status other than 1, so later calls on that uid
 * fail or return default answers.
 */
package com.lanvebex.defaultkit.BOEngineImpl;

import com.lanvebex.BOInterfaces.BODataInterfaces.context.BOUserExeContext;
import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOuid;
import com.lanvebex.BOInterfaces.exception.BOException;
import com.lanvebex.corefoundation.BODataInterfaces.BOProcess;
import com.lanvebex.corefoundation.BODataInterfaces.BOResult;
import com.lanvebex.corefoundation.BOEngineInterfaces.BOProcessEngine;
import com.lanvebex.corefoundation.ProcessManager;
import com.lanvebex.corefoundation.ProcessRegister;

import java.util.Hashtable;

public class DefaultProcessEngine implements BOProcessEngine {

  /**
   * Set only when the BPTrace system property equals "true", ignoring case; it switches on console
   * trace output.
   */
  private boolean BPTrace = false;

  public DefaultProcessEngine(BOuid process_context) {
    this.process_context = process_context;
    String bptrace = System.getProperty("BPTrace");
    if ((bptrace != null) && (bptrace.toLowerCase().equals("true")))
      BPTrace = true;
  }

  private String _configurationFile =
    "ProcessEngineConfiguration.properties";
  private String process_implement = null;
  private boolean init_engine = false;
  private BOuid process_context;

  /**
   * Creates a process instance from its prototype and registers it
   *@param  uid the prototype uid
   *@param  context the execution context
   *@param  arguments the input process arguments
   *@return  the uid of the new process instance
   *@exception  BOException if the uid is null or the prototype is not found
   */
  public BOuid initProcess(BOuid uid, BOUserExeContext context, BOuid[] arguments)
    throws BOException {

    // Rejects both a null uid and a uid whose string form is null, because the string form is used
    // in messages and lookups.
    if ((uid == null) || (uid.getAsString() == null))
      throw new BOException("The UID Prototype is null");
    BOProcess instance = null;
    BOProcess refProcess = null;
    try {
      refProcess = getPrototype(context, uid);
      if (BPTrace) {
        System.out.println("?????????????????????? _prototype=" + refProcess);
      }
      if (refProcess == null)
        throw new BOException("Prototype " + uid.getAsString() + " not found");
      // The prototype acts as a factory and receives its own name. The new instance is registered
      // under process_context so that later calls with its uid can find it.
      instance =
        (BOProcess) refProcess.newInstance(context, uid,
          refProcess.getBOName().getName());
      ProcessRegister.getProcessRegister().registerProcess(
        instance,
        process_context);
    } catch (BOException e) {
      // Rewraps the exception but keeps only its message, so the original cause and stack trace
      // are lost to callers.
      throw new BOException(e.getMessage());
    }
    // instance cannot be null here, because every failure above throws.
    return instance.getBOuid();

  }
 public BOResult run(BOuid uid, Hashtable parameters)
    throws BOException {
    BOProcess instance = getProcess(uid);
    BOResult status = instance.run(parameters);
    // Status 1 keeps the process alive and any other status ends it. Status 2 is replaced by a
    // (2,2) result that carries the instance as its output object, e.g. "Process X terminated
    // correctly" for a process named X. Any other status is returned unchanged after the abort.
    if (status.getStatus() != 1) {
      if (status.getStatus() == 2) { // return final status
        status = new DefaultBOResult(2,2,"Process "+instance.getBOName().getName()+" terminated correctly");
        ((DefaultBOResult)status).setOutputObject(instance);
        
      }
      // The abort happens after the result is built, so the returned output object still refers to
      // the now aborted and unregistered instance.
      abortProcess(uid);
    }
    return status;

  }

  /**
   * Shared lookup for run; it throws instead of returning null.
   */
  protected BOProcess getProcess(BOuid uid) throws BOException {
    BOProcess instance =
      ProcessRegister.getProcessRegister().getProcess(uid, process_context);
    if (instance == null)
      throw new BOException("Prototype " + uid.getAsString() + " not found");

    return instance;
  }

  /**
   * A uid with no registered instance counts as finished, as it does once run has ended the
   * process.
   */
  public boolean isLastProcessStep(BOuid uid) {
    BOProcess instance =
      ProcessRegister.getProcessRegister().getProcess(uid, process_context);
    if (instance == null)
      return true;
    else
      return instance.isLastStep();

  }

  /**
   * Aborts the process and removes it from the register
   *@param  uid the process uid
   *@exception  BOException if the process is not found
   */
  public void abortProcess(BOuid uid)
    throws BOException {
    BOProcess instance =
      ProcessRegister.getProcessRegister().getProcess(uid, process_context);
    if (instance == null)
      throw new BOException("Prototype " + uid.getAsString() + " not found");
    // abort runs before unregistering, so the instance is still registered while it aborts.
    instance.abort();
    ProcessRegister.getProcessRegister().unregisterProcess(
      instance,
      process_context);

  }
  
  
  /**
   * Requests a reference named "Process" of type "BOProcess" with no father object from the
   * process object source.
   */
  protected BOProcess getPrototype(BOUserExeContext context, BOuid uid) throws BOException {
		return (BOProcess) ProcessManager.getProcessManager().getProcessObjectSource().newRef(
			context,
			uid,
			"Process",
			"BOProcess",
			null);
	}
  
  /**
   * Unlike isBackSupported, a missing instance is an error here.
   */
  public BOResult back(BOuid uid) throws BOException{
	    BOProcess instance =
	      ProcessRegister.getProcessRegister().getProcess(uid, process_context);
	    if (instance == null)
	      throw new BOException("Prototype " + uid.getAsString() + " not found");

	    return instance.back();
  }
  
  /**
   * Answers false when no instance is registered for the uid.
   */
  public boolean isBackSupported(BOuid uid){
	  BOProcess instance =
	      ProcessRegister.getProcessRegister().getProcess(uid, process_context);
	    if (instance == null)
		      return false;
	    else{	    	
	    	return instance.isBackSupported();
	    }
  }


}
