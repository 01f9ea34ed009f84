/*
 * Plain holder for one native ad's URLs and text, delivered through INativeAdListener.onAdShow so
 * the game can draw the ad itself. All fields start null until their setters run.
 */
package com.zeus.sdk.ad.module;

/**
 * 给游戏展示的原生广告内容
 */
public class NativeAdData {

    private String adIconUrl;
    private String adImgUrl;
    private String adLogoUrl;
    private String adTitle;
    private String adDesc;
    private String adClickBtnText;

    public String getAdIconUrl() {
        return adIconUrl;
    }

    public void setAdIconUrl(String adIconUrl) {
        this.adIconUrl = adIconUrl;
    }

    public String getAdImgUrl() {
        return adImgUrl;
    }

    public void setAdImgUrl(String adImgUrl) {
        this.adImgUrl = adImgUrl;
    }

    public String getAdLogoUrl() {
        return adLogoUrl;
    }

    public void setAdLogoUrl(String adLogoUrl) {
        this.adLogoUrl = adLogoUrl;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public String getAdDesc() {
        return adDesc;
    }

    public void setAdDesc(String adDesc) {
        this.adDesc = adDesc;
    }

    public String getAdClickBtnText() {
        return adClickBtnText;
    }

    public void setAdClickBtnText(String adClickBtnText) {
        this.adClickBtnText = adClickBtnText;
    }

    @Override
    public String toString() {
        // Leaves out the icon and logo URLs, so logs show only the title, description, main image
        // URL and button text.
        return "NativeAdData{adTitle='" + adTitle + "', adDesc='" + adDesc + "', adImgUrl='" + adImgUrl
                + "', adClickBtnText='" + adClickBtnText + "'}";
    }
}
