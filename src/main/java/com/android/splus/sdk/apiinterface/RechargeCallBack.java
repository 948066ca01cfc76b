/*
 * Payment outcome callback: success with the paying account, a cancel, or a failure with a code.
 */
package com.android.splus.sdk.apiinterface;

public interface RechargeCallBack {
    void rechargeSuccess(UserAccount userAccount);

    void rechargeCancel();

    void rechargeFaile(int code, String msg);
}
