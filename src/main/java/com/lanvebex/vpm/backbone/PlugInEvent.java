/*
 * Event that carries a received message and the index of one command within it, and is passed to
 * PlugInEventListener implementations. getEventType returns that command's name. Each of the three
 * accessors first compares that name with its expected command, then reads the command's first
 * argument. That argument is a file name for "SelectDoc", an array of doubles for "ModifyZone",
 * and an application name for "IsConnected".
 */
package com.lanvebex.vpm.backbone;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.msgformat.VpmMsgManager;

import java.util.EventObject;

@SuppressWarnings("serial")
public class PlugInEvent extends EventObject
{
	private VpmMsgManager _message;
	private int _numCmd;

	// Trace
	// ----------------------------------------------------
    protected static Trace PlugInEventTrace = Trace.getInstance("Interoperability");
	public PlugInEvent(Object source, int numCmd, VpmMsgManager msg)
	{
		super(source);
		_message = msg;
		_numCmd = numCmd;
	}

	public VpmMsgManager getMessage()
	{
		return _message;
	}

	public String getEventType()
	  {
	    String sMsgName = null;
	    int[] tabIntNbArg = new int[1];
	    // The result is null when there is no message or it is not encoded. The accessors below
	    // call compareTo on this result, so they need an encoded message.
	    if ((_message != null) && (_message.isEncodedMessage() == true))
	      sMsgName = _message.getCommand( _numCmd, tabIntNbArg );

	    return sMsgName;
	  }

	  public String getSelectedFile()
	  {
	    String sFile = null;

	   	if( getEventType().compareTo("SelectDoc")==0 )
		{
		  	Object[] tabObjArg = _message.getArgument(_numCmd,0);
		  	int dim=tabObjArg.length;

		  	//recuperation du nom de la classe java contenu dans le message
		  	String sJavaType= tabObjArg[0].getClass().getName();

		  	//traces...
		    PlugInEventTrace.println("Dim "+dim);
		    PlugInEventTrace.println("JavaType "+sJavaType);

		  	sFile=(String)tabObjArg[0];
		}

		return sFile;
	  }

	  public double[] getZoneDef()
	  {
	    double[] zone = null;

	   	if( getEventType().compareTo("ModifyZone")==0 )
		{
			// Every element is cast to Double, so an argument holding three Doubles gives a
			// three-element zone. Any other element type throws ClassCastException.
			Object[] tabObjArg= _message.getArgument(_numCmd,0);

			int dim=tabObjArg.length;

			String sJavaType= tabObjArg[0].getClass().getName();

		    PlugInEventTrace.println("Dim "+dim);
		    PlugInEventTrace.println("JavaType "+sJavaType);

		  	zone=new double[dim];
			for(int i=0;i<dim;i++) zone[i]= ((Double) tabObjArg[i]).doubleValue();
 		 }

		 return zone;

	  }

	  public String getApplicationName()
	  {
	    // When the command is not "IsConnected", the method returns this empty string rather than
	    // null.
	    String sAppName= new String("");
	    if( getEventType().compareTo("IsConnected")==0 )
	 	{
			Object[] tabObjArg= _message.getArgument(_numCmd,0);
		  	int dim=tabObjArg.length;
		  	String sJavaType= tabObjArg[0].getClass().getName();

		    PlugInEventTrace.println("Dim "+dim);
		    PlugInEventTrace.println("JavaType "+sJavaType);

		  	String ListAppNames[]= new String[1];
		  	ListAppNames[0]= (String) tabObjArg[0];

		  	sAppName= ListAppNames[0];
	 	}
		 return sAppName;
	  }
}
