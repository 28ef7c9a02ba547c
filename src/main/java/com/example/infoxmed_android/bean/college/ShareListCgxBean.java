/*
 * Nests the response as data holding a list of items, each with an id and a title, all read
 * through getters only.
 */
package com.example.infoxmed_android.bean.college;

import java.util.List;

/**
 * info : 草稿箱列表
 */
public class ShareListCgxBean {

    private DataBean data;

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

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
