/*
 * Turns a batch of prop gains or prop consumptions into one list of report maps. Along the way it
 * keeps a running per-prop balance in the owner's session store. For each valid entry, the stored
 * count is adjusted and the owner builds a map from the event name, category, id, count, scene,
 * source and resulting balance. Entries with a bad id or a non-positive count are logged and
 * skipped. An event that is neither GET nor CONSUME adds nothing. If no map is built, nothing is
 * dispatched.
 */
package com.zeus.analytics.event;

import com.zeus.analytics.entity.PropsInfo;
import com.zeus.analytics.event.dispatch.EventDispatcher;
import com.zeus.analytics.event.storage.entity.PropsRecord;
import com.zeus.core.utils.LogUtils;
import com.zeus.core.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 道具类数据
 */
class PropsEventTask implements Runnable {

    final EventTracker owner;

    final List<PropsInfo> propsList;

    final PropsInfo.PropsEvent propsEvent;

    final String scene;

    final String source;

    PropsEventTask(EventTracker tracker, List<PropsInfo> propsList, PropsInfo.PropsEvent propsEvent, String scene, String source) {
        this.owner = tracker;
        this.propsList = propsList;
        this.propsEvent = propsEvent;
        this.scene = scene;
        this.source = source;
    }

    @Override
    public void run() {
        // Collects one map per accepted entry so the whole batch goes to the dispatcher in a
        // single call.
        List<Map<String, String>> params = new ArrayList<>();
        for (PropsInfo propsInfo : propsList) {
            // The balance is reported as 0 when there is no session store, and when consuming a
            // prop that has no stored record yet.
            int balance = 0;
            String propsCategory = propsInfo.getPropsCategory();
            String propsId = propsInfo.getPropsId();
            int propsNumber = propsInfo.getPropsNum();
            // A category that fails the StringUtils.isNormalStr check is reported as "unknown" and
            // the entry is kept. An id that fails the same check rejects the entry.
            propsCategory = StringUtils.isNormalStr(propsCategory) ? propsCategory : "unknown";
            if (StringUtils.isNormalStr(propsId)) {
                // Counts of zero or below are rejected here, so the gain and consume paths only
                // ever see positive numbers.
                if (propsNumber > 0) {
                    // 获取道具
                    if (propsEvent == PropsInfo.PropsEvent.GET) {
                        if (owner.sessionStore != null) {
                            PropsRecord props = owner.sessionStore.queryProps(propsId);
                            // On the first gain of a prop, a record is created and its balance
                            // equals the gained count. For example, gaining 5 of a new prop stores
                            // and reports 5, and a later gain of 3 makes it 8.
                            if (props == null) {
                                PropsRecord newProps = new PropsRecord();
                                newProps.setPropsId(propsId);
                                newProps.setPropsNum(propsNumber);
                                owner.sessionStore.insertProps(newProps);
                                balance = propsNumber;
                            } else {
                                int newBalance = props.getPropsNum() + propsNumber;
                                props.setPropsId(propsId);
                                props.setPropsNum(newBalance);
                                owner.sessionStore.updateProps(props);
                                balance = newBalance;
                            }
                        }
                        Map<String, String> map = owner.buildPropsParams("props_get", propsCategory, propsId, propsNumber, scene, source, balance);
                        params.add(map);
                    }
                    // 消耗道具
                    else if (propsEvent == PropsInfo.PropsEvent.CONSUME) {
                        if (owner.sessionStore != null) {
                            PropsRecord props = owner.sessionStore.queryProps(propsId);
                            // Consuming an unknown prop stores a zero record and reports balance
                            // 0.
                            if (props == null) {
                                PropsRecord newProps = new PropsRecord();
                                newProps.setPropsId(propsId);
                                newProps.setPropsNum(0);
                                owner.sessionStore.insertProps(newProps);
                            } else {
                                int newBalance = props.getPropsNum() - propsNumber;
                                // The balance is clamped at zero. For example, a stored 2 consumed
                                // by 5 becomes 0, not -3.
                                newBalance = newBalance <= 0 ? 0 : newBalance;
                                props.setPropsId(propsId);
                                props.setPropsNum(newBalance);
                                owner.sessionStore.updateProps(props);
                                balance = newBalance;
                            }
                        }
                        Map<String, String> map = owner.buildPropsParams("props_consume", propsCategory, propsId, propsNumber, scene, source, balance);
                        params.add(map);
                    }
                } else {
                    LogUtils.e(EventTracker.logTag, "[props num is 0] " + propsId);
                }
            } else {
                LogUtils.e(EventTracker.logTag, "[invalid propsId] " + propsId);
            }
        }
        // The log line prints the whole input list, including entries that were rejected above.
        if (params.size() > 0) {
            EventDispatcher.getInstance().event(params);
            LogUtils.d(EventTracker.logTag, "[Props Event Info] " + propsList);
        }
    }

}
