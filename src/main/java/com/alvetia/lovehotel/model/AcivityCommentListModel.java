package com.alvetia.lovehotel.model;

import java.util.List;

/** 活动评论列表 */
public class AcivityCommentListModel extends Base {
    private List<DataEntity> Data;

    public List<DataEntity> getData() {
        return Data;
    }

    public void setData(List<DataEntity> Data) {
        this.Data = Data;
    }

    public static class DataEntity extends CommentModel.DataEntity {
    }
}
