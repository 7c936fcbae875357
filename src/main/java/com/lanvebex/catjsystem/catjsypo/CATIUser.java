package com.lanvebex.catjsystem.catjsypo;

/**
 * A user of the people organization (PO).
 */
public interface CATIUser
{
	/** Returns the identifier of the user, as kept in access control lists. */
	String getID();

	/** Returns the login name of the user. */
	String getLogin();

	/** Returns the display name of the user. */
	String getName();

	/** Returns the mail address of the user, or null when none is known. */
	String getMail();
}
