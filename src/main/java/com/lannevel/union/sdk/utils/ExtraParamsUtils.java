package com.lannevel.union.sdk.utils;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.UnionAdSlot;

import org.json.JSONObject;

import java.util.UUID;

/**
 * The extra text handed to a network with a reward request (TT media extra, GDT custom data, KS
 * and Baidu extra data) and given back with its reward: the app, slot and unit, the device and a
 * fresh transUuid that names this one request.
 */
public final class ExtraParamsUtils {

    public static String getExtraParams(String appId, UnionAdSlot slot) {
        JSONObject json = new JSONObject();
        try {
            json.put("appId", appId == null ? "" : appId);
            if (slot != null) {
                json.put("slotId", slot.getSlotId());
                json.put("unitId", slot.getUnitId());
            }
            json.put("deviceId", AdTool.getAdTool().getDeviceId());
            json.put("transUuid", UUID.randomUUID().toString());
        } catch (Exception ignored) {
        }
        return json.toString();
    }
}
