package com.lanvebex.catweb.visu.hcg.v1;

/**
 * This class implements a trivial FIFO buffer.
 */
public final class Buffer {
	/**
	 * Four slots, so a 2-bit index from get2 can address every entry.
	 */
	private static final int BUFFER_DEFAULT_SIZE = 4;

	private int    buffer[] = null;
	private int    size = 0;

	/**
	 * Creates a FIFO buffer with the default size.
	 */
	public Buffer () {
		size = BUFFER_DEFAULT_SIZE;
		buffer = new int[BUFFER_DEFAULT_SIZE];
		clear();
	}

	/** Clears the buffer. */
	public void clear () {
		for (int i = 0; i < size; i++) {
			buffer[i] = 0;
		}
	}

	/** Puts a value in the buffer. */
	public void put (int value) {

		// first check if value already exists
		if (check(value) != -1) {
			return;  // already in buffer!!!
		}

		// shift buffer
		int last = size-1;
		for (int i = 0; i < last; i++) {
			buffer[i] = buffer[i + 1];
		}

		// put value in buffer
		buffer[last] = value;
	}

	/** Returns the index of the value in the buffer, or -1. */
	public int check (int value) {
		for (int i = 0; i < size; i++) {
			if (buffer[i] == value) {
				return i;
			}
		}

		return -1;
	}

	/** Gets a value in the buffer. */
	public int get (int level) {
		return buffer[level];
	}

	/** Converts the buffer to a string. */
	public String toString () {
		StringBuffer s = new StringBuffer();

		s.append("buffer(");
		for (int i = 0; i < buffer.length; i++) {
			s.append(buffer[i]); s.append(",");
		}
		s.append(")");

		return s.toString();
	}
}
