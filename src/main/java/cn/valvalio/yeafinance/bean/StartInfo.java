/*
 * Startup payload of bank limits, a start page entity and a version, each stored through its
 * setter.
 */
package cn.valvalio.yeafinance.bean;

import java.util.List;

public class StartInfo {
    public static String defaultDomain;
    private List<BankLimit> bankList;
    private StartPageEntity page;

    private Version version;

    public List<BankLimit> getBankList() {
        return bankList;
    }

    /**
     * Each call with a page set copies its domain into the static defaultDomain, which every
     * instance shares.
     */
    public StartPageEntity getPage() {
        if(page!=null)
            defaultDomain=page.getDomain();
        return page;
    }

    public Version getVersion() {
        return version;
    }

    public void setBankList(List<BankLimit> bankList) {
        this.bankList = bankList;
    }

    public void setPage(StartPageEntity page) {
        this.page = page;
    }

    public void setVersion(Version version) {
        this.version = version;
    }

}
