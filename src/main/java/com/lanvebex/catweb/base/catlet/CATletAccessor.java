/*
 * Finds the Workshop behind an ICATlet through reflection, so this class loads even when the
 * CATlet classes are absent. The constructor looks up CATlet and JCATletAbstract and their
 * no-argument getCATletWorkshop method once, and records which lookups worked. getWorkshop tries
 * the CATlet path first and the JCATletAbstract path only if that gave nothing.
 * updateWorkshopValidity uses the CATlet path alone and then has the workshop check its command
 * headers. getInstance hands out one shared accessor.
 */
package com.lanvebex.catweb.base.catlet;

import com.lanvebex.catweb.base.util.Trace;

import java.lang.reflect.Method;

/*
 * Allows access to any CATlet in CATBase even if the CATBase classes are not in 
 * the classPath. CATletAccessor will do a reflection on the CATlet class if 
 * possible and invoke CATlet.getWorkshop()
 */

public class CATletAccessor
{
    /**
     * Each flag turns true only when both the class and its method were found; a false flag makes
     * every later call skip that path.
     */
    private boolean canUseCATlet = false, canUseJCATlet = false;
    private Class CATletClassName = null, JCATletClassName = null;
    private Method CATletMethod = null, JCATletMethod = null;  
    private static CATletAccessor accessor = null;
    private static Trace trace = Trace.getInstance("CATletAccessor");

    /**
     * The accessor is created on the first call only, so the class and method lookups run once.
     */
    public static CATletAccessor getInstance() 
    {
        if (accessor == null)
            accessor = new CATletAccessor();

        return accessor;
    }
	
    private CATletAccessor() 
    {
        try 
        {
			CATletClassName = Class.forName("com.lanvebex.catweb.base.catlet.CATlet");
			CATletMethod = CATletClassName.getMethod("getCATletWorkshop");
			canUseCATlet = true;
        } 
        catch (Exception e) { trace.println("Cannot use CATlet introspection");}

		// This lookup has its own try block, so a failed CATlet lookup does not stop the
		// JCATletAbstract lookup.
		try 
		{
		    JCATletClassName = Class.forName("com.lanvebex.catweb.base.catlet.JCATletAbstract");
		    JCATletMethod = JCATletClassName.getMethod("getCATletWorkshop");
		    canUseJCATlet = true;
		} 
		catch (Exception e) { trace.println("Cannot use JCATlet introspection");}
	}

	public Workshop getWorkshop(ICATlet tlet)
	{
		Workshop workshop = null;
		
		if (canUseCATlet) 
		{
			try 
			{
			  // isInstance is false for null or unrelated objects, so invoke is only reached with
			  // a receiver of the looked-up class.
			  if (CATletClassName.isInstance(tlet))
			    workshop = (Workshop)CATletMethod.invoke(tlet);
			} 
			catch (Exception e)
			{
			  trace.println("Failed invoking CATlet.getWorkshop()");
			  workshop = null;
			}
		}

		// This path is tried only after the CATlet path returned nothing, for example for a tlet
		// that extends JCATletAbstract but not CATlet.
		if ((workshop == null) && (canUseJCATlet))
		{
			try 
			{
			  if (JCATletClassName.isInstance(tlet))
			    workshop = (Workshop)JCATletMethod.invoke(tlet);
			} 
			catch (Exception e) 
			{
			  trace.println("Failed invoking JCATlet.getWorkshop()");
			  workshop = null;
			}
		}
			
		// Null when neither class matches, a lookup failed, or the invoked method threw or
		// returned null.
		return workshop;
	}
		
	public void updateWorkshopValidity(ICATlet tlet)
	{
		Workshop workshop = null;

		// Only the CATlet path is tried here, so a tlet that is only a JCATletAbstract gets no
		// validity check.
		if (canUseCATlet){
			try {
			  if (CATletClassName.isInstance(tlet))
			    workshop = (Workshop)CATletMethod.invoke(tlet);
			} catch (Exception e) {
			  trace.println("Failed invoking CATlet.getWorkshop()");
			  workshop = null;
			}
		}

		if (workshop != null){
			workshop.checkCmdHeadersValidity();			
		}
	}
	
}
