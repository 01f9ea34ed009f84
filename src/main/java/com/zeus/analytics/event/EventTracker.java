/*
 * Records analytics events for an app or game, such as launch, login, level, VIP, ad, stage, pay,
 * props, pack, sign-in and custom events. It checks the inputs, then either builds a parameter map
 * and passes it straight to EventDispatcher or posts a task object to ZeusSDK to run later. One
 * lazily created instance holds the Context, a SessionStore of saved session and stage records,
 * and a trace id generator. init2 must run before any event is built, because it creates the store
 * and the generator, sets up the dispatcher and queues a desktop launch; destroy2 closes the store
 * and dispatcher. Each build method starts from buildBaseParams and then adds category, event_name
 * and keys specific to the event.
 */
package com.zeus.analytics.event;

import android.content.Context;
import android.text.TextUtils;

import com.zeus.analytics.event.storage.SessionStore;
import com.zeus.analytics.event.storage.entity.SessionRecord;
import com.zeus.analytics.event.storage.entity.StageRecord;
import com.zeus.analytics.event.trace.generator.TraceGenerator;
import com.zeus.analytics.event.trace.generator.TraceIdGenerator;
import com.zeus.analytics.event.config.AnalyticsConfig;
import com.zeus.analytics.event.dispatch.EventDispatcher;
import com.zeus.analytics.api.LaunchType;
import com.zeus.analytics.entity.AdEvent;
import com.zeus.analytics.entity.AnalyticsParams;
import com.zeus.analytics.entity.LevelInfo;
import com.zeus.analytics.entity.LoginEventInfo;
import com.zeus.analytics.entity.PackInfo;
import com.zeus.analytics.entity.PayEvent;
import com.zeus.analytics.entity.PropsInfo;
import com.zeus.analytics.entity.SignInfo;
import com.zeus.analytics.entity.VipInfo;
import com.zeus.core.ZeusSDK;
import com.zeus.core.utils.DateUtils;
import com.zeus.core.utils.DeviceUtils;
import com.zeus.core.utils.LogUtils;
import com.zeus.core.utils.NetworkUtils;
import com.zeus.core.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class EventTracker {

    static final String logTag = "com.zeus.analytics.a.p";

    /**
     * Monitor held only while the single instance is being created in getInstance.
     */
    private static final Object lock = new Object();
    private static EventTracker instance;

    /**
     * Set by init2 on every call, even when init is refused as already done, and used by
     * buildBaseParams for network and device lookups.
     */
    Context context;
    /**
     * Null until init2 runs and null again after destroy2; every reader checks for null and falls
     * back to default values.
     */
    SessionStore sessionStore;
    LaunchType launchType;
    /**
     * Created by init2 and read without a null check in buildBaseParams, so no parameter map can
     * be built before init2 has run.
     */
    private TraceGenerator traceGenerator;

    boolean enabled = false;
    private boolean initialized;

    boolean started;

    private EventTracker() {

    }

    /**
     * The first null check skips locking once the instance exists; the second, inside the lock,
     * stops two threads that both saw null from each creating an instance.
     */
    public static EventTracker getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new EventTracker();
                }
            }
        }
        return instance;
    }

    /**
     * Sets initialized only when AnalyticsConfig yields params, so a failed attempt can be
     * retried; a retry runs AnalyticsConfig.init again and replaces the trace generator.
     */
    public void init2(Context context) {
        LogUtils.d(logTag, "[zeus analytics sdk init] ");
        this.context = context;
        if (!initialized) {
            AnalyticsConfig.init(context);
            traceGenerator = new TraceIdGenerator();
            // A store left over from an earlier failed attempt is reused rather than opened a
            // second time.
            if (sessionStore == null) {
                sessionStore = new SessionStore();
                sessionStore.init(context);
            }
            AnalyticsParams params = AnalyticsConfig.getParams();
            if (params != null) {
                EventDispatcher.getInstance().init(context, params);
                LogUtils.d(logTag, "[zeus analytics sdk init finish] success.");
                // The flag is set before the launch event is queued, so a nested or repeated init2
                // call is refused.
                initialized = true;
                trackLaunch(LaunchType.DESKTOP);
            } else {
                LogUtils.w(logTag, "[zeus analytics sdk init failed] params is null.");
            }
        } else {
            LogUtils.w(logTag, "[zeus analytics sdk init failed] already init.");
        }
    }

    /**
     * A null type is only logged; the launch itself is recorded later by LaunchEventTask on
     * whatever ZeusSDK.post runs it.
     */
    public void trackLaunch(LaunchType launchType) {
        LogUtils.d(logTag, "[launch event] " + launchType);
        if (launchType != null) {
            ZeusSDK.getInstance().post(new LaunchEventTask(this, launchType));
        }
    }

    /**
     * Maps each login state to an event name string; a null info does nothing, and any LoginEvent
     * value not listed here posts nothing.
     */
    public void trackLogin(LoginEventInfo loginEventInfo) {
        LogUtils.d(logTag, "[login event] " + loginEventInfo);
        if (loginEventInfo != null) {
            switch (loginEventInfo.getLoginEvent()) {
                case LOGIN:
                    postLoginEvent("login", loginEventInfo);
                    break;
                case LOGIN_FAILED:
                    postLoginEvent("login_failed", loginEventInfo);
                    break;
                case LOGIN_SUCCESS:
                    // On LOGIN_SUCCESS the user id task is posted before the login task, so it is
                    // queued first.
                    postUserId(loginEventInfo.getUserId());
                    postLoginEvent("login_success", loginEventInfo);
                    break;
                case LOGIN_CHANNEL_FAILED:
                    postLoginEvent("login_channel_failed", loginEventInfo);
                    break;
                case LOGIN_CHANNEL_SUCCESS:
                    postLoginEvent("login_channel_success", loginEventInfo);
                    break;
                case LOGOUT:
                    postLoginEvent("logout", loginEventInfo);
                    break;
            }
        }
    }

    /**
     * Builds and dispatches on the caller's thread, unlike the task-based events; the base fields
     * therefore come from the session record as it stands at the time of the call.
     */
    public void trackSign(SignInfo signInfo) {
        if (signInfo != null) {
            Map<String, String> params = buildSignParams(signInfo);
            if (params != null) {
                EventDispatcher.getInstance().event(params);
                LogUtils.d(logTag, "[Sign Event] " + signInfo);
            }
        }
    }

    /**
     * Only LEVEL_UP and LEVEL_DOWN pass, with a non-null info and level zero or more; each
     * rejection is logged as an error and nothing is posted.
     */
    public void trackLevel(LevelInfo.LevelEvent levelEvent, LevelInfo levelInfo) {
        if (levelEvent == LevelInfo.LevelEvent.LEVEL_UP || levelEvent == LevelInfo.LevelEvent.LEVEL_DOWN) {
            if (levelInfo != null) {
                int level = levelInfo.getLevel();
                if (level >= 0) {
                    ZeusSDK.getInstance().post(new LevelEventTask(this, levelEvent, level));
                } else {
                    LogUtils.e(logTag, "[invalid level] " + level);
                }
            } else {
                LogUtils.e(logTag, "[LevelInfo is null] ");
            }
        } else {
            LogUtils.e(logTag, "[invalid levelEvent] " + levelEvent);
        }
    }

    /**
     * Same checks as trackLevel; note that the task takes the vip value before the event, the
     * reverse of trackLevel.
     */
    public void trackVip(VipInfo.VipEvent vipEvent, VipInfo vipInfo) {
        if (vipEvent == VipInfo.VipEvent.VIP_UP || vipEvent == VipInfo.VipEvent.VIP_DOWN) {
            if (vipInfo != null) {
                int vip = vipInfo.getVip();
                if (vip >= 0) {
                    ZeusSDK.getInstance().post(new VipEventTask(this, vip, vipEvent));
                } else {
                    LogUtils.e(logTag, "[invalid vip] " + vip);
                }
            } else {
                LogUtils.e(logTag, "[vipInfo is null] ");
            }
        } else {
            LogUtils.e(logTag, "[invalid vipEvent] " + vipEvent);
        }
    }

    public void trackAd(AdEvent adEvent) {
        LogUtils.d(logTag, "[ad event] " + adEvent);
        // Ad platform, ad type and event kind are required; position id and scene may be null
        // because buildAdParams replaces them with empty strings.
        if (adEvent != null && !TextUtils.isEmpty(adEvent.getAdPlatform()) && !TextUtils.isEmpty(adEvent.getAdType()) && adEvent.getAdEvent() != null) {
            ZeusSDK.getInstance().post(new AdEventTask(this, adEvent));
        }
    }

    /**
     * A segment that fails isNormalStr is logged as an error, but a negative stageId is dropped
     * with only the debug line, for example stageId -1 logs the call and posts nothing.
     */
    public void trackStageStart(String stageSegment, int stageId) {
        if (StringUtils.isNormalStr(stageSegment)) {
            LogUtils.d(logTag, "[stage start event] stageSegment=" + stageSegment + ",stageId=" + stageId);
            if (!TextUtils.isEmpty(stageSegment) && stageId >= 0) {
                ZeusSDK.getInstance().post(new StageStartTask(this, stageSegment, stageId));
            }
        } else {
            LogUtils.e(logTag, "[invalid stageSegment] " + stageSegment);
        }
    }

    /**
     * Same rules as trackStageStart, plus a negative duration is dropped silently.
     */
    public void trackStageFailed(String stageSegment, int stageId, int duration) {
        if (StringUtils.isNormalStr(stageSegment)) {
            LogUtils.d(logTag, "[stage failed event] stageSegment=" + stageSegment + ",stageId=" + stageId);
            if (!TextUtils.isEmpty(stageSegment) && stageId >= 0 && duration >= 0) {
                ZeusSDK.getInstance().post(new StageFailedTask(this, stageSegment, stageId, duration));
            }
        } else {
            LogUtils.e(logTag, "[invalid stageSegment] " + stageSegment);
        }
    }

    /**
     * Mirrors trackStageFailed but posts StageSuccessTask.
     */
    public void trackStageFinish(String stageSegment, int stageId, int duration) {
        if (StringUtils.isNormalStr(stageSegment)) {
            LogUtils.d(logTag, "[stage finish event] stageSegment=" + stageSegment + ",stageId=" + stageId);
            if (!TextUtils.isEmpty(stageSegment) && stageId >= 0 && duration >= 0) {
                ZeusSDK.getInstance().post(new StageSuccessTask(this, stageSegment, stageId, duration));
            }
        } else {
            LogUtils.e(logTag, "[invalid stageSegment] " + stageSegment);
        }
    }

    /**
     * Unlike the other stage methods, this one does not run the isNormalStr check on the segment,
     * only the empty and negative id checks.
     */
    public void trackStageUnlock(String stageSegment, int stageId) {
        LogUtils.d(logTag, "[unlock stage event] stageSegment=" + stageSegment + ",stageId=" + stageId);
        if (!TextUtils.isEmpty(stageSegment) && stageId >= 0) {
            ZeusSDK.getInstance().post(new StageUnlockTask(this, stageSegment, stageId));
        }
    }

    /**
     * Only a null check here; the pay fields are read later, when PayEventTask builds its
     * parameters.
     */
    public void trackPay(PayEvent payEvent) {
        LogUtils.d(logTag, "[Pay Event Info] " + payEvent);
        if (payEvent != null) {
            ZeusSDK.getInstance().post(new PayEventTask(this, payEvent));
        }
    }

    /**
     * The checks run in order (event kind, non-empty list, propsWay, trigger) and the first one
     * that fails logs an error and stops.
     */
    public void trackProps(PropsInfo.PropsEvent propsEvent, List<PropsInfo> propsInfo, String propsWay, String trigger) {
        if (propsEvent == PropsInfo.PropsEvent.GET || propsEvent == PropsInfo.PropsEvent.CONSUME) {
            if (propsInfo != null && propsInfo.size() > 0) {
                if (StringUtils.isNormalStr(propsWay)) {
                    if (StringUtils.isNormalStr(trigger)) {
                        ZeusSDK.getInstance().post(new PropsEventTask(this, propsInfo, propsEvent, propsWay, trigger));
                    } else {
                        LogUtils.e(logTag, "[invalid trigger] " + trigger);
                    }
                } else {
                    LogUtils.e(logTag, "[invalid propsWay] " + propsWay);
                }
            } else {
                LogUtils.e(logTag, "[propsInfo list is empty] " + propsInfo);
            }
        } else {
            LogUtils.e(logTag, "[invalid PropsEvent] " + propsEvent);
        }
    }

    public void trackPack(PackInfo.PackEvent packEvent, PackInfo packInfo) {
        if (packEvent != null && packInfo != null) {
            if (packEvent == PackInfo.PackEvent.SHOW || packEvent == PackInfo.PackEvent.GET) {
                String packCategory = packInfo.getPackCategory();
                // The "unknown" fallback is applied before the isNormalStr check, so an empty
                // category passes instead of being rejected.
                if (TextUtils.isEmpty(packCategory)) {
                    packCategory = "unknown";
                }
                String packId = packInfo.getPackId();
                if (!TextUtils.isEmpty(packId) && StringUtils.isNormalStr(packId)) {
                    if (StringUtils.isNormalStr(packCategory)) {
                        // Writes the category back into the caller's PackInfo because
                        // buildPackParams reads it from that object.
                        packInfo.setPackCategory(packCategory);
                        Map<String, String> params = buildPackParams(packEvent, packInfo);
                        if (params != null) {
                            EventDispatcher.getInstance().event(params);
                            LogUtils.d(logTag, "[Pack Event] " + packEvent);
                        }
                    } else {
                        LogUtils.e(logTag, "[invalid packCategory] " + packCategory);
                    }
                } else {
                    LogUtils.e(logTag, "[invalid packId] " + packId);
                }
            } else {
                LogUtils.e(logTag, "[invalid pack event] " + packEvent);
            }
        } else {
            LogUtils.e(logTag, "[PackInfo.PackEvent and  PackInfo can not be null] ");
        }
    }

    /**
     * Posts without checking the initialized state.
     */
    public void trackExit() {
        LogUtils.d(logTag, "[exit event] ");
        ZeusSDK.getInstance().post(new ExitEventTask(this));
    }

    public void trackCustom(String eventId) {
        // The id must be non-empty and pass isNormalStr; it becomes event_name directly.
        if (!TextUtils.isEmpty(eventId) && StringUtils.isNormalStr(eventId)) {
            Map<String, String> params = buildCustomParams(eventId);
            if (params != null) {
                EventDispatcher.getInstance().event(params);
                LogUtils.d(logTag, "[Custom Event] " + eventId);
            }
        } else {
            LogUtils.e(logTag, "[invalid eventId] " + eventId);
        }
    }

    /**
     * Adds app_key into the caller's own map, replacing any existing app_key, and skips the base
     * fields that the other events get.
     */
    public void trackAiEvent(Map<String, String> params) {
        if (params != null && params.size() > 0) {
            params.put("app_key", ZeusSDK.getInstance().getAppKey());
            EventDispatcher.getInstance().aiEvent(params);
        }
    }

    /**
     * With no stored record, a new record is saved with a count of 1; otherwise the stored count
     * goes up by one, for example 4 becomes 5, and the record is updated.
     */
    void incrementEventTimes() {
        if (sessionStore != null) {
            SessionRecord record = sessionStore.getRecord();
            if (record == null) {
                record = new SessionRecord();
                record.setEventTimes(1);
                sessionStore.save(record);
            } else {
                record.setEventTimes(record.getEventTimes() + 1);
                sessionStore.update(record);
            }
        }
    }

    /**
     * Nulling the store makes later builds use default session values; the trace generator and
     * context stay set, and clearing initialized lets init2 run again and open a new store.
     */
    public void destroy2() {
        if (sessionStore != null) {
            sessionStore.close();
            sessionStore = null;
        }
        EventDispatcher.getInstance().destroy();
        initialized = false;
    }

    private void postLoginEvent(String loginEvent, LoginEventInfo loginEventInfo) {
        ZeusSDK.getInstance().post(new LoginEventTask(this, loginEvent, loginEventInfo));
    }

    private Map<String, String> buildSignParams(SignInfo signInfo) {
        Map<String, String> params = buildBaseParams();
        params.put("category", "sign");
        params.put("event_name", "sign");
        params.put("user_behavior", signInfo.isBehavior() ? "1" : "0");
        int signTimes = signInfo.getSignTimes();
        // Counts of zero or less are reported as one, for example signTimes 0 gives event_times
        // "1".
        if (signTimes <= 0) {
            signTimes = 1;
        }
        params.put("event_times", String.valueOf(signTimes));
        String signCategory = signInfo.getSignCategory();
        // sign_category is left out when it is empty or fails isNormalStr, rather than replaced
        // with a default.
        if (!TextUtils.isEmpty(signCategory) && StringUtils.isNormalStr(signCategory)) {
            params.put("sign_category", signCategory);
        }
        return params;
    }

    private Map<String, String> buildCustomParams(String eventId) {
        Map<String, String> params = buildBaseParams();
        params.put("category", "custom");
        params.put("event_name", eventId);
        return params;
    }

    private Map<String, String> buildPackParams(PackInfo.PackEvent packEvent, PackInfo packInfo) {
        Map<String, String> params = buildBaseParams();
        params.put("category", "pack");
        // Any event other than SHOW maps to pack_get; trackPack only passes SHOW or GET.
        params.put("event_name", packEvent == PackInfo.PackEvent.SHOW ? "pack_show" : "pack_get");
        params.put("pack_category", packInfo.getPackCategory());
        params.put("pack_id", packInfo.getPackId());
        params.put("user_behavior", packInfo.isBehavior() ? "1" : "0");
        params.put("pack_require", packInfo.isRequire() ? "1" : "0");
        return params;
    }

    Map<String, String> buildAdParams(AdEvent adInfo) {
        Map<String, String> params = buildBaseParams();
        params.put("category", "ad");
        // Stays "unknown" for any AdEvent kind not listed in the switch.
        String eventTag = "unknown";
        switch (adInfo.getAdEvent()) {
            case CHANNEL_REQUEST:
                eventTag = "ad_get";
                break;
            case CHANNEL_RETURN:
                eventTag = "ad_get_success";
                break;
            case CHANNEL_RETURN_FAILED:
                eventTag = "ad_get_failed";
                break;
            case SHOW:
                eventTag = "ad_show";
                break;
            case CLICK:
                eventTag = "ad_click";
                break;
            case SUCCESS:
                eventTag = "ad_success";
                break;
        }
        params.put("event_name", eventTag);
        params.put("ad_plat", adInfo.getAdPlatform());
        params.put("ad_type", adInfo.getAdType());
        params.put("ad_pos_id", adInfo.getPosId() == null ? "" : adInfo.getPosId());
        params.put("ad_scene", adInfo.getScene() == null ? "" : adInfo.getScene());

        String target = adInfo.getTarget();
        if (!TextUtils.isEmpty(target)) {
            params.put("event_target", target);
        }

        // Failure detail is sent only for ad_get_failed, and only when it is non-empty.
        if ("ad_get_failed".equals(eventTag)) {
            String detail = adInfo.getDetail();
            if (!TextUtils.isEmpty(detail)) {
                params.put("detail", detail);
            }
        }

        AdEvent.AdCloseBtnPos adCloseBtnPos = adInfo.getCloseBtnPos();
        // The five close-button fields are sent together, and only when a close position is set.
        if (adCloseBtnPos != null) {
            params.put("ad_close_pos", adCloseBtnPos.getValue());
            params.put("ad_close_delayed", String.valueOf(adInfo.getCloseBtnDelayed()));
            params.put("ad_close_click", adInfo.isCloseBtnClick() ? "1" : "0");
            params.put("ad_special_close", adInfo.isSpecialCloseBtn() ? "1" : "0");
            params.put("ad_screen_click", adInfo.isFullScreenClick() ? "1" : "0");
        }
        return params;
    }

    final Map<String, String> buildPropsParams(String eventTag, String propsCategory, String propsName, int propsAmount, String propsWay, String trigger, int remainAmount) {
        Map<String, String> params = buildBaseParams();
        params.put("category", "props");
        params.put("event_name", eventTag);
        params.put("props_category", propsCategory);
        params.put("props_name", propsName);
        params.put("props_amount", String.valueOf(propsAmount));
        params.put("props_way", propsWay);
        params.put("props_target", trigger);
        params.put("props_left", String.valueOf(remainAmount));
        return params;
    }

    Map<String, String> buildPayParams(String eventTag, PayEvent payInfo) {
        Map<String, String> params = buildBaseParams();
        params.put("category", "pay");
        params.put("event_name", eventTag);

        params.put("order_id", payInfo.getZeusOrderId());

        String payCategory = payInfo.getProductCategory();
        // An empty category or one that fails isNormalStr is sent as "unknown".
        if (TextUtils.isEmpty(payCategory) || !StringUtils.isNormalStr(payCategory)) {
            payCategory = "unknown";
        }
        params.put("recharge_category", payCategory);
        params.put("recharge_point", payInfo.getProductId());

        // Without a session record, the event count is 0 and the launch time defaults to now,
        // which makes recharge_first_day depend only on the first-launch time.
        int eventTimes = 0;
        long lastLaunchTime = System.currentTimeMillis();
        if (sessionStore != null) {
            SessionRecord sessionRecord = sessionStore.getRecord();
            if (sessionRecord != null) {
                eventTimes = sessionRecord.getEventTimes();
                lastLaunchTime = sessionRecord.getLastLaunchTime();
            }
        }

        // The amount is the product of price, quantity and 100, for example price 6 with buyNum 2
        // gives 1200.
        params.put("recharge_amount", String.valueOf(payInfo.getPrice() * payInfo.getBuyNum() * 100));
        params.put("event_times", String.valueOf(eventTimes));
        // The formatter uses the default locale and time zone, so the day comparison below uses
        // local calendar days.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        long firstLaunchedTime = ZeusSDK.getInstance().getFirstLaunchedTime();
        // Fall back to the stored launch time when the first-launch time is unset or later than it
        if (firstLaunchedTime <= 0 || firstLaunchedTime >= lastLaunchTime) {
            firstLaunchedTime = lastLaunchTime;
        }
        // For example, a launch at 09:00 and a payment at 21:00 on the same day both format to the
        // same yyyyMMdd string, giving recharge_first_day "1".
        String lastLaunchDay = sdf.format(firstLaunchedTime);
        String currentDay = sdf.format(new Date());
        params.put("recharge_first_day", currentDay.equals(lastLaunchDay) ? "1" : "0");

        if (sessionStore != null) {
            StageRecord stageRecord = sessionStore.getStageRecord();
            if (stageRecord != null) {
                String stageSegment = stageRecord.getStageSegment();
                int stageId = stageRecord.getStageId();
                // recharge_stage is sent as segment and id joined by an underscore, for example
                // "world_3", and only when the segment is non-empty and the id is not negative.
                if (!TextUtils.isEmpty(stageSegment) && stageId >= 0) {
                    String stage = stageSegment + "_" + stageId;
                    params.put("recharge_stage", stage);
                }
            }
        }

        // As with ads, failure detail is added only for the pay_failed tag and only when
        // non-empty.
        if ("pay_failed".equals(eventTag)) {
            String detail = payInfo.getDetail();
            if (!TextUtils.isEmpty(detail)) {
                params.put("detail", detail);
            }
        }
        return params;
    }

    Map<String, String> buildPlayParams(String eventTag, String startFrom, boolean isUpgrade, int eventTimes) {
        Map<String, String> params = buildBaseParams();
        params.put("category", "play");
        params.put("event_name", eventTag);
        // Only the launch tag carries event_times, start_from and is_upgrade; other play events
        // get just the base fields plus category and name.
        if ("launch".equals(eventTag)) {
            params.put("event_times", String.valueOf(eventTimes));
            params.put("start_from", startFrom);
            params.put("is_upgrade", isUpgrade ? String.valueOf(1) : String.valueOf(0));
        }
        return params;
    }

    final Map<String, String> buildUserParams(String userEvent) {
        Map<String, String> params = buildBaseParams();
        params.put("category", "user");
        params.put("event_name", userEvent);
        return params;
    }

    /**
     * The duration arrives in milliseconds and is sent in whole seconds, cut down by integer
     * division, so 65500 becomes "65"; the score is sent as a float string such as "3.0".
     */
    final Map<String, String> buildStageParams(String eventTag, String stageSegment, int stageId, long durationMillis, float stageScore) {
        Map<String, String> params = buildBaseParams();
        params.put("category", "stage");
        params.put("event_name", eventTag);
        params.put("stage_segment", stageSegment);
        params.put("stage_id", String.valueOf(stageId));
        params.put("stage_duration", String.valueOf(durationMillis / 1000));
        params.put("stage_score", String.valueOf(stageScore));
        return params;
    }

    private void postUserId(String userId) {
        // An empty or null user id posts nothing, so the stored user id stays as it was.
        if (!TextUtils.isEmpty(userId)) {
            ZeusSDK.getInstance().post(new UserIdTask(this, userId));
        }
    }

    /**
     * Without a store or record, the defaults are an empty user id, new_user "0", level and VIP 0,
     * and stage "0" with id 0.
     */
    private Map<String, String> buildBaseParams() {
        String userId = "";
        String newUser = "0";
        int level = 0;
        String stageSegment = "0";
        int stageId = 0;
        int vip = 0;
        if (sessionStore != null) {
            SessionRecord sessionRecord = sessionStore.getRecord();
            if (sessionRecord != null) {
                userId = sessionRecord.getUserId();
                level = sessionRecord.getLevel();
                vip = sessionRecord.getVip();
                stageSegment = sessionRecord.getStageSegment();
                stageId = sessionRecord.getStageId();
                long lastLaunchTime = sessionRecord.getLastLaunchTime();
                // new_user is "1" only when the stored last launch time falls on the same day as
                // now, as DateUtils.getDateOfYearMonthDay reports it; a launch time of zero or
                // less keeps "0".
                if (lastLaunchTime > 0) {
                    long currentDate = DateUtils.getDateOfYearMonthDay(System.currentTimeMillis());
                    long lastDate = DateUtils.getDateOfYearMonthDay(lastLaunchTime);
                    newUser = currentDate == lastDate ? "1" : "0";
                }
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("trace_id", traceGenerator.nextTraceId());
        // occur_time is in whole seconds, while the trace id comes from the generator set up in
        // init2.
        params.put("occur_time", String.valueOf(System.currentTimeMillis() / 1000));
        params.put("app_key", ZeusSDK.getInstance().getAppKey());

        String zeusChannel = ZeusSDK.getInstance().getAnalyticsChannelName();
        // Channel, manufacturer and model fall back to "unknown" when empty; network type,
        // operator, device id and OS version are sent exactly as returned.
        if (TextUtils.isEmpty(zeusChannel)) {
            zeusChannel = "unknown";
        }
        params.put("channel", zeusChannel);
        params.put("version", ZeusSDK.getInstance().getAppVersionName());

        String networkType = NetworkUtils.getNetworkType(context);
        params.put("network_type", networkType);

        String operator = NetworkUtils.getOperatorType(context);
        params.put("operator", operator);
        String deviceId = DeviceUtils.getAndroidId(context);
        params.put("device_id", deviceId);

        String manufacturer = DeviceUtils.getManufacture();
        if (TextUtils.isEmpty(manufacturer)) {
            manufacturer = "unknown";
        }
        params.put("manufacture", manufacturer);

        String model = DeviceUtils.getModel();
        if (TextUtils.isEmpty(model)) {
            model = "unknown";
        }
        params.put("model", model);

        params.put("os", DeviceUtils.getOSVersion());
        params.put("user_id", userId);
        params.put("new_user", newUser);
        params.put("level", String.valueOf(level));
        params.put("vip", String.valueOf(vip));
        params.put("stage_segment", stageSegment);
        params.put("stage_id", String.valueOf(stageId));
        // The pay amount comes from ZeusSDK and not from the session record, unlike level, VIP and
        // stage.
        params.put("pay_amount", String.valueOf(ZeusSDK.getInstance().getPayAmount()));
        return params;
    }
}
