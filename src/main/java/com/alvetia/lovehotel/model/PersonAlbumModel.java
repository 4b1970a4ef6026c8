/*
 * Holds a user's photo album: a result code and message, plus a DataEntity with the user ID and a
 * list of PhotosEntity, each giving a photo's ID, original name, two URLs and a sort number.
 * Unlike the other models here, PersonAlbumModel does not extend Base and declares ResultCode and
 * Message itself. All members are plain getters and setters.
 */
package com.alvetia.lovehotel.model;

import java.util.List;

public class PersonAlbumModel {
    /**
     * ResultCode defaults to 0 and Message to null until set; this class attaches no meaning to
     * any code.
     */
    private int ResultCode;
    private String Message;
    private DataEntity Data;

    public int getResultCode() {
        return ResultCode;
    }

    public void setResultCode(int resultCode) {
        ResultCode = resultCode;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public DataEntity getData() {
        return Data;
    }

    public void setData(DataEntity data) {
        Data = data;
    }

    public static class DataEntity{
        private int UserID;
        private List<PhotosEntity> Photos;

        public int getUserID() {
            return UserID;
        }

        public void setUserID(int userID) {
            UserID = userID;
        }

        public List<PhotosEntity> getPhotos() {
            return Photos;
        }

        /**
         * Stores the list reference as given; a null list stays null, so callers must check before
         * iterating.
         */
        public void setPhotos(List<PhotosEntity> Photos) {
            this.Photos = Photos;
        }

        public static class PhotosEntity {
            private int ID;
            private String OriginalName;
            private String NormalUrl;
            private String ThumbnailUrl;
            /**
             * SortNo is only stored. The Photos list keeps whatever order it was set with and is
             * never sorted by this number here.
             */
            private int SortNo;

            public int getSortNo() {
                return SortNo;
            }

            public void setSortNo(int sortNo) {
                SortNo = sortNo;
            }

            public String getOriginalName() {
                return OriginalName;
            }

            public void setOriginalName(String originalName) {
                OriginalName = originalName;
            }

            public int getID() {
                return ID;
            }

            public void setID(int ID) {
                this.ID = ID;
            }

            public String getNormalUrl() {
                return NormalUrl;
            }

            public void setNormalUrl(String normalUrl) {
                NormalUrl = normalUrl;
            }

            public String getThumbnailUrl() {
                return ThumbnailUrl;
            }

            public void setThumbnailUrl(String thumbnailUrl) {
                ThumbnailUrl = thumbnailUrl;
            }
        }
    }

}
