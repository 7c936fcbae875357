/*
 * Holds one decoded DER entity: the class, tag number and length from its header, plus a tag
 * constant that chooses which typed field carries the content. DERUtil.decode fills it with
 * setDerClass, setTagNumber, setLength, the setData overload for the content, and setTag. getData,
 * equals and toString all switch on tag to pick a field, so tag must agree with the setData
 * overload used.
 */
package ice.cert;

import java.math.BigInteger;
import java.util.Date;

class DERValue {

	/**
	 * Class codes as they appear in the top two bits of an identifier octet.
	 */
	public static final int UNIVERSAL = 0;
	public static final int APPLICATION = 1;
	public static final int CONTEXT_SPECIFIC = 2;
	public static final int PRIVATE = 3;

	/**
	 * These are this code's own content categories, not ASN.1 tag numbers, and several ASN.1 types
	 * share one: all string types map to STRING and both time forms map to DATE. -1 also means any
	 * type to DERUtil.decode.
	 */
	public static final int UNSUPPORTED = -1;
	public static final int SPECIFIC = 0;
	public static final int SEQUENCE = 1;
	public static final int SET = 2;
	public static final int OID = 3;
	public static final int BIT_STRING = 4;
	public static final int OCTET_STRING = 5;
	public static final int STRING = 6;
	public static final int INTEGER = 7;
	public static final int DATE = 8;
	public static final int NULL = 9;
	public static final int BOOLEAN = 10;

	private int tagNumber;
	private int tag;
	private int derClass;
	private int length;

	/**
	 * Only the field matching tag is meaningful; the others keep their defaults.
	 */
	byte byteArray[];
	OID oid;
	BigInteger bigInteger;
	Date date;
	String string;
	boolean bool = false;

	public void setData(byte data[]) {
		this.byteArray = data;
	}

	public void setData(OID oid) {
		this.oid = oid;
	}

	public void setData(BigInteger bigInteger) {
		this.bigInteger = bigInteger;
	}

	public void setData(String string) {
		this.string = string;
	}

	public void setData(Date date) {
		this.date = date;
	}

	public void setData(boolean bool) {
		this.bool = bool;
	}

	/**
	 * BIT_STRING and INTEGER share bigInteger, BOOLEAN is boxed on each call, and NULL and unknown
	 * tags give null.
	 */
	public Object getData() {
		switch (tag) {
			case UNSUPPORTED:
			case SPECIFIC:
			case SEQUENCE:
			case SET:
			case OCTET_STRING:
				return byteArray;
			case OID:
				return oid;
			case BIT_STRING:
			case INTEGER:
				return bigInteger;
			case STRING:
				return string;
			case DATE:
				return date;
			case BOOLEAN:
				return new Boolean(bool);
			case NULL:
				return null;
		}
		return null;
	}

	public void setDerClass(int derClass) {
		this.derClass = derClass;
	}

	public int getDerClass() {
		return derClass;
	}

	public String getDerClassName() {
		return getDerClassName(derClass);
	}

	/**
	 * Returns null for a value outside 0 to 3.
	 */
	public static String getDerClassName(int derClass) {
		if (derClass == UNIVERSAL) return "universal";
		if (derClass == APPLICATION) return "application";
		if (derClass == CONTEXT_SPECIFIC) return "context specific";
		if (derClass == PRIVATE) return "private";
		return null;
	}

	public void setTagNumber(int tagNumber) {
		this.tagNumber = tagNumber;
	}

	public int getTagNumber() {
		return tagNumber;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public int getTag() {
		return tag;
	}

	public String getTagName() {
		return getTagName(tag);
	}

	public static String getTagName(int tag) {
		switch (tag) {
			case UNSUPPORTED:
				return "Unsupported";
			case SPECIFIC:
				return "Specific";

			case SEQUENCE:
				return "Sequence";
			case SET:
				return "Set";

			case OID:
				return "ObjectIdentifier";

			case BIT_STRING:
				return "BitString";
			case OCTET_STRING:
				return "OctetString";

			case STRING:
				return "String";

			case INTEGER:
				return "Integer";

			case DATE:
				return "Date";

			case NULL:
				return "Null";

			case BOOLEAN:
				return "Boolean";
		}
		return "Unknown";
	}

	public void setLength(int length) {
		this.length = length;
	}

	public int getLength() {
		return length;
	}

	/**
	 * Entities must first agree on tag number, class and length. Then only the content field
	 * chosen by this object's tag is compared, so both sides must have that field set.
	 */
	public boolean equals(Object obj) {
		if (obj == null) return false;

		if (obj == this) return true;

		if (!(obj instanceof DERValue)) return false;

		DERValue derValue = (DERValue) obj;

		if (tagNumber != derValue.tagNumber || derClass != derValue.derClass) return false;

		if (length != derValue.length) return false;

		switch (tag) {
			case UNSUPPORTED:
			case SPECIFIC:
			case SEQUENCE:
			case SET:
			case OCTET_STRING:
				// Compared element by element, since array equals is identity.
				if (byteArray.length != derValue.byteArray.length) return false;
				for (int i = 0; i < byteArray.length; i++) {
					if (byteArray[i] != derValue.byteArray[i]) return false;
				}
				return true;
			case OID:
				return oid.equals(derValue.oid);
			case BIT_STRING:
			case INTEGER:
				return bigInteger.equals(derValue.bigInteger);
			case STRING:
				return string.equals(derValue.string);
			case DATE:
				return date.equals(derValue.date);
			case NULL:
				return true;
			case BOOLEAN:
				return bool == derValue.bool;
		}
		return false;
	}

	/**
	 * Builds bracketed text showing the tag and class, each by name and number, followed by the
	 * length and the content from getData.
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(getClass().getName());
		buffer.append("[tag=").append(getTagName()).append("(").append(getTagNumber()).append(");");
		buffer.append("class=").append(getDerClassName()).append("(").append(getDerClass()).append(");");
		buffer.append("length=").append(getLength()).append(";");
		buffer.append("data=").append(getData()).append("]");
		return buffer.toString();
	}
}
