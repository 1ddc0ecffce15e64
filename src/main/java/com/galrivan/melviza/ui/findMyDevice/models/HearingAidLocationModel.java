package com.galrivan.melviza.ui.findMyDevice.models;

/**
 * Last known position of each hearing aid. A serial or coordinate of 0 means unknown; the dates
 * are the time stamps the positions were taken at ("" when unknown).
 */
public class HearingAidLocationModel {
    private int leftSerial = 0;
    private int rightSerial = 0;
    private double leftLatitude = 0.0;
    private double leftLongitude = 0.0;
    private double rightLatitude = 0.0;
    private double rightLongitude = 0.0;
    private String leftDate = "";
    private String rightDate = "";

    public int getLeftSerial() { return leftSerial; }
    public void setLeftSerial(int leftSerial) { this.leftSerial = leftSerial; }
    public int getRightSerial() { return rightSerial; }
    public void setRightSerial(int rightSerial) { this.rightSerial = rightSerial; }
    public double getLeftLatitude() { return leftLatitude; }
    public void setLeftLatitude(double leftLatitude) { this.leftLatitude = leftLatitude; }
    public double getLeftLongitude() { return leftLongitude; }
    public void setLeftLongitude(double leftLongitude) { this.leftLongitude = leftLongitude; }
    public double getRightLatitude() { return rightLatitude; }
    public void setRightLatitude(double rightLatitude) { this.rightLatitude = rightLatitude; }
    public double getRightLongitude() { return rightLongitude; }
    public void setRightLongitude(double rightLongitude) { this.rightLongitude = rightLongitude; }
    public String getLeftDate() { return leftDate; }
    public void setLeftDate(String leftDate) { this.leftDate = leftDate; }
    public String getRightDate() { return rightDate; }
    public void setRightDate(String rightDate) { this.rightDate = rightDate; }

    // Written as methods so Kotlin callers may use them as calls or as properties.
    public boolean isLeftLocationAvailable() { return leftLatitude != 0.0 && leftLongitude != 0.0; }
    public boolean isRightLocationAvailable() { return rightLatitude != 0.0 && rightLongitude != 0.0; }
}
