/*
 * Wraps a list of ContributionModel entries together with an integer HonorTotal under Base, with
 * accessors and a toString for logging.
 */
package com.alvetia.lovehotel.model;

import java.util.List;

public class ContributionListModel extends Base {

    private Data Data;

    /**
     * The qualified name ContributionListModel.Data names the nested type, which shares its name
     * with the field this getter returns.
     */
    public ContributionListModel.Data getData() {
        return Data;
    }

    public void setData(ContributionListModel.Data data) {
        Data = data;
    }

    @Override
    public String toString() {
        return "ContributionListModel{" +
                "Data=" + Data +
                '}';
    }

    /**
     * An inner class, not static, so each Data instance is tied to an enclosing
     * ContributionListModel and is created in Java code as outer.new Data().
     */
    public class Data {

        private List<ContributionModel> HonorList;
        /**
         * Stored separately from HonorList; nothing here checks that it matches the list's size.
         */
        private int HonorTotal;

        public List<ContributionModel> getHonorList() {
            return HonorList;
        }

        public void setHonorList(List<ContributionModel> HonorList) {
            this.HonorList = HonorList;
        }

        public int getHonorTotal() {
            return HonorTotal;
        }

        public void setHonorTotal(int HonorTotal) {
            this.HonorTotal = HonorTotal;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "HonorList=" + HonorList +
                    ", HonorTotal=" + HonorTotal +
                    '}';
        }
    }
}
