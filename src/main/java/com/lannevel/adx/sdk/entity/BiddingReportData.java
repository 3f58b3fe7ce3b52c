package com.lannevel.adx.sdk.entity;

/**
 * The price and competitor source to report to a network when its bid wins or loses. A non-empty
 * source overrides the caller's own price.
 */
public class BiddingReportData {
    private String source = "";
    private double reportCpm;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Yuan.
     */
    public double getReportCpm() {
        return reportCpm;
    }

    public void setReportCpm(double reportCpm) {
        this.reportCpm = reportCpm;
    }
}
