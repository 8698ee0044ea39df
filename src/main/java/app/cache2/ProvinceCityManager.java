package app.cache2;

import com.evdarex.datacenter.proxy.beans.ProvinceCityBean;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

import com.blankj.utilcode.util.ResourceUtils;

/**
 * Province and city list parsed once from a bundled asset.
 */
public class ProvinceCityManager extends BaseStore {

    public static volatile ProvinceCityManager instance;

    public static ProvinceCityManager getInstance() {
        if (instance == null) {
            synchronized (ProvinceCityManager.class) {
                if (instance == null) {
                    instance = new ProvinceCityManager();
                }
            }
        }
        return instance;
    }

    public List<ProvinceCityBean> provinceCities;

    public ProvinceCityManager() {
        loadProvinceCities();
    }

    public final void loadProvinceCities() {
        String json = ResourceUtils.readAssets2String("datacenter/provinceCity.json", "UTF-8");
        ProvinceCityBean[] provinceCities = new Gson().fromJson(json, ProvinceCityBean[].class);

        // Arrays.asList gives a fixed-size list: set works but add and remove throw.
        this.provinceCities = Arrays.asList(provinceCities);
    }

    public List<ProvinceCityBean> getProvinceCities() {
        return provinceCities;
    }
}
