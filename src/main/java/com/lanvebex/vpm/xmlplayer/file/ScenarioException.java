package com.lanvebex.vpm.xmlplayer.file;

/**
 * The <code>ScenarioException</code> class carries a message key
 * and an optional argument.
 */
public class ScenarioException extends Exception
{
	String _msgkey;
	String _arg;

	public ScenarioException(String msgKey)
	{
		_msgkey= msgKey;
		// A null argument makes showException display only the message text.
		_arg= null;
	}
	
	public ScenarioException(String msgKey, String arg)
	{
		_msgkey= msgKey;
		_arg= arg;
	}

	public String getMessageKey()
	{
		return _msgkey;
	}

	public String getArgument()
	{
		return _arg;
	}
}
