/*
 * Holds one user-set report parameter as three values set at construction and read through getters
 * only; with no setters, an instance keeps the values it was built with.
 */
package com.lanvebex.portalapplications.reporting;

/**
 * An optional parameter of a report that the user sets in the parameters panel: its kind,
 * name and value. The kinds are those of the "Reports.&lt;n&gt;.user_param.type.&lt;m&gt;" setting:
 * 0 text, 1 SELECT, 2 SELECTED, 3 CHECK, 4 CHECKED, 5 HELP, 6 HELP_DEFAULT.
 */
public class ReportParam
{
    /**
     * Stored as given; the constructor does not check it against the kind codes listed above.
     */
    private int type;
    private String name;
    private String value;

    public ReportParam(int type, String name, String value)
    {
        this.type = type;
        this.name = name;
        this.value = value;
    }

    public int getType()
    {
        return type;
    }

    public String getName()
    {
        return name;
    }

    public String getValue()
    {
        return value;
    }
}
