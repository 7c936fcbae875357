/*
 * Executes a business-object method described by an XML prototype, either by instantiating a named
 * BOMethodStdImpl class or by reflectively calling a method on a service proxy obtained from
 * CATServiceManager. execute reads the first child of the prototype's Implemented node and
 * dispatches on its tag. Both paths gather argument values for the uids declared under Inputs, run
 * the implementation, write outputs into the shared _context under the uids declared under
 * Results, and wrap the outcome in a DefaultBOResult whose source is this object and whose origin
 * is its father. Platform classes such as the service manager and Status are loaded by name
 * through reflection rather than referenced directly. The BPTrace flag, fixed at construction,
 * turns console tracing on, and getActionOnException separately looks up the action declared for
 * an exception uid and error code.
 */
package com.lanvebex.defaultkit.BOEngineImpl;

import com.lanvebex.BOInterfaces.BODataInterfaces.BOForm;
import com.lanvebex.BOInterfaces.BODataInterfaces.BOObject;
import com.lanvebex.BOInterfaces.BODataInterfaces.context.BOUserExeAccessContext;
import com.lanvebex.BOInterfaces.BODataInterfaces.context.BOUserExeContext;
import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOuid;
import com.lanvebex.BOInterfaces.exception.BOException;
import com.lanvebex.catjsystem.CATXMLNode;
import com.lanvebex.corefoundation.BODataInterfaces.BOExecutable;
import com.lanvebex.corefoundation.BODataInterfaces.BOExecutionException;
import com.lanvebex.corefoundation.BODataInterfaces.BOMethod;
import com.lanvebex.corefoundation.BODataInterfaces.BOMethodExecutionException;
import com.lanvebex.corefoundation.BODataInterfaces.BOResult;
import com.lanvebex.corefoundation.BODataProviderInterfaces.BOMethodStdImpl;
import com.lanvebex.defaultkit.BOEngineImpl.type.DefaultBOuid;
import com.lanvebex.defaultkit.BOEngineImpl.type.StringBOuid;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Vector;

/**
 *
 * Cette classe implemente une version 1.1 du BO Method
 */
public class DefaultBOMethodV11 extends DefaultBOObject implements BOMethod, BOExecutable {
    
    /**
     * Set once in the constructor; when true, inputs, timings and lookup results are printed to
     * standard output and some caught exceptions print their stack traces.
     */
    private boolean BPTrace = false;
    
