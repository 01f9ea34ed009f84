/*
 * Turns one pay-flow event into a parameter map through the owning tracker and passes it to the
 * shared event dispatcher from run(). Each recognised pay stage gets a fixed event name string.
 * Any other stage leaves no map, so nothing is sent or logged. Channel success is the only stage
 * with side effects: it also bumps the tracker's event counter and adds the order total to the
 * SDK's running pay amount.
 */
package com.zeus.analytics.event;

import com.zeus.analytics.entity.PayEvent;
import com.zeus.analytics.event.dispatch.EventDispatcher;
import com.zeus.core.ZeusSDK;
import com.zeus.core.utils.LogUtils;

import java.util.Map;

/**
 * 支付流程数据上报
 */
class PayEventTask implements Runnable {

    final EventTracker owner;

    final PayEvent payEvent;

    PayEventTask(EventTracker tracker, PayEvent payEvent) {
        this.owner = tracker;
        this.payEvent = payEvent;
    }

    @Override
    public void run() {
        // A null map means no event name was chosen. The check below relies on this to skip
        // dispatch.
        Map<String, String> params = null;
        switch (payEvent.getPayEvent()) {
            case CHECKOUT_ZEUS:
                params = owner.buildPayParams("checkout_zeus", payEvent);
                break;
            case CHECKOUT_ZEUS_FAILED:
                params = owner.buildPayParams("checkout_zeus_failed", payEvent);
                break;
            case ORDER_ZEUS:
                params = owner.buildPayParams("order_zeus", payEvent);
                break;
            case ORDER_ZEUS_FAILED:
                params = owner.buildPayParams("order_zeus_failed", payEvent);
                break;
            case CHECKOUT_CHANNEL:
                params = owner.buildPayParams("checkout_channel", payEvent);
                break;
            case CHANNEL_SUCCESS:
                owner.incrementEventTimes();
                // The total is price times buy number, multiplied before the float cast. For
                // example, a price of 6 with a buy number of 3 adds 18.
                ZeusSDK.getInstance().addPayAmount((float) (payEvent.getPrice() * payEvent.getBuyNum()));
                params = owner.buildPayParams("channel_success", payEvent);
                break;
            case ZEUS_SUCCESS:
                params = owner.buildPayParams("zeus_success", payEvent);
                break;
            case PAY_FAILED:
                params = owner.buildPayParams("pay_failed", payEvent);
                break;
            case PAY_CANCEL:
                params = owner.buildPayParams("pay_cancel", payEvent);
                break;
            case CP_SUCCESS:
                params = owner.buildPayParams("cp_success", payEvent);
                break;
            case ORDER_ZEUS_SUCCESS:
                params = owner.buildPayParams("order_zeus_success", payEvent);
                break;
            // Pay stages without a case here keep params null, so they are dropped without a log
            // line.
            default:
                break;
        }
        if (params != null) {
            EventDispatcher.getInstance().event(params);
            LogUtils.d(EventTracker.logTag, "[Pay Event] " + payEvent.getPayEvent());
        }
    }

}
