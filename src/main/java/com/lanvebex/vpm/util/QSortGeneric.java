package com.lanvebex.vpm.util;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.interfaces.SortableObjectsInterface;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.swing.tree.MutableTreeNode;

/**
 * This class implement a generic QuickSort method
 */

public class QSortGeneric {

	/**
	 * Reflected comparator; when still null at sort time a default from this class is chosen by
	 * sort mode.
	 */
	private Method  compareObjects=null;
	private Object instance=null;
	private SortableObjectsInterface so=null;
	private Object current=null;
	/**
	 * The default direction picks compareObjectsDown, which orders by plain toString() comparison.
	 */
	private boolean _DescendingSort=true;
	private Trace QSortTrace;

	
	
	public QSortGeneric(SortableObjectsInterface sortableObjInterface) {
		so=sortableObjInterface;
	    QSortTrace=Trace.getInstance("QSortGeneric");
	}
	


	/**
	 * Return the Sortable Object Interface
	 * @return a SortableObjectsInterface 
	 */
	public SortableObjectsInterface getSortableObjectsInterface(){
		return so;
	}



	/**
	 * Set the the Object wich contains the compareObjects Method
	 * @param instanceObj
	 */
	public void setInstanceObject(Object instanceObj){
		instance=instanceObj;
	}



	/**
	 * set the Object wanted to be sorted
	 * <br>Only MutableTreeNode objects with MutableTreeNode children are sorted;
	 * <br>null sorts the top level of the SortableObjectsInterface
	 */
	public void setCurrentObject(Object aSortableObject){
		current=aSortableObject;
	}
	


	/**
	 * Set the sort mode 
	 * 
	 * @param descendingSort true if we want to sort in descending order (down to up)
	 * <br>false to sort in asending order
	 */
	public void setSortMode(boolean descendingSort){
		_DescendingSort=descendingSort;
	}




	/**
	 * set the method wich is used to compare 2 objects to sort
	 * @param methodName the name of the method 
	 * <br>This method will take 2 Object in parameters and return an integer
	 * <br><B>Exemple</B><br>
	 * <br>public int compareObjects(Object a,Object b){<br>
	 * <br>return ((ClocherNode) ((DefaultMutableTreeNode)a).getUserObject()).cltNodeTitre.compareTo((((DefaultMutableTreeNode)b).getUserObject().toString()));<br>
	 * }<br>
	 */
	public void setCompareMethod(String methodName){
		// Both parameters are Object, so the named method must be declared as (Object, Object) to
		// be found.
		setCompareMethod(methodName, new Class[] {
			(objectClass != null ? objectClass : (objectClass = classForName("java.lang.Object"))),
			(objectClass != null ? objectClass : (objectClass = classForName("java.lang.Object")))});
	}





