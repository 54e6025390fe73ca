/*
 * Pairs an ImAccountModel with one index character. Unlike most models here, it is not
 * Serializable and extends nothing.
 */
package com.yi.android.model.im;

public class ImLetterAccountModel {
    char indexName;
    ImAccountModel accountModel;

    /**
     * Takes the account first and the character second, the reverse of the field order, so
     * arguments must not be swapped.
     */
    public ImLetterAccountModel(ImAccountModel accountModel, char indexName) {
        this.indexName = indexName;
        this.accountModel = accountModel;
    }

    public char getIndexName() {
        return indexName;
    }

    public void setIndexName(char indexName) {
        this.indexName = indexName;
    }

    public ImAccountModel getAccountModel() {
        return accountModel;
    }

    public void setAccountModel(ImAccountModel accountModel) {
        this.accountModel = accountModel;
    }
}
