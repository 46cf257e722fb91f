package com.vallemex.oilproject.push;

import cn.jpush.android.service.JCommonService;

// jpush service need
public class PushService extends JCommonService {
}
