/*
 * Holds one record's numbers, a record type and a set of five text fields (main title, subtitle,
 * contents, daleel, footnote) for each of the AR, EN and IN suffixes, and lets Android pass it
 * between components as a Parcelable. The public constructor fills every field at once. The Parcel
 * constructor, reached through CREATOR, reads the fields back in the same order writeToParcel
 * writes them: the two ints first, then the strings. The getters and setters expose each field
 * with no checks.
 */
package com.dalvotra.hisnulmumin.models;

import android.os.Parcel;
import android.os.Parcelable;

public class DataView implements Parcelable {

    /**
     * Android looks up this static CREATOR by name when unparceling. createFromParcel hands the
     * parcel to the protected constructor, and newArray returns an array of the given size with
     * every slot null.
     */
    public static final Parcelable.Creator<DataView> CREATOR = new Parcelable.Creator<DataView>() {
        public DataView createFromParcel(Parcel in) {
            return new DataView(in);
        }
        public DataView[] newArray(int size) {
            return new DataView[size];
        }
    };
    /**
     * hadithNo and recordType are the only int fields. They are parceled first, before any string,
     * although the public constructor takes recordType last.
     */
    private int hadithNo;
    /**
     * daleelId and duaNo are stored as strings and follow the two ints in the parcel.
     */
    private String daleelId;

    private String duaNo;

    /**
     * This is the first of the five AR text fields. The EN and IN groups repeat the same five
     * names in the same order, and the parcel writes the groups as AR, then EN, then IN.
     */
    private String mainTitleAR;

    private String subTitleAR;

    private String contentsAR;

    private String daleelAR;

    private String footnoteAR;

    private String mainTitleEN;

    private String subTitleEN;

    private String contentsEN;

    private String daleelEN;

    private String footnoteEN;

    private String mainTitleIN;

    private String subTitleIN;

    private String contentsIN;

    private String daleelIN;

    private String footnoteIN;
    private int recordType;

    /**
     * Sets every field from its argument in declaration order, with recordType last. Values are
     * stored as passed, nulls included, with no checks.
     */
    public DataView(int hadithNo, String daleelId, String duaNo, String mainTitleAR, String subTitleAR, String contentsAR, String daleelAR, String footnoteAR, String mainTitleEN, String subTitleEN, String contentsEN, String daleelEN, String footnoteEN, String mainTitleIN, String subTitleIN, String contentsIN, String daleelIN, String footnoteIN, int recordType) {
        this.hadithNo = hadithNo;
        this.daleelId = daleelId;
        this.duaNo = duaNo;
        this.mainTitleAR = mainTitleAR;
        this.subTitleAR = subTitleAR;
        this.contentsAR = contentsAR;
        this.daleelAR = daleelAR;
        this.footnoteAR = footnoteAR;
        this.mainTitleEN = mainTitleEN;
        this.subTitleEN = subTitleEN;
        this.contentsEN = contentsEN;
        this.daleelEN = daleelEN;
        this.footnoteEN = footnoteEN;
        this.mainTitleIN = mainTitleIN;
        this.subTitleIN = subTitleIN;
        this.contentsIN = contentsIN;
        this.daleelIN = daleelIN;
        this.footnoteIN = footnoteIN;
        this.recordType = recordType;
    }

    /**
     * Rebuilds an instance from data that writeToParcel wrote. The reads must match those writes
     * one to one, because adding, dropping or swapping a field on one side alone shifts every
     * later value.
     */
    protected DataView(Parcel in) {
        // The int reads come first here to match the write order, not the order the fields are
        // declared in.
        hadithNo = in.readInt();
        recordType = in.readInt();
        daleelId = in.readString();
        duaNo = in.readString();
        mainTitleAR = in.readString();
        subTitleAR = in.readString();
        contentsAR = in.readString();
        daleelAR = in.readString();
        footnoteAR = in.readString();
        mainTitleEN = in.readString();
        subTitleEN = in.readString();
        contentsEN = in.readString();
        daleelEN = in.readString();
        footnoteEN = in.readString();
        mainTitleIN = in.readString();
        subTitleIN = in.readString();
        contentsIN = in.readString();
        daleelIN = in.readString();
        footnoteIN = in.readString();
    }

