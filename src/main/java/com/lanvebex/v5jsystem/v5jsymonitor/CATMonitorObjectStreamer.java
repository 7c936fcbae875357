/*
 * Turns a target object and everything reachable from it into text records for a remote monitor,
 * and calls the target's public methods by name. stream(String) starts a session: it clears the
 * registry of reachable objects, gives the target id 0 and lists its public methods. stream(int)
 * then expands any registered id into one record per field or array element. Each non-empty object
 * value it meets is registered, so later calls can expand it in turn. In a record, 'u' marks a
 * class name or "null" and 't' marks hex-encoded text, and every result goes through
 * CATMonitorUtil.pack.
 */
package com.lanvebex.v5jsystem.v5jsymonitor;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Vector;

public class CATMonitorObjectStreamer
{
	/**
	 * Shared by every encode call and reset before each use, so encode must not run on two threads
	 * at once for one instance.
	 */
	private ByteArrayOutputStream	baos = new ByteArrayOutputStream();
	private DataOutputStream		dos = new DataOutputStream(baos);
	/**
	 * Fixed for the life of the instance; both the streamed graph and executeMethod start from it.
	 */
	private Object					reference;
	/**
	 * Identity registry: an object's index is the id sent to the client and later passed back to
	 * stream(int); a new array is created by every stream(String) call.
	 */
	private Object					subObjects[];
	/**
	 * Number of used slots in subObjects; valid ids run from 0 to count-1.
	 */
	private int						count;
	/**
	 * Holds the output of the current stream call; each call starts a new buffer.
	 */
	private StringBuffer			sb;
	/**
	 * Reflective handles to setAccessible(boolean), looked up once in the static block; if the
	 * lookup fails they stay null and every later invoke on them throws.
	 */
	static private Method			cSetAccessible = null;
	static private Method			fSetAccessible = null;
	static private Method			mSetAccessible = null;
	/**
	 * Argument array for setAccessible(true).
	 */
	static private final Object		BTRUE[] = { Boolean.TRUE };
	/**
	 * Amount subObjects grows by when registerObject finds it full; a session starts with ten
	 * times this many slots.
	 */
	static private final int		INCREMENT = 100;

	// lazily resolved class references
	static Class	constructorClass;
	/**
	 * Filled on first use by the conditional expressions in the static block and in executeMethod.
	 */
	static Class	fieldClass;
	static Class	methodClass;
	static Class	stringClass;

