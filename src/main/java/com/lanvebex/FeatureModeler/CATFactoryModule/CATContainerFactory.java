package com.lanvebex.FeatureModeler.CATFactoryModule;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.CATDocumentModule.CATDocument;

import java.lang.reflect.Constructor;

/**
 * Creates containers by type name and registers them in their document.
 */
public class CATContainerFactory 
{
  /**
   * Creation of the desired container.
   *
   * @param iDoc
   * the CATDocument owner
   * @param iName
   * name of the container
   * @param iUUID 
   * string format of the UUID
   * @param iType
   * type as a string of the container
   */
  public static CATIContainer createContainer(CATDocument iDoc , String iName , String iUUID , String iType)
  {
	// The new container is registered in the document at the end, so a document is required.
	if(iDoc == null){
		throw new RuntimeException("The container must belong to a document");
	}
	Constructor		cons;
	Object []		params   = null;
	Class[]			classes  = null;
	Class  testClass = null;
	CATIContainer 	contbdy  =  null;

	// A null type defaults to CATSpecContainer; the type must be a simple class name in
	// CATContainerModule.
	if (iType == null) iType= "CATSpecContainer";
	try
	{
		// Any missing class becomes an unchecked RuntimeException instead of the checked one.
		testClass = Class.forName("com.lanvebex.CATContainerModule." + iType );
	}
	catch (ClassNotFoundException e)
	{ 
		e.printStackTrace();
		throw new RuntimeException("Can't load class com.lanvebex.CATContainerModule." + iType);
	}
	// The signature looked up is (CATDocument, String, String); every container type must declare
	// that public constructor.
	classes = new Class[3];
	
	try
	{
		classes[0] = Class.forName("com.lanvebex.CATDocumentModule.CATDocument");
		classes[1] = Class.forName("java.lang.String");
		classes[2] = Class.forName("java.lang.String");
	}
	catch (ClassNotFoundException e)
	{ 
		e.printStackTrace();
		throw new RuntimeException("Can't load class java.lang.String");
	}
	try
	{
		cons = testClass.getConstructor(classes);
	}
	catch (NoSuchMethodException e) 
	{ 
		e.printStackTrace();
		throw new RuntimeException("Can't find constructor CATXXXXContainer(CATDocument iDoc , String iName , String iUUID)");
	}
	params = new Object[3];
	params[0] = iDoc;
	params[1] = iName;
	params[2] = iUUID;
	
	try
	{
		// Any reflective failure, including one thrown inside the constructor, is rethrown as a
		// RuntimeException.
		contbdy = (CATIContainer) cons.newInstance(params);
	}
	catch(Exception e)
	{
		e.printStackTrace(); 
		System.out.println(e.getMessage());
		throw new RuntimeException("Can't instanciate Container");
	}


	  if(contbdy!= null)
	  {	  
		  // Registered under iName only after construction succeeded, so a failed creation leaves
		  // the document unchanged.
		  iDoc.addApplicativeContainer(iName , contbdy);
		  return contbdy;
	  }
	  else
      	throw new RuntimeException("ContainerType not recognized");
  }
}
