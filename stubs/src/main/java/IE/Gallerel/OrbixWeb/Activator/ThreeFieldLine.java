/*
 * Stands in for IE.Gallerel.OrbixWeb.Activator.ThreeFieldLine of the OrbixWeb daemon, which the
 * tree's LocatorImpl uses but does not hold: one line "name:field2:field3" of the locator's
 * Orbix.hosts or Orbix.hostgroups file. An empty field reads as null.
 */
package IE.Gallerel.OrbixWeb.Activator;

public class ThreeFieldLine
{
    private final String _field1;
    private String _field2;
    private String _field3;

    ThreeFieldLine(String field1, String field2, String field3)
    {
        _field1 = field1;
        _field2 = field2;
        _field3 = field3;
    }

    String getField1()
    {
        return _field1;
    }

    public String getField2()
    {
        return (_field2 == null || _field2.length() == 0) ? null : _field2;
    }

    public String getField3()
    {
        return (_field3 == null || _field3.length() == 0) ? null : _field3;
    }

    public void setField2(String value)
    {
        _field2 = value;
    }

    public void setField3(String value)
    {
        _field3 = value;
    }

    String toLine(String separator)
    {
        return _field1 + separator + (_field2 == null ? "" : _field2) + separator
            + (_field3 == null ? "" : _field3);
    }
}
