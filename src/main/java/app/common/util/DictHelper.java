/*
 * Resolves entries from the dictionary config held by UserListBuilder: one method turns a list of
 * dictionary ids into a DictBundle with one slot per dictionary type, the other pairs each label
 * with its formatted text.
 */
package app.common.util;

import com.evdarex.datacenter.http.modules.business.peltelor.base.common.beans.DicsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.peltelor.repository.UserListBuilder;

import app.beans.DictBundle;
import app.beans.LabelPair;

public class DictHelper {
    public static DictBundle buildDictGroup(long[] dictIds) {
        DicsBean config = UserListBuilder.initInstance().getDicsConfig();
        // Without a loaded config there is nothing to resolve, so callers get null rather than an
        // empty bundle.
        if (config == null) {
            return null;
        }

        // Indexes every configured entry by id; if two entries share an id, the later one in the
        // array replaces the earlier.
        Map<Long, DicsBean.DicBean> dictMap = new HashMap<>(config.getDics().length);
        for (DicsBean.DicBean bean : config.getDics()) {
            dictMap.put(bean.getId(), bean);
        }

        // One entry per dictionary type, keyed by type.
        Map<Integer, DicsBean.DicBean> resultMap = new HashMap<>();
        // Ids absent from the config are skipped, and when two requested ids share a type the
        // later one in dictIds wins.
        for (long id : dictIds) {
            DicsBean.DicBean found = dictMap.get(id);
            if (found != null) {
                resultMap.put(found.getType(), found);
            }
        }

        // Types 1 to 15 each fill one slot; a type with no matching id leaves its slot null.
        DictBundle dictBundle = new DictBundle();
        dictBundle.setCountryDict(resultMap.get(1));
        dictBundle.setCityDict(resultMap.get(2));
        dictBundle.setEducationDict(resultMap.get(3));
        dictBundle.setJobDict(resultMap.get(4));
        dictBundle.setIncomeDict(resultMap.get(5));
        dictBundle.setHeightDict(resultMap.get(6));
        dictBundle.setWeightDict(resultMap.get(7));
        dictBundle.setAgeDict(resultMap.get(8));
        dictBundle.setMarriageDict(resultMap.get(9));
        dictBundle.setHobbyDict(resultMap.get(10));
        dictBundle.setZodiacDict(resultMap.get(11));
        dictBundle.setConstellationDict(resultMap.get(12));
        dictBundle.setBloodTypeDict(resultMap.get(13));
        dictBundle.setLanguageDict(resultMap.get(14));
        dictBundle.setEmotionDict(resultMap.get(15));
        return dictBundle;
    }

    public static List<LabelPair> toTagList(List<String> labels) {
        // An empty label list gives an empty result; each pair keeps the raw label first and the
        // formatted text second.
        List<LabelPair> tags = new ArrayList<>(labels.size());
        for (String label : labels) {
            LabelPair tag = new LabelPair();
            tag.setFirst(label);
            tag.setSecond(UserListBuilder.initInstance().formatText(label));
            tags.add(tag);
        }
        return tags;
    }
}
