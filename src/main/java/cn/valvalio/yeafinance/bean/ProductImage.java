/*
 * Named image URL. It implements Serializable, so instances can be put into an Intent extra or a
 * Bundle.
 */
package cn.valvalio.yeafinance.bean;

import java.io.Serializable;

public class ProductImage implements Serializable {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
