/*
 * Stands in for IE.Gallerel.OrbixWeb.Features.Token of the OrbixWeb runtime, which the tree names
 * but does not hold: one token of an Orbix configuration file, as ConfigurationParser reads it.
 */
package IE.Gallerel.OrbixWeb.Features;

public class Token
{
    /** One of the kinds in ConfigurationParser (NAME, STRING, a punctuation character, EOF). */
    public int kind;
    public String image;
    public int beginLine;
    public Token next;

    public String toString()
    {
        return image;
    }
}
