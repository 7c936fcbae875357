package com.lanvebex.com.backbone;

/** 
 * ---------------------------------------------------------------------------<br>
 * On retourne un int : un String serait plus sécurisant mais imposerait <br>
 * une allocation mémoire par Hit. <br>
 * ---------------------------------------------------------------------------<br>
 */
public abstract interface CATIMessageReceiver
{
	/**
	 * Returns an int rather than a String, so no memory is allocated on each hit; the meaning of
	 * the value is left to the caller.
	 */
	abstract int 	Reception( CATBBMessage message );
}
