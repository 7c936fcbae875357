/*
 * Stands in for IE.Gallerel.OrbixWeb.Features.ParseException of the OrbixWeb runtime, which the
 * tree catches but does not hold: a syntax error in an Orbix configuration file.
 */
package IE.Gallerel.OrbixWeb.Features;

public class ParseException extends Exception
{
    public Token currentToken;

    public ParseException(String message)
    {
        super(message);
    }

    public ParseException(Token at, String expected)
    {
        super("line " + at.beginLine + ": found \"" + at.image + "\", expected " + expected);
        currentToken = at;
    }
}
