/*
 * Calls the v2 task endpoints to read one task, list all tasks and claim a task's reward.
 * getTaskInfo sends taskId inside a JSON body, while rewardTask sends it through the parameter
 * map, so the same ID reaches the server in two different forms.
 */
package app.task;

import com.evdarex.datacenter.http.modules.business.peltelor.user.taskv2.beans.ListV2Bean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.taskv2.beans.RewardBean;

import java.util.HashMap;

import app.http.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Single;

//**************************************************************************************
// 任务 API
//**************************************************************************************
public class TaskApi {
    // 任务信息
    public static Single<ListV2Bean.TaskBean> getTaskInfo(long taskId) {
        JSONObject json = new JSONObject();
        try {
            json.put("taskId", taskId);
        } catch (JSONException e) {
            // If building the body fails, an error Single is returned and no request is made.
            return Single.error(e);
        }
        return HttpRequest.create()
                .setPath("/api/user/task_v2/info")
                .setJsonBody(json.toString())
                .request(ListV2Bean.TaskBean.class);
    }

    // 任务列表
    public static Single<ListV2Bean> getTaskList() {
        // The list call sets neither params nor a body.
        return HttpRequest.create()
                .setPath("/api/user/task_v2/list_v2")
                .request(ListV2Bean.class);
    }

    // 奖励
    public static Single<RewardBean> rewardTask(long taskId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("taskId", taskId);
        return HttpRequest.create()
                .setPath("/api/user/task_v2/reward")
                .setParams(params)
                .request(RewardBean.class);
    }
}
