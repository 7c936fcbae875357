/*
 * Holds an ActionHistory array for CORBA out or inout parameters, such as the history argument of
 * ActionManager.ReadHistory; streaming and type come from ActionHistorySeqHelper.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Action;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class ActionHistorySeqHolder implements Streamable{

			public ActionHistory[] value;

			/**
			 * Leaves value null until it is set or read.
			 */
			public ActionHistorySeqHolder(){}

			public ActionHistorySeqHolder(ActionHistory[] initial){

		value = initial;

			}

			public void _read(InputStream in)

	{

		value = ActionHistorySeqHelper.read(in);

	}

			public void _write(OutputStream out)

	{

		ActionHistorySeqHelper.write(out,value);

	}

			public TypeCode _type(){

	return ActionHistorySeqHelper.type();

	}



	}
