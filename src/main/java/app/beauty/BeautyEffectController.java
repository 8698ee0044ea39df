/*
 * Keeps beauty parameters and the chosen filter in a private SharedPreferences file named "MEIYAN"
 * and mirrors them into a FilterSettings object, which loadCurrentEffect hands to the
 * FilterManager singleton. Numeric parameters are saved as strings under their own key, written
 * through floatSetters (save, then call the FilterSettings setter) and read through doubleGetters,
 * which prefer a saved value. The single boolean parameter, enable_skinseg, is saved as a boolean
 * but read with a fallback to a string. The filter's name is saved under FILTER_NAME and each
 * filter's strength under FILTER_VALUE_ plus its name. initParams replays every saved value into
 * FilterSettings, after which loadCurrentEffect pushes the result to the engine.
 */
package app.beauty;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.engine.FilterManager;

import app.model.Rect2;

import app.model.Ratio;

import app.model.Task;

import app.source.DataSource;

import com.blankj.utilcode.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.settings.FilterSettings;

import app.repository.EffectRepository;

public class BeautyEffectController extends DataSource {
    /**
     * These two fields must stay declared above the maps: the method references such as
     * filterSettings::setColorLevel bind filterSettings when the maps are built during
     * construction, so a field declared later would still be null there.
     */
    public FilterManager filterManager = FilterManager.getInstance();
    public FilterSettings filterSettings = EffectRepository.getFilterSettings();

    /**
     * Position of the selected filter in the list from getEntries; getEntries sets it from the
     * saved FILTER_NAME, setMode sets it directly, and getCount returns it.
     */
    public int currentFilterIndex = 0;

    // 使用 Java 8 的接口定义
    public interface DoubleGetter {
        double getValue();
    }

    public interface DoubleSetter {
        void set(double value);
    }

    public interface BoolGetter {
        boolean getValue();
    }

    public interface BoolSetter {
        void set(boolean value);
    }

