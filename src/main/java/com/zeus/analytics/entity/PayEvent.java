/*
 * Mutable record of one payment step: the order id, product category and id, unit price, quantity
 * and a free-text detail. toString logs only the step, product id, price and quantity.
 */
package com.zeus.analytics.entity;

public class PayEvent {

    /**
     * Purchase steps: the checkout and order steps marked ZEUS with their failures, then the
     * channel checkout, then the outcomes CHANNEL_SUCCESS, ZEUS_SUCCESS, PAY_FAILED, PAY_CANCEL
     * and CP_SUCCESS.
     */
    public enum PayEventType {
        CHECKOUT_ZEUS, CHECKOUT_ZEUS_FAILED, ORDER_ZEUS, ORDER_ZEUS_FAILED, ORDER_ZEUS_SUCCESS,
        CHECKOUT_CHANNEL, CHANNEL_SUCCESS, ZEUS_SUCCESS, PAY_FAILED, PAY_CANCEL, CP_SUCCESS
    }

    private PayEventType payEvent;
    private String zeusOrderId;
    private String productCategory;
    private String productId;
    private double price;
    /**
     * Quantity bought. price stays per unit and is never multiplied by it here.
     */
    private int buyNum;
    private String detail;

    public PayEventType getPayEvent() {
        return payEvent;
    }

    public void setPayEvent(PayEventType payEvent) {
        this.payEvent = payEvent;
    }

    public String getZeusOrderId() {
        return zeusOrderId;
    }

    public void setZeusOrderId(String zeusOrderId) {
        this.zeusOrderId = zeusOrderId;
    }

    public String getProductCategory() {
        return productCategory;
    }

    public void setProductCategory(String productCategory) {
        this.productCategory = productCategory;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * @return 单价(元)
     */
    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    @Override
    public String toString() {
        return "PayEvent{payEvent=" + payEvent + ", productId='" + productId + "', price=" + price
                + ", buyNum=" + buyNum + "}";
    }
}
