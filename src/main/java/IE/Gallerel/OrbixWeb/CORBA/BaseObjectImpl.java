/*
 * Base object reference that forwards all of its CORBA operations to a Delegate, passing itself as
 * the target. A delegate must be supplied through the constructor or _set_delegate before any
 * forwarded call, otherwise BAD_OPERATION is thrown, and that includes toString. The
 * implementation and interface lookups also require the delegate to be a BaseObject.
 */
package IE.Gallerel.OrbixWeb.CORBA;

import org.omg.CORBA.portable.ObjectImpl;

public class BaseObjectImpl extends ObjectImpl
{
    /**
     * Defaults to the generic Object repository id; it is protected so subclasses can put their
     * own ids here.
     */
    protected String[]      __ids 		= {"IDL:omg.org/CORBA/Object:1.0"};
    private org.omg.CORBA.portable.Delegate _delegate 	= null; 

    public BaseObjectImpl() { } 

    public BaseObjectImpl(org.omg.CORBA.portable.Delegate d) 
    { 
	_delegate = d; 
    }

    public org.omg.CORBA.portable.Delegate _get_delegate()
        {
                // Throws a CORBA system exception rather than letting callers run into a null
                // delegate.
                if(_delegate == null)
                        throw new org.omg.CORBA.BAD_OPERATION("The delegate is null.");
                return _delegate;
        }
    
    public void _set_delegate(org.omg.CORBA.portable.Delegate d) 
        { 
        _delegate = d; 
        }
    
    public String[] _ids() 
        { 
        // Returns the field itself, so changes to the array alter this object's ids.
        return __ids; 
        }

    //  Methods delegated to the BaseObject delegate
  
    public org.omg.CORBA.ImplementationDef _get_implementation() 
	{ 
	// The cast throws ClassCastException when the delegate is not a BaseObject.
	return ((BaseObject)_get_delegate()).get_implementation(this); 
	}
  
    public org.omg.CORBA.InterfaceDef _get_interface() 
	{ 
	return ((BaseObject)_get_delegate()).get_interface(this); 
	}
  
    public org.omg.CORBA.Object _duplicate() 
	{ 
	return _get_delegate().duplicate(this);  
	}
  
    public void _release() 
	{ 
	_get_delegate().release(this);       
	}
  
    public boolean _is_a(String s) 
	{ 
	return _get_delegate().is_a(this,s); 
	}
  
    public boolean _is_equivalent(org.omg.CORBA.Object obj) 
	{ 
	return _get_delegate().is_equivalent(this,obj); 
	}
  
    public boolean _non_existent() 
	{ 
	return _get_delegate().non_existent(this);   
	}
  
    public int _hash(int maximum) 
	{ 
	return _get_delegate().hash(this,maximum);   
	}

    public org.omg.CORBA.Request _request(String s) 
	{ 
	return _get_delegate().request(this,s); 
	}
  
    public org.omg.CORBA.Request _create_request(org.omg.CORBA.Context ctx, 
					 String s, 
					 org.omg.CORBA.NVList nvlist,    
					 org.omg.CORBA.NamedValue namedvalue) 
	{ 
	return _get_delegate().create_request(this,ctx,s,nvlist,namedvalue); 
	}
  
    public org.omg.CORBA.Request _create_request(org.omg.CORBA.Context ctx, 
					 String s, 
					 org.omg.CORBA.NVList nvlist,    
					 org.omg.CORBA.NamedValue namedvalue,
				         org.omg.CORBA.ExceptionList exlist, 
					 org.omg.CORBA.ContextList ctxlist) 
	{ 
	return _get_delegate().create_request(this,ctx,s,nvlist,namedvalue,exlist,ctxlist); 
	}
  
    public String toString() 
	{ 
	// Reports the delegate's text, not this object's own.
	return _get_delegate().toString();  
	}
}
