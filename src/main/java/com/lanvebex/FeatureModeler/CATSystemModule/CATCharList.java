package com.lanvebex.FeatureModeler.CATSystemModule;

import java.util.NoSuchElementException;

/**
 * This class provides an extensible list of char values
 *
 */

public class CATCharList extends CATGrowableCharArray
{
  
  /**
   * Used count; positions are 1-based over _Array[0.._Nb-1].
   */
  protected int _Nb;

  /**
   * Constructs an extensible list
   */
  public CATCharList()
  {
    super(10);
  }


  /**
   * nb is the initial capacity; the list starts empty.
   */
  public CATCharList(int nb)
  {
    super(nb);
  }

  /**
   * Constructs an extensible list of char objects from a character typed array
   * @param c The character typed array to include
    */
  public CATCharList(char[] c)
  {
    super(c,true);
    // Every char of c counts as used.
    _Nb = c.length;
    
  }
  /**
   * Constructs an extensible list of char objects from a character typed array
   * @param b The character typed array to include
   * @param index Index for filling b[]
   * @param last  For the traversal of b[] : 3 cases possible.
   * <ol>
   * <li>The array is completely filled, so <i>last</i> shoud be true to avoid
   *   extra array copy.
   * <li>The array is partially filed, so <i>last</i> shoud be false.
   * <li> Mix case, which is tricky:
   *  <ol>
   *  <li><i>_Nb</i> from the parent class <i>CATCharList</i> should also be set accordingly.
   *   by using some helper function such <b>void add(...)<b>.
   *  <li> During the <i>add/set...</i> operation, the same array b[] gets <i>extended</i> if
   *   given small capacity, so the original address may change.
   *  </ol>   
   * <li>For any unpredictible combination of above three cases, use <b>void add(...)</b>
   *  to fill in b[] from <i>CATCharList</i> class.
   *</ol>
   *
   */
  public CATCharList(char[] b, int index, boolean last)
  {
    super(b,last);
    // index sets the used count, independent of the length of b.
    _Nb = index;
  }

  public void setBuffer(char[] value)
  {
    super.setBuffer(value);
    // The whole new buffer counts as filled.
    _Nb = value.length;
  }
  
	public void copyFrom(char[] v, int last, int nb){
		super.copyFrom(v,last,nb);
		// The element count is nb - last.
		_Nb = nb - last;		
	}

  /**
   *  Puts an element at the specified position (for Insertion).
   * @param position The position where the value will be stored.
   * @param param The char value we want to store.
   */
  public void add(int position, char param)
  {
    // Positions are 1-based; _Nb + 1 appends.
    if (position < 1 || position > _Nb + 1)
    {
        throw new ArrayIndexOutOfBoundsException(position);
    }
    // Capacity doubles when it is full.
    if (_Nb == _Array.length)
    {
        _Array = reSize(Math.max(_Nb << 1, 1),_Array);		// grow by 2..
    }
    // Converted to a 0-based index before the shift.
    position--; // Index ranges or 0..size-1. 
    rightShift(position,1,_Array);
    _Array[position] = param;
    _Nb++;
  }


    /**
     * Sets an element at the specified position (for an insertion or a modification of
     * an existing element).
     * @param position The position where the value will be stored
     *   If <i>position</i> is within the range, the old value
     *   at <i>position<t/i> is replaced by <i>param<t/i>.
     *   Otherwise the value stored in the xtensible list is used for Insertion.
     * @param param The char value to store at position.
    */
   public void set(int position, char param)
   {
       synchronized (this)
      {
          // Position 0, or any position past the end, appends and grows the count.
          if( (position == 0) ||  (position > _Nb) )	// to the end..
         {
              super.set(_Nb,param);	// Add the value.
              _Nb++;
         }
          else
              super.set(position-1,param); // Index ranges or 0..size-1. 
       }
    }

