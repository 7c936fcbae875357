/*
 * Interprets a business-process script held in XML and steps through it one node at a time. start
 * checks the call inputs against the Inputs arguments of the process resolved from getFather. It
 * then places the step pointer on BPScript and calls runForward, which run repeats until an error
 * (-11), a normal end (2), a BOForm output or a null result. executeNextStep dispatches each node:
 * BOProcessIF evaluates an expression, ContextMgt moves values, BOProcess pushes a nested process
 * on stack_process, and other types run through executeTask. _step, _father, _instanceInProcess,
 * formList and _previousInstance are shared across calls, so start must precede runForward and
 * gotoPreviousStep.
 */
package com.lanvebex.defaultkit.BOEngineImpl;

import com.lanvebex.BOInterfaces.BODataInterfaces.BOBasketElement;
import com.lanvebex.BOInterfaces.BODataInterfaces.BOForm;
import com.lanvebex.BOInterfaces.BODataInterfaces.BOObject;
import com.lanvebex.BOInterfaces.BODataInterfaces.context.BOUserExeContext;
import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOarrayBasketElement;
import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOuid;
import com.lanvebex.BOInterfaces.exception.BOEvaluateExpressionError;
import com.lanvebex.BOInterfaces.exception.BOException;
import com.lanvebex.catjsystem.CATXMLNode;
import com.lanvebex.corefoundation.BODataInterfaces.BOExecutable;
import com.lanvebex.corefoundation.BODataInterfaces.BOExecutionException;
import com.lanvebex.corefoundation.BODataInterfaces.BOMethod;
import com.lanvebex.corefoundation.BODataInterfaces.BOProcess;
import com.lanvebex.corefoundation.BODataInterfaces.BOResult;
import com.lanvebex.corefoundation.ProcessManager;
import com.lanvebex.corefoundation.ProcessRegister;
import com.lanvebex.defaultkit.BOEngineImpl.type.DefaultBOuid;
import com.lanvebex.defaultkit.BOEngineImpl.type.StringBOuid;
import com.lanvebex.defaultkit.BOEngineImpl.util.Expression;
import com.lanvebex.defaultkit.BOEngineImpl.util.ParseExpression;
import com.lanvebex.defaultkit.BOEngineImpl.util.SyntaxError;
import com.lanvebex.defaultkit.BOEngineImpl.util.XMLManipulator;

import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class handles the processV11 TAG
 */

public class DefaultBOProcessV11 extends DefaultBOObject implements BOProcess {
	
	// step pointer
	CATXMLNode	_step	= null;
	
	// previous step father pointer, started at null (father is _description)
	CATXMLNode	_father	= null;
	
	// stack process pointer
	Stack 		stack_process = null;
	
	// runtime environment (process communication)
	protected Hashtable	runtimeEnv = null;
	
	// contains the formelement invoked  (to process back)
	private BOuid[] formList = null;
	
	// map between the Id_process and Instance datas
	protected Hashtable _instanceInProcess = null;
	
	// process attributes (inputs)
	protected CATXMLNode[]	process_attributes = null;
	
	// process Output attributes (Outputs)
	protected CATXMLNode[]	oProcess_attributes = null;
	
	// for discard process
	protected BOProcess previousProcessInstance = null;
	
	// reference on the _previousInstance to allow goToPreviousStep syntax
	private BOObject _previousInstance = null;
	
	// initialize Process global variable
	private boolean initializeProcess = false;
	
	// BP Trace
	private boolean BPTrace = false;
	
	// outputs datas
	private java.util.Hashtable _outputsdatas = null;

    /**
     * Constructor with uid and name
     * 
     * @param uid
     *            the uid
     * @param name
     *            the name
     */
	public DefaultBOProcessV11(BOuid uid, String name) {
		super(uid, name);
		// Read BPTrace property			
        String trace = System.getProperty("BPTrace");
        // Tracing is considered only when the BPTrace system property equals "true" ignoring case;
        // the flag then takes what Boolean.getBoolean returns, and that method reads the system
        // property whose name is the string passed to it.
        if ((trace != null) && (trace.toLowerCase().equals("true"))) {
            //Read boolean value of the property
        	BPTrace = Boolean.getBoolean(trace);
        }
	}

    /**
     * Get "outputs" datas
     * 
     * @return Hashtable containing the outputs "key" and "value"
     */
	public java.util.Hashtable getOutputValues() {
		// Stays null until saveOutputValues runs at the normal end of the script; garbageDatas
		// does not clear it, so the values remain readable after termination.
		return _outputsdatas;
	}
 
    /**
     * Save "outputs" datas
     */
	private void saveOutputValues() {	
		try {
			// Output declarations come from the process object resolved through getFather, while
			// the values are read from this instance's own attributes, using the same null-typed
			// StringBOuid key form that start uses when it stores inputs.
			DefaultBOProcessV11 oCurrentProcess=(DefaultBOProcessV11)ProcessManager.getProcessManager().
						getProcessObjectSource().
						deref(_context,getFather(_context));	

			showTrace("#DefaultBOProcessV11# getOutputValues="+oCurrentProcess.oProcess_attributes);
			if (oCurrentProcess.oProcess_attributes != null) {
				int size=oCurrentProcess.oProcess_attributes.length;
				showTrace("#DefaultBOProcessV11# output length="+size);
				// Sized to the number of declared outputs; a null value is skipped at the put
				// below because Hashtable rejects null values.
				_outputsdatas = new Hashtable(size);

				for (int i=0;i<size;i++) {
					String uid=XMLManipulator.getAttributeValue(oCurrentProcess.oProcess_attributes[i],"uid");
					Object name=getAttributeValue(new StringBOuid( null,uid));
					if (BPTrace) showTrace("#DefaultBOProcessV11#\t\toutput["+uid+"]="+name);
					if (name != null)
						_outputsdatas.put(uid,name);	
				}
			} 
		} catch (BOException oEx) {
			// A failure is only printed, leaving _outputsdatas null or partly filled.
			oEx.printStackTrace();			
		}
	}
	
	/**
     * Gets the user exe context
     * 
     * @return the user exeexecute context
     * BOUserExeContext
     */
	public BOUserExeContext getUserExeContext() throws BOException {
		// Callers get an exception rather than a null context.
		if (_context == null)
			throw new BOException("User execute context is null");
		return _context;
	}
	
	/**
     * Sets the context
     * 
     * @param context
     *            the context
     * void
     */
	protected void setContext(BOUserExeContext context) { 
		_context = context;
	}
	
	/**
     * Creates a new Instance from arguements
     * 
     * @param context
     *            the context
     * @param uid
     *            the uid
     * @param name
     *            the name
     * @return DefaultBOProcessV11 instance
     * BOObject
     */
	public BOObject newInstance(BOUserExeContext context, BOuid uid, String name)
        throws BOException {

		if (BPTrace) showTrace("#DefaultBOProcessV11#     [STEP ProcessV11 newInstance] with uid="+uid+" and name="+name);
		DefaultBOProcessV11 process = null;
        // A null uid is replaced by a fresh DefaultBOuid; initInstance then binds context and
        // father, and returns null if that fails.
        if (uid != null)
            process = new DefaultBOProcessV11(uid, name);
        else
            process = new DefaultBOProcessV11(new DefaultBOuid(), name);
     
		process=initInstance(context, process);
		showTrace("#DefaultBOProcessV11#     [STEP ProcessV11 newInstance done]");
		return process;
	}
	
