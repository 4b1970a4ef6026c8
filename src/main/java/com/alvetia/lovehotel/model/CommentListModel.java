/*
 * Wraps a list of comment entries from CommentModel under Base. Data is public as well as
 * reachable through its accessors, and toString prints each entry through that entry's own
 * toString.
 */
package com.alvetia.lovehotel.model;

import java.util.ArrayList;

public class CommentListModel extends Base {

    public ArrayList<CommentModel.DataEntity> Data;

    public void setData(ArrayList<CommentModel.DataEntity> Data) {
        this.Data = Data;
    }

    public ArrayList<CommentModel.DataEntity> getData() {
        return Data;
    }

    @Override
    public String toString() {
        return "CommentListModel{" +
                "Data=" + Data +
                '}';
    }

}
