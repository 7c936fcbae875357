/*
 * Minimal Key carrying an algorithm name and raw bytes in the "Raw" format; the constructor copies
 * the input array.
 */
package ice.ssl;

import java.security.Key;

final class SimpleKey implements Key {

	private String algo;
	private byte[] array;

	public SimpleKey(String algo, byte[] array) {

		this.algo = algo;
		this.array = new byte [array.length];
		System.arraycopy(array, 0, this.array, 0, array.length);
	}

	public String getAlgorithm() {
		return algo;
	}

	public byte[] getEncoded() {
		return array;
	}

	public String getFormat() {
		return "Raw";
	}
}
