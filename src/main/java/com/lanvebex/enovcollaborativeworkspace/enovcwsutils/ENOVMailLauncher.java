/*
 * Speaks SMTP directly over a socket and opens one connection per recipient. Each send greets the
 * server, names the sender and recipient, writes the headers and body after DATA, and quits,
 * checking every reply code through expect. sendmail reads the host, port and sender from the
 * session environment once, then walks the address list and pairs each address with the message at
 * the same index.
 */
package com.lanvebex.enovcollaborativeworkspace.enovcwsutils;

import com.lanvebex.catjsystem.CATSession;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.util.Vector;

/**
 * Sends the mails telling users they were given rights on a workspace: the i-th message to the
 * i-th address, all with the same subject, through the SMTP server of the session environment
 * ("WorkspaceMailHost", "WorkspaceMailPort", 25 by default), from the address
 * "WorkspaceMailFrom" (else the user ID of the session).
 */
public class ENOVMailLauncher
{
	private Vector _addresses;
	private Vector _messages;
	private String _subject;
	private CATSession _session;

	public ENOVMailLauncher(Vector iAddresses, Vector iMessages, String iSubject, CATSession iSession)
	{
		_addresses = iAddresses;
		_messages = iMessages;
		_subject = iSubject;
		_session = iSession;
	}

	/**
	 * Sends the mails; addresses that are empty are skipped.
	 * @throws IOException when no mail server is set or the server refuses a mail
	 */
	public void sendmail() throws IOException
	{
		String host = getValue("WorkspaceMailHost", null);
		if (host == null)
			throw new IOException("no mail server (WorkspaceMailHost)");
		int port = 25;
		try
		{
			// A port setting that is not a number leaves the default 25 in place.
			port = Integer.parseInt(getValue("WorkspaceMailPort", "25").trim());
		}
		catch (NumberFormatException e)
		{
		}
		String from = getValue("WorkspaceMailFrom", (_session == null) ? null : _session.getUserID());
		// Addresses are sent in order and a failure throws out of the loop, so earlier recipients
		// have already received their mail and later ones get none.
		for (int i = 0; _addresses != null && i < _addresses.size(); i++)
		{
			String to = (String) _addresses.elementAt(i);
			if (to == null || to.trim().length() == 0)
				continue;
			// A missing message for an index sends an empty body rather than failing; for example,
			// with three addresses and two messages the third mail is empty.
			String message = (_messages != null && i < _messages.size()) ? (String) _messages.elementAt(i) : "";
			send(host.trim(), port, from, to.trim(), message);
		}
	}

	private String getValue(String iName, String iDefault)
	{
		if (_session == null || _session.getEnv() == null)
			return iDefault;
		return _session.getEnv().getValue(iName, iDefault);
	}

	private void send(String iHost, int iPort, String iFrom, String iTo, String iMessage) throws IOException
	{
		Socket socket = new Socket(iHost, iPort);
		try
		{
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "ISO-8859-1"));
			Writer out = new OutputStreamWriter(socket.getOutputStream(), "ISO-8859-1");
			expect(in, "220");
			command(out, in, "HELO " + socket.getLocalAddress().getHostName(), "250");
			command(out, in, "MAIL FROM:<" + iFrom + ">", "250");
			// Expecting "25" accepts both 250 and 251, since either reply starts with that prefix.
			command(out, in, "RCPT TO:<" + iTo + ">", "25");
			command(out, in, "DATA", "354");
			StringBuffer data = new StringBuffer();
			data.append("From: ").append(iFrom).append("\r\n");
			data.append("To: ").append(iTo).append("\r\n");
			data.append("Subject: ").append((_subject == null) ? "" : _subject).append("\r\n\r\n");
			// The split accepts both CRLF and LF line ends, and the -1 limit keeps trailing empty
			// lines. For example, "a\n.b" becomes "a" and ".b", which are sent as "a" and "..b".
			String[] lines = ((iMessage == null) ? "" : iMessage).split("\r?\n", -1);
			for (int i = 0; i < lines.length; i++)
			{
				// a line starting with '.' is doubled, as SMTP wants
				data.append(lines[i].startsWith(".") ? "." + lines[i] : lines[i]).append("\r\n");
			}
			// command appends CRLF, so the body ends with CRLF, a dot and CRLF, which marks the
			// end of the data.
			data.append(".");
			command(out, in, data.toString(), "250");
			command(out, in, "QUIT", "221");
		}
		finally
		{
			socket.close();
		}
	}

	private static void command(Writer iOut, BufferedReader iIn, String iCommand, String iExpected) throws IOException
	{
		iOut.write(iCommand + "\r\n");
		iOut.flush();
		expect(iIn, iExpected);
	}

	private static void expect(BufferedReader iIn, String iExpected) throws IOException
	{
		// For a reply of "250-host" then "250 OK", the loop reads past the first line and checks
		// the code of "250 OK". A closed connection gives null, which ends in the IOException.
		String line = iIn.readLine();
		// a reply of several lines goes on while its code is followed by '-'
		while (line != null && line.length() > 3 && line.charAt(3) == '-')
			line = iIn.readLine();
		if (line == null || !line.startsWith(iExpected))
			throw new IOException("mail server answered " + line);
	}
}