    //*****************************************************************************/
    // CONSTRUCTOR                                                                 
    //*****************************************************************************/
    public DefaultBOMethodV11(BOuid i_bo_uid, String i_s_name) {
        
        super (i_bo_uid, i_s_name);
   
        // Read per instance at construction, so changing the BPTrace system property later affects
        // only objects created afterwards.
        String sTraceState = System.getProperty("BPTrace");
        
        // Case-insensitive match: "TRUE" or "True" enables tracing; an unset property or any other
        // value leaves it off.
        if (sTraceState != null && sTraceState.toLowerCase().equals ("true")) {
            
            BPTrace = true;    
        }  
    }
    
    
    //*****************************************************************************/
    //                                                                             
    //*****************************************************************************/
    /**
     * This method returns the XML node framework containing warning and error which declared in the
     * specification file for a given  error code and a given exeption Uid.
     *
     * @param i_s_ExceptionUid : UID of the declared Exception in the specs file
     * @param i_s_ExceptionCode : Value of the declared Error code which has been sent as result code
     *
     * @return The XML node that describes the detailed information for the given Exception Uid and Error code.
     *
     * If this method returns null this means that no information were found for the given parameters.
     *
     */
    public CATXMLNode getActionOnException (String i_s_ExceptionUid, String i_s_ExceptionCode) {
    
        // Walks the exception elements under Exceptions in order; the first exception whose uid
        // matches and which holds at least one errorcode with the given code ends the search.
        // Exceptions with a matching uid but no matching code are passed over, so a later
        // exception with the same uid can still match.
        CATXMLNode l_ExceptionsParent, l_ExceptionNode, l_ErrorCodeNode, l_ReturnNode=null;
        String l_Attribut;
        String l_ExceptionUid;
        String l_AttributeCode;
    
        // Becomes 1 once a code matches; it stops only the outer loop, so the inner loop still
        // scans the remaining errorcode elements of the same exception and the last matching one
        // wins.
        int l_Contener = 0;
    
        l_ExceptionsParent = getChildNode(_prototype, "Exceptions");
    
        if (l_ExceptionsParent != null) {
            CATXMLNode[] l_ExceptionNodes = getElements(l_ExceptionsParent,"exception");
        
            for (int l_cpt=0 ; l_cpt < l_ExceptionNodes.length && l_Contener == 0 ; l_cpt++) {
                l_ExceptionNode = l_ExceptionNodes[l_cpt];
                // An exception element without a uid attribute is skipped.
                l_Attribut = getAttributeValue(l_ExceptionNode, "uid");
                if (l_Attribut != null) {
                    l_ExceptionUid=l_Attribut;
                    // equals is called on the stored uid, so a null i_s_ExceptionUid never matches
                    // and null is returned.
                    if (l_ExceptionUid.equals(i_s_ExceptionUid)) {
                        CATXMLNode[] l_ErrorCodeNodes = getElements(l_ExceptionNodes[l_cpt],"errorcode");

                        for (int l_cpt2=0 ; l_cpt2 < l_ErrorCodeNodes.length ; l_cpt2++) {
                            l_ErrorCodeNode = l_ErrorCodeNodes[l_cpt2];
                            l_Attribut = getAttributeValue(l_ErrorCodeNode, "code");
                            if (l_Attribut != null) {
                                l_AttributeCode=l_Attribut;
                                // Exact, case-sensitive comparison; for example "42" does not
                                // match " 42".
                                if (l_AttributeCode.equals(i_s_ExceptionCode)) {
                                    // If the matching errorcode has no action child, the result is
                                    // whatever getChildNode gives for a missing child, and the
                                    // search still stops.
                                    l_ReturnNode = getChildNode (l_ErrorCodeNode,"action");
                                    l_Contener=1;
                                } // end if(l_AttributeCode.equals(i_s_ExceptionCode))
                            }
                        }  // end for(int l_cpt2=0 ; l_cpt2 < l_ErrorCodeNodes.length ; l_cpt2++)
                    } // end if(l_ExceptionUid.equals(i_s_ExceptionUid))
                
                } // end if (l_Attribut != null) 
            }  // end for(int l_cpt=0 ; l_cpt < l_ExceptionNodes.length && l_Contener == 0 ; l_cpt++)
        } // end if (l_ExceptionsParent != null) 
    
        return(l_ReturnNode);
    }

    
    //*****************************************************************************/
    //                                                                             
    //*****************************************************************************/
    protected DefaultBOResult executeStdImpl(BOUserExeAccessContext context, BOMethodStdImpl l_MethodStdImpl) throws BOExecutionException {
        
        // Runs a Java implementation in three steps: give it the caller's context, build its
        // positional argument array from the Inputs declarations, then copy its results into
        // _context by position under the Results uids. Failures during the run are rethrown as
        // BOExecutionException, and an exception the implementation recorded instead of throwing
        // is raised after the run.
        DefaultBOResult l_Result=null;
        
        try {
            // Set before run so the implementation can use the caller's access context while
            // executing.
            l_MethodStdImpl.setExecutionContext (context);
            // Stays empty when the prototype has no Inputs node, so run is then called with zero
            // arguments.
            Object l_values[]=new Object[0];

            CATXMLNode l_Node = getChildNode(_prototype, "Inputs");
            
            if (BPTrace)  System.out.println("#DefaultBOMethodV11#     execute="+l_Node);

            if (l_Node != null) {
                Enumeration l_Enum = l_Node.getChildren();
                CATXMLNode l_InputNode;
                String l_Alias, l_DataType, l_Mandatory, l_AttributeUD_Key;
                Object l_AttributeValue;
                Vector l_vect = new Vector();
                // One uid object is reused for every input; setUID replaces its uid before each
                // lookup, so the value read always belongs to the current input.
                StringBOuid l_Ouid = new StringBOuid ("XML", "");
                while (l_Enum.hasMoreElements() ) {
                    l_InputNode=(CATXMLNode)l_Enum.nextElement();
                    l_Alias = getAttributeValue (l_InputNode, "alias");
                    l_DataType = getAttributeValue (l_InputNode, "datatype");
                    l_AttributeUD_Key = getAttributeValue (l_InputNode, "uid");
                    l_Ouid.setUID (l_AttributeUD_Key);
                    // Reads the value currently held for the input's uid; the datatype attribute
                    // then decides how it is converted.
                    l_AttributeValue = getAttributeValue (l_Ouid);
                    if (BPTrace)  System.out.println("#DefaultBOMethodV11#     [input] "+l_InputNode.getTag()+" uid="+l_Ouid+" value="+l_AttributeValue);

                    if(l_AttributeValue != null) {
                        if (BPTrace)  System.out.println (">>> attr "+l_Alias+"="+l_AttributeValue.toString());
                        // A non-mandatory input with a null value is padded with null so later
                        // arguments keep their positions; trailing missing inputs are dropped, so
                        // the argument array can still be shorter than the declared inputs.
                        if (l_DataType.equals ("BOinteger")) {

                            try {
                                // Parses the value's string form: "12" becomes 12, while "12.5" or
                                // "abc" fails to parse and becomes 0 instead of aborting the call.
                                l_vect.addElement((new Integer (l_AttributeValue.toString())));
                            } catch (NumberFormatException e) {
                                l_vect.addElement((new Integer (0)));
                            }

                        }
                        else if (l_DataType.equals ("BOstring")) {
                            // BOstring and BOuid values are both passed as their string forms; any
                            // other datatype passes the stored object through unchanged.
                            l_vect.addElement(l_AttributeValue.toString());
                        }
                        else if (l_DataType.equals ("BOuid")) {
                            l_vect.addElement(l_AttributeValue.toString());
                        }
                        else {
                            l_vect.addElement(l_AttributeValue);
                        }
                    }
                    else {
                        // A missing value aborts execution only when mandatory is exactly "true";
                        // an absent attribute or any other value lets the null through.
                        l_Mandatory = getAttributeValue(l_InputNode,"mandatory");

                        if (l_Mandatory != null) {
                            if (l_Mandatory.equals("true")) {
                                throw new BOExecutionException (new BOException ("Missing "+l_Alias+" to execute "+getBOuid()));  
                            }
                        }
                        l_vect.addElement(null);
                    }
                } // while (l_Enum.hasMoreElements() ) {
                // For inputs a=5, b=null, c=null the vector [5, null, null] shrinks to [5], while
                // a=null, b=5 stays [null, 5].
                while (l_vect.size() > 0 && l_vect.lastElement() == null)
                    l_vect.removeElementAt(l_vect.size() - 1);
                
                // Copied into a plain array because run takes Object[].
                l_values = new Object[l_vect.size()];
                for (int i=0;i<l_vect.size();i++)
                    l_values[i]=l_vect.elementAt(i);
            }// if(l_Node != null)
            
            // Execution
            l_MethodStdImpl.run(l_values);
      
        } catch (BOMethodExecutionException e) {
            // Rethrows with the wrapped exception's own message and the wrapped exception as
            // cause, dropping the BOMethodExecutionException layer.
            throw new BOExecutionException(e.getWrappedException().getMessage(),e.getWrappedException());
        } catch (BOException e) {
            if (BPTrace) e.printStackTrace();
            throw new BOExecutionException(e.getMessage(),e);
        }
        // Checked after the try, so an exception the implementation stored during run is thrown
        // even though run returned normally; results are then not copied.
        if (l_MethodStdImpl.getExceptionToThrow() != null)
            throw new BOExecutionException (l_MethodStdImpl.getExceptionToThrow());
  
        // Collect Resultat
        try {
            CATXMLNode l_Node = getChildNode(_prototype, "Results");
            if(l_Node != null) {

                Enumeration l_Enum = l_Node.getChildren();
                // Results are matched to Results children purely by position, so the order of the
                // declarations must follow the order of getResults().
                int l_NbreNode=l_Node.countChildren();
                CATXMLNode l_InputNode;
                int l_Ik=0;
                // When Results is empty, or the implementation returns null results, no attribute
                // is written but a result object is still built.
                if (l_NbreNode > 0) {
                    if (l_MethodStdImpl.getResults() !=null) {
                        // A count mismatch, for example two Results entries but three returned
                        // values, raises an error before any value is written.
                        if (l_NbreNode != l_MethodStdImpl.getResults().length &&
                            l_NbreNode !=  l_MethodStdImpl.getResults().length) {
                            throw new BOExecutionException (new BOException ("Error in result definition. There are differents between the length and definition"));
                        }

                        while (l_Enum.hasMoreElements() ) {

                            l_InputNode=(CATXMLNode)l_Enum.nextElement();

                            // A fresh uid per result, built from the declaration's uid attribute,
                            // names where the value is stored.
                            StringBOuid l_Ouid = new StringBOuid ("XML", getAttributeValue (l_InputNode, "uid"));

                            // Writes into _context, this object's own context, not the context
                            // argument passed to this method.
                            setAttributeValue (_context, l_Ouid,l_MethodStdImpl.getResults()[l_Ik]);
                            l_Ik++;
                        }
                    }
                }
            }// if(l_Node != null)
            // The status code and messages come from the implementation, so success or failure is
            // decided there, not here.
            l_Result = new DefaultBOResult (l_MethodStdImpl.getErrorCode(), l_MethodStdImpl.getErrorMessages());
            l_Result.setOutputObject(this);
            l_Result.setSource (getBOuid());
            // Origin is the father looked up in _context.
            l_Result.setOrigin (getFather(this._context));
        } catch (BOException e) {
            e.printStackTrace();
            throw new BOExecutionException(e.getMessage(),e);
        }
    

        return (l_Result);
    }
    
    
    //*****************************************************************************/
    // Fonction utilitaire                                                         
    //*****************************************************************************/
    protected static String Status_getStatus(Object i_oStatus) {

        // Calls getStatus() on a status object through reflection, loading the Status class by
        // name. Any failure, such as the class being absent, the object being of another type, or
        // a null object, prints a stack trace and returns null, which the caller treats as having
        // no status.
        try {
            Class l_cls = Class.forName("com.lanvebex.pprgenericws.Status");
            Method methods = l_cls.getDeclaredMethod("getStatus", new Class[0]);
            return (String)methods.invoke(i_oStatus, new Object[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }        
    
    
    //*****************************************************************************/
    // Fonction utilitaire                                                         
    //*****************************************************************************/
    protected DefaultBOResult executePPRGenericWS(BOUserExeAccessContext context, Object i_oService, Method i_oMethod) throws BOExecutionException {
        // Calls a proxy method by reflection. Every declared input must have a value, values are
        // passed in declaration order, the single return object is stored under every Results uid,
        // and the result code is taken from the return object's status string.
        DefaultBOResult l_Result=null;
        
        try {
            // Zero arguments are passed when the prototype has no Inputs node.
            Object l_values[]=new Object[0];

            Object l_ReturnObject=null;
            CATXMLNode l_Node = getChildNode(_prototype, "Inputs");
            if(l_Node != null) {
                Enumeration l_Enum = l_Node.getChildren();
                CATXMLNode l_InputNode;
                String l_Alias, l_DataType;
                Vector l_vect = new Vector();
                Object l_AttributeValue=null;
                while (l_Enum.hasMoreElements() ) {
                    l_InputNode=(CATXMLNode)l_Enum.nextElement();
                    l_Alias = getAttributeValue (l_InputNode,"alias");
                    l_DataType = getAttributeValue (l_InputNode, "datatype");
                    StringBOuid l_Ouid = new StringBOuid ("XML", "");
                    l_Ouid.setUID (getAttributeValue (l_InputNode, "uid"));

                    l_AttributeValue = getAttributeValue (l_Ouid);
                    // Every input is treated as mandatory here, whatever its mandatory attribute
                    // says; the message is printed as well as thrown.
                    if (l_AttributeValue == null) {
                        System.out.println("Missing "+l_Alias+" to execute "+getBOuid());
                        throw new BOExecutionException (new BOException("Missing "+l_Alias+" to execute "+getBOuid()));  
                    }
                    // Unlike executeStdImpl there is no datatype conversion; values are passed as
                    // stored.
                    l_vect.addElement(l_AttributeValue);
                }
     
               // Preparation des parametres
                l_values = new Object[l_vect.size()];
     
                for (int i=0;i<l_vect.size();i++)
                    l_values[i]=l_vect.elementAt(i);
            }// if(l_Node != null)
            try {
                if (BPTrace) System.out.println("appel par invocation ");
                // Measured only when tracing; the printed End value is the elapsed milliseconds of
                // the invoke call.
                long l_TimerTarget=0;
                if (BPTrace) {
                    l_TimerTarget = System.currentTimeMillis();
                    System.out.println(getBOuid()+" Start(0)");
                }
           
                // Appel de la Methode
                l_ReturnObject=i_oMethod.invoke(i_oService,l_values);
                if (BPTrace) System.out.println("appel par invocation Status : "+l_ReturnObject);
            
                if (BPTrace) {
                    long l_time=System.currentTimeMillis();
                    l_TimerTarget=l_time-l_TimerTarget;
                    System.out.println(getBOuid()+" End("+l_TimerTarget+")");
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                throw new BOMethodExecutionException(e.getMessage(),e);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                throw new BOMethodExecutionException(e.getMessage(),e);
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                // The exception thrown inside the target method is unwrapped so that its own
                // message and object reach the caller.
                throw new BOMethodExecutionException(e.getTargetException().getMessage(),(Exception)e.getTargetException());
            } 
     
            // Gestion des resultats
            l_Node = getChildNode(_prototype, "Results");    
            if (l_Node != null) {
                // As in executeStdImpl, a missing Results node leaves no result attribute set.
                Enumeration l_Enum = l_Node.getChildren();
                CATXMLNode l_InputNode;
                int l_NbreNode=l_Node.countChildren();
                if (l_NbreNode >= 0) {
    
                    int l_Ik=0;
                    while (l_Enum.hasMoreElements() ) {
                        l_InputNode=(CATXMLNode)l_Enum.nextElement();
                        StringBOuid l_Ouid = new StringBOuid ("XML", getAttributeValue(l_InputNode, "uid"));
                        // Every Results uid receives the same whole return object.
                        setAttributeValue (_context, l_Ouid, l_ReturnObject);
                        l_Ik++;
                    }
                }
            }
            
            // Read from the return object whether or not any Results were declared.
            String l_Status = Status_getStatus(l_ReturnObject);
            int    l_code   = 1;
            
            // Case-insensitive substring test: a status of "Request FAILED" gives -11, "OK" gives
            // 1, and a null status, for instance when getStatus could not be called, also gives 1.
            if ((l_Status != null) && (l_Status.toLowerCase().indexOf("failed") != -1)) {
                l_code = -11;
            }

            // The status string, possibly null, is the only message.
            l_Result = new DefaultBOResult (l_code, new String[]{l_Status});
            l_Result.setOutputObject(this);
            l_Result.setSource (getBOuid());
            l_Result.setOrigin (getFather(this._context));
        } catch (BOMethodExecutionException e) {
            throw new BOExecutionException(e.getWrappedException().getMessage(),e.getWrappedException());
        } catch (BOException e) {
            e.printStackTrace();
            throw new BOExecutionException(e.getMessage(),e);
        }
        
        return (l_Result);
    }
    
    
    //*****************************************************************************/
    //                                                                             
    //*****************************************************************************/
    /**
     * Execution Method
     * @see BOMethod#execute
     */
    public BOResult execute(BOUserExeAccessContext context) throws BOExecutionException{
        // Picks the execution path from the tag of the first child of the prototype's Implemented
        // node, either Java11Implementation or PPRGenericWSImplementation; a missing node, a
        // missing child or any other tag raises a BOExecutionException.
        DefaultBOResult l_Result = null;
             

        CATXMLNode l_ImplementedNode    = getChildNode(_prototype, "Implemented");
        if(l_ImplementedNode   == null) 
            throw new BOExecutionException (new BOException("Implement not defined")); 
      
        // Only the first child is considered; further children of Implemented are ignored.
        CATXMLNode l_ImplementationNode = l_ImplementedNode.getFirstChild();
        if(l_ImplementationNode == null)
            throw new BOExecutionException (new BOException("Implementation type is not defined"));
    
        BOMethodStdImpl l_MethodStdImpl=null;
    
        if (l_ImplementationNode.getTag().equals("Java11Implementation")) {
            l_MethodStdImpl = getMethodFromJava11Implementation (l_ImplementationNode);
            // When no implementation object is produced, nothing runs and null is returned.
            if ((l_MethodStdImpl != null)) {
                l_Result=executeStdImpl(context, l_MethodStdImpl);
            }
        }
        else if (l_ImplementationNode.getTag().equals("PPRGenericWSImplementation")) {
            Object [] retour = getProxyImplementation(l_ImplementationNode);
            // Element 0 is the service proxy and element 1 the selected Method, in the order
            // getProxyImplementation builds them.
            l_Result = executePPRGenericWS(context,retour[0],(Method) retour[1]);
        }
        else {
            // The message includes the node's string form so that the unsupported tag can be
            // identified.
            throw new BOExecutionException (new BOException (l_ImplementationNode+" implementation not yet supported"));
        }
  
        return (l_Result);
    }
    
    
    //*****************************************************************************/
    // Appel de la declaration de la classe Java correspondant a la methode        
    //*****************************************************************************/
    protected BOMethodStdImpl getMethodFromJava11Implementation(CATXMLNode i_Implementation) throws BOExecutionException{

        // Builds the fully qualified class name from the value attributes of the package and class
        // children and instantiates it through its no-argument constructor; each missing node or
        // empty value raises its own message.
        BOMethodStdImpl l_MethodStdImpl=null;
        CATXMLNode l_Node=getChildNode(i_Implementation, "package");
        if(l_Node   == null) 
            throw new BOExecutionException (new BOException("Package not defined")); 
            
        CATXMLNode l_Class = getChildNode(i_Implementation, "class");
        if(l_Class   == null) 
            throw new BOExecutionException (new BOException("Class is not defined"));
   
        String l_Package = getAttributeValue(l_Node, "value");
        if((l_Package == null) || (l_Package.length() == 0))
            throw new BOExecutionException (new BOException("package is not defined"));

  
        String l_ClassMethod = getAttributeValue(l_Class, "value");
        if((l_ClassMethod   == null) || (l_ClassMethod.length() == 0))
            throw new BOExecutionException (new BOException("class is not defined"));

   	
        try {
            // For example, package "a.b" and class "Run" load class "a.b.Run".
            Class l_MethodClass = Class.forName(l_Package+"."+l_ClassMethod);
            // Needs an accessible no-argument constructor, and the cast needs the class to be a
            // BOMethodStdImpl.
            l_MethodStdImpl = (BOMethodStdImpl) l_MethodClass.newInstance();
        } catch (ClassNotFoundException e) {
            throw new BOExecutionException(e.getMessage(),e);
        } catch (InstantiationException e) {
            throw new BOExecutionException(e.getMessage(),e);
        } catch (IllegalAccessException e) {
            throw new BOExecutionException(e.getMessage(),e);
        } 

        return (l_MethodStdImpl);
    }
    
    //*****************************************************************************/
    // Fonction utilitaire                                                         
    //*****************************************************************************/
    protected static Object CATServiceManager_getInstance() {
        // Fetches the service manager by calling its static getInstance reflectively, so null is
        // passed as the target; any failure prints a stack trace and yields null.
        try {
        Class l_cls = Class.forName("com.lanvebex.catjwsinfra.CATServiceManager");
        Method methods = l_cls.getDeclaredMethod("getInstance", new Class[0]);
        return methods.invoke(null, new Object[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * Calls findService(String) on the given manager reflectively and returns the service object,
     * or null after printing a stack trace when the class, the method or the call fails, including
     * when the manager is null.
     */
    protected static Object CATServiceManager_findService(Object pServiceManager, String i_ServiceName) {

        try {
            Class l_cls = Class.forName("com.lanvebex.catjwsinfra.CATServiceManager");
            // The String class is resolved once and cached in stringClass for later calls.
            Method methods = l_cls.getDeclaredMethod("findService", new Class[] {
                stringClass == null ? (stringClass = lookupClass("java.lang.String")) : stringClass
            });
            return methods.invoke(pServiceManager, new Object[] {
                i_ServiceName
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * Starts null and is filled lazily by CATServiceManager_findService.
     */
    static Class stringClass;
    
    /**
     * Returns the class for a name, turning ClassNotFoundException into the unchecked
     * NoClassDefFoundError so callers need no checked handling.
     */
    static Class lookupClass(String s) {
    try {
        return Class.forName(s);
    }
    catch(ClassNotFoundException classnotfoundexception) {
        throw new NoClassDefFoundError(classnotfoundexception.getMessage());
    }
    }  
    
    //*****************************************************************************/
    // Fonction utilitaire                                                         
    //*****************************************************************************/
    protected Object[] getProxyImplementation (CATXMLNode i_Implementation) throws BOExecutionException {
    
        // Resolves the service proxy and the method to call on it. The service name comes from the
        // impl_pprws_service XML attribute when that has a value, otherwise from the service
        // child; the proxy, call and args children are all required and must be non-empty.
        StringBOuid l_StringBOuid = new StringBOuid ("XML","impl_pprws_service");
        Object l_impl_service = null;
        try {
            // A BOException from this lookup is swallowed, leaving l_impl_service null so that the
            // service child is used instead.
            l_impl_service = getAttributeValue (l_StringBOuid);
        } catch (BOException e) {
   	
        }
    
        String l_Service = null;
        if (l_impl_service != null) {
            l_Service = (String) l_impl_service;
        } else {
            CATXMLNode l_Node=getChildNode(i_Implementation, "service");
            if(l_Node   == null) 
                throw new BOExecutionException (new BOException("Service is not defined"));
  
            l_Service = getAttributeValue(l_Node, "value");
        }
    
        if((l_Service == null) || (l_Service.length() == 0))
            throw new BOExecutionException (new BOException("service is not defined"));
     
        CATXMLNode l_ClassProxy = getChildNode(i_Implementation, "proxy");
        if(l_ClassProxy   == null) 
            throw new BOExecutionException (new BOException("Proxy class is not defined"));

        CATXMLNode l_Call = getChildNode(i_Implementation, "call");  
        if(l_Call   == null) 
            throw new BOExecutionException (new BOException("Call method is not defined"));

        String l_ClassPProxy = getAttributeValue(l_ClassProxy, "value");
        if((l_ClassPProxy == null) || (l_ClassPProxy.length() == 0))
            throw new BOExecutionException (new BOException("proxy is not defined"));
  
        String l_MethodCall = getAttributeValue(l_Call, "value");
        if((l_MethodCall == null) || (l_MethodCall.length() == 0))
            throw new BOExecutionException (new BOException("call method is not defined"));

        // Holds the parameter type names parsed from args, in order; their count and names select
        // the overload.
        Vector aliases = new Vector();
        CATXMLNode l_Args = getChildNode(i_Implementation, "args");
        if(l_Args   == null)
            throw new BOExecutionException (new BOException("Call method args is not defined"));

        String l_MethodArgs = getAttributeValue(l_Args, "value");
        if((l_MethodArgs == null) || (l_MethodArgs.length() == 0))
            throw new BOExecutionException (new BOException("call method args is not defined"));

        // Split the ';' separated list of parameter type names
        while (l_MethodArgs.indexOf(";") >= 0) {
            // For example "java.lang.String;int[]" splits into "java.lang.String" and "int[]"; a
            // trailing ";" adds no empty entry, but a leading one adds an empty first name.
            String l_Arg = l_MethodArgs.substring(0, l_MethodArgs.indexOf(";"));
            l_MethodArgs = l_MethodArgs.substring(l_MethodArgs.indexOf(";") + 1, l_MethodArgs.length());
            aliases.addElement(l_Arg);
        }
        if (l_MethodArgs.length() > 0)
            aliases.addElement(l_MethodArgs);
   	 
        Object l_lProxy = null;
        Method l_lMethod = null;
   	
        try {
            // The proxy object is looked up by service name, while the Method is taken from the
            // proxy class named in the prototype, not from the proxy object's own class.
            Object l_ServiceManager = CATServiceManager_getInstance();
            l_lProxy = CATServiceManager_findService(l_ServiceManager, l_Service);
            if (BPTrace) System.out.println(l_Service+" lProxy="+l_lProxy);
            if (BPTrace) System.out.println("class < "+l_ClassPProxy+" > "+l_MethodCall);
       
            // Look for the method whose name and parameter types match
            Method methods[] = Class.forName(l_ClassPProxy).getDeclaredMethods();
            for(int ij=0; ij<methods.length; ij++){
                Method method = methods[ij];
                //process the methods 
                if( method.getName().indexOf(l_MethodCall) >=0 ){
                    // A method qualifies when its name contains the call value as a substring, so
                    // "get" also matches "getAll", and when its parameter count equals the number
                    // of args entries.
                    Class param_types[] = method.getParameterTypes();
                    //only OK for same number of parameters
                    if(param_types.length == aliases.size() ){
                        boolean found = true;
                        //compare the parameters type with the wanted parameters type
                        for(int types=0; types<param_types.length; types++){
                            String alias = (String) aliases.elementAt(types);
                            alias = alias.trim();
                            // Non-array parameters are compared with Class.getName, so primitives
                            // are written as "int" and object types fully qualified, such as
                            // "java.lang.String".
                            if( !param_types[types].isArray() ){
                                if( alias.indexOf("[") >= 0 ){
                                    found = false;  //the parameter is not an array as aliases
                                }
                                if( !alias.equals(param_types[types].getName()) ){
                                // the parameter is not the same type that the right one.
                                    found = false;
                                }
                            } else {
                                // the parameter type is an array
                                if( alias.indexOf("[") < 0 ){
                               	   found = false;   
                                } else { // the parameter is an array one
                                    // For arrays, the text before "[" is trimmed and compared with
                                    // the component type's name, so "java.lang.String []" matches
                                    // a String[] parameter.
                                    alias = alias.substring(0,alias.indexOf("["));
                                    if( ! alias.trim().equals(param_types[types].getComponentType().getName()) ){
                                        found = false; 
                                    } 
                                } // end if...else
                            } // end if...else
                            // Stops checking the remaining parameters once one mismatches.
                            if( found != true ){ 
                                break;
                            }
                        }
                    
                        if(found == true){
                            l_lMethod = method;
                            break;
                        }
                    }
               	}
            }
            if (BPTrace) System.out.println(l_Service+" lMethod="+l_lMethod);
            // When nothing matches, the method slot of the returned array is null after a console
            // message; no exception is raised here.
            if (l_lMethod == null) System.out.println("on n'a pas trouve "+l_MethodCall);
        } catch (Exception e) {
            e.printStackTrace();
            throw new BOExecutionException(e.getMessage(),e);
        }

  
        // execute relies on the element order [proxy, method].
        return new Object [] {l_lProxy, l_lMethod};
    }
    
    
    
    //*****************************************************************************/
    //                                                                             
    //*****************************************************************************/
    public BOForm getInputMask () throws BOException {
        // No input form is supplied; callers receive null.
        return null;
    }
    
    
    //*****************************************************************************/
    //                                                                             
    //*****************************************************************************/
    public BOForm getResultMask () throws BOException {
        // Likewise no result form is supplied.
        return null;
    }

    
    //*****************************************************************************/
    //                                                                             
    //*****************************************************************************/
    public BOObject newInstance(BOUserExeContext context, BOuid boid, String instanceName) throws BOException {
        
        // Creates a new method object that shares this one's description; a null boid gets a fresh
        // DefaultBOuid.
        DefaultBOMethodV11 l_BOMethodV11=null;
    
        if (boid!=null)
            l_BOMethodV11 = new DefaultBOMethodV11 (boid,instanceName);
        else
            l_BOMethodV11 = new DefaultBOMethodV11 (new DefaultBOuid (),instanceName);
    
        l_BOMethodV11.setDescription(this.getDescription());
        // With a context, the copy is attached to it, gets this object's father in that context
        // and receives a new instance number from it; the cast requires the context to be a
        // DefaultBOUserExeContext.
        if (context != null) {
            l_BOMethodV11.setContext(context);
            l_BOMethodV11.setFather(context, getFather(context));
            l_BOMethodV11.instanciate = ((DefaultBOUserExeContext) context).getNewInstanceNumber(getBOuid (), getFather(context));
        }
        else {
            // Without a context, the copy reuses this object's _context and father, and its
            // instance number is not set.
            l_BOMethodV11.setContext(_context);
            l_BOMethodV11.setFather(_context, getFather(_context));
        }
        
        return l_BOMethodV11;
    }
}
