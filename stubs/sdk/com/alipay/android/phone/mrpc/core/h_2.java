// Stand-in for the security SDK's RPC client factory (no registry serves it).
package com.alipay.android.phone.mrpc.core;

import android.content.Context;

import java.lang.reflect.Proxy;

public final class h_2 {
    public h_2(Context context) {
    }

    // A client of the service interface for the config's gateway; the interfaces declare no calls,
    // so only Object's methods reach it, and toString names the service and gateway.
    public Object a(Class<?> service, ab config) {
        String name = service.getName() + "@" + config.gateway;
        return Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[] {service}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "equals":
                    return proxy == args[0];
                case "hashCode":
                    return System.identityHashCode(proxy);
                default:
                    return name;
            }
        });
    }
}