	/**
     * set the description, the XML reference
     * 
     * @param description
     * the description XML  
     */
	protected void setDescription(CATXMLNode description) 
		throws BOException  {
	
			// _father is reset to the description root here; getNextStep later moves it to
			// BPScript when it descends.
			super.setDescription(description);
			_father = description;
			
			//2- initialise Input/outputs
			CATXMLNode inParameters	= 
				XMLManipulator.getChildNode(getDescription(), "Inputs");
		
            // When there is no Inputs or Outputs node, the corresponding array keeps its earlier
            // value, which is null on a new object.
            if(inParameters != null){
            	process_attributes = 
            		XMLManipulator.getElements(inParameters, "argument");
            }
            
			//2- initialise Input/outputs
			CATXMLNode outParameters	= 
				XMLManipulator.getChildNode(getDescription(), "Outputs");
            showTrace("Process _outputsParameters="+outParameters+" on "
            		+this.getBOName().getName()+" id="+this);
            
            if(outParameters != null){
            	oProcess_attributes = 
            		XMLManipulator.getElements(outParameters, "argument");
            	showTrace("Process oProcess_attributes="+oProcess_attributes);
            }
	}
	
	/**
     * init the instance
     * 
     * @param context
     * the context
     * @param instance
     * the instance to initialise
     */
	protected final DefaultBOProcessV11 initInstance(BOUserExeContext context, DefaultBOProcessV11 instance) {
		// The new instance gets this object's father, so deref in start, saveOutputValues and
		// getStepByUID resolves to the same defining process for each instance created here.
		showTrace("#DefaultBOProcessV11#     [STEP ProcessV11 initInstance] on "+getBOuid().getAsString()+" with "+instance.getBOuid().getAsString());
		try {	
			if (context != null) {
				instance.setContext(context);
				instance.setFather(context,getFather(context));
				// Only with an explicit context is an instance number drawn from that context,
				// keyed by this object's uid and its father.
				instance.instanciate = ((DefaultBOUserExeContext)context).getNewInstanceNumber(this.getBOuid(),getFather(context));
			} else {
				// Without a context the instance inherits this object's context and gets no
				// instance number.
				instance.setContext(this._context);
				instance.setFather(_context,getFather(_context));
			}
			showTrace("#DefaultBOProcessV11#     [STEP ProcessV11 initInstance done]");
			return instance;
		} catch (BOException e) {
			// On failure the caller receives null instead of an exception.
			e.printStackTrace();
			return null;
		}	
	}
	/**
     * start the process
     * 
     * @param inputsdatas
     * the Calling Inputs datas 
     */
	public BOResult start(Hashtable inputsdatas)
    throws BOException {
		showTrace("#DefaultBOProcessV11#     [STEP ProcessV11 start] stating process with uid="+getBOuid().getAsString()+" and name="+
			getBOName().getName());
		//1- initialise stack
		stack_process = new Stack();
		// A fresh stack with this process at the bottom; runForward and gotoPreviousStep compare
		// its top with this to see whether a nested process is still active, so start must precede
		// them.
		stack_process.push(this);
		
		//2- refresh the father process
		DefaultBOProcessV11 process = (DefaultBOProcessV11)ProcessManager.getProcessManager().getProcessObjectSource().deref(_context,getFather(_context));
		// Input declarations and the script are read from the defining process returned by deref,
		// not from this instance.
		if (process == null)
			throw new BOException("Reference is null");	
		
		// A declared input that is absent from inputsdatas throws only when its mandatory
		// attribute is "true", and other missing inputs are skipped. A null inputsdatas, however,
		// throws as soon as any input is declared, mandatory or not.
		if (process.process_attributes!=null && process.process_attributes.length > 0) {
			if (inputsdatas == null)
				throw new BOException("Missing parameters to start the process ("+bo_name+")");
			int size=process.process_attributes.length;
			for (int i=0;i<size;i++) {
				CATXMLNode inAttr = process.process_attributes[i];
				String uid=XMLManipulator.getAttributeValue(inAttr,"uid");
				Object inputObject=inputsdatas.get(uid);	
				String isMandatory=	XMLManipulator.getAttributeValue(inAttr,"mandatory");
				if (inputObject==null) {
					if (isMandatory!=null && isMandatory.equals("true"))
					  throw new BOException("Missing parameter ("+uid+") to start the process ("+bo_name+")");
			
				} else {
					// Each supplied input becomes an attribute of this process keyed by its uid in
					// a null-typed StringBOuid, the same key form saveOutputValues reads back.
					setAttributeValue(this._context,new StringBOuid( null,uid),inputObject);	
				}
			}	
		}
		//3- search first command process
		CATXMLNode script	= 
			XMLManipulator.getChildNode(process.getDescription(), "Implemented");

		if (script == null)
			throw new BOException("Missing Implemented node");
		// An Implemented node without BPScript leaves the step pointer null; the first runForward
		// then finds no next step, and executeNextStep takes its end-of-script branch.
		CATXMLNode root = 
			XMLManipulator.getChildNode(script, "BPScript");	
        setCurrentStep(root);
        // Marks the process as started so later run calls continue with runForward instead of
        // restarting.
        initializeProcess=true;
		// The step pointer is on BPScript, so getNextStep descends to its first child and makes
		// BPScript the new _father.
		BOResult result= runForward(inputsdatas);	
		showTrace("#DefaultBOProcessV11#     [STEP ProcessV11 start done]");
		return result;
	}
	
