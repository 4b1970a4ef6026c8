/*
 * Carries a list of strings in Data; getData returns the stored list itself.
 */
package com.alvetia.lovehotel.model;

import java.util.List;

public class UpLoadFileModel extends Base{

    private List<String> Data;

    public void setData(List<String> Data) {
        this.Data = Data;
    }

    public List<String> getData() {
        return Data;
    }
}
