/*
 * Extends BaseBean with a ValueEntity that describes one project in detail, and nests the
 * ValueEntity and Memo types inside it. Data flows downward: ProjectDetail holds a ValueEntity,
 * which holds a list of ProductImage entries and a Memo, each reached through getters that return
 * the stored references. ValueEntity fields mix types: saleMax and status are ints, succPay is a
 * double, and the remaining figures, dates and counts are Strings.
 */
package cn.valvalio.yeafinance.bean;

import java.util.List;

public class ProjectDetail extends BaseBean {

    private ValueEntity value;

    public ValueEntity getValue() {
        return value;
    }

    public void setValue(ValueEntity value) {
        this.value = value;
    }

    /**
     * An inner, non-static class, so each ValueEntity must be created against an enclosing
     * ProjectDetail, as in detail.new ValueEntity(), and keeps a hidden reference to it.
     */
    public class ValueEntity {
        private String assetName;
        private String brrowser;
        private String description;
        private String detailUrl;
        private String endDate;
        private List<ProductImage> imageList;
        /**
         * investDayCounter is a String here, while Product keeps it as an int.
         */
        private String investDayCounter;
        private String leftAmount;
        private Memo memo;
        private String orderAmount;
        private String rateCurrent;
        private String rateFloat;
        private String rateType;
        private String regular;
        /**
         * saleMax is an int while saleMin is a String, so a range check must parse saleMin before
         * comparing. An unset saleMax reads 0.
         */
        private int saleMax;
        private String saleMin;
        private String startTime;
        /**
         * status reads 0 until setStatus is called, so an unset status and a status of 0 look the
         * same.
         */
        private int status;
        /**
         * succPay is a double and reads 0.0 until set.
         */
        private double succPay;
        private String sysTime;
        private String totalAmount;
        private String totalInvest;
        private String userCounter;

        public String getAssetName() {
            return assetName;
        }

        public String getBrrowser() {
            return brrowser;
        }

        public String getDescription() {
            return description;
        }

        public String getDetailUrl() {
            return detailUrl;
        }

        public String getEndDate() {
            return endDate;
        }

        /**
         * Returns the stored list itself, so adding or removing entries through it changes this
         * ValueEntity.
         */
        public List<ProductImage> getImageList() {
            return imageList;
        }

        public String getInvestDayCounter() {
            return investDayCounter;
        }

        public String getLeftAmount() {
            return leftAmount;
        }

        /**
         * Returns null until setMemo is called, so callers must check before calling
         * getDescription().
         */
        public Memo getMemo() {
            return memo;
        }

        public String getOrderAmount() {
            return orderAmount;
        }

        public String getRateCurrent() {
            return rateCurrent;
        }

        public String getRateFloat() {
            return rateFloat;
        }

        public String getRateType() {
            return rateType;
        }

        public String getRegular() {
            return regular;
        }

        public int getSaleMax() {
            return saleMax;
        }

        public String getSaleMin() {
            return saleMin;
        }

        public String getStartTime() {
            return startTime;
        }

        public int getStatus() {
            return status;
        }

        public double getSuccPay() {
            return succPay;
        }

        public String getSysTime() {
            return sysTime;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public String getTotalInvest() {
            return totalInvest;
        }

        public String getUserCounter() {
            return userCounter;
        }

        public void setAssetName(String assetName) {
            this.assetName = assetName;
        }

        public void setBrrowser(String brrowser) {
            this.brrowser = brrowser;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setDetailUrl(String detailUrl) {
            this.detailUrl = detailUrl;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public void setImageList(List<ProductImage> imageList) {
            this.imageList = imageList;
        }

        public void setInvestDayCounter(String investDayCounter) {
            this.investDayCounter = investDayCounter;
        }

        public void setLeftAmount(String leftAmount) {
            this.leftAmount = leftAmount;
        }

        public void setMemo(Memo memo) {
            this.memo = memo;
        }

        public void setOrderAmount(String orderAmount) {
            this.orderAmount = orderAmount;
        }

        public void setRateCurrent(String rateCurrent) {
            this.rateCurrent = rateCurrent;
        }

        public void setRateFloat(String rateFloat) {
            this.rateFloat = rateFloat;
        }

        public void setRateType(String rateType) {
            this.rateType = rateType;
        }

        public void setRegular(String regular) {
            this.regular = regular;
        }

        public void setSaleMax(int saleMax) {
            this.saleMax = saleMax;
        }

        public void setSaleMin(String saleMin) {
            this.saleMin = saleMin;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setSuccPay(double succPay) {
            this.succPay = succPay;
        }

        public void setSysTime(String sysTime) {
            this.sysTime = sysTime;
        }

        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
        }

        public void setTotalInvest(String totalInvest) {
            this.totalInvest = totalInvest;
        }

        public void setUserCounter(String userCounter) {
            this.userCounter = userCounter;
        }

        /**
         * Nested inside ValueEntity as a non-static inner class, so a Memo needs a ValueEntity
         * instance to be created. Its description is separate from the description field of
         * ValueEntity.
         */
        public class Memo {
            private String description;

            /**
             * The class offers only this getter. description can therefore be assigned only by
             * code within ProjectDetail, which Java lets reach a nested class's private fields, or
             * by reflection.
             */
            public String getDescription() {
                return description;
            }
        }

    }
}
