/*
 * Start page data made of a domain string plus nineteen HtmlInfo entries, each read through a
 * getter that falls back to a reload. When an HtmlInfo field is null, its getter calls
 * SessionManager.loadStartInfo and then reads the field again, so a value appears only if that
 * call set it on this same instance. Most getters then hand back a fresh empty HtmlInfo, while
 * four of them return null. The fallback object is never stored, so every read of a still-unset
 * field repeats the load.
 */
package cn.valvalio.yeafinance.bean;

import cn.valvalio.yeafinance.util.SessionManager;

public class StartPageEntity {
    private HtmlInfo advantage;
    private String domain;
    private HtmlInfo dq_detail;
    private HtmlInfo dq_invest;
    private HtmlInfo enterprise_verification;
    private HtmlInfo faq;
    private HtmlInfo gettyj;
    private HtmlInfo house_agreement;
    private HtmlInfo houseloan_invest;
    private HtmlInfo hq_detail;
    private HtmlInfo hq_invest;
    private HtmlInfo introduce;
    private HtmlInfo pa_agreement;
    private HtmlInfo pa_invest;
    private HtmlInfo partner;
    private HtmlInfo register_agreement;
    private HtmlInfo revenue_list;
    private HtmlInfo security;
    private HtmlInfo ticket_list;
    private HtmlInfo yeaculture;
    /**
     * This is the only constructor, so creating this entity always needs the owning StartInfo; the
     * reference is final and never changes afterwards.
     */
    public StartPageEntity(StartInfo owner) {
        this.owner=owner;
    }
    final StartInfo owner;

    /**
     * Example: with advantage null and no load setting it, the call triggers one reload and
     * returns a new empty HtmlInfo; a second call does the same again, since the empty object is
     * not assigned back.
     */
    public HtmlInfo getAdvantage() {
        if(advantage==null){
            SessionManager.loadStartInfo();
        }
        return advantage!=null?advantage:new HtmlInfo();
    }

    /**
     * Plain read with no reload, so it returns null until setDomain runs; StartInfo.getPage copies
     * this value into its static defaultDomain.
     */
    public String getDomain() {
        return domain;
    }

    /**
     * One of four getters without the empty fallback: if the reload leaves dq_detail unset, null
     * is returned and callers must check for it.
     */
    public HtmlInfo getDq_detail() {
        if(dq_detail==null){
            SessionManager.loadStartInfo();
        }
        return dq_detail;
    }

    /**
     * Same null-returning pattern as getDq_detail.
     */
    public HtmlInfo getDq_invest() {
        if(dq_invest==null){
            SessionManager.loadStartInfo();
        }
        return dq_invest;
    }

    public HtmlInfo getEnterprise_verification() {
        if(enterprise_verification==null){
            SessionManager.loadStartInfo();
        }
        // Falls back to a fresh empty HtmlInfo, so the caller never sees null here.
        return enterprise_verification!=null?enterprise_verification:new HtmlInfo();
    }

    public HtmlInfo getFaq() {
        if(faq==null){
            SessionManager.loadStartInfo();
        }
        return faq!=null?faq:new HtmlInfo();
    }

    public HtmlInfo getGettyj() {
        if(gettyj==null){
            SessionManager.loadStartInfo();
        }
        return gettyj!=null?gettyj:new HtmlInfo();
    }

    public HtmlInfo getHouse_agreement() {
        if(house_agreement==null){
            SessionManager.loadStartInfo();
        }
        return house_agreement!=null?house_agreement:new HtmlInfo();
    }

    public HtmlInfo getHouseloan_invest() {
        if(houseloan_invest==null){
            SessionManager.loadStartInfo();
        }
        return houseloan_invest!=null?houseloan_invest:new HtmlInfo();
    }

    /**
     * Returns null when the field is still unset after the reload, like the two dq getters.
     */
    public HtmlInfo getHq_detail() {
        if(hq_detail==null){
            SessionManager.loadStartInfo();
        }
        return hq_detail;
    }

