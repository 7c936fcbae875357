/*
 * Mutable Streamable box for one LaunchStatus, letting an Any or a stream read and write it
 * through LaunchStatusHelper; value stays null after the no-argument constructor until _read or an
 * assignment.
 */
package IE.Gallerel.OrbixWeb.Activator.IT_daemonPackage;

public final class LaunchStatusHolder implements org.omg.CORBA.portable.Streamable{
	public LaunchStatusHolder()
	{ 
	 }
	public LaunchStatusHolder(LaunchStatus initial)
	{
		value = initial;
	 }
	public void _read(org.omg.CORBA.portable.InputStream in)
	{
		value = LaunchStatusHelper.read(in);
	 }
	public void _write(org.omg.CORBA.portable.OutputStream out)
	{
		LaunchStatusHelper.write(out, value);
	 }
	public org.omg.CORBA.TypeCode _type()
	{
		return LaunchStatusHelper.type();
	 }
	public LaunchStatus value;
}
