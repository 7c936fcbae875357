package com.lanvebex.vpm.pctree.util;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.Timer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 *
 * Keyboard navigator program made for a JTree, with delay 1s.
 * Used when the shortcut keyboard are used.
 *
 *
 */
public class PCJTreeKeyboardNavigator extends KeyAdapter implements ActionListener{

	/**
	 * A one-shot 1000 ms timer; each typed key restarts it, and when it fires the typed prefix is
	 * cleared.
	 */
	private Timer          theTimer;
	private char           lastChar          =  0xffff; // Init a code for NonChar
	private char           nextChar          =  0;
	private Vector         vectorOfCandidates = new Vector();
	private TreeNode       rootNode           = null;
	private TreePath       currentPath        = null;
	private int            currentCandidateIndex = 0;   // the first index
	private JTree          pcTree             = null;
	private StringBuffer   buffer             = null;

	private boolean        isExpanded         = false;

	/**
	 *
	 * Constructor init the Timer and the JTree attach for this PCJTreeKeyboardNavigator.
	 */
	public PCJTreeKeyboardNavigator(final JTree theTree){

		// init this PCJTreeKeyboardNavigator
		this.pcTree = theTree;
		this.pcTree.addKeyListener(this);
		buffer      = new StringBuffer();
        theTimer    = new Timer(1000, this);

        theTimer.setRepeats(false); // Desactive the auto Restart of the timer to launch one time
        // The first firing also runs resetNavigator, so the state begins empty.
        theTimer.restart();         // the first time for init this Timer with the ActionPerformed.
        // Assumes the tree model's root is a TreeNode; setRootNode can replace it later.
        rootNode    = (TreeNode)pcTree.getModel().getRoot();
        this.resetNavigator();
    }

	/**
	 *
	 * access method to set the root node of This Navigator
	 */
	public void setRootNode(final TreeNode theRoot){
		this.rootNode = theRoot;
		this.resetNavigator();
	}

	/**
	 *
	 * access method to set the selected path to the root of This Navigator
	 */
	public void setSelectionPath(final TreePath path, final boolean typeExpanded){
		this.currentPath = path;
		this.isExpanded = typeExpanded;
	}

	/**
	 *
	 * Init the navigator
	 *
	 */
	public void resetNavigator(){

		vectorOfCandidates.removeAllElements();

		currentCandidateIndex = 0;
		// Here nextChar and lastChar take the opposite defaults to the field initialisers; a key
		// repeat needs lastChar to equal the typed char.
		nextChar              = 0xffff;
		lastChar              = 0;
		buffer                = null;
		buffer                = new StringBuffer();
	}

	/**
	 *
	 *  Release resource
	 */
	public void dispose(){

		this.pcTree.removeKeyListener(this);
		this.pcTree = null;
		this.theTimer = null;
		this.rootNode = null;
		this.buffer =  null;
		if( this.vectorOfCandidates.size()>0){
			this.vectorOfCandidates.removeAllElements();
		}
	}

	/**
	 *
	 * Implements the KeyListener
	 *
	 */
	public void keyTyped(KeyEvent e){

		nextChar = e.getKeyChar();

		// Create the New pattern with the new Char.
		Vector vectorToTest=  generateVectorOfCandidate();

		// A non-empty result extends the typed prefix; an empty one either moves to the next match
		// of a repeated key or beeps.
		if (vectorToTest.size() != 0  ){

			// At Last one item begins with the New key.
			lastChar = nextChar;
			// Buffer completing.
			buffer.append(nextChar);

			// Select first item.
			currentCandidateIndex  = 0;

			vectorOfCandidates.removeAllElements();
			vectorOfCandidates = vectorToTest;

			// Select the candidate path
			navigateOnPattern();
		}
		else {
			// Pressing the same key again goes through the earlier matches one by one, and beeps
			// after the last.
			if ( (lastChar == nextChar) // Repetion key
				&& (vectorOfCandidates.size() > (currentCandidateIndex +1) ) ){
				// One more time.
				currentCandidateIndex++;

				// Select the candidate path
				navigateOnPattern();
			}
			else{
				// Say No
				Toolkit.getDefaultToolkit().beep();
			}
		}
		// Start (restart a new) timer
		theTimer.restart();
	} // KeyTyped

