/*
 * Expands every selected path of the tree returned by the subclass's getTree, which may be a Swing
 * JTree or a VPMTree; other tree kinds are only traced. start reads the selection paths, expands
 * them one by one, then fires an UNSELECTED command event so the command ends after one run. The
 * other lifecycle methods do nothing.
 */
package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.widgets.tree.VPMTree;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

public abstract class ExpandNodeBase
    extends Command
{
    protected Trace cmdTrace;
    
    protected abstract Trace createTraceInstance();
    protected abstract Object getTree();
    
    public ExpandNodeBase() {
        super();
        
        cmdTrace = createTraceInstance();
    }
    
    public void initialize() {
    }
    
    public void start(){
        // A null array comes from a missing or unsupported tree or from the tree itself; an empty
        // one means no selection; either way nothing expands, but the event still fires.
        TreePath paths[] = getSelectionPaths();
        
        if ( (paths != null) && (paths.length != 0) ) {
            for ( int i = 0; i < paths.length; i++ )
                expandPath( paths[i] );
        }
        else
            if ( paths == null ) cmdTrace.println("paths is null",3);
            else cmdTrace.println("nothing selected",3);
        
        fireCommandEvent( new CommandEvent(this,this, CommandEvent.UNSELECTED));
    }
    
    public void cleanup() {
    }
    
    public void stop() {
    }
    
    public void suspend() {
    }
    
    public void resume() {
    }
    
    protected TreePath[] getSelectionPaths() {
        Object objTree = getTree();
        if ( objTree == null ) {
            cmdTrace.println( "tree is null", 0 );
            return null;
        }
        
        Object tree = null;
        TreePath rc[] = null;
        
        // Only these two tree types are handled; for any other kind the result stays null.
        if ( objTree instanceof JTree ) {
            JTree jtree = (JTree) objTree;
            rc = jtree.getSelectionPaths();
        }
        else if ( objTree instanceof VPMTree ) {
            VPMTree vtree =(VPMTree) objTree;
            rc = vtree.getSelectionPaths();
        }
        else {
            cmdTrace.println(
                new StringBuffer()
                    .append( "tree not supported: " )
                    .append( objTree )
                    .toString(),
               0
            );
        }
        
        return rc;
    }
    
    protected void expandPath( TreePath path ) {
        // getTree is called again here, so one start looks the tree up once for the selection and
        // once more per path.
        Object objTree = getTree();
        if ( objTree == null ) {
            cmdTrace.println( "tree is null", 0 );
            return;
        }
        
        if ( objTree instanceof JTree ) {
            JTree jtree = (JTree) objTree;
            jtree.expandPath( path );
        }
        else if ( objTree instanceof VPMTree ) {
            VPMTree vtree =(VPMTree) objTree;
            vtree.expandPath( path );
        }
        else {
            cmdTrace.println(
                new StringBuffer()
                    .append( "tree not supported: " )
                    .append( objTree )
                    .toString(),
                0
            );
        }
    }
}
