package com.lanvebex.enovaultclientjava.vdk0vaultclient;

/** Holder used for generic octets datas
 * and exchanged by entreprise vault clients
 */
public final class ByteHolder {
	/**
	 * Public and mutable so a callee can put bytes into this holder for the caller to read back,
	 * in the manner of an out-parameter.
	 */
	public byte[] value;

	public ByteHolder() {
	}

	/**
	 * Keeps the given array itself, not a copy, so later changes by either side are seen by both.
	 * Null is accepted and leaves value null.
	 */
	public ByteHolder(byte[] initial) {
		value = initial;
	}
	
}
