/*
 * Wraps CosNaming operations on a NamingContext so that every failure is logged to the trace and
 * never thrown. getORBRootContext gets the root context from an ORB, and resolve, bind, rebind,
 * bind_context and rebind_context then act on that context or any other. Callers learn of a
 * failure only through a null return from the two lookup methods, and not at all from the binding
 * methods. bind and bind_context turn an AlreadyBound failure into a rebind, so registering a name
 * again replaces the earlier binding.
 */
package com.lanvebex.catweb.base.util;

import org.omg.CORBA.ORB;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CORBA.SystemException;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContext;
import org.omg.CosNaming.NamingContextHelper;
import org.omg.CosNaming.NamingContextPackage.AlreadyBound;
import org.omg.CosNaming.NamingContextPackage.CannotProceed;
import org.omg.CosNaming.NamingContextPackage.NotFound;

public class CorbaNamingServices
{
	/**
	 * Uses the same trace name as CorbaServices; every exception caught below is reported here and
	 * not rethrown.
	 */
	private static Trace trace = Trace.getInstance("ServerConnection");
	
	/**
	 * Returns null when the ORB has no NameService initial reference or when resolving it raises a
	 * CORBA system exception, so callers must check the result before using it.
	 */
	public static final NamingContext getORBRootContext(ORB orb)
	{
		org.omg.CORBA.Object rootObj = null;
		NamingContext rootCtx = null;

        try
		{
			//Get an object reference to the resource root context
			rootObj = orb.resolve_initial_references("NameService");
			//Narrow reference to NamingContext interface
			rootCtx = NamingContextHelper.narrow(rootObj);
			
		}
		catch (org.omg.CORBA.SystemException e)
		{
			trace.println("Exception during resolve initial reference to the Naming Service : " + e.toString());
		}
        catch (InvalidName e)
		{
			trace.println("Exception during narrow of initial reference : " + e.toString());
		}

		return rootCtx;
	}
	
	
	/**
	 * Returns the object bound to name in nc, or null if the name is invalid, not bound, cannot be
	 * resolved further, or a system exception occurs; the cause appears only in the trace.
	 */
	public static final org.omg.CORBA.Object resolve(NamingContext nc, NameComponent[] name)
	{
		org.omg.CORBA.Object corbaObject = null;
	
		try
		{
			corbaObject = nc.resolve(name);
		}
        catch (org.omg.CosNaming.NamingContextPackage.InvalidName e)
		{
			trace.println("CORBA object to find has an invalid name : " + e.toString());
		}
        catch (CannotProceed e)
		{
			trace.println("Cannot Proceed name resolution in given Naming Context : " + e.toString());
		}
        catch (NotFound e)
		{
			trace.println("There is no CORBA object with given name in Naming Context : " + e.toString());
		}
        catch (SystemException e)
		{
			trace.println("Exception : " + e.toString());
		}
		
		return corbaObject;
		
	}
	
	
	public static final void bind(NamingContext nc, NameComponent[] name, org.omg.CORBA.Object corbaObject)
	{
		try
		{
			nc.bind(name, corbaObject);
			
		}
        catch (org.omg.CosNaming.NamingContextPackage.InvalidName e)
		{
			trace.println("invalid name given to bind with CORBA object : " + e.toString());
		}
        catch (CannotProceed e)
		{
			trace.println("Cannot Proceed binding between name and CORBA Object : " + e.toString());
		}
        catch (NotFound e)
		{
			trace.println("The contexts associated to the compound name are not all existing : " + e.toString());
		}
        catch (AlreadyBound e) {
			trace.println("Name and Object already bound : rebinding");
			// Falls back to rebind, so binding a name that already exists replaces its object
			// instead of failing; any failure of that rebind is logged there.
			CorbaNamingServices.rebind(nc, name, corbaObject);
	   }
        catch (SystemException e)
		{
			trace.println("Exception : " + e.toString());
		}
	}
	
	
	
	/**
	 * Replaces or creates the binding for name; unlike bind, it has no AlreadyBound case, and all
	 * other failures are only logged.
	 */
	public static final void rebind(NamingContext nc, NameComponent[] name, org.omg.CORBA.Object corbaObject)
	{
		try
		{
			nc.rebind(name, corbaObject);
			
		}
        catch (org.omg.CosNaming.NamingContextPackage.InvalidName e)
		{
			trace.println("invalid name given to rebind with CORBA object : " + e.toString());
		}
        catch (CannotProceed e)
		{
			trace.println("Cannot Proceed rebinding between name and CORBA Object : " + e.toString());
		}
        catch (NotFound e)
		{
			trace.println("The contexts associated to the compound name are not found : " + e.toString());
		}
        catch (SystemException e)
		{
			trace.println("Exception : " + e.toString());
		}
	}
	
	
	/**
	 * Binds otherNc as a subcontext under name, so later compound names can resolve through it.
	 */
	public static final void bind_context(NamingContext nc, NameComponent[] name, NamingContext otherNc)
	{
		try
		{
			nc.bind_context(name, otherNc);
			
		}
        catch (org.omg.CosNaming.NamingContextPackage.InvalidName e)
		{
			trace.println("invalid name given to bind with other context : " + e.toString());
		}
        catch (CannotProceed e)
		{
			trace.println("Cannot Proceed binding between name and naming context : " + e.toString());
		}
        catch (NotFound e)
		{
			trace.println("The contexts associated to the compound name are not all existing : " + e.toString());
		}
        catch (AlreadyBound e)
		{
			trace.println("Name and Object already bound : rebinding");
			// Uses the same fallback as bind: an existing binding of this name is replaced with
			// otherNc through rebind_context.
			CorbaNamingServices.rebind_context(nc, name, otherNc);
		}
        catch (SystemException e)
		{
			trace.println("Exception : " + e.toString());
		}
	}
	
	
	public static final void rebind_context(NamingContext nc, NameComponent[] name, NamingContext otherNc)
	{
		try
		{
			nc.rebind_context(name, otherNc);
			
		}
        catch (org.omg.CosNaming.NamingContextPackage.InvalidName e)
		{
			trace.println("invalid name given to rebind with CORBA object : " + e.toString());
		}
        catch (CannotProceed e)
		{
			trace.println("Cannot Proceed rebinding between name and CORBA Object : " + e.toString());
		}
        catch (NotFound e)
		{
			trace.println("The contexts associated to the compound name are not found : " + e.toString());
		}
        catch (SystemException e)
		{
			trace.println("Exception : " + e.toString());
		}
	}
}