	/**
     * update "outputs" to be  reused in the context
     * 
     * @param node
     * the XMLNode that will be parse to update
     * @param result
     * core objects on which the results have to be update 
     * 
     * void  
     */
	protected void updateOutputAttributes(CATXMLNode node,BOObject result) {
		// Called by executeTask only for BOMethod results with non-null outputs. Each
		// outelementmap names an attribute of the result (IdinComponent) and a target
		// (IdinContext).
		CATXMLNode[] elements =	 XMLManipulator.getElements(node, "outelementmap");
		if (elements != null) {
			int size=elements.length;
			// One StringBOuid is reused for every mapping by changing its uid.
			StringBOuid attr = new StringBOuid("XML","");
			for (int i=0;i<size;i++) { 
				attr.setUID(XMLManipulator.getAttributeValue(elements[i], "IdinComponent"));
				try {
					String element_value=XMLManipulator.getAttributeValue(elements[i], "IdinContext");
					Object oRValue= result.getAttributeValue(attr);

					// "ctx.InBasket" sends the value to the context basket: an array element by
					// element, a single basket element as is; any other value type is dropped.
					if ("ctx.InBasket".equals(element_value)) {
						showTrace("#DefaultBOProcessV11#     [updateOutputAttributes] put in Basket");
						if (oRValue instanceof BOarrayBasketElement) {
							if (BPTrace) showTrace("#DefaultBOProcessV11#     $$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ BOarrayBasketElement");
							BOarrayBasketElement oArray=(BOarrayBasketElement)oRValue;
							if (BPTrace) showTrace("#DefaultBOProcessV11#     $$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ size BOarrayBasketElement="+oArray.size());
							for (int j=0;j<oArray.size();j++) {
								_context.getBOBasket().putElement(oArray.getBasketElement(j));
							}
						} else
						if (oRValue instanceof BOBasketElement)
							_context.getBOBasket().putElement((BOBasketElement)oRValue);
					} else {
						if (BPTrace) showTrace("#DefaultBOProcessV11#     [updateOutputAttributes] in context"+element_value+" "+oRValue);
						// Other targets receive the value under the IdinContext name, except null
						// values, which are skipped.
						if (oRValue != null)
							_context.putValue(element_value,oRValue);
					}
				} catch (BOException e) {
					// A failing mapping is printed and the loop goes on with the next one.
					e.printStackTrace();
				}
			}
		} 
	}
	/**
     * to process back on the previous form
     * 
     * @param uid
     * the uid of the step to go back to
     * @param inputsdatas
     * the Calling Inputs
     * 
     * @return BOResult  
     */
	public BOResult gotoPreviousStep(BOuid uid, Hashtable inputsdatas) throws BOException {
		showTrace("#DefaultBOProcessV11#     [STEP ProcessV11 gotoPreviousStep] on uid="+getBOuid().getAsString());
		// When a nested process is on top of the stack the request is forwarded to it, so going
		// back acts on the innermost active process.
		if (stack_process.peek() != this) {
			showTrace("#DefaultBOProcessV11#     gotoPreviousStep stack_process.peek()!=this");
			BOResult result= ((BOProcess)stack_process.peek()).gotoPreviousStep(uid,inputsdatas);
			showTrace("#DefaultBOProcessV11#     [STEP ProcessV11 gotoPreviousStep done]");
			return result;
		} else {
			showTrace("#DefaultBOProcessV11#     this = "+getBOuid().getAsString());
			getCurrentStep();
			BOResult result = null;
			// Instances are found through _instanceInProcess, which setValues fills keyed by uid
			// string; an unknown uid or step leaves the result null.
			BOObject instance= (BOObject)_instanceInProcess.get(uid.getAsString());
			showTrace("#DefaultBOProcessV11#     gotoPreviousStep _step ("+uid.getAsString()+")="+instance);
	        CATXMLNode _step=null;
	        if (instance != null) {
	        	// getStepByUID also resets _father to the level the found step belongs to, so
	        	// later getNextStep calls walk that step's siblings.
	        	_step = getStepByUID(uid.getAsString());
	        }
	        if (instance != null && _step != null) {
	        	showTrace("#DefaultBOProcessV11#     gotoPreviousStep setCurrentStep="+_step);
	        	setCurrentStep(_step); 
	        	try {
	        		// The instance is rerun with a null previous node, so only its own
	        		// inelementmap is applied, and a form is appended to formList again.
	        		result =	executeTask(null,instance,_step,inputsdatas);
	        	} catch (BOExecutionException e) {
	        		// An execution failure becomes an error result with status and code -11
	        		// instead of propagating.
	        		result =	new DefaultBOResult(-11, -11, e.getMessage());
	        	}
	        }
	        showTrace("#DefaultBOProcessV11#     [STEP ProcessV11 gotoPreviousStep done]");
	        return result;
		}
	}
	/**
     * to process back on the previous form
     */
	public BOResult back() throws BOException {
		BOResult result = null;
	    // formList holds form uids in display order. With [A, B, C] the target is B, the list is
	    // cut to [A], and replaying B appends it to give [A, B]. With [A] or [A, B] the target is
	    // A, and the list is cut to empty before A is re-added.
	    if( formList != null  ){
			showTrace("#DefaultBOProcessV11#  formList.length="+formList.length);
			
			BOuid formuid;
			if (formList.length == 1)
				formuid=formList[0];
			else
				formuid=formList[formList.length-2];
			
			showTrace("#DefaultBOProcessV11#  formUID="+formuid);
			if(formuid!=null){
				// Math.max keeps the new length from going negative when only one form is
				// recorded.
				BOuid[] tempformList = new BOuid[Math.max(formList.length-2, 0)] ;
				System.arraycopy(formList, 0, tempformList, 0, tempformList.length);
				formList = tempformList ;
				showTrace("Back FormList size="+formList.length);
				// Null inputs are passed, so the replayed form takes its values from literals, the
				// basket and the context only.
				result = gotoPreviousStep(formuid,null);
			}
		}
		return result;
	}
	/**
     * if the back is supported
     */
	public boolean isBackSupported() {
		showTrace("#DefaultBOProcessV11# formList="+formList);
		// Back needs at least two recorded forms; with only one, back would just replay the
		// current form.
		if (formList != null && formList.length > 1)
			return true;
		else
			return false;
	}
	/**
     * run the process
     * 
     * @param inputsdatas
     * the Calling Inputs
     */
	public BOResult run(Hashtable inputsdatas)
    throws BOException {
		showTrace("#DefaultBOProcessV11#     [STEP ProcessV11 run] on uid="+getBOuid().getAsString()+ " name="+getBOName().getName());
		BOResult result = null;
		
		// The first call starts the process; later calls resume from the current step.
		if (!initializeProcess) {
			result= start(inputsdatas);		
		} else {
			result = runForward(inputsdatas);
		}
		
		// Steps keep running while each result is non-null and is neither an error (-11) nor a
		// normal end (2) nor a BOForm output; a form returns control to the caller, which can call
		// run again.
		while ( result != null && result.getStatus() != -11 
				&& result.getStatus() != 2
				   && !(result.getOutputs() instanceof BOForm))
		 {
			// The same inputsdatas table is handed to every step, which is why runForward removes
			// _addInProcess once it has been read.
			result= runForward(inputsdatas);
			if (result != null)
				showTrace("#DefaultBOProcessV11# SGS    [STEP ProcessV11 _result.getStatus()]="+result.getStatus());
		 }
		showTrace("#DefaultBOProcessV11# SGS    [STEP ProcessV11 run done]");
		return result;
	}
	/**
     * run the next step
     * 
     * @param inputsdatas
     * the Calling Inputs
     */
	public BOResult runForward(Hashtable inputsdatas)
            throws BOException
    {
		CATXMLNode _previous = null;
		CATXMLNode _next = null ;
		BOObject parent = null;
		// parent is the object under which exception handlers are created: this process at top
		// level, otherwise the object that deref resolves from the father.
		if (getFather(_context) == null) {
			parent = this;
		} else {
			parent = ProcessManager.getProcessManager().
					getProcessObjectSource().deref(_context,
							getFather(_context));
		}


		// A nested process is on top. It runs until it stops, and unless it ended normally (status
		// 2) its result goes straight back to the caller.
		if (stack_process.peek()!=this) {
			BOResult result = ((BOProcess)stack_process.peek()).run(inputsdatas);
			if (result == null || result.getStatus() != 2)
				return result;
			// getsubprocess
			BOProcess subProcess = (BOProcess) stack_process.peek();
			// Boolean(String) is true only for "true" ignoring case, so any other value leaves the
			// parent simply continuing with its next step.
			Boolean updatePreviousProcess = new Boolean(
					(String)subProcess.getAttributeValue(
							new StringBOuid("XML","_updatePreviousProcess"))).booleanValue();	

			// The finished sub-process is removed before the parent resumes, so the next
			// runForward works on this process's own script.
			stack_process.pop();
			
			// update current datas with subprocess results (outputs)
			if (updatePreviousProcess) {
				if( _previousInstance != null ){
					// getPreviousStep returns the current step, so the last executed instance is
					// rerun on that step to refresh the parent with the sub-process results.
					CATXMLNode _previousstep = getPreviousStep();
					if(_previousstep != null && _previousInstance != null ){
						setCurrentStep(_previousstep);
						return executeTask(null,_previousInstance,
								_previousstep,inputsdatas);
					} else {
						throw new BOException("Impossible to refresh ther father proces step 2("+_previousstep+")");
					}
				} else {
					throw new BOException("Impossible to refresh ther father proces step 1("+
							_previousInstance+")");
				}
			}
		}

		// Only an instance with a context can run; an object without one is treated as a
		// prototype.
		if (this._context == null) {
			throw new BOException("Impossible to execute "+this.bo_name+". It is a prototype");
		}

		StringBOuid inProcess = null;
	    // An _addInProcess entry names a process to start with no parent and no step node, so
	    // setValues maps nothing into it; the entry is removed first so later steps sharing this
	    // table do not start it again.
	    if (inputsdatas != null)
		inProcess = (StringBOuid)inputsdatas.get("_addInProcess");
		if( inProcess != null ){
		    // it is a new process not nested
		    inputsdatas.remove("_addInProcess");
		    return startNewProcess(inProcess,null,getCurrentStep(),null,inputsdatas,null);
		} else {
			// getNextStep moves _step as a side effect, so _previous keeps the step just executed
			// for the context update.
			_previous = getCurrentStep();
			if (_previous != null)
		        	_next = getNextStep();
			return executeNextStep(_previous, _next, inputsdatas,parent);
		}
	}
	
