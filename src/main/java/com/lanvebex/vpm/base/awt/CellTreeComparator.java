package com.lanvebex.vpm.base.awt;

import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.interfaces.SortableObjectsInterface;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

/** CellTreeComparator.
 *  <P> <b>Description</b><br>
 *  When comparing 2 instances with same father, if the short key is the same
 *  (same object underlying), I do a double sort. First with weight, if it is
 *  the same to a alphanumeric instance key between the context.
 *  It clarifies a little bit\: pseudo-instance are getting behind the original instance
 *  which makes more readable.
 */
public class CellTreeComparator implements SortableObjectsInterface {
    /**
     * Direction factor multiplied into key and date results; weight ties ignore it.
     */
    int typeSort ;
    Vector myCells ;
    boolean isDateType ;

    /** Constructor.
     * @param sensMax sort direction, multiplied into each comparison result
     */
    public CellTreeComparator(int sensMax)
    {
	typeSort = sensMax ;
	// Only this constructor tries dates first; with the Vector one it stays false and keys compare
	// as plain strings.
	isDateType = true ;
    }

    public CellTreeComparator(Vector Root, int sensMax)
    {
	myCells = Root ;
	typeSort = sensMax ;
    }

    public Object getObjectChildAt (Object category, int index)
    {
	return myCells.elementAt(index) ;
    }

    public int getObjectSize (Object category)
    {
	return myCells.size() ;
    }

    /** Swap */
    public void swapObjects (Object category, int i, int j)
    {
	Object dimension = myCells.elementAt (i) ;
	myCells.setElementAt(myCells.elementAt(j), i) ;
	myCells.setElementAt (dimension, j) ;
    }

    /** Compare, return a value.
     * @param arg0 row
     * @param arg1 rows
     */
    public int compare (Object arg0, Object arg1) 
    {
	int result = 0 ;
	CellTree fils1 = (CellTree) arg0 ;
	CellTree fils2 = (CellTree) arg1 ;

	// Ease tests if 2 children at the same level
	result = comparechildren (fils1, fils2) ;
	if (result != -2)
	    return result ;


	// sort at the same level
	CellTree[] arbre1 = fils1.getCellTreePath() ;
	CellTree[] arbre2 = fils2.getCellTreePath() ;
	// Walks both ancestor paths up from the shallower level until the two columns meet or share a
	// father.
	int i = Math.min (fils1.getLevel (), fils2.getLevel ()) ;
	boolean fini = false ;

	CellTree colArbre1 = arbre1[i] ;
	CellTree colArbre2 = arbre2[i] ;
	while (!fini)
	{
	    // Same ancestor means one cell lies under the other's line; the next path entry is the
	    // sibling to compare with.
	    if (colArbre1 == colArbre2)
	    {
		// 1 is a child of 2
		if (fils1.getLevel () < fils2.getLevel ())
		    result = comparechildren (fils1, arbre2[i + 1]) ;
		else
		    result = comparechildren (arbre1[i + 1], fils2) ;
		fini = true ;
	    } 
	    else if (colArbre1.getCellTreeFather () == colArbre2.getCellTreeFather ())
	    {
		// test of column to column is necessary to save the order
		result = comparechildren (colArbre1, colArbre2) ;
		fini = true;
	    }
	    if (!fini)
	    {
		// Past the root with no meeting point; returns 1 to end the loop, else arbre1[-1] would
		// throw.
		if (--i < 0)
       		{
		    // Compared with itself
		    fini = true;
		    result = 1;
		    break;
		}
		colArbre1 = arbre1[i] ;
		colArbre2 = arbre2[i] ;
	    }
	}
	return result;
    }

    public boolean equals(Object currentPath) 
    {
	return false ;
    }

