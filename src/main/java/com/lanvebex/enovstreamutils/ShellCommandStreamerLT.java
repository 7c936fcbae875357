/*
 * Streams a single ShellCommand as three strings, name, value and parameters, in that order, and
 * reads them back in the same order into a new ShellCommand that becomes the held object.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.enovia.pubsub.catlet.object.ShellCommand;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

public final class ShellCommandStreamerLT implements ENOVIStreamable
{
	private ShellCommand	strmShellCmd	= null;

	public ShellCommandStreamerLT()
	{
		super();
	}

	public ShellCommandStreamerLT(ShellCommand value)
	{
		super();
		this.strmShellCmd = value;
	}

	public void writeObject(CATOutputStream stream)
	{
		// With no command or no stream, the method returns without writing anything.
		if ((strmShellCmd == null) || (stream == null))
		{
			return;
		}
		stream.writeString(strmShellCmd.name);
		stream.writeString(strmShellCmd.value);
		stream.writeString(strmShellCmd.parameters);
		return;
	}

	public Object readObject(CATInputStream stream)
	{
		// The held command is cleared first, so a null stream makes readObject return null.
		strmShellCmd = null;
		if (stream != null)
		{
			strmShellCmd = new ShellCommand();
			strmShellCmd.name = stream.readString();
			strmShellCmd.value = stream.readString();
			strmShellCmd.parameters = stream.readString();
		}
		return strmShellCmd;
	}

	public String getType()
	{
		return "ShellCommandStreamerLT";
	}

	public Object getObject()
	{
		return strmShellCmd;
	}
}
