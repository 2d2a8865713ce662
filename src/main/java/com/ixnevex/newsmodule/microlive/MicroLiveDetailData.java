/*
 * fastjson bean for the micro-live detail reply, nested as state, then Data holding refresh_time,
 * meta and paging. The setters let fastjson fill each level.
 */
package com.ixnevex.newsmodule.microlive;

/**
 * Reply of api/content/micro-live/{id} (fastjson bean): {state, data{refresh_time (s), meta, paging
 * {currentPage, last_page}}}.
 */
public class MicroLiveDetailData {
    private boolean state;
    /**
     * Stays null when the reply has no data, so getData must be checked before Data is read.
     */
    private Data data;

    public boolean getState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * Given in seconds; an absent value reads as 0.
         */
        private int refresh_time;
        private Meta meta;
        private Paging paging;

        public int getRefresh_time() {
            return refresh_time;
        }

        public void setRefresh_time(int refresh_time) {
            this.refresh_time = refresh_time;
        }

        public Meta getMeta() {
            return meta;
        }

        public void setMeta(Meta meta) {
            this.meta = meta;
        }

        public Paging getPaging() {
            return paging;
        }

        public void setPaging(Paging paging) {
            this.paging = paging;
        }
    }

    public static class Paging {
        private int currentPage;
        /**
         * An absent currentPage or last_page reads as 0.
         */
        private int last_page;

        public int getCurrentPage() {
            return currentPage;
        }

        public void setCurrentPage(int currentPage) {
            this.currentPage = currentPage;
        }

        public int getLast_page() {
            return last_page;
        }

        public void setLast_page(int last_page) {
            this.last_page = last_page;
        }
    }
}
