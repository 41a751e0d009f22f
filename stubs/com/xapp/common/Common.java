// Stand-in for the monetisation SDK's shared runtime (com.xapp.common.Common, outside code):
// start does nothing here.
package com.xapp.common;

import android.content.Context;

public class Common {

    public static void start(Context context) {
    }
}
