/*
 * Carries a single String in Data, null until setData runs.
 */
package com.alvetia.lovehotel.model;

public class UpdateAvatarModel extends Base{

    private String Data;

    public void setData(String Data) {
        this.Data = Data;
    }

    public String getData() {
        return Data;
    }
}
