/*
 * Holds one bank card's bank name, number, type, disabled value and protocol as plain strings
 * behind getters and setters. The only derived value is the picker label, which wraps the card
 * number's tail from AmountFormatter in a fixed Chinese prefix.
 */
package cn.valvalio.yeafinance.bean;

import cn.valvalio.yeafinance.util.AmountFormatter;

public class BankCard {
    private String bankName;
    private String cardNo;
    private String cardType;
    private String disabled;
    private String protocol;

    public String getBankName() {
        return bankName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCardType() {
        return cardType;
    }

    public String getDisabled() {
        return disabled;
    }

    /**
     * The label is rebuilt from cardNo on each call, so a new card number shows up at once; cardNo
     * is passed unchecked to AmountFormatter.getCardTail.
     */
    public String getPickerViewText() {
        return "银行卡尾号  (" + AmountFormatter.getCardTail(cardNo) + ")";
    }

    public String getProtocol() {
        return protocol;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setDisabled(String disabled) {
        this.disabled = disabled;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

}
