/*
 * Wraps one BOMethodSimpleImpl instance as a fixed method descriptor. The constructor picks a
 * public method named run by reflection, and the input and result definitions are built from that
 * method's parameter and return types. Name and path come from splitting the wrapped object's
 * toString at its last "@". Error lists are always empty, owner types are null, and every setter
 * ignores its argument.
 */
package com.lanvebex.vpm.infra.method;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class SimpleBOMethodDescriptor implements BOMethodDescriptor {
	BOMethodSimpleImpl bometh=null;
	Method meth=null;
	public SimpleBOMethodDescriptor(BOMethodSimpleImpl bomethSimple) {
		bometh=bomethSimple;
		// getMethods also returns inherited public methods, and the loop keeps the first run it
		// meets in that array.
		Method[] methods = bometh.getClass().getMethods();
		for(int i=0;i<methods.length;i++)
		{
			if(methods[i].getName().equals("run") && Modifier.isPublic(methods[i].getModifiers()))
			{
				meth=methods[i];
				break;
			}
		}
	}

	
	public String getComment() {
		return "SimpleBOMethod " + bometh.getClass().getName() ;
	}
	
	public String getDocComment() {
		return bometh.toString();
	}
	
	public String getName() {
		// The string is split only when "@" comes after index 0, so "a.b.Calc@1f" gives name "1f",
		// while "@x" or a string without "@" is returned whole.
		String s=bometh.toString();
		if(s.lastIndexOf("@")>0)
			return s.substring(s.lastIndexOf("@")+1);
		
		return bometh.toString();
	}

	public String getPath() {
		// This mirrors getName, so "a.b.Calc@1f" gives path "a.b.Calc", and without an "@" after
		// index 0 the path is "/tmp".
		String s=bometh.toString();
		if(s.lastIndexOf("@")>0)
			return s.substring(0, s.lastIndexOf("@"));
		
		return "/tmp";
	}
	
	public ErrorCode[] getDefinedErrorCodes() {
		return new ErrorCode[0];
	}

	public ErrorMsg[] getDefinedErrorMessages() {
		return new ErrorMsg[0];
	}

	public ErrorException[] getDefinedExceptions() {
		return new ErrorException[0];
	}

	public String getImplementationClassName() {
		return bometh.getClass().getName();
	}

	public String getImplementationLanguage() {
		return "java/SimpleBOMethod";
	}

	public Argument[] getInputsDefinition() 
	{
		Class[] param=meth.getParameterTypes();
		Argument[] res=new Argument[param.length];
		// Parameters are named by position (arg0, arg1 and so on) and typed by the simple class
		// name, so java.lang.String becomes String and int stays int.
		for(int i=0;i<res.length;i++)
		{
			res[i]=new Argument();
			res[i].name="arg" + i;
			if(param[i].getName().lastIndexOf(".")>=0)
				res[i].type=param[i].getName().substring(param[i].getName().lastIndexOf(".")+1);
			else
				res[i].type=param[i].getName();
				
			res[i].comment="";
		}
		
		return res;
	}

	public Argument[] getResultsDefinition() 
	{
		Class ret=meth.getReturnType();
		Argument[] res=new Argument[0];
		// getReturnType is never null, so one result named arg0 is always built, and a void run
		// gives type "void".
		if(ret!=null)
		{
			res=new Argument[1];
			res[0]=new Argument();
			res[0].name="arg" + 0;
			if(ret.getName().lastIndexOf(".")>=0)
				res[0].type=ret.getName().substring(ret.getName().lastIndexOf(".")+1);
			else
				res[0].type=ret.getName();
				
			res[0].comment="";
		}
		
		return res;
	}
	

	public String[] getOwnerTypes() {
		//always return null for simpleTypeBO
		return null;
	}


	public void setComment(String comment) {
		//cannot change
		;
	}


	public void setDefinedErrorCodes(ErrorCode[] errorCodes) {
		//cannot change
		;
	}


	public void setDefinedErrorMessages(ErrorMsg[] errorMessages) {
		//cannot change
		;
	}

	public void setDefinedExceptions(ErrorException[] exceptions) {
		//cannot change
		;
	}


	public void setDocComment(String docComment) {
		//cannot change
		;
	}


	public void setImplementationClassName(String implementationClassName) {
		//cannot change
		;
	}


	public void setImplementationLanguage(String implementationLanguage) {
		//cannot change
		;
	}


	public void setInputsDefinition(Argument[] inputs) {
		//cannot change
		;
	}


	public void setName(String name) {
		//cannot change
		;
	}


	public void setPath(String path) {
		//cannot change
		;
	}


	public void setResultsDefinition(Argument[] results) {
		//cannot change
		;
	}


	public void setOwnerTypes(String[] ownerTypes) {
		//cannot change
		;
	}
}
