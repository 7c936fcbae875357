/*
 * Grants named rights to user identifiers and answers whether a given user holds a given right.
 * isAuthorized scans the entries in order, matching the token by identity and the user by
 * CATIUser.getID. stream and unstream form a round trip over a versioned binary layout. unstream
 * reads everything into a local list before it touches the shared one.
 */
package com.lanvebex.catjsystem;

import com.lanvebex.catjsystem.catjsypo.CATIUser;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

/**
 * An access control list: entries granting a right (a security token) to a user, named by the
 * user identifier. stream and unstream write and read the list as bytes, to keep it in a
 * database blob.
 */
public class CATACL
{
	/** The stream format version written by stream. */
	private static final int VERSION = 1;

	/**
	 * Here only unstream fills it, and it replaces the whole content each time; every element is
	 * an Entry.
	 */
	private final Vector _entries = new Vector();

	/**
	 * One grant of the list.
	 */
	public static class Entry
	{
		/** The identifier of the user (CATIUser.getID). */
		public String _sid;
		/** The right granted. */
		public CATSecurityToken _st;

		public Entry(String iSid, CATSecurityToken iSt)
		{
			_sid = iSid;
			_st = iSt;
		}
	}

	/** Returns the entries of the list, in the order they were added. */
	public Enumeration getEntries()
	{
		// Enumerates a copy, so an unstream running meanwhile cannot change what the caller walks
		// through.
		return ((Vector) _entries.clone()).elements();
	}

	/**
	 * Tells whether the list grants the right to the user.
	 */
	public boolean isAuthorized(CATIUser iUser, CATSecurityToken iToken)
	{
		// A null user or token is never authorized; it is not an error.
		if (iUser == null || iToken == null)
			return false;
		String id = iUser.getID();
		for (int i = 0; i < _entries.size(); i++)
		{
			Entry entry = (Entry) _entries.elementAt(i);
			// Identity comparison works because CATSecurityToken.get keeps one token per name, and
			// unstream builds its tokens through it. Entries with a null user identifier never
			// match.
			if (entry._st == iToken && entry._sid != null && entry._sid.equals(id))
				return true;
		}
		return false;
	}

	/**
	 * Writes the list: a version, the number of entries, then each user identifier and token name.
	 */
	public void stream(OutputStream iOut) throws IOException
	{
		DataOutputStream out = new DataOutputStream(iOut);
		out.writeInt(VERSION);
		out.writeInt(_entries.size());
		for (int i = 0; i < _entries.size(); i++)
		{
			Entry entry = (Entry) _entries.elementAt(i);
			// writeUTF throws NullPointerException on a null identifier and UTFDataFormatException
			// past 65535 encoded bytes, so every entry needs a non-null identifier of bounded
			// length and a non-null token.
			out.writeUTF(entry._sid);
			out.writeUTF(entry._st.getName());
		}
		out.flush();
	}

	/**
	 * Replaces the entries of the list by those read from a stream written by stream.
	 * @throws IOException when the stream cannot be read or was not written by stream; the list
	 * is then left unchanged.
	 */
	public void unstream(InputStream iIn) throws IOException
	{
		DataInputStream in = new DataInputStream(iIn);
		int version = in.readInt();
		if (version != VERSION)
			throw new IOException("Unknown ACL stream version " + version);
		int count = in.readInt();
		if (count < 0)
			throw new IOException("Bad ACL entry count " + count);
		// Entries go to a local list first, so an IOException midway leaves _entries as it was. An
		// example is an end of stream after 2 of 3 announced entries.
		Vector entries = new Vector();
		for (int i = 0; i < count; i++)
		{
			String sid = in.readUTF();
			entries.addElement(new Entry(sid, CATSecurityToken.get(in.readUTF())));
		}
		// Reached only once every announced entry was read.
		_entries.removeAllElements();
		for (int i = 0; i < entries.size(); i++)
			_entries.addElement(entries.elementAt(i));
	}
}
