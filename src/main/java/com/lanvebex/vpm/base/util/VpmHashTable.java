/*
 * Keeps key/object pairs in an array of numbered slots, so callers can look a pair up by key
 * through a linear scan with equals, or read a slot directly by its index. Every insertion goes
 * through addKey, which either writes into an existing slot or rebuilds the array one slot larger
 * at the front (BEGIN) or the back (END). The fields _table, _size and _occupied are shared by all
 * methods. remove leaves null holes that a later put can fill.
 */
package com.lanvebex.vpm.base.util;

import com.lanvebex.catweb.base.util.Trace;

import java.util.Enumeration;
import java.util.Vector;

/**
 * An ordered table of key/object pairs stored in numbered slots.
 *
 * <P>
 * Unlike java.util.Hashtable, objects are kept in slots of an array.
 * A new pair is stored in the first free slot, or appended at the end of the
 * table when no free slot is found.
 * When we use the get(int) method on an instance of a VpmHashTable, it returns the
 * object stored in the slot with that index, not the object with the int as a hash code.
 *
 */
public class VpmHashTable {

    /**
     * Both are negative, so put(key, object, position) and addKey can tell them apart from any
     * real slot index.
     */
    public static final int END = -1;
    public static final int BEGIN = -2;

    /**
     * The length of _table tracks _size: the constructors allocate it at _size, and addKey
     * reallocates it whenever it grows _size.
     */
    protected VpmHashTable.hashComponent [] _table = null;
    protected int _size = 0;
    /**
     * Counts filled slots. addKey increments it and remove and replace decrement it; BEGIN and END
     * only add a slot once this count exceeds _size.
     */
    protected int _occupied = 0;
    public static Trace _trace = Trace.getInstance("VpmHashTable");

    /**
     * Components built from a key/object pair are marked occupied. Removed slots become null
     * rather than unoccupied, so scans test for both.
     */
    protected class hashComponent {
        protected Object _key = null;
        protected Object _object = null;
        protected boolean _occupied = false;

        public hashComponent(){
            _key = new String("");
            _object = new String("");
            _occupied = false;
        }

        public hashComponent(Object key, Object object){
            _key = key;
            _object = object;
            _occupied = true;
        }

        public Object getKey(){
            return _key;
        }
        public Object getObject(){
            return _object;
        }
        public void setKey(Object key){
            _key = key;
        }
        public void setObject(Object object){
            _object = object;
        }
        public boolean isOccupied(){
            return _occupied;
        }
    }

    public VpmHashTable(){
        super();
        _trace.println("VpmHashTable()");
        _size = 0;
        _occupied = 0;
        _table = new hashComponent[_size];
    }

    public VpmHashTable(int size){
        super();
        _trace.println("VpmHashTable(" + size +")");
        _size = size;
        _occupied = 0;
        _table = new hashComponent[_size];
    }

    /**
     * Only slot references are copied, so both tables share the same hashComponent objects: setKey
     * or setObject on one shows in the other, while later put or remove calls stay separate.
     */
    public Object clone(){
        _trace.println("VpmHashTable::clone()");
        VpmHashTable hashTable = new VpmHashTable( _size );

        hashTable._size = _size;
        hashTable._occupied = _occupied;
        for ( int i=0; i<_size;i++) {
            hashTable._table[i] = _table[i];
        }
        
        return hashTable;
    }

    /**
     * Counts slots, empty ones included, not stored pairs.
     */
    public int size(){
        _trace.println("VpmHashTable::size() ->" + _size);
		return _size;
	}

	public boolean put( Object key, Object object) {
		_trace.println("VpmHashTable::put( String, Object )");
		_trace.println("       -> Key    = " + key);
		_trace.println("       -> Object = " + object);
		boolean ajout = true;
		// With no pair counted, the pair goes to the front via BEGIN. On an empty table, _occupied
		// becomes 1, which is above 0, so _size grows to 1 and the pair lands in slot 0.
		if ( _occupied != 0){
			_trace.println("Ajout de la key dans le premier emplacement vide trouve");
			int i = -1;
			// Stops at the first null or unoccupied slot, or at the last index. Example: with
			// _size 3 and slots 0 and 1 filled, i stops at 2; 2 is not below 2, so END is used,
			// where _occupied becomes 3, not above 3, so the array keeps three slots and the pair
			// lands in slot 2.
			do {
				i++;
			} while ( _table[i] != null && _table[i].isOccupied() && i < (_size-1));
			_trace.println(" -> i = "+i);
			if ( i < _size-1){
				_trace.println("Ajout de la key dans la case "+i);
				addKey( key, object, i);
			}else{
				_trace.println("Ajout de la key a la fin de la liste");
				addKey( key, object, END);
			}
		}else{
			_trace.println("Ajout de la key en premiere position de la liste");
			addKey( key, object, BEGIN);
			_trace.println("    ->New size ->"+_size);
			_trace.println("    ->New occupied ->"+_occupied);
		}

		return ajout;
	}