	/**
     * execute the next step from CATXMLNode
     * 
     * @param previousNode
     * previous CATXMLNode XML
     * @param _nextNode
     * next CATXMLNode XML
     * @param inputsdatas
     * the Calling Inputs
     */
	protected BOResult executeNextStep(CATXMLNode previousNode,CATXMLNode _nextNode, 
			Hashtable inputsdatas, BOObject parent) throws BOException { 

		BOResult result = null ;

		// A null next node means the current script level is exhausted.
		if( _nextNode == null ){
			// 1- current process
			// Discard process 
			if (previousProcessInstance != null) {
				BOProcess pos = previousProcessInstance;
				previousProcessInstance = null;
				return pos.runForward(inputsdatas);
			} else {
				// Outputs are captured before garbageDatas clears the process data; status 2 is
				// what run and a waiting parent's runForward treat as a normal end.
				saveOutputValues();
				garbageDatas();
				result = new DefaultBOResult(2,2,"Process "+getBOName().getName()+" terminated correctly");
			}
		} else {
			String _uid,type,alias;
			_uid=type=alias = null;

			// Values a form just produced are copied into the context before the next step reads
			// them through its inelementmap.
			updateContextFromPrevious(previousNode,inputsdatas);

			showTrace("#DefaultBOProcessV11#     Method executeNextStep _next = "+_nextNode.getTag()+"  "+XMLManipulator.getAttributeValue(_nextNode,"uidref"));
			// BOProcessIF nodes carry no type; every other node needs one, and all but ContextMgt
			// also read uidref and alias.
			if( !_nextNode.getTag().equals("BOProcessIF")  ) {
				type = getAttributeValue(_nextNode,"type");
				if  (type == null)
					throw new BOException("the process element type is null");
				if (!type.equals("ContextMgt")) {
					_uid = getAttributeValue(_nextNode,"uidref");
					if  (_uid == null)
						throw new BOException("the process element UID is null");
					alias = getAttributeValue(_nextNode,"alias");
					if  (_uid == null)
						throw new BOException("the process element alias is null");
				}
			}

			BOObject newBO = null;
			BOObject newReference = null;

			// Parse the XML if command : if no one, co =  next step ;

			if( _nextNode.getTag().equals("BOProcessIF")) {					
				// exec litEl if "true"
				result = executeBOProcessIF(previousNode,_nextNode, inputsdatas,parent);
			} else {
				// ContextMgt steps never create an object; they only move values between the
				// context and this process's attributes.
				if (type.equals("ContextMgt")) {
					//		get inputs from context
					//  set outputs in context
					result = executeContextManagement(_nextNode);
				} else {
			         //      gestion de process dans la lib

					if (type.equals("BOProcess")) {
						// A nested process step returns at once with the result of run on this
						// process after the sub-process has been pushed.
						return startNewProcess(new StringBOuid("XML", _uid),alias,previousNode,_nextNode,inputsdatas,this);			
					} else {
						showTrace("#DefaultBOProcessV11#     "+_uid+"  "+alias+"  "+type);
						StringBOuid uid = new StringBOuid("XML", _uid);
						try{
							// newRef yields the reference for uid, alias and type, and newInstance
							// gives the object actually run. _previousInstance is set before
							// execution, so updateContextFromPrevious sees the newest instance
							// even if executeTask fails.
							newReference = ProcessManager.getProcessManager().getProcessObjectSource().newRef(_context,uid,alias,type,this);
							newBO = newReference.newInstance(_context,uid,alias);
							_previousInstance=newBO;
						} catch(BOException e)  {
							e.printStackTrace();
							// Creation failures end the step with an error result; no instance is
							// executed.
							return new DefaultBOResult(-11,-11,e.getMessage());
						} catch(Exception e)  {
							e.printStackTrace();
							return new DefaultBOResult(-11,-11,e.getMessage());
						}
						try {
							showTrace("#DefaultBOProcessV11#     executeTask");
							result =	executeTask(previousNode,newBO,_nextNode,inputsdatas);
						} catch (BOExecutionException e) {
							// Without a wrapped cause the failure becomes an error result; with
							// one, analyseException may supply a handler declared on the method
							// for that exception class.
							if (e.getWrappedException() == null)
								result = new DefaultBOResult(-11,-11,e.getMessage());
							else {
								BOObject handler= analyseException(e.getWrappedException(),newReference,parent);
								if (handler == null)
									result = new DefaultBOResult(-11,-11,
										e.getWrappedException().getMessage());
								else {
									// remove the instance
									((DefaultBOUserExeContext)_context).removeInstanceNumber(newReference.getBOuid(),getFather(_context));
									// The step pointer goes back to previousNode, so the next
									// advance starts from there again.
									setCurrentStep(previousNode);  // need to previous step
									// A handler that is a process is not run here and the result
									// stays null, which ends run's loop.
									if (!(handler instanceof BOProcess))
										result =	executeTask(previousNode,handler,_nextNode,inputsdatas);

								}
							}
						}	

					}
				}
			}
		}
		return result;	
	}


	/**
     * to start a new process from CATXMLNode
     * 
     * @param uid
     * id of the process to execute
     * @param alias
     * alias of the process  
     * @param previousNode
     * previous CATXMLNode XML
     * @param nextNode
     * the process CATXMLNode XML
     * @param inputsdatas
     * the calling Inputs
     * @param parent
     * BOObject
     * 
     */
	protected BOResult startNewProcess(BOuid uid,String alias,
			CATXMLNode previousNode, CATXMLNode nextNode, Hashtable inputsdatas,BOObject parent) throws BOException {
		showTrace("#DefaultBOProcessV11#     startNewProcess "+uid.getAsString()+"  "+alias);
		
		// Form values are copied into the context before the sub-process inputs are mapped from
		// it.
		updateContextFromPrevious(previousNode, inputsdatas);
		
		BOObject instance = ProcessManager.getProcessManager().getProcessObjectSource().newRef(_context,uid,alias,"BOProcess",parent);	
		// The reference from the object source is asked for a fresh process instance bound to this
		// context.
		BOProcess process = (BOProcess)((BOProcess)instance).newInstance(_context,uid,alias);
		
		// setValues records the sub-process in _instanceInProcess and applies nextNode's
		// inelementmap; only on success is the sub-process pushed.
		if (setValues(process,nextNode,inputsdatas)) {
			//push the new process into the stack process
			stack_process.push(process);
			// The back link lets the sub-process return control through this process's runForward
			// when its script ends.
			if (process instanceof DefaultBOProcessV11) {
				((DefaultBOProcessV11)process).previousProcessInstance = this;
			}
			
			// register the process
			BOuid host = ProcessRegister.getProcessRegister().getRegisterHost(this.getBOuid());
			showTrace("#DefaultBOProcessV11#     host "+host);
			if (host != null)
				ProcessRegister.getProcessRegister().registerProcess(process,host);
			
			// run is called on this process, whose runForward now finds the sub-process on top of
			// the stack and runs it.
			return run(inputsdatas);
		}
		
		// A mapping failure leaves the stack unchanged and returns an error result.
		return new DefaultBOResult(-11,-11,"Initialization error on "+process.getBOName());
	}
	
