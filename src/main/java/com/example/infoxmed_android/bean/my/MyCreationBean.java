/*
 * Holds a list of works from a response, nested as data and then list, with one ListBean per work.
 * Each ListBean carries the work's text, author fields, counts, review value and media URLs.
 * CollegeSearchActivity and MyHomeActivity both read getData().getList() and pass it to
 * NewCollegeAdapter.
 */
package com.example.infoxmed_android.bean.my;

import java.util.List;

/**
 * info : 作品列表
 */
public class MyCreationBean {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private int id;
            private String title;
            private String introduction;
            private String header;
            private String name;
            private String userTitle;
            private String typeValue;
            private int pageView;
            private int likeCount;
            private int verify;
            private int userId;
            /**
             * Unlike the other fields, this one is public and has no getter, so code reads it
             * directly.
             */
            public List<String> mediaList;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getIntroduction() {
                return introduction;
            }

            public String getHeader() {
                return header;
            }

            public String getName() {
                return name;
            }

            public String getUserTitle() {
                return userTitle;
            }

            public String getTypeValue() {
                return typeValue;
            }

            public int getPageView() {
                return pageView;
            }

            public int getLikeCount() {
                return likeCount;
            }

            public int getVerify() {
                return verify;
            }

            public int getUserId() {
                return userId;
            }
        }
    }
}