    /**
     * @return char  Returns the char currently stored at position.
     * @param position The position of the value we want to retrieve.
     */
    public char get(int position)
    {
        if (_Nb < position)
        {
            throw new ArrayIndexOutOfBoundsException(position);
        }
        // Position 0 means the last element.
        if (position == 0)	// to the end..
            return super.get(_Nb-1);	// fetch the value.
        else
            return super.get(position-1);
            // Index ranges or 0..size-1.
    }
    /**
     * Removes all elements
     */
    public final void removeAllElements()
    {
        // Contents are kept; only the count resets.
        _Nb = 0;
    }

    /**
      * @param position The position in the array of which the char value
      * will be removed. In addition to the removal, all the char value that were after
      * the removed value will be moved backward to fill
      * the gap.
      * @return      Returns the old char value stored at <i>position</i>.
   */
   public final char remove(int position)
   {
		char old;
       synchronized (this){
          if (_Nb < position){
			 throw new ArrayIndexOutOfBoundsException(position);
		  }
		  // Converted to a 0-based index; the value is read before the shift.
		  position --;
		  old = _Array[position]; 		
		  _Nb--;
		  leftShift(position,1,_Array);
       }
    	  return old;
    }

    /**
     * @return CATGrowableArray Provides full duplicate.
     */
    public final CATGrowableArray fullDuplicate()
    {
      // The copy keeps the full capacity and every slot.
      CATCharList temp = new CATCharList(_Array.length);
      System.arraycopy(_Array,0,temp._Array,0,_Array.length);
      temp._Nb = _Nb;
      return (CATGrowableArray)temp;
    }

    /**
     * @return CATGrowableArray Provides light duplicate.
     */
    public  CATGrowableArray lightDuplicate(){
      // Same as fullDuplicate: the whole buffer is copied, not just the used part.
      CATCharList temp = new CATCharList(_Array.length);
	  System.arraycopy(_Array,0,temp._Array,0,_Array.length);
	  temp._Nb = _Nb;
	  return (CATGrowableArray)temp;
	}

    /**
    *
    *   Enumeration for char
    *
    */
    class CharEnumeration{
      /**
       * The index starts at 1 to match 1-based get; CharEnumeration is package-private although
       * elements() is public.
       */
      protected int _Index;

      CharEnumeration(){
        _Index = 1; // from the first element...
      }
      /**
       * @return boolean True if enumeration contains more elements.
       */
      public boolean hasMoreElements(){
        // Checked against the live count.
        return(_Index <= _Nb);
      }

      /**
       * @return char  Returns The next element of the enumeration
       */
      public char nextElement(){
        if (_Index <= _Nb)
          return get(_Index++);	// Fetch char and increment.
        else
          throw new NoSuchElementException("CATCharList");
      }
	}
  
	/**
	* @return Returns the enumeration containing the elements of this extensible list
	*/
	public CharEnumeration elements()
      {
          return new CharEnumeration();
      }
  /**
   * @return The size of the xtensible list.
   */
  public final int size(){
      return _Nb;
      }

  /**
   * Returns the extensible list as a char array
   * @param c The character typed array to receive the extensible list
   * @return char[]  Returns the character typed array containing the extensible list
   */
  public char[] toArray(char[] c){
    // c needs room for _Nb chars.
    System.arraycopy(_Array,0,c,0,_Nb);
    return c;
  }
  
    /**
     * Redefinition of the equals operator between two CATCharList
     * (This methods is used in the parity process).
     * @param pList2 The second list we compare with this one.
     */
    public boolean equals(Object pList2)
    {
        // Unlike the other lists there is no identity shortcut, though the result is the same; a
        // null or foreign object gives false.
        if (pList2 instanceof CATCharList)
        {
          CATCharList otherList = (CATCharList)pList2;
          int size = size();
          if (size == otherList.size())
          {
            for (int i=0;i<size;i++)
            {
              // Only the used slots are compared.
              if (_Array[i]!=otherList._Array[i])
                return false;          
            }
            return true;
          }
        }
        return false;
    }        
}
