/*
 * Represents a three-value launch state as shared singleton instances keyed by small integers.
 * from_int turns a wire integer back into the matching instance, so instances can be compared by
 * identity.
 */
package IE.Gallerel.OrbixWeb.Activator.IT_daemonPackage;

public final class LaunchStatus implements Cloneable
{ 
	public static final int _inActive = 0;
	public static final LaunchStatus inActive = new LaunchStatus(_inActive);

	public static final int _manualLaunch = 1;
	public static final LaunchStatus manualLaunch = new LaunchStatus(_manualLaunch);

	public static final int _automaticLaunch = 2;
	public static final LaunchStatus automaticLaunch = new LaunchStatus(_automaticLaunch);

	/**
	 * Catch-all that from_int returns for any integer other than 0, 1 or 2.
	 */
	public static final LaunchStatus IT_ENUM_MAX = new LaunchStatus(Integer.MAX_VALUE);

	public int value()
	{
		return ___value;
	}
	public static LaunchStatus from_int(int value)
	{
		switch(value)
		{ 
			case _inActive: return inActive;
			case _manualLaunch: return manualLaunch;
			case _automaticLaunch: return automaticLaunch;
			default: return IT_ENUM_MAX;
		 }
	 }
	private LaunchStatus(int value)
	{
		___value = value; 
	}

	private int ___value;
	/**
	 * Returns the same shared instance, because from_int maps the value back to it.
	 */
	public Object clone()
	{
		return from_int(___value);
	}

}
