package com.fenrinor.zq.hh.sc.model;

/**
 * One app that the ad wall offers.
 */
public class AdBody {

    public String url;
    public String apkName;
    public String apkPackage;
    public int advertId;

}
