/*
 * Holds a list of WeChat buy log records. Each WxBuyLog describes one transfer request: who made
 * it, the target user, the amount, the user's earnings, a commission ratio, a state code and two
 * timestamps. The outer class and the record both implement Serializable, so an instance can pass
 * through Java serialization as long as the list object assigned to logs is itself serializable.
 * Every record field is a boxed type or a String, so an absent value stays null rather than zero.
 */
package com.evdarex.datacenter.http.modules.business.peltelor.user.account.beans;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class WeChatBuLog implements Serializable {

    /**
     * The list is null until set. Callers must check it before iterating.
     */
    private List<WxBuyLog> logs;

    public List<WxBuyLog> getLogs() {
        return logs;
    }

    public void setLogs(List<WxBuyLog> logs) {
        this.logs = logs;
    }

    @Keep
    public static class WxBuyLog implements Serializable {
        /**
         * createTime : 2021-08-09 14:19:30 	   发起时间	String
         * income : 1234	                        用户收益（点币）  	Long
         * price : 1234	                           搬迁金额（人民币）	Long
         * remark : 无	                            备注	String
         * scale : 0.1	                            提成比例	Double
         * state : 1	                                状态（code_wxbuy_state）	Integer
         * target : 1234	                        搬迁目标用户id	Long
         * updateTime : 2021-08-09 14:19:30 	   状态最后更新时间	String
         * userId : 1234	                        用户id	Long
         * wechat : wxwx	                        微信号	String
         */

        private String createTime;
        /**
         * User earnings in the point currency, per the field table. It is a Long, so unboxing a
         * missing value throws a NullPointerException.
         */
        private Long income;
        /**
         * Transfer amount in RMB, per the field table. It is a Long, so it can be null.
         */
        private Long price;
        private String remark;
        /**
         * Commission ratio, such as 0.1 in the sample. It is a Double and can be null. No
         * calculation with it appears in this class.
         */
        private Double scale;
        /**
         * State code from the code_wxbuy_state table named in the field table. Its values are not
         * defined here, and it is null when absent.
         */
        private Integer state;
        /**
         * Id of the user who is the target of the transfer. It is kept separate from userId, which
         * is the user who made the request.
         */
        private Long target;
        private String updateTime;
        private Long userId;
        private String wechat;


        /**
         * Returned as raw text in year-month-day hour:minute:second form, as in the sample.
         * Nothing in this class parses it.
         */
        public String getCreateTime() {
            return createTime;
        }

        public Long getIncome() {
            return income;
        }

        public Long getPrice() {
            return price;
        }

        public String getRemark() {
            return remark;
        }

        public Double getScale() {
            return scale;
        }

        public Integer getState() {
            return state;
        }

        public Long getTarget() {
            return target;
        }

        /**
         * Time of the last state change, in the same text form as createTime and also left
         * unparsed.
         */
        public String getUpdateTime() {
            return updateTime;
        }

        public Long getUserId() {
            return userId;
        }

        public String getWechat() {
            return wechat;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setIncome(Long income) {
            this.income = income;
        }

        public void setPrice(Long price) {
            this.price = price;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setScale(Double scale) {
            this.scale = scale;
        }

        public void setState(Integer state) {
            this.state = state;
        }

        public void setTarget(Long target) {
            this.target = target;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setUserId(Long userId) {
            this.userId = userId;
        }

        public void setWechat(String wechat) {
            this.wechat = wechat;
        }
    }


}
