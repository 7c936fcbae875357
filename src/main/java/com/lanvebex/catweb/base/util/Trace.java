package com.lanvebex.catweb.base.util;

import com.lanvebex.portalbase.plblight.LightTrace;

/**
 * Class used to write debug information.A trace can be active or not, It is
 * recommended to put debug traces into the code in order to help developpers
 * for evolution and debugging.
 * ex.:<pre>
 * <code>Trace trace = Trace.getInstance("traceName","traceMessage");
 * trace.println(message); </code></pre>
 *
 * When trace is inactive (deactivated for performance Customer ), calling println
 * consumes no CPU time.
 *
 */

public class Trace
{
	private 			LightTrace			lightTrace;
	private static 		java.util.Vector	traceList		= new java.util.Vector();
	private static		Trace				nullTrace		= new Trace(LightTrace.emptyTrace);
	
	/****************************************************************************************************************/
	/* Creation																										*/
	/****************************************************************************************************************/
	
	/**
	 * Protected constructor. To get instance, call getInstance with a name and
	 * associatd message for the new instance.
	 * 
	 * @param aTrace 
	 * 			existinsg trace
	 */
	protected Trace(LightTrace aTrace)
	{
		lightTrace = aTrace;
		traceList.addElement(this);
	}
	
	/**
	 * Return an instance of a trace initialized with wanted name and message. If
	 * a trace of the same name already exists,return this existing trace.
	 * 
	 * @param aName trace name
	 * @param aMessage trace associated message
	 * @return trace
	 */
	public synchronized static Trace getInstance(String aName, String aMessage)
	{
		//Don't return a trace when it is avoidable
		if( !LightTrace.isDebugActive())
			return nullTrace;

		//Return the existing trace with the same name
		for (int i=0;i<traceList.size();i++){
			Trace t = (Trace) traceList.elementAt(i);
			if (t.getName().compareTo(aName)==0)
				return t;
		}
		//Otherwise instantiate another trace
		return new Trace(LightTrace.getInstance(aName, aMessage));
	}
	
	/**
	 * Return an instance of a trace performance initialized with wanted name and message.
	 * If a trace of the same name already exists,return this existing trace.
	 * @param 		aName 	trace name
	 * @return 		trace
	 */
	public synchronized static Trace getPerfoInstance(String aName)
	{
		for (int i=0;i<traceList.size();i++){
			Trace t = (Trace) traceList.elementAt(i);
			if (t.getName().compareTo(aName)==0)
				return t;
		}
		//Otherwise instantiate another trace
		return new Trace(LightTrace.getPerfoInstance(aName));
	}
	/**
	 * Return an instance of a trace initialized with wanted name and empty message. If
	 * a trace of the same name already exists,return this existing trace.
	 * @param 		aName 	trace name
	 * @return 		trace
	 */
	public synchronized static Trace getInstance(String aName)
	{
		return (getInstance(aName, ""));
	}
	
	/****************************************************************************************************************/
	/* Displaying																									*/
	/****************************************************************************************************************/
	
	/**
	 * Display a string in the trace message.
	 * @param 		aVar 	String to display.
	 */
	public void print(String aVar) {
		lightTrace.print(aVar);
	}
	/**
	 * Display a string in the trace message if debug level is high enough.
	 * @param		aVar		String to display.
	 * @param 		aLevel 		Level of the information that is to be displayed.
	 */
	public void print(String aVar, int aLevel) {
		lightTrace.print(aVar,aLevel);
	}
	/**
	 * Display a string with a carriage return in the trace message.
	 * @param 		aVar 	String to display.
	 */
	public void println(String aVar) {
		lightTrace.println(aVar);
	}
	/**
	 * Display a string in the trace message with a carriage return if debug level is high enough.
	 * @param		aVar		String to display.
	 * @param 		aLevel 		Level of the information that is to be displayed.
	 */
	public void println(String aVar, int aLevel) {
		lightTrace.println(aVar, aLevel);
	}
	/**
	 * Display a trace exception if one occurs.
	 * @param 		aThrwbl 	trace exception
	 */
	public void printStackTrace(Throwable aThrwbl) {
		lightTrace.printStackTrace(aThrwbl);
	}
	
	/****************************************************************************************************************/
	/* Accessing and setting																						*/
	/****************************************************************************************************************/

