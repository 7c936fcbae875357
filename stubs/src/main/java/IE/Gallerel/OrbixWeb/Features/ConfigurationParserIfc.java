/*
 * Stands in for IE.Gallerel.OrbixWeb.Features.ConfigurationParserIfc of the OrbixWeb runtime,
 * which OrbConfig implements but the tree does not hold: where ConfigurationParser hands each
 * statement it reads: an item ("Scope.NAME", value) or an include of another file.
 */
package IE.Gallerel.OrbixWeb.Features;

public interface ConfigurationParserIfc
{
    void nodifyStatement(String key, String value);

    void nodifyStatement(String fileName);
}
