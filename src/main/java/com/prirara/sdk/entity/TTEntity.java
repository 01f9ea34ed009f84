/*
 * Ad request model. create fills a new TTEntity with request metadata, user, app and device data
 * drawn from the utility classes and AdConfig, and leaves the ad slot list for the caller to set.
 * The nested Adslots, AcceptedSize, User, Device, App and Geo classes are plain mutable holders
 * with a getter and setter for each field. Each toString prints every field, and nested objects
 * print through their own toString, so printing the root shows the whole tree.
 */
package com.prirara.sdk.entity;

import android.content.Context;

import com.prirara.sdk.core.AdConfig;
import com.prirara.sdk.request.RequestIdGenerator;
import com.prirara.sdk.utils.AppInfoUtils;
import com.prirara.sdk.utils.DeviceInfoUtils;
import com.prirara.sdk.utils.NetworkUtils;
import com.prirara.sdk.utils.ScreenUtils;

import java.util.List;

public class TTEntity {
    private App app;
    private Device device;
    private String api_version;
    private String ip;
    private String request_id;
    private String source_type;
    private String ua;
    private String uid;
    private User user;
    /**
     * create never sets this, so it stays null until setAdslots is called, and toString then
     * prints adslots=null.
     */
    private List<Adslots> adslots;

    /**
     * Every call builds a fresh object and asks the RequestIdGenerator singleton for a new request
     * id, so reusing one entity for two sends would repeat the id. getConfig() is dereferenced
     * directly, so AdConfig must already hold a config or this throws a NullPointerException.
     * Fields that create never sets (adslots, device uuid, app geo) stay null.
     */
    public static TTEntity create(Context context) {
        TTEntity entity = new TTEntity();

        // The api version is a fixed literal, not read from build or config data.
        entity.setApi_version("1.9.4");
        entity.setIp(NetworkUtils.getIpAddress(context));
        entity.setSource_type("app");
        entity.setRequest_id(RequestIdGenerator.getInstance().generateRequestId());
        // uid and ua are set explicitly, so toString prints uid='' and ua='' rather than 'null'.
        entity.setUid("");
        entity.setUa("");

        // Only app_list comes from the device, via AppInfoUtils; gender 0, age 18 and empty
        // keywords are fixed.
        User user = new User();
        user.setGender(0);
        user.setAge(18);
        user.setKeywords("");
        user.setApp_list(AppInfoUtils.getInstalledApps(context));

        entity.setUser(user);

        // appid comes from AdConfig. The version is the numeric version code turned into text, so
        // code 42 becomes "42". Category 1003 and the paid flag true are constants, and geo is
        // left null.
        App app = new App();
        app.setAppid(AdConfig.getInstance().getConfig().appId);
        app.setPackage_name(AppInfoUtils.getPackageName(context));
        app.setName(AppInfoUtils.getAppName(context));
        app.setVersion(String.valueOf(AppInfoUtils.getVersionCode(context)));
        app.setApp_category(1003);
        app.setIs_paid_app(true);

        entity.setApp(app);

        // Fixed values (did, type 1, os 1) sit next to values read through DeviceInfoUtils,
        // NetworkUtils and ScreenUtils. Whatever those utilities return, null included, is stored
        // as is.
        Device device = new Device();

        device.setDid("");
        device.setImei(DeviceInfoUtils.getImei(context));
        device.setAndroid_id(DeviceInfoUtils.getAndroidId(context));
        device.setPhone_name(DeviceInfoUtils.getPhoneName());
        device.setImsi(DeviceInfoUtils.getImsi(context));
        device.setType(1);
        device.setOs(1);
        device.setOs_version(DeviceInfoUtils.getOsVersion());
        device.setVendor(DeviceInfoUtils.getVendor());
        device.setModel(DeviceInfoUtils.getModel());
        device.setLanguage(DeviceInfoUtils.getLanguage());
        device.setConn_type(NetworkUtils.getConnectionType(context));
        device.setMac(DeviceInfoUtils.getMacAddress(context));
        device.setScreen_width(ScreenUtils.getScreenWidth(context));
        device.setScreen_height(ScreenUtils.getScreenHeight(context));
        device.setOrientation(ScreenUtils.getOrientation(context));

        entity.setDevice(device);

        return entity;
    }

    /**
     * Returns the stored list reference itself, so a caller that changes it changes this entity's
     * slots.
     */
    public List<Adslots> getAdslots() {
        return adslots;
    }

    public String getApi_version() {
        return api_version;
    }

    public App getApp() {
        return app;
    }

    public Device getDevice() {
        return device;
    }

    public String getIp() {
        return ip;
    }

    public String getRequest_id() {
        return request_id;
    }

    public String getSource_type() {
        return source_type;
    }

