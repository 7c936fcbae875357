/*
 * Static helpers over pick paths stored as PickedData arrays, where type-0 entries carry an int[4]
 * uuidCatia and other entries a 16-byte uuid4DN. concatenatePickPath appends type-0 entries built
 * from int pairs, and getElementTab reads those pairs back out. The lookup methods treat the path
 * as leading uuid4DN entries followed by trailing type-0 ones. contains and equals compare entries
 * field by field.
 */
package com.lanvebex.catweb.catlet.util;

import com.lanvebex.catweb.catlet.model.PickedData;

public class PickPathUtilities
{
	/**
	 * Each pair (a, b) of uuidCatia becomes {-1, a, b, 0} with 16 zero bytes of uuid4DN, and an
	 * odd trailing int is dropped; e.g. 2 entries plus {7, 8, 9, 10} give 4 entries ending in {-1,
	 * 7, 8, 0} and {-1, 9, 10, 0}.
	 */
	public static PickedData[] concatenatePickPath(PickedData[] orig, int[] uuidCatia)
	{
		int origLength = orig.length;
		int additionLength = uuidCatia.length / 2;
		PickedData[] path = new PickedData[origLength + additionLength];

		System.arraycopy(orig, 0, path, 0, origLength);
		for (int i = 0; i < additionLength; i++) {
			path[i + origLength] = new PickedData();
			path[i + origLength].type = 0;
			path[i + origLength].uuidCatia = new int[4];
			path[i + origLength].uuidCatia[0] = -1;
			path[i + origLength].uuidCatia[1] = uuidCatia[2 * i];
			path[i + origLength].uuidCatia[2] = uuidCatia[2 * i + 1];
			path[i + origLength].uuidCatia[3] = 0;
			path[i + origLength].uuid4DN = new byte[16];
		}
		return path;
	}

	public static byte[] uuidAt(PickedData[] pickPath, int pos)
	{
		// Subtracting the type-0 count gives the last leading index; e.g. 5 entries with 2 of type
		// 0 leaves 2.
		int nb4DNUUIDs = pickPath.length - 1;

		for (int i = pickPath.length - 1; i >= 0; i--) {
			if (pickPath[i].type == 0) {
				nb4DNUUIDs--;
			}
		}
		if (pos < 0 || pos > nb4DNUUIDs) {
			return null;
		}
		return pickPath[pos].uuid4DN;
	}

	public static int findUUIDIndex(PickedData[] pickPath, byte[] uuid)
	{
		int dnIndex = -1;
		int nb4DNUUIDs = pickPath.length - 1;

		for (int i = pickPath.length - 1; i >= 0; i--) {
			if (pickPath[i].type == 0) {
				nb4DNUUIDs--;
			}
		}
		if (uuid == null || uuid.length == 0) {
			return -1;
		}
		// Searches backward, so with duplicates the highest matching index wins; entries of
		// another length are skipped.
		for (int i = nb4DNUUIDs; i >= 0; i--) {
			byte[] current = pickPath[i].uuid4DN;

			if (current.length != uuid.length) {
				continue;
			}
			int j;
			for (j = 0; j < uuid.length; j++) {
				if (uuid[j] != current[j]) {
					break;
				}
			}
			if (j == uuid.length) {
				dnIndex = i;
				break;
			}
		}
		return dnIndex;
	}

	public static byte[] lastuuid(PickedData[] pickPath)
	{
		byte[] result = null;
		int nb4DNUUIDs = pickPath.length - 1;

		for (int i = pickPath.length - 1; i >= 0; i--) {
			if (pickPath[i].type == 0) {
				nb4DNUUIDs--;
			}
		}
		// Negative when the array is empty or all entries are type 0, and then null is returned.
		if (nb4DNUUIDs < 0) {
			return result;
		}
		result = pickPath[nb4DNUUIDs].uuid4DN;
		return result;
	}

	public static PickedData[] setTo(PickedData[] pickPath, byte[] uuid)
	{
		int dnIndex = findUUIDIndex(pickPath, uuid);
		// An unknown uuid returns the same array; a match at index 1 gives a new 2-entry array
		// sharing the original entries.
		if (dnIndex == -1) {
			return pickPath;
		}

		PickedData newPickPath[] = new PickedData[dnIndex + 1];
		for (int i = 0; i < dnIndex + 1; i++) {
			newPickPath[i] = pickPath[i];
		}

		return newPickPath;
	}

