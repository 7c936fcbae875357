/*
 * Stand-in for com.ms.dll.DllLib of the Microsoft VM for Java: native memory for calls into DLLs.
 * A plain JVM gives Java code no native memory, so the blocks of allocHGlobal live in a Java-side
 * heap here: addresses are handed out by this class, and reads, writes and copies work within
 * the blocks it allocated. An address outside them is refused with IllegalArgumentException.
 */
package com.ms.dll;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.TreeMap;

public final class DllLib {

    private static final TreeMap<Integer, byte[]> blocks = new TreeMap<Integer, byte[]>();
    private static int next = 0x10000;

    private DllLib() {
    }

    /** Allocates a zeroed block of the size and returns its address. */
    public static synchronized int allocHGlobal(int size) {
        if (size < 0) {
            throw new IllegalArgumentException("negative size " + size);
        }
        int address = next;
        blocks.put(Integer.valueOf(address), new byte[size]);
        // Blocks are spaced by their size rounded up to 16 (16 for size 0; size 20 moves next by
        // 32), so each address falls in one block only; unlike the Microsoft VM, where
        // allocHGlobal returns real Win32 global memory, these addresses mean nothing to native
        // code.
        next += (Math.max(size, 1) + 15) & ~15;
        return address;
    }

    public static synchronized void freeHGlobal(int address) {
        if (blocks.remove(Integer.valueOf(address)) == null) {
            throw new IllegalArgumentException("not an allocated block: 0x" + Integer.toHexString(address));
        }
    }

    public static synchronized byte read1(int address) {
        Map.Entry<Integer, byte[]> b = block(address, 1);
        return b.getValue()[address - b.getKey().intValue()];
    }

    public static byte read1(int address, int offset) {
        return read1(address + offset);
    }

    public static synchronized void write1(int address, byte value) {
        Map.Entry<Integer, byte[]> b = block(address, 1);
        b.getValue()[address - b.getKey().intValue()] = value;
    }

    /** Copies floats to native memory, 4 bytes each, low byte first as on x86. */
    public static synchronized void copy(float[] source, int sourceIndex, int address, int count) {
        Map.Entry<Integer, byte[]> b = block(address, 4 * count);
        byte[] mem = b.getValue();
        int at = address - b.getKey().intValue();
        for (int i = 0; i < count; i++) {
            int bits = Float.floatToIntBits(source[sourceIndex + i]);
            for (int k = 0; k < 4; k++) {
                mem[at++] = (byte) (bits >>> (8 * k));
            }
        }
    }

    /** The zero-terminated ANSI string at the address, null for address 0. */
    public static synchronized String ptrToStringAnsi(int address) {
        if (address == 0) {
            return null;
        }
        Map.Entry<Integer, byte[]> b = block(address, 1);
        byte[] mem = b.getValue();
        int start = address - b.getKey().intValue();
        int end = start;
        while (end < mem.length && mem[end] != 0) {
            end++;
        }
        return new String(mem, start, end - start);
    }

    /**
     * A new structure object of the class, its public int fields read in declaration order from
     * the memory at the address (4 bytes each, low byte first); null for address 0.
     */
    public static synchronized Object ptrToStruct(Class structClass, int address) {
        if (address == 0) {
            return null;
        }
        try {
            Object struct = structClass.getDeclaredConstructor().newInstance();
            int at = address;
            for (Field f : structClass.getFields()) {
                // Fields that are not public int take no room here; the Microsoft VM lays out
                // every field of a structure class.
                if (f.getType() == int.class && !Modifier.isStatic(f.getModifiers())) {
                    int v = 0;
                    for (int k = 0; k < 4; k++) {
                        v |= (read1(at + k) & 0xFF) << (8 * k);
                    }
                    f.setInt(struct, v);
                    at += 4;
                }
            }
            return struct;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot build " + structClass.getName() + ": " + e);
        }
    }

    private static Map.Entry<Integer, byte[]> block(int address, int length) {
        Map.Entry<Integer, byte[]> b = blocks.floorEntry(Integer.valueOf(address));
        if (b == null || address + length > b.getKey().intValue() + b.getValue().length) {
            throw new IllegalArgumentException("0x" + Integer.toHexString(address)
                                               + " is not in a block of allocHGlobal");
        }
        return b;
    }
}