    // 使用 HashMap 存储键值对
    public final HashMap<String, DoubleSetter> floatSetters = new HashMap<String, DoubleSetter>() {
        {
            // Each entry wraps a FilterSettings setter with makeFloatSetterInstance, so calling it
            // first saves the value as a string under the same key and then updates
            // FilterSettings.
            put("color_level", makeFloatSetterInstance("color_level", filterSettings::setColorLevel));
            put("blur_level", makeFloatSetterInstance("blur_level", filterSettings::setBlurLevel));
            put("red_level", makeFloatSetterInstance("red_level", filterSettings::setRedLevel));
            put("sharpen", makeFloatSetterInstance("sharpen", filterSettings::setSharpen));
            put("eye_bright", makeFloatSetterInstance("eye_bright", filterSettings::setEyeBright));
            put("tooth_whiten", makeFloatSetterInstance("tooth_whiten", filterSettings::setToothWhiten));
            put("remove_pouch_strength", makeFloatSetterInstance("remove_pouch_strength", filterSettings::setRemovePouchStrength));
            put("remove_nasolabial_folds_strength", makeFloatSetterInstance("remove_nasolabial_folds_strength", filterSettings::setRemoveNasolabialFoldsStrength));
            put("clarity", makeFloatSetterInstance("clarity", filterSettings::setClarity));
            put("delspot_level", makeFloatSetterInstance("delspot_level", filterSettings::setDelspotLevel));

            // face_shape
            put("face_shape_level", makeFloatSetterInstance("face_shape_level", filterSettings::setFaceShapeIntensity));
            put("cheek_thinning", makeFloatSetterInstance("cheek_thinning", filterSettings::setCheekThinning));
            put("cheek_v", makeFloatSetterInstance("cheek_v", filterSettings::setCheekV));
            put("cheek_long", makeFloatSetterInstance("cheek_long", filterSettings::setCheekLong));
            put("cheek_circle", makeFloatSetterInstance("cheek_circle", filterSettings::setCheekCircle));
            put("cheek_narrow", makeFloatSetterInstance("cheek_narrow", filterSettings::setCheekNarrow));
            put("cheek_short", makeFloatSetterInstance("cheek_short", filterSettings::setCheekShort));
            put("cheek_small", makeFloatSetterInstance("cheek_small", filterSettings::setCheekSmall));
            put("intensity_cheekbones", makeFloatSetterInstance("intensity_cheekbones", filterSettings::setCheekbonesIntensity));
            put("intensity_lower_jaw", makeFloatSetterInstance("intensity_lower_jaw", filterSettings::setLowerJawIntensity));
            put("eye_enlarging", makeFloatSetterInstance("eye_enlarging", filterSettings::setEyeEnlarging));
            put("intensity_eye_circle", makeFloatSetterInstance("intensity_eye_circle", filterSettings::setEyeCircleIntensity));
            put("intensity_brow_height", makeFloatSetterInstance("intensity_brow_height", filterSettings::setBrowHeightIntensity));
            put("intensity_brow_space", makeFloatSetterInstance("intensity_brow_space", filterSettings::setBrowSpaceIntensity));
            put("intensity_eye_lid", makeFloatSetterInstance("intensity_eye_lid", filterSettings::setEyeLidIntensity));
            put("intensity_eye_height", makeFloatSetterInstance("intensity_eye_height", filterSettings::setEyeHeightIntensity));
            put("intensity_brow_thick", makeFloatSetterInstance("intensity_brow_thick", filterSettings::setBrowThickIntensity));
            put("intensity_lip_thick", makeFloatSetterInstance("intensity_lip_thick", filterSettings::setLipThickIntensity));
            put("face_threed", makeFloatSetterInstance("face_threed", filterSettings::setFaceThreed));

            put("intensity_chin", makeFloatSetterInstance("intensity_chin", filterSettings::setChinIntensity));
            put("intensity_forehead", makeFloatSetterInstance("intensity_forehead", filterSettings::setForeheadIntensity));
            put("intensity_nose", makeFloatSetterInstance("intensity_nose", filterSettings::setNoseIntensity));
            put("intensity_mouth", makeFloatSetterInstance("intensity_mouth", filterSettings::setMouthIntensity));
            put("intensity_canthus", makeFloatSetterInstance("intensity_canthus", filterSettings::setCanthusIntensity));
            put("intensity_eye_space", makeFloatSetterInstance("intensity_eye_space", filterSettings::setEyeSpaceIntensity));
            put("intensity_eye_rotate", makeFloatSetterInstance("intensity_eye_rotate", filterSettings::setEyeRotateIntensity));
            put("intensity_long_nose", makeFloatSetterInstance("intensity_long_nose", filterSettings::setLongNoseIntensity));
            put("intensity_philtrum", makeFloatSetterInstance("intensity_philtrum", filterSettings::setPhiltrumIntensity));
            put("intensity_smile", makeFloatSetterInstance("intensity_smile", filterSettings::setSmileIntensity));
        }
    };

