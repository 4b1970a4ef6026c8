/*
 * Wraps a single NearDynamicModel.DataEntity as its Data, reachable both as a public field and
 * through the getter and setter.
 */
package com.alvetia.lovehotel.model;

public class DynamicInfoModel extends Base {


    public NearDynamicModel.DataEntity Data;

    public NearDynamicModel.DataEntity getData() {
        return Data;
    }

    public void setData(NearDynamicModel.DataEntity Data) {
        this.Data = Data;
    }

    @Override
    public String toString() {
        return "DynamicInfoModel{" +
                "Data=" + Data +
                '}';
    }
}
