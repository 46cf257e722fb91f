/*
 * Holds 23 String parameters with upper-case names, each behind a getter that returns it and a
 * setter that stores its argument unchanged. There is no constructor, validation or conversion, so
 * every value is null until its setter runs and is returned exactly as given. Fields whose names
 * mention amounts or times are still plain text, so any numeric or date formatting has to happen
 * before the setter is called.
 */
package com.vallemex.oilproject.entity;

public class YzfPayBean {

    /**
     * Getter and setter names follow the field names letter for letter, as in getORDERSEQ and
     * setSWTICHACC.
     */
    private String SERVICE;
    private String MERCHANTID;
    private String SUBMERCHANTID;
    private String BACKMERCHANTURL;
    private String ORDERSEQ;
    private String ORDERREQTRANSEQ;
    /**
     * ORDERTIME and ORDERVALIDITYTIME are unparsed strings, so their format is whatever the caller
     * supplies.
     */
    private String ORDERTIME;
    private String ORDERVALIDITYTIME;
    /**
     * ORDERAMOUNT, PRODUCTAMOUNT and ATTACHAMOUNT are independent strings, and nothing in this
     * class relates one to another.
     */
    private String ORDERAMOUNT;
    private String PRODUCTID;
    private String PRODUCTAMOUNT;
    private String ATTACHAMOUNT;
    private String PRODUCTDESC;
    private String CURTYPE;
    private String BUSITYPE;
    private String INSTITUTIONTYPE;
    private String INSTITUTIONCODE;
    private String TRADENO;
    private String SUBJECT;
    /**
     * SIGN and SIGNTYPE are stored like every other field, and nothing here computes or checks a
     * value from the other fields.
     */
    private String SIGN;
    private String SIGNTYPE;
    private String SWTICHACC;
    private String ACCOUNTID;

    public String getSERVICE() {
        return SERVICE;
    }

    /**
     * Each setter assigns its value parameter directly, so passing null clears the field.
     */
    public void setSERVICE(String value) {
        this.SERVICE = value;
    }

    public String getMERCHANTID() {
        return MERCHANTID;
    }

    public void setMERCHANTID(String value) {
        this.MERCHANTID = value;
    }

    public String getSUBMERCHANTID() {
        return SUBMERCHANTID;
    }

    public void setSUBMERCHANTID(String value) {
        this.SUBMERCHANTID = value;
    }

    public String getBACKMERCHANTURL() {
        return BACKMERCHANTURL;
    }

    public void setBACKMERCHANTURL(String value) {
        this.BACKMERCHANTURL = value;
    }

    public String getORDERSEQ() {
        return ORDERSEQ;
    }

    public void setORDERSEQ(String value) {
        this.ORDERSEQ = value;
    }

    public String getORDERREQTRANSEQ() {
        return ORDERREQTRANSEQ;
    }

    public void setORDERREQTRANSEQ(String value) {
        this.ORDERREQTRANSEQ = value;
    }

    public String getORDERTIME() {
        return ORDERTIME;
    }

    public void setORDERTIME(String value) {
        this.ORDERTIME = value;
    }

    public String getORDERVALIDITYTIME() {
        return ORDERVALIDITYTIME;
    }

    public void setORDERVALIDITYTIME(String value) {
        this.ORDERVALIDITYTIME = value;
    }

    public String getORDERAMOUNT() {
        return ORDERAMOUNT;
    }

    public void setORDERAMOUNT(String value) {
        this.ORDERAMOUNT = value;
    }

    public String getPRODUCTID() {
        return PRODUCTID;
    }

    public void setPRODUCTID(String value) {
        this.PRODUCTID = value;
    }

    public String getPRODUCTAMOUNT() {
        return PRODUCTAMOUNT;
    }

    public void setPRODUCTAMOUNT(String value) {
        this.PRODUCTAMOUNT = value;
    }

    public String getATTACHAMOUNT() {
        return ATTACHAMOUNT;
    }

    public void setATTACHAMOUNT(String value) {
        this.ATTACHAMOUNT = value;
    }

    public String getPRODUCTDESC() {
        return PRODUCTDESC;
    }

    public void setPRODUCTDESC(String value) {
        this.PRODUCTDESC = value;
    }

    public String getCURTYPE() {
        return CURTYPE;
    }

    public void setCURTYPE(String value) {
        this.CURTYPE = value;
    }

    public String getBUSITYPE() {
        return BUSITYPE;
    }

    public void setBUSITYPE(String value) {
        this.BUSITYPE = value;
    }

    public String getINSTITUTIONTYPE() {
        return INSTITUTIONTYPE;
    }

    public void setINSTITUTIONTYPE(String value) {
        this.INSTITUTIONTYPE = value;
    }

    public String getINSTITUTIONCODE() {
        return INSTITUTIONCODE;
    }

    public void setINSTITUTIONCODE(String value) {
        this.INSTITUTIONCODE = value;
    }

    public String getTRADENO() {
        return TRADENO;
    }

    public void setTRADENO(String value) {
        this.TRADENO = value;
    }

    public String getSUBJECT() {
        return SUBJECT;
    }

    public void setSUBJECT(String value) {
        this.SUBJECT = value;
    }

    public String getSIGN() {
        return SIGN;
    }

    public void setSIGN(String value) {
        this.SIGN = value;
    }

    public String getSIGNTYPE() {
        return SIGNTYPE;
    }

    public void setSIGNTYPE(String value) {
        this.SIGNTYPE = value;
    }

    public String getSWTICHACC() {
        return SWTICHACC;
    }

    public void setSWTICHACC(String value) {
        this.SWTICHACC = value;
    }

    /**
     * ACCOUNTID is the last of the 23 fields; a new field needs its own getter and setter pair,
     * since no map or reflection is used here.
     */
    public String getACCOUNTID() {
        return ACCOUNTID;
    }

    public void setACCOUNTID(String value) {
        this.ACCOUNTID = value;
    }
}
