/*
 * Extends ResponseBase with a UserWallet that holds two BigDecimal amounts and an Integer status
 * code and can travel through an Android Parcel. writeToParcel and CREATOR.createFromParcel must
 * stay in step, because values are written and read back by position. A field added to one must be
 * added at the same spot in the other.
 */
package com.welneto.logistics.network.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.welneto.commom.WalletStatusTypenEnum;

import java.math.BigDecimal;

public class ResponseUserWallet extends ResponseBase {

    public UserWallet data;

    /**
     * Parcelable wallet; the parcel carries wallet, walletStatus and canUseWallet, in that order.
     */
    public static class UserWallet implements Parcelable {
        public BigDecimal wallet;// 个人钱包金额
        //钱包状态
        public Integer walletStatus;
        // 最大可用余额
        public BigDecimal canUseWallet;

        /**
         * Maps walletStatus on each call, so the result tracks later changes to that field.
         */
        public WalletStatusTypenEnum getWalletStatusType() {
            return WalletStatusTypenEnum.codeToSelf(walletStatus);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeValue tags each value with its type, so null fields survive the round trip;
            // BigDecimal is written through Java serialization.
            dest.writeValue(wallet);
            dest.writeValue(walletStatus);
            dest.writeValue(canUseWallet);
        }

        public static final Creator<UserWallet> CREATOR = new Creator<UserWallet>() {
            @Override
            public UserWallet createFromParcel(Parcel source) {
                UserWallet userWallet = new UserWallet();
                // Reads mirror the write order.
                userWallet.wallet = (BigDecimal) source.readValue(BigDecimal.class.getClassLoader());
                userWallet.walletStatus = (Integer) source.readValue(Integer.class.getClassLoader());
                userWallet.canUseWallet = (BigDecimal) source.readValue(BigDecimal.class.getClassLoader());
                return userWallet;
            }

            @Override
            public UserWallet[] newArray(int size) {
                return new UserWallet[size];
            }
        };


    }
}