    /**
     * Each getter is chosen at construction (see makeDoubleGetter). A key with a parsable saved
     * string reads the current saved value on each call, so later setValue calls are seen.
     */
    public HashMap<String, DoubleGetter> doubleGetters = new HashMap<String, DoubleGetter>() {
        {
            // Keys with no saved string, or one that does not parse when this map is built, get
            // the FilterSettings getter itself, and keep it for the life of this controller even
            // after setValue later saves a string.
            put("color_level", makeDoubleGetter("color_level", filterSettings::getColorLevel));
            put("blur_level", makeDoubleGetter("blur_level", filterSettings::getBlurLevel));
            put("red_level", makeDoubleGetter("red_level", filterSettings::getRedLevel));
            put("sharpen", makeDoubleGetter("sharpen", filterSettings::getSharpen));
            put("eye_bright", makeDoubleGetter("eye_bright", filterSettings::getEyeBright));
            put("tooth_whiten", makeDoubleGetter("tooth_whiten", filterSettings::getToothWhiten));
            put("remove_pouch_strength", makeDoubleGetter("remove_pouch_strength", filterSettings::getRemovePouchStrength));
            put("remove_nasolabial_folds_strength", makeDoubleGetter("remove_nasolabial_folds_strength", filterSettings::getRemoveNasolabialFoldsStrength));
            put("clarity", makeDoubleGetter("clarity", filterSettings::getClarity));
            put("delspot_level", makeDoubleGetter("delspot_level", filterSettings::getDelspotLevel));

            // face_shape
            put("face_shape_level", makeDoubleGetter("face_shape_level", filterSettings::getFaceShapeIntensity));
            put("cheek_thinning", makeDoubleGetter("cheek_thinning", filterSettings::getCheekThinning));
            put("cheek_v", makeDoubleGetter("cheek_v", filterSettings::getCheekV));
            put("cheek_long", makeDoubleGetter("cheek_long", filterSettings::getCheekLong));
            put("cheek_circle", makeDoubleGetter("cheek_circle", filterSettings::getCheekCircle));
            put("cheek_narrow", makeDoubleGetter("cheek_narrow", filterSettings::getCheekNarrow));
            put("cheek_short", makeDoubleGetter("cheek_short", filterSettings::getCheekShort));
            put("cheek_small", makeDoubleGetter("cheek_small", filterSettings::getCheekSmall));
            put("intensity_cheekbones", makeDoubleGetter("intensity_cheekbones", filterSettings::getCheekbonesIntensity));
            put("intensity_lower_jaw", makeDoubleGetter("intensity_lower_jaw", filterSettings::getLowerJawIntensity));
            put("eye_enlarging", makeDoubleGetter("eye_enlarging", filterSettings::getEyeEnlarging));
            put("intensity_eye_circle", makeDoubleGetter("intensity_eye_circle", filterSettings::getEyeCircleIntensity));
            put("intensity_brow_height", makeDoubleGetter("intensity_brow_height", filterSettings::getBrowHeightIntensity));
            put("intensity_brow_space", makeDoubleGetter("intensity_brow_space", filterSettings::getBrowSpaceIntensity));

            put("intensity_eye_lid", makeDoubleGetter("intensity_eye_lid", filterSettings::getEyeLidIntensity));
            put("intensity_eye_height", makeDoubleGetter("intensity_eye_height", filterSettings::getEyeHeightIntensity));
            put("intensity_brow_thick", makeDoubleGetter("intensity_brow_thick", filterSettings::getBrowThickIntensity));
            put("intensity_lip_thick", makeDoubleGetter("intensity_lip_thick", filterSettings::getLipThickIntensity));
            put("face_threed", makeDoubleGetter("face_threed", filterSettings::getFaceThreed));

            put("intensity_chin", makeDoubleGetter("intensity_chin", filterSettings::getChinIntensity));
            put("intensity_forehead", makeDoubleGetter("intensity_forehead", filterSettings::getForeheadIntensity));
            put("intensity_nose", makeDoubleGetter("intensity_nose", filterSettings::getNoseIntensity));
            put("intensity_mouth", makeDoubleGetter("intensity_mouth", filterSettings::getMouthIntensity));
            put("intensity_canthus", makeDoubleGetter("intensity_canthus", filterSettings::getCanthusIntensity));

            put("intensity_eye_space", makeDoubleGetter("intensity_eye_space", filterSettings::getEyeSpaceIntensity));
            put("intensity_eye_rotate", makeDoubleGetter("intensity_eye_rotate", filterSettings::getEyeRotateIntensity));
            put("intensity_long_nose", makeDoubleGetter("intensity_long_nose", filterSettings::getLongNoseIntensity));
            put("intensity_philtrum", makeDoubleGetter("intensity_philtrum", filterSettings::getPhiltrumIntensity));
            put("intensity_smile", makeDoubleGetter("intensity_smile", filterSettings::getSmileIntensity));


        }
    };

