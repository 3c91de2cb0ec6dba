/*
 * Home data without user fields: a banner list and an IndexDataEntity that nests its own code,
 * detail and ValueEntity. Home, by contrast, uses the BaseBean-based IndexData. Reading the
 * counter goes through getIndexData().getValue(), and either step is null until set.
 */
package cn.valvalio.yeafinance.bean;

import java.util.List;

public class HomeLogout {

    private List<Banner> banner;

    private IndexDataEntity indexData;

    public List<Banner> getBanner() {
        return banner;
    }

    public IndexDataEntity getIndexData() {
        return indexData;
    }

    public void setBanner(List<Banner> banner) {
        this.banner = banner;
    }

    public void setIndexData(IndexDataEntity indexData) {
        this.indexData = indexData;
    }

    /**
     * A non-static inner class with its own code and detail fields; it does not extend BaseBean.
     * Each instance needs an enclosing HomeLogout.
     */
    public class IndexDataEntity {
        private int code;
        private String detail;

        private ValueEntity value;

        public int getCode() {
            return code;
        }

        public String getDetail() {
            return detail;
        }

        public ValueEntity getValue() {
            return value;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public void setValue(ValueEntity value) {
            this.value = value;
        }

        /**
         * Nested one level deeper. It holds only tyjAmount and userCounter as strings, without the
         * system_time found in IndexData's ValueEntity.
         */
        public class ValueEntity {
            private String tyjAmount;
            private String userCounter;

            public String getTyjAmount() {
                return tyjAmount;
            }

            public String getUserCounter() {
                return userCounter;
            }

            public void setTyjAmount(String tyjAmount) {
                this.tyjAmount = tyjAmount;
            }

            public void setUserCounter(String userCounter) {
                this.userCounter = userCounter;
            }
        }
    }
}
