/*
 * Stands in for IE.Gallerel.OrbixWeb.Features.ConfigurationParser of the OrbixWeb runtime, which
 * OrbConfig calls but the tree does not hold: the reader of Orbix configuration files (iona.cfg).
 * Such a file holds scopes with items and includes:
 *
 *     # comment
 *     Common {
 *         IT_DAEMON_PORT = "1570";
 *     };
 *     OrbixWeb {
 *         IT_BIND_USING_IIOP = "true";
 *     };
 *     include "other.cfg";
 *
 * Each item goes to the ConfigurationParserIfc as ("Scope.NAME", value), nested scopes joined by
 * dots; each include as the file name.
 */
package IE.Gallerel.OrbixWeb.Features;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class ConfigurationParser
{
    public static final int EOF = 0;
    public static final int NAME = 1;
    public static final int STRING = 2;
    public static final int PUNCT = 3;

    private final Reader _in;
    private final ConfigurationParserIfc _target;
    private int _peek = -2;
    private int _line = 1;
    private Token _token;

    public ConfigurationParser(InputStream in, ConfigurationParserIfc target)
    {
        _in = new InputStreamReader(in);
        _target = target;
    }

    /** Reads the whole file, handing every statement to the target. */
    public void ConfigurationFile() throws ParseException
    {
        next();
        while (_token.kind != EOF)
            statement("");
    }

    private void statement(String scope) throws ParseException
    {
        if (_token.kind != NAME)
            throw new ParseException(_token, "a name");
        String name = _token.image;
        next();
        if (name.equals("include") && _token.kind == STRING) {
            String file = _token.image.replace('"', ' ').trim();
            next();
            skip(";");
            _target.nodifyStatement(file);
        } else if (isPunct("{")) {
            next();
            String inner = scope.length() == 0 ? name : scope + "." + name;
            while (!isPunct("}")) {
                if (_token.kind == EOF)
                    throw new ParseException(_token, "\"}\"");
                statement(inner);
            }
            next();
            skip(";");
        } else if (isPunct("=")) {
            next();
            StringBuffer value = new StringBuffer();
            while (!isPunct(";")) {
                if (_token.kind == EOF || isPunct("}"))
                    throw new ParseException(_token, "\";\"");
                value.append(_token.image);
                next();
            }
            next();
            _target.nodifyStatement(scope.length() == 0 ? name : scope + "." + name, value.toString());
        } else
            throw new ParseException(_token, "\"{\" or \"=\"");
    }

    private boolean isPunct(String p)
    {
        return _token.kind == PUNCT && _token.image.equals(p);
    }

    private void skip(String p) throws ParseException
    {
        if (isPunct(p))
            next();
    }

    private int read() throws ParseException
    {
        int c;
        if (_peek != -2) {
            c = _peek;
            _peek = -2;
        } else {
            try {
                c = _in.read();
            } catch (IOException e) {
                throw new ParseException(e.toString());
            }
        }
        if (c == '\n')
            _line++;
        return c;
    }

    private void unread(int c)
    {
        if (c == '\n')
            _line--;
        _peek = c;
    }

    private void next() throws ParseException
    {
        Token t = new Token();
        int c = read();
        while (true) {
            while (c != -1 && Character.isWhitespace((char) c))
                c = read();
            if (c == '#') {
                while (c != -1 && c != '\n')
                    c = read();
                continue;
            }
            break;
        }
        t.beginLine = _line;
        StringBuffer b = new StringBuffer();
        if (c == -1) {
            t.kind = EOF;
            b.append("<EOF>");
        } else if (c == '"') {
            t.kind = STRING;
            b.append('"');
            while ((c = read()) != '"') {
                if (c == -1 || c == '\n')
                    throw new ParseException("line " + t.beginLine + ": unterminated string");
                b.append((char) c);
            }
            b.append('"');
        } else if ("{}=;".indexOf(c) >= 0) {
            t.kind = PUNCT;
            b.append((char) c);
        } else {
            t.kind = NAME;
            while (c != -1 && !Character.isWhitespace((char) c) && "{}=;\"#".indexOf(c) < 0) {
                b.append((char) c);
                c = read();
            }
            unread(c);
        }
        t.image = b.toString();
        if (_token != null)
            _token.next = t;
        _token = t;
    }
}
