package IE.Gallerel.OrbixWeb.Activator;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class DJStringTokenizerTest
{
    @Test
    public void lineEndingInBlanksGivesOnlyItsArguments()
    {
	DJStringTokenizer tok = new DJStringTokenizer("Srv 'a b' c \t ");
	List args = new ArrayList();
	while (tok.hasMoreTokens())
	    args.add(tok.nextToken());
	assertEquals("[Srv, a b, c]", args.toString());
    }
}