    public String getUa() {
        return ua;
    }

    public String getUid() {
        return uid;
    }

    public User getUser() {
        return user;
    }

    /**
     * Stores the caller's list reference without copying, so later changes to that list show up
     * here.
     */
    public void setAdslots(List<Adslots> adslots) {
        this.adslots = adslots;
    }

    public void setApi_version(String api_version) {
        this.api_version = api_version;
    }

    public void setApp(App app) {
        this.app = app;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    public void setSource_type(String source_type) {
        this.source_type = source_type;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Nested objects are concatenated through their own toString, and null fields print as the
     * text null.
     */
    @Override
    public String toString() {
        return "TTEntity{" +
                "api_version='" + api_version + '\'' +
                ", app=" + app +
                ", device=" + device +
                ", ip='" + ip + '\'' +
                ", request_id='" + request_id + '\'' +
                ", source_type='" + source_type + '\'' +
                ", ua='" + ua + '\'' +
                ", uid='" + uid + '\'' +
                ", user=" + user +
                ", adslots=" + adslots +
                '}';
    }

    /**
     * One requested ad slot. ad_count starts at 1 unless set; adtype and pos start at 0, and id
     * and accepted_size start at null.
     */
    public static class Adslots {
        private int adtype;
        private String id;
        private int pos;
        /**
         * The list holds AcceptedSize pairs and stays null until setAccepted_size is called.
         */
        private List<AcceptedSize> accepted_size;
        private int ad_count = 1;

        public List<AcceptedSize> getAccepted_size() {
            return accepted_size;
        }

        public int getAd_count() {
            return ad_count;
        }

        public int getAdtype() {
            return adtype;
        }

        public String getId() {
            return id;
        }

        public int getPos() {
            return pos;
        }

        public void setAccepted_size(List<AcceptedSize> accepted_size) {
            this.accepted_size = accepted_size;
        }

        public void setAd_count(int ad_count) {
            this.ad_count = ad_count;
        }

        public void setAdtype(int adtype) {
            this.adtype = adtype;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setPos(int pos) {
            this.pos = pos;
        }

        @Override
        public String toString() {
            return "Adslots{" +
                    "adtype=" + adtype +
                    ", id='" + id + '\'' +
                    ", pos=" + pos +
                    ", accepted_size=" + accepted_size +
                    ", ad_count=" + ad_count +
                    '}';
        }

        /**
         * A width and height pair; both are 0 until set.
         */
        public static class AcceptedSize {
            private int height;
            private int width;

            public int getHeight() {
                return height;
            }

            public int getWidth() {
                return width;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            @Override
            public String toString() {
                return "AcceptedSize{" +
                        "height=" + height +
                        ", width=" + width +
                        '}';
            }
        }
    }

    /**
     * When built by create, age is 18 and gender 0; when built directly, both ints start at 0 and
     * keywords and app_list start at null.
     */
    public static class User {
        private int age;
        private int gender;
        private String keywords;
        /**
         * Filled in create from AppInfoUtils.getInstalledApps, with the returned list reference
         * stored directly.
         */
        private List<String> app_list;

        public int getAge() {
            return age;
        }

        public List<String> getApp_list() {
            return app_list;
        }

        public int getGender() {
            return gender;
        }

        public String getKeywords() {
            return keywords;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public void setApp_list(List<String> app_list) {
            this.app_list = app_list;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setKeywords(String keywords) {
            this.keywords = keywords;
        }

        @Override
        public String toString() {
            return "User{" +
                    "age=" + age +
                    ", gender=" + gender +
                    ", keywords='" + keywords + '\'' +
                    ", app_list=" + app_list +
                    '}';
        }
    }

    /**
     * Device fields as set by create. Ints default to 0 and strings to null when an instance is
     * built directly.
     */
    public static class Device {
        private String android_id;
        private String did;
        private String imei;
        private String model;
        private int os;
        private String os_version;
        private String phone_name;
        private int screen_height;
        private int screen_width;
        private int type;
        private String vendor;
        /**
         * create never sets uuid, so it stays null unless setUuid is called.
         */
        private String uuid;
        private String imsi;
        private String language;
        /**
         * create stores the int from NetworkUtils.getConnectionType unchanged.
         */
        private int conn_type;
        private String mac;
        /**
         * create stores the int from ScreenUtils.getOrientation unchanged.
         */
        private int orientation;

        public String getAndroid_id() {
            return android_id;
        }

        public int getConn_type() {
            return conn_type;
        }

        public String getDid() {
            return did;
        }

        public String getImei() {
            return imei;
        }

        public String getImsi() {
            return imsi;
        }

        public String getLanguage() {
            return language;
        }

        public String getMac() {
            return mac;
        }

        public String getModel() {
            return model;
        }

        public int getOrientation() {
            return orientation;
        }

        public int getOs() {
            return os;
        }

        public String getOs_version() {
            return os_version;
        }

        public String getPhone_name() {
            return phone_name;
        }

        public int getScreen_height() {
            return screen_height;
        }

        public int getScreen_width() {
            return screen_width;
        }

        public int getType() {
            return type;
        }

        public String getUuid() {
            return uuid;
        }

        public String getVendor() {
            return vendor;
        }

        public void setAndroid_id(String android_id) {
            this.android_id = android_id;
        }

        public void setConn_type(int conn_type) {
            this.conn_type = conn_type;
        }

        public void setDid(String did) {
            this.did = did;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public void setImsi(String imsi) {
            this.imsi = imsi;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public void setOrientation(int orientation) {
            this.orientation = orientation;
        }

        public void setOs(int os) {
            this.os = os;
        }

        public void setOs_version(String os_version) {
            this.os_version = os_version;
        }

        public void setPhone_name(String phone_name) {
            this.phone_name = phone_name;
        }

        public void setScreen_height(int screen_height) {
            this.screen_height = screen_height;
        }

        public void setScreen_width(int screen_width) {
            this.screen_width = screen_width;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public void setVendor(String vendor) {
            this.vendor = vendor;
        }

        @Override
        public String toString() {
            return "Device{" +
                    "android_id='" + android_id + '\'' +
                    ", did='" + did + '\'' +
                    ", imei='" + imei + '\'' +
                    ", model='" + model + '\'' +
                    ", os=" + os +
                    ", os_version='" + os_version + '\'' +
                    ", phone_name='" + phone_name + '\'' +
                    ", screen_height=" + screen_height +
                    ", screen_width=" + screen_width +
                    ", type=" + type +
                    ", vendor='" + vendor + '\'' +
                    ", uuid='" + uuid + '\'' +
                    ", imsi='" + imsi + '\'' +
                    ", language='" + language + '\'' +
                    ", conn_type=" + conn_type +
                    ", mac='" + mac + '\'' +
                    ", orientation=" + orientation +
                    '}';
        }
    }

    /**
     * App identity block. create sets every field except geo.
     */
    public static class App {
        private int app_category;
        private String appid;
        private String name;
        private String package_name;
        private String version;
        /**
         * Stays null unless setGeo is called; create never calls it.
         */
        private Geo geo;
        private boolean is_paid_app;

        public int getApp_category() {
            return app_category;
        }

        public String getAppid() {
            return appid;
        }

        public Geo getGeo() {
            return geo;
        }

        public String getName() {
            return name;
        }

        public String getPackage_name() {
            return package_name;
        }

        public String getVersion() {
            return version;
        }

        /**
         * Follows the JavaBean rule for boolean getters, which puts is before the field name,
         * hence isIs_paid_app.
         */
        public boolean isIs_paid_app() {
            return is_paid_app;
        }

        public void setApp_category(int app_category) {
            this.app_category = app_category;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public void setGeo(Geo geo) {
            this.geo = geo;
        }

        public void setIs_paid_app(boolean is_paid_app) {
            this.is_paid_app = is_paid_app;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPackage_name(String package_name) {
            this.package_name = package_name;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        @Override
        public String toString() {
            return "App{" +
                    "app_category=" + app_category +
                    ", appid='" + appid + '\'' +
                    ", name='" + name + '\'' +
                    ", package_name='" + package_name + '\'' +
                    ", version='" + version + '\'' +
                    ", geo=" + geo +
                    ", is_paid_app=" + is_paid_app +
                    '}';
        }

        /**
         * Location holder. latitude and longitde are floats that default to 0.0, and city,
         * province and district default to null.
         */
        public static class Geo {
            private float latitude;
            private float longitde;
            private String city;
            private String province;
            private String district;

            public String getCity() {
                return city;
            }

            public String getDistrict() {
                return district;
            }

            public float getLatitude() {
                return latitude;
            }

            public float getLongitde() {
                return longitde;
            }

            public String getProvince() {
                return province;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public void setDistrict(String district) {
                this.district = district;
            }

            public void setLatitude(float latitude) {
                this.latitude = latitude;
            }

            public void setLongitde(float longitde) {
                this.longitde = longitde;
            }

            public void setProvince(String province) {
                this.province = province;
            }

            /**
             * Prints the field names as spelled, longitde included, so log output matches the
             * getter names.
             */
            @Override
            public String toString() {
                return "Geo{" +
                        "latitude=" + latitude +
                        ", longitde=" + longitde +
                        ", city='" + city + '\'' +
                        ", province='" + province + '\'' +
                        ", district='" + district + '\'' +
                        '}';
            }
        }
    }
}
