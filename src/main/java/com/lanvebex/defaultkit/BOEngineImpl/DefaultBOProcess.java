package com.lanvebex.defaultkit.BOEngineImpl;

import com.lanvebex.BOInterfaces.BODataInterfaces.BOAttributeDefinition;
import com.lanvebex.BOInterfaces.BODataInterfaces.BOForm;
import com.lanvebex.BOInterfaces.BODataInterfaces.BOObject;
import com.lanvebex.BOInterfaces.BODataInterfaces.context.BOUserExeContext;
import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOuid;
import com.lanvebex.BOInterfaces.exception.BOEvaluateExpressionError;
import com.lanvebex.BOInterfaces.exception.BOException;
import com.lanvebex.catjsystem.CATXMLNode;
import com.lanvebex.corefoundation.BODataInterfaces.BOExecutable;
import com.lanvebex.corefoundation.BODataInterfaces.BOExecutionException;
import com.lanvebex.corefoundation.BODataInterfaces.BOProcess;
import com.lanvebex.corefoundation.BODataInterfaces.BOResult;
import com.lanvebex.corefoundation.ProcessManager;
import com.lanvebex.defaultkit.BOEngineImpl.type.DefaultBOuid;
import com.lanvebex.defaultkit.BOEngineImpl.type.StringBOuid;
import com.lanvebex.defaultkit.BOEngineImpl.util.Expression;
import com.lanvebex.defaultkit.BOEngineImpl.util.ParseExpression;
import com.lanvebex.defaultkit.BOEngineImpl.util.SyntaxError;

import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

public class DefaultBOProcess extends DefaultBOObject implements BOProcess 
{

	protected Hashtable runtimeEnv;
	protected Hashtable _instanceInProcess; // key=uid elem value=Object Instance
	
	protected String previousStep;
	
	  public DefaultBOProcess(BOuid uid, String name) 
	  {
		    super(uid,name);
		    
		    runtimeEnv=null;
		    _instanceInProcess = null;
		    previousStep = null;
		}
	

	  
	  public void putDataInEnv(String name, Object value) {
		  if (runtimeEnv == null)
			  runtimeEnv = new Hashtable();
		  
		  runtimeEnv.put(name, value);
	  }

	  public Object getValue(String key) {
		  if (runtimeEnv == null)
			  return null;
		  
		  return (runtimeEnv.get(key));
	  }
	  
	  	    CATXMLNode _step = null;
	  	  CATXMLNode _father =null;
	  	  Stack stack_process = null;

   /** Set the description of the object.
    * @param process the description
    */
	  protected void setDescription(CATXMLNode process) throws BOException 
	  {
	    // A description can be set only once per object; a second call throws.
	    if (_prototype != null)
	      throw new BOException("Impossible to overwrite a prototype");
	    
	    _prototype = process;
	    // The step navigation starts from the root of the description.
	    _father = process;
	  }

	   /**
	    * Returns the associated execute context.
	    *
	    * @return the execute context.
	    * @exception BOException if the context is null.
	    */
	   public BOUserExeContext getUserExeContext() throws BOException 
	   {
		   if (_context==null)
			   throw new BOException("User execute context is null");
		   
		   return _context;
	   }
	   
	   /**
	    * Set the execute context.
	    */
	   protected void setContext(BOUserExeContext userExeContext)
	   {
		   _context = userExeContext;
	   }

   
   /** Creating a new instance.
    * A new uid is created when no uid is given.
    * Sub classes of BOObject may override this default behavior, to intercept the new instance.
    * @param userExeContext the execute user context. If null, the context of this object is used
    * @param uid the uid input
    * @param name the instance name
    */
	  public BOObject newInstance(BOUserExeContext userExeContext, BOuid uid, String name) throws BOException 
	  {
		    BOuid instance_uid = null ;
		    DefaultBOProcess instance = null;
		    
				instance_uid = uid;

		    if (instance_uid != null)
		      instance = new DefaultBOProcess(instance_uid,name);
		    else
		      instance = new DefaultBOProcess(new DefaultBOuid(), name);

		    return initInstance(userExeContext, instance);
	  }  
	  
	  /** Initialise the new instance.
	    * @param userExeContext the execute user context. If null, the context of this object is used
	    * @param instance the new instance
	    */
	  	  protected final DefaultBOProcess initInstance(BOUserExeContext userExeContext, DefaultBOProcess instance)
	   
