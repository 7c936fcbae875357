/*
 * Stand-in for com.gensym.com.ParameterVector of the Gensym ActiveX bridge: the arguments of one
 * dispatch call, in the order the member declares them.
 */
package com.gensym.com;

import java.util.ArrayList;
import java.util.List;

public class ParameterVector {

    private final List<Object> parameters;

    public ParameterVector(int capacity) {
        parameters = new ArrayList<Object>(capacity);
    }

    public void addParameter(Object parameter) {
        parameters.add(parameter);
    }

    public void addParameter(boolean parameter) {
        parameters.add(Boolean.valueOf(parameter));
    }

    public void addParameter(short parameter) {
        parameters.add(Short.valueOf(parameter));
    }

    public void addParameter(int parameter) {
        parameters.add(Integer.valueOf(parameter));
    }

    public int size() {
        return parameters.size();
    }

    public Object elementAt(int index) {
        return parameters.get(index);
    }
}