	// execute Command
	/**
     * execute The Context Management from CATXMLNode
     * 
     * @param node
     * the CATXMLNode XML that will be use for the Context Management
     * 
      * 
     */
	protected BOResult executeContextManagement(CATXMLNode node) {

		//		 get inputs from context
		//  set outputs in context
		BOResult result = null;
		try {

			StringBOuid attr 				= null;
			Object commandObject 			= null;

			showTrace("#DefaultBOProcessV11#     ^^^^^^^^^^^^^^^^Method executeContextManagement");
			// SetInContext entries take priority: when any exist, SetOutContext entries on the
			// same node are ignored.
			CATXMLNode[] inSetImport	= 
				XMLManipulator.getElements(node, "SetInContext");
			showTrace("#DefaultBOProcessV11#     ^^^^^^^^^^^^^^^^Method executeContextManagement InContext="+inSetImport+" on "+getBOuid());
			// One StringBOuid is reused for every entry by changing its uid.
			attr = new StringBOuid("XML","");

			if (inSetImport != null && inSetImport.length > 0) {
				
				showTrace("#DefaultBOProcessV11#     ^^^^^^^^^^^^^^^^Method executeContextManagement In Length="+inSetImport.length);
				
				for(int ieltne=0; ieltne< inSetImport.length ; ieltne++) {	
					String component = XMLManipulator.getAttributeValue(inSetImport[ieltne], "IdinComponent");
	        	  
					// Without IdinComponent, a literal value attribute is stored under the
					// IdinContext name; a missing value stores nothing.
					if (component == null) {
						String value=XMLManipulator.getAttributeValue(inSetImport[ieltne], "value");
						if (value != null)
							_context.putValue(XMLManipulator.getAttributeValue(inSetImport[ieltne], "IdinContext"),value);
					} else {
						if(component != null) {
							// Only the part after the last dot names the attribute of this
							// process, so "order.amount" reads attribute "amount".
							int last = component.lastIndexOf('.');
							if (last != -1)
								attr.setUID(component.substring(last+1));
							else
								attr.setUID(component);	 
						} else {
							attr.setUID(component);
						}    		 
						commandObject = getAttributeValue(attr);
						if (BPTrace) showTrace("#DefaultBOProcessV11#     ^^^^^^^^^^^^^^^^Method executeContextManagement UID="+XMLManipulator.getAttributeValue(inSetImport[ieltne], "IdinContext")+" value="+commandObject);
						// Null attribute values are not copied into the context.
						if(commandObject!=null) {	
							_context.putValue(XMLManipulator.getAttributeValue(inSetImport[ieltne], "IdinContext"),commandObject);
						}  
					}
				} 	
				// Every path that does not throw reports status 1.
				result = new DefaultBOResult(1,1,"Context initialized");
			} else {
				CATXMLNode[]  outSetExport = XMLManipulator.getElements(node,"SetOutContext");
				showTrace("#DefaultBOProcessV11#     ^^^^^^^^^^^^^^^^Method executeContextManagement OutContext="+outSetExport);
				if (outSetExport != null && outSetExport.length > 0) {
					for(int ieltne=0; ieltne< outSetExport.length ; ieltne++) {	
						commandObject = null;
						String idinContext=XMLManipulator.getAttributeValue(outSetExport[ieltne], "IdinContext");
	        	  
						// The source is the context entry named by IdinContext, or a literal value
						// when no IdinContext is given.
						if (idinContext == null) {
							commandObject=XMLManipulator.getAttributeValue(outSetExport[ieltne], "value");
						} else {
							commandObject = _context.getValue(idinContext);
						}
	        	      
						// Values found are written to the attribute of this process named by the
						// last segment of IdinComponent; null sources write nothing.
						if (commandObject != null) {
							String component = XMLManipulator.getAttributeValue(outSetExport[ieltne], "IdinComponent");
							int last = component.lastIndexOf('.');
							if (last != -1)
								attr.setUID(component.substring(last+1));
							else
								attr.setUID(component);	 
				        		 
							if (BPTrace) showTrace("#DefaultBOProcessV11#     ^^^^^^^^^^^^^^^^Method executeContextManagement setAttributeValue="+attr);
							setAttributeValue(_context,attr,commandObject);
						} 
					}		
					result = new DefaultBOResult(1,1,"Context initialized");	
				} else {
					//  No Context to Initialise
					result = new DefaultBOResult(1,1,"Context initialized");	
				}
			}
		} catch (BOException e) {
			// A BOException becomes an error result with status -11 and the exception's own code.
			result = new DefaultBOResult(-11,e.getErrorCode(),e.getMessage());	
		}

		return result;
	}
	/**
     * to implement the BOProcessIF from CATXMLNode
     * 
     * @param previousNode
     * previous CATXMLNode XML
     * @param node
     * CATXMLNode XML
     * @param inputsdatas
     * the Calling Inputs
     * @param parent
     * BOObject
     */
	protected BOResult executeBOProcessIF(CATXMLNode previousNode , CATXMLNode node , Hashtable inputsdatas,BOObject parent)
    throws BOException {
		BOResult result = null;
			//      get expression

		String expsression= getAttributeValue(node,"value");
		showTrace("#DefaultBOProcessV11#     ^^^^^^^^^^^^^^^^Method executeBOProcessIF BOProcessIF expression="+expsression);
		try {
			// The condition text is tokenized and parsed into an Expression; a SyntaxError ends
			// the method with a null result.
			StringReader reader = new StringReader(expsression);
			Expression exp_parse = ParseExpression.expression(new StreamTokenizer(reader));
			showTrace("#DefaultBOProcessV11#     ^^^^^^^^^^^^^^^^Method executeBOProcessIF expression after parse="+exp_parse.toString());

			// Each variable is decoded into a source key and an attribute path, then given a
			// string value in expression_value.
			Vector _variables = exp_parse.getVariableExpression(new Vector());
			int lsize = _variables.size();
		    showTrace("#DefaultBOProcessV11#     ^^^^^^^^^^^^^^^^Method executeBOProcessIF _variables size="+lsize);
			Hashtable  expression_value = new Hashtable(lsize);
			StringBOuid attr = new StringBOuid("XML","");
			for (int i=0;i<lsize;i++) {
				if (BPTrace) showTrace("#DefaultBOProcessV11#     ^^^^^^^^^^^^^^^^Method executeBOProcessIF _variables("+i+")="+_variables.elementAt(i));
				String[] v_key = decodeExpressionKey((String)_variables.elementAt(i));

				showTrace("#DefaultBOProcessV11#     ***** BOIf v_key[0]="+v_key[0]);

				DefaultBOObject object = null;
				// Sources other than var/input and var/context are keys into _instanceInProcess;
				// an unknown object or a null attribute leaves the variable without a value.
				if (!v_key[0].equals("var/input") && !v_key[0].equals("var/context")) {
					if (_instanceInProcess != null)
						object = (DefaultBOObject)_instanceInProcess.get(v_key[0]);
					
					if (object != null) {
                    		try {                        
								attr.setUID(v_key[1]);
                        		Object exp_value = object.getAttributeValue(attr);
								if (BPTrace) showTrace("#DefaultBOProcessV11#     ^^^^^^^^^^^^^^^^Method executeBOProcessIF "+v_key[0]+" value="+exp_value);
								if (exp_value != null) {
									expression_value.put((String)_variables.elementAt(i),exp_value.toString());
								}
							
						}catch(BOException e){e.printStackTrace();}
					}
				} else {  // input or context
					// Input and context variables look in the call inputs first, then in the
					// context, and default to the empty string.
					try {
						if (BPTrace) showTrace("#DefaultBOProcessV11#     ^^^^^^^^^^^^^^^^ input "+v_key[1]);
						Object inputObject=null;
						if (inputsdatas != null)
							inputObject=inputsdatas.get(v_key[1]);
						if (inputObject==null && _context!=null)
							inputObject=_context.getValue(v_key[1]);
						if (BPTrace) showTrace("#DefaultBOProcessV11#     ^^^^^^^^^^^^^^^^Method executeBOProcessIF "+v_key[0]+"."+v_key[1]+" value="+inputObject);
						if(inputObject != null) {
							expression_value.put((String)_variables.elementAt(i),inputObject.toString());
						}  else {
							expression_value.put((String)_variables.elementAt(i),"");
						}
					} catch(Throwable oEx) {
						oEx.printStackTrace();
					}
				}
			}

			if (BPTrace) showTrace("#DefaultBOProcessV11#     ^^^^^^^^^^^^^^^^Method executeBOProcessIF exp_parse.value(expression_value)="+exp_parse.value(expression_value));
			// The condition holds when the evaluation yields 1.0 or -1.0; any other value skips
			// the block.
			if( exp_parse.value(expression_value) == 1.0 || exp_parse.value(expression_value) == -1.0 ){
				// Only the first BOProcessStep of the Sequence is executed. On the normal path
				// _step stays on the IF node, so the next advance moves past the IF. A missing
				// Sequence leaves the result null.
				CATXMLNode exec_sequence = getChildNode(node,"Sequence");
				if (BPTrace) showTrace("#DefaultBOProcessV11#     ^^^^^^^^^^^^^^^^Method executeBOProcessIF exec_sequence="+exec_sequence);
				if (exec_sequence != null) {
						CATXMLNode currentNode = null;
						currentNode = getChildNode(exec_sequence,"BOProcessStep");
						result = executeNextStep(previousNode, currentNode, inputsdatas,parent);
				}

			} else {
					// continue to the  next step 						
					result = runForward(inputsdatas);
			}

		} catch (BOEvaluateExpressionError BO_e) {
			// Evaluation and syntax errors are printed and the method returns null.
			BO_e.printStackTrace();
		} catch (SyntaxError Syntax_e){
			Syntax_e.printStackTrace();
		} 

		return result;

	}
	/**
     * to decode the logic expression
     * 
     * @param expressionKey
     * 
     */
	protected String[] decodeExpressionKey(String expressionKey) {
		showTrace("#DefaultBOProcessV11#     decodeExpressionKey ["+expressionKey+"]");
		String[] result = null;
		// The key is split on dots and each token is trimmed. The first token is dropped, tokens
		// two and three form the source, and the rest form the attribute path, so
		// "p.var.context.user.name" gives ["var/context", "user.name"]. Fewer than four tokens
		// make Vector.elementAt throw ArrayIndexOutOfBoundsException.
		StringTokenizer stoken = new StringTokenizer(expressionKey,".");
		Vector v_decodeExpressionKey = null;
		result = new String[2];
		int lsize=0;
		int i=0;
		v_decodeExpressionKey = new Vector();
		while(stoken.hasMoreTokens()) {
			v_decodeExpressionKey.addElement(stoken.nextToken().trim());
		}
		result[0] = ((String)v_decodeExpressionKey.elementAt(1)).concat("/")
				.concat((String)v_decodeExpressionKey.elementAt(2));
		result[1] = (String)v_decodeExpressionKey.elementAt(3);
		for(i=4 , lsize = v_decodeExpressionKey.size() ; i<lsize ; i++) {
			result[1] = result[1].concat(".").concat((String)v_decodeExpressionKey.elementAt(i));
		}
		return result;
	}
	/**
     * to update the context on the Form
     * 
     * @param _next
     * the CATXMLNode
     * @param inputs
     * the Calling Inputs
     */
	protected void updateContextFromPrevious(CATXMLNode _next, Hashtable inputs){
        //Behaviour Update Data from previous expecting a BOForm
		if(_previousInstance != null && _previousInstance instanceof BOForm) {
			// Acts only when a BOForm was the last instance. The outelementmap entries on the
			// given node, or on the first BOProcessStep of an IF's Sequence, say which values go
			// into the context.
			CATXMLNode[] outMap = XMLManipulator.getElements(_next,"outelementmap");
			if (_next.getTag().equals("BOProcessIF")) {
				CATXMLNode exec_sequence = getChildNode(_next,"Sequence");
				if (exec_sequence != null) {
					outMap=XMLManipulator.getElements(getChildNode(exec_sequence,"BOProcessStep"),"outelementmap");	
				}
			}
			showTrace("#DefaultBOProcessV11#     ---------------------------updateContextFromPrevious----> outMap="+outMap);
			if (outMap != null)
				showTrace("#DefaultBOProcessV11#     ---------------------------updateContextFromPrevious----> outMap size="+outMap.length);
			for(int lSize=0;outMap != null && lSize < outMap.length;lSize++) {
				String IdinComponent = XMLManipulator.getAttributeValue(outMap[lSize],"IdinComponent");
				if (BPTrace) showTrace("#DefaultBOProcessV11#     ---------------------------updateContextFromPrevious----> IdInComponent="+IdinComponent);
	            Object ValueInContext = null;
	            // A mapping without IdinComponent supplies a literal value; otherwise the call
	            // inputs are checked under IdinComponent first.
	            if (IdinComponent == null)
	            	ValueInContext = XMLManipulator.getAttributeValue(outMap[lSize],"value");
	            else {
	            	if (inputs != null)
	            		ValueInContext = inputs.get(IdinComponent);
	            }
	            if (BPTrace) showTrace("#DefaultBOProcessV11#     ---------------------------updateContextFromPrevious----> ValueInContext="+ValueInContext);
	            // Non-null values go into the context under IdinContext; otherwise the form's own
	            // attribute is read, and a missing attribute is only traced.
	            if (ValueInContext != null) {
	            	showTrace("#DefaultBOProcessV11#     ---------------------------updateContextFromPrevious---->  put in context "+
	            			XMLManipulator.getAttributeValue(outMap[lSize],"IdinContext")+"="+ValueInContext);
					_context.putValue(XMLManipulator.getAttributeValue(outMap[lSize],"IdinContext"),ValueInContext);
	            } else
	            if (_previousInstance != null ) {
					try {
						if (BPTrace) showTrace("#DefaultBOProcessV11#     ---------------------------updateContextFromPrevious---->  getAttributeValue "+ IdinComponent + " on "+_previousInstance);
						Object outputObj =_previousInstance.getAttributeValue(new StringBOuid("XML",IdinComponent));
						if (BPTrace) showTrace("#DefaultBOProcessV11#     ---------------------------updateContextFromPrevious---->  on "+_previousInstance+" value="+outputObj);
						if (outputObj != null) {
							_context.putValue(XMLManipulator.getAttributeValue(outMap[lSize],"IdinContext"),outputObj);
						}
					} catch(BOException e){
						showTrace("Attribute ["+IdinComponent+"] not defined");
					}
	            }
			}		
		} 

	}
	/**
     * to set the input values on the object
     * 
     * @param o_BOobject
      * @param _node
      * @param inputs
     */
	protected boolean setValues(BOObject o_BOobject ,CATXMLNode _node,Hashtable inputs) {
		//	get inputs from context
		//  set element in the new BO 

		StringBOuid attr	 				= null;
		boolean rvalue						= true;

		// put the object in the Map
		if (_instanceInProcess == null)
			_instanceInProcess = new Hashtable();
		// Every object handled here is recorded under its uid string, replacing any earlier one
		// with the same key; gotoPreviousStep and BOProcessIF read this map.
		_instanceInProcess.put(o_BOobject.getBOuid().getAsString(),o_BOobject);
		CATXMLNode[] setImportElement = null;
		// With no node only the registration happens, and true is returned.
		if (_node != null)
			setImportElement = XMLManipulator.getElements(_node,"inelementmap");
		try {
			if(setImportElement != null){
    		   
				attr = new StringBOuid("XML","");
    		   
				// Source priority for each inelementmap: a literal value when IdinContext is
				// absent, the basket itself for "ctx.InBasket", a non-null context value, then the
				// call inputs, which may set null; with null inputs the attribute is left alone.
				for(int ieltne=0; ieltne< setImportElement.length ; ieltne++) {	
					attr.setUID( XMLManipulator.getAttributeValue(setImportElement[ieltne],"IdinComponent"));
					String fromIdinContext = XMLManipulator.getAttributeValue(setImportElement[ieltne], "IdinContext");
					if (fromIdinContext == null) {						
						showTrace("#DefaultBOProcessV11#     [Process V11 setValues] "+attr+" value="+XMLManipulator.getAttributeValue(setImportElement[ieltne], "value"));
						o_BOobject.setAttributeValue(_context,attr,XMLManipulator.getAttributeValue(setImportElement[ieltne], "value"));
					} else {		    		   
						if ("ctx.InBasket".equals(fromIdinContext)) {
							showTrace("#DefaultBOProcessV11#     [Process V11 setValues] "+fromIdinContext+" value=BOBasket");
							o_BOobject.setAttributeValue(_context,attr,_context.getBOBasket());
						} else {
							if(_context.getValue(fromIdinContext) != null ){
								showTrace("#DefaultBOProcessV11#     [Process V11 setValues]  "+fromIdinContext+" value="+_context.getValue(fromIdinContext));
								o_BOobject.setAttributeValue(_context,attr,_context.getValue(fromIdinContext));
							} else  {
								if (inputs != null) {
									showTrace("#DefaultBOProcessV11#     [Process V11 setValues] from inputs "+fromIdinContext+" value="+inputs.get(fromIdinContext));
									o_BOobject.setAttributeValue(_context,attr,inputs.get(fromIdinContext));
								} else {
									showTrace("#DefaultBOProcessV11#     [Process V11 setValues] "+fromIdinContext+" value=null");
								}
							}
						}
					}
				}
			}
		} catch (BOException e) { 
			// The first BOException stops the remaining mappings and makes the caller skip
			// execution.
			rvalue = false;
		}
		return rvalue;

	}
	/**
     * to execute  from CATXMLNode
     * 
     * @param previousNode
     * previous CATXMLNode XML
     * @param o_Object
     * the object to execute
     * @param _next
     * the step CATXMLNode XML
     * @param inputsdatas
     * the Calling Inputs
     */
	protected BOResult executeTask(CATXMLNode previousNode, BOObject o_Object,
			CATXMLNode _next,Hashtable inputsdatas) throws BOExecutionException{
		BOResult result = null;
		showTrace("#DefaultBOProcessV11#     executeTask : "+o_Object.getBOuid().getAsString()+"  "+o_Object.getBOName().getName());
		// Execution happens only if every input mapping succeeded; otherwise the result is null.
		if (setValues(o_Object,_next,inputsdatas)) {
			if (o_Object instanceof BOExecutable) {
				// The object becomes _previousInstance after executing, so
				// updateContextFromPrevious at the next step reads its outputs.
				result =  ((BOExecutable)o_Object).execute(_context);
				_previousInstance=o_Object;
				if (result.getOutputs() != null) {									
					// Outputs are copied into the context or basket only for BOMethod objects; for
					// other executables the outputs just go back in the result.
					if (o_Object instanceof BOMethod) {
						updateOutputAttributes(_next,result.getOutputs());
					}
				}
			} else {
				// no execute methode
				result = new DefaultBOResult(o_Object);
			}
		}
		// Each form handled here is appended to formList, growing it by one, even when its input
		// mapping failed; back removes entries from this list.
		if (o_Object instanceof BOForm)   {
			// form list in the context 

			if(formList == null )
				formList = new BOuid[1];
			else{
				BOuid[] tempForm = new BOuid[formList.length+1];
				System.arraycopy(formList, 0, tempForm, 0, formList.length);
				formList = tempForm;
			}
			formList[formList.length - 1]=o_Object.getBOuid();

			for( int i =0 ; i<formList.length;i++ )
				showTrace("#DefaultBOProcessV11# in FormList["+i+"]="+formList[i]);
		}

		return result;
	}
	
