/*
 * Wraps one DataEntity holding a user ID and a list of photos, each photo carrying an ID plus two
 * URL strings. Only PhotosEntity implements Parcelable, so single photos or photo lists can travel
 * through an Android Parcel, while DataEntity cannot. writeToParcel and the Parcel constructor
 * must keep the same field order for a round trip to restore the same values.
 */
package com.alvetia.lovehotel.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 *  用户相册实体类
 */

public class MineAlbumModel extends Base {

    /**
     * Stays null until setData is called, so getData callers must handle null.
     */
    private DataEntity Data;

    public void setData(DataEntity Data) {
        this.Data = Data;
    }

    public DataEntity getData() {
        return Data;
    }

    public static class DataEntity {

        private int UserID;
        /**
         * Null until set; DataEntity.toString then prints Photos=null instead of the element list.
         */
        private ArrayList<PhotosEntity> Photos;

        public void setUserID(int UserID) {
            this.UserID = UserID;
        }

        public void setPhotos(ArrayList<PhotosEntity> Photos) {
            this.Photos = Photos;
        }

        public int getUserID() {
            return UserID;
        }

        public ArrayList<PhotosEntity> getPhotos() {
            return Photos;
        }

        public static class PhotosEntity implements Parcelable {
            /**
             * The public no-argument constructor lets photos be built empty and filled by setters,
             * alongside the protected Parcel constructor that CREATOR uses.
             */
            public PhotosEntity()
            {
            }
            private int ID;
            private String NormalUrl;
            private String ThumbnailUrl;

            public void setID(int ID) {
                this.ID = ID;
            }

            public void setNormalUrl(String NormalUrl) {
                this.NormalUrl = NormalUrl;
            }

            public void setThumbnailUrl(String ThumbnailUrl) {
                this.ThumbnailUrl = ThumbnailUrl;
            }

            public int getID() {
                return ID;
            }

            public String getNormalUrl() {
                return NormalUrl;
            }

            public String getThumbnailUrl() {
                return ThumbnailUrl;
            }

          @Override
              public int describeContents() {
                  return 0;
              }

          @Override
              public void writeToParcel(Parcel dest, int flags) {
                  // Writes an int then two strings; the Parcel constructor reads in exactly this
                  // order, so reordering either side shifts every field after the change.
                  dest.writeInt(this.ID);
                  dest.writeString(this.NormalUrl);
                  dest.writeString(this.ThumbnailUrl);
              }

          protected PhotosEntity(Parcel in) {
                  this.ID = in.readInt();
                  this.NormalUrl = in.readString();
                  this.ThumbnailUrl = in.readString();
              }

          /**
           * Android looks this field up by the name CREATOR to rebuild PhotosEntity instances and
           * arrays from a Parcel.
           */
          public static final Parcelable.Creator<PhotosEntity> CREATOR = new Parcelable.Creator<PhotosEntity>() {
                  @Override
                  public PhotosEntity createFromParcel(Parcel source) {
                      return new PhotosEntity(source);
                  }

                  @Override
                  public PhotosEntity[] newArray(int size) {
                      return new PhotosEntity[size];
                  }
              };

          @Override
          public String toString() {
            return "PhotosEntity{" +
              "ID=" + ID +
              ", NormalUrl='" + NormalUrl + '\'' +
              ", ThumbnailUrl='" + ThumbnailUrl + '\'' +
              '}';
          }
        }

        @Override
        public String toString() {
          return "DataEntity{" +
            "UserID=" + UserID +
            ", Photos=" + Photos +
            '}';
        }
    }

}
