// Stand-in for the security SDK's RPC configuration (no registry serves it).
package com.alipay.android.phone.mrpc.core;

public final class ab {
    public String gateway;

    public void a(String gateway) {
        this.gateway = gateway;
    }
}
