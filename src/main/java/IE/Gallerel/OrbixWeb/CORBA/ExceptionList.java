package IE.Gallerel.OrbixWeb.CORBA;

import java.util.Vector;

import org.omg.CORBA.Bounds;

/**
*
* Contains information about the user exceptions that may be raised 
* by invoking the request. The container used is a vector. Note this is 
* not synchronized on a per access basis. 
* The client should provide the necessary synchronization if required
* The default size of Vector is set to 0, it will grow as needed
*/

public	class	ExceptionList extends	org.omg.CORBA.ExceptionList{

	/**
	 * This list is not synchronized, so concurrent callers must lock it themselves. Insertion
	 * order defines the indexes.
	 */
	private	Vector	m_list		= new Vector(0);

/**
 *  Default constructor
 */

public ExceptionList() {}
/**
 * Return the number of items in the list
 */

public int count(){
	return m_list.size();
}

/**
 * Add the TypeCode to the exception list
 */

public void add(org.omg.CORBA.TypeCode exception){
	m_list.addElement(exception);
}

/**
 * Return the TypeCode of the nth exception. Throws the bounds exception
 * if item number is less than zero or greater than the last item number
 */

public org.omg.CORBA.TypeCode item(int nth)
throws Bounds {
	// Valid indexes run from 0 to count()-1. Any other index, including any index on an empty
	// list, throws Bounds.
	if (nth < 0 || nth >= m_list.size()){
		throw new Bounds();
	}
	return (org.omg.CORBA.TypeCode) m_list.elementAt(nth);
}

/**
 * Remove the nth exception. 
 * Throws the bounds exception if parameter is less than zero or
 * greater than the last item number
 */

public void remove(int nth)
throws Bounds {
	// Removing shifts later items down by one, so indexes taken before a remove become stale.
	if (nth < 0 || nth >= m_list.size()){
		throw new Bounds();
	}
	m_list.removeElementAt(nth);
}

}
