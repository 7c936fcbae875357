/*
 * Stand-in for com.gensym.com.Guid of the Gensym ActiveX bridge: a COM globally unique id
 * (class id or interface id) in its usual parts, a 32-bit, two 16-bit and eight 8-bit fields.
 */
package com.gensym.com;

import java.util.Arrays;

public class Guid {

    private final int data1;
    private final short data2;
    private final short data3;
    private final byte[] data4 = new byte[8];

    /** The parts as written in the registry form {data1-data2-data3-data4[0..1]-data4[2..7]}. */
    public Guid(int data1, int data2, int data3, short b0, short b1, short b2, short b3,
                short b4, short b5, short b6, short b7) {
        this.data1 = data1;
        this.data2 = (short) data2;
        this.data3 = (short) data3;
        short[] b = { b0, b1, b2, b3, b4, b5, b6, b7 };
        for (int i = 0; i < 8; i++) {
            data4[i] = (byte) b[i];
        }
    }

    /** true for {00000000-0000-0000-0000-000000000000}, the id of no class. */
    public boolean isNullGuid() {
        if (data1 != 0 || data2 != 0 || data3 != 0) {
            return false;
        }
        for (byte b : data4) {
            if (b != 0) {
                return false;
            }
        }
        return true;
    }

    public boolean equals(Object o) {
        if (!(o instanceof Guid)) {
            return false;
        }
        Guid g = (Guid) o;
        return data1 == g.data1 && data2 == g.data2 && data3 == g.data3 && Arrays.equals(data4, g.data4);
    }

    public int hashCode() {
        return data1 ^ (data2 << 16) ^ data3 ^ Arrays.hashCode(data4);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        sb.append(String.format("%08X-%04X-%04X-", data1, data2 & 0xFFFF, data3 & 0xFFFF));
        for (int i = 0; i < 8; i++) {
            if (i == 2) {
                sb.append('-');
            }
            sb.append(String.format("%02X", data4[i] & 0xFF));
        }
        return sb.append('}').toString();
    }
}
