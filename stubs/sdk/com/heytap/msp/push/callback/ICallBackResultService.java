// Stand-in for OPPO's push SDK result callback (no registry serves it).
package com.heytap.msp.push.callback;

public interface ICallBackResultService {

    void onRegister(int code, String regId);
}