	public boolean put( Object key, Object object, int position) {
		_trace.println("VpmHashTable::put( String, Object, int");
		_trace.println("       -> position = "+position+ " pour une size de "+_size);
		boolean ajout = false;
		// END and BEGIN are always accepted; any other index must be below _size and empty. A
		// negative index other than these two passes the size check and raises
		// ArrayIndexOutOfBoundsException at the array access.
		if ( position == END || position == BEGIN ){
			addKey( key, object, position);
			ajout = true;
		}else if ( position < _size){     // taille OK
			_trace.println(" taille OK ");
			if ( _table[position] == null || !_table[position].isOccupied()){
				_trace.println(" Ajout OK dans la table");
				addKey( key, object, position);
				ajout = true;
			}else{
				ajout = false;
				_trace.println("Ajout impossible, case occupe par "+ _table[position].getKey());
			}
		}else{
			ajout = false;
			_trace.println(" position > taille IMPOSSIBLE");
		}
		return ajout;
	}


	public void replace( Object key, Object object, int i) {
		_trace.println("VpmHashTable::replace( Object, Object, int )");
		_trace.println("    -> i = "+i);
		// Decrementing here, before addKey increments, leaves the count unchanged when a filled
		// slot is overwritten; an empty slot adds one.
		if ( _table[i] != null && _table[i].isOccupied()){
			_occupied --;
		}
		_table[i] = null;
		addKey( key, object, i);
	}

	/**
	 * The first slot in index order whose stored key equals the argument wins. A null result means
	 * either no match or a stored null object.
	 */
	public Object get( Object key ){
		_trace.println("VpmHashTable::get( Object )");
		_trace.println("     -> Key = "+key);
		Object obj = null;
		for ( int j=0; j< _size;j++ ) {
			if ( _table[j] != null && ( _table[j].getKey() ).equals( key )) {
				obj = _table[j].getObject();
				break;
			}
		}
		if ( obj == null ){
			_trace.println("key non trouvee");
		}
		return obj;
	}

	/**
	 * Returns the object of whatever component sits in the slot, or null for an empty slot or an
	 * index at or beyond _size.
	 */
	public Object get( int i ){
		_trace.println("VpmHashTable::get( int )");
		_trace.println("     -> case = "+i);
		Object obj = null;
		if ( i< _size ) {
			if ( _table[i] != null ){
				obj = _table[i].getObject();
			}else{
				_trace.println("case vide");
			}
		}else{
			_trace.println("case  >> a la taille du tableau");
		}
		return obj;
	}

	public boolean remove( Object key ) {
		_trace.println("VpmHashTable::remove( object )");
		_trace.println("     -> Key =" +key);
		boolean succes = true;
		for ( int j=0; j< _size;j++ ) {
			if ( _table[j] != null && ( _table[j].getKey()).equals( key )) {
				// The slot is emptied without shrinking the array, leaving a hole that put's
				// free-slot scan can reuse.
				_table[j] = null;
				_occupied --;
				succes = true;
				break;
			}else{
				_trace.println("key non trouvee");
				succes = false;
			}
		}
		return succes;
	}

	public boolean deplace( Object key, int dest) {
	  return true;
	}


	public void printTable (){
		_trace.println("VpmHashTable::printTable()");
		_trace.println("    -> Size Table :             "+_size);
		_trace.println("    -> Nombre de case occupees :"+_occupied);
		for ( int i = 0; i<_size; i++ ){
			if ( _table[i] != null ){
				_trace.println("       Key : "+_table[i].getKey() + " +++ "+_table[i].getObject());
			}
		}
	}


	public void setPersistency(boolean pers){

	}

    public boolean getPersistency(){
        return true;
    }

	public Enumeration keys(){
		_trace.println("VpmHashTable::keys()");
		// The enumeration walks a snapshot taken in slot order, so later changes to the table are
		// not seen through it.
		java.util.Vector keys = new java.util.Vector( _occupied );
		for ( int i = 0; i<_size; i++ ){
			if ( _table[i] != null && _table[i].isOccupied()){
				keys.addElement(_table[i].getKey());
			}
		}
		return keys.elements();
	}

