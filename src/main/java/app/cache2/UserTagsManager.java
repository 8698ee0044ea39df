package app.cache2;

import com.evdarex.datacenter.proxy.beans.PelteLorUserTagsBean;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import com.blankj.utilcode.util.ResourceUtils;

/**
 * Tags read from a bundled asset each time the manager is built, with a lookup from tag name to
 * tag.
 */
public class UserTagsManager extends BaseStore {

    public static volatile UserTagsManager instance;

    public static UserTagsManager getInstance() {
        if (instance == null) {
            synchronized (UserTagsManager.class) {
                if (instance == null) {
                    instance = new UserTagsManager();
                }
            }
        }
        return instance;
    }

    public PelteLorUserTagsBean userTags;
    public Map<String, PelteLorUserTagsBean.TagBean> tagColors;

    public UserTagsManager() {
        loadTags();
    }

    public final void loadTags() {
        String json = ResourceUtils.readAssets2String("datacenter/tags.json", "UTF-8");
        userTags = new Gson().fromJson(json, PelteLorUserTagsBean.class);

        // If two tags share a name, the later one wins the lookup.
        tagColors = new HashMap<>(userTags.getTags().size());
        for (PelteLorUserTagsBean.TagBean t : userTags.getTags()) {
            tagColors.put(t.getName(), t);
        }
    }

    public PelteLorUserTagsBean getUserTags() {
        return userTags;
    }

    public String getTagColor(String tagName) {
        PelteLorUserTagsBean.TagBean tag = tagColors.get(tagName);
        // Unknown names, and a null name, fall back to the default tag's color.
        if (tag == null) {
            return userTags.getDefault().getColor();
        }
        return tag.getColor();
    }
}
