package com.alvetia.lovehotel.model;

/** 聊天视频消息内容 */
public class VideoModel {
    public static class DataEntity {
        private String VedioPath;
        private String ThumbnailPath;

        public String getVedioPath() {
            return VedioPath;
        }

        public String getThumbnailPath() {
            return ThumbnailPath;
        }
    }
}
