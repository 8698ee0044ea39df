/*
 * Collects a QuickPopupConfig and a host, then builds a QuickPopup for that host and can show it
 * at an anchor view. The many short methods are aliases that forward to setPopupId, setConfig or
 * showAt. The config is shared state: layout ids are written into it, and replacing it carries the
 * current layout id across. release clears and drops the config, after which setPopupId, and
 * setConfig with a different config, can no longer be used.
 */
package app.popup;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.res.ids2.StringIds;
import razerdp.widget.QuickPopup;

public class PopupBuilder {
    public razerdp.basepopup.QuickPopupConfig config;
    public int popupMode = 0;
    public int popupId = 0;
    /**
     * Expected to be a Context, Fragment or Dialog; build rejects anything else.
     */
    public Object host;

    public PopupBuilder(Object host) {
        this.host = host;
        // Starts from the library default config, so setPopupId works without a prior setConfig
        // call.
        this.config = razerdp.basepopup.QuickPopupConfig.generateDefault();
    }

    public static PopupBuilder with(Context context) {
        return new PopupBuilder(context);
    }

    public static PopupBuilder withFragment(Fragment f) {
        return new PopupBuilder(f);
    }

    public static PopupBuilder with(Fragment f) {
        return withFragment(f);
    }

    public static PopupBuilder from(Object host) {
        return new PopupBuilder(host);
    }

    // The layout, config and show calls under the other names the callers use
    public PopupBuilder contentView(int layoutId) {
        return setPopupId(layoutId);
    }

    public PopupBuilder setContentView(int layoutId) {
        return setPopupId(layoutId);
    }

    public PopupBuilder layout(int layoutId) {
        return setPopupId(layoutId);
    }

    public PopupBuilder config(razerdp.basepopup.QuickPopupConfig config) {
        return setConfig(config);
    }

    public PopupBuilder attributes(razerdp.basepopup.QuickPopupConfig config) {
        return setConfig(config);
    }

    public QuickPopup show(View anchor) {
        return showAt(anchor);
    }

    public QuickPopup showPopupWindow(View anchor) {
        return showAt(anchor);
    }

    /**
     * 初始化{@link QuickPopup}，之后可直接{@link QuickPopup#showPopupWindow(View)}
     *
     * @return {@link QuickPopup}
     */
    public QuickPopup build() {
        // The host type picks the QuickPopup constructor; a null host or any other type falls
        // through to the exception, whose message is read from a string resource.
        if (host instanceof Context) {
            return new QuickPopup((Context) host, this);
        } else if (host instanceof Fragment) {
            return new QuickPopup((Fragment) host, this);
        } else if (host instanceof Dialog) {
            return new QuickPopup((Dialog) host, this);
        }
        throw new NullPointerException(app.popup.PopupUtils.getString(StringIds.close));
    }

    /**
     * 直接{@link QuickPopup#showPopupWindow(View)}
     *
     * @return {@link QuickPopup}
     */
    public QuickPopup showAt(View anchor) {
        // Each call builds a new QuickPopup, so calling showAt twice shows two popups.
        QuickPopup popupWindow = build();
        popupWindow.showPopupWindow(anchor);
        return popupWindow;
    }

    public final razerdp.basepopup.QuickPopupConfig getConfig() {
        return config;
    }

    public PopupBuilder setConfig(razerdp.basepopup.QuickPopupConfig config) {
        // A null config is ignored and the current one is kept.
        if (config == null) {
            return this;
        }
        // When a different config replaces the current one, the current config's contentViewLayoutid value is
        // passed to it first.
        if (config != this.config) {
            config.contentViewLayoutid(this.config.contentViewLayoutid);
        }
        this.config = config;
        return this;
    }

    /**
     * allRelease is passed on to the config's clear. Afterwards host is null, so build on this
     * builder always throws.
     */
    public void release(boolean allRelease) {
        host = null;
        if (config != null) {
            config.clear(allRelease);
        }
        config = null;
    }

    public PopupBuilder setPopupId(int id) {
        config.contentViewLayoutid(id);
        return this;
    }

    public int getPopupId() {
        return popupId;
    }

    public int getPopupMode() {
        return popupMode;
    }

    public PopupBuilder setLayout(int layoutId) {
        return setPopupId(layoutId);
    }

    public PopupBuilder setPopup(razerdp.basepopup.QuickPopupConfig config) {
        return setConfig(config);
    }
}
