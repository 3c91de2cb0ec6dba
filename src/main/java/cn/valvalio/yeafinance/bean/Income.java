/*
 * Wraps a BaseBean response whose value is a list of MonthEntity records. Each record gives a year
 * and a month as strings plus a ranked list of RankListEntity rows, each row holding a user id,
 * mobile, invest and profit amounts, a rank and a record time. Both inner classes implement
 * Serializable.
 */
package cn.valvalio.yeafinance.bean;

import java.io.Serializable;
import java.util.List;

public class Income extends BaseBean {
    private List<MonthEntity> value;

    public List<MonthEntity> getValue() {
        return value;
    }

    public void setValue(List<MonthEntity> value) {
        this.value = value;
    }

    /**
     * rank is an int while rank_id is a separate string; nothing here checks that list order
     * matches rank.
     */
    public class RankListEntity implements Serializable {
        /**
         * Invest and profit amounts are strings here, unlike the int amounts in CreateOrderValue,
         * so no arithmetic is done on them in this class.
         */
        private String investAmount;
        private String mobile;
        private String profitAmount;
        private int rank;
        private String rank_id;
        private String recordTime;
        private String userId;

        public String getInvestAmount() {
            return investAmount;
        }

        public String getMobile() {
            return mobile;
        }

        public String getProfitAmount() {
            return profitAmount;
        }

        public int getRank() {
            return rank;
        }

        public String getRank_id() {
            return rank_id;
        }

        public String getRecordTime() {
            return recordTime;
        }

        public String getUserId() {
            return userId;
        }

        public void setInvestAmount(String investAmount) {
            this.investAmount = investAmount;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setProfitAmount(String profitAmount) {
            this.profitAmount = profitAmount;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public void setRank_id(String rank_id) {
            this.rank_id = rank_id;
        }

        public void setRecordTime(String recordTime) {
            this.recordTime = recordTime;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

    /**
     * year and month are separate strings, so sorting or comparing months is left to callers.
     */
    public class MonthEntity implements Serializable {
        private String month;

        /**
         * rankList stays null until set; nothing initialises it to an empty list.
         */
        private List<RankListEntity> rankList;
        private String year;

        public String getMonth() {
            return month;
        }

        public List<RankListEntity> getRankList() {
            return rankList;
        }

        public String getYear() {
            return year;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public void setRankList(List<RankListEntity> rankList) {
            this.rankList = rankList;
        }

        public void setYear(String year) {
            this.year = year;
        }
    }
}