		  {
		    try 
		    {
		      instance.setDescription(getDescription());
		      
		      if (userExeContext != null)
		      {
		    	  instance.setContext(userExeContext);
		    	  instance.setFather(userExeContext, this.getFather(userExeContext));
		    	  // The instance number is taken only when an explicit context is given.
		    	  instance.instanciate = ((DefaultBOUserExeContext)userExeContext).getNewInstanceNumber(getBOuid(), getFather(userExeContext));
		      }
		      else
		      {
		    	  instance.setContext(_context);
		    	  instance.setFather(_context, this.getFather(_context));
		      }
		    } 
		    catch (BOException exception) 
		    { exception.printStackTrace();
		      return null;
		    }

		    return instance;
	  }
	  
	  /** Start the process.
	    */
	  public BOResult start(Hashtable listOfVariables) throws BOException
	  {
		  // A new stack is created for each start, with this process at the bottom. runForward and
		  // gotoPreviousStep need start to have run first, or stack_process is null.
		  stack_process =new Stack();
		  stack_process.push(this);
		  
		  // The first child of the description is the first step. getNextStep then moves past it,
		  // so the first call to runForward runs the step after it.
		  CATXMLNode start = _prototype.getFirstChild(); // The First element
		  setCurrentStep(start);
		  return(runForward(listOfVariables));
	  }

	  /* Put the "in elements" into the instance of the given step and into the runtime environment.
	   */
	  protected void putInContext(String parent_uid, Hashtable inElements) {
		  
		  if (_instanceInProcess == null)
			  return;
		  
			  if (inElements == null)
				  return;
			  
			  Enumeration keys = inElements.keys();
			  
			  System.out.println(">>> Put in context _uid="+parent_uid);
			  
			  StringBOuid uid;
			  // parent_uid is the uid string of the last executed object, taken from previousStep.
			  DefaultBOObject ref_bo = (DefaultBOObject)_instanceInProcess.get(parent_uid);
			  
			  System.out.println(">>> find result="+ref_bo);
			  
			  if (ref_bo == null) {
				  System.out.println(">>>>>>>>>>>>>>>>**WARNING**<<<<<<<<<<<<<<<"+parent_uid+" not found in _instanceInProcess");
				  return;
			  }
			  
			  // One uid object is reused; setUID changes it on each pass. Failures on single keys
			  // are ignored, so the other keys are still set.
			  uid = new StringBOuid("XML",""); 
			 
			  while(keys.hasMoreElements()) 
			  {
				  try {
					  String key = (String)keys.nextElement();
					  uid.setUID(key);
					  ref_bo.setAttributeValue(_context, uid, inElements.get(key));
					  putDataInEnv(key, inElements.get(key));
				  }
				  catch  (BOException exception) {}
			  }
	  }
	  
	  /* Init "in elements" to the first step with the given list of input elements.
	   */
		  protected void initFirstStepWithInputs(BOObject bo_ref, Hashtable inElements)
		  {
			  if (inElements == null)
				  return;
			  
			  Enumeration keys = inElements.keys();
			  StringBOuid uid = new StringBOuid("XML","");;
			  while(keys.hasMoreElements()) 
			  {
				  try 
				  {
					  String key = (String)keys.nextElement();
					  uid.setUID(key);
					  bo_ref.setAttributeValue(_context, uid, inElements.get(key));
					  putDataInEnv(key, inElements.get(key));
				  }
				  catch  (BOException exception) {}
			  }
		  }
	  
		  /* Update Attribute with the outputelementmap alias.
		   */
	  protected void updateOutputAttributes(CATXMLNode currentStep, BOObject bo_ref)
	  {
		  CATXMLNode[] outputs = getElements(currentStep, "outelementmap");
		  if (outputs  == null)
			  return;
		  
		  BOAttributeDefinition bo_attribute;
		  int size = outputs.length;
		  StringBOuid attributeUID = new StringBOuid("XML",""); 
		  
		  for (int cpt = 0; cpt < size; cpt++) 
		  {
			  attributeUID.setUID(getAttributeValue(outputs[cpt],"uidelem"));
			  
			  try {
				  bo_attribute = bo_ref.getAttributeDefinition(attributeUID);
				  if (bo_attribute != null)
					  ((DefaultBOAttributeDefinition)bo_attribute).setAlias(getAttributeValue(outputs[cpt],"alias"));
			  }
			  catch (BOException exception) { exception.printStackTrace(); } 
		  }
			   
	  }
		  
