package com.evvorix.xuanyuyi.jpush;

import cn.jpush.android.service.JCommonService;

/**
 * JPush通用的Service
 */
public class PushService extends JCommonService {
}