	public static int[] getElementTab(PickedData[] pickPath)
	{
		int count = 0;
		int[] tab;
		int j;

		for (int i = 0; i < pickPath.length; i++) {
			if (pickPath[i].type == 0) {
				count++;
			}
		}
		// Two ints per type-0 entry, from uuidCatia[1] and [2], so entries {-1,7,8,0} and
		// {-1,9,10,0} give {7, 8, 9, 10}.
		tab = new int[count * 2];
		j = 0;
		for (int i = 0; i < pickPath.length; i++) {
			if (pickPath[i].type == 0) {
				tab[j] = pickPath[i].uuidCatia[1];
				j++;
				tab[j] = pickPath[i].uuidCatia[2];
				j++;
			}
		}
		return tab;
	}

	public static boolean contains(PickedData pickPath[], PickedData p[])
	{
		if (pickPath == null) {
			System.out.println("pickpath is null");
			return false;
		}
		if (p == null) {
			System.out.println("p is null");
			return false;
		}
		// True when p matches the first p.length entries of pickPath; an empty p always matches.
		if (pickPath.length < p.length) {
			return false;
		}
		for (int i = p.length - 1; i >= 0; i--) {
			PickedData left = pickPath[i];
			PickedData right = p[i];
			
			if (left.type != right.type)
				return false;
			// Type 1 compares all 16 uuid4DN bytes; every other type compares the 4 uuidCatia
			// ints.
			if (left.type == 1) {
				for (int j = 0; j < 16; j++) {
					if (left.uuid4DN[j] != right.uuid4DN[j]) {
						return false;
					}
				}
			} else {
				for (int j = 0; j < 4; j++) {
					if (left.uuidCatia[j] != right.uuidCatia[j]) {
						return false;
					}
				}
			}
		}
		return true;
	}

	public static boolean equals(PickedData pickPath[], Object object)
	{
		// Null or any non-PickedData[] object gives false.
		if (object instanceof PickedData[]) {
			PickedData[] otherPath = (PickedData[]) object;
			if (pickPath.length != otherPath.length)
				return false;
			for (int i = pickPath.length - 1; i >= 0; i--) {
				PickedData left = pickPath[i];
				PickedData right = otherPath[i];
				
				if (left.type == right.type) {
					if (left.type == 1) {
						for (int j = 0; j < 16; j++) {
							if (left.uuid4DN[j] != right.uuid4DN[j]) {
								return false;
							}
						}
					} else {
						for (int j = 0; j < 4; j++) {
							if (left.uuidCatia[j] != right.uuidCatia[j]) {
								return false;
							}
						}
					}
				} else
					return false;
			}
		} else
			return false;
		return true;
	}

	public static String toString(PickedData[] pickPath)
	{
		StringBuffer sb = new StringBuffer();
		sb.append("PickPath= [");
		for (int i = 0, ei = pickPath.length; i < ei; i++) {
			if (i != 0)
				sb.append(", ");
			sb.append("[Type=" + pickPath[i].type);
			sb.append(", ");
			if (pickPath[i].type == 0) {
				sb.append("uuidCatia=(" + Integer.toHexString(pickPath[i].uuidCatia[0]) + "," + Integer.toHexString(pickPath[i].uuidCatia[1]) + "," + Integer.toHexString(pickPath[i].uuidCatia[2]) + "," + Integer.toHexString(pickPath[i].uuidCatia[3])
						+ ")");
			} else {
				sb.append("uuid4DN=(");
				for (int j = 0; j < 16; j++) {
					// Bytes widen to int with sign extension, so 0x7f prints as 7f but -1 prints
					// as ffffffff.
					sb.append(Integer.toHexString(pickPath[i].uuid4DN[j]));
					if (j < 15) {
						sb.append(",");
					}
				}
			}
			sb.append(")]");
		}
		sb.append("]");
		return sb.toString();
	}
}
