// Stand-in for the security SDK's data-report RPC service (no registry serves it).
package com.alipay.tscenter.biz.rpc.report.general;

public interface DataReportService {
}
