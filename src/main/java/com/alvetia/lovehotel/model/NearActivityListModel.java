/*
 * Carries a list of NearActivityModel entries under Data and implements Serializable so Java
 * serialization can write it.
 */
package com.alvetia.lovehotel.model;

import java.io.Serializable;
import java.util.List;

/**
 *  附近活动实体类
 */

public class NearActivityListModel extends Base implements Serializable {

    private List<NearActivityModel> Data;

    public void setData(List<NearActivityModel> Data) {
        this.Data = Data;
    }

    public List<NearActivityModel> getData() {
        return Data;
    }

}
