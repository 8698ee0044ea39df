package com.evdarex.sliao.ui.message.family;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lsx.siyu.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.config.ActivityNavigator;
import app.peltelor.repository.AppConfigLoader;
import io.reactivex.Single;
import server.RoomsBackend;
import testenv.NoticeLink;
import testenv.AppWithServer;
import testenv.Await;
import testenv.Tap;

/** A family that lets no one in at once holds two applications; its owner agrees to one (its applicant joins) or refuses all (they go). */
@RunWith(RobolectricTestRunner.class)
public class FamilyApplyListActivityTest {
    @Rule public final AppWithServer env = new AppWithServer("family-apply");
    private String owner;
    private long familyId;
    private long first;
    private long second;

    @Before
    public void twoUsersApply() throws Exception {
        owner = RoomsBackend.login(env.backend, "13800000371");
        familyId = RoomsBackend.post(env.backend, "/api/family/create", owner, "name=Lions&portrait=")
                .getJSONObject("data").getLongValue("id");
        first = apply("13800000372", "let me in");
        second = apply("13800000373", "me too");
        RoomsBackend.signIn(owner);
        // what the app loads at start
        Await.result(Single.wrap(AppConfigLoader.getInstance().fetchConfig()));
    }

    @Test
    public void theOwnerAgreesToOneApplicationFromTheSettingsAndItsApplicantJoins() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openFamilySetting(from, familyId);
        FamilySettingActivity settings = Robolectric.buildActivity(FamilySettingActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        Await.until(() -> "2".equals(settings.applyNumText.getText().toString()));
        Tap.on(settings.applyLayout);
        FamilyApplyListActivity screen = Robolectric.buildActivity(FamilyApplyListActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        Await.until(() -> screen.applyAdapter.getData().size() == 2);

        // each application's words read
        Tap.readable(row(screen, 0).findViewById(R.id.tv_apply_content));
        Tap.on(screen.actionBar.getHeaderMenuText());
        Tap.on(row(screen, 0));
        Tap.on(screen.agreeAllText);

        Await.until(() -> screen.applyAdapter.getData().size() == 1);
        assertEquals("me too", screen.applyAdapter.getData().get(0).getName());
        assertEquals(List.of(second), waitingApplicants());
        assertEquals(List.of(RoomsBackend.userId(env.backend, owner), first), members());
    }

    @Test
    public void theOwnerRefusesEveryApplicationFromAFamilyNoticesLink() throws Exception {
        String link = "link://n?action=app-page&page=26&params=" + URLEncoder.encode("{\"familyId\":" + familyId + "}", StandardCharsets.UTF_8);
        FamilyApplyListActivity screen = Robolectric.buildActivity(FamilyApplyListActivity.class, NoticeLink.open(link, "Applications")).setup().get();
        Await.until(() -> screen.applyAdapter.getData().size() == 2);

        Tap.on(screen.actionBar.getHeaderMenuText());
        Tap.on(screen.selectAllText);
        Tap.readable(screen.noAgreeAllText);
        Tap.on(screen.noAgreeAllText);

        Await.until(() -> screen.applyAdapter.getData().isEmpty());
        assertEquals(List.of(), waitingApplicants());
        assertEquals(List.of(RoomsBackend.userId(env.backend, owner)), members());
    }

    @Test
    public void aPullAtTheEndLoadsTheApplicationsAfterTheLastOneListed() throws Exception {
        for (int i = 0; i < FamilyApplyListActivity.PAGE_SIZE - 1; i++) apply("138000003" + (80 + i), "number " + (i + 3));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openFamilyApplyList(from, familyId);
        FamilyApplyListActivity screen = Robolectric.buildActivity(FamilyApplyListActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        Await.until(() -> screen.applyAdapter.getData().size() == FamilyApplyListActivity.PAGE_SIZE);

        screen.refreshLayout.autoLoadMore();

        Await.until(() -> screen.applyAdapter.getData().size() == FamilyApplyListActivity.PAGE_SIZE + 1);
        assertEquals("number 21", screen.applyAdapter.getData().get(FamilyApplyListActivity.PAGE_SIZE).getName());
    }

    private long apply(String phone, String words) throws Exception {
        String token = RoomsBackend.login(env.backend, phone);
        RoomsBackend.post(env.backend, "/api/family/apply/join", token, "familyId=" + familyId + "&content=" + words.replace(' ', '+'));
        return RoomsBackend.userId(env.backend, token);
    }

    private static View row(FamilyApplyListActivity screen, int position) {
        ShadowLooper.idleMainLooper();
        return screen.applyListView.findViewHolderForAdapterPosition(position).itemView;
    }

    private List<Long> waitingApplicants() throws Exception {
        List<Long> ids = new ArrayList<>();
        for (Object apply : RoomsBackend.post(env.backend, "/api/family/apply/list", owner, "familyId=" + familyId)
                .getJSONObject("data").getJSONArray("applies")) {
            ids.add(((JSONObject) apply).getLongValue("userId"));
        }
        return ids;
    }

    private List<Long> members() throws Exception {
        List<Long> ids = new ArrayList<>();
        JSONArray members = RoomsBackend.post(env.backend, "/api/family/detail", owner, "familyId=" + familyId)
                .getJSONObject("data").getJSONArray("members");
        for (Object member : members) ids.add(((JSONObject) member).getLongValue("userId"));
        return ids;
    }
}