	/**
	 *
	 * Generation the Vector of Item Candidate with the key of the new character.
	 */
	private Vector generateVectorOfCandidate(){
		Enumeration toSearch = null;
		Vector vectorToTest = null;

		// Candidate pattern
		String patternCandidate = buffer.toString() + nextChar;
		// Matching ignores case because node text is also lowercased in convertEnumToVector.
		patternCandidate = patternCandidate.toLowerCase();

			// An empty buffer starts a new search, widening from children or siblings up to root
			// children; otherwise the previous matches are narrowed.
			if ( buffer.length() == 0 ){
			//Second Pass Indicate Match in the level fo the currentPath selected
				if ( isExpanded ){
					if (currentPath!=null)
						toSearch = ((TreeNode)currentPath.getLastPathComponent()).children();
					else
						toSearch = rootNode.children();
					vectorToTest = convertEnumToVector(toSearch,patternCandidate);
					// Third Pass (In the case there is no more childNode to match.)
					if (vectorToTest.size()==0 && currentPath!=null
							&& ((TreeNode)currentPath.getLastPathComponent()).getParent()!=null){
						// At this lastLevel indicate otherNode
						toSearch = ((TreeNode)currentPath.getLastPathComponent()).getParent().children();
						vectorToTest=convertEnumToVector(toSearch,patternCandidate);
					}
				}
				else{
					TreeNode parent = null;
					parent = (currentPath!=null) ?
							       ((TreeNode)currentPath.getLastPathComponent()).getParent()
					            :  rootNode;
					if (parent == null)
						parent = rootNode;
					vectorToTest=convertEnumToVector(parent.children(),patternCandidate);
				}
				// Fourth Pass (If still void the in tree from the ROOT (In the case there is no more childNode to match.)
				if (vectorToTest.size()==0) {
				   // At this lastLevel indicate otherNode
				   toSearch = rootNode.children();
				   vectorToTest=convertEnumToVector(toSearch,patternCandidate);
				}
			}
			else {
				// by teacking in account the last matching choice with new pattern completing i.e Next char.
				toSearch = vectorOfCandidates.elements();
				vectorToTest=convertEnumToVector(toSearch,patternCandidate);
			}
		return vectorToTest;
	}


	/**
	 *
	 * navigate on pattern char.
	 */
	private void navigateOnPattern() {
		// Get current item
		TreeNode selectedTreeNode = (TreeNode)vectorOfCandidates.elementAt(currentCandidateIndex);

		// get absolute path
		TreeNode[] nodeArray = ((DefaultTreeModel)pcTree.getModel()).getPathToRoot(selectedTreeNode);
		TreePath   selectionPath=new TreePath(nodeArray);
		pcTree.setSelectionPath(selectionPath);
		pcTree.scrollPathToVisible (selectionPath);
	}

	/**
	 *
	 * Timer Manage methode.
	 */
	public void actionPerformed(ActionEvent e){
		// init this PCKeyboardTreeNavigator to make the next one starting fresh car too late.
		this.resetNavigator();
	}


	/**
	 *
	 * Transform the  specified enumeration into a vector
	 * base on the correct match string.
	 *
	 * @enumToConvert  the Enumeration to convert in vector.
	 * @patternToMatch the string to compare against
	 * @return The elements of the specified Enumeration whose
	 *         lower-case text contains the pattern, as a Vector.
	 *
	 */
	private Vector convertEnumToVector(Enumeration enumToConvert,String patternToMatch){

        Vector vect = new Vector();
    	TreeNode currentElement = null;

        while ( enumToConvert.hasMoreElements() ) {
        	currentElement = (TreeNode)enumToConvert.nextElement();
        	// Matches a substring anywhere in the node text, not only a prefix: with the pattern
        	// "ab", "cab" matches.
        	if ( currentElement.toString().toLowerCase().indexOf(patternToMatch) != -1){
        		vect.addElement(currentElement);
        	}
        }
        return vect;
	}

} // End Class PCJTreeKeyboardNavigator
