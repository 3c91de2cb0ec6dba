/*
 * Wraps a BaseBean response whose inner ValueEntity carries seven string fields, among them
 * amount, curRate, the profit values and two counters, behind plain getters and setters.
 */
package cn.valvalio.yeafinance.bean;

public class ExperienceGold extends BaseBean {
    private ValueEntity value;

    public ValueEntity getValue() {
        return value;
    }

    public void setValue(ValueEntity value) {
        this.value = value;
    }

    /**
     * A non-static inner class, so each instance needs an enclosing ExperienceGold.
     */
    public class ValueEntity {
        /**
         * Every figure, including amounts and the rate, is kept as a string. Callers must parse
         * before doing arithmetic, and no rounding or formatting happens here.
         */
        private String alreadyProfit;
        private String amount;
        private String curRate;
        /**
         * peopleCounter and userCounter are two separate string counters; nothing here relates one
         * to the other.
         */
        private String peopleCounter;
        private String preProfit;
        private String tyjLeft;
        private String userCounter;

        public String getAlreadyProfit() {
            return alreadyProfit;
        }

        public String getAmount() {
            return amount;
        }

        public String getCurRate() {
            return curRate;
        }

        public String getPeopleCounter() {
            return peopleCounter;
        }

        public String getPreProfit() {
            return preProfit;
        }

        public String getTyjLeft() {
            return tyjLeft;
        }

        public String getUserCounter() {
            return userCounter;
        }

        public void setAlreadyProfit(String alreadyProfit) {
            this.alreadyProfit = alreadyProfit;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setCurRate(String curRate) {
            this.curRate = curRate;
        }

        public void setPeopleCounter(String peopleCounter) {
            this.peopleCounter = peopleCounter;
        }

        public void setPreProfit(String preProfit) {
            this.preProfit = preProfit;
        }

        public void setTyjLeft(String tyjLeft) {
            this.tyjLeft = tyjLeft;
        }

        public void setUserCounter(String userCounter) {
            this.userCounter = userCounter;
        }
    }
}