	  /* Convert attribute by using input mapping
	   */
		  protected boolean convertFromMapping(CATXMLNode currentStep, DefaultBOObject bo_ref)
		  {
			  try {
				  CATXMLNode[] inputs = getElements(currentStep, "inelementmap");
				  System.out.println(">>> _inputs="+inputs);
				  
				  if (inputs == null)
					  return(true);
			  
				  BOAttributeDefinition bo_attribute;
				  int size = inputs.length;
				  System.out.println(">>> _inputs length="+size);
			  
				  StringBOuid attributeUID = new StringBOuid("XML",""); 
			  
				  for (int cpt = 0; cpt < size; cpt++) 
				  {
					  String _link = getAttributeValue(inputs[cpt],"linkstep");
					  System.out.println(">>> _input _link="+_link);

					  // "inContext" takes the value from the runtime environment, keyed by the
					  // uidstep attribute. Attributes typed BOurl are wrapped as a URL string.
					  if (_link!=null && _link.equals("inContext")) { // inputs="inContext" for a "in" element with a context element
						  attributeUID.setUID(getAttributeValue(inputs[cpt],"uidelem"));
						  bo_attribute = bo_ref.getAttributeDefinition(attributeUID);
						  
						  if (bo_attribute!=null && bo_attribute.getDataType()!=null && bo_attribute.getDataType().equals("BOurl")) {
							  // 'In' Element mapped with context element is a file
							  DefaultBOurl b_url = new DefaultBOurl((String)getValue(getAttributeValue(inputs[cpt],"uidstep")));
							  bo_ref.setAttributeValue(_context, new StringBOuid("XML",getAttributeValue(inputs[cpt],"uidelem")), b_url.toString());
						  } else {
							  bo_ref.setAttributeValue(_context, new StringBOuid("XML",getAttributeValue(inputs[cpt],"uidelem")), getValue(getAttributeValue(inputs[cpt],"uidstep")));
						  }
					  }
					  
					  else {
					  
						  // Linked and fixed-value inputs are applied only after some instance has
						  // been recorded in _instanceInProcess.
						  if (_instanceInProcess != null) {
						  
							  if (_link != null) { // input mapped with another object of the process
								  // linkstep => reference to the linked object
							  
								  DefaultBOObject b_value = (DefaultBOObject)_instanceInProcess.get(_link); // get b_value
								  System.out.println(">>> _instanceInProcess.get="+b_value);
								  if (b_value != null) {
									  Object b_value2=b_value;
									  // An empty uidstep links the whole object; otherwise it
									  // links that attribute of the linked object.
									  if (getAttributeValue(inputs[cpt],"uidstep").length() != 0) { // get attribute value
										  attributeUID.setUID(getAttributeValue(inputs[cpt],"uidstep"));
										  b_value2 = b_value.getAttributeValue(attributeUID);
									  }
									  System.out.println(">>> _input b_value="+b_value2);
									  bo_ref.setAttributeValue(_context, new StringBOuid("XML",getAttributeValue(inputs[cpt],"uidelem")), b_value2);
								  }
							  } else { // input with fixed value
								  String value = getAttributeValue(inputs[cpt],"value");
								  if (value != null) { // input value fixed from Builder
									  bo_ref.setAttributeValue(_context, new StringBOuid("XML",getAttributeValue(inputs[cpt],"uidelem")), value);
								  }
							  }
						  }
					  } // end of else
				  } // end of for
			  }
			  catch (BOException exception) { 
				  exception.printStackTrace(); 
				  return(false);
			  }
			  
			return(true);
		  }
		  