	static
	{
		try
		{
			// A failure here is printed, and the handle being fetched plus every handle after it
			// stay null.
			cSetAccessible = (constructorClass == null ? (constructorClass =
					classForName("java.lang.reflect.Constructor")) : constructorClass).getMethod(
					"setAccessible",
					new Class[] { Boolean.TYPE });
			fSetAccessible = (fieldClass == null ? (fieldClass =
					classForName("java.lang.reflect.Field")) : fieldClass).getMethod(
					"setAccessible",
					new Class[] { Boolean.TYPE });
			mSetAccessible = (methodClass == null ? (methodClass =
					classForName("java.lang.reflect.Method")) : methodClass).getMethod(
					"setAccessible",
					new Class[] { Boolean.TYPE });
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// buffer to speedup serialization
	static private Hashtable	classFields = new Hashtable();

	/**
	 * Cached per field: the Field after setAccessible, the label "modifiers,type name" sent to the
	 * client, and whether the type is primitive, in which case the value is written as text and
	 * never registered.
	 */
	private class FieldInfo
	{
		Field	field;
		String	completeName;
		boolean	bPrimitive;
	}

	public CATMonitorObjectStreamer(Object reference)
	{
		this.reference = reference;
	}

	/**
	 * For a String target the first line is "0,0,java.lang.String,ujava.lang.String", followed by
	 * the data card and one line per method.
	 */
	public String stream(String type) throws Exception
	{
		sb = new StringBuffer(4096);
		// Old ids stop resolving here, and registerObject then hands out 0 to the reference.
		subObjects = new Object[10 * INCREMENT];
		count = 0;

		sb.append(registerObject(reference));
		sb.append(',');
		sb.append("0");
		sb.append(',');
		sb.append(demangle(reference.getClass().getName(), -1)); // ememberClass
		sb.append(',');
		sb.append('u');
		// For an int[4] target, the class column reads "int[]" and the actual class reads
		// "uint[4]".
		int length = reference.getClass().isArray() ? Array.getLength(reference) : -1;
		sb.append(demangle(reference.getClass().getName(), length)); // actualClass
		sb.append('\n');
		// Replacing line breaks keeps the card on exactly the second line.
		sb.append(type.replace('\n', '#')); // data card (could be useful for users) replacing line breaks with #
		sb.append('\n');
		// all reference's methods
		Method methods[] = reference.getClass().getMethods();
		// Covers public methods, inherited ones included: modifiers as an int, return type, name,
		// then each parameter type followed by a space, all in Class.getName form (e.g. "[I").
		for (int iMethod = 0; iMethod < methods.length; iMethod++)
		{
			sb.append(methods[iMethod].getModifiers());
			sb.append(' ');
			sb.append(methods[iMethod].getReturnType().getName());
			sb.append(' ');
			sb.append(methods[iMethod].getName());
			sb.append(' ');
			Class parameterTypes[] = methods[iMethod].getParameterTypes();
			for (int iParameter = 0; iParameter < parameterTypes.length; iParameter++)
			{
				sb.append(parameterTypes[iParameter].getName());
				sb.append(' ');
			}
			sb.append('\n');
		}

		return CATMonitorUtil.pack(sb.toString());
	}

	/**
	 * An id outside the range gives a single placeholder record with id -1 instead of throwing.
	 * This includes any id asked for before the first stream(String), when count is 0.
	 */
	public String stream(int iObject) throws Exception
	{
		sb = new StringBuffer(4096);
		if (iObject < 0 || iObject >= count)
		{
			sb.append("-1");
			sb.append(',');
			sb.append("0");
			sb.append(',');
			sb.append('?');
			sb.append(',');
			sb.append("u? unregistered object");
		}
		else
			streamObject(subObjects[iObject]);

		return CATMonitorUtil.pack(sb.toString());
	}

	/**
	 * object is never null, because null values are written inline and never registered.
	 */
	private void streamObject(Object object) throws Exception
	{
		// expand reference
		Class objectClass = object.getClass();
		if (objectClass.isArray()) // array
		{
			String className = objectClass.getName();
			boolean bNotArrayNotObject = className.indexOf("[L") == -1;
			// Number of leading '[' characters, i.e. the array's dimension count.
			int ioo = className.lastIndexOf("[") + 1;
			int arrayLength = Array.getLength(object);
			// Removes one dimension so the label names the element type. "[I" becomes "int", "[[I"
			// becomes "int[]", "[Ljava.lang.String;" becomes "java.lang.String".
			className = className.substring(1);
			className = demangle(className, -1);
			for (int iArray = 0; iArray < arrayLength; iArray++)
			{
				Object obj = Array.get(object, iArray);
				if (iArray != 0)
					sb.append('\n');

				// Elements of a one-dimensional primitive array, and nulls, are written inline
				// with id -1. Everything else is registered, including the inner arrays of an
				// int[][]. Index 2 of an int[] is labelled "int[2]".
				if (ioo == 1 && bNotArrayNotObject || obj == null) // primitive type byte | char | double | float | int | long | short | boolean |null
				{
					sb.append("-1"); // objId
					sb.append(',');
					sb.append("0"); // iField
					sb.append(',');
					sb.append(className);
					sb.append('[');
					sb.append(iArray);
					sb.append(']');
					sb.append(',');
					if (obj == null)
						sb.append("unull");
					else
					{
						sb.append('t');
						sb.append(encode(obj.toString()));
					}
				}
				else // object
				{
					int arrayObjLen = obj.getClass().isArray() ? Array.getLength(obj) : -1;
					// Empty arrays get id -1 so they cannot be expanded. Other values get a
					// registry id, and an object seen before gets the same id again.
					sb.append(arrayObjLen == 0 ? -1 : registerObject(obj)); // objId
					sb.append(',');
					sb.append("0"); // iField
					sb.append(',');
					sb.append(className);
					sb.append('[');
					sb.append(iArray);
					sb.append(']');
					sb.append(',');
					sb.append('u');
					sb.append(demangle(obj.getClass().getName(), arrayObjLen)); // actualClass
					// Strings and boxed primitives also carry their value as an extra hex column,
					// so the client can show them without expanding.
					String s = getExtra(obj); // extra
					if (s != null)
					{
						sb.append(",t");
						sb.append(encode(s));
					}
				}
			}
		} // array
		else // instance
		{
			// Null only when reflection fails for the class; that case writes a single placeholder
			// record.
			FieldInfo fieldInfos[] = getFieldInfos(objectClass);
			if (fieldInfos == null)
			{
				sb.append("-1");
				sb.append(',');
				sb.append("0");
				sb.append(',');
				sb.append(objectClass.getName()); // ememberClass
				sb.append(',');
				sb.append("u? cannot get fields"); // actualClass
			}
			else
				for (int iField = 0; iField < fieldInfos.length; iField++)
				{
					if (iField > 0)
						sb.append('\n');

					FieldInfo fi = fieldInfos[iField];
					// Goes through the accessible Field, so private fields are read too, and so
					// are static ones, since getDeclaredFields returns them.
					Object field = fi.field.get(object);
					// Field.get boxes primitive values; bPrimitive makes them go out as text, not
					// as registered objects.
					if (field == null || fi.bPrimitive) // primitive type byte | char | double | float | int | long | short | boolean |null
					{
						sb.append("-1"); // objId
						sb.append(',');
						sb.append(fi.completeName);
						sb.append(',');
						if (field == null)
							sb.append("unull");
						else
						{
							sb.append('t');
							sb.append(encode(field.toString()));
						}
					}
					else // object
					{
						int len = field.getClass().isArray() ? Array.getLength(field) : -1;
						sb.append(len == 0 ? -1 : registerObject(field)); // objId
						sb.append(',');
						sb.append(fi.completeName);
						sb.append(',');
						sb.append('u');
						sb.append(demangle(field.getClass().getName(), len)); // actualClass
						String s = getExtra(field); // extra
						if (s != null)
						{
							sb.append(",t");
							sb.append(encode(s));
						}
					}
				}
		} // instance
	}

	/**
	 * Builds or fetches the field list for a class from a static cache shared by all instances.
	 * Fields come from the topmost superclass first, down to objectClass, each class in
	 * getDeclaredFields order. Any Throwable makes it return null without caching, so the next
	 * call tries again.
	 */
	private synchronized FieldInfo[] getFieldInfos(Class objectClass)
	{
		FieldInfo fieldInfos[] = (FieldInfo[]) classFields.get(objectClass);
		if (fieldInfos == null)
		{
			// buffer fields names and _all fields (fields can be private) to speedup future reference
			try
			{
				// vector of the fields for all hierarchy
				Vector vClassFields = new Vector();
				// add the fields of the obj
				vClassFields.addElement(objectClass.getDeclaredFields());
				// add the fields of all the supers
				for (Class superClass = objectClass.getSuperclass(); superClass != null; superClass = superClass
						.getSuperclass())
					vClassFields.addElement(superClass.getDeclaredFields());
				// merge fields
				Vector vec = new Vector();
				// Element 0 is objectClass and the last is Object, so walking backwards puts root
				// fields first.
				for (int i = vClassFields.size() - 1; i >= 0; i--)
				{
					Field currentFields[] = (Field[]) vClassFields.elementAt(i);
					for (int iField = 0; iField < currentFields.length; iField++)
					{
						FieldInfo fi = new FieldInfo();
						fi.field = currentFields[iField];
						Class fieldClass = currentFields[iField].getType();
						int modifiers = currentFields[iField].getModifiers();
						String className = demangle(fieldClass.getName(), -1);
						String fieldName = currentFields[iField].getName();
						// A private int field named count gives "2,int count"; 2 is
						// Modifier.PRIVATE.
						fi.completeName = Integer.toString(modifiers) + "," + className + " "
								+ fieldName;
						fi.bPrimitive = fieldClass.isPrimitive();
						try
						{
							// A field that cannot be made accessible, including when
							// fSetAccessible is null, is printed and left out. The rest of the
							// class still goes ahead, so the list can be shorter than the declared
							// fields.
							fSetAccessible.invoke(currentFields[iField], BTRUE);
							vec.addElement(fi); // we cannot do it all the time
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}
				// set fields
				fieldInfos = new FieldInfo[vec.size()];
				vec.copyInto(fieldInfos);
				classFields.put(objectClass, fieldInfos);
			}
			catch (Throwable t)
			{
				System.out.println("error getFields " + objectClass.getName());
				fieldInfos = null;
			}
		}
		return fieldInfos;
	}

	// buffer to speedup serialization
	static private final char hexa[] =
	{ '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	/**
	 * Hex form of writeUTF's modified UTF-8, two-byte length prefix included, so commas and
	 * newlines in s cannot break a record. "A" gives bytes 00 01 41 and the text "000141".
	 * writeUTF throws UTFDataFormatException past 65535 encoded bytes.
	 */
	private String encode(String s) throws Exception
	{
		baos.reset();
		dos.writeUTF(s);
		byte ba[] = baos.toByteArray();
		StringBuffer newSB = new StringBuffer(ba.length * 2);
		for (int i = 0; i < ba.length; i++)
		{
			int c = (int) ba[i];
			// Bytes are signed; adding 256 maps -1 to 255, written as "ff".
			if (c < 0)
				c += 256;
			newSB.append(hexa[c / 16]);
			newSB.append(hexa[c % 16]);
		}
		return newSB.toString();
	}

	/**
	 * Turns a JVM class name into source-like form; i, unless -1, is printed as the size of the
	 * first dimension. ("[[I", 5) gives "int[5][]", ("[Ljava.lang.String;", -1) gives
	 * "java.lang.String[]", and "java.lang.String" passes through unchanged.
	 */
	private String demangle(String s, int i)
	{
		int dim = 0;
		String ret = "";
		for (int j = 0; j < s.length(); j++)
			if (s.charAt(j) == '[')
				dim++;
			else
			{
				// ret stays "" if s is empty or made only of '['.
				ret = s.substring(j);
				break;
			}

		if (ret.equals("B"))
			ret = "byte";
		else
			if (ret.equals("C"))
				ret = "char";
			else
				if (ret.equals("D"))
					ret = "double";
				else
					if (ret.equals("F"))
						ret = "float";
					else
						if (ret.equals("I"))
							ret = "int";
						else
							if (ret.equals("J"))
								ret = "long";
							else
								if (ret.startsWith("L"))
									ret = ret.substring(1, ret.length() - 1);
								else
									if (ret.equals("S"))
										ret = "short";
									else
										if (ret.equals("Z"))
											ret = "boolean";

		if (dim > 0)
		{
			if (i != -1)
				ret = ret + "[" + i + "]";
			else
				ret = ret + "[]";

			for (int j = 1; j < dim; j++)
				ret = ret + "[]";
		}
		return ret;
	}

	/**
	 * Finds objects by identity (==), not equals, with a linear search. A known object returns its
	 * existing id, and ids are never reused within a session.
	 */
	private synchronized int registerObject(Object object)
	{
		int i;
		for (i = 0; i < count; i++)
			if (subObjects[i] == object)
				return i;

		// Grows by INCREMENT when full, e.g. from 1000 to 1100 slots.
		if (count == subObjects.length)
		{
			Object tmp[] = new Object[count + INCREMENT];
			System.arraycopy(subObjects, 0, tmp, 0, count);
			subObjects = tmp;
		}
		subObjects[count++] = object;
		// After the loop i equals the old count, which is the slot just filled.
		return i;
	}

	/**
	 * Returns a String wrapped in double quotes or a boxed primitive's value; any other type gives
	 * null, and then no extra column is written.
	 */
	private String getExtra(Object field)
	{
		String extra = null;

		if (field instanceof String)
			extra = "\"" + (String) field + "\"";
		else
			if (field instanceof Byte)
				extra = String.valueOf(((Byte) field).byteValue());
			else
				if (field instanceof Character)
					extra = String.valueOf(((Character) field).charValue());
				else
					if (field instanceof Double)
						extra = String.valueOf(((Double) field).doubleValue());
					else
						if (field instanceof Float)
							extra = String.valueOf(((Float) field).floatValue());
						else
							if (field instanceof Integer)
								extra = String.valueOf(((Integer) field).intValue());
							else
								if (field instanceof Long)
									extra = String.valueOf(((Long) field).longValue());
								else
									if (field instanceof Short)
										extra = String.valueOf(((Short) field).shortValue());
									else
										if (field instanceof Boolean)
											extra = String.valueOf(((Boolean) field).booleanValue());

		return extra;
	}

	/**
	 * Calls a public method of reference by name. Type names are in source form such as "int",
	 * values come one string per parameter, and the two arrays must be the same length. Returns
	 * the result's toString, or null for a void or null result. Reflection and parsing exceptions
	 * reach the caller.
	 */
	public String executeMethod(String method2Call, String sParametersClass[], String sParametersValues[]) throws Exception
	{
		Class parameterTypes[] = new Class[sParametersClass.length];
		// Primitive names and "void" map to their TYPE constants; every other name goes to
		// Class.forName.
		for (int i = 0; i < parameterTypes.length; i++)
			if (sParametersClass[i].equals("boolean"))
				parameterTypes[i] = Boolean.TYPE;
			else if (sParametersClass[i].equals("byte"))
				parameterTypes[i] = Byte.TYPE;
			else if (sParametersClass[i].equals("char"))
				parameterTypes[i] = Character.TYPE;
			else if (sParametersClass[i].equals("double"))
				parameterTypes[i] = Double.TYPE;
			else if (sParametersClass[i].equals("float"))
				parameterTypes[i] = Float.TYPE;
			else if (sParametersClass[i].equals("int"))
				parameterTypes[i] = Integer.TYPE;
			else if (sParametersClass[i].equals("long"))
				parameterTypes[i] = Long.TYPE;
			else if (sParametersClass[i].equals("short"))
				parameterTypes[i] = Short.TYPE;
			else if (sParametersClass[i].equals("void"))
				parameterTypes[i] = Void.TYPE;
			else
				parameterTypes[i] = Class.forName(sParametersClass[i]);

		Object parameterObjects[] = new Object[sParametersValues.length];
		for (int i = 0; i < parameterObjects.length; i++)
		{
			// A String parameter takes the value exactly as given.
			if (parameterTypes[i] == (stringClass == null ? (stringClass = classForName("java.lang.String"))
					: stringClass))
				parameterObjects[i] = sParametersValues[i];
			else if (!parameterTypes[i].isPrimitive())
			{
				// instanciate object
				Constructor constructors[] = parameterTypes[i].getConstructors();
				// Other objects are built with a public constructor taking (String), or
				// (reference's class, String) with reference as the outer instance. The third
				// shape is (class enclosing reference's class, String), whose outer object is read
				// from a field of reference with exactly that type.
				Object args[] = null;
				Constructor constructor = null;
				for (int j = 0; j < constructors.length; j++)
				{
					Class params[] = constructors[j].getParameterTypes();
					if (params.length == 1 && params[0] == (stringClass == null ? (stringClass = classForName("java.lang.String"))
							: stringClass))
					{
						args = new Object[] { sParametersValues[i] };
						constructor = constructors[j];
						break;
					}
					else if (params.length == 2 && params[0] == reference.getClass() && params[1] == (stringClass == null ? (stringClass = classForName("java.lang.String"))
							: stringClass))
					{
						args = new Object[] { reference, sParametersValues[i] };
						constructor = constructors[j];
						break;
					}
					else if (params.length == 2 && params[0] == reference.getClass().getDeclaringClass() && params[1] == (stringClass == null ? (stringClass = classForName("java.lang.String"))
							: stringClass))
					{
						// search for the outer class
						FieldInfo fieldInfos[] = getFieldInfos(reference.getClass());
						if (fieldInfos != null)
							for (int iField = 0; iField < fieldInfos.length; iField++)
								if (fieldInfos[iField].field.getType() == params[0])
								{
									args = new Object[] { fieldInfos[iField].field.get(reference), sParametersValues[i] };
									constructor = constructors[j];
									break;
								}
					}
				}
				if (constructor != null)
				{
					// Makes the chosen constructor usable even when its class is not public.
					cSetAccessible.invoke(constructor, BTRUE);
					parameterObjects[i] = constructor.newInstance(args);
				}
				else
					throw new Exception("cannot instantiate " + parameterTypes[i].getName() + " from "
							+ sParametersValues[i]);
			}
			else
			{
				// Primitives are parsed by the wrapper constructors, so a malformed number throws
				// NumberFormatException. A char takes only the first character and throws on an
				// empty value.
				if (parameterTypes[i] == Boolean.TYPE)
					parameterObjects[i] = new Boolean(sParametersValues[i]);
				else if (parameterTypes[i] == Byte.TYPE)
					parameterObjects[i] = new Byte(sParametersValues[i]);
				else if (parameterTypes[i] == Character.TYPE)
					parameterObjects[i] = new Character(sParametersValues[i].charAt(0));
				else if (parameterTypes[i] == Double.TYPE)
					parameterObjects[i] = new Double(sParametersValues[i]);
				else if (parameterTypes[i] == Float.TYPE)
					parameterObjects[i] = new Float(sParametersValues[i]);
				else if (parameterTypes[i] == Integer.TYPE)
					parameterObjects[i] = new Integer(sParametersValues[i]);
				else if (parameterTypes[i] == Long.TYPE)
					parameterObjects[i] = new Long(sParametersValues[i]);
				else if (parameterTypes[i] == Short.TYPE)
					parameterObjects[i] = new Short(sParametersValues[i]);
				else if (parameterTypes[i] == Void.TYPE)
					parameterObjects[i] = null;
			}
		}
		// getMethod sees only public methods, inherited ones included, and needs an exact match on
		// parameter types.
		Method method = reference.getClass().getMethod(method2Call, parameterTypes);
		if (method != null)
		{
			// Lets a public method declared in a non-public class be invoked.
			mSetAccessible.invoke(method, BTRUE);
			Object ret = method.invoke(reference, parameterObjects);
			return ret == null ? null : ret.toString();
		}
		else
			throw new Exception("cannot find method");
	}

	/**
	 * Wraps the checked ClassNotFoundException in NoClassDefFoundError, so the lookups can sit
	 * inside expressions and the static initializer.
	 */
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
