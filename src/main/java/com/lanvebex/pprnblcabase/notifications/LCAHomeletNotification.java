package com.lanvebex.pprnblcabase.notifications;

/**
 * This class implements a hookup notification whose purpose is to expand or collapse the Homelet.
 */
public class LCAHomeletNotification extends LCAHookupNotification
{
    public static String	EXPAND_HOMELET  = "EXPAND";
    public static String	COLLAPSE_HOMELET = "COLLAPSE";
	public static String REFRESH_HOMELET = "REFRESH";
	public static String HOMELET_ACTION = "HOMELET_ACTION";
	
	/**
	 * Codes for the value field; zero, the default, matches none of them.
	 */
	public static int EXPAND 	= 1;
	public static int COLLAPSE 	= 2;
	public static int REFRESH 	= 3;
	
	public int _value = 0;
    
    
    /**
	 * Constructor.
	 */
    public LCAHomeletNotification(Object object, int value)
    {          
    	// Every homelet notification shares the same action, so the expand, collapse or refresh
    	// choice travels only in the integer value.
    	super(object,HOMELET_ACTION);
    	_value = value;
    }
    
    /**
	 * Constructor.
	 */
    public LCAHomeletNotification(Object object)
    {    
    	super(object,HOMELET_ACTION);
    }
    
    /**
     * Empty Constructor.
     */
    public LCAHomeletNotification()
    {
        super(null,HOMELET_ACTION);
    }
    
	public int getValue () {
		return _value;
	}
	public void setValue(int value) {
		_value = value;
	}
  

	/**
	 * Specific equals implementation.
	 * @param    object     Object to compare to.
	 */
	public boolean equals( Object object )
	{
		// Any two homelet notifications compare equal by class alone, whatever their target or
		// value, which differs from the inherited hash that still mixes in the target.
		return object.getClass() == this.getClass();
    }
}
