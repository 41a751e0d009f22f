/*
 * Sends the app module's feedback request. It takes the feedback endpoint from the current app
 * config, appends the base class's device query string, and submits the request through the shared
 * queue.
 */
package app.scan;

import android.content.Context;

import com.mob.expedite.dal.jsonbean.SystemProtocol;
import com.mob.expmob.cc.bll.BizResponse;

/**
 *
 * 对应app模块的网络请求处理类
 *
 *
 */
public class AppBizHandler extends BaseBizHandler {

    protected static String TAG = "SBL_AppBizHandler";


    /**
     * Only the application context is kept, so a handler created from an activity does not hold on
     * to that activity.
     */
    public AppBizHandler(Context context) {
        super(context.getApplicationContext());
    }

    /**
     * The URL comes from whatever config AppConfigManager currently holds, so a downloaded update
     * changes the endpoint; when offline, addToQueue drops the request and the response callback
     * is never called.
     */
    public void requestFeedback(SystemProtocol.Feedback feedback, BizResponse<String> response) {
        String url = appendParams(AppConfigManager.getAppConfig(context).getProtocolUrl().getFeedback());
        addToQueue(new BizRequestBuilder(
                context, 1,
                feedback,
                url, String.class, true, response).buildRequest());
    }


}
