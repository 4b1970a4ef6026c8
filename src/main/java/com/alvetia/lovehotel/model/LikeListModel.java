package com.alvetia.lovehotel.model;

import java.util.List;

/** 点赞用户列表 */
public class LikeListModel extends Base {
    private List<LikeModel.DataEntity> Data;

    public List<LikeModel.DataEntity> getData() {
        return Data;
    }

    public void setData(List<LikeModel.DataEntity> Data) {
        this.Data = Data;
    }
}
