/*
 * Version record kept in public fields; versionCode is a string, so numeric comparison needs
 * parsing first.
 */
package cn.valvalio.yeafinance.bean;

public class Version {
    public String createTime;
    public int force;
    public int type;
    public String url;
    public String versionCode;
    public String versionDetail;
    public String versionId;
    public String versionName;
}
