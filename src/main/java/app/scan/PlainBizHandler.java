/*
 * Sends plain requests. sendPlain appends "&" plus the base class's device query string, so the
 * given URL must already carry a query, and it queues a request built with method code 0 and no
 * body.
 */
package app.scan;

import android.content.Context;

import com.mob.expmob.cc.bll.BizResponse;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 *
 * 专门用于请求不符合加解密请求的接口
 *
 *
 */
public class PlainBizHandler extends BaseBizHandler {

    private AtomicBoolean sending2 = new AtomicBoolean(false);

    public PlainBizHandler(Context context) {
        super(context);
    }

    public void sendPlain(String url, BizResponse<String> callback) {
        String realUrl = url + "&" + getParams();

        addToQueue(new BizRequestBuilder(context, 0, null, realUrl, String.class, false, callback).buildRequest());
    }

}
