/*
 * Maps the three activation policies between their integer codes and their configuration strings,
 * and holds one policy code in a mutable wrapper. An unknown code or string is passed, together
 * with the rejected value, to a BAD_PARAM helper.
 */
package IE.Gallerel.OrbixWeb.Activator;

import IE.Gallerel.OrbixWeb._CORBA;

import org.omg.CORBA.SystemException;

public class ActivationPolicy
{
    public static final 
	String SHARED_ACTIVATION_POLICY_STR = "shared";
    public static final 
	String UNSHARED_ACTIVATION_POLICY_STR = "unshared";
    public static final 
	String PERMETHOD_ACTIVATION_POLICY_STR = "per-method";

    public static final int SHARED_ACTIVATION_POLICY = 0;
    public static final int UNSHARED_ACTIVATION_POLICY = 1;
    public static final int PERMETHOD_ACTIVATION_POLICY = 2;

    private int	policy;
    public ActivationPolicy(int policy) 	{ 	this.policy  = policy;  	}
    public int 	getPolicy() 			{ 	return policy; 			}
    public void setPolicy(int policy)		{	this.policy = policy;   	}
    
 

    public static String activationModeToString(int mode)
	throws SystemException
    { 
	if (mode == SHARED_ACTIVATION_POLICY)	
	    return SHARED_ACTIVATION_POLICY_STR;
	else if (mode == UNSHARED_ACTIVATION_POLICY)	
	    return UNSHARED_ACTIVATION_POLICY_STR;
	else if (mode == PERMETHOD_ACTIVATION_POLICY)	
	    return PERMETHOD_ACTIVATION_POLICY_STR;
	else	
	{
	    DJException.throw_BAD_PARAM_Exception(10150, String.valueOf(mode));
	}
	// Reached only if the helper returns, because the compiler cannot know that the call throws.
	return null;
    }

    public static int stringToActivationMode(String mode)
	throws SystemException
    { 
	// Matching is by prefix, so "shared-x" maps to shared. "unshared" is not caught by this test
	// because it does not begin with "shared". A null mode throws NullPointerException here.
	if (mode.startsWith(SHARED_ACTIVATION_POLICY_STR))	
	    return SHARED_ACTIVATION_POLICY;
	else if (mode.startsWith(UNSHARED_ACTIVATION_POLICY_STR))	
	    return UNSHARED_ACTIVATION_POLICY;
	else if (mode.startsWith(PERMETHOD_ACTIVATION_POLICY_STR))	
	    return PERMETHOD_ACTIVATION_POLICY;
	else 	
	{
	    DJException.throw_BAD_PARAM_Exception(10150, mode);
	    return 0;
	}
    }
    

    protected static final int badPolicy()
    {
	// Starts with one minor code and switches to the other when more than five clients are
	// connected to the ORB.
	int minor = 12806;
	    
	if(_CORBA.Orbix.numClientsConnected()>5)
	    minor = 12805;
	
	return minor;
    }

}
