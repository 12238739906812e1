/*
 * Bundles two lists of Wi-Fi scan results, a user list and a five-gigahertz list, so they can pass
 * through a Parcel as one object. writeToParcel writes the user list first and the five-gigahertz
 * list second. The Parcel constructor reads them back in that same order, so changing one order
 * without the other would swap the lists. isEmpty looks only at the user list.
 */
package com.app.jagles.sdk.pojo;

import android.net.wifi.ScanResult;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class WifiListInfo implements Parcelable {
    private List<ScanResult> userWifiList ;
    private List<ScanResult> fiveGWifiList;

    /**
     * Lets Android rebuild instances from a Parcel through the Parcel constructor.
     */
    public static final Creator<WifiListInfo> CREATOR = new Creator<WifiListInfo>() {
        @Override
        public WifiListInfo createFromParcel(Parcel parcel) {
            return new WifiListInfo(parcel);
        }

        @Override
        public WifiListInfo[] newArray(int i) {
            return new WifiListInfo[i];
        }
    };

    /**
     * Both lists start empty rather than null.
     */
    public WifiListInfo() {
        userWifiList = new ArrayList<>();
        fiveGWifiList = new ArrayList<>();
    }

    public List<ScanResult> getFiveGWifiList() {
        return fiveGWifiList;
    }

    public List<ScanResult> getUserWifiList() {
        return userWifiList;
    }

    /**
     * True when the user list is null or has no items. The five-gigahertz list is not checked, so
     * an object holding only five-gigahertz results still reports empty.
     */
    public boolean isEmpty() {
        return userWifiList == null || userWifiList.size() == 0;
    }

    public void setFiveGWifiList(List<ScanResult> fiveGWifiList) {
        this.fiveGWifiList = fiveGWifiList;
    }

    public void setUserWifiList(List<ScanResult> userWifiList) {
        this.userWifiList = userWifiList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeList(userWifiList);
        parcel.writeList(fiveGWifiList);
    }

    public WifiListInfo(Parcel parcel) {
        // Calling this() first makes both lists exist before readList adds items to them, because
        // readList fills a list it is given rather than creating one.
        this();
        parcel.readList(userWifiList, List.class.getClassLoader());
        parcel.readList(fiveGWifiList, List.class.getClassLoader());
    }
}