		  /** Return to the previous step
		    * @param step_uid uid step
		    * @param inputs input Hashtable
		    * @return the result, or null if the step or its object is not found
		    */
		  public BOResult gotoPreviousStep(BOuid step_uid, Hashtable inputs) throws BOException
		  {
		    // A step of a running sub-process is routed to that sub-process, which owns the step.
		    if (stack_process.peek()!=this){
		    	System.out.println("^^^^^^^^^^^^^^^gotoPreviousStep stack_process.peek()!=this");
		    	return ((BOProcess)stack_process.peek()).gotoPreviousStep(step_uid, inputs);
		    }
		    
		    BOResult result=null;
		    BOObject bo_ref;
		    bo_ref = (BOObject)_instanceInProcess.get(step_uid.getAsString());
		    System.out.println("^^^^^^^^^^^^^^^gotoPreviousStep _step ("+step_uid.getAsString()+")="+ bo_ref);
		    CATXMLNode step_tmp=null;
		    if(bo_ref!=null)
		    	 step_tmp=getStepByUID(step_uid.getAsString());
		    if(bo_ref == null || step_tmp==null)
		    	return result;
		    System.out.println("^^^^^^^^^^^^^^^gotoPreviousStep setCurrentStep="+ step_tmp);
			  setCurrentStep(step_tmp);
		    
		    	 try {
		    		 result=executeTask(bo_ref,step_tmp, inputs);
		 	    } catch (BOExecutionException bOExecutionException) {
		 	    	// -11 is the abort status that stops run().
		 	    	result = new DefaultBOResult(-11, 
		 		    		                             -11, 
		 		    		                             bOExecutionException.getMessage());
		 	            }
		    
		    return result;
		  }
		  
		  public BOResult back()  throws BOException
		  {
			  return(null);
		  }
		  
		  public boolean isBackSupported()
		  {
			  return(false);
		  }
		  
		  /** Run the process forward until it aborts, ends or returns a form.
		   * @throws BOException BOException a exception propagated from the framework objects 
		   */
		 		  public BOResult run(Hashtable variables) throws BOException {
			  
			  BOResult result = runForward(variables);
			  
				  // Steps keep running until there is no result, an abort status (-11), a
				  // terminated status (2), or a result whose outputs are a BOForm that needs
				  // user input.
				  while(result != null &&
						  result.getStatus() != -11 &&
						  result.getStatus() != 2 &&
						  !(result.getOutputs() instanceof BOForm))
					  result = runForward(variables);
			  
	      return result;
	  }                                                                                                                                                                                                
	  
	  
	  
	  /** Run the next step of the process.
	    * @param listOfVariables User defined data that the BOProcess accepts
	    * @return BOResult the status of the execution of the step and optionally, a message and returned values.
	    * @throws BOException BOException a exception propagated from the framework objects
	    */
		  public BOResult runForward(Hashtable listOfVariables) throws BOException 
		 {
			  BOObject bo_ref = null;
			  
			  System.out.println("^^^^^^^^^^^^^^^DefaultBOProcess runForward ("+getBOName().getName()+")");
			  BOResult result;
			  // get the parent object
			  if (getFather(_context) == null)
				  bo_ref = this;
			  else
			  {
				  bo_ref = (ProcessManager.getProcessManager().getProcessObjectSource()).deref(_context, getFather(_context));
				  System.out.println("^^^^^^^^^^^^^^^DefaultBOProcess getFather="+bo_ref);
			  }

			  // When a sub-process is on top of the stack, the call is handed to it. Only a status
			  // of 2 (the sub-process ended) pops it and lets this process go on to its own next
			  // step; any other result is returned as it is.
			  if (stack_process.peek()!=this){
			    	System.out.println("^^^^^^^^^^^^^^^DefaultBOProcess stack_process.peek()!=this");
			    result= ((BOProcess)stack_process.peek()).runForward(listOfVariables);
			    // A null result from the sub-process is returned as it is.
			    if(result == null || result.getStatus() != 2)
			    	return result;
		    	stack_process.pop();
			  }
			  
			  if (_context == null)
				  throw new BOException(new StringBuffer("Impossible to execute ").append(bo_name).append(". It is a prototype").toString());

			  
			CATXMLNode _previousStep = getCurrentStep();
			System.out.println("^^^^^^^^^^^^^^^DefaultBOProcess _previousStep="+_previousStep);
			  CATXMLNode _next=getNextStep();
			System.out.println("111111111111111111 DefaultBOProcess _next="+_next);
			  
			return executeNextStep(_previousStep, _next, listOfVariables, bo_ref);
		  }
		  
