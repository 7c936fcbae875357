/*
 * Holds the size, origin and cell advance of one glyph, and packs them into a five-int array and
 * back. The two short advances share the last array slot: the low 16 bits hold cellIncX and the
 * high 16 bits hold cellIncY.
 */
package com.lanvebex.catweb.visu.vrd.vmnative;

public class GlyphMetrics {
    public int blackBoxX;
    public int blackBoxY;
    public int glyphOriginX;
    public int glyphOriginY;
    public short cellIncX;
    public short cellIncY;

    public int[] toIntArray() {
        int[] array = new int[5];
        array[0] = blackBoxX;
        array[1] = blackBoxY;
        array[2] = glyphOriginX;
        array[3] = glyphOriginY;
        // The mask is needed because cellIncX is sign-extended to int. For example, cellIncX -1
        // and cellIncY 2 give 0xFFFF | 0x20000 = 0x0002FFFF; without the mask, -1 would set every
        // high bit and wipe out cellIncY.
        array[4] = (cellIncX & 0xFFFF) | (cellIncY << 16);

        return array;
    }

    /**
     * The array needs at least five entries. Slot 4 unpacks as (short)0x0002FFFF = -1 and
     * 0x0002FFFF >> 16 = 2.
     */
    public void fromIntArray(int[] array) {
        blackBoxX = array[0];
        blackBoxY = array[1];
        glyphOriginX = array[2];
        glyphOriginY = array[3];
        cellIncX = (short) array[4];
        cellIncY = (short) (array[4] >> 16);
    }
}