	/**
     * to find the object handling an exception
     * 
     * @param e
     * the exception
     * @param _ref
     * the reference of the object that raised the exception
     * @param parent
     * BOObject
     */
	protected BOObject analyseException(Exception e,BOObject _ref,BOObject parent) {
		BOObject handler = null;
		if (e != null) {
			
			// Only the simple class name is matched, so java.io.IOException gives IOException; a
			// class name without a dot finds no handler.
			int position = e.getClass().getName().lastIndexOf(".");
			if (position != -1) {
				String exception = e.getClass().getName().substring(position+1);
				// Only DefaultBOMethod references carry exception actions; any other reference
				// gets no handler.
				if (_ref instanceof DefaultBOMethod) {
					DefaultBOMethod method = (DefaultBOMethod)_ref;
					CATXMLNode action = method.getActionOnException(exception,"1");
					if (action != null) {
						String type = getAttributeValue(action,"value");
						// A "Start" action with an ObjectUID creates the handler through the
						// object source under parent; failures give null, so the caller reports
						// the original error.
						if (type != null && type.equals("Start")) {
							String newvalue = getAttributeValue(action,"ObjectUID");
							String newname = null;
							String newtype = null;
							if (newvalue != null) {
								try {
									StringBOuid uid = new StringBOuid("XML",newvalue);
									newname = getAttributeValue(action,"ObjectName");
									newtype = getAttributeValue(action,"ObjectType");						
									handler = ProcessManager.getProcessManager().getProcessObjectSource().newRef(_context,uid,newname,newtype,parent).newInstance(_context,uid,newname);
								} catch (BOException e1) {
									handler = null;
								}
							}
						}
					}
				}
			}
		}
		return handler;
	}
	