    /**
     * Same null-returning pattern as getHq_detail.
     */
    public HtmlInfo getHq_invest() {
        if(hq_invest==null){
            SessionManager.loadStartInfo();
        }
        return hq_invest;
    }

    public HtmlInfo getIntroduce() {
        if(introduce==null){
            SessionManager.loadStartInfo();
        }
        return introduce!=null?introduce:new HtmlInfo();
    }

    public HtmlInfo getPa_agreement() {
        if(pa_agreement==null){
            SessionManager.loadStartInfo();
        }
        return pa_agreement!=null?pa_agreement:new HtmlInfo();
    }

    public HtmlInfo getPa_invest() {
        if(pa_invest==null){
            SessionManager.loadStartInfo();
        }
        return pa_invest!=null?pa_invest:new HtmlInfo();
    }

    public HtmlInfo getPartner() {
        if(partner==null){
            SessionManager.loadStartInfo();
        }
        return partner!=null?partner:new HtmlInfo();
    }

    public HtmlInfo getRegister_agreement() {
        if(register_agreement==null){
            SessionManager.loadStartInfo();
        }
        return register_agreement!=null?register_agreement:new HtmlInfo();
    }

    public HtmlInfo getRevenue_list() {
        if(revenue_list==null){
            SessionManager.loadStartInfo();
        }
        return revenue_list!=null?revenue_list:new HtmlInfo();
    }

    public HtmlInfo getSecurity() {
        if(security==null){
            SessionManager.loadStartInfo();
        }
        return security!=null?security:new HtmlInfo();
    }

    public HtmlInfo getTicket_list() {
        if(ticket_list==null){
            SessionManager.loadStartInfo();
        }
        return ticket_list!=null?ticket_list:new HtmlInfo();
    }

    public HtmlInfo getYeaculture() {
        if(yeaculture==null){
            SessionManager.loadStartInfo();
        }
        return yeaculture!=null?yeaculture:new HtmlInfo();
    }

    /**
     * Setters store the reference as given; passing null makes the matching getter reload again on
     * its next call.
     */
    public void setAdvantage(HtmlInfo advantage) {
        this.advantage = advantage;
    }

    /**
     * Sets the value that StartInfo.getPage later copies into defaultDomain.
     */
    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setDq_detail(HtmlInfo dq_detail) {
        this.dq_detail = dq_detail;
    }

    public void setDq_invest(HtmlInfo dq_invest) {
        this.dq_invest = dq_invest;
    }

    public void setEnterprise_verification(HtmlInfo enterprise_verification) {
        this.enterprise_verification = enterprise_verification;
    }

    public void setFaq(HtmlInfo faq) {
        this.faq = faq;
    }

    public void setGettyj(HtmlInfo gettyj) {
        this.gettyj = gettyj;
    }

    public void setHouse_agreement(HtmlInfo house_agreement) {
        this.house_agreement = house_agreement;
    }

    public void setHouseloan_invest(HtmlInfo houseloan_invest) {
        this.houseloan_invest = houseloan_invest;
    }

    public void setHq_detail(HtmlInfo hq_detail) {
        this.hq_detail = hq_detail;
    }

    public void setHq_invest(HtmlInfo hq_invest) {
        this.hq_invest = hq_invest;
    }

    public void setIntroduce(HtmlInfo introduce) {
        this.introduce = introduce;
    }

    public void setPa_agreement(HtmlInfo pa_agreement) {
        this.pa_agreement = pa_agreement;
    }

    public void setPa_invest(HtmlInfo pa_invest) {
        this.pa_invest = pa_invest;
    }

    public void setPartner(HtmlInfo partner) {
        this.partner = partner;
    }

    public void setRegister_agreement(HtmlInfo register_agreement) {
        this.register_agreement = register_agreement;
    }

    public void setRevenue_list(HtmlInfo revenue_list) {
        this.revenue_list = revenue_list;
    }

    public void setSecurity(HtmlInfo security) {
        this.security = security;
    }

    public void setTicket_list(HtmlInfo ticket_list) {
        this.ticket_list = ticket_list;
    }

    public void setYeaculture(HtmlInfo yeaculture) {
        this.yeaculture = yeaculture;
    }
}
