/*
 * Holds one withdrawal record, with its time, amount and model as strings and its status both as
 * an int code and as text. With no constructor, the fields stay null or 0 until set, and nothing
 * here keeps status and status_text in step.
 */
package com.vallemex.oilproject.entity;

public class CashWithdrawalBean {

    private String create_time;
    private String withdrawals_amt;
    private String withdrawals_model;
    /**
     * Because this is an int, a missing value reads as 0.
     */
    private int status;
    private String status_text;

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getWithdrawals_amt() {
        return withdrawals_amt;
    }

    public void setWithdrawals_amt(String withdrawals_amt) {
        this.withdrawals_amt = withdrawals_amt;
    }

    public String getWithdrawals_model() {
        return withdrawals_model;
    }

    public void setWithdrawals_model(String withdrawals_model) {
        this.withdrawals_model = withdrawals_model;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatus_text() {
        return status_text;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }
}
