/* Small stand-in for the maker's library (not part of the app): only the members the app calls. */
package com.gtdev5.geetolsdk.mylibrary.util;

import com.gtdev5.geetolsdk.mylibrary.beans.Swt;
import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;
import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils;

import java.util.List;

/**
 * 最近一次更新数据，以 JSON 原文存在偏好设置里
 */
public class DataSaveUtils {
    private static final String UPDATE = "update_data";
    private static DataSaveUtils instance;

    public static synchronized DataSaveUtils getInstance() {
        if (instance == null) {
            instance = new DataSaveUtils();
        }
        return instance;
    }

    //HttpUtils.postUpdate 成功后调用
    public void saveUpdate(String json) {
        SpUtils.getInstance().putString(UPDATE, json);
    }

    //还没有更新数据时为 null
    public UpdateBean getUpdate() {
        String json = SpUtils.getInstance().getString(UPDATE);
        try {
            return json.isEmpty() ? null : (UpdateBean) HttpUtils.parse(json, UpdateBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    public List<Swt> getSwt() {
        UpdateBean update = getUpdate();
        return update == null ? null : update.getSwt();
    }

    public String getWxId() {
        UpdateBean update = getUpdate();
        return update == null || update.getConfig() == null ? "" : update.getConfig().getWxid();
    }
}
