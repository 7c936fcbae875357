/*
 * Holds an ActionManager reference for CORBA out or inout parameters and Any values, and delegates
 * streaming and type code to ActionManagerHelper; the default constructor leaves value null.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Action;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class ActionManagerHolder implements Streamable{

			public ActionManager value;

			public ActionManagerHolder(){}

			public ActionManagerHolder(ActionManager initial){

		value = initial;

			}

			public void _read(InputStream in)

	{

		value = ActionManagerHelper.read(in);

	}

			public void _write(OutputStream out)

	{

		ActionManagerHelper.write(out,value);

	}

			public TypeCode _type(){

	return ActionManagerHelper.type();

	}



	}
