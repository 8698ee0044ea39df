package app.home;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the province and city wheels. Provinces and their city groups share one index; with
 * an "all" entry the first province and the first city of every group stand for no limit.
 */
public class CityOption {

    public static final String ALL = "Any";

    // Each row: the province (or municipality), then its cities.
    public static final String[][] REGIONS = {
            {"Beijing", "Beijing"},
            {"Shanghai", "Shanghai"},
            {"Tianjin", "Tianjin"},
            {"Chongqing", "Chongqing"},
            {"Hebei", "Shijiazhuang", "Tangshan", "Baoding", "Handan", "Langfang"},
            {"Shanxi", "Taiyuan", "Datong", "Changzhi", "Yuncheng"},
            {"Inner Mongolia", "Hohhot", "Baotou", "Ordos", "Chifeng"},
            {"Liaoning", "Shenyang", "Dalian", "Anshan", "Jinzhou"},
            {"Jilin", "Changchun", "Jilin", "Siping", "Yanbian"},
            {"Heilongjiang", "Harbin", "Qiqihar", "Daqing", "Mudanjiang"},
            {"Jiangsu", "Nanjing", "Suzhou", "Wuxi", "Changzhou", "Nantong", "Xuzhou"},
            {"Zhejiang", "Hangzhou", "Ningbo", "Wenzhou", "Shaoxing", "Jiaxing", "Jinhua"},
            {"Anhui", "Hefei", "Wuhu", "Bengbu", "Anqing"},
            {"Fujian", "Fuzhou", "Xiamen", "Quanzhou", "Zhangzhou"},
            {"Jiangxi", "Nanchang", "Ganzhou", "Jiujiang", "Shangrao"},
            {"Shandong", "Jinan", "Qingdao", "Yantai", "Weifang", "Linyi"},
            {"Henan", "Zhengzhou", "Luoyang", "Kaifeng", "Nanyang", "Xinxiang"},
            {"Hubei", "Wuhan", "Yichang", "Xiangyang", "Jingzhou"},
            {"Hunan", "Changsha", "Zhuzhou", "Xiangtan", "Hengyang", "Yueyang"},
            {"Guangdong", "Guangzhou", "Shenzhen", "Dongguan", "Foshan", "Zhuhai", "Shantou"},
            {"Guangxi", "Nanning", "Liuzhou", "Guilin", "Beihai"},
            {"Hainan", "Haikou", "Sanya", "Danzhou"},
            {"Sichuan", "Chengdu", "Mianyang", "Deyang", "Nanchong", "Yibin"},
            {"Guizhou", "Guiyang", "Zunyi", "Anshun", "Liupanshui"},
            {"Yunnan", "Kunming", "Qujing", "Dali", "Lijiang"},
            {"Tibet", "Lhasa", "Shigatse", "Nyingchi"},
            {"Shaanxi", "Xi'an", "Baoji", "Xianyang", "Yulin"},
            {"Gansu", "Lanzhou", "Tianshui", "Jiuquan", "Baiyin"},
            {"Qinghai", "Xining", "Haidong", "Golmud"},
            {"Ningxia", "Yinchuan", "Shizuishan", "Wuzhong"},
            {"Xinjiang", "Urumqi", "Karamay", "Kashgar", "Yining"},
            {"Hong Kong", "Hong Kong"},
            {"Macau", "Macau"},
            {"Taiwan", "Taipei", "Kaohsiung", "Taichung", "Tainan"},
    };

    public final String text;

    public CityOption(String text) {
        this.text = text;
    }

    public static List<CityOption> buildProvinces(boolean withAll) {
        List<CityOption> provinces = new ArrayList<>();
        if (withAll) {
            provinces.add(new CityOption(ALL));
        }
        for (String[] region : REGIONS) {
            provinces.add(new CityOption(region[0]));
        }
        return provinces;
    }

    public static List<List<CityOption>> buildCityGroups(boolean withAll) {
        List<List<CityOption>> groups = new ArrayList<>();
        if (withAll) {
            List<CityOption> any = new ArrayList<>();
            any.add(new CityOption(ALL));
            groups.add(any);
        }
        for (String[] region : REGIONS) {
            List<CityOption> cities = new ArrayList<>();
            if (withAll) {
                cities.add(new CityOption(ALL));
            }
            for (int i = 1; i < region.length; i++) {
                cities.add(new CityOption(region[i]));
            }
            groups.add(cities);
        }
        return groups;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return text;
    }
}
