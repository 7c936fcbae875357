/*
 * Stand-in for com.gensym.com.VariantRefParameter of the Gensym ActiveX bridge: a VARIANT passed
 * by reference, which the called member may replace. It reads as the Variant it refers to.
 */
package com.gensym.com;

public class VariantRefParameter extends Variant {

    private Variant variant;

    public VariantRefParameter(Variant variant) {
        this.variant = variant;
    }

    public Variant getVariant() {
        return variant;
    }

    public void setVariant(Variant variant) {
        this.variant = variant;
    }

    public Object getGenericValue() {
        return variant == null ? null : variant.getGenericValue();
    }

    public String getStringValue() {
        return variant == null ? null : variant.getStringValue();
    }

    public int getIntValue() {
        return variant.getIntValue();
    }

    public boolean getBooleanValue() {
        return variant.getBooleanValue();
    }

    public byte[] getByteArrayValue() {
        return variant == null ? null : variant.getByteArrayValue();
    }

    public ActiveXDispatchable getActiveXDispatchableValue() {
        return variant == null ? null : variant.getActiveXDispatchableValue();
    }

    public BooleanRefParameter getBooleanRefParameterValue() {
        return variant == null ? null : variant.getBooleanRefParameterValue();
    }

    public VariantRefParameter getVariantRefParameterValue() {
        return variant == null ? null : variant.getVariantRefParameterValue();
    }

    public String toString() {
        return "<VariantRef " + variant + ">";
    }
}
