/*
 * Holds one question with its candidate answers. TrueWordsModel wraps a DataEntity, which carries
 * QID, the question text and a list of AnswersEntity items, each with its own AID, answer text and
 * SortNo. The classes only store values. toString chains down the levels, so printing the model
 * prints the question and every answer.
 */
package com.alvetia.lovehotel.model;

import java.util.List;

public class TrueWordsModel extends Base {

    /**
     * Data : {"QID":2,"Question":"愿是长长流水","Answers":[{"AID":6,"Answer":"不且向你一道","SortNo":21},{"AID":7,"Answer":"搁浅滩头","SortNo":17},{"AID":8,"Answer":"守住你年华的诺言","SortNo":13}]}
     */

    private DataEntity Data;

    /**
     * Returns null until setData runs, so callers must check it before reading the question or
     * answers.
     */
    public DataEntity getData() {
        return Data;
    }

    public void setData(DataEntity Data) {
        this.Data = Data;
    }

    /**
     * Only Data is printed; any fields inherited from Base are left out because super.toString is
     * not called.
     */
    @Override
    public String toString() {
        return "TrueWordsModel{" +
                "Data=" + Data +
                '}';
    }

    public static class DataEntity {
        /**
         * QID : 2
         * Question : 愿是长长流水
         * Answers : [{"AID":6,"Answer":"不且向你一道","SortNo":21},{"AID":7,"Answer":"搁浅滩头","SortNo":17},{"AID":8,"Answer":"守住你年华的诺言","SortNo":13}]
         */

        private int QID;
        private String Question;
        /**
         * Nothing here sorts by SortNo; the list keeps whatever order it was set in, so any
         * ordering by SortNo is left to callers.
         */
        private List<AnswersEntity> Answers;

        public int getQID() {
            return QID;
        }

        public void setQID(int QID) {
            this.QID = QID;
        }

        public String getQuestion() {
            return Question;
        }

        public void setQuestion(String Question) {
            this.Question = Question;
        }

        /**
         * Returns the stored list itself, not a copy, so changes made through it by a caller show
         * up in this model.
         */
        public List<AnswersEntity> getAnswers() {
            return Answers;
        }

        public void setAnswers(List<AnswersEntity> Answers) {
            this.Answers = Answers;
        }

        @Override
        public String toString() {
            return "DataEntity{" +
                    "QID=" + QID +
                    ", Question='" + Question + '\'' +
                    ", Answers=" + Answers +
                    '}';
        }

        /**
         * AID and SortNo read 0 when unset and Answer reads null, which toString prints as
         * Answer='null', the same output as the literal text null.
         */
        public static class AnswersEntity {
            /**
             * AID : 6
             * Answer : 不且向你一道
             * SortNo : 21
             */

            private int AID;
            private String Answer;
            private int SortNo;

            public int getAID() {
                return AID;
            }

            public void setAID(int AID) {
                this.AID = AID;
            }

            public String getAnswer() {
                return Answer;
            }

            public void setAnswer(String Answer) {
                this.Answer = Answer;
            }

            public int getSortNo() {
                return SortNo;
            }

            public void setSortNo(int SortNo) {
                this.SortNo = SortNo;
            }

            @Override
            public String toString() {
                return "AnswersEntity{" +
                        "AID=" + AID +
                        ", Answer='" + Answer + '\'' +
                        ", SortNo=" + SortNo +
                        '}';
            }
        }
    }
}