		  protected BOResult executeNextStep(CATXMLNode _previousStep, CATXMLNode _next, Hashtable listOfVariables, BOObject bo_ref) throws BOException {
				 System.out.println("22222222222222222222222 executeNextStep "+_next);

				  // No next step means the process is finished; status 2 is what a parent process
				  // waits for to pop this one.
				  if (_next == null) {
					  return(new DefaultBOResult(2, 2, new StringBuffer("Process ").append(getBOName().getName()).append(" terminated correctly").toString()));
				  }
			  
				  BOObject newInstance;
				String _uid = null;
				String _name= null;
				String _type= null;
			  // IF elements carry no uid or type, so those checks are made only for other step
			  // kinds.
			  if (!_next.getTag().equals("BOProcessIF")) {

				  _uid = getAttributeValue(_next,"uid");
				  if (_uid==null)
					  throw new BOException("the process element UID is null");
			  
				  _name = getAttributeValue(_next,"name");
				  _type = getAttributeValue(_next,"type");
				  
				  if (_type==null)
					  throw new BOException("the process element type is null");
			  }
			  
			  BOResult result = null;
			  
			  BOObject _refObject = null;
			  
			  if (_next.getTag().equals("BOProcessIF"))
			{
				   String expression = getAttributeValue(_next,"value");
				   System.out.println("***** BOProcessIF expression="+expression);
				   	Expression exp_parse;
					try {
						 StringReader stringReader = new StringReader(expression);
						
						  StreamTokenizer parse = new StreamTokenizer(stringReader);
							  
							exp_parse = ParseExpression.expression(parse);
							System.out.println("***** BOProcessIF expression after parse="+exp_parse.toString());
							Vector _variables = exp_parse.getVariableExpression(new Vector());
							  
						       int _vsize = _variables.size(); // number of variables for this expression
						       System.out.println("***** BOIf _variables size="+_vsize);
						       
						       Hashtable values = new Hashtable(_vsize);
							      // Create Hashtable (name of variables, value) for evaluate the Expression

							StringBOuid uid = new StringBOuid("XML","");
	
							     for (int i=0; i<_vsize;i++) {
								     System.out.println("***** BOIf _variables("+i+")="+_variables.elementAt(i));
								       String [] v_key = decodeExpressionKey((String)_variables.elementAt(i));
								       System.out.println("***** BOIf v_key[0]="+v_key[0]);
								       DefaultBOObject bo_ref_aux = (DefaultBOObject)_instanceInProcess.get(v_key[0]);
								       Object value;
	
								       if (bo_ref_aux != null) {
									  try {
									     uid.setUID(v_key[1]);
									     value = bo_ref_aux.getAttributeValue(uid);
									     System.out.println("***** BOIf "+v_key[0]+" value="+value);
									     if (value != null)
										values.put((String)_variables.elementAt(i), value.toString());
									  }
									  catch  (BOException exception) { exception.printStackTrace(); }
								       }
								     }
							     System.out.println("^^^^^^ exp_parse.value(expression_value)="+exp_parse.value(values));
							// The condition counts as true when the expression evaluates to 1 or
							// -1; any other value skips the Sequence and moves on to the next
							// step. Variables whose object or attribute is missing or null are
							// left out of the values table.
							if(exp_parse.value(values)==1 || exp_parse.value(values)==-1){// we test if the condition is true
								
								CATXMLNode _exec_sequence = getChildNode(_next, "Sequence");
								System.out.println("^^^^^^ exec_sequence="+_exec_sequence);
								if(_exec_sequence!=null)
									result=executeNextStep(_previousStep, getChildNode(_exec_sequence, "BOProcessStep"), listOfVariables,bo_ref);
								}
							else result= runForward(listOfVariables);
					} catch (BOEvaluateExpressionError e) {
						e.printStackTrace();
					} catch (SyntaxError e) {
						e.printStackTrace();
					}
			}
			  
			  else 
			if ( _type.equals("BOProcess") == true ) { // Recursivity (we call a sub-process)
				  
				  BOProcess process_ref;
				  StringBOuid business_uid = new StringBOuid("XML", _uid);
				  
				  // The sub-process is pushed only when its inputs map, so a mapping failure
				  // returns null and the process is not entered.
				  process_ref = (BOProcess) ProcessManager.getProcessManager().getProcessObjectSource().newRef(_context, business_uid, _name, _type, bo_ref);
				  
				  newInstance = process_ref.newInstance(_context, business_uid, _name);
				  
				  if (setValues(newInstance, _next, listOfVariables)) 
				  {
					  // Pushed before start, so later runForward calls on this process are handed
					  // on to the sub-process.
					  stack_process.push(newInstance);
					  result = ((BOProcess) newInstance).start(listOfVariables); // Start Recursivity
					  }
			  }
			  else {
			      StringBOuid business_uid = new StringBOuid("XML", _uid);
			      try {
			    	  System.out.println("************************* newRef faher uid="+getBOuid());
			    	 
			    	 _refObject = (ProcessManager.getProcessManager().getProcessObjectSource()).newRef(_context, business_uid, _name, _type, this);
			         newInstance = _refObject.newInstance(_context, business_uid, _name);
			      } catch (BOException bOException) {
			    	  return new DefaultBOResult(-11, 
			                                             -11, 
			                                             bOException.getMessage());
			      } catch (Exception exception) {
			    	  return new DefaultBOResult(-11, 
			                                             -11, 
			                                             exception.getMessage());
			      }
			  
			  try {
				  result = executeTask(newInstance, _next, listOfVariables);
			  } catch (BOExecutionException bOExecutionException) {
				  
				  /**
				     * If an action is defined for the wrapped exception, we must: 
				     *    . Get this object
				     *    . Search ActionOnException
				     *    . Execute this object
				     */
				  if (bOExecutionException.getWrappedException() == null)
				  {
					  result = new DefaultBOResult(-11, 
	                                             -11, 
	                                             bOExecutionException.getMessage());
				  }
				  else
				  {
					  // An action is looked up only for exceptions wrapped in the
					  // BOExecutionException.
					  BOObject bo_object_action = analyseException(bOExecutionException.getWrappedException(), _refObject,bo_ref);
					  if (bo_object_action == null) {
						  result = new DefaultBOResult(-11, 
	                                             -11, 
	                                             bOExecutionException.getWrappedException().getMessage());
					  }
					  else
					  {
						  ((DefaultBOUserExeContext)_context).removeInstanceNumber(_refObject.getBOuid(), getFather(_context));
						  setCurrentStep(_previousStep);
						  
						  // An action that is itself a process gives a null result and is not
						  // executed.
						  if (!(bo_object_action instanceof BOProcess))
						  {
							  result = executeTask(bo_object_action, _next, listOfVariables);
						  }
					  }
				  }
				  }
			  }
			
			  return(result);
			}
		  