    public HashMap<String, BoolGetter> boolGetters = new HashMap<String, BoolGetter>() {
        {
            // Unlike the raw preference read in indexOf, this getter falls back to
            // FilterSettings.isSkinSegEnabled() rather than false when nothing is saved.
            put("enable_skinseg", () -> {
                return readSkinSegEnabled();
            });
        }

        private boolean readSkinSegEnabled() {
            try {
                // getBoolean throws ClassCastException when the key holds a String, which is how a
                // value saved as text is detected and handled below.
                return getPrefs().getBoolean("enable_skinseg", filterSettings.isSkinSegEnabled());
            } catch (ClassCastException e) {
                String v = getPrefs().getString("enable_skinseg", null);
                if (v != null) {
                    try {
                        // Any text other than "true", ignoring case, parses to false here.
                        return Boolean.parseBoolean(v);
                    } catch (Exception e1) {
                        Log.e("TAG", "获得属性异常: ");
                    }
                }

                return filterSettings.isSkinSegEnabled();
            }
        }
    };

    public HashMap<String, BoolSetter> boolSetters = new HashMap<String, BoolSetter>() {
        {
            put("enable_skinseg", (v) -> {
                writeSkinSegEnabled(v);
            });
        }

        // This stores the flag in preferences only; it calls no FilterSettings setter.
        private void writeSkinSegEnabled(boolean v) {
            SharedPreferences prefs = getPrefs();
            if (prefs != null) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("enable_skinseg", v);
                editor.apply();
            }
        }
    };


    @Override
    public void setLoading(boolean value) {
        // With no listener registered, the loading state is dropped silently.
        if (filterManager.getListener() != null) {
            filterManager.getListener().setLoading(value);
        }
    }

    @Override
    public ArrayList<Ratio> getEntries() {
        ArrayList<Ratio> list = EffectRepository.getFilters();
        // 获得最后经过微调的，过滤器的，数值和索引
        SharedPreferences preferences = getPrefs();
        // The label defaults to FilterSettings' current name when none has been saved.
        String label = preferences.getString("FILTER_NAME", filterSettings.getFilterName());

        // The default is the current intensity turned into text, so the parse below succeeds when
        // nothing is saved for this label.
        String value = preferences.getString("FILTER_VALUE_" + label, "" + filterSettings.getFilterIntensity());
        double weight;
        try {
            weight = Double.parseDouble(value);
        } catch (Exception e) {
            e.printStackTrace();
            // An unparsable saved string falls back to the intensity in FilterSettings.
            weight = filterSettings.getFilterIntensity();
        }

        // Example: FILTER_NAME "x" and FILTER_VALUE_x "0.7" give the entry labelled "x" a weight
        // of 0.7 and set currentFilterIndex to its position. The loop does not stop early, so with
        // duplicate labels the last one wins; with no match currentFilterIndex keeps its old
        // value.
        for (int i = 0; i < list.size(); ++i) {
            if (list.get(i).getLabel().equals(label)) {
                filterSettings.setFilterName(label);
                // 说明当前的list中对应的滤镜需要设置和过滤器一直的数值和索引
                list.get(i).setWeight(weight);
                currentFilterIndex = i;
            }
        }

        return list;
    }

    // 当前已经选中的滤镜编号
    @Override
    public int getCount() {
        // Returns the selected position, not the size of the list; it is 0 until getEntries or
        // setMode changes it.
        return currentFilterIndex;
    }

    @Override
    public HashMap<String, Rect2> getRectMap() {
        return EffectRepository.getRectMap();
    }

    @Override
    public double getValue3(String name) {
        // Names not in doubleGetters read as 0.
        if (doubleGetters.containsKey(name)) {
            return doubleGetters.get(name).getValue();
        }

        return 0;
    }

    @Override
    public int indexOf(String name) {
        final SharedPreferences prefs = getPrefs();
        // Raw preference read with a default of false, used when boolGetters has no entry for the
        // name.
        BoolGetter getter = () -> {
            return readBoolPref(prefs, name);
        };
        Log.d("TAG", "找到的美颜值: " + name + ": " + getter.getValue());

        if (boolGetters != null && boolGetters.containsKey(name)) {
            BoolGetter bg = boolGetters.get(name);
            if (bg != null) {
                Log.d("TAG", "实际找到的美颜值: " + name + ": " + getter.getValue());
                // A registered getter takes precedence, so for enable_skinseg a missing preference
                // yields the FilterSettings default instead of false; the result is mapped to 1 or
                // 0.
                return bg.getValue() ? 1 : 0;
            }
        }

        return getter.getValue() ? 1 : 0;
    }

    @Override
    public ArrayList<Task> getRatios() {
        return EffectRepository.getRatios();
    }

    @Override
    public ArrayList<Task> getSamples() {
        return EffectRepository.getSamples();
    }

    @Override
    public void add(String label, double strength, int blendMode) {
        // 调节过滤器
        SharedPreferences.Editor editor = getPrefs().edit();
        // Strength is kept per label, so switching back to a filter restores its own strength;
        // FILTER_NAME records which filter getEntries and setRate treat as current.
        editor.putString("FILTER_VALUE_" + label, "" + strength);
        editor.putString("FILTER_NAME", label);

        editor.apply();

        Log.d("TAG", "设置滤镜: FILTER_VALUE_" + label + "  " + strength);
        // 设置滤镜
        filterSettings.setFilterName(label);
        filterSettings.setFilterIntensity(strength);
    }

    @Override
    public void setMode(int index) {
        currentFilterIndex = index;
    }

    @Override
    public void setRate(double strength) {
        SharedPreferences prefs = getPrefs();
        String label = prefs.getString("FILTER_NAME", null);

        // Without a saved FILTER_NAME nothing is persisted and only the intensity in
        // FilterSettings changes.
        if (label != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("FILTER_VALUE_" + label, strength + "");
            editor.apply();
            filterSettings.setFilterName(label);
        }

        filterSettings.setFilterIntensity(strength);
    }

    @Override
    public void setValue(String name, double value) {
        Log.d("TAG", "更新美颜属性: " + name + "   ==> " + value);
        SharedPreferences.Editor edit = getPrefs().edit();
        // Any name is saved, even one without a setter; only names in floatSetters reach
        // FilterSettings.
        edit.putString(name, "" + value);
        edit.apply();

        if (floatSetters.containsKey(name)) {
            DoubleSetter setter = floatSetters.get(name);
            if (setter != null) {
                setter.set(value);
            }
        }
    }

    @Override
    public void setIndex(String name, int index) {
        Log.d("TAG", "更新ParamRelevanceType: " + name + "  " + index);
        SharedPreferences.Editor edit = getPrefs().edit();
        // An index of 1 means true and any other value false; saving a boolean here is why readers
        // try getBoolean before getString.
        edit.putBoolean(name, index == 1);
        edit.apply();

        // 更新属性
        if (boolSetters.containsKey(name)) {
            BoolSetter bs = boolSetters.get(name);
            if (bs != null) {
                bs.set(index == 1 ? true : false);
            }
        }
    }

    public void loadCurrentEffect() {
        Log.d("TAG", "加载当前特效: " + filterSettings.getFilterName());
        // Pushes everything set so far in FilterSettings to the engine, so it belongs after
        // initParams, add, setRate or setValue.
        filterManager.applySettings(filterSettings);
    }


    // 获得SharedPreferences
    public final SharedPreferences getPrefs() {
        // Android returns the same SharedPreferences instance for the same name within a process,
        // so repeated calls share one store.
        return Utils.getApp().getSharedPreferences("MEIYAN", Context.MODE_PRIVATE);
    }

    // 创建一个 Double Getter 实例，优先使用已保存的值
    public final DoubleGetter makeDoubleGetter(String key, DoubleGetter df) {
        // Example: a saved "0.5" yields a getter that reads the preference again on each call and
        // returns 0.5 if the key is later removed or holds text such as "abc"; an initial "abc"
        // returns df unchanged.
        String v = getPrefs().getString(key, null);
        if (v != null) {
            try {
                final Double parseValue = Double.valueOf(v);
                Log.d("TAG", "美颜设置中取的值: " + parseValue);
                return new DoubleGetter() {
                    @Override
                    public double getValue() {
                        String cur = getPrefs().getString(key, null);
                        if (cur != null) {
                            try {
                                return Double.parseDouble(cur);
                            } catch (Exception e) {
                                Log.e("TAG", "获得属性异常: ");
                            }
                        }
                        // Fallback captured when the getter was built, not the FilterSettings
                        // value.
                        return parseValue;
                    }
                };
            } catch (Exception e) {
                Log.e("TAG", "获得属性异常: ");
            }
        }


        return df;
    }

    private boolean readBoolPref(SharedPreferences prefs, final String key) {
        boolean val = false;
        try {
            // Default false; a String stored under the key makes getBoolean throw, which leads to
            // the text parse below.
            val = prefs.getBoolean(key, false);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                String value = prefs.getString(key, "false");
                val = Boolean.parseBoolean(value);
            } catch (Exception e1) {
                e1.printStackTrace();
                // Reached only when the stored value is neither a boolean nor a String, for
                // example a number; then a registered getter decides and otherwise the result
                // stays false.
                if (boolGetters != null && boolGetters.containsKey(key)) {
                    BoolGetter bg = boolGetters.get(key);
                    if (bg != null) {
                        val = bg.getValue();
                    }
                }
            }
        }

        return val;
    }

    // 更新所有的属性
    public void initParams() {
        // Each value goes through setValue, which saves it as a string and applies it to
        // FilterSettings, so after one run every key has a saved value and later controllers build
        // saved-value getters for all of them.
        for (String key : doubleGetters.keySet()) {
            DoubleGetter getter = doubleGetters.get(key);
            if (getter != null) {
                double value = getter.getValue();
                setValue(key, value);

                Log.d("TAG", "init: 初始化更新美颜参数===" + key + "  " + value);
            }
        }

        // Skin segmentation state is read with its fallbacks and written back as a boolean; only
        // keys with both a getter and a setter are replayed.
        for (Map.Entry<String, BoolGetter> entry : boolGetters.entrySet()) {
            String key = entry.getKey();
            BoolGetter getter = entry.getValue();
            if (getter != null) {
                BoolSetter setter = boolSetters.get(key);
                if (setter != null) {
                    boolean value = getter.getValue();
                    setter.set(value);

                    Log.d("TAG", "init: ParamRelevan===" + key + "  " + value);
                }
            }
        }

        // 初始化过滤器,取出过滤器值，设置为默认值
        String label = filterSettings.getFilterName();
        double value = filterSettings.getFilterIntensity();
        // Re-saves the current filter's name and strength through add, so FILTER_NAME and its
        // FILTER_VALUE_ entry exist for getEntries and setRate; the blend mode passed is 0.
        add(label, value, 0);
        Log.d("TAG", "当前的滤镜: " + label + "   " + value);
    }

    // 创建一个新的DoubleSetter实例，用于设置double属性
    public final DoubleSetter makeFloatSetterInstance(String key, DoubleSetter ds) {
        // The key is captured once, so the returned setter always writes the same preference
        // before calling ds.
        return (value) -> {
            writeDoublePref(key, ds, value);
        };
    }

    // 将 double 值写入 SharedPreferences
    private void writeDoublePref(String key, DoubleSetter ds, double value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString(key, value + "");
        // apply() writes to disk asynchronously, but the in-memory store is updated at once, so a
        // getter reading right after sees the new value.
        editor.apply();
        ds.set(value);
    }

}
