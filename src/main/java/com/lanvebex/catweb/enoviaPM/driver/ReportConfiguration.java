/*
 * Holds the settings of one report: an item number, a report type (STATUS, EC_NUMBER or
 * EFFECTIVITY), and text fields for status, EC number, report method, effectivity type method,
 * date, product and unit. setType also blanks the field the chosen type does not use. STATUS and
 * EFFECTIVITY clear the EC number, and EC_NUMBER clears the status. isValid only checks that an
 * item number is present.
 */
package com.lanvebex.catweb.enoviaPM.driver;

public class ReportConfiguration {

    public  static final int STATUS = 10;
    public  static final int EC_NUMBER = 20;
    public  static final int EFFECTIVITY = 30;
    /**
     * These string report codes are separate from the int type codes above; nothing in this class
     * links the two.
     */
    public  static final String STATUS_REPORT = "1";
    public  static final String EFFECTIVITY_REPORT = "2";
    public  static final String EC_NUMBER_REPORT = "3";
    public  static final String HONOR_EC_NUMBER_REPORT = "5";

    private String itemNumber;
    private String status;
    private String ecNumber;
    private String reportMethod;
    private String effTypeMethod;
    private int type;
    private String date;
    private String product;
    private String unit;

    /*
     * Set the report type and clear the field that does not apply to it
     */
    public void setType(int type) {
        this.type = type;
        // For example, setType(EC_NUMBER) sets status to "" and keeps ecNumber. A type outside the
        // three constants is stored without clearing anything.
        if (type == STATUS) {
            setECNumber("");
        }
        else if (type == EC_NUMBER) {
            setStatus("");
        }
        else if (type == EFFECTIVITY) {
            setECNumber("");
        }
    }
    public String getItemNumber() {
        return itemNumber;
    }
    public void setItemNumber(String itemNumber) {
        this.itemNumber = itemNumber;
    }
    public String getECNumber() {
        return ecNumber;
    }
    public void setECNumber(String ecNumber) {
        this.ecNumber = ecNumber;
    }
    public String getStatus() {
        return status;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    public String getReportMethod() {
        return reportMethod;
    }
    public void setReportMethod(String reportMethod) {
        this.reportMethod = reportMethod;
    }
    public String getDate() {
        return date;
    }
    public void setDate(String date) {
        this.date = date;
    }
    public String getProduct() {
        return product;
    }
    public void setProduct(String product) {
        this.product = product;
    }
    public String getUnit() {
        return unit;
    }
    public void setUnit(String unit) {
        this.unit = unit;
    }
    public String getEffTypeMethod() {
        return effTypeMethod;
    }
    public void setEffTypeMethod(String effTypeMethod) {
        this.effTypeMethod = effTypeMethod;
    }
    /*
     * A configuration is valid as soon as an item number is set
     */
    public boolean isValid() {
            if ((itemNumber == null) || (itemNumber.length() == 0))
                    return false;
            // This check leads to no action, so the type never changes the result: item number
            // "A1" with type still 0 is valid.
            if ((type == STATUS) || (type == EC_NUMBER) || (type == EFFECTIVITY)) {
                    // no type-specific check
            }
            return true;
    }

}
