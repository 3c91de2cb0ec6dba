/*
 * BaseBean response whose inner ValueEntity carries system_time, tyjAmount and userCounter as
 * strings. Home holds one of these, while HomeLogout uses its own IndexDataEntity without
 * system_time.
 */
package cn.valvalio.yeafinance.bean;

public class IndexData extends BaseBean {

    private ValueEntity value;

    public ValueEntity getValue() {
        return value;
    }

    public void setValue(ValueEntity value) {
        this.value = value;
    }

    public class ValueEntity {
        /**
         * system_time is kept as a string and is not parsed or compared with device time here.
         */
        private String system_time;
        private String tyjAmount;
        private String userCounter;

        public String getSystem_time() {
            return system_time;
        }

        public String getTyjAmount() {
            return tyjAmount;
        }

        public String getUserCounter() {
            return userCounter;
        }

        public void setSystem_time(String system_time) {
            this.system_time = system_time;
        }

        public void setTyjAmount(String tyjAmount) {
            this.tyjAmount = tyjAmount;
        }

        public void setUserCounter(String userCounter) {
            this.userCounter = userCounter;
        }
    }
}