		/**
		  * Decode a dot-separated expression key to an array
		  * v_key[0] = second and third tokens joined with '/'
		  * v_key[1] = fourth token
		  * 
		  **/	
		protected String [] decodeExpressionKey(String exp) {
		      
		      System.out.println(new StringBuffer("decodeExpressionKey ").append("[").append(exp).append("]").toString());
		      StringTokenizer st = new StringTokenizer(exp, "."); // StringTokenizer(String str, String delim)
		      String [] v_exp_key = new String [2];
		      int p1 = 0;
		      int p2 = 0;
		      
		      Vector vectTiers = new Vector(4);
		      
		      while (st.hasMoreTokens())
			       vectTiers.addElement(st.nextToken().trim());
	
		      // Needs at least four dot-separated tokens; the first token is dropped. Example:
		      // "a.s1.2.attr" gives v_key[0]="s1/2" and v_key[1]="attr", which matches the
		      // "uid/rank" form used as a key of _instanceInProcess.
		      v_exp_key[0] = new StringBuffer((String)vectTiers.elementAt(1)).append("/").append((String)vectTiers.elementAt(2)).toString();
		      v_exp_key[1] = (String)vectTiers.elementAt(3);
	
		      return v_exp_key;
	    }

		protected boolean setValues(BOObject newInstance, CATXMLNode _next, Hashtable listOfVariables)
		 {
			  boolean result=false;
			  if (_instanceInProcess == null)
				  _instanceInProcess = new Hashtable();
				  
			  // The instance is stored under its uid string, so later steps and IF expressions can
			  // find it through inelementmap "linkstep" or through expression keys.
			  _instanceInProcess.put(newInstance.getBOuid().getAsString(), newInstance);
			  
			  // Only the very first executed step gets the caller's variables directly. Later
			  // steps have the variables written into the object of the previous step instead.
			  if (previousStep != null)
				  putInContext(previousStep, listOfVariables);
			  else
				  initFirstStepWithInputs(newInstance, listOfVariables);
			
			  result = convertFromMapping(_next, (DefaultBOObject) newInstance);
			  return(result);
		  }
		  