	/**
	 * Return if the trace is active.
	 * @return 		true if trace is active , false otherwise.
	 */
	public boolean getActive() {
		return lightTrace.getActive();
	}
	/**
	 * Set the activation status of a trace. 
	 * @param aBool
	 * 			  	true to activate a trace  , false to deactivate it.
	 */
	public void setActive(boolean aBool) {
		lightTrace.setActive(aBool);;
	}
	/**
	 * Destroy trace structure.<br>
	 * <br> Do not use this trace till a New one is created.
	 */
	public void dispose() {
		lightTrace.dispose();
	}
	   /**
	  * Changes the current debug level
		*/
	public void setLevel(int aLevel)
		{
		lightTrace.setLevel(aLevel);
	  }

	/**
	  * Gets the current debug level
	  */
	public int getLevel()
		{
		return lightTrace.getLevel();
	  }
	
	/**
	  * Gets the current debug name
	  */
	public String getName()
	{
		return(lightTrace.getName());
	}
	
	/**
	  * Gets the current debug message
	  */
	public String getMessage()
	{
		return(lightTrace.getMessage());
	}
	
	/**
	  * Get the traceList
	  * @return Vector of traces
	  */
	public static java.util.Vector getTraceList()
	{
		return traceList;
	}

	/****************************************************************************************************************/
	/* Class Accessing and setting																							*/
	/****************************************************************************************************************/
	
	/**
	 * Return if the trace is active.
	 * @return 		true if trace is active , false otherwise.
	 */
	public static boolean isDebugActive() 
	{
		return(LightTrace.isDebugActive());
	}

	/**
	 * modify the state of a debug
	 */
	public static  void setDebugActive(boolean status) 
	{
		LightTrace.setDebugActive(status);
	}
	
	/**
	 * Return the panel including active debug objects .
	 * @return		 panel.
	 */
	public static java.awt.Component getPanel() {
		return(LightTrace.getPanel());
	}
	/**
	 * Display dialog box to activate debug.
	 * @return 		Modal Window.
	 */
	public static java.awt.Window getActivationDialog(java.awt.Frame aFrame) 
	{
		return(LightTrace.getActivationDialog(aFrame));
	}
	
	/**
	 * Close dialog box to activate debug.
	 */
	public static void destroyActivationDialog() 
	{
		LightTrace.destroyActivationDialog();
	}
	
	/**
	 * Return true if dialog box exist.
	 * @return 		Boolean.
	 */
	public static boolean isActivationDialogExist() 
	{
		return(LightTrace.isActivationDialogExist());
	}
	
	/**
	 * Save Trace Properties.
	 */
	public static void saveProperties() 
	{
		LightTrace.saveProperties();
	}
	
	/**
	 * Set displaying of trace name in trace display.
	 * @param 		bln	Boolean.
	 */
	public static void setNameDisplayed(boolean bln) 
	{
		LightTrace.setNameDisplayed(bln);
	}
	
	/**
	 * Return true if displaying of trace name is set.
	 * @return 	Boolean.
	 */
	public static boolean isNameDisplayed() 
	{
		return(LightTrace.isNameDisplayed());
	}
		
	/**
	 * Globally setup the activation state of each Trace
	 * @param 		bln	Boolean.
	 */
	public static void activateAllTraces(boolean bln) 
	{
		LightTrace.activateAllTraces(bln);
	}
	
	/**
	 * Set displaying of Performance Trace in trace display.
	 * @param 		bln	Boolean.
	 */
	public static void setPerfoDisplayed(boolean bln) 
	{
		LightTrace.setPerfoDisplayed(bln);
	}
	
	/**
	 * Return true if displaying of Performance Trace is set.
	 * @return 	Boolean.
	 */
	public static boolean isPerfoDisplayed() 
	{
		return(LightTrace.isPerfoDisplayed());
	}
	
	/**
	 * Set displaying of Timers in trace display.
	 * @param 		bln	Boolean.
	 */
	public static void setTimerDisplayed(boolean bln) 
	{
		LightTrace.setTimerDisplayed(bln);
	}
	
	/**
	 * Return true if displaying of Timers is set.
	 * @return 	Boolean.
	 */
	public static boolean isTimerDisplayed() 
	{
		return(LightTrace.isTimerDisplayed());
	}

	/**
	 * Set displaying of Thread Trace in trace display.
	 * @param 		bln	Boolean.
	 */
	public static void setThreadDisplayed(boolean bln) 
	{
		LightTrace.setThreadDisplayed(bln);
	}
	
	/**
	 * Return true if displaying of Thread Trace is set.
	 * @return 	Boolean.
	 */
	public static boolean isThreadDisplayed() 
	{
		return(LightTrace.isThreadDisplayed());
	}
		
	/****************************************************************************************************************/
	/* Timer																										*/
	/****************************************************************************************************************/

	/**
	 * Display the value of the timer and reset it.
	 */
	public void resetTimer() {
		lightTrace.resetTimer();
	}

}
