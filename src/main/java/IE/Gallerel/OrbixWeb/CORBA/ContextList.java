/*
 * Keeps a list of context names, each wrapped in a new parentless Context without properties in a
 * Vector; item reads back only that wrapped name.
 */
package IE.Gallerel.OrbixWeb.CORBA;

import java.util.Vector;

import org.omg.CORBA.Bounds;

/**
<b>Orbix ContextList</b> class.<br>
*/
public class ContextList extends org.omg.CORBA.ContextList {

private Vector	m_list;

public ContextList() {
	m_list = new Vector(0);
}

public int count() {
	return m_list.size();
}

public void add(String ctx_string) {
	m_list.addElement(new Context(ctx_string));
}

/**
 * Valid indexes run from 0 to count()-1; any other index, negative ones included, raises Bounds,
 * as remove also does.
 */
public String item(int index) throws Bounds {
	if ((index < 0) || (index >= m_list.size()))
		throw new Bounds();
	return ((org.omg.CORBA.Context) m_list.elementAt(index)).context_name();
}

public void remove(int index) throws Bounds {
	if ((index < 0) || (index >= m_list.size()))
		throw new Bounds();
	m_list.removeElementAt(index);
}

}
