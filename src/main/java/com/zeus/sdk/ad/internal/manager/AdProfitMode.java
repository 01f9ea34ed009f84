/*
 * Two-valued source selector with no fields or behaviour of its own.
 */
package com.zeus.sdk.ad.internal.manager;

/**
 * 广告展示源：渠道高收益广告或hermes(非盈利)广告
 */
public enum AdProfitMode {
    PROFITABILITY, NON_PROFITABILITY
}
