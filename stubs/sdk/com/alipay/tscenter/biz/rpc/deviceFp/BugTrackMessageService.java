// Stand-in for the security SDK's bug-track RPC service (no registry serves it).
package com.alipay.tscenter.biz.rpc.deviceFp;

public interface BugTrackMessageService {
}
