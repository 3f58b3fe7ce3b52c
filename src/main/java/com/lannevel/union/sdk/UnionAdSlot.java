/*
 * Carries one ad request's parameters from the game to the network loaders as a mutable bean:
 * identity (slot, unit, app id), layout (express size, orientation, scene, screen type, template)
 * and the waterfall settings such as price, sort, switch, valid and cache times and retry counts.
 * The defaults let an unset slot request one ad, in orientation 1, at cpm "0" in waterfall mode.
 * Every field is a primitive or an immutable String, so a clone's setters never affect the slot it
 * came from.
 */
package com.lannevel.union.sdk;

/**
 * What the game asks for in one ad request: the slot, the network unit, the size and count, and
 * the waterfall settings of the slot's source (cpm, sort, switch, lifetime). Loaders clone it
 * before changing it for one source.
 */
public class UnionAdSlot implements Cloneable {
    private long slotId;
    /**
     * Strings default to "" so their getters return null only when a setter was passed null.
     */
    private String unitId = "";
    private String appId = "";
    /**
     * One ad per request unless the game asks for more.
     */
    private int adCount = 1;
    private int slotType;
    private float expressViewWidth;
    private float expressViewHeight;
    private int orientation = 1;
    private int scene;
    private int screenType;
    private int template;
    private String appInfo = "";
    private String webInfo = "";
    private boolean plugin;
    /**
     * Prices are kept as text, defaulting to "0"; nothing here checks that they parse as numbers.
     */
    private String cpm = "0";
    private String rpm = "0";
    private String wf_sort = "";
    /**
     * Defaults to "1", so a slot that never sets it is treated as waterfall.
     */
    private String wf_switch = "1";
    private long valid_time;
    private long cache_time;
    private int is_fs;
    private boolean is_force;
    private int req_count;
    private int rty_cn;
    /**
     * Stamped when the slot is constructed, in milliseconds since the epoch; a clone keeps the
     * original's stamp unless setStartFetchTime replaces it.
     */
    private long startFetchTime = System.currentTimeMillis();
    private int ad_online_staus;

    /**
     * Leaves slotId at 0 and unitId at "".
     */
    public UnionAdSlot() {
    }

    /**
     * unitId is stored as given, so a null here makes getUnitId return null.
     */
    public UnionAdSlot(long slotId, String unitId) {
        this.slotId = slotId;
        this.unitId = unitId;
    }

    /**
     * A shallow copy, so a loader can change units or prices without touching the game's slot.
     */
    @Override
    public UnionAdSlot clone() {
        try {
            // Object.clone copies each field because the class implements Cloneable, so the
            // CloneNotSupportedException branch cannot be reached, hence the AssertionError.
            return (UnionAdSlot) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public long getSlotId() {
        return slotId;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getAdCount() {
        return adCount;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public int getSlotType() {
        return slotType;
    }

    public void setSlotType(int slotType) {
        this.slotType = slotType;
    }

    public float getExpressViewWidth() {
        return expressViewWidth;
    }

    public float getExpressViewHeight() {
        return expressViewHeight;
    }

    /**
     * The ad's size in dp; 0 leaves it to the network.
     */
    public void setExpressViewSize(float width, float height) {
        this.expressViewWidth = width;
        this.expressViewHeight = height;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public int getScreenType() {
        return screenType;
    }

    public void setScreenType(int screenType) {
        this.screenType = screenType;
    }

    public int getTemplate() {
        return template;
    }

    public void setTemplate(int template) {
        this.template = template;
    }

    public String getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(String appInfo) {
        this.appInfo = appInfo;
    }

    public String getWebInfo() {
        return webInfo;
    }

    public void setWebInfo(String webInfo) {
        this.webInfo = webInfo;
    }

    public boolean isPlugin() {
        return plugin;
    }

    public void setPlugin(boolean plugin) {
        this.plugin = plugin;
    }

    public String getCpm() {
        return cpm;
    }

    public void setCpm(String cpm) {
        this.cpm = cpm;
    }

    public String getRpm() {
        return rpm;
    }

    public void setRpm(String rpm) {
        this.rpm = rpm;
    }

    public String getWf_sort() {
        return wf_sort;
    }

    public void setWf_sort(String wf_sort) {
        this.wf_sort = wf_sort;
    }

    /**
     * "1" waterfall (the slot's cpm is the price), "2" bidding (the network's price).
     */
    public String getWf_switch() {
        return wf_switch;
    }

    public void setWf_switch(String wf_switch) {
        this.wf_switch = wf_switch;
    }

    public long getValid_time() {
        return valid_time;
    }

    public void setValid_time(long valid_time) {
        this.valid_time = valid_time;
    }

    public long getCache_time() {
        return cache_time;
    }

    public void setCache_time(long cache_time) {
        this.cache_time = cache_time;
    }

    public int getIs_fs() {
        return is_fs;
    }

    public void setIs_fs(int is_fs) {
        this.is_fs = is_fs;
    }

    public boolean isIs_force() {
        return is_force;
    }

    public void setIs_force(boolean is_force) {
        this.is_force = is_force;
    }

    public int getReq_count() {
        return req_count;
    }

    public void setReq_count(int req_count) {
        this.req_count = req_count;
    }

    public int getRty_cn() {
        return rty_cn;
    }

    public void setRty_cn(int rty_cn) {
        this.rty_cn = rty_cn;
    }

    public long getStartFetchTime() {
        return startFetchTime;
    }

    public void setStartFetchTime(long startFetchTime) {
        this.startFetchTime = startFetchTime;
    }

    public int getAd_online_staus() {
        return ad_online_staus;
    }

    public void setAd_online_staus(int ad_online_staus) {
        this.ad_online_staus = ad_online_staus;
    }
}