	/**
	 * set the method wich is used to compare 2 objects to sort (overloading method to support several signatures)
	 * @param name the name of the method
	 * @param argClass : Class of the object you want to pass to the compareObjects method
	 */
	public void setCompareMethod(String name,Class[] argClass){
		try{
			// With no instance set, the method is looked up on the SortableObjectsInterface
			// itself.
			if(instance==null) instance=so;
			Class clas= instance.getClass();
			// getMethod only finds public methods; on failure the stack trace is printed and the
			// previous comparator stays.
			compareObjects=clas.getMethod(name,argClass);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (LinkageError e) {
			e.printStackTrace();
		}
	}



	/**
	 * Set a the default sort compare method 
	 * according to the current sort mode
	 */
	private void setDefaultCompareMethod(){
		if (_DescendingSort)
			setDefaultCompareMethod("compareObjectsDown");
		else
			setDefaultCompareMethod("compareObjectsUp");
	}



	/**
	 * Set the default method to compare Objects
	 * @param name the name of the method to use
	 */
	private void setDefaultCompareMethod(String name){
		try{
			// The default methods live on this class, so any instance set earlier is replaced.
			instance=this;
			Class[] argClass = new Class[] {
				(objectClass != null ? objectClass : (objectClass = classForName("java.lang.Object"))),
				(objectClass != null ? objectClass : (objectClass = classForName("java.lang.Object")))};
			Class clas= instance.getClass();
			System.out.println("SORT USE "+name+" COMPARE METHOD AS DEFAULT");
			compareObjects=clas.getMethod(name,argClass);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (LinkageError e) {
			e.printStackTrace();
		}
	}




	//Sort the tree or a part of
	public void startSort(){
		// An empty level returns before any comparator is resolved.
		int nbObj=so.getObjectSize(current);
		if(nbObj==0) return ;
		Object child =	so.getObjectChildAt(current,0);
        
        if(compareObjects==null || (instance==this && (compareObjects.getName().equals("compareObjectsDown")
				|| compareObjects.getName().equals("compareObjectsUp"))))  setDefaultCompareMethod();
        
		// A non-null target is sorted only when it and its first child are MutableTreeNode;
		// otherwise nothing happens.
		if(current!=null){
			if((current instanceof MutableTreeNode)&&(child instanceof MutableTreeNode))
				treeRecSort(current);
		}
		else
			qsort(null,0,nbObj-1);
    
	}




	/**
	 * Sorts the children of node, then recurses into each child, so every level of the subtree is
	 * ordered.
	 */
	private void treeRecSort(Object node){
		int nbObj=so.getObjectSize(node);
		if (nbObj > 0) {
			qsort(node, 0, nbObj - 1);

			for (int i = 0; i < nbObj; i++) {
				treeRecSort(so.getObjectChildAt(node, i));
			}

		}

    
	}




	/**
	 * Hoare-style in-place quicksort over the children of p, using the middle element as pivot;
	 * all moves go through swapObjects.
	 */
	private  void qsort(Object p,  int first, int last) {
        
        

		int f = first, l = last;
        
		if (first >= last)
			return;
        
		// Written this way rather than (first+last)/2 so the sum cannot overflow int.
		int divide = first + (last - first) / 2;
        
		Object sep = so.getObjectChildAt(p,divide);
        
		// The pivot reference is held, so swaps that move it do not change the value compared
		// against.
		Object newObj = sep;
        
		while (f <= l) {
            
			// The f < last and l > first bounds stop both scans at the range ends even when the
			// comparator is inconsistent.
			while (f < last  && (compareGeneric(so.getObjectChildAt(p,f),newObj)  < 0))
				f++;
            
			while (l > first && (compareGeneric(so.getObjectChildAt(p,l),newObj)  > 0))
				l--;
            
			if (f <= l) {
				if (f != l)
                    
					so.swapObjects(p,f,l);
                    
				f++;
				l--;
			}
		}
		// After the loop l < f, so the two recursive ranges never overlap.
		if (first < l)
			qsort(p, first, l);
		if (f < last)
			qsort(p, f, last);
	}





	private int compareGeneric(Object a,Object b){
		// A failed reflective call yields -1, so the left object is treated as smaller.
		int retValue=-1;
		Object retObj=null;


		Object[] param =  {a ,b };
		try{
			retObj=compareObjects.invoke(instance, param);
			// The boxed Integer hash code equals its int value, so this unboxes the result.
			retValue=retObj.hashCode();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			System.out.println("");
			System.out.println("-----InvocationTargetException-----");
			System.out.println("These Objects are not Comparable with the compareObjects Method : ");
		}

		return retValue;
	}
    
    
    
	public int compareObjectsDown(Object a, Object b) {  
		return a.toString().compareTo(b.toString());
	}
    
	/**
	 * Swapping the arguments reverses compareObjectsDown.
	 */
	public int compareObjectsUp(Object a, Object b) {  
		return compareObjectsDown(b,a);
	}
    
    
    
	/**
	 * Tries system date format, full date patterns, int, float, double, then string, stopping at
	 * the first that parses both values.
	 */
	public int compareWrtFormat(Object a, Object b){
		String st1;
		String st2;
		// The descending flag swaps operands here too, so this comparator follows the sort mode
		// itself.
		if(_DescendingSort){
			st1=a.toString();
			st2=b.toString();	  			
		}
		else{
			st1=b.toString();
			st2=a.toString();
		}

		st1 = st1.trim();
		st2 = st2.trim();


		Date date1,date2;
		DateFormat df;

		try{
			//ON RECUPERE LE FORMAT DU SYSTEME
			df=VpmUtilities.getDateTimeFormatObject();
			date1=df.parse(st1);
			date2=df.parse(st2);
			if (date1.before(date2))
				return -1;
			else
			if (date1.after(date2))
				return 1;
			else 
				return 0;

		}
		catch(ParseException e){
			//TEST N° 2
			SimpleDateFormat sdf2 = new SimpleDateFormat("EEEE, MMMM d, yyyy", Locale.getDefault());
			// The ParsePosition overload returns null instead of throwing, hence the null check.
			date1 = 	sdf2.parse(st1, new ParsePosition(0));
			date2 = 	sdf2.parse(st2, new ParsePosition(0));
			if(date1!=null && date2!=null){
				if (date1.before(date2))
					return -1;
				else
				if (date1.after(date2))
					return 1;
				else 
					return 0;

			}

			try{
				//TEST N° 3
				DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.FULL, Locale.getDefault());      	

				date1=dateFormat.parse(st1);
				date2=dateFormat.parse(st2);
				if (date1.before(date2))
					return -1;
				else
				if (date1.after(date2))
					return 1;
				else
					return 0;

			}
			catch(ParseException e2){
				try {              	
					// Integer comparison gives "9" before "10", which a string comparison would
					// reverse.
					int val1=Integer.parseInt(st1);
					int val2=Integer.parseInt(st2);
					if (val1<val2)
						return -1;
					else if ( val1 <=val2)
						return 0;
					else
						return 1;
				} catch (NumberFormatException e3) {
					try {
						// Check if we have an float and compare them, else un wise compare it.
						Float val1=Float.valueOf(st1);
						Float val2=Float.valueOf(st2);
						// Only the integer part is compared; "1.2" and "1.5" both give 1 and fall
						// back to string order.
						if (val1.longValue()<val2.longValue())
							return -1;
						else if (val1.longValue()>val2.longValue())
							return 1;					
						else
							return st1.compareTo(st2);
					} catch (NumberFormatException e4) {
						try {
							//Test N° 4
							Double val1=  Double.valueOf(st1);
							Double val2=  Double.valueOf(st2);
							// Integer parts are compared; equal integer parts count as equal, so
							// "2.1" and "2.9" give 0.
							if (val1.longValue()<val2.longValue())
								return -1;
							else if ( val1.longValue() <=val2.longValue())
								return 0;
							else
								return 1;                   
						} catch (NumberFormatException e5) {
							//TEST N° 5
							return st1.compareTo(st2);  
						}
					}

				}


			}
		}

    
	}
	/*------------------*
	 *  Static methods  *
	 *------------------*/
	static Class objectClass;
    
    
	/**
	 * Turns a ClassNotFoundException into an unchecked NoClassDefFoundError.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
    
}
