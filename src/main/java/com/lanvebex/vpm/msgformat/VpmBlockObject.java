/*
 * Groups a command name with its ordered arguments and writes them as one block: the name, a zero
 * byte, sixteen spaces, the argument count, then each argument's own stream.
 */
package com.lanvebex.vpm.msgformat;

import com.lanvebex.catweb.base.util.Trace;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class VpmBlockObject  
{





	/**
	 * Command to execute 
	 */
	public String						CommandName;


	/** 
	 * List of arguments 
	 */
	public Vector						ArgList;


    // Debug
    protected static Trace   ArgBlockTrace        = Trace.getInstance ("InteropMsgFormat");



	public VpmBlockObject(String Command)
	{
		CommandName = Command;
		ArgList = new Vector(20,20);
	}

	public void addArgument(VpmArgObject Arg)
	{
		ArgList.addElement(Arg);
	}


	public void getBlockStream(DataOutputStream output)
	{
        ArgBlockTrace.println("getBlockStream");
		// The sixteen spaces fill the fixed field that VpmMsgManager skips with OtherSize when it
		// reads a block back.
		String EmptyName = new String("                ");
		// Ajout La fin baricle sur les blocks et la name
		try
		{
			// An IOException ends the block silently, possibly after a partial write.
			output.writeBytes(CommandName);			// Command type
            ArgBlockTrace.println(" CommandName="+CommandName);
			output.writeByte(0);					//	End of Command
			output.writeBytes(EmptyName);			// Name
			output.writeInt(ArgList.size());		// NbArg

            ArgBlockTrace.println(" nbArg="+ArgList.size());
			for (int i = 0; i < ArgList.size(); i++)
			{
				((VpmArgObject)ArgList.elementAt(i)).getArgStream(output);
			}
		}
		catch(IOException ex)
		{
		}

	} 
}