		  protected BOResult executeTask(BOObject bo_ref, CATXMLNode currentStep, Hashtable listOfVariables) throws BOExecutionException
		  { BOResult result=null;
		   // A failed input mapping leaves result null; no task is executed.
		   if(setValues( bo_ref,  currentStep, listOfVariables)==true){
			  if(bo_ref instanceof BOExecutable)
			  {
		    	  result = ((BOExecutable)bo_ref).execute(_context);              
					  
				   System.out.println(">> previousStep="+bo_ref.getBOuid().getAsString());
				  // Saved only for executable objects. This is the target of the next putInContext
				  // call.
				  previousStep = bo_ref.getBOuid().getAsString();

				  
				  // Passes the outputs as a BOObject for alias updates; a non-BOObject output
				  // fails the call.
				  if (result.getOutputs() != null)
					  updateOutputAttributes(currentStep, result.getOutputs());
		    	  
		     }
		    else {
		    	 
		    	result = new DefaultBOResult(bo_ref);
		     }
		   
		   }
		   
			  return(result);
		  }
		  
		  /**
		   * Search ActionOnException
		   */
		  protected BOObject analyseException(Exception exception, BOObject bo_ref, BOObject bo_father) {
			  BOObject bo_object_action = null;
			  
			  if (exception == null)
				  return(bo_object_action);
			  
			  // search the ActionOnException by the simple name of the exception class
			  int index = exception.getClass().getName().lastIndexOf(".");
			  // The lookup uses the simple class name; a class without a package gets no action.
			  if (index != - 1) {
				  String label_exception = exception.getClass().getName().substring(index + 1);
				  if (bo_ref instanceof DefaultBOMethod) {
					  // Only DefaultBOMethod objects define actions, and only the "Start" action
					  // is handled.
					  CATXMLNode action = ((DefaultBOMethod)bo_ref).getActionOnException(label_exception, "1");
					  if (action != null) {
						  String _action = getAttributeValue(action,"value");
						  if (_action != null && _action.equals("Start")) {
							  String objectUID = getAttributeValue(action, "ObjectUID");
							  if (objectUID != null) {
								  try {
									  BOuid actionUID = new StringBOuid("XML",objectUID);
									  BOObject bo_refAction = (ProcessManager.getProcessManager().getProcessObjectSource()).newRef(_context,
											  actionUID,
											  getAttributeValue(action, "ObjectName"),
											  getAttributeValue(action, "ObjectType"),
											  bo_father);
									  bo_object_action = bo_refAction.newInstance(_context, actionUID, getAttributeValue(action, "ObjectName"));
								  }
								  catch (BOException bOException)  {}
							  }
						  }
					  }
				  }
			  }
			  
			  return(bo_object_action);
		  }
	  
	  	  protected CATXMLNode getCurrentStep() {
	  		return _step;
	  	  }

	  	  
	  	protected void setCurrentStep(CATXMLNode step) {
	  		  _step=step;
	  	  }
	  	  	
