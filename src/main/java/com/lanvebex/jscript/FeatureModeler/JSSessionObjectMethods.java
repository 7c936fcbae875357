/*
 * Static functions that scripts call on a feature modeler session object, each taking the usual
 * Rhino context, this-object, argument array and function, and casting the this-object to
 * JSSessionObject. Each logs its name and arguments, and most then check the argument count and
 * raise a script runtime error on a mismatch. All of them work on the first document held in the
 * session's _documents vector: listing or adding its child containers, finding or creating
 * features, or loading and saving it as XML. Features that are found or created come back to the
 * script wrapped in a JSBuzzObject bound to the session's parent scope.
 */
package com.lanvebex.jscript.FeatureModeler;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.CATContainerModule.CATSpecContainer;
import com.lanvebex.CATDocumentModule.DocPersistencySelector;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.catweb.tools.resource.ResourceServices;

import java.io.FileOutputStream;
import java.io.InputStream;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;

/** methods proposed to scripts by the feature modeler session */

public class JSSessionObjectMethods
{

    /** list all existing containers */
    static public Object listContainers( Context context, Scriptable obj, Object[] args, Function param)
    {

        JSSessionObject.print("JSSessionObjectMethods::listContainers "+context+" this="+obj+" args=[");
        // Arguments are echoed comma-separated, so the log line ends with a trailing comma before
        // the closing bracket.
        for(int i=0;i<args.length;i++){ JSSessionObject.print(args[i]+","); } JSSessionObject.println("] ");
	
        JSSessionObject self;
        // The cast throws ClassCastException if the function is invoked with a this-object that is
        // not a JSSessionObject.
        self=(JSSessionObject)obj;
	
        // listContainers takes no arguments, so passing any argument raises a script runtime
        // error.
        if(args.length!=0){
            JSSessionObject.println("\terror: wrong nb params");
            throw Context.reportRuntimeError("name or type not valuated");
        }
	
        Scriptable scripVector1=null;
	
        try { scripVector1=context.newObject(obj.getParentScope());} catch(Exception e){}
	
        // Each child name is stored under its index, which gives the script an array-like object;
        // for example, children "A" and "B" become result[0]="A" and result[1]="B".
        String names[] = self._documents.elementAt(0).getChildren();
        for( int i=0; i<names.length; i++)
        {
            scripVector1.put(i,scripVector1,names[i]);
        }
        return scripVector1;
    }

    /**  adds a container  */
    static public Object addContainer( Context context, Scriptable obj, Object[] args, Function param)
    {
        JSSessionObject.print("JSSessionObjectMethods::addContainer "+context+" this="+obj+" args=[");
        for(int i=0;i<args.length;i++){ JSSessionObject.print(args[i]+","); } JSSessionObject.println("] ");
        JSSessionObject self;
        self=(JSSessionObject)obj;
	
        if(args.length!=1){
            JSSessionObject.println("\terror: wrong nb params");
            throw Context.reportRuntimeError("name or type not valuated");
        }
	
        // The single argument must already be a Java String, because the cast would fail on any
        // other script value.
        String name=(String)args[0];   
        self._documents.elementAt(0).addChild(name);
        return null;
    }

    /** looks up for a feature by name and type in all containers of the document */
    static public Object findStartUp( Context context, Scriptable obj, Object[] args, Function param)
    {
        JSSessionObject.print("JSSessionObjectMethods::findStartUp "+context+" this="+obj+" args=[");
        for(int i=0;i<args.length;i++){ JSSessionObject.print(args[i]+","); } JSSessionObject.println("] ");
        JSSessionObject self;
        self=(JSSessionObject)obj;

        if(args.length!=2){
            JSSessionObject.println("\terror: wrong nb params");
            throw Context.reportRuntimeError("name or type not valuated");
        }

        String name=args[0].toString();
        String type=args[1].toString();
	
        // Unlike findObject, this search spans every container of the document rather than one
        // container chosen by name.
        CATIContainer containers[] = self._documents.elementAt(0).document.listContainers();
        CATIContainer container;
        for(int i=0;i<containers.length;i++)
        {
            container=containers[i];
            JSSessionObject.println("\tlooking in "+container+"  "+i+" / "+containers.length);
            CATISpecObject rootSpec = null;
            try
            {
                // Any exception from the session lookup counts as not found in this container, so
                // the loop moves on to the next one.
                rootSpec = self._session.findStartUp(name,type,container);
            }
            catch(Exception e) { rootSpec = null; }
               
            // The first container that yields a feature wins, and the wrapper gets no father. If
            // no container matches, the method returns null.
            if( rootSpec !=null) {
                CATSpecObject rootSpecNew=(CATSpecObject)rootSpec;
                Object jsBuzzObject=new JSBuzzObject(rootSpecNew,null,self.getParentScope());
                return jsBuzzObject;}
        }
        return null;
    }

