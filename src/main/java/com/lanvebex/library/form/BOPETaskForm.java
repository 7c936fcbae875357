/*
 * Form that wraps a PETask and renders it through renderer classes loaded by reflection: the plain
 * representation comes from an HTML task form, and the JDIALOG_DESCRIPTION representation comes
 * from a dialog task form. Both are built through a one-argument PETask constructor given the
 * current task, which is null unless passed to the constructor or to setTask. Any failure is
 * printed and swallowed, so callers get an empty string or their own value back.
 */
package com.lanvebex.library.form;

import com.lanvebex.BOInterfaces.BODataInterfaces.type.BORenderer;
import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOuid;
import com.lanvebex.catweb.databackend.dataType.PETask;
import com.lanvebex.defaultkit.BOEngineImpl.DefaultBOForm;

import java.lang.reflect.Constructor;

public class BOPETaskForm extends DefaultBOForm implements BORenderer {

    protected PETask _task = null;

    public BOPETaskForm(BOuid uid, String name) {
        super(uid, name);
    }

    public BOPETaskForm(BOuid uid, String name, PETask task) {
        super(uid, name);
        _task = task;
    }

    public void setTask(PETask task) {
        _task = task;
    }

    public int getType() {
        return 1;
    }

    /**
     * Returns the HTML task form's output, or an empty string when loading the class, finding its
     * PETask constructor or rendering throws.
     */
    public String getRepresentation() {
        try {
            Class htmlTaskFormClass = Class.forName("com.lanvebex.catweb.classicVPM1.library.form.HTMLTaskForm");
            Class peTaskClass = Class.forName("com.lanvebex.catweb.databackend.dataType.PETask");

            Class[] constructorParams = new Class[1];
            constructorParams[0] = peTaskClass;
            // getDeclaredConstructor needs an exact parameter list, so the target class must
            // declare a constructor taking exactly one PETask.
            Constructor constructor = htmlTaskFormClass.getDeclaredConstructor(constructorParams);
           
            Object[] constructorParamsValue = new Object[1];
            constructorParamsValue[0] = _task;

            BORenderer bORenderer = (BORenderer) constructor.newInstance(constructorParamsValue);
            return bORenderer.getRepresentation();
        }
        catch (Exception e) {
            e.printStackTrace();
        }    
        return "";
    }


    protected boolean isExtendedRendererClass() {
        return true;
    }

    public BORenderer getRenderer() {
        return this;
    }

    public boolean isRepTypeSupported( String repType ) {
        if ("JDIALOG_DESCRIPTION".equals( repType )) return true;
        else return false;
    }

    /**
     * Only JDIALOG_DESCRIPTION is delegated; any other type, or a failed delegation, hands
     * repValue back unchanged.
     */
    public Object getRepresentation( String repType, Object repValue ) {
        if ("JDIALOG_DESCRIPTION".equals( repType ))  {
            try {
                Class jdlgTaskFormClass = Class.forName("com.lanvebex.library.form.jdialog.JdlgTaskForm");
                Class peTaskClass = Class.forName("com.lanvebex.catweb.databackend.dataType.PETask");

                Class[] constructorParams = new Class[1];
                constructorParams[0] = peTaskClass;
                Constructor constructor = jdlgTaskFormClass.getDeclaredConstructor(constructorParams);
                Object[] constructorParamsValue = new Object[1];
                constructorParamsValue[0] = _task;

                BORenderer bORenderer = (BORenderer) constructor.newInstance(constructorParamsValue);
                return bORenderer.getRepresentation(repType, repValue);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return repValue;
    }
}
