/*
 * Product list response. Besides the base code and detail, it holds a value with one page of
 * products, the total record count and the server time.
 */
package cn.valvalio.yeafinance.bean;

import java.util.List;

public class ProductList extends BaseBean {

    private ValueEntity value;

    public ValueEntity getValue() {
        return value;
    }

    public class ValueEntity {
        private List<Product> list;
        /**
         * Kept as a string. ProductListFragment parses it with Integer.parseInt, which throws on a
         * non-numeric value.
         */
        private String recordCounter;
        /**
         * Server time string. ProductListFragment passes it to its adapter and uses it as the
         * start date for day differences.
         */
        private String sysTime;

        public List<Product> getList() {
            return list;
        }

        public String getRecordCounter() {
            return recordCounter;
        }

        public String getSysTime() {
            return sysTime;
        }
    }
}
