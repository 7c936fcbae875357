/*
 * An EventObject that carries an integer event type, a data payload of any kind and an optional
 * instance name to a PSCompareListener. The type and data are fixed in the constructor through
 * private setters, while the instance name can be set at any time; print writes the type and data
 * to the trace at level 3.
 */
package com.lanvebex.enovia.pscompare.command.event;

import com.lanvebex.catweb.base.util.Trace;

import java.util.EventObject;

public class PSCompareEvent extends EventObject
{
	protected Trace cmdTrace;

	/**
	 * This is the only event type constant declared here.
	 */
	public static final int NEW_PRC = 0;

	private Object theData_;

	private String instName;
	private int eventType_;

	public PSCompareEvent( Object theSource, int theType, Object theData )
	{
		super( theSource );

		cmdTrace = Trace.getInstance( "PS_Compare_Command" );

		setType( theType );
		setData( theData );

	}

	private void setType( int theType )
	{
		eventType_ = theType;
	}

	public int getType()
	{
		return eventType_;
	}

	public void setInstanceName( String instName )
	{
		this.instName = instName;
	}

	public String getInstanceName()
	{
		return instName;
	}

	private void setData( Object theData )
	{
		theData_ = theData;
	}

	public Object getData()
	{
		return theData_;
	}

	public void print()
	{
		cmdTrace.println( "---------------------------------------------", 3 );
		cmdTrace.println( "Event Type => " + getType(), 3 );
		cmdTrace.println( "Event Data => " + getData(), 3 );
		cmdTrace.println( "----------------------------------------------", 3 );
	}
}
