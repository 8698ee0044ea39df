/*
 * Carries coupon and repeat-purchase offer data: how many coupons can be used, the coupon value, a
 * repeat-purchase discount, two prompt texts and a free flag. Every numeric field is boxed, so any
 * of them may be null if it was never set. isNull folds those nulls into one test of whether any
 * offer applies.
 */
package com.evdarex.datacenter.http.modules.business.peltelor.user.account.beans;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class CouponInfo implements Serializable {


    /**
     * canUseCoupon : 10
     * coupon : 5
     * discount : 1.0
     * tips : xx
     * title : 优惠提示
     * vipFree : 1
     */

    private Integer canUseCoupon;  //优惠券可用张数
    private Integer coupon;  //优惠券面额（点币）
    private Double discount;  //重复购买折扣

    public Integer getCanUseCoupon() {
        return canUseCoupon;
    }

    public Integer getCoupon() {
        return coupon;
    }

    public Double getDiscount() {
        return discount;
    }

    public String getTips() {
        return tips;
    }

    public String getTitle() {
        return title;
    }

    public Integer getVipFree() {
        return vipFree;
    }

    /**
     * Returns true only when no offer applies: vipFree is null or 0, coupon is null or not
     * positive, and discount is null or not positive. For example, coupon 5 alone gives false,
     * while vipFree 0, coupon 0 and discount 0.0 give true. canUseCoupon, tips and title play no
     * part in the test. Each null check comes before its comparison, so a null is never unboxed.
     */
    public boolean isNull() {
        return (vipFree == null || vipFree == 0) && (coupon == null || coupon <= 0) && (discount == null || discount <= 0);
    }

    private String tips;  //优惠提示
    private String title; //优惠宣传语
    private Integer vipFree; //重复购买是否免费
    public void setCanUseCoupon(Integer canUseCoupon) {
        this.canUseCoupon = canUseCoupon;
    }

    public void setCoupon(Integer coupon) {
        this.coupon = coupon;
    }

    public void setDiscount(Double discount) {
        this.discount = discount;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVipFree(Integer vipFree) {
        this.vipFree = vipFree;
    }

}
