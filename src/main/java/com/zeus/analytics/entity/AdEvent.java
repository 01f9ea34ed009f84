/*
 * Mutable holder for one ad event: its step in the ad flow, the ad platform, type, placement and
 * scene, plus close-button details. AdEventTask passes it to the tracker's buildAdParams to build
 * upload parameters, and logs it through toString.
 */
package com.zeus.analytics.entity;

/**
 * 广告事件
 */
public class AdEvent {

    /**
     * Steps of one ad request: the request to the channel, its return or failed return, then show,
     * click and success.
     */
    public enum AdEventType {
        CHANNEL_REQUEST, CHANNEL_RETURN, CHANNEL_RETURN_FAILED, SHOW, CLICK, SUCCESS
    }

    /**
     * 广告关闭按钮的位置
     */
    public enum AdCloseBtnPos {
        /**
         * Each corner carries a lowercase string value, read through getValue.
         */
        LEFT_TOP("left_top"), RIGHT_TOP("right_top"), LEFT_BOTTOM("left_bottom"), RIGHT_BOTTOM("right_bottom");

        private final String value;

        AdCloseBtnPos(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    private AdEventType adEvent;
    private String adPlatform;
    private String adType;
    private String posId;
    private String scene;
    private String target;
    private String detail;
    private AdCloseBtnPos closeBtnPos;
    private int closeBtnDelayed;
    private boolean closeBtnClick;
    private boolean specialCloseBtn;
    private boolean fullScreenClick;

    public AdEventType getAdEvent() {
        return adEvent;
    }

    public void setAdEvent(AdEventType adEvent) {
        this.adEvent = adEvent;
    }

    public String getAdPlatform() {
        return adPlatform;
    }

    public void setAdPlatform(String adPlatform) {
        this.adPlatform = adPlatform;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getPosId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getTarget() {
        return target;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public AdCloseBtnPos getCloseBtnPos() {
        return closeBtnPos;
    }

    public int getCloseBtnDelayed() {
        return closeBtnDelayed;
    }

    public boolean isCloseBtnClick() {
        return closeBtnClick;
    }

    public boolean isSpecialCloseBtn() {
        return specialCloseBtn;
    }

    public boolean isFullScreenClick() {
        return fullScreenClick;
    }

    /**
     * Prints only event type, platform, ad type and scene, so placement, target, detail and
     * close-button fields never appear in the ad log line.
     */
    @Override
    public String toString() {
        return "AdEvent{adEvent=" + adEvent + ", adPlatform='" + adPlatform + "', adType='" + adType
                + "', scene='" + scene + "'}";
    }
}
