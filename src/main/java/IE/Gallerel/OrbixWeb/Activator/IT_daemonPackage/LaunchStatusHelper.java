/*
 * Marshals LaunchStatus as a CORBA long and describes it with an enum TypeCode. insert wraps the
 * value in a holder whose _write calls write, while extract checks the TypeCode before reading.
 */
package IE.Gallerel.OrbixWeb.Activator.IT_daemonPackage;

public class LaunchStatusHelper
{ 
	public static void insert(org.omg.CORBA.Any a, LaunchStatus that)
	{
		a.insert_Streamable(new LaunchStatusHolder(that));
	}

	public static LaunchStatus extract(org.omg.CORBA.Any a)
	{
		if ( !a.type().equal(type()) )
		{
			throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
		 }
		return read(a.create_input_stream());
	}

	private static org.omg.CORBA.TypeCode _type = null;
	/**
	 * Built on the first call and then cached; the order of the names must match the integer
	 * constants 0, 1 and 2.
	 */
	public static org.omg.CORBA.TypeCode type()
	{ 
		if (_type == null)
		{ 
			String[] enums = {"inActive", "manualLaunch", "automaticLaunch"};
			_type = org.omg.CORBA.ORB.init().create_enum_tc(id(), "LaunchStatus", enums);
		 }
		return _type;
	 }
	public static org.omg.CORBA.ORB _orb() 
	{ 
		return org.omg.CORBA.ORB.init();
	 }
	public static String id()
	{
		return "IDL:IT_daemon/LaunchStatus:1.0";
	 }
	public static LaunchStatus read(org.omg.CORBA.portable.InputStream in)
	{
		// Unknown longs yield IT_ENUM_MAX rather than an error.
		return LaunchStatus.from_int(in.read_long());
	 }
	public static void write(org.omg.CORBA.portable.OutputStream out, LaunchStatus that)
	{
		out.write_long(that.value());
	 }
}
