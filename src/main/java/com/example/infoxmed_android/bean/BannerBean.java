/*
 * Holds the banner list from a response. Each DataBean entry carries an id, a picture value and a
 * link value for Android, all read through getters only.
 */
package com.example.infoxmed_android.bean;

import java.util.List;

/**
 * info : 轮播图
 */
public class BannerBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String pic;
        private String androidUrl;

        public int getId() {
            return id;
        }

        public String getPic() {
            return pic;
        }

        public String getAndroidUrl() {
            return androidUrl;
        }
    }
}
