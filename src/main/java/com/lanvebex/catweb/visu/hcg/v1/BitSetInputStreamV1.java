/*
 * Extends the version 2 bit reader with 2- and 4-bit reads whose result is left in the top bits of
 * a 16-bit word rather than shifted down.
 */
package com.lanvebex.catweb.visu.hcg.v1;

import com.lanvebex.catweb.visu.hcg.v2.BitSetInputStream;

import java.io.IOException;
import java.io.InputStream;

final class BitSetInputStreamV1 extends BitSetInputStream {
	BitSetInputStreamV1 (InputStream s) {
		super(s);
	}

	public int get2 () throws IOException {
		if (offsetPos == 16) {
			readShort();
			offsetPos = 0;
		}

		// Shifting by offsetPos moves the next unread bit to bit 15; when the field spans two
		// words, the next word is shifted right by data2 = 16 - offsetPos, so at offsetPos 15 a
		// 2-bit read takes one bit from each word.
		short data = (short) (curdata << offsetPos);
		int data2 = 16 - offsetPos;
		offsetPos += 2;

		if (offsetPos > 16) {
			readShort();
			offsetPos -= 16;
			data |= ((curdata & 0x0000FFFF) >>> data2);
			readShort();
		}

		return (0x0000c000 & data);
	}

	public short get4 () throws IOException {
		if (offsetPos == 16) {
			readShort();
			offsetPos = 0;
		}

		short data = (short) (curdata << offsetPos);
		int data2 = 16 - offsetPos;
		offsetPos += 4;

		if (offsetPos > 16) {
			readShort();
			offsetPos -= 16;
			data |= ((curdata & 0x0000FFFF) >>> data2);
			readShort();
		}

		// The code stays in bits 12-15 for comparison with unshifted constants, so the short is
		// negative when bit 15 is set.
		return (short) (0x0000f000 & data);
	}
}