	public Enumeration elements(){
		_trace.println("VpmHashTable::elements()");
		Vector objects = new Vector ( _occupied );
		for ( int i = 0; i<_size; i++ ){
			if ( _table[i] != null && _table[i].isOccupied()){
				objects.addElement(_table[i].getObject());
			}
		}
		return objects.elements();
	}


	/**
	 * Matches either a stored object equal to the argument or a stored Vector containing it.
	 * Example: slots a→[x,y] and b→x both yield a and b for x. Null stored objects fail the
	 * instanceof test and are skipped.
	 */
	public Vector getKeyForElement(Object key){
		_trace.println("VpmHashTable  getKeyForElements() -> "+key);
		Vector VectorKeys = new Vector();
		for ( int i=0; i<_size; i++ ){
			if ( _table[i] != null && _table[i].isOccupied()){
				Object value = _table[i].getObject();
				if ( value instanceof Vector ){
					if ( ((Vector)value).contains( key ))
					{
						_trace.println(" key : "+_table[i].getKey());
						VectorKeys.addElement( _table[i].getKey() );
					}
				} else {
					if ( value instanceof Object ){
						if ( value.equals( key ) ){
							_trace.println(" key : "+_table[i].getKey());
							VectorKeys.addElement( _table[i].getKey() );
						}
					}
				}
			}
		}
		return VectorKeys;
	}


	public boolean containsKey(Object key){
		_trace.println("VpmHashTable::containsKey( String )");
		_trace.println("     -> Key = "+key);
		boolean contientKey = false;
		for (int i=0; i<_size;i++){
			if ( _table[i] != null && ( _table[i].getKey()).equals(key)){
				contientKey = true;
				break;
			}else{
				contientKey = false;
			}
		}
		return contientKey;
	}

	public int containsKeyPosition( Object key ) {
		_trace.println("VpmHashTable::containsKeyPosition( String )");
		_trace.println("     -> Key = "+key);
		int pos = -1;
		for ( int i=0; i<_size; i++ ) {
			if ( _table[i] != null && ( _table[i].getKey() ).equals( key )) {
				pos = i;
				// Moving i past _size ends the loop at the first match, so the lowest matching
				// index is returned, or -1 if none matches.
				i = _size+1;
			}
		}
		return pos;
	}

	public boolean saveToFile (String fileName){
		return true;
	}
	public static VpmHashTable readFromFile (String fileName){
		return new VpmHashTable();
	}

	/**
	 * Used by every insertion. position is either BEGIN, END or a slot index that the caller has
	 * already checked.
	 */
	private void addKey(Object key, Object object, int position){
		_trace.println("VpmHashTable::addKey()");
		hashComponent [] tmpTable = new hashComponent[_size];

		switch (position){
		    case BEGIN:
				// Only old slots 0 to _size-2 shift into 1 to _size-1. Example: two filled slots
				// give _occupied 3, which is above 2, so _size becomes 3 and old slots 0 and 1
				// move to 1 and 2.
				for ( int i = 0; i<_size; i++ ){
					tmpTable[i] = _table[i];
				}

				_occupied++;

				if ( _occupied > _size ){
					_size ++;
				}
				_table = null;
				_table = new hashComponent[_size];
				_trace.println("VpmHashTable::add() -> ajout de la key en debut de tableau"+key);
				_table[0] = new hashComponent( key, object );
				for ( int i = 0; i<_size-1; i++ ){
					_table[i+1] = tmpTable[i];
				}
				tmpTable = null;

				break;
			case END:
				for ( int i = 0; i<_size; i++ ){
					tmpTable[i] = _table[i];
				}

				_occupied++;

				if ( _occupied > _size ){
					_size ++;
				}
				_table = null;
				_table = new hashComponent[_size];
				for ( int i = 0; i<_size-1; i++ ){
					_table[i] = tmpTable[i];
				}
				tmpTable = null;
				_trace.println("VpmHashTable::add() -> ajout de la key en fin de tableau"+key);
				_table[_size-1] = new hashComponent( key, object );
				break;
			// Writes in place without resizing; tmpTable is not used on this path.
			default:
				_occupied++;
				_table[position] = new hashComponent( key, object);
				tmpTable = null;
				break;
		}
	}
}