	/**
    * return the current step
    * @return  
    *        CATXMLNode
    */
	protected CATXMLNode getCurrentStep() {
		return _step;
	}
	/**
     * set  the current step
     */
	protected void setCurrentStep(CATXMLNode currentNode) {
		// Only _step changes; getNextStep finds the following sibling only when this node is
		// BPScript or a child of the current _father.
		_step = currentNode;
	}
	
	protected CATXMLNode getStepByUID(String _uid) 
		throws BOException{

		// The local _step shadows the field; callers decide whether to make the result current.
		CATXMLNode _step = null;		

		// get the Father process
		DefaultBOProcessV11 process = (DefaultBOProcessV11)ProcessManager.getProcessManager().getProcessObjectSource().deref(_context,getFather(_context));
		if (process == null)
			throw new BOException("Father is null on "+getBOuid());

		CATXMLNode implementNode = 
			XMLManipulator.getChildNode(process.getDescription(), "Implemented");
		if (implementNode != null) {
			_step = XMLManipulator.getChildNode(implementNode, "BPScript");
		}

		if (_step == null ) {
			throw new BOException("Error in the "+getBOuid()+" XML definition");
		}
		// initialise CATXMLNode father 	
		_father = _step;

		CATXMLNode _next = _step.getFirstChild();
		CATXMLNode _previous = null ;

		// If the first child is a BOProcess node the search descends into it and begins at its
		// first child; otherwise it begins at the second child of BPScript.
		if(_next.getTag().equals("BOProcess"))
		{
			_father = _next;
			_next = _next.getFirstChild();
		} else {
			for(Enumeration list = _father.getChildren() ; list.hasMoreElements() ;  ) {
				CATXMLNode d_next = (CATXMLNode)list.nextElement();
				if( d_next == _next) {
					if(list.hasMoreElements()) {
						_next = (CATXMLNode)list.nextElement();
						break;
					}
					else {
						_next = null;
						break;
					}
				}
			}
		}
			
		// return null is the step is not a valide step
		String uid = null;
		String s_rang= null;
		String real_uid=null;
		int rang=0;
		// A "/n" suffix asks for the n-th step with that uidref, so "Form1/2" finds the second
		// Form1 step. Without a suffix rang stays 0 while nb starts at 1, so no step matches and
		// null is returned. A non-numeric suffix leaves real_uid null, with the same outcome.
		int index = _uid.indexOf("/");	
		if (index != -1) {
			s_rang=_uid.substring(index+1);
			showTrace("#DefaultBOProcessV11#     ^^^^^^^^^^getStepByUID s_rang="+s_rang);
			try {
				rang=Integer.parseInt(s_rang);	
				real_uid=_uid.substring(0,index);
				showTrace("#DefaultBOProcessV11#     ^^^^^^^^^^getStepByUID real_uid="+real_uid);
			} catch(NumberFormatException e) {e.printStackTrace();}
		} else
			real_uid=_uid;	

		boolean found = false;
		int nb=1;
		// Each non-matching node, with or without uidref, advances to its next sibling under
		// _father; the walk ends with null after the last sibling.
		while( !found && _next != null) {
			uid=getAttributeValue(_next,"uidref");
			showTrace("#DefaultBOProcessV11#     ^^^^^^^^^^getStepByUID start_uid="+uid);
			if (uid != null) {
			  if(uid.equals(real_uid)) {
				if (nb == rang)
					found = true;
				else
					nb++;
			  }

				if (!found) {
					_previous = _next;
					for(Enumeration list = _father.getChildren() ; list.hasMoreElements() ; ) {
						CATXMLNode d_next = (CATXMLNode)list.nextElement();
						if( d_next == _previous) {
							if(list.hasMoreElements()) {
								_next = (CATXMLNode)list.nextElement();
								break;
							}
							else {
								_next = null;
								break;
							}
						}
					}
				}
			} else {
				_previous = _next;
				for(Enumeration list = _father.getChildren() ; list.hasMoreElements() ; ) {
					CATXMLNode d_next = (CATXMLNode)list.nextElement();
					if( d_next == _previous) {
						if(list.hasMoreElements()) {
							_next = (CATXMLNode)list.nextElement();
							break;
						}
						else {
							_next = null;
							break;
						}
					}
				}
			}
		}
		 
		return _next;
	}
	/**
     * returns the previous step
     * @return  
     *        CATXMLNode
     */
	protected CATXMLNode getPreviousStep()
		throws BOException{
		CATXMLNode currentstep = getCurrentStep();
		// The current step must be set; the result is that step in every case.
		if (currentstep.getTag().equals("BPScript"))
			return currentstep;
		else {
			boolean found= false;
			while( !found && currentstep != null) {			
				found = true;
			}
		}
		return currentstep;
	}
	