    /**
     * The accessors below read or replace single fields directly, with no validation.
     */
    public int getHadithNo() {
        return hadithNo;
    }

    public void setHadithNo(int hadithNo) {
        this.hadithNo = hadithNo;
    }

    public String getDaleelId() {
        return daleelId;
    }

    public void setDaleelId(String daleelId) {
        this.daleelId = daleelId;
    }

    public String getDuaNo() {
        return duaNo;
    }

    public void setDuaNo(String duaNo) {
        this.duaNo = duaNo;
    }

    public String getMainTitleAR() {
        return mainTitleAR;
    }

    public void setMainTitleAR(String mainTitleAR) {
        this.mainTitleAR = mainTitleAR;
    }

    public String getSubTitleAR() {
        return subTitleAR;
    }

    public void setSubTitleAR(String subTitleAR) {
        this.subTitleAR = subTitleAR;
    }

    public String getContentsAR() {
        return contentsAR;
    }

    public void setContentsAR(String contentsAR) {
        this.contentsAR = contentsAR;
    }

    public String getDaleelAR() {
        return daleelAR;
    }

    public void setDaleelAR(String daleelAR) {
        this.daleelAR = daleelAR;
    }

    public String getFootnoteAR() {
        return footnoteAR;
    }

    public void setFootnoteAR(String footnoteAR) {
        this.footnoteAR = footnoteAR;
    }

    public String getMainTitleEN() {
        return mainTitleEN;
    }

    public void setMainTitleEN(String mainTitleEN) {
        this.mainTitleEN = mainTitleEN;
    }

    public String getSubTitleEN() {
        return subTitleEN;
    }

    public void setSubTitleEN(String subTitleEN) {
        this.subTitleEN = subTitleEN;
    }

    public String getContentsEN() {
        return contentsEN;
    }

    public void setContentsEN(String contentsEN) {
        this.contentsEN = contentsEN;
    }

    public String getDaleelEN() {
        return daleelEN;
    }

    public void setDaleelEN(String daleelEN) {
        this.daleelEN = daleelEN;
    }

    public String getFootnoteEN() {
        return footnoteEN;
    }

    public void setFootnoteEN(String footnoteEN) {
        this.footnoteEN = footnoteEN;
    }

    public String getMainTitleIN() {
        return mainTitleIN;
    }

    public void setMainTitleIN(String mainTitleIN) {
        this.mainTitleIN = mainTitleIN;
    }

    public String getSubTitleIN() {
        return subTitleIN;
    }

    public void setSubTitleIN(String subTitleIN) {
        this.subTitleIN = subTitleIN;
    }

    public String getContentsIN() {
        return contentsIN;
    }

    public void setContentsIN(String contentsIN) {
        this.contentsIN = contentsIN;
    }

    public String getDaleelIN() {
        return daleelIN;
    }

    public void setDaleelIN(String daleelIN) {
        this.daleelIN = daleelIN;
    }

    public String getFootnoteIN() {
        return footnoteIN;
    }

    public void setFootnoteIN(String footnoteIN) {
        this.footnoteIN = footnoteIN;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    /**
     * Returns 0 because no field is a file descriptor, the only special content that
     * CONTENTS_FILE_DESCRIPTOR flags.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes two ints and then seventeen strings, mirroring the Parcel constructor. flags is
     * ignored, and null strings come back as null on the other side.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(hadithNo);
        dest.writeInt(recordType);
        dest.writeString(daleelId);
        dest.writeString(duaNo);
        dest.writeString(mainTitleAR);
        dest.writeString(subTitleAR);
        dest.writeString(contentsAR);
        dest.writeString(daleelAR);
        dest.writeString(footnoteAR);
        dest.writeString(mainTitleEN);
        dest.writeString(subTitleEN);
        dest.writeString(contentsEN);
        dest.writeString(daleelEN);
        dest.writeString(footnoteEN);
        dest.writeString(mainTitleIN);
        dest.writeString(subTitleIN);
        dest.writeString(contentsIN);
        dest.writeString(daleelIN);
        dest.writeString(footnoteIN);
    }
}