    /** looks up for a feature whose name starts with the given prefix in a container */
    static public Object findObject( Context context, Scriptable obj, Object[] args, Function param)
    {
        JSSessionObject.print("JSSessionObjectMethods::findObject "+context+" this="+obj+" args=[");
        for(int i=0;i<args.length;i++)
        { JSSessionObject.print(args[i]+","); } JSSessionObject.println("] ");
        JSSessionObject self;
        self=(JSSessionObject)obj;

        if(args.length!=2)
        {
            JSSessionObject.println("\terror: wrong nb params");
            throw Context.reportRuntimeError("name or type not valuated");
        }

        String name=args[0].toString();
        String containername=args[1].toString();

        // The container is resolved by name among the first document's children and is then cast
        // to CATSpecContainer for indexed access.
        CATIContainer container=self._documents.elementAt(0).getChild(containername);
        JSSessionObject.println("\tlooking in "+container);

        CATISpecObject rootSpec = null;
        int count = 0;
        // walk the container until get() fails at the end of the list
        do
        {
            try
            {
                rootSpec = null;
                // count is post-incremented, so indices 0, 1, 2 and so on are tried in turn. For
                // example, with prefix "Pad" and features "Sketch" and "Pad.1", index 0 fails the
                // test and index 1 ends the loop with Pad.1.
                rootSpec = ((CATSpecContainer)container).get(count++);
            }
            catch(Exception e) { break; }
	    
        }
        while(!rootSpec.getName().startsWith(name));
	
        // rootSpec is still null here when get() threw on the first index, which means the
        // container has no features.
        if( rootSpec ==null)return null;

        if(!rootSpec.getName().startsWith(name))return null;
	
        CATSpecObject rootSpecNew=(CATSpecObject)rootSpec;
        return new JSBuzzObject(rootSpecNew,null,self.getParentScope());
    }

    /** creates a feature */
    static public Object createStartUp( Context context, Scriptable obj, Object[] args, Function param)
    {
        JSSessionObject.print("JSSessionObjectMethods::createStartUp "+context+" this="+obj+" args=[");
        for(int i=0;i<args.length;i++){ JSSessionObject.print(args[i]+","); } JSSessionObject.println("] ");
        JSSessionObject self=(JSSessionObject)obj;

        // Three arguments (name, type, container name) create a feature with no father, since null
        // is passed to the factory.
        if(args.length==3){
            String name=args[0].toString();
            String type=args[1].toString();
            String containername=args[2].toString();
		
            CATIContainer  container = self._documents.elementAt(0).getChild(containername);
		
            Object jsBuzzObject = null;
            CATSpecObject rootSpec = (CATSpecObject)self._session.getFeatFactory().createStartUp(name,type,container,null);
            jsBuzzObject =new JSBuzzObject(rootSpec,null,self.getParentScope());
            return jsBuzzObject;
        }
        // Four arguments add a father. The father's _spec goes to the factory, and the father
        // wrapper itself is kept in the new JSBuzzObject.
        if(args.length==4)
        {
            String name=args[0].toString();
            String type=args[1].toString();
            String containername=args[2].toString();
            // The fourth argument must be a JSBuzzObject that was previously returned by one of
            // these functions.
            JSBuzzObject father=(JSBuzzObject)args[3];
            CATIContainer  container = self._documents.elementAt(0).getChild(containername);
		
            Object jsBuzzObject = null;
            CATSpecObject rootSpec = (CATSpecObject)self._session.getFeatFactory().createStartUp(name,type,container,father._spec);
            jsBuzzObject =new JSBuzzObject(rootSpec,father,self.getParentScope());
            return jsBuzzObject;
        }
            
        // Any argument count other than three or four ends here.
        JSSessionObject.println("\terror: wrong nb params");
        throw Context.reportRuntimeError("name or type not valuated");
    }

    /**
     * Loads the resource named by the first argument through ResourceServices into the first
     * document, using the stream handler named "CATSpecXMLInputStreamHandler". A missing resource
     * or a load failure is only printed to the console, and the script always receives null.
     */
    static public Object loadXML( Context context, Scriptable obj, Object[] args, Function param)
    {
        JSSessionObject.print("JSSessionObjectMethods::loadXML "+context+" this="+obj+" args=[");
        for(int i=0;i<args.length;i++){ JSSessionObject.print(args[i]+","); } JSSessionObject.println("] ");
        JSSessionObject self=(JSSessionObject)obj;

        // The argument count is not checked, and the first argument must be a Java String.
        String filename=(String)args[0];
        try
        {
            //-- lecture des donnees
            //
            InputStream is = ResourceServices.getInstance().getResourceAsStream( filename);
	     
            // A null stream is turned into an exception so that the catch below prints the file
            // name.
            if(is==null) throw new RuntimeException("can not open file xml : "+filename);
            DocPersistencySelector result = (DocPersistencySelector) self._documents.elementAt(0).document.load(is,"CATSpecXMLInputStreamHandler");

            //-- load fini
            //
        }
        catch(Exception e){ e.printStackTrace();}
        return null;
    }
	
    /** method to save xml file from feat */
    static public Object saveXML( Context context, Scriptable obj, Object[] args, Function param)
    {
        JSSessionObject.print("JSSessionObjectMethods::saveXML "+context+" this="+obj+" args=[");
        for(int i=0;i<args.length;i++)
        {
            JSSessionObject.print(args[i]+",");
        }
        JSSessionObject.println("] ");
        // At least one argument is required, and arguments after the filename are ignored.
        if(args.length==0){
            JSSessionObject.println("\terror: wrong nb params");
            throw Context.reportRuntimeError("name or type not valuated");
        }
	
        JSSessionObject self;
        self=(JSSessionObject)obj;
	
        String filename=(String)args[0];  
        try
        {
            // FileOutputStream creates the file or truncates an existing one, resolving relative
            // paths against the process working directory.
            FileOutputStream fos = new FileOutputStream(filename);
            // The document is written with the stream handler named
            // "CATSpecXMLOutputStreamHandler" and null and false as the remaining save options.
            self._documents.elementAt(0).document.
                save(fos,"CATSpecXMLOutputStreamHandler",null,false);
            fos.close();
        }
        catch(Exception e)
        {
            // Save errors are printed to the console and reported to the script as a runtime error.
            e.printStackTrace();
            throw Context.reportRuntimeError("can not save file xml : "+filename+" : "+e);
        }
        return null;
    }

}
