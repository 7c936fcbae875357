/*
 * Holds one ActionHistory so it can travel as a CORBA out or inout value or inside an Any; _read,
 * _write and _type all delegate to ActionHistoryHelper.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Action;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class ActionHistoryHolder implements Streamable{

			public ActionHistory value;

			public ActionHistoryHolder(){

	// Starts with an empty record rather than null.
	value = new ActionHistory();

	}

			public ActionHistoryHolder(ActionHistory initial){

		value = initial;

			}

			public void _read(InputStream in)

	{

		value = ActionHistoryHelper.read(in);

	}

			public void _write(OutputStream out)

	{

		ActionHistoryHelper.write(out,value);

	}

			public TypeCode _type(){

	return ActionHistoryHelper.type();

	}



	}
