package cn.valvalio.yeafinance.config;

/**
 * 开关
 */
public class DomainSwitch {
    // 是否使用固定域名
    public static boolean useFixedDomain = true;
}