	    	protected CATXMLNode getStepByUID(String uid) throws BOException {

	    		CATXMLNode start=null;
	    		Enumeration list=_prototype.getChildren();
	    		CATXMLNode first=(CATXMLNode)list.nextElement();
	    		
	    		// When the first child is a nested BOProcess, the search runs through its
	    		// children.
	    		if(first.getTag().equals("BOProcess")) {
		    		  start=first.getFirstChild();
		    		  list=first.getChildren();
		    		  if(list.hasMoreElements()) list.nextElement();
	    		}
	    		else {start=(CATXMLNode)list.nextElement();}
	    		
	    		String real_uid = null;
	    		String s_rang;
	    		int index=uid.indexOf("/");
	    		int rang=0;
	    		if ( index != -1 ) {
	    			// we get the uid of the step and the rank to execute 
	    			s_rang=uid.substring(index+1);
	    			System.out.println("^^^^^^^^^^getStepByUID s_rang="+s_rang);
	    			try {
	    				rang = Integer.parseInt(s_rang);
	        			real_uid=uid.substring(0, index);
	        			System.out.println("^^^^^^^^^^getStepByUID real_uid="+real_uid);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
	    		}
	    		else real_uid=uid;
	    		
	    		boolean trouve = false;
	    		int pos=1;
				while((trouve==false) && (start!=null)){
		    		  String start_uid;
		    		  start_uid=getAttributeValue(start,"uid");
		  	    		System.out.println("^^^^^^^^^^getStepByUID start_uid="+start_uid);

		    		  if(start_uid!=null){
		    		  // A step matches only when both the uid and its 1-based position among the
		    		  // uid-bearing siblings equal the rank. Without a "/rank" suffix, rang stays
		    		  // 0 and no step can match.
		    		  if((start_uid.equals(real_uid))&&pos==rang)
		    			 trouve=true;
		    		  else
		    			  pos++;
		    		  }
		    		 // Once the children run out before a match, start becomes null, so a step
		    		 // that is not found gives null.
		    		 if (trouve==false)start=list.hasMoreElements() ? (CATXMLNode)list.nextElement() : null;
				}
				return start;
	    	}
	    	  /** get next operation to execute*/
	    	 protected CATXMLNode getNextStep()  throws BOException{
	    		 // If we haven't got a description, we can't continue the process.
	    		 if (_prototype == null)
	    			 return null;
	    		 
	    		 CATXMLNode cur = getCurrentStep();
	    		 System.out.println("^^^^^^^^^^^^^^^^^getNextStep start="+cur);

	    		 if (cur == null) {
	    			 throw new BOException("The process is not started");   
	    		 }

	    		 if ((cur.getTag().equals("BOProcess")) != true) {
	    			 // We get the next sibling     
	    			 Enumeration list = _father.getChildren(); 
	    			 boolean isFound = false;

							while (list.hasMoreElements() && !isFound) 
							{
								// Finds the current step among _father's children by identity and
								// takes the next sibling. If the current step is the last child,
								// there is no next step.
								if ((CATXMLNode)list.nextElement()==cur){
										cur=list.hasMoreElements() ? (CATXMLNode)list.nextElement() : null;
										isFound=true;
								}
							}

	    		 } else {
	    			 // We get the first child
	    			 _father=cur;
	    			 cur = cur.getFirstChild();
	    			 } 
	    		 
	    		 System.out.println("^^^^^^^^^^^^^^^^^getNextStep start.getNextSibling="+cur);

	    		 boolean isFound = false;
	    		 // This loop only turns a non-null cur into isFound; cur is left unchanged.
	    		 while (cur != null && isFound == false) {
	    			 isFound=true;
	    			 }
	    		 if (isFound == false)
	    			 cur = null;
	    		 
	    		 // We save the previous step
	    		 setCurrentStep(cur);
			
	    		 return cur;
	    	 }
	    	 
	    	 /** Return true if there is no step after the current one  */
	      public boolean isLastStep() {
	    	  CATXMLNode cur = getCurrentStep();
	    	  Enumeration list;
	    	  if (cur == null)
	    	  		return true;
	    	  	    
	    	  	 		if ((cur.getTag().equals("BOProcess")) != true) {
	    	  	 		
	    						 list = _father.getChildren(); 
	    						 boolean isFound = false;

	    						while (list.hasMoreElements() && !isFound) 
	    						{
	    							// Same sibling walk as getNextStep; there is no next step
	    							// when cur is the last child.
	    							if ((CATXMLNode)list.nextElement()==cur){
	    								cur=list.hasMoreElements() ? (CATXMLNode)list.nextElement() : null;
	    								isFound=true;
	    							}
	    						}
	    			} else {
		    	  	 			 // isLastStep has side effects: it can change _father, though it
		    	  	 			 // leaves the current step as it was.
		    	  	 			 _father = cur;
		    	  	 			 cur = cur.getFirstChild();
		    	  	 			 }
	    	  	 		// Non-null cur means there is another step.
	    	  	 		boolean isFound = false;
	    	  	 		while (cur != null && isFound == false) {
	    	  	 					isFound = true;
	    	  	 	}
	    	    if (isFound == true)
	    	    	return false;
	    	    
	    	    return true;
	      }
	      
	      /**Aborts the current process.
	       *
	       *@exception BOException - if the context cannot be aborted.
	       */

	        public void abort() throws BOException
	        {
	          // Clears the recorded instances and the environment before the context aborts; the
	          // stack and the current step are kept.
	          if(_instanceInProcess!=null)
	        	  _instanceInProcess.clear() ;
	          if(runtimeEnv!=null)
	        	  runtimeEnv.clear();
	          if(_context != null)
	        	  _context.abort();
        }
}
