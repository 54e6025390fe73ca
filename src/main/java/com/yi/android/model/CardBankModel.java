/*
 * Bank card record with a default-card flag and a getter that masks the card number for display.
 */
package com.yi.android.model;

public class CardBankModel extends BaicModel {
    /**
     * Stored as an int; isDefalut() treats only 1 as the default card.
     */
    int isDefalut;//是否默认卡

    public boolean isDefalut() {
        return isDefalut==1;
    }

    public String getId() {
        return id;
    }

    public String getCardType() {
        return cardType;
    }

    public String getBankLogoUrl() {
        return bankLogoUrl;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankColor() {
        return bankColor;
    }

    public String getCardNo() {
        return cardNo;
    }

    /**
     * Keeps the first and last four digits and stars out the middle. "6222021234567890" (16 chars)
     * gives "6222" + 8 stars + "7890". For lengths 4 to 7 the loop runs zero times and the two
     * parts overlap, so "123456" gives "12343456".
     */
    public String getShowCardNo(){
        try {
            String start = cardNo.substring(0,4);
            String end = cardNo.substring(cardNo.length()-4,cardNo.length());
            StringBuilder sb = new StringBuilder();
            sb.append(start);
            for (int i = 0; i < cardNo.length()-8; i++) {
                sb.append("*");
            }
            sb.append(end);
            return sb.toString();

        }catch (Exception e){
            return cardNo;
        }


    }

    String id;
    String cardType;
    String bankLogoUrl;
    String bankName;
    String bankColor;
    String cardNo;//卡号
}