    /** Compare 2 children of the same level.
     *  Return resultSort
     *  -2 -> comparaison isn't necessary they aren't in the same family
     *  -1 -> arg0 < arg1 sort by generation
     *  0 -> arg = arg2 sort by generation
     *  1 -> arg0 > arg1 sort by generation
     */
    private final int comparechildren (CellTree arg0, CellTree arg1)
    {
	String nomPere1 = getComparisonKey (arg0) ;
	String nomPere2 = getComparisonKey (arg1) ;

	// Test children of the same level
	if (arg0.getCellTreeFather () != arg1.getCellTreeFather ())
	{
	    // Parent and child: the father always sorts first, and weights are swapped so the stored
	    // order matches.
	    if (arg0.getCellTreeFather () == arg1)
	    {
		// Child -> Father   2 < 1
		if (arg0.getWeight () < arg1.getWeight ())
		    swap (arg0, arg1) ;
		return 1 ;
	    }
	    else if (arg0 == arg1.getCellTreeFather ())
	    {
		// Father -> Child   1 has to be upper  2 < 1
		if (arg0.getWeight () > arg1.getWeight ())
		    swap (arg0, arg1);
		return -1 ;
	    }
	    else
	    {
		// Sentinel telling compare to climb the ancestor paths instead.
		return -2 ;	// Skip possible comparisons after
	    }
	}

	if (isDateType)
	{
	    // Date sort
	    SimpleDateFormat df = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.getDefault());
	    Date date1 = df.parse(nomPere1, new ParsePosition(0));
	    Date date2 = df.parse(nomPere2, new ParsePosition(0));

	    if (date1 == null && date2 == null)
		isDateType = false ;
	    if (date1 != null && date2 != null)
	    {
		// Equal dates return 0 at once, so the substitute and weight tiebreaks are skipped.
		if (date1.before(date2))
		    return -1*typeSort ;
		else if (date1.after(date2))
		    return 1*typeSort ;
		else {
		    // Case of the same time
		    return 0 ;
		}
	    }
	}

	// Familly sort with a compareTo
	int resultSort = nomPere1.compareTo(nomPere2)*typeSort ;

	// Same object underlying -> sort using instance weight
	if (resultSort == 0)
	    resultSort = compareSubstitutePart (arg0, arg1) ;

	// Never returns 0 here: equal weights give 1, so the order of pseudo-instances is kept.
	if (resultSort == 0)
	{
	    // weight usage in order to keep the modif made by user
	    int weight1 = arg0.getWeight ();
	    int weight2 = arg1.getWeight ();
	    if (weight1 < weight2)
		return -1 ;
	    else
		return 1;
	}
	else if (resultSort > 0)
	{
	    // Both branches reorder the weights to follow the key order, so a later weight tiebreak
	    // agrees with the result.
	    resultSort = 1 ;
	    if (arg0.getWeight () < arg1.getWeight ())
	    {
		swap (arg0, arg1) ;
	    }
	}
	else if (resultSort < 0)
	{
	    if (arg0.getWeight () > arg1.getWeight ())
          	swap (arg0, arg1);
	}
	return resultSort ;
    }

    /** swap the weights of 2 rows */
    private final void swap(CellTree arg0, CellTree arg1)
    {
	// Only weights move; the cells keep their place in the list.
	int tmt = arg1.getWeight () ;
	arg1.setWeight (arg0.getWeight ()) ;
	arg0.setWeight(tmt) ;
    }

    private final int compareSubstitutePart(CellTree arg0, CellTree arg1)
    {
	int resultSort = 0 ;

	// filter objects  tested under getSubstituteBase()  Object underlying != Pseudo-instance
	CellTree orig0 = arg0.getSubstituteBase () ;
	CellTree orig1 = arg1.getSubstituteBase () ;

	// 0 Does the same object underlying exists
	if (orig0 != null && orig1 == null)
	{
	    // 2 is pseudo instance of 1
	    if (VpmUtilities.areByteArraysEqual (orig0.getHashKey (),
		  arg1.getHashKey ()))
		return 1 ;			// 2   1 2 is behind 1
	}
	else if (orig0 == null && orig1 != null)
	{
	    // 1 is pseudo instance of 2
	    if (VpmUtilities.areByteArraysEqual (arg0.getHashKey (),
						 orig1.getHashKey ()))
		return -1 ;
	}
	else if (orig0 != null && orig1 != null)
	{
	    // pseudo-instance name is not enough as substitutePseudo keeps a strong relation
	    if (VpmUtilities.areByteArraysEqual (orig0.getHashKey (), orig1.getHashKey ()))
	    {
		// a context substitutePseudo part has to be calculated
		resultSort = arg0.getShortKey ().compareTo(arg1.getShortKey ()) * typeSort ;

		// Clamped so a string difference such as 7 becomes 1, matching the -1/0/1 results used
		// elsewhere.
		if (resultSort < -1)
		    resultSort = -1 ;
		else if (resultSort > 1)
		    resultSort = 1 ;
	    }
	}
	return resultSort;
    }

    /** Ask for the key shorter of each line
     * for pseudo-instance, the short key of the substitute base is returned
     */
    private static final String getComparisonKey(CellTree arg)
    {
	String resultat = null ;
	CellTree pere = arg.getSubstituteBase ();
	if (pere != null)
	    resultat = pere.getShortKey ();
	else
	    resultat = arg.getShortKey ();
	return resultat ;
    }
}
