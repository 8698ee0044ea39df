package app.engine;

import app.bundle.ControlBundle;
import app.control.ControlView;
import app.effects.base.ControlViewBase;
import app.effects.body.BodySlimEffect;
import app.filter.FilterPlayer;
import app.settings.FilterSettings;
import feature.FeatureBase;
import inputtype.InputType;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the beauty items in force (face beauty settings, filter, body slimming, stickers) and
 * loads each into the render runtime when it is set, releasing the one it replaces.
 */
public class FilterManager {
    public static FilterManager instance;

    public interface LoadingListener {
        void setLoading(boolean loading);
    }

    /**
     * The stickers shown, at most the ones put here; each is loaded under its bundle path.
     */
    public static class StickerHost {
        public final List<ControlViewBase> views = new ArrayList<>();

        public void clear() {
            for (ControlViewBase view : views) {
                InputType.get().runtime().release(view.getControlBundle().getPath());
            }
            views.clear();
        }

        public void replace(ControlViewBase old, ControlView view) {
            if (old != null && views.remove(old)) {
                InputType.get().runtime().release(old.getControlBundle().getPath());
            }
            views.add(view);
            ControlBundle bundle = view.getControlBundle();
            java.util.LinkedHashMap<String, Object> params = new java.util.LinkedHashMap<>(view.createState().getBaseParams());
            params.putAll(view.createState().getExtraParams());
            InputType.get().runtime().bind(bundle.getPath(), bundle, params);
        }

        public List<ControlViewBase> getViews() {
            return views;
        }
    }

    public final FilterSession session = FilterSession.get();
    public final StickerHost stickerHost = new StickerHost();
    public LoadingListener listener;
    public FilterSettings settings;
    public FilterPlayer player;
    public BodySlimEffect data;

    public static synchronized FilterManager getInstance() {
        if (instance == null) {
            instance = new FilterManager();
        }
        return instance;
    }

    public static FilterManager create() {
        return getInstance();
    }

    public FilterSession getSession() {
        return session;
    }

    public StickerHost getStickerHost() {
        return stickerHost;
    }

    public LoadingListener getListener() {
        return listener;
    }

    public LoadingListener getTarget() {
        return listener;
    }

    public void setListener(LoadingListener listener) {
        this.listener = listener;
    }

    public FilterSettings getSettings() {
        return settings;
    }

    public FilterPlayer getPlayer() {
        return player;
    }

    public BodySlimEffect getData() {
        return data;
    }

    public void applySettings(FilterSettings settings) {
        swap(this.settings, settings);
        this.settings = settings;
    }

    public void setPlayer(FilterPlayer player) {
        swap(this.player, player);
        this.player = player;
    }

    public void setData(BodySlimEffect data) {
        swap(this.data, data);
        this.data = data;
    }

    private static void swap(FeatureBase old, FeatureBase item) {
        if (old != null && old != item) {
            old.release();
        }
        if (item != null) {
            item.bind();
        }
    }
}
