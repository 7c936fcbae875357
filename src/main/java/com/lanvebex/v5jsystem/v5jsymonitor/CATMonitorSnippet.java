/*
 * Queues client commands for one checkpoint and runs them against a CATMonitorObjectStreamer. Each
 * command is stored with the listener that sent it. execute splits a command into a method name,
 * type names and quoted values, then sends "RES " plus the result or a stack trace back to that
 * listener. expandObject answers expansion requests with a "GTO" line.
 */
package com.lanvebex.v5jsystem.v5jsymonitor;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class CATMonitorSnippet implements CATIMonitorConstants
{
	/**
	 * Created on first addCommand; null means nothing is queued.
	 */
	private Vector				events;
	private CATMonitorObjectStreamer		reference;
	private String				ckptName;

	/**
	 * Constructor for CATMonitorSnippet.
	 */
	public CATMonitorSnippet(CATMonitorObjectStreamer reference, String ckptName)
	{
		super();
		this.reference = reference;
		this.ckptName = ckptName;
	}

	public void addCommand(String line, CATIMonitorListener socketClient)
	{
		if (events == null)
			events = new Vector();
		events.addElement(new Object[] { line, socketClient });
	}

	/**
	 * line is "<id> <data card>", so "3 abc" expands id 3; a line with no space fails in substring
	 * and is only printed.
	 */
	public void expandObject(String userCversion, String line, CATIMonitorListener listener)
	{
		try
		{
			int firstSpace = line.indexOf(' ');
			int iObject = Integer.parseInt(line.substring(0, firstSpace));
			String dataCard = line.substring(firstSpace + 1);

			listener.writeToClient(
					 "GTO " + userCversion + " " + ckptName + " " + dataCard
					+ " " + reference.stream(iObject));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void removeEvents()
	{
		events = null;
	}
	/**
	 * Never returns null, so callers can iterate without checking.
	 */
	public Enumeration getEvents()
	{
		if (events == null)
			return new Enumeration()
			{
				public boolean hasMoreElements()
				{
					return false;
				}
				public Object nextElement()
				{
					return null;
				}
			};
		return events.elements();
	}

	protected void execute(Object event)
	{
		String line = (String) ((Object[]) event)[0];
		CATIMonitorListener listener = (CATIMonitorListener) ((Object[]) event)[1];
		String res = "RES ";

		try
		{
			// Command form is a method name, then type names, then quoted values, e.g. setName
			// java.lang.String "bob". Types are read only from the text before the first quote.
			int iBegin = line.indexOf('"');
			String tmpLine = line;
			if (iBegin != -1)
				tmpLine = line.substring(0, iBegin);
			StringTokenizer strtok = new StringTokenizer(tmpLine);
			// An empty command gives a negative size here; the exception goes back to the client
			// like any other failure.
			String sParametersClass[] = new String[strtok.countTokens() - 1];
			String method2Call = strtok.nextToken();
			for (int i = 0; i < sParametersClass.length; i++)
				sParametersClass[i] = strtok.nextToken();

			String sParametersValues[] = iBegin == -1 ? new String[0] : parseValue(line
					.substring(iBegin));
			// A null result shows as "RES null".
			res += reference.executeMethod(method2Call, sParametersClass, sParametersValues);
		}
		catch (Exception e1)
		{
			StringWriter sw = new StringWriter();
			e1.printStackTrace(new PrintWriter(sw));
			res += sw.toString();
		}
		listener.writeToClient(res);
	}

	/**
	 * Collects quoted substrings, with a backslash copying the next character as is: "a\"b" "c"
	 * gives a"b and c. Text between values lands in an already stored buffer and is dropped.
	 */
	private String[] parseValue(String value)
	{
		Vector vret = new Vector();
		boolean bIn = false;
		StringBuffer sb = null;
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			if (c == '\\')
				sb.append(value.charAt(++i));
			else if (c == '"')
			{
				if (bIn)
					vret.addElement(sb.toString());
				else
					sb = new StringBuffer();
				bIn = !bIn;
			}
			else
				sb.append(c);
		}
		String ret[] = new String[vret.size()];
		vret.copyInto(ret);
		return ret;
	}
}