	/**
    * return the next step
    */
	protected CATXMLNode getNextStep()
		throws BOException{
		// return null is the step is not a valide step

		
		CATXMLNode _next = getCurrentStep(); 
		showTrace("#DefaultBOProcessV11#     getNextStep start="+_next);
		// Advancing before start is refused.
		if ( _next == null ) {
			throw new BOException("The process is not started");
		}
		// From BPScript the walk descends: BPScript becomes _father and its first child the next
		// step. Otherwise the next sibling under _father is taken, or null after the last one. For
		// children [A, IF, B], successive calls give A, IF, B, then null.
		if(!_next.getTag().equals("BPScript"))
		{
			for(Enumeration list = _father.getChildren() ; list.hasMoreElements() ;  ) {
				CATXMLNode d_next = (CATXMLNode)list.nextElement();
				if( d_next == _next) {
					if(list.hasMoreElements()) {
						_next = (CATXMLNode)list.nextElement();
						break;
					}
					else {
						_next = null;
						break;
					}
				}
			}
			
		} else {
			_father = _next;
			_next = _next.getFirstChild();
			}

		boolean found = false;
		while( !found && _next != null) {
				found = true;
			}

		if (!found)
			_next = null;
		// The result becomes the current step, so each call advances the process by one node.
		setCurrentStep(_next);
		return _next;
		}
	
	/**
    * if is the last step
    */
	public boolean isLastStep() {
		// Looks ahead like getNextStep without moving _step or _father; no current step counts as
		// last.
		CATXMLNode _next = getCurrentStep(); 
		if ( _next == null ) {
			return true;
		}
		// Here a BOProcess node is the one that descends to its first child; any other node is
		// looked up among _father's children.
		if(!_next.getTag().equals("BOProcess"))
		{
			for(Enumeration list = _father.getChildren() ; list.hasMoreElements() ;  ) {
				CATXMLNode d_next = (CATXMLNode)list.nextElement();
				if( d_next == _next) {
					if(list.hasMoreElements()) {
						_next = (CATXMLNode)list.nextElement();
						break;
					}
					else {
						_next = null;
						break;
					}
				}
			}
			
		} else {
			_next = _next.getFirstChild();
		}
		boolean found = false;

		while( !found && _next != null) {
			found = true;
		}

		// True when no node follows.
		return !found;
	}
	/**
     * abort the process
     */
	public void abort() throws BOException {
		showTrace("#DefaultBOProcessV11#     [STEP ProcessV11 abort]");
		// Clears the process data without saving outputs.
		garbageDatas();
		showTrace("#DefaultBOProcessV11#     [STEP ProcessV11 abort done]");	
	}
	/**
     * remove all the datas
     */
	private void garbageDatas() {
		showTrace("Garbage Datas");
		// Drops the registered instances, runtime environment, stack, form history and last
		// instance, and aborts the context; _outputsdatas survives, so getOutputValues still
		// answers after the end.
		if (_instanceInProcess != null) {
			showTrace("Garbage _instanceInProcess before "+_instanceInProcess.size());
			_instanceInProcess.clear();
			showTrace("Garbage _instanceInProcess after "+_instanceInProcess.size());
		}
		if (runtimeEnv != null)
			runtimeEnv.clear();
		if (_context != null)
			_context.abort();
		if (stack_process != null)
			stack_process.removeAllElements();
		formList = null;
		_previousInstance = null;
		// start and saveOutputValues read these declarations from the process resolved through
		// getFather, not from this field on the instance.
		process_attributes=null;
		oProcess_attributes = null;

	}
	private void showTrace(String trace) {
		// Each trace is framed by start and end lines carrying the uid and name, and is printed
		// only when BPTrace is set.
		if (BPTrace) {
			System.out.println("[Start] #DefaultBOProcessV11#"+" ID="+getBOuid()+" NAME="+getBOName());
			System.out.println(trace);
			System.out.println("[END] #DefaultBOProcessV11#");
		}
	}

}
