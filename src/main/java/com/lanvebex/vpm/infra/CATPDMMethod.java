/*
 * Business method stored as a spec object whose "_name" attribute holds the method description.
 * completeInstanciate uses that name to get a descriptor and a new implementation from the
 * BOMethodRepository singleton. execute then finds the implementation's public run and getResults
 * methods by reflection and calls them. attach, or setting the name and then calling
 * completeInstanciate, must come before execute, which fails without an implementation.
 */
package com.lanvebex.vpm.infra;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.vpm.infra.method.BOMethod;
import com.lanvebex.vpm.infra.method.BOMethodDescriptor;
import com.lanvebex.vpm.infra.method.BOMethodExecutionException;
import com.lanvebex.vpm.infra.method.BOMethodImpl;
import com.lanvebex.vpm.infra.method.BOMethodRepository;
import com.lanvebex.vpm.infra.method.BOMethodStdImpl;
import com.lanvebex.vpm.infra.method.CATPDMMethodDeploymentDescriptor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Vector;

public class CATPDMMethod extends CATSpecObject implements BOMethod{
  Vector before = new Vector();
  Vector beforedesc = new Vector();
  BOMethodImpl extension = null;
  BOMethodDescriptor descriptor = null;
  Vector after = new Vector();
  Vector afterdesc = new Vector();

  public String getBOMethodDesc(){
    String desc = null;
    try{
		// Any failure, including a missing "_name" attribute, is swallowed and yields null.
		desc = getString( getAttrKey("_name"), 0);
    }
	catch(Exception e)
    {}
    return desc;
  }

  public void setBOMethodDesc(String desc){
    try{
      // The attribute is created on first use, so later writes and reads at index 0 find it.
      if( ! testAttrName("_name")){
        addAttribute("_name",(byte)18,(byte)0,(byte)4,(byte)16);
      }
      setString( getAttrKey("_name"),desc,0);
    }
    catch(Exception e)
    {}
  }


  /**
   * rattache un descripteur.
   * @param desc
   */
  public void attach( CATPDMMethodDeploymentDescriptor desc){
    // Clearing the implementation forces completeInstanciate to resolve it again for the new
    // description.
    extension=null;
    setBOMethodDesc(desc.getBOMethodDesc());
    completeInstanciate();
  }

  public void completeInstanciate() {
    // Does nothing once an implementation exists, so repeated calls keep the first resolution.
    if ( extension == null) {
      BOMethodImpl ext = null;
      BOMethodDescriptor desc = null;
      try{
        String sc = getBOMethodDesc();
        BOMethodRepository r= BOMethodRepository.getBOMethodRepository();
        desc = r.getBOMethodDescriptor(sc);
        ext = r.newBOMethod(desc);
      } catch(Exception e){}
      extension=ext;
      descriptor=desc;
      if (extension != null) extension.attachedOn(this);
    }
  }

/** appelée lors d'un execute
 * @param args
 * @throws BOMethodExecutionException
 */
  public Object execute(Object args[])
      throws BOMethodExecutionException {
    // Both methods are looked up again on every call, and the cast selects the overload that also
    // checks getExceptionToThrow.
    if ( extension == null) {
      throw new BOMethodExecutionException("no implementation attached to the BOMethod",null);
    }
    Method runMethod=findRunMethod(extension);
    Method getResultsMethod =findGetResultsMethod(extension);
    Object result = null;
    if( extension instanceof BOMethodStdImpl)
    result=executeBOMethod((BOMethodStdImpl)extension,runMethod,getResultsMethod,args);
    else
    result=executeBOMethod(extension,runMethod,getResultsMethod,args);
    return result;
  }

  public static Method findRunMethod( BOMethodImpl interceptor) {
    Method [] methods = interceptor.getClass().getMethods();
    Vector debugInfo = new Vector();
    Method retval = null;
    // getMethods lists only public methods, inherited ones included, and the first one named "run"
    // is taken. With several overloads the JDK does not fix which comes first; null is returned
    // when none exists.
    for ( int i = 0; i < methods.length; ++i) {
      String name = methods[i].getName();
      if ( name.equals("run")
          && Modifier.isPublic(methods[i].getModifiers())) {
        retval = methods[i];
        break;
      }
    }
    return retval;
  }

  public static Method findGetResultsMethod( BOMethodImpl interceptor) {
    Method [] methods = interceptor.getClass().getMethods();
    Vector debugInfo = new Vector();
    Method retval = null;
    for ( int i = 0; i < methods.length; ++i) {
      String name = methods[i].getName();
      if ( name.equals("getResults")
          && Modifier.isPublic(methods[i].getModifiers())) {
        retval = methods[i];
        break;
      }
    }
    return retval;
  }

  public static Object executeBOMethod(
      BOMethodStdImpl interceptor,
      Method runMethod,
      Method getResultsMethod,
      Object [] params) throws BOMethodExecutionException {
      try {
        Object retval = runMethod.invoke(interceptor,params);
        // A failure recorded by the implementation is checked only after run returns. Because the
        // catch below takes every Exception, this one reaches the caller wrapped again as an
        // implementation error.
        Exception e = interceptor.getExceptionToThrow();
        if ( e != null) throw new BOMethodExecutionException("execution error", e);
            // A null argument array means no arguments to Method.invoke, so getResults must take
            // none; its value replaces the one returned by run.
            if (getResultsMethod!=null) retval = getResultsMethod.invoke(interceptor, null);
            return retval;
      }
      catch ( Exception e) {
        throw new BOMethodExecutionException("implementation error on "+interceptor, e);
      }
    }

  public static Object executeBOMethod(
      BOMethodImpl interceptor,
      Method runMethod,
      Method getResultsMethod,
      Object [] params) throws BOMethodExecutionException {
    try {
      Object retval = runMethod.invoke(interceptor,params);
      if (getResultsMethod!=null) retval = getResultsMethod.invoke(interceptor, null);
      return retval;
    } catch ( IllegalAccessException e) {
      throw new BOMethodExecutionException("implementation error on "+interceptor, e);
    } catch ( IllegalArgumentException e) {
      throw new BOMethodExecutionException("implementation error on "+interceptor, e);
    } catch ( InvocationTargetException e) {
      // An exception thrown inside run is unwrapped, so the caller sees the implementation's own
      // exception as the cause.
      Exception realException = (Exception)e.getTargetException();
      throw new BOMethodExecutionException("execution error", realException);
    }
  }

  public CATPDMMethodDeploymentDescriptor getDeploymentDescriptor() {
    CATPDMMethodDeploymentDescriptor desc=new CATPDMMethodDeploymentDescriptor();
    // Needs a resolved descriptor; with path "a/b" the description becomes "a/b@a/b".
    desc.overloadBOMethodDesc(descriptor.getPath()+"@"+descriptor.getPath());
    return desc;
  }
}
