// Stand-in for the JPush/JCore SDK (cn.jpush.android.service.JCommonService), which no registry
// serves: the service the app subclasses (push.PushService). It does nothing and binds to nothing.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    public JCommonService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
